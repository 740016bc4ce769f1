/*
 * Declares an interactor that reports a token outcome as success or as an error carrying a
 * message.
 */
package com.obveria.login.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface AuthenticationInteractor extends Interactor {

    interface Callback {

        void onTokenSuccess();

        void onTokenError(String message);
    }
}
