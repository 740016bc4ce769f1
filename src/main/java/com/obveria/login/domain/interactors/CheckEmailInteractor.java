/*
 * Declares the e-mail check interactor, whose callback receives either success or an error
 * message.
 */
package com.obveria.login.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface CheckEmailInteractor extends Interactor {

    interface Callback {

        void onCheckEmailSuccess();

        void onCheckEmailError(String message);
    }
}
