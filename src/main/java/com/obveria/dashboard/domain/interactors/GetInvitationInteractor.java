/*
 * Contract for a background task that loads an Invite and reports it, or an error message, to its
 * Callback.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Invite;
import com.obveria.share.domain.interactors.base.Interactor;

public interface GetInvitationInteractor extends Interactor {

    interface Callback {
        void onGetInvitationsSucces(Invite invite);
        void onErrorGetInvitations(String message);
    }
}
