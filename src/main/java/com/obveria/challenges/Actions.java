/*
 * Static navigation helpers for the challenge screens, each acting through the given fragment's
 * FragmentManager. Opening a challenge from the menu shows its details in the container
 * R.id.fragment.
 */
package com.obveria.challenges;

import com.obveria.api.Challenge;
import com.obveria.challenges.presentation.ui.fragments.ChallengesDetailsFragment;
import com.obveria.challenges.presentation.ui.fragments.ChallengesMenuFragment;
import com.obveria.share.FragmentUtils;

public class Actions {

	public static void openDashboard(ChallengesMenuFragment fragment) {
		FragmentUtils.cleanFragments(fragment, true);
	}

	public static void openChallenge(ChallengesDetailsFragment fragment) {

		FragmentUtils.cleanFragments(fragment, true);
		FragmentUtils.cleanFragments(fragment, true);
		// Puts a new menu fragment tagged "challenges" in the container and names the back-stack
		// entry after the caller's tag.
		fragment.getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment, ChallengesMenuFragment.newInstance(), "challenges")
				.addToBackStack(fragment.getTag())
				.commit();
	}

	public static void openChallenge(ChallengesMenuFragment fragment, Challenge challenge) {

		// Only the challenge's id goes to the details fragment, and Back pops the entry named by
		// the menu fragment's tag.
		fragment.getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment, ChallengesDetailsFragment.newInstance(challenge.getId()), "challenge_details")
				.addToBackStack(fragment.getTag())
				.commit();
	}
}
