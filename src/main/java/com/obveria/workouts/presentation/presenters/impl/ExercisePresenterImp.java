/*
 * Presents the container fragment for a circuit exercise. Each time it is constructed it sets the
 * shared series counter back to 1. On resume it hands the session, the exercise and the same
 * repository to the view, so the circuit pages share that counter. A page that goes fullscreen
 * sets the flag here. Back then either leaves fullscreen or opens the virtual trainer.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.obveria.api.Exercise;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.Actions;
import com.obveria.workouts.domain.repository.ExerciseRepository;
import com.obveria.workouts.presentation.presenters.ExercisePresenter;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;

public class ExercisePresenterImp extends AbstractPresenter implements ExercisePresenter {

    private static final String TAG = "ExercisePresenterImp";

    private ExerciseRepository repository;
    private CircuitExerciseFragment view;
    private int session;
    private Exercise exercise;
    private boolean fullscreenModeOn = false;

    public ExercisePresenterImp(Executor executor, MainThread mainThread,
                                CircuitExerciseFragment view,
                                int session, Exercise exercise, ExerciseRepository repository) {
        super(executor, mainThread);
        this.view = view;
        this.repository = repository;
        this.session = session;
        this.exercise = exercise;
        // Every new instance starts the circuit at series 1. CircuitPresenterImp raises the
        // counter from there.
        this.repository.setSerie(1);
    }

    @Override
    public void create() {
        // it is empty
    }

    @Override
    public void resume() {
        // The pages get this same repository, so all of them read and write one series counter.
        view.loadCircuitView(session, exercise, repository);
    }

    @Override
    public void pause() {
        // it is empty
    }

    @Override
    public void stop() {
        // it is empty
    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void setFullscreenModeOn(boolean fullscreenModeOn) {
        this.fullscreenModeOn = fullscreenModeOn;
        view.hideTabsView();
    }

    @Override
    public void onBackButtonClicked() {
        // In fullscreen, back restores the tabs and tells the view, so the page can leave
        // fullscreen. Otherwise it leaves for the virtual trainer.
        if (fullscreenModeOn) {
            fullscreenModeOn = false;
            view.showTabsView();
            view.notifyBackButtonClicked();
        } else {
            Actions.openVirtualTrainPt(view);
        }
    }

    @Override
    public void onContinueButtonClicked() {
        view.showFirstPageView();
    }
}
