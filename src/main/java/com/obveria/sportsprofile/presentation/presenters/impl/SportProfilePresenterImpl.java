/*
 * Drives the sport-profile wizard: on the first resume it loads the goal, pathology and material
 * choices, then shows page one. Each page's next call stores that page's answers in fields and
 * moves on, and page three's next sends everything through UpdateSportProfileInteractorImp.
 * Answers therefore accumulate in this presenter, so it must outlive the page fragments, which
 * fetch it from the host fragment. Callbacks from either interactor check view for null, because
 * destroy may run while a request is in flight.
 */
package com.obveria.sportsprofile.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Material;
import com.obveria.api.Objectives;
import com.obveria.api.Pathology;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepository;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.sportsprofile.domain.interactors.GetSportProfileOptionsInteractor;
import com.obveria.sportsprofile.domain.interactors.UpdateSportProfileInteractor;
import com.obveria.sportsprofile.domain.interactors.impl.GetSportProfileOptionsInteractorImp;
import com.obveria.sportsprofile.domain.interactors.impl.UpdateSportProfileInteractorImp;
import com.obveria.sportsprofile.presentation.presenters.SportProfilePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport profile wizard: once the choices are loaded, page one (about you), two (goal and
 * pathologies) and three (training) collect the answers, and the last page saves them.
 */
public class SportProfilePresenterImpl extends AbstractPresenter implements SportProfilePresenter,
        GetSportProfileOptionsInteractor.Callback, UpdateSportProfileInteractor.Callback {

    private SportProfilePresenter.View view;
    private final Api api;
    private final ProfileRepository profileRepository;
    private final LanguageRepository languageRepository;
    /**
     * Read once in the constructor; later saves update the repository but not this reference.
     */
    private final Profile profile;
    /**
     * Non-null once loading has started, which makes resume load the options only on its first
     * call.
     */
    private GetSportProfileOptionsInteractor optionsInteractor;
    private List<Objectives.Objective> objectives;
    private List<Pathology> pathologies;
    private List<Material> materials;

    /**
     * Answers from pages one and two, held until page three sends them; each stays null if its
     * page never reached next.
     */
    private String gender;
    private String birthDate;
    private Float height;
    private Float weight;
    private Integer goal;
    private String selectedPathologies;
    private String selectedMaterials;

    public SportProfilePresenterImpl(Executor executor, MainThread mainThread, SportProfilePresenter.View view, Api api,
                                     ProfileRepository profileRepository, LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.profileRepository = profileRepository;
        this.languageRepository = languageRepository;
        this.profile = profileRepository.getProfile();
        // Seeds the materials selection from the stored profile so the count on page three is
        // right before the user opens the dialog.
        this.selectedMaterials = profile == null ? null : profile.getMaterials();
    }

    @Override
    public void resume() {
        if (optionsInteractor == null) {
            view.showProgress();
            optionsInteractor = new GetSportProfileOptionsInteractorImp(mExecutor, mMainThread, this, api,
                    languageRepository.getLanguage());
            optionsInteractor.execute();
        }
    }

    @Override
    public void destroy() {
        // Callbacks arriving after this point see a null view and do nothing.
        view = null;
    }

    @Override
    public void onOptionsSuccess(List<Objectives.Objective> objectives, List<Pathology> pathologies, List<Material> materials) {
        this.objectives = objectives;
        this.pathologies = pathologies;
        this.materials = materials;
        if (view != null) {
            view.hideProgress();
            view.showPage(1);
        }
    }

    @Override
    public void onOptionsError(String message) {
        // A failed load still opens page one, with empty choice lists, so the user can fill in the
        // rest; the error message is shown afterwards.
        onOptionsSuccess(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        if (view != null) {
            view.showMessage(message);
        }
    }

    @Override
    public Profile getProfile() {
        return profile;
    }

    @Override
    public List<Objectives.Objective> getObjectives() {
        return objectives;
    }

    @Override
    public List<Pathology> getPathologies() {
        return pathologies;
    }

    @Override
    public List<Material> getMaterials() {
        return materials;
    }

    @Override
    public String getSelectedMaterials() {
        return selectedMaterials;
    }

    @Override
    public void onMaterialsSelected(String materialIds) {
        selectedMaterials = materialIds;
    }

    @Override
    public void onPageOneNext(String gender, String birthDate, Float height, Float weight) {
        this.gender = gender;
        this.birthDate = birthDate;
        this.height = height;
        this.weight = weight;
        // Only pages one and two are stored here; page three's answers go straight into the update
        // request.
        view.showPage(2);
    }

    @Override
    public void onPageTwoNext(Integer goal, String pathologies) {
        this.goal = goal;
        this.selectedPathologies = pathologies;
        view.showPage(3);
    }

    @Override
    public void onPageThreeNext(Integer workoutDuration, String trainingDays, Integer trainingPlace) {
        view.showProgress();
        // Sends whatever the earlier pages stored; for example, if page one's next was never
        // pressed, gender, birthDate, height and weight go out as null.
        new UpdateSportProfileInteractorImp(mExecutor, mMainThread, this, api, profileRepository, birthDate, goal,
                selectedPathologies, selectedMaterials, trainingPlace, trainingDays, workoutDuration, height, weight,
                gender).execute();
    }

    @Override
    public void onUpdateProfileSuccess() {
        if (view != null) {
            view.hideProgress();
            view.showSaved();
        }
    }

    @Override
    public void onUpdateProfileError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }
}
