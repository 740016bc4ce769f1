/*
 * Contract between the sign-in choice screen and its presenter. The view forwards button clicks,
 * the Firebase push token, Facebook login results and activity results. The presenter answers
 * through View: it navigates, launches Google or Facebook sign-in, switches button labels between
 * loading and title, and reports errors.
 */
package com.obveria.login.presentation.presenters;

import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

/**
 * Presenter for the sign-in choice: e-mail login, registration, Google and Facebook.
 */
public interface LoginTutorialPresenter extends BasePresenter {

    void onLoginButtonClicked();

    void onRegisterButtonClicked();

    void onGoogleButtonClicked();

    void onFacebookButtonClicked();

    void onDialogGoogleButtonClicked();

    void onManuallyButtonClicked();

    /**
     * LoginTutorialActivity calls this only when its token task succeeds.
     */
    void onGetPushTokenFromFirebase(String token);

    void onFacebookLogin(LoginResult loginResult);

    /**
     * A null callbackManager marks a Google sign-in result.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, CallbackManager callbackManager);

    interface View extends BaseView {

        void loadVideo(Uri uri);

        void showLoginView();

        void showRegisterView();

        void showSplashScreen(boolean isRegister);

        void showGoogle();

        void showGoogleLoad();

        void showGoogleTitle();

        void showFacebook();

        void showFacebookLoad();

        void showFacebookTitle();

        /**
         * LoginTutorialActivity shows the fixed facebook_email_error text for this.
         */
        void showFacebookError();

        void showError(String message);

        /**
         * LoginTutorialActivity shows only errorMessage and ignores errorCode.
         */
        void showFirebaseError(String errorCode, String errorMessage);
    }
}
