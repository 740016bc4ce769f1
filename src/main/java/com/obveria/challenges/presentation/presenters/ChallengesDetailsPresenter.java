/*
 * Contract for a screen holding one challenge: the presenter reloads it or handles back, and the
 * view shows it, shows an error or goes back.
 */
package com.obveria.challenges.presentation.presenters;

import com.obveria.api.Challenge;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface ChallengesDetailsPresenter extends BasePresenter {
	void onReloadChallenge();

	void onBackPressed();

	interface View extends BaseView {
		void showError(String message);

		void goBack();

		void showChallenge(Challenge challenge);
	}
}
