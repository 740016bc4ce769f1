/*
 * Passive view for one challenge: AboutChallengePresenterImp, built once in onCreate, holds the
 * logic. The fragment forwards lifecycle calls and clicks on the join/leave button, the share
 * action and the mode dialog to it. The presenter pushes text, images, progress and button state
 * back through the show methods. Those methods use fields bound in onCreateView, so they need the
 * view to exist. The accent color comes from the presenter's customization, with colorApp as the
 * fallback.
 */
package com.obveria.challenges.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obveria.api.ApiService;
import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.R;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.challenges.presentation.presenters.AboutChallengePresenter;
import com.obveria.challenges.presentation.presenters.impl.AboutChallengePresenterImp;
import com.obveria.challenges.presentation.ui.customs.AboutDialog;
import com.obveria.challenges.presentation.ui.customs.ModeDialog;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.Picasso;

/**
 * A challenge's page: name, type, countdown, description, goal progress, reward, join or leave,
 * and a share action in the toolbar.
 */
public class AboutChallengeFragment extends Fragment implements AboutChallengePresenter.View {

    private AboutChallengePresenter presenter;
    private ImageView ivImage;
    private ImageView ivReward;
    private CustomTextView ctType;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvDescription;
    private TextView tvGoal;
    private TextView tvRewardTitle;
    private TextView tvRewardDescription;
    private ProgressBar pbGoal;
    private ProgressBar progressBar;
    private Button btnChallenge;

    /**
     * Arguments, unlike constructor parameters, are restored when the system recreates the
     * fragment. Challenge must be Serializable for putSerializable.
     */
    public static AboutChallengeFragment newInstance(Challenge challenge) {
        AboutChallengeFragment fragment = new AboutChallengeFragment();
        Bundle args = new Bundle();
        args.putSerializable("challenge", challenge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Keeps an existing presenter if onCreate runs again on the same instance.
        if (presenter == null) {
            // Built with a background executor, the main thread for results, an ApiService using
            // the stored tokens, this view, and the theme and challenge repositories.
            presenter = new AboutChallengePresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(),
                    new ApiService(new Authentication(requireActivity())), this,
                    new ThemeRepositoryImp(requireActivity()), new ChallengesRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_challenge, container, false);
        ivImage = view.findViewById(R.id.ivImage);
        ivReward = view.findViewById(R.id.ivReward);
        ctType = view.findViewById(R.id.ctType);
        tvName = view.findViewById(R.id.tvName);
        tvTime = view.findViewById(R.id.tvTime);
        tvDescription = view.findViewById(R.id.tvDescription);
        tvGoal = view.findViewById(R.id.tvGoal);
        tvRewardTitle = view.findViewById(R.id.tvRewardTitle);
        tvRewardDescription = view.findViewById(R.id.tvRewardDescription);
        pbGoal = view.findViewById(R.id.pbGoal);
        progressBar = view.findViewById(R.id.progressBar);
        btnChallenge = view.findViewById(R.id.btnChallenge);
        // The lambda reads the presenter field when clicked, so it uses the instance created in
        // onCreate.
        btnChallenge.setOnClickListener(v -> presenter.onButtonChallengeClicked());
        // mutate() gives this button its own drawable, so recoloring doesn't change other views
        // that share the background resource. The background must be a shape, or the cast throws
        // ClassCastException.
        GradientDrawable background = (GradientDrawable) btnChallenge.getBackground().mutate();
        background.setColor(color());
        ctType.setTextColor(color());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.shared_menu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        // Clicks on an item's action view don't reach onOptionsItemSelected by themselves, so they
        // are routed there by hand. shared_menu must give action_share an action view, or
        // getActionView() returns null here.
        item.getActionView().setOnClickListener(v -> onOptionsItemSelected(item));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_share) {
            presenter.onShareActionClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private int color() {
        Custom custom = presenter.getCustomization();
        // Example: a custom color "#FF0000" gives red; a null customization or color falls back to
        // colorApp. Color.parseColor throws IllegalArgumentException on a string it can't parse.
        return custom != null && custom.getColor() != null ? Color.parseColor(custom.getColor())
                : ContextCompat.getColor(requireContext(), R.color.colorApp);
    }

    @Override
    public void showDescription(String description) {
        tvDescription.setText(description);
    }

    @Override
    public void showGoal(String goal) {
        tvGoal.setText(goal);
    }

    @Override
    public void showImage(String image) {
        // fit() waits until ivImage is measured and scales to its size; centerCrop fills the view
        // and trims the edges.
        Picasso.get().load(image).fit().centerCrop().into(ivImage);
    }

    @Override
    public void showReward(String image) {
        // centerInside keeps the whole reward image visible inside ivReward.
        Picasso.get().load(image).fit().centerInside().into(ivReward);
    }

    @Override
    public void showRewardTitle(String title) {
        tvRewardTitle.setText(title);
    }

    @Override
    public void showRewardDescription(String description) {
        tvRewardDescription.setText(description);
    }

    @Override
    public void showLeaveButton() {
        btnChallenge.setText(R.string.leave_challenge);
    }

    @Override
    public void showJoinButton() {
        btnChallenge.setText(R.string.join_challenge);
    }

    @Override
    public void showGoalProgress(int progress, int maxValue) {
        // Max is set first because ProgressBar clamps progress to the current max. Example:
        // progress 8 of 10 with an old max of 5 would stay at 5 if progress were set first.
        pbGoal.setMax(maxValue);
        pbGoal.setProgress(progress);
    }

    @Override
    public void showName(String name) {
        tvName.setText(name);
    }

    @Override
    public void finishChallenge() {
        // Disabling stops further join or leave clicks, and half opacity shows the button as
        // inactive.
        btnChallenge.setEnabled(false);
        btnChallenge.setAlpha(0.5f);
    }

    @Override
    public void showTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void showTypeChallenge(Spanned typeSpanned) {
        // Takes a Spanned so that styling the presenter built into the text is kept.
        ctType.setText(typeSpanned);
    }

    @Override
    public void showShareDialog(Challenge challenge) {
        new AboutDialog(getActivity(), challenge).show();
    }

    @Override
    public void showModeDialog() {
        ModeDialog modeDialog = new ModeDialog(getActivity());
        // The dialog's ready button goes straight to the presenter.
        modeDialog.setModeDialogListener(presenter::onReadyButtonClicked);
        modeDialog.show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
