/*
 * Presents a virtual-PT training session screen. The constructor reads the session's summary,
 * exercises, ids, name, availability flag and tag from the fragment's arguments, and resume pushes
 * the exercises and summary to the fragment. User actions arrive as presenter callbacks. These
 * either forward to the fragment's navigation and dialogs, or start a ChangeExerciseInteractor
 * whose success or error callback updates the fragment. A shared actionInProgress flag lets only
 * one guided-training, finish or change-exercise action start until a callback, pause or resume
 * clears it. Fullscreen state and the last playback position are held so back can restore the
 * inline player.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.widget.Toast;

import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.api.Summary;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.interactors.ChangeExerciseInteractor;
import com.obveria.workouts.domain.interactors.impl.ChangeExerciseInteractorImp;
import com.obveria.workouts.domain.repository.VirtualPtTrainRepository;
import com.obveria.workouts.presentation.presenters.VirtualPtTrainPresenter;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorial;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainFragment;

import java.util.List;

public class VirtualPtTrainPresenterImp extends AbstractPresenter implements
        VirtualPtTrainPresenter, ChangeExerciseInteractor.Callback {

    private static final String TAG = "VirtualPtTrainPresenterImp";
    private VirtualPtTrainFragment view;
    private ChangeExerciseInteractor changeExerciseInteractor;
    private List<Exercise> exercises;
    private int session, personalizedTrainId;
    private String sessionName;
    private boolean isAvailable;
    private Summary summary;
    /**
     * Guard against double taps: set when a guarded action starts, cleared in resume, pause and
     * both change-exercise callbacks.
     */
    private boolean actionInProgress = false, fullscreenModeOn = false;
    /**
     * Fullscreen playback state kept so exitFullscreenMode can resume the same video at the same
     * point.
     */
    private String videoUrlSelected, provider, tag;
    private float secs;
    private LanguageRepository languageRepository;
    private ThemeRepository themeRepository;


    public VirtualPtTrainPresenterImp(Executor executor,
                                      MainThread mainThread,
                                      VirtualPtTrainFragment view,
                                      VirtualPtTrainRepository repository,
                                      LanguageRepository languageRepository,
                                      ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;

        // The arguments Bundle must already be set on the fragment, and the casts expect a Summary
        // under "sumario" and a List<Exercise> under "ejercicios".
        this.summary = (Summary)view.getArguments().getSerializable("sumario");
        this.session = view.getArguments().getInt("sesion");
        this.personalizedTrainId = view.getArguments().getInt("personalizado");
        this.exercises = (List<Exercise>)view.getArguments().getSerializable("ejercicios");
        this.sessionName = view.getArguments().getString("nombre_sesion");
        // A missing "disponible" key reads as false, so the finish button would then show the
        // not-available dialog.
        this.isAvailable = view.getArguments().getBoolean("disponible");
        this.tag = view.getArguments().getString("tag");
    }


    @Override
    public void resume() {
        // Clearing the guard here re-enables actions after returning from the screens opened by
        // the guided-training or finish buttons, which leave the flag set.
        actionInProgress = false;
        view.showData(exercises, summary);
    }

    @Override
    public void pause() {
        actionInProgress = false;

        // The field stays null until the first change request, and only a request still running is
        // cancelled.
        if(changeExerciseInteractor!=null && changeExerciseInteractor.isRunning()){
            changeExerciseInteractor.cancel();
        }

        view.releasePlayers();

        // The tutorial may be absent, so it is released only when the fragment returns one.
        if(view.getTrainingBubbleTutorial() != null){
            view.getTrainingBubbleTutorial().release();
        }

    }

    @Override
    public void destroy() {
        // After this, no method that reaches the fragment may run.
        view = null;
    }

    @Override
    public void create() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void onFullscreenButtonClicked(String videoUrlSelected, float secs, String provider) {
        this.fullscreenModeOn = true;
        this.videoUrlSelected = videoUrlSelected;
        this.secs = secs;
        this.provider = provider;
        view.showFullscreenPlayerView(videoUrlSelected, secs, provider);
    }

    @Override
    public void onFullscreenVideoSecondChanged(float secs) {
        // Keeps the position current: if playback reports 42.5, a later back press exits
        // fullscreen at 42.5 seconds.
        this.secs = secs;
    }

    @Override
    public void onTrainingGuidedButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            view.goVirtualPtTrainGuiActivity(summary, exercises, session, personalizedTrainId, sessionName, isAvailable);
        }
    }

    @Override
    public void onFinishButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            if(isAvailable){
                view.goVirtualPtValoration(session, personalizedTrainId, sessionName, tag);
            }else{
                view.showNotAvailableDialog();
            }
        }
    }

    @Override
    public void onInfoActionClicked() {
        view.showInfoActionView();
    }

    @Override
    public void onMusicActionClicked() {
        view.showMusicActionView();
    }

    @Override
    public void onBackPressed() {
        // The first back press in fullscreen only returns to the inline player at the last
        // reported second; with fullscreen off it asks to finish.
        if(fullscreenModeOn){
            this.fullscreenModeOn = false;
            view.exitFullscreenMode(videoUrlSelected, secs, provider);
        }else{
            view.showFinishDialog();
        }
    }

    @Override
    public void onChangeExerciseButtonClicked(int position) {
        if(!actionInProgress){
            actionInProgress = true;
            // Each request builds a new interactor and an ApiService authenticated from the
            // fragment's activity; the position travels with it and returns in
            // onChangeExerciseSuccess.
            changeExerciseInteractor = new ChangeExerciseInteractorImp(
                    mExecutor,
                    mMainThread,
                    this,
                    new ApiService(new Authentication(view.getActivity())),
                    session,
                    position,
                    languageRepository.getLanguage());
            changeExerciseInteractor.execute();
        }
    }

    @Override
    public void onAdapterViewHoldersLoaded() {
        TrainingBubbleTutorial trainingBubbleTutorial = view.getTrainingBubbleTutorial();

        // Chains the bubbles: a click on one shows the next in the order action_music,
        // action_info, btn_guia, btn_alternativo, and a click on btn_alternativo shows nothing
        // more.
        trainingBubbleTutorial.setTrainingBubbleTutorialClickListener(viewId -> {
            if(viewId == R.id.action_music){
                trainingBubbleTutorial.showViewTutorial(R.id.action_info);
            }
            if(viewId == R.id.action_info){
                trainingBubbleTutorial.showViewTutorial(R.id.btn_guia);
            }
            if(viewId == R.id.btn_guia){
                trainingBubbleTutorial.showViewTutorial(R.id.btn_alternativo);
            }
        });

        // Starts at the first bubble not yet shown. For example, if music and info were shown on
        // an earlier visit, btn_guia appears and the click listener continues from there.
        if(!trainingBubbleTutorial.allBubblesShowed()){

            if(!trainingBubbleTutorial.isShowedViewTutorial(R.id.action_music)){
                trainingBubbleTutorial.showViewTutorial(R.id.action_music);
            }else if(!trainingBubbleTutorial.isShowedViewTutorial(R.id.action_info)){
                trainingBubbleTutorial.showViewTutorial(R.id.action_info);
            }else if(!trainingBubbleTutorial.isShowedViewTutorial(R.id.btn_guia)){
                trainingBubbleTutorial.showViewTutorial(R.id.btn_guia);
            }else if(!trainingBubbleTutorial.isShowedViewTutorial(R.id.btn_alternativo)){
                trainingBubbleTutorial.showViewTutorial(R.id.btn_alternativo);
            }
        }
    }

    @Override
    public void onOpenCircuitClicked(Exercise exercise) {
        view.showCircuitView(session, exercise);
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onChangeExerciseSuccess(Exercise exercise, int position) {
        // Clears the guard so another exercise can be swapped, then replaces the item at the
        // position given when the request started.
        actionInProgress = false;
        view.changeExercise(exercise, position);
    }

    @Override
    public void onChangeExerciseError(String message) {
        actionInProgress = false;
        // The error message from the interactor is shown as a short toast on the fragment's
        // activity.
        Toast.makeText(view.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
