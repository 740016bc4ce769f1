package com.obveria.workouts.domain.interactors;

import com.obveria.api.VirtualPtResponse;
import com.obveria.share.domain.interactors.base.Interactor;

/**
 * Builds a virtual PT session on the server from the user's choices.
 */
public interface GetVirtualPtInteractor extends Interactor {

    interface Callback {

        void onVirtualPtSuccess(VirtualPtResponse virtualPtResponse);

        void onVirtualPtError(String error);
    }
}
