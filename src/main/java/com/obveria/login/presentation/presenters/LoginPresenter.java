/*
 * Declares the contract between the email login screen and its presenter. The view forwards button
 * presses, back presses and the push token to the presenter, which answers through the nested View
 * methods for progress, errors and navigation.
 */
package com.obveria.login.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface LoginPresenter extends BasePresenter {

    void onLoginBtnClicked(String email, String password);

    void onRecoverPasswordButtonClicked();

    void onBackPressed();

    void onGetPushTokenFromFirebase(String token);


    interface View extends BaseView {

        void configureProgressBar();

        void showError(String error);

        void showFirebaseError(String errorCode, String errorMessage);

        void showRecoverPasswordView();

        void showLoginOrRegisterScreen();

        void hideSoftKeyboard();

        void goBack();

        void showSplashScreen(boolean isRegister);
    }
}
