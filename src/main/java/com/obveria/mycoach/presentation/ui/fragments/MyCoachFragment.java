/*
 * Shows one coach's details (name, rating, photo and a contact button) and hands lifecycle events,
 * contact taps and back presses to a presenter. The presenter calls back into this fragment
 * through the view interface. It is created in onCreate, before any view exists, while views are
 * bound in onViewCreated, so callbacks that touch views rely on being called after binding. The
 * rating bar and contact button use the presenter's customization colour when it has one,
 * otherwise the app colour resource.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obveria.api.Coach;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachPresenterImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyCoachFragment extends Fragment implements MyCoachPresenter.View, IOnBackPressed {


    private static final String TAG = "MyCoachFragment";

    /**
     * Values travel in the arguments bundle rather than the constructor because the platform
     * re-creates fragments through the no-argument constructor and restores only the arguments.
     * The coach id goes under "id_coach" and the flag under "isFromChat".
     */
    public static MyCoachFragment newInstance(long idTrainer, boolean isFromChat) {
        MyCoachFragment fragment = new MyCoachFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id_coach", idTrainer);
        bundle.putBoolean("isFromChat", isFromChat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.ivTrainer) CircleImageView imTrainer;
    @BindView(R.id.tvTrainer) TextView tvTrainer;
    @BindView(R.id.rbTrainer) SimpleRatingBar rbTrainer;
    @BindView(R.id.tvDescription) TextView tvDecs;
    @BindView(R.id.imageProgressBar) ProgressBar coachImageProgressBar;
    @BindView(R.id.fragment) LinearLayout lnMyCoach;
    @BindView(R.id.btnContact) Button btnContact;

    /**
     * Set once in onCreate and used by every lifecycle callback, click and back press.
     */
    private MyCoachPresenterImp presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here rather than with the view, so it exists before onResume and outlives view
        // re-creation.
        createPresenterIfNecessary();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_mycoach, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fills the @BindView fields and attaches the contact button's click handler.
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.btnContact)
    public void onContactButtonClickec() {
        presenter.onContactButtonClickec();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle events are forwarded one-to-one so the presenter can start, stop and release
        // its work in step with the fragment.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new MyCoachPresenterImp(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(), this, new ProfileRepositoryImp(getActivity()),
                    new MyCoachRepositoryImp(getActivity()), new ThemeRepositoryImp(getActivity()));

        }
    }

    @Override
    public void showTrainerInfo(Coach trainerInfo, int startRating) {
        // Joins getNombre and getApellidos in upper case with one space between them: "ana" and
        // "ruiz" give "ANA RUIZ".
        tvTrainer.setText(String.format("%s %s",trainerInfo.getNombre().toUpperCase(), trainerInfo.getApellidos().toUpperCase()));
        // The int cast drops any fraction, so a rating of 4.7 shows as 4.
        rbTrainer.setRating((int) trainerInfo.getRating());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // customization colour must be in a format it accepts.
        rbTrainer.setBorderColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        rbTrainer.setFillColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
    }

    @Override
    public void showCoachImage(String urlImage) {
        Picasso picasso = Picasso.get();
        picasso.setLoggingEnabled(true);
        picasso.load("file://"+urlImage)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .error(R.drawable.avatar)
                .fit()
                .centerCrop()
                .into(imTrainer);
        // The view becomes visible at once, before the asynchronous load finishes.
        imTrainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCoachImageProgressBar() {
        this.coachImageProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void goBack() {
        // Leaves by opening the coach list through Actions instead of popping the back stack.
        Actions.openMyCoachList(this);
    }

    @Override
    public void showContact() {
        // The cast requires the button's background to be a GradientDrawable; any other type
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) btnContact.getBackground();
        drawable.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null  ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnContact.setBackground(drawable);
        btnContact.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContact() {
        btnContact.setVisibility(View.GONE);
    }

    /**
     * The remaining view callbacks do nothing on this screen.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showCheckAvailableTrainerDialog() {
    }

    @Override
    public void showChatView(long coachId) {
    }

    @Override
    public boolean onBackPressed() {
        // Always returns true, reporting the back press as handled here.
        presenter.onBackPressed();
        return true;
    }
}
