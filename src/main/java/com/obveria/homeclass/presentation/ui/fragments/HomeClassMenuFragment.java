/*
 * Shows the home class menu with two options, training of the day and training videos, and
 * forwards every tap and lifecycle event to a presenter built in onCreate from the billing,
 * authentication, language, workouts library, theme, profile and channels repositories. The
 * presenter answers through the View callbacks below. These dim or restore the options, show or
 * hide the videos lock, toggle the progress bar, show a dialog, or open a destination. Each
 * destination goes through open(), which puts it in the activity's R.id.fragment container with a
 * back stack entry. The views are bound in onViewCreated, which the fragment lifecycle runs before
 * onResume calls presenter.resume().
 */
package com.obveria.homeclass.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.domain.model.Channel;
import com.obveria.homeclass.presentation.domain.repository.impl.ChannelsRepositoryImp;
import com.obveria.homeclass.presentation.domain.repository.impl.WorkoutsLibraryRepositoryImp;
import com.obveria.homeclass.presentation.presenters.HomeClassMenuPresenter;
import com.obveria.homeclass.presentation.presenters.impl.HomeClassMenuPresenterImp;
import com.obveria.homeclass.presentation.ui.customs.HomeMenuBubbleTutorial;
import com.obveria.homeclass.presentation.ui.customs.HomeMenuBubbleTutorialImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.threading.MainThreadImpl;

/**
 * The home class menu: training of the day, and the training videos behind the premium gate.
 */
public class HomeClassMenuFragment extends Fragment implements HomeClassMenuPresenter.View, IOnBackPressed {

    /**
     * Created once in onCreate and then driven by onResume, onPause and onDestroy; the null check
     * keeps an existing presenter instead of building a second one.
     */
    private HomeClassMenuPresenter presenter;
    /**
     * Stays null until onViewCreated runs, and getHomeMenuTutorialBubble returns it as is, so
     * callers can get null before the view exists.
     */
    private HomeMenuBubbleTutorial homeMenuBubbleTutorial;
    private View trainingOfTheDayOption;
    private View trainingVideosOption;
    private View trainingVideosLock;
    private View progressBar;

    /**
     * A null menu is stored as an empty string, so the "menu" argument is always a non-null
     * String.
     */
    public static HomeClassMenuFragment newInstance(String menu) {
        HomeClassMenuFragment fragment = new HomeClassMenuFragment();
        Bundle args = new Bundle();
        args.putString("menu", menu == null ? "" : menu);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeMenuBubbleTutorial getHomeMenuTutorialBubble() {
        return homeMenuBubbleTutorial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            // Every repository is built from requireActivity(), which throws IllegalStateException
            // when the fragment is not attached; onCreate runs while it is attached.
            presenter = new HomeClassMenuPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                    new BillingManagerRevenueCat(requireActivity()), new Authentication(requireActivity()),
                    new LanguageRepositoryImp(requireActivity()), new WorkoutsLibraryRepositoryImp(requireActivity()),
                    new ThemeRepositoryImp(requireActivity()), new ProfileRepositoryImp(requireActivity()),
                    new ChannelsRepositoryImp(requireActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu_home_class, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trainingOfTheDayOption = view.findViewById(R.id.trainingOfTheDayOption);
        trainingVideosOption = view.findViewById(R.id.trainingVideosOption);
        trainingVideosLock = view.findViewById(R.id.trainingVideosLock);
        progressBar = view.findViewById(R.id.progressBar);
        // Neither click handler checks lock state here, so locked options still send their taps to
        // the presenter.
        trainingOfTheDayOption.setOnClickListener(v -> presenter.onTrainingOfTheDayBtnButtonClicked());
        trainingVideosOption.setOnClickListener(v -> presenter.onTrainingVideosBtnButtonClicked());
        // Built only after both option views are found, because it takes them as arguments; a new
        // instance replaces the old one each time the view is created.
        homeMenuBubbleTutorial = new HomeMenuBubbleTutorialImp(requireActivity(), trainingVideosOption, trainingOfTheDayOption);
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
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Replaces whatever fragment R.id.fragment holds in the activity's layout and adds the
     * transaction to the back stack under no name, so the next back-stack pop brings this menu
     * back. The tag identifies the new fragment for findFragmentByTag.
     */
    private void open(Fragment fragment, String tag) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment, tag).addToBackStack(null).commit();
    }

    @Override
    public void showTrainingOfTheDayView() {
        open(TrainingOfTheDayFragment.newInstance(), "training_of_the_day");
    }

    @Override
    public void showTrainingVideosView(Channel channel) {
        // The channel travels inside VimeoFragment's arguments bundle rather than by a direct
        // reference.
        open(VimeoFragment.newInstance(channel), "training_videos");
    }

    @Override
    public void showTrainingVideosWebView(String url) {
        open(WebViewFragment.newInstance(url), "training_videos_web");
    }

    @Override
    public void showMessage(String message) {
        // General messages and purchase errors share one dialog, titled with the app name and
        // showing the presenter's text unchanged.
        showDialog(message);
    }

    @Override
    public void showPurchaserError(String message) {
        showDialog(message);
    }

    private void showDialog(String message) {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(message);
        dialog.show();
    }

    @Override
    public void lockedTrainingOfTheDay() {
        // Locking only drops the opacity to 50%; the option stays clickable and its listener keeps
        // calling the presenter.
        trainingOfTheDayOption.setAlpha(0.5f);
    }

    @Override
    public void unlockedTrainingOfTheDay() {
        trainingOfTheDayOption.setAlpha(1f);
    }

    @Override
    public void lockedTrainingVideos() {
        // The videos option also shows its lock view; unlockedTrainingVideos hides it with GONE,
        // so it takes no layout space when hidden.
        trainingVideosOption.setAlpha(0.5f);
        trainingVideosLock.setVisibility(View.VISIBLE);
    }

    @Override
    public void unlockedTrainingVideos() {
        trainingVideosOption.setAlpha(1f);
        trainingVideosLock.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Returns the opposite of the presenter's answer: when onBackButtonClicked returns true
        // this returns false, and when it returns false this returns true.
        return !presenter.onBackButtonClicked();
    }
}
