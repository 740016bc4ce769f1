/*
 * A presenter contract for a ranking list. It supplies the colour customization and pushes the
 * ranked users to the view together with the current user's id, which marks that user's row.
 */
package com.obveria.social.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.api.RankingUser;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface RankingPresenter extends BasePresenter {

    Custom getCustomization();

    interface View extends BaseView {
        void showRanking(List<RankingUser> rankingUsers, int myUserId);
    }
}
