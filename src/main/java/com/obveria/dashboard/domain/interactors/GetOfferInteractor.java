/*
 * Background task contract that loads a list of Offer and reports it, or an error string, to its
 * Callback.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Offer;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetOfferInteractor extends Interactor {

    interface Callback {
        void onOfferSucces(List<Offer> offers);
        void onErrorOffer(String error);
    }
}
