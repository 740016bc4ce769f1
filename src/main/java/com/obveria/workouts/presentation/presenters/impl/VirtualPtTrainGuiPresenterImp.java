/*
 * Drives the guided session screen: it shows the exercises and summary, tracks which page is
 * snapped into view, and advances with the finish button. On the last page it opens the rating if
 * the session is scheduled, or a not-available dialog if not. It also runs the tutorial bubbles in
 * a fixed order, swaps in alternative exercises from the server, and keeps the fullscreen video's
 * details so back can return to the inline player. actionInProgress guards one-off actions and is
 * reset on resume, on pause and on each interactor reply.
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
import com.obveria.workouts.domain.interactors.impl.ChangeExerciseInteractorGuiImp;
import com.obveria.workouts.presentation.presenters.VirtualPtTrainGuiPresenter;
import com.obveria.workouts.presentation.ui.customs.TrainingBubbleTutorial;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the guided session: one exercise per page, the next button on the last page,
 * the exercise list, circuits and alternative exercises.
 */
public class VirtualPtTrainGuiPresenterImp extends AbstractPresenter implements
        VirtualPtTrainGuiPresenter, ChangeExerciseInteractor.Callback {

    private VirtualPtTrainGuiAFragment view;
    private final Summary summary;
    private final int currentSession;
    private final int guiProgress;
    private final List<Exercise> exercises;
    private final String sessionName;
    private final boolean scheduled;
    private final String virtualPtId;
    private final LanguageRepository languageRepository;
    private final ThemeRepository themeRepository;
    private ChangeExerciseInteractor changeExerciseInteractor;
    private boolean actionInProgress = false, fullscreenModeOn = false;
    private String videoUrlSelected, provider;
    private float secs;
    /**
     * Index of the page currently snapped into view; it starts at the first page.
     */
    private int currentPosition = 0;

    public VirtualPtTrainGuiPresenterImp(Executor executor, MainThread mainThread, VirtualPtTrainGuiAFragment view,
                                         Summary summary, int currentSession, int guiProgress, List<Exercise> exercises,
                                         String sessionName, boolean scheduled, String virtualPtId,
                                         LanguageRepository languageRepository, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.summary = summary;
        this.currentSession = currentSession;
        this.guiProgress = guiProgress;
        // The list is copied, so replacing an exercise changes only this presenter's list. A null
        // list becomes an empty one, so the size-based counts still work.
        this.exercises = exercises != null ? new ArrayList<>(exercises) : new ArrayList<>();
        this.sessionName = sessionName;
        this.scheduled = scheduled;
        this.virtualPtId = virtualPtId;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;
    }

    @Override
    public void resume() {
        actionInProgress = false;
        view.showData(exercises, summary);
        // A missing summary shows 0 min.
        view.updateDurationView(String.format("%s min", summary != null ? summary.getDuracion() : 0));
        // Shows the pages left, counting the current one: with 5 exercises, position 0 gives 5 and
        // position 4 gives 1.
        view.updateFinishButtonTitleView(exercises.size() - currentPosition);
    }

    @Override
    public void pause() {
        actionInProgress = false;
        if (changeExerciseInteractor != null && changeExerciseInteractor.isRunning()) {
            changeExerciseInteractor.cancel();
        }
        // Players and tutorial bubbles are released whenever the screen pauses.
        view.releasePlayers();
        if (view.getTrainingBubbleTutorial() != null) {
            view.getTrainingBubbleTutorial().release();
        }
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onVirtualGuiLoad() {
        TrainingBubbleTutorial trainingBubbleTutorial = view.getTrainingBubbleTutorial();
        // Each tutorial click shows the next bubble in the fixed order action_music, action_info,
        // btn_guia, btn_alternativo; clicking the last one shows nothing further.
        trainingBubbleTutorial.setTrainingBubbleTutorialClickListener(viewId -> {
            if (viewId == R.id.action_music) {
                trainingBubbleTutorial.showViewTutorial(R.id.action_info);
            }
            if (viewId == R.id.action_info) {
                trainingBubbleTutorial.showViewTutorial(R.id.btn_guia);
            }
            if (viewId == R.id.btn_guia) {
                trainingBubbleTutorial.showViewTutorial(R.id.btn_alternativo);
            }
        });
        // On load, the first bubble in that order not yet shown is displayed, so the tutorial
        // resumes where it stopped.
        if (!trainingBubbleTutorial.allBubblesShowed()) {
            if (!trainingBubbleTutorial.isShowedViewTutorial(R.id.action_music)) {
                trainingBubbleTutorial.showViewTutorial(R.id.action_music);
            } else if (!trainingBubbleTutorial.isShowedViewTutorial(R.id.action_info)) {
                trainingBubbleTutorial.showViewTutorial(R.id.action_info);
            } else if (!trainingBubbleTutorial.isShowedViewTutorial(R.id.btn_guia)) {
                trainingBubbleTutorial.showViewTutorial(R.id.btn_guia);
            } else if (!trainingBubbleTutorial.isShowedViewTutorial(R.id.btn_alternativo)) {
                trainingBubbleTutorial.showViewTutorial(R.id.btn_alternativo);
            }
        }
    }

    @Override
    public void onSnapPositionChange(int position) {
        // The old page's timer is removed first, using currentPosition before it is overwritten.
        view.removeLastTimer(currentPosition);
        currentPosition = position;
        view.updateFinishButtonTitleView(exercises.size() - position);
    }

    @Override
    public void onOpenCircuitClicked(Exercise exercise) {
        view.showCircuitView(currentSession, exercise);
    }

    @Override
    public void onChangeExerciseButtonClicked(int exerciseId) {
        // Taps are ignored while another action runs, so repeated taps start only one request.
        if (!actionInProgress) {
            actionInProgress = true;
            changeExerciseInteractor = new ChangeExerciseInteractorGuiImp(mExecutor, mMainThread, this,
                    new ApiService(new Authentication(view.getActivity())), currentSession, exerciseId, languageRepository.getLanguage());
            changeExerciseInteractor.execute();
        }
    }

    @Override
    public void onFinishButtonClicked() {
        if (actionInProgress) {
            return;
        }
        int position = view.getCurrentListItemPosition();
        // Before the last page, this scrolls one page on. For example, with 5 exercises position 3
        // moves to 4, while position 4 takes the end branch. With an empty list, no position is
        // below -1, so it goes straight to the end branch.
        if (position < exercises.size() - 1) {
            view.showListViewPosition(position + 1, true);
        } else if (scheduled) {
            // Set so that further taps do nothing while the rating opens; resume or pause clears
            // it.
            actionInProgress = true;
            view.showValuationView(currentSession, guiProgress, sessionName, virtualPtId);
        } else {
            view.showNotAvailableDialog();
        }
    }

    @Override
    public void onFullscreenButtonClicked(String source, float seconds, String provider) {
        // The video's source, second and provider are kept so onBackPressed can restore the inline
        // player at the same point.
        this.fullscreenModeOn = true;
        this.videoUrlSelected = source;
        this.provider = provider;
        this.secs = seconds;
        view.showFullscreenPlayerView(source, seconds, provider);
    }

    @Override
    public void onFullscreenVideoSecondChanged(float seconds) {
        // Keeps the last reported second, so leaving fullscreen resumes from there.
        this.secs = seconds;
    }

    @Override
    public void onMusicActionClicked() {
        view.showMusicActionClick();
    }

    @Override
    public void onInfoActionClicked() {
        view.showInfoActionClick();
    }

    @Override
    public void onTrainingGuidedButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            // Opens the guided training activity with the full session state; the flag blocks a
            // second launch until resume or pause clears it.
            view.goVirtualPtTrainActivity(summary, exercises, currentSession, guiProgress, sessionName, scheduled, virtualPtId);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen; it asks whether to finish only when the inline player is
        // showing.
        if (fullscreenModeOn) {
            fullscreenModeOn = false;
            view.exitFullscreenMode(videoUrlSelected, secs, provider);
        } else {
            view.showFinishDialog();
        }
    }

    @Override
    public void onFinishYes() {
        // The timer and the players are stopped before the training is finished.
        view.removeTimer();
        view.releasePlayers();
        view.finishTraing();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onChangeExerciseSuccess(Exercise exercise, int position) {
        // Cleared before the view check, so the flag never stays set after a reply.
        actionInProgress = false;
        // An exercise with id 0 is taken as no replacement and leaves the list unchanged.
        if (view == null || exercise.getId() == 0) {
            return;
        }
        // The second argument is compared with each exercise's detail id, and every match is
        // replaced, not only the first.
        for (int i = 0; i < exercises.size(); i++) {
            if (exercises.get(i).getDetailId() == position) {
                exercises.set(i, exercise);
            }
        }
        view.changeExercise(exercise, position);
    }

    @Override
    public void onChangeExerciseError(String message) {
        actionInProgress = false;
        // The error goes to a short toast only while a view is still attached.
        if (view != null) {
            Toast.makeText(view.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
