/*
 * Profile-change use case whose Callback receives either the resulting Profile on success or an
 * error message string.
 */
package com.obveria.personalprofile.domain.interactors;

import com.obveria.api.Profile;
import com.obveria.share.domain.interactors.base.Interactor;

public interface ChangeProfileInteractor extends Interactor {

    interface Callback {
        void onProfileChangeSuccess(Profile profile);
        void onProfileChangeError(String error);
    }
}
