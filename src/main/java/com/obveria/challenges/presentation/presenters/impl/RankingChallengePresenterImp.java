/*
 * Builds the ranking screen for one challenge, read from the fragment's "challenge" argument. On
 * resume, when the user's position is 0 or above 10, it makes a Leaderboard entry for the current
 * profile. It appends that entry to the challenge's leaderboard only if no entry with the same
 * user id is there yet, and then saves the list to the challenges repository. Next it picks a unit
 * label from the goal type. It passes the repository's top-3 and top-10 rankings, the profile id
 * and the unit to the view.
 */
package com.obveria.challenges.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.api.Leaderboard;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.challenges.interactors.ChallengesRepository;
import com.obveria.challenges.presentation.presenters.RankingChallengePresenter;
import com.obveria.challenges.presentation.ui.fragments.RankingChallengeFragment;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

public class RankingChallengePresenterImp extends AbstractPresenter implements RankingChallengePresenter{

    private static final String TAG =  RankingChallengePresenterImp.class.getSimpleName();

    private RankingChallengeFragment view;
    private Challenge challenge;
    private Api api;
    private ProfileRepositoryImp profileRepositoryImp;
    private ChallengesRepository challengesRepository;
    private ThemeRepository themeRepository;

    public RankingChallengePresenterImp(Executor executor, MainThread mainThread, Api api, RankingChallengeFragment view
            , ProfileRepositoryImp profileRepositoryImp, ThemeRepository themeRepository, ChallengesRepository challengesRepository) {
        super(executor, mainThread);

        this.view = view;
        this.api = api;
        this.profileRepositoryImp = profileRepositoryImp;
        this.challengesRepository = challengesRepository;
        this.themeRepository = themeRepository;
        this.challenge =  (Challenge) view.getArguments().getSerializable("challenge");
    }

    /**
     * Returns true when any leaderboard entry has the same user id as the given entry. Returns
     * false when the challenge or its leaderboard list is null, or when the list is empty.
     */
    private boolean exitUserInRanking(Leaderboard userLeaderboard) {
        if (this.challenge != null && this.challenge.getLeaderboards() != null) {
            for (int x = 0; x < this.challenge.getLeaderboards().size(); x++) {
                if (userLeaderboard.getUserID() == this.challenge.getLeaderboards().get(x).getUserID()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        this.view.showProgress();

        // Positions 1 to 10 skip this block. A position of 0 or anything above 10, such as 14,
        // builds an entry for the user so the user still appears.
        if (challenge.getUserPosition() > 10 || challenge.getUserPosition() == 0) {
            Leaderboard userLeaderboard = new Leaderboard();
            userLeaderboard.setUserID(profileRepositoryImp.getProfile().getId().intValue());
            // The name is the first name, a space, one character of the last name, and a period.
            // Both parts first pass through Utils.capFirstLetter. That result for the last name is
            // cut to its first character when it is longer than one; an empty or one-character
            // result is used whole.
            userLeaderboard.setName(String.format("%s %s.", Utils.capFirstLetter(profileRepositoryImp.getProfile().getName()), Utils.capFirstLetter(profileRepositoryImp.getProfile().getLastName()).length() > 1 ? Utils.capFirstLetter(profileRepositoryImp.getProfile().getLastName()).substring(0, 1) : Utils.capFirstLetter(profileRepositoryImp.getProfile().getLastName())));
            userLeaderboard.setPhoto(profileRepositoryImp.getProfile().getPhoto());
            userLeaderboard.setPosition(challenge.getUserPosition());
            userLeaderboard.setScore(challenge.getUserPoints());

            // The id check stops a second entry for the same user being added on a later resume,
            // because the appended entry stays in the same challenge object's list.
            if (challenge.getLeaderboards() != null && !exitUserInRanking(userLeaderboard)) {
                challenge.getLeaderboards().add(userLeaderboard);
                // The list is saved only when an entry was added; otherwise the repository keeps
                // the ranking that was stored before.
                challengesRepository.saveRanking(challenge.getLeaderboards());
            }
        }

        String unit;

        // toLowerCase makes the match ignore case, so getGoalType must not be null; any type not
        // listed gets an empty unit.
        switch (challenge.getGoalType().toLowerCase()) {
            case "duration":
                unit = "min";
                break;
            case "points":
                unit = "Km";
                break;
            case "distance":
                unit = "Km";
                break;
            case "calories":
                unit = "cal";
                break;
            case "steps":
                unit = "pasos";
                break;
            default:
                unit = "";
                break;
        }

        // Top-3 and top-10 are read from the repository, so they reflect whatever was last passed
        // to saveRanking.
        this.view.showRanking(challengesRepository.filterRankingTop3(), challengesRepository.filterRankingTop10(), profileRepositoryImp.getProfile().getId().intValue(), unit);
        this.view.hideProgress();
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        this.view = null;
    }

    @Override
    public void onShareActionClicked() {
        this.view.showShareDialog(challenge);
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
