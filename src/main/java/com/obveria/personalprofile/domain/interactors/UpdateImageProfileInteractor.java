/*
 * Profile-image update use case whose Callback reports success with no data, or failure with an
 * error message.
 */
package com.obveria.personalprofile.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface UpdateImageProfileInteractor extends Interactor {

    interface Callback {
        void onUpdateImageProfileSuccess();
        void onUpdateImageProfileError(String error);
    }
}
