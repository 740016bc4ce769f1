/*
 * Contract for the invitation send task: its Callback gets a bare success signal or an error
 * message.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface SendInvitationInteractor extends Interactor {

    interface Callback {

        void onInvitationSuccess();

        void onErrorInvitation(String message);
    }
}
