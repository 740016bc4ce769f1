/*
 * Contract for a challenge list: the view shows challenges or an error, and a tapped challenge
 * goes to the presenter, which can ask the view to open it.
 */
package com.obveria.challenges.presentation.presenters;

import com.obveria.api.Challenge;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface ChallengesPresenter extends BasePresenter {

    void onChallengeClicked(Challenge challenge);

    interface View extends BaseView {
        void showChalleges(List<Challenge> challenges);

        void showError(String message);

        void openChallenge(Challenge challenge);
    }
}
