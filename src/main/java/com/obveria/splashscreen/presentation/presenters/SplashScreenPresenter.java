package com.obveria.splashscreen.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Contract between the splash presenter and its screen: the four places the presenter can send the
 * user to, on top of BaseView.
 */
public interface SplashScreenPresenter extends BasePresenter {

    interface View extends BaseView {

        void showLoginOrRegister();

        /**
         * The link is the launching intent's data string, which is passed on when there is no
         * sign-in.
         */
        void showLoginAndRegister(String link);

        void showUnratedActivities();

        void showDashboard(boolean isFromRegister);
    }
}
