/*
 * Loads the list of challenges for a menu screen. On the first resume it shows progress and
 * creates a new GetChallengesInteractor, with an ApiService tied to the fragment's activity. A
 * successful non-null result is saved into the challenges repository. The view then gets two lists
 * read back from the repository: the user's own challenges and all challenges. After one success,
 * isChallengesLoad stops later resumes from fetching again, while onReloadChallenge always builds
 * and runs a new interactor. Pause cancels a running fetch and destroy detaches the view.
 */
package com.obveria.challenges.presentation.presenters.impl;

import com.obveria.api.ApiService;
import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.domain.interactors.GetChallengesInteractor;
import com.obveria.challenges.domain.interactors.impl.GetChallengesInteractorImp;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.challenges.presentation.presenters.ChallengesMenuPresenter;
import com.obveria.challenges.presentation.ui.fragments.ChallengesMenuFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.List;

public class ChallengesMenuPresenterImpl extends AbstractPresenter implements ChallengesMenuPresenter
        , GetChallengesInteractor.Callback
{

    private ChallengesMenuFragment view;
    private GetChallengesInteractor getChallengesInteractor;
    private ChallengesRepository repository;
    private ThemeRepository themeRepository;
    /**
     * This becomes true only after a successful load with a non-null list; an error leaves it
     * false, so the next resume tries again.
     */
    private boolean isChallengesLoad;

    public ChallengesMenuPresenterImpl(Executor executor, MainThread mainThread, ChallengesMenuFragment view,
    ChallengesRepository repository, ThemeRepository themeRepository) {
        super(executor, mainThread);

        this.view = view;
        this.repository = repository;
        this.themeRepository = themeRepository;
        this.isChallengesLoad = false;
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {
        // Example: the first resume fetches; after a success, a pause followed by a resume skips
        // the fetch entirely.
        if(!isChallengesLoad){
            this.view.showProgress();
            // A new interactor is made for each fetch, and the field always points at the latest
            // one, which is the one pause cancels.
            this.getChallengesInteractor = new GetChallengesInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view.getActivity())));
            this.getChallengesInteractor.execute();
        }
    }

    @Override
    public void pause() {
        // The field is null until the first fetch starts, which is why pause checks it.
        if (getChallengesInteractor != null && this.getChallengesInteractor.isRunning()) {
            this.getChallengesInteractor.cancel();
        }
    }

    @Override
    public void stop() {


    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void onChallengesSuccess(List<Challenge> challenges) {
        // A null list is ignored: progress is not hidden and the loaded flag stays false.
        if (this.view != null && challenges != null) {
            isChallengesLoad = true;

            this.view.hideProgress();
            // Saving must come before the reads below, because both lists come from the repository
            // and not from the argument.
            repository.saveChallenges(challenges);
            view.showChallenges(repository.filterMyChallenges(), repository.getAllChallenges());
        }
    }

    @Override
    public void onChallengesError(String error) {
        if (this.view != null) {
            this.view.showError(error);
        }
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    @Override
    public void onReloadChallenge() {
        this.view.showProgress();
        // Unlike resume, this ignores isChallengesLoad and fetches again even after a successful
        // load.
        this.getChallengesInteractor = new GetChallengesInteractorImp(mExecutor, mMainThread, this, new ApiService(new Authentication(view.getActivity())));
        this.getChallengesInteractor.execute();
    }

    @Override
    public void onBackPressed() {
        this.view.goBack();
    }
}
