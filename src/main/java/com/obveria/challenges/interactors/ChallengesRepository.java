/*
 * Contract for storing challenge lists, a challenge mode and a leaderboard ranking, reading
 * filtered views of them, and clearing everything stored.
 */
package com.obveria.challenges.interactors;

import com.obveria.api.Challenge;
import com.obveria.api.Leaderboard;

import java.util.List;

public interface ChallengesRepository {

	void saveChallenges(List<Challenge> challenges);

	void saveModeChallenge(String mode);

	List<Challenge> filterMyChallenges();

	List<Challenge> getAllChallenges();

	void saveRanking(List<Leaderboard> ranking);

	List<Leaderboard> filterRankingTop3();

	List<Leaderboard> filterRankingTop10();

	void clean();
}
