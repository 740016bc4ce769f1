/*
 * Contract for the entry screen: the presenter handles the profile button, the push token from
 * Firebase and activity results, and the View shows the code screen, a dashboard, a welcome view
 * or a message.
 */
package com.obveria.dashboard.presentation.presenters;

import android.content.Intent;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface MainPresenter extends BasePresenter {

    void onProfileButtonClicked();

    void onGetPushTokenFromFirebase(String pushToken);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface View extends BaseView {

        void showCodeView();

        void showPronokalDashboard(boolean invitation);

        void showMootivDashboard(boolean invitation);

        void showWelcomeView(String color, String logo, boolean pronokal);

        void showMessage(String message);
    }
}
