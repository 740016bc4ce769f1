/*
 * Background task contract whose success callback carries no data, while its failure callback
 * carries a message.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface GetProfileInteractor extends Interactor {

    interface Callback {
        void onProfileSucces();
        void onErrorProfile(String message);
    }
}
