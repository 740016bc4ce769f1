/*
 * Contract for the challenge menu: the presenter reloads challenges, handles back and supplies
 * customization. The view shows enrolled and other challenges as separate lists, shows an error or
 * goes back.
 */
package com.obveria.challenges.presentation.presenters;

import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface ChallengesMenuPresenter extends BasePresenter {
	void onReloadChallenge();

	Custom getCustomization();

	void onBackPressed();


	interface View extends BaseView {
		void showError(String message);

		void showChallenges(List<Challenge> enrolledChallenges, List<Challenge> otherChallenges);

		void goBack();
	}
}
