/*
 * Declares the registration screen contract. Unlike the login contract, the click handler takes no
 * arguments: the presenter pulls name, surname, email and both password entries through the View
 * getters, and reports errors and navigation back through View.
 */
package com.obveria.login.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

public interface RegisterPresenter extends BasePresenter {

    void onRegisterButtonClicked();

    void onLoginBtnClicked();

    void onBackPressed();


    interface View extends BaseView {

        String getName();

        String getSurname();

        String getEmail();

        String getPassword();

        String getRepeatPassword();

        void configureProgressBar();

        void showError(String error);

        void showFirebaseError(String errorCode, String errorMessage);

        void showLoginView();

        void showRegisterView();

        void showLoginOrRegisterScreen();

        void hideSoftKeyboard();

        void goBack();
    }
}
