/*
 * Declares the password-recovery interactor; RecoverPasswordInteractorImp runs it and
 * RecoveryPasswordActivity receives its success or error callback.
 */
package com.obveria.login.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface RecoverPasswordInteractor extends Interactor {

    interface Callback {

        void onRecoverPasswordSuccess();

        void onRecoverPasswordError(String message);
    }
}
