/*
 * Shows a list of challenges passed in the fragment's arguments under "challenges" and forwards
 * taps to the view so it can open a challenge; it makes no network calls.
 */
package com.obveria.challenges.presentation.presenters.impl;

import com.obveria.api.Challenge;
import com.obveria.challenges.presentation.presenters.ChallengesPresenter;
import com.obveria.challenges.presentation.ui.fragments.ChallengesFragment;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.List;

public class ChallengesPresenterImpl extends AbstractPresenter implements ChallengesPresenter {

    private ChallengesFragment view;
    private List<Challenge> challenges;

    public ChallengesPresenterImpl(Executor executor, MainThread mainThread, ChallengesFragment view) {
        super(executor, mainThread);

        this.view = view;
        // This is an unchecked cast: the serialized value is assumed to be a List of Challenge,
        // and getArguments() must not return null here.
        this.challenges = (List<Challenge>) view.getArguments().getSerializable("challenges");
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Any exception thrown by the view while displaying is printed and not rethrown, so resume
        // still returns normally.
        try{
            // With no "challenges" argument the list stays null and nothing is shown.
            if(challenges != null){
                this.view.showChalleges(challenges);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        this.view = null;
    }



    @Override
    public void onChallengeClicked(Challenge challenge) {
        this.view.openChallenge(challenge);
    }
}
