package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Exercise;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;
import com.obveria.workouts.domain.repository.ExerciseRepository;

/**
 * Presenter for a circuit: its pages, its series and the tabs around fullscreen.
 */
public interface ExercisePresenter extends BasePresenter {

    void setFullscreenModeOn(boolean fullscreenModeOn);

    void onBackButtonClicked();

    void onContinueButtonClicked();

    interface View extends BaseView {

        void loadCircuitView(int session, Exercise exercise, ExerciseRepository repository);

        void hideTabsView();

        void showTabsView();

        /** Passes back on to the page on screen. */
        void notifyBackButtonClicked();

        /** Goes back to the first page, for the next serie. */
        void showFirstPageView();
    }
}
