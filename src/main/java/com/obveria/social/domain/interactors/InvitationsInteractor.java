/*
 * A contract for fetching the user's invitation data. Results come back through Callback: an
 * Invite on success, a message on failure.
 */
package com.obveria.social.domain.interactors;

import com.obveria.api.Invite;
import com.obveria.share.domain.interactors.base.Interactor;

public interface InvitationsInteractor extends Interactor {

    interface Callback {
        void onGetInvitationsSuccess(Invite invite);

        void onGetInvitationsError(String message);
    }
}
