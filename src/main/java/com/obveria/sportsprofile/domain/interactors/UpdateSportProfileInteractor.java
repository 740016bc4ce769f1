package com.obveria.sportsprofile.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

/**
 * Interactor contract for saving the sport profile, reporting success or a failure message through
 * Callback.
 */
public interface UpdateSportProfileInteractor extends Interactor {

    interface Callback {
        void onUpdateProfileSuccess();

        void onUpdateProfileError(String message);
    }
}
