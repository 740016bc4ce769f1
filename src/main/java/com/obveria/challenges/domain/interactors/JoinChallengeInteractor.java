/*
 * Contract for joining a challenge, where Callback gets success with no data or an error message.
 */
package com.obveria.challenges.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface JoinChallengeInteractor extends Interactor{
	interface Callback {
		void onJoinChallengeError(String msg);

		void onJoinChallengeSuccess();
	}
}
