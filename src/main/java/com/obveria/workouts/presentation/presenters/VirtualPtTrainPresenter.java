package com.obveria.workouts.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.api.Summary;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Presenter for the non-guided virtual PT screen. It can switch to the guided screen through
 * goVirtualPtTrainGuiActivity.
 */
public interface VirtualPtTrainPresenter extends BasePresenter {

    /**
     * It call to get the available exercises to draw and show the virtual train data.
     */
    void onAdapterViewHoldersLoaded();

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
     * Action that is sent when click on the category button, which sends the user to the category activity to the virtual PT guided workouts.
     */
    void onTrainingGuidedButtonClicked();

    /**
     * It open a circuit activity, to see a workout circuit exercise.
     *
     * @param exercise The exercise workout to get circuit exercise.
     */
    void onOpenCircuitClicked(Exercise exercise);

    /**
     * Action send when user press the back button.
     */
    void onBackPressed();

    /**
     * Customization used to style the virtual PT screen.
     */
    Custom getCustomization();

    /**
     * View for the non-guided screen. Unlike the guided View, it has no timers and no carousel
     * position.
     */
    interface View extends BaseView {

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
         * It go to the circuit activity, to run a workout circuit exercise.
         *
         * @param position Circuit exercise position.
         * @param exercise Circuit exercise.
         */
        void showCircuitView(int position, Exercise exercise);

        /**
         * It go to the valoration activity, to valorate the current workout session.
         *
         * @param program       Current program id.
         * @param session       Current workout session.
         * @param title         Current workout exercise title to get number of series.
         * @param workProgramId Current workout id.
         */
        void goVirtualPtValoration(int program, int session, String title, String workProgramId);

        /**
         * It go to the music activity, to listen online train music playlists.
         */
        void showMusicActionView();

        /**
         * It go to the support activity, to ask for general support.
         */
        void showInfoActionView();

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
         * It go to the finish training activity, to request end workout program.
         */
        void releasePlayers();

        /**
         * It change an exercise for other available by the same workout position.
         *
         * @param exercise The new randomized available exercise.
         * @param position The circuit exercise position.
         */
        void changeExercise(Exercise exercise, int position);

        /**
         * It go to the guided virtual pt train.
         * @param summary   The selected workout.
         * @param exercises All available exercises.
         * @param id        Current workout program id.
         * @param count     The amount of workout series.
         * @param uuid      The workout uuid id.
         * @param guided    Boolean to know if it is going to show the guided exercise.
         */
        void goVirtualPtTrainGuiActivity(Summary summary, List<Exercise> exercises, int id, int count, String uuid, boolean guided);
    }
}
