/*
 * Declares the contract for a screen with two program tracks, ketogenic and non-ketogenic, each
 * offering three step buttons. The View fills the screen through a description per track and one
 * show method per button, each given a ProgramLevel. The presenter gets a click callback per
 * button with that level. The View can also open a chosen level through showProgram or go back.
 */
package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.ProgramLevel;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface ProgramsExercisesPresenter extends BasePresenter {


    /**
     * There are six click callbacks, one per track and step. Each receives the level its button
     * was shown with.
     */
    void onButtonStepNoKetogenicOne(ProgramLevel level);

    void onButtonStepNoKetogenicTwo(ProgramLevel level);

    void onButtonStepNoKetogenicThree(ProgramLevel level);

    void onButtonStepKetogenicOne(ProgramLevel level);

    void onButtonStepKetogenicTwo(ProgramLevel level);

    void onButtonStepKetogenicThree(ProgramLevel level);


    /**
     * Listener to callback when the back menu has been pressed.
     */
    void onBackPressed();

    /**
     * It get the exercises customization.
     *
     * @return The exercises customization.
     */
    Custom getCustomization();

    interface View extends BaseView {

        void showKetogenicView(String description);

        void showNoKetogenicView(String description);

        /**
         * Each show method here pairs with the click callback of the same track and step on the
         * presenter.
         */
        void showKetogenicButtonOne(ProgramLevel programLevel);
        void showKetogenicButtonTwo(ProgramLevel programLevel);
        void showKetogenicButtonThree(ProgramLevel programLevel);

        void showNoKetogenicButtonOne(ProgramLevel programLevel);
        void showNoKetogenicButtonTwo(ProgramLevel programLevel);
        void showNoKetogenicButtonThree(ProgramLevel programLevel);

        /**
         * It return to the previous activity.
         */
        void goBack();

        /**
         * Opens the given program level; it is the counterpart to the step click callbacks.
         */
        void showProgram(ProgramLevel programLevel);

    }
}
