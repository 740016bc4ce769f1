/*
 * Shows one program level and, when a workout in it is tapped, loads that workout's personalized
 * detail. The level arrives as JSON in the fragment's "program" argument, is parsed once with Gson
 * at construction, and is handed to the view on each resume. A tap starts an interactor with the
 * current language and the workout's id, and actionInProgress blocks further taps until a callback
 * or the next resume. pause cancels a running request; either callback clears the flag and, if the
 * view still exists, hides progress and shows the result or the error.
 */
package com.obveria.workouts.presentation.presenters.impl;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.Exercise;
import com.obveria.api.ProgramLevel;
import com.obveria.api.ProgramWorkouts;
import com.obveria.api.Summary;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetProgramPersonalizedInteractor;
import com.obveria.workouts.domain.interactors.impl.GetProgramPersonalizedInteractorImp;
import com.obveria.workouts.presentation.presenters.ProgramsLevelPresenter;
import com.obveria.workouts.presentation.ui.fragments.ProgramsLevelFragment;

import java.util.List;

public class ProgramsLevelPresenterImp extends AbstractPresenter implements ProgramsLevelPresenter, GetProgramPersonalizedInteractor.Callback {

    private ProgramsLevelFragment view;
    private boolean actionInProgress;
    private GetProgramPersonalizedInteractor getProgramPersonalizedInteractor;
    private FirebaseAnalytics firebaseAnalytics;
    private ProgramLevel programLevel;
    private LanguageRepository languageRepository;
    private ThemeRepository themeRepository;

    public ProgramsLevelPresenterImp(Executor executor, MainThread mainThread, ProgramsLevelFragment view, LanguageRepository languageRepository, ThemeRepository themeRepository){
        super(executor, mainThread);
        this.view = view;
        this.languageRepository = languageRepository;
        this.themeRepository = themeRepository;

        Gson gson = new Gson();
        String datos = view.getArguments().getString("program");
        // If the argument is missing, datos is null and Gson returns null, leaving programLevel
        // null.
        programLevel = gson.fromJson(datos, ProgramLevel.class);
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Reset here so taps work again after pause has cancelled a request.
        actionInProgress = false;
        view.getProgramLevel(programLevel);
    }

    @Override
    public void pause() {
        // Only a running interactor is cancelled; the field keeps the last one created.
        if(getProgramPersonalizedInteractor != null && getProgramPersonalizedInteractor.isRunning()){
            getProgramPersonalizedInteractor.cancel();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onProgramWorkoutClicked(ProgramWorkouts workout) {
        if(!actionInProgress){
            actionInProgress = true;
            view.showProgress();
            // Each accepted tap builds a new interactor with a new authenticated ApiService,
            // replacing the previous one in the field.
            getProgramPersonalizedInteractor = new GetProgramPersonalizedInteractorImp(mExecutor, mMainThread, new ApiService(new Authentication(view.getActivity())), this, languageRepository.getLanguage(), workout.getId());
            getProgramPersonalizedInteractor.execute();
        }
    }

    @Override
    public void onBackButtonClicked() {
        view.goBack();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onGetProgramPersonalizedSuccess(int id, String name, Summary summary, List<Exercise> exercises) {
        // Cleared before the null check, so the flag is reset even when the view was destroyed
        // meanwhile.
        actionInProgress = false;
        if(view != null){
            view.hideProgress();
            view.showWorkoutProgram(id, name, summary, exercises);
        }
    }

    @Override
    public void onGetProgramPersonalizedError(String error) {
        // Same ordering as the success path; the error text is passed to the view unchanged.
        actionInProgress = false;
        if(view != null){
            view.hideProgress();
            view.showMessageError(error);
        }
    }
}
