/*
 * Contract for the coach menu and its contact and personalized-program cards. The presenter locks
 * or unlocks the cards, shows the badge count and errors through View, and handles card clicks and
 * Back.
 */
package com.obveria.mycoach.presentation.presenters;

import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface MyCoachMenuPresenter extends BasePresenter {

    interface View extends BaseView {
        void showContactView();
        void showMyProgramView();
        void showPersonalizedError();
        void showTrainerError();
        void unlockedContact();
        void lockedContact();
        void showPurchaserError(String message);
        void unlockedMyProgram();
        void lockedMyProgram();
        void showNotification(int countNotifications);
        void showCardChat(boolean isVisible);
        void goBack();
    }

    void onContactOptionClicked();
    void onMyProgramClicked();
    /**
     * MyCoachMenuPresenterImp returns false while its bubble tutorial is on screen and true
     * otherwise.
     */
    boolean onBackButtonClicked();
    Custom getCustomization();
}
