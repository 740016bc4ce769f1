/*
 * A presenter contract for the social menu. It takes taps on the invitations and ranking options
 * and back presses. It asks the view to open either option or to hand over its tutorial bubble
 * helper.
 */
package com.obveria.social.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;
import com.obveria.social.presentation.ui.customs.SocialMenuBubbleTutorial;

public interface SocialMenuPresenter extends BasePresenter {

    void onInvitationsOptionButtonClicked();

    void onRankingButtonClicked();

    /**
     * False while a tutorial bubble is on screen.
     */
    boolean onBackButtonClicked();

    interface View extends BaseView {
        void showInvitationsOptionView();

        void showRankingMenuView();

        SocialMenuBubbleTutorial getSocialMenuTutorialBubble();
    }
}
