/*
 * Loads the sport workouts for the current language and shows those of the current cycle. Choosing
 * a workout first checks it on the server, then fetches its session with a second
 * GetSportWorkoutsInteractorImp and opens it in the player. Callbacks touch the view only while it
 * is set, since destroy clears it. actionInProgress blocks a second choice until resume or an
 * error clears it.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.obveria.api.ApiService;
import com.obveria.api.SportCycle;
import com.obveria.api.SportWorkoutsResponse;
import com.obveria.api.VirtualPtResponse;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.CheckSportWorkoutInteractor;
import com.obveria.workouts.domain.interactors.GetSportWorkoutsInteractor;
import com.obveria.workouts.domain.interactors.impl.CheckSportWorkoutInteractorImp;
import com.obveria.workouts.domain.interactors.impl.GetSportWorkoutsInteractorImp;
import com.obveria.workouts.presentation.ui.fragments.SportWorkoutsFragment;

/**
 * Presenter for the sport workouts: loads the week's workouts and the training cycles; a chosen
 * workout is checked on the server, its session fetched and opened in the guided player.
 */
public class SportWorkoutsPresenterImpl extends AbstractPresenter implements
        CheckSportWorkoutInteractor.Callback, GetSportWorkoutsInteractor.Callback {

    private SportWorkoutsFragment view;
    private final LanguageRepository languageRepository;
    /**
     * Holds the last loaded response; currentCycle reads from it, so it must be set before
     * currentCycle is called.
     */
    private SportWorkoutsResponse sportWorkouts;
    /**
     * Holds the session chosen in onWorkoutClicked; onCheckSuccess reads its sesion and detalle
     * ids.
     */
    private SportWorkoutsResponse.Session selected;
    /**
     * Neither success callback clears this flag, so after a successful open only resume or an
     * error lets another workout be chosen.
     */
    private boolean actionInProgress = false;
    private CheckSportWorkoutInteractor checkSportWorkoutInteractor;
    private GetSportWorkoutsInteractor getSportWorkoutsInteractor;

    public SportWorkoutsPresenterImpl(Executor executor, MainThread mainThread, SportWorkoutsFragment view,
                                      LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.languageRepository = languageRepository;
    }

    @Override
    public void resume() {
        actionInProgress = false;
        view.showProgress();
        getSportWorkoutsInteractor = new GetSportWorkoutsInteractorImp(mExecutor, mMainThread, this,
                new ApiService(new Authentication(view.getActivity())), languageRepository.getLanguage());
        getSportWorkoutsInteractor.execute();
    }

    @Override
    public void pause() {
        // Both interactors are cancelled if still running. getSportWorkoutsInteractor holds
        // whichever request was made last, either the list or a session.
        if (checkSportWorkoutInteractor != null && checkSportWorkoutInteractor.isRunning()) {
            checkSportWorkoutInteractor.cancel();
        }
        if (getSportWorkoutsInteractor != null && getSportWorkoutsInteractor.isRunning()) {
            getSportWorkoutsInteractor.cancel();
        }
    }

    @Override
    public void destroy() {
        view = null;
    }

    public void onCycleClicked() {
        // sportWorkouts stays null until the first load succeeds, and currentCycle reads it, so
        // this check comes first. Clicks before that, or with no matching cycle, do nothing.
        if (sportWorkouts != null && currentCycle() != null) {
            view.showCycles(sportWorkouts.getCycles(), currentCycle());
        }
    }

    public void onWorkoutClicked(SportWorkoutsResponse.Session session) {
        if (!actionInProgress) {
            actionInProgress = true;
            selected = session;
            view.showProgress();
            checkSportWorkoutInteractor = new CheckSportWorkoutInteractorImp(mExecutor, mMainThread, this,
                    new ApiService(new Authentication(view.getActivity())), session.getId(), languageRepository.getLanguage());
            checkSportWorkoutInteractor.execute();
        }
    }

    public void onBackPressed() {
        view.goBack();
    }

    private SportCycle currentCycle() {
        for (SportCycle cycle : sportWorkouts.getCycles()) {
            // Cycles are matched by id against the response's current cycle id; the method returns
            // null when none matches.
            if (cycle.getId() == sportWorkouts.getCurrentCycle()) {
                return cycle;
            }
        }
        return null;
    }

    @Override
    public void onSportWorkoutsSuccess(SportWorkoutsResponse response) {
        if (view != null) {
            // Stored before currentCycle runs below, because currentCycle reads this field.
            sportWorkouts = response;
            view.hideProgress();
            view.showWorkouts(currentCycle(), response.getWorkouts());
        }
    }

    @Override
    public void onCheckSuccess(int workoutId) {
        if (view != null) {
            // The workoutId from the check is not used; the session is requested with the selected
            // session's getSesionId and getDetalleId.
            getSportWorkoutsInteractor = new GetSportWorkoutsInteractorImp(mExecutor, mMainThread, this,
                    new ApiService(new Authentication(view.getActivity())), languageRepository.getLanguage(),
                    selected.getSesionId(), selected.getDetalleId());
            getSportWorkoutsInteractor.execute();
        }
    }

    @Override
    public void onSportWorkoutSessionSuccess(VirtualPtResponse session) {
        if (view != null) {
            view.hideProgress();
            view.showSportWorkout(session.getSummary(), session.getSesion(), session.getExercises(), session.getName());
        }
    }

    @Override
    public void onCheckError(String msg) {
        // A failed check is handled like a failed load: the flag is cleared, the progress is
        // hidden and the message is shown.
        onSportWorkoutsError(msg);
    }

    @Override
    public void onSportWorkoutsError(String error) {
        // The flag is cleared even when the view is gone, so the presenter is not left blocked.
        actionInProgress = false;
        if (view != null) {
            view.hideProgress();
            view.showError(error);
        }
    }
}
