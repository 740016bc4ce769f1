/*
 * Contract between the password screen and its presenter: the view hands over the three typed
 * passwords and can return to the profile editor, and the presenter handles the submit click.
 */
package com.obveria.personalprofile.presentation.presenters;

import com.obveria.share.presentation.presenters.base.BasePresenter;

public interface CustomizePasswordPresenter extends BasePresenter {

    interface View {
        String getInputCurrentPassword();
        String getInputPassword();
        String getInputPasswordRepeat();
        void showProfileEditorView();
    }

    void onChangePasswordButtonClicked();
}
