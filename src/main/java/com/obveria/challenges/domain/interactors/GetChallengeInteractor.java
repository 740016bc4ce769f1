/*
 * Contract for an interactor that fetches one challenge and reports the challenge or an error
 * message through Callback.
 */
package com.obveria.challenges.domain.interactors;

import com.obveria.api.Challenge;
import com.obveria.share.domain.interactors.base.Interactor;

public interface GetChallengeInteractor extends Interactor {

	interface Callback {
		void onChallengeError(String msg);

		void onChallengeSuccess(Challenge challenge);
	}
}
