/*
 * Declares two sides of a circuit page: the actions the page reports to its presenter, and the
 * calls the presenter makes back to the page. Those calls set the exercise title, image and
 * instructions, show the video inline or fullscreen, and show or hide the finish and alternative
 * buttons.
 */
package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for one page of a circuit: an exercise with its video, or the end page of a serie.
 */
public interface CircuitPresenter extends BasePresenter {

    void onPlayButtonClicked();

    void onAlternativeButtonClicked();

    void onContinueButtonClicked();

    void onFinishButtonClicked();

    void onBackButtonClicked();

    void onFullScreenButtonClicked();

    void onChangeSeconds(float seconds);

    Custom getCustomization();

    interface View extends BaseView {

        void updateExerciseTitleView(String title);

        void updateExerciseImageView(String image);

        void updateCircuitTitleView(String title);

        void showExerciseInstructions(String instructions);

        void updateExerciseIntructionsView(String instructions);

        void updateFinishButtonTitleView(String title);

        void updateCompletedTitleView(String title);

        void showAlternativeButton();

        void hideAlternativeButton();

        void showFinishButton();

        void hideFinishButton();

        void hideExerciseImageContainerView();

        void showExerciseImageContainerView();

        /**
         * The inline player, fullscreen and exit from fullscreen each take the same source,
         * seconds and provider, so one video's details pass unchanged between them.
         */
        void showPlayerView(String source, float seconds, String provider);

        void hidePlayerView();

        void showFullscreenView(String source, float seconds, String provider);

        void exitFullscreenMode(String source, float seconds, String provider);

        /** Tells the circuit that the next serie starts. */
        void notifyContinueButtonClicked();
    }
}
