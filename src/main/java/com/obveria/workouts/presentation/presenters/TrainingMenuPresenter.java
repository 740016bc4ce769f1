package com.obveria.workouts.presentation.presenters;

import android.content.Intent;

import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for the training menu. It routes each button to its flow and locks or unlocks the
 * options that depend on the purchase status.
 */
public interface TrainingMenuPresenter extends BasePresenter {

    /**
     * Action send when click the library button, which directs the user in the Workouts flow, to show the exercises activity.
     */
    void onLibraryButtonClicked();

    /**
     * Action send when click the connection button, which directs the user to open the connection options popup.
     */
    void onConnectButtonClicked();

    /**
     * Action send when the user performs the back action to go out.
     *
     * @return Continue the back action.
     */
    boolean onBackButtonClicked();

    /**
     * Action send when click the workouts button, which directs the user in the Workouts flow, to show the workouts activity.
     */
    void onWorkoutsButtonClicked();

    /**
     * Action send when click the workouts button, which directs the user to the flow of my workouts, to show the activity of my training programs.
     */
    void onMyWorkoutsButtonClicked();

    /**
     * Action send when click the Virtual PT button, which directs the user to open the activity of the Virtual PT.
     */
    void onVirtualPtButtonClicked();

    /**
     * Action send when click on the remember button, which directs the user to open the activity of remember program.
     */
    void onRememberButtonClicked();

    /**
     * Action send when click on the personalized button, which directs the user to open the activity of the personalized program.
     */
    void onPersonalizedButtonClicked();

    /**
     * Action send when the user finish to cancel a pending request.
     */
    void onCancelButtonClicked();

    /**
     * It refresh the subscription states, when it comeback from a new activity.
     *
     * @param requestCode  The request code.
     * @param resultCode   The result code.
     * @param data         Extra data.
     */
    void onActivityFragmentResult(int requestCode, int resultCode, Intent data);

    /**
     * Customization of the library.
     */
    Custom getCustomization();

    /**
     * View to show or hide features.
     */
    interface View extends BaseView {

        /**
         * It show a message dialog, to invite the user to download the OpenWearables application.
         */
        void showOpenWearables();

        /**
         * It hide or show the Virtual PT menu option, and the purchase status is checked.
         */
        void lockedVirtualPt();

        /**
         * Counterpart of lockedVirtualPt. Shows the Virtual PT option when the purchase status
         * allows it.
         */
        void unlockedVirtualPt();

        /**
         * It hide or show the My Program menu option, and the purchase status is checked.
         */
        void lockedMyProgram();

        /**
         * Counterpart of lockedMyProgram for the My Program option.
         */
        void unlockedMyProgram();

        /**
         * It show an error dialog when the Virtual PT activity cannot open.
         *
         * @param message Message to show on the error dialog.
         */
        void showPurchaserError(String message);

        /**
         * It make a menu item visible.
         *
         * @param resId Id to identify the menu item.
         */
        void makeTrainingMenuItemVisible(int resId);

        /**
         * It open a web link in Play Store to download the OpenWearables application.
         *
         * @param link Web link.
         */
        void openExpansionView(String link);

        /**
         * It display a dialog to show the process to connecting with wearables.
         */
        void showWearablesDialog();

        /**
         * It return to the previous activity.
         */
        void goBack();

        /**
         * It go to the library activity, to show the library exercises.
         */
        void showLibraryView();

        /**
         * It go to the workouts activity, to show the workouts available to the user.
         */
        void showWorkoutsView();

        /**
         *  It go to the workouts activity, to show the workouts available to the user.
         */
        void showMyWorkouts();

        /**
         * Opens the complicated pathologies screen.
         */
        void showComplicatedPathologies();

        /**
         * It go to the virtual pt activity, to run the pt workout.
         */
        void showVirtualPtView();

        /**
         * These open the sport workouts screen and the program screen from the menu.
         */
        void showSportWorkoutsView();
        void showProgramView();

        /**
         * It go to the personalized programs activity, to show the personalized programs.
         */
        void showPersonalizedView();

        /**
         * It display an erro message in the screen when the activity cannot open
         */
        void showPersonalizedError();

    }
}
