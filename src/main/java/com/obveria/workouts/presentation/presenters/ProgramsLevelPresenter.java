package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.api.ProgramLevel;
import com.obveria.api.ProgramWorkouts;
import com.obveria.api.Summary;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Presenter for one program level. It lists the level's workouts and opens one when it is clicked.
 */
public interface ProgramsLevelPresenter extends BasePresenter {


    void onProgramWorkoutClicked(ProgramWorkouts workout);

    /**
     * Listener to callback when the back menu has been pressed.
     */
    void onBackButtonClicked();


    /**
     * It get the exercises customization.
     *
     * @return The exercises customization.
     */
    Custom getCustomization();

    interface View extends BaseView {

        /**
         * Opens one session of the program with its title, its summary and its exercises.
         */
        void showWorkoutProgram(int session, String title, Summary summary, List<Exercise> exercises);

        void getProgramLevel(ProgramLevel programLevel);

        /**
         * It return to the previous activity.
         */
        void goBack();

        /**
         * The message is passed as a String, not as a resource id.
         */
        void showMessageError(String message);

    }

}
