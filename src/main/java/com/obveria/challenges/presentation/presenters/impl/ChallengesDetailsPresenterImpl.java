/*
 * Presents the details of one challenge. The constructor reads the challenge id from the
 * fragment's arguments and builds a single GetChallengeInteractor bound to that id, with an
 * ApiService authenticated against the fragment's activity. Each resume and each reload shows
 * progress and runs that same interactor. Its success callback saves the returned leaderboards to
 * the challenges repository and hands the challenge to the view. Pause cancels a running fetch,
 * and destroy drops the view so that late callbacks do nothing.
 */
package com.obveria.challenges.presentation.presenters.impl;

import com.obveria.api.ApiService;
import com.obveria.api.Challenge;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.domain.interactors.GetChallengeInteractor;
import com.obveria.challenges.domain.interactors.impl.GetChallengeInteractorImp;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.challenges.presentation.presenters.ChallengesDetailsPresenter;
import com.obveria.challenges.presentation.ui.fragments.ChallengesDetailsFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

public class ChallengesDetailsPresenterImpl extends AbstractPresenter implements ChallengesDetailsPresenter
        , GetChallengeInteractor.Callback {

    private ChallengesDetailsFragment view;
    private GetChallengeInteractor getChallengeInteractor;
    private ChallengesRepository challengesRepository;
    private boolean isReload;
    private int id;

    public ChallengesDetailsPresenterImpl(Executor executor, MainThread mainThread, ChallengesDetailsFragment view, ChallengesRepository repository) {
        super(executor, mainThread);

        this.view = view;
        this.challengesRepository = repository;
        this.isReload = false;

        // requireNonNull makes construction fail at once when the fragment has no arguments
        // bundle; a bundle without "id" makes getInt return 0.
        id = Objects.requireNonNull(view.getArguments()).getInt("id");

        // requireNonNull on getActivity means the presenter must be built while the fragment is
        // attached to an activity.
        this.getChallengeInteractor = new GetChallengeInteractorImp(mExecutor, mMainThread, this,
                new ApiService(new  Authentication(Objects.requireNonNull(view.getActivity()))),
                id);
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {
        this.isReload = true;
        this.view.showProgress();
        // This runs on every resume, so coming back to the screen always fetches the challenge
        // again.
        this.getChallengeInteractor.execute();
    }

    @Override
    public void pause() {
        // Cancelling here stops a fetch that would otherwise report back while the screen is
        // paused.
        if (getChallengeInteractor != null && this.getChallengeInteractor.isRunning()) {
            this.getChallengeInteractor.cancel();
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
    public void onReloadChallenge() {
        this.view.showProgress();
        this.getChallengeInteractor.execute();
    }

    @Override
    public void onBackPressed() {
        this.view.goBack();
    }


    @Override
    public void onChallengeSuccess(Challenge challenge) {
        // view is null after destroy, so results that arrive after that are dropped.
        if (view != null) {

            // The leaderboards are stored before the view is updated, so the repository already
            // holds this challenge's ranking when the view shows it.
            challengesRepository.saveRanking(challenge.getLeaderboards());

            view.hideProgress();
            view.showChallenge(challenge);
            this.isReload = false;
        }
    }

    @Override
    public void onChallengeError(String error) {
        if (view != null) {
            // Unlike the success path, this path does not call hideProgress.
            view.showError(error);
        }
    }
}
