/*
 * Drives one ranking tab, whose "type" fragment argument selects the week, month or total ranking.
 * Each resume shows a progress indicator and starts a background ranking fetch, which pause
 * cancels if it is still running. On success the ranking's user list goes to the fragment together
 * with the current profile id. A user placed below tenth first gets an extra row at the end, built
 * from the ranking's own user fields. Both callbacks hide the progress indicator, and both do
 * nothing once destroy has cleared the fragment.
 */
package com.obveria.social.presentation.presenters.impl;

import com.obveria.api.Api;
import com.obveria.api.ApiService;
import com.obveria.api.Custom;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.api.Ranking;
import com.obveria.api.RankingUser;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.social.domain.interactors.RankingInteractor;
import com.obveria.social.domain.interactors.impl.RankingInteractorImp;
import com.obveria.social.presentation.presenters.RankingPresenter;
import com.obveria.social.presentation.ui.fragments.RankingFragment;

import java.util.List;

public class RankingPresenterImp extends AbstractPresenter implements RankingPresenter, RankingInteractor.Callback {

    private static final String TAG = RankingPresenterImp.class.getSimpleName();
    private RankingFragment view;
    private RankingInteractor rankingInteractor;
    private int type;
    private Api api;
    private ProfileRepositoryImp profileRepositoryImp;
    private ThemeRepository themeRepository;

    public RankingPresenterImp(Executor executor,
                               MainThread mainThread,
                               Api api,
                               RankingFragment view,
                               ProfileRepositoryImp profileRepositoryImp, ThemeRepository themeRepository) {
        super(executor, mainThread);
        this.view = view;
        this.api = api;
        this.profileRepositoryImp = profileRepositoryImp;
        this.themeRepository = themeRepository;
        // getArguments must not be null here; if the key is missing, getInt returns 0, which
        // selects the weekly ranking.
        type = view.getArguments().getInt("type");
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // Either interactor callback hides the progress indicator again.
        view.showProgress();

        rankingInteractor = new RankingInteractorImp(
                mExecutor,
                mMainThread,
                this,
                new ApiService(new Authentication(view.getActivity())),
                type
        );
        rankingInteractor.execute();
    }

    @Override
    public void pause() {
        if (rankingInteractor != null && rankingInteractor.isRunning()) {
            rankingInteractor.cancel();
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onGetRankingSuccess(Ranking ranking) {
        if (view == null) {
            return;
        }
        // Users outside the top 10 are appended at the end of the list
        if (ranking.getUserPosition() > 10) {
            RankingUser rankingUser = new RankingUser();
            // The row's id comes from the stored profile, not from the ranking, and is narrowed
            // with intValue to fit the row's int field.
            rankingUser.setUserId(profileRepositoryImp.getProfile().getId().intValue());
            rankingUser.setUser(ranking.getUserName());
            rankingUser.setClub("mootiv");
            rankingUser.setFoto(ranking.getUserPhoto());
            rankingUser.setPosition(ranking.getUserPosition());
            rankingUser.setPoints(ranking.getUserPoints());
            // This changes the Ranking object's own list, so the appended row is part of the list
            // handed to the fragment below.
            ranking.getRankingUsers().add(rankingUser);
        }

        view.showRanking(ranking.getRankingUsers(), profileRepositoryImp.getProfile().getId().intValue());
        view.hideProgress();
    }


    @Override
    public void onGetRankingError(String message) {
        if (view == null) {
            return;
        }
        // An error only stops the progress indicator; the message is not shown.
        view.hideProgress();
    }

    /**
     * Moves the last row to the front when its user name matches user, ignoring case, changing the
     * list in place and returning it; for example, [A, B, me] with user "ME" becomes [me, A, B].
     */
    private List<RankingUser> filterRanking(List<RankingUser> rankingUsers, String user) {
        RankingUser ranking = rankingUsers.get(rankingUsers.size()-1);
        if (ranking == null) {
            return rankingUsers;
        }

        if (ranking.getUser().toLowerCase().equalsIgnoreCase(user.toLowerCase())) {
            rankingUsers.remove(ranking);
            rankingUsers.add(0, ranking);
        }

        return rankingUsers;
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }
}
