/*
 * Controls the social menu, which routes to the invitations or ranking view and steps the user
 * through a two-bubble tutorial. Construction logs the dashboard analytics event and reads an
 * optional "menu" argument. On resume, a user whose invitation id is 0 goes straight to
 * invitations. Otherwise resume applies the requested option once, then wires and shows the
 * tutorial. A flag that each resume resets lets only the first menu tap through.
 */
package com.obveria.social.presentation.presenters.impl;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.ProfileRepository;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.social.R;
import com.obveria.social.presentation.presenters.SocialMenuPresenter;
import com.obveria.social.presentation.ui.fragments.SocialMenuFragment;

import java.util.Objects;

public class SocialMenuPresenterImp extends AbstractPresenter implements SocialMenuPresenter {

    private SocialMenuFragment view;
    private ProfileRepository profileRepository;
    /**
     * Set by the first option tap and cleared on resume, so repeated taps before the screen
     * changes open only one view and log only one event.
     */
    private boolean actionInProgress = false;
    private FirebaseAnalytics firebaseAnalytics;
    private String menuOption;

    public SocialMenuPresenterImp(Executor executor,
                                  MainThread mainThread,
                                  SocialMenuFragment view,
                                  ProfileRepository profileRepository) {
        super(executor, mainThread);
        this.view = view;
        this.profileRepository = profileRepository;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
        firebaseAnalytics.logEvent("social_dashboard", null);

        Bundle bundle = view.getArguments();
        if (bundle != null) {
            menuOption = bundle.getString("menu");
        } else {
            // An empty string means no requested option, so resume can compare it without a null
            // check.
            menuOption = "";
        }
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        actionInProgress = false;
        
        // An invitation id of 0 is switched to -1 here, so invitations open automatically only on
        // this resume; later resumes take the else branch.
        if (profileRepository.getInvitationId() == 0) {
            profileRepository.setInvitationId(-1);
            view.showInvitationsOptionView();
        } else {
            // The requested option is applied once and then cleared, and an unknown value is also
            // cleared; for example, menu "RANKING" opens the ranking view on the first resume
            // only.
            if (!menuOption.equals("")) {
                switch (menuOption) {
                    case "COMPARTE":
                        view.showInvitationsOptionView();
                        break;
                    case "RANKING":
                        view.showRankingMenuView();
                        break;
                }
                menuOption = "";
            }
            configureSocialBubbleTutorial();
            showTutorialIfNecessary();
        }
    }

    private void configureSocialBubbleTutorial() {
        if (view.getSocialMenuTutorialBubble() != null) {
            // When the listener reports the invitations option, the ranking bubble is shown next,
            // chaining the tutorial's two steps.
            view.getSocialMenuTutorialBubble().setSocialMenuBubbleListener(id -> {
                if (id == R.id.invitationsOption) {
                    view.getSocialMenuTutorialBubble().showViewTutorial(R.id.rankingOption);
                }
            });
        }
    }

    private void showTutorialIfNecessary() {
        if (view.getSocialMenuTutorialBubble() != null) {
            // Shows the first bubble not yet shown, invitations before ranking; once both have
            // been shown, nothing appears.
            if (!view.getSocialMenuTutorialBubble().allBubblesShowed()) {
                if (!view.getSocialMenuTutorialBubble().isShowedViewTutorial(R.id.invitationsOption)) {
                    view.getSocialMenuTutorialBubble().showViewTutorial(R.id.invitationsOption);
                } else {
                    if (!view.getSocialMenuTutorialBubble().isShowedViewTutorial(R.id.rankingOption)) {
                        view.getSocialMenuTutorialBubble().showViewTutorial(R.id.rankingOption);
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        view.getSocialMenuTutorialBubble().release();
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onInvitationsOptionButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            firebaseAnalytics.logEvent("invitaciones_screen", null);
            view.showInvitationsOptionView();
        }
    }

    @Override
    public void onRankingButtonClicked() {
        if (!actionInProgress) {
            actionInProgress = true;
            firebaseAnalytics.logEvent("ranking_screen", null);
            view.showRankingMenuView();
        }
    }

    @Override
    public boolean onBackButtonClicked() {
        // Returns false while a tutorial bubble is on screen, and true otherwise.
        return !view.getSocialMenuTutorialBubble().onScreen();
    }
}
