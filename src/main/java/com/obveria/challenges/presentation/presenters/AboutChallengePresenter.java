/*
 * Contract between the challenge detail screen and its presenter. The presenter handles join or
 * leave, share and mode-selection taps and supplies theme customization. The nested View receives
 * the challenge's text, images, goal progress, countdown text, buttons and dialogs.
 */
package com.obveria.challenges.presentation.presenters;

import android.text.Spanned;

import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface AboutChallengePresenter extends BasePresenter {
	void onButtonChallengeClicked();

	void onShareActionClicked();

	/**
	 * The implementation joins with this value as the contribution type after the mode dialog.
	 */
	void onReadyButtonClicked(int contributionType);

	Custom getCustomization();

	interface View extends BaseView {
		void showDescription(String description);

		void showGoal(String goal);

		void showImage(String image);

		void showReward(String image);

		void showRewardTitle(String title);

		void showRewardDescription(String description);

		void showLeaveButton();

		void showJoinButton();

		void showGoalProgress(int progress, int maxValue);

		void showName(String name);

		void finishChallenge();

		void showTime(String time);

		void showTypeChallenge(Spanned typeSpanned);

		void showShareDialog(Challenge challenge);

		void showModeDialog();
	}

}
