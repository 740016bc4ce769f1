package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.api.Summary;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Presenter for the guided virtual PT screen. The screen is a carousel of workout exercises with
 * video, circuit and change-exercise actions.
 */
public interface VirtualPtTrainGuiPresenter extends BasePresenter {

    /**
     * It load the virtual pt gui data view.
     */
    void onVirtualGuiLoad();

    /**
     * It update the virtual PT info, when the user change the carrousel position.
     *
     * @param position The swap carrousel position.
     */
    void onSnapPositionChange(int position);

    /**
     * It open a circuit activity, to see a workout circuit exercise.
     *
     * @param exercise The exercise workout to get circuit exercise.
     */
    void onOpenCircuitClicked(Exercise exercise);

    /**
     * Action that is sent when click on the change exercise button, which sends the user to the change exercise activity.
     *
     * @param exerciseId Id of the exercise.
     */
    void onChangeExerciseButtonClicked(int exerciseId);

    /**
     * Action send when click on the finish button.
     */
    void onFinishButtonClicked();

    /**
     * Opens the video at source in fullscreen, starting at the given second. provider is passed on
     * as the View's videOwner.
     */
    void onFullscreenButtonClicked(String source, float seconds, String provider);

    /**
     * Keeps the playback second reported while in fullscreen, so the same position can be handed
     * back when fullscreen ends.
     */
    void onFullscreenVideoSecondChanged(float seconds);

    /**
     * Action that is sent when click on the music button, which sends the user to the music activity.
     */
    void onMusicActionClicked();

    /**
     * Action that is sent when click on the info button, which sends the user to the support activity.
     */
    void onInfoActionClicked();

    /**
     * It display the finish dialog with buttons option.
     */
    void onTrainingGuidedButtonClicked();

    /**
     * Action send when user press the back button.
     */
    void onBackPressed();

    /**
     * Action send when user press the finish option on the dialog.
     */
    void onFinishYes();

    /**
     * Customization used to style the guided screen.
     */
    Custom getCustomization();

    /**
     * View for the guided screen. Every position here is an index into the carousel list.
     */
    interface View extends BaseView {

        /**
         * It remove the current timer.
         */
        void removeTimer();

        /**
         * Removes the timer at the given carousel position, unlike removeTimer, which removes the
         * current one.
         */
        void removeLastTimer(int position);

        /**
         * It display the finish dialog with buttons option.
         */
        void showFinishDialog();

        /**
         * It display the info dialog when the next videoCall is not available.
         */
        void showNotAvailableDialog();

        /**
         * It display the virtual pt data info.
         *
         * @param exercises The full workouts exercises info.
         * @param summary   The current workout position info.
         */
        void showData(List<Exercise> exercises, Summary summary);

        /**
         * It update the workout list position.
         *
         * @param position The current position.
         * @param smoothScroll Boolean to know if it scrolls smoothly to the position.
         */
        void showListViewPosition(int position, boolean smoothScroll);

        /**
         * It go to the circuit activity, to run a workout circuit exercise.
         *
         * @param position Circuit exercise position.
         * @param exercise Circuit exercise.
         */
        void showCircuitView(int position, Exercise exercise);

        /**
         * It go to the valoration activity, to valorate the current workout session.
         *
         * @param id            Current program id.
         * @param session       Current workout session.
         * @param title         Current wokrout title info.
         * @param workProgramId Current workout id.
         */
        void showValuationView(int id, int session, String title, String workProgramId);

        /**
         * It go to the music activity, to listen online train music playlists.
         */
        void showMusicActionClick();

        /**
         * It go to the support activity, to ask for general support.
         */
        void showInfoActionClick();

        /**
         * It update the view UI, when the workout is finishing.
         */
        void releasePlayers();

        /**
         * It go to the finish training activity, to request end workout program.
         */
        void finishTraing();

        /**
         * It display the playable video view component.
         *
         * @param source    The video url.
         * @param seconds   The video time in seconds format.
         * @param videOwner The video owner.
         */
        void showFullscreenPlayerView(String source, float seconds, String videOwner);

        /**
         * It exit of the full screen mode.
         *
         * @param source    The video url.
         * @param seconds   The video time in seconds format.
         * @param videOwner The video owner.
         */
        void exitFullscreenMode(String source, float seconds, String videOwner);

        /**
         * It change an exercise for other available by the same workout position.
         *
         * @param exercise The new randomized available exercise.
         * @param position The circuit exercise position.
         */
        void changeExercise(Exercise exercise, int position);

        /**
         * It update the finish button title view.
         *
         * @param exercisesCount The number of exercises left, counting the current one.
         */
        void updateFinishButtonTitleView(int exercisesCount);

        /**
         * It update the workout duration view.
         *
         * @param duration The workout duration to display in the view.
         */
        void updateDurationView(String duration);

        /**
         * It go to the produce or guided virtual pt train depends of the user choice.
         *
         * @param summary   The selected workout.
         * @param exercises All available exercises.
         * @param id        Current workout program id.
         * @param count     The amount of workout series.
         * @param uuid      The workout uuid id.
         * @param guided    Boolean to know if it is going to show the guided exercise.
         * @param title     Extra workout text info.
         */
        void goVirtualPtTrainActivity(Summary summary, List<Exercise> exercises, int id, int count, String uuid, boolean guided, String title);

        /**
         * It return the gui view current list position.
         *
         * @return Then gui view current list position.
         */
        int getCurrentListItemPosition();
    }
}
