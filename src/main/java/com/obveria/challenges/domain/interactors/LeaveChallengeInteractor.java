/*
 * Contract for leaving a challenge, where Callback gets success with no data or an error message.
 */
package com.obveria.challenges.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface LeaveChallengeInteractor extends Interactor{

	interface Callback {
		void onLeaveChallengeError(String msg);

		void onLeaveChallengeSuccess();
	}
}
