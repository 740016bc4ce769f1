/*
 * Builds a screen that shows program levels in two groups, named ketogenic and no-ketogenic, with
 * up to three level buttons in each group. The presenter is created in onCreate, before the view
 * exists, because onViewCreated reads its theme customization to color all six buttons. The
 * overridden View methods are how the presenter drives the screen: they reveal a group with its
 * heading, or label, tag and reveal one button. A click reads the ProgramLevel back from the
 * button's tag and hands it to the presenter, and navigation returns through showProgram or
 * goBack. The presenter and the bound views are the only state, and both are shared by every
 * method.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.api.ProgramLevel;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.repository.impl.ProgramsRepositoryImp;
import com.obveria.workouts.presentation.presenters.ProgramsExercisesPresenter;
import com.obveria.workouts.presentation.presenters.impl.ProgramsExercisesPresenterImp;

public class ProgramsExercisesFragment extends Fragment implements ProgramsExercisesPresenter.View, IOnBackPressed {

    /**
     * Created once in onCreate and then reused. Every lifecycle callback, click handler and
     * onViewCreated dereferences it, so it must exist before the view is created.
     */
    private ProgramsExercisesPresenter presenter;

    @BindView(R2.id.lnStepKetogenic)
    LinearLayout lnStepKetogenic;
    @BindView(R2.id.lnStepNoKetogenic)
    LinearLayout lnStepNoKetogenic;
    @BindView(R2.id.btnStepKetogenicOne)
    Button btnStepKetogenicOne;
    @BindView(R2.id.btnStepKetogenicTwo)
    Button btnStepKetogenicTwo;
    @BindView(R2.id.btnStepKetogenicThree)
    Button btnStepKetogenicThree;
    @BindView(R2.id.btnStepNoKetogenicOne)
    Button btnStepNoKetogenicOne;
    @BindView(R2.id.btnStepNoKetogenicTwo)
    Button btnStepNoKetogenicTwo;
    @BindView(R2.id.btnStepNoKetogenicThree)
    Button btnStepNoKetogenicThree;
    @BindView(R2.id.tvStepNoKetogenic)
    TextView tvStepNoKetogenic;
    @BindView(R2.id.tvStepKetogenic)
    TextView tvStepKetogenic;

    /**
     * Takes no arguments, so the fragment's arguments bundle stays empty and everything shown
     * comes through the presenter.
     */
    public static ProgramsExercisesFragment newInstance() {
        ProgramsExercisesFragment programsExercisesFragment = new ProgramsExercisesFragment();
        return programsExercisesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, which reads the customization from the presenter.
        createPresenterIfNecessary();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every resume, not only the first one.
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void createPresenterIfNecessary() {
        // The null check keeps an existing presenter rather than replacing it.
        if (presenter == null) {
            // Both repositories are built from the host activity, so the fragment must be attached
            // at this point. The presenter receives this fragment as its View.
            this.presenter = new ProgramsExercisesPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new ProgramsRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_programs_exercises, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every button field below stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this, view);
        // The background is cast to GradientDrawable, so these buttons need shape drawables in the
        // layout. The fill is the customization color when both the customization and its color
        // string exist, and the app color resource otherwise. For example, a color of "#FF0000"
        // paints all six buttons red, while a null customization paints them with colorApp.
        GradientDrawable bgKetogenicOne = (GradientDrawable) btnStepKetogenicOne.getBackground();
        bgKetogenicOne.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        // The remaining five blocks repeat this for one button each.
        btnStepKetogenicOne.setBackground(bgKetogenicOne);

        GradientDrawable bgKetogenicTwo = (GradientDrawable) btnStepKetogenicTwo.getBackground();
        bgKetogenicTwo.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnStepKetogenicTwo.setBackground(bgKetogenicTwo);

        GradientDrawable bgKetogenicThree = (GradientDrawable) btnStepKetogenicThree.getBackground();
        bgKetogenicThree.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnStepKetogenicThree.setBackground(bgKetogenicThree);

        GradientDrawable bgNoKetogenicOne = (GradientDrawable) btnStepNoKetogenicOne.getBackground();
        bgNoKetogenicOne.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnStepNoKetogenicOne.setBackground(bgNoKetogenicOne);

        GradientDrawable bgNoKetogenicTwo = (GradientDrawable) btnStepNoKetogenicTwo.getBackground();
        bgNoKetogenicTwo.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnStepNoKetogenicTwo.setBackground(bgNoKetogenicTwo);

        GradientDrawable bgNoKetogenicThree = (GradientDrawable) btnStepNoKetogenicThree.getBackground();
        bgNoKetogenicThree.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        btnStepNoKetogenicThree.setBackground(bgNoKetogenicThree);

    }

    @Override
    public boolean onBackPressed() {
        // Every press goes to the presenter and true is returned whatever happens. Leaving the
        // screen, if it happens, comes back through goBack.
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void showKetogenicView(String title) {
        // Only reveals the group and sets its heading. The buttons inside keep their state until
        // their own show methods run.
        lnStepKetogenic.setVisibility(View.VISIBLE);
        tvStepKetogenic.setText(title);
    }

    @Override
    public void showKetogenicButtonOne(ProgramLevel programLevel) {
        // The level is kept as the button's tag so the click handler can hand the same object back
        // to the presenter. The button is made visible only after its label and tag are set.
        btnStepKetogenicOne.setText(programLevel.getLevel());
        btnStepKetogenicOne.setTag(programLevel);
        btnStepKetogenicOne.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKetogenicButtonTwo(ProgramLevel programLevel) {
        // Same pattern as button one; the tag set here is what onButtonStepKetogenicTwo reads.
        btnStepKetogenicTwo.setText(programLevel.getLevel());
        btnStepKetogenicTwo.setTag(programLevel);
        btnStepKetogenicTwo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKetogenicButtonThree(ProgramLevel programLevel) {
        btnStepKetogenicThree.setText(programLevel.getLevel());
        btnStepKetogenicThree.setTag(programLevel);
        btnStepKetogenicThree.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoKetogenicButtonOne(ProgramLevel programLevel) {
        // The no-ketogenic buttons follow the same label, tag and reveal order as the ketogenic
        // ones.
        btnStepNoKetogenicOne.setText(programLevel.getLevel());
        btnStepNoKetogenicOne.setTag(programLevel);
        btnStepNoKetogenicOne.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoKetogenicButtonTwo(ProgramLevel programLevel) {
        btnStepNoKetogenicTwo.setText(programLevel.getLevel());
        btnStepNoKetogenicTwo.setTag(programLevel);
        btnStepNoKetogenicTwo.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoKetogenicButtonThree(ProgramLevel programLevel) {
        btnStepNoKetogenicThree.setText(programLevel.getLevel());
        btnStepNoKetogenicThree.setTag(programLevel);
        btnStepNoKetogenicThree.setVisibility(View.VISIBLE);
    }


    @Override
    public void showNoKetogenicView(String title) {
        lnStepNoKetogenic.setVisibility(View.VISIBLE);
        tvStepNoKetogenic.setText(title);
    }

    @Override
    public void showProgram(ProgramLevel programLevel) {
        // Navigation is delegated to Actions with the level the presenter chose.
        Actions.openProgramLevel(this, programLevel);
    }

    @Override
    public void goBack() {
        // Opens the dashboard rather than popping a back stack.
        Actions.openDashboard(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * ButterKnife attaches this handler to the button during bind.
     */
    @OnClick(R2.id.btnStepKetogenicOne)
    public void onButtonStepKetogenicOne(View view) {
        // Reads back the tag set by showKetogenicButtonOne. A button that never received one
        // passes null to the presenter.
        presenter.onButtonStepKetogenicOne((ProgramLevel) view.getTag());
    }

    @OnClick(R2.id.btnStepKetogenicTwo)
    public void onButtonStepKetogenicTwo(View view) {
        presenter.onButtonStepKetogenicTwo((ProgramLevel) view.getTag());
    }

    @OnClick(R2.id.btnStepKetogenicThree)
    public void onButtonStepKetogenicThree(View view) {
        presenter.onButtonStepKetogenicThree((ProgramLevel) view.getTag());
    }

    @OnClick(R2.id.btnStepNoKetogenicOne)
    public void onButtonStepNoKetogenicOne(View view) {
        // Each handler forwards only its own button's tag, so the presenter tells the six buttons
        // apart by method, not by the object.
        presenter.onButtonStepNoKetogenicOne((ProgramLevel) view.getTag());
    }

    @OnClick(R2.id.btnStepNoKetogenicTwo)
    public void onButtonStepNoKetogenicTwo(View view) {
        presenter.onButtonStepNoKetogenicTwo((ProgramLevel) view.getTag());
    }

    @OnClick(R2.id.btnStepNoKetogenicThree)
    public void onButtonStepNoKetogenicThree(View view) {
        presenter.onButtonStepNoKetogenicThree((ProgramLevel) view.getTag());
    }

}
