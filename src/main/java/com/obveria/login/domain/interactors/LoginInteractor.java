/*
 * Declares the login interactor, whose callback receives success or an error message.
 */
package com.obveria.login.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface LoginInteractor extends Interactor {

    interface Callback {

        void onLoginSuccess();

        void onLoginError(String message);
    }
}
