package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.Workout;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for the end of a workout: its rating and the share card.
 */
public interface WorkoutRunEndPresenter extends BasePresenter {

    void share();

    void onBackPressed();

    void sendWorkoutsRating();

    Custom getCustomization();

    interface View extends BaseView {

        void getData(Workout workout, int calories, Profile profile);

        /** Closes the screen as a finished workout. */
        void onView();

        void showAppRateView();
    }
}
