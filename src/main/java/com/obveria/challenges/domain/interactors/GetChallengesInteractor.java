/*
 * Contract for an interactor that loads the challenge list and reports the list or an error
 * message through Callback.
 */
package com.obveria.challenges.domain.interactors;

import com.obveria.api.Challenge;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetChallengesInteractor extends Interactor {

	interface Callback {
		void onChallengesError(String msg);

		void onChallengesSuccess(List<Challenge> challeges);
	}
}
