/*
 * Contract for a challenge's ranking screen: the view receives the first three entries, the
 * remaining entries, the current user's id and a units label, and can open a share dialog.
 */
package com.obveria.challenges.presentation.presenters;

import com.obveria.api.Challenge;
import com.obveria.api.Custom;
import com.obveria.api.Leaderboard;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface RankingChallengePresenter extends BasePresenter {

    Custom getCustomization();

    void onShareActionClicked();

    interface View extends BaseView {
        void showRanking(List<Leaderboard> top3, List<Leaderboard> top10, int myUserId, String units);

        void showShareDialog(Challenge challenge);
    }
}
