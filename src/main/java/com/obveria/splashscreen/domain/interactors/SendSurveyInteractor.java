/*
 * Interactor for sending one class rating; its Callback reports either success or failure with a
 * message.
 */
package com.obveria.splashscreen.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface SendSurveyInteractor extends Interactor {

    interface Callback {

        void onSendSurveySuccess();

        void onSendSurveyError(String message);
    }
}
