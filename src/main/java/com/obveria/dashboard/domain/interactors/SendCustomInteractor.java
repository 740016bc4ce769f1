/*
 * Contract for the send task: its Callback gets a bare success signal or an error message.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface SendCustomInteractor extends Interactor {

    interface Callback {

        void onSendCustomSuccess();

        void onSendCustomError(String message);
    }
}
