/*
 * Contract for a background task that loads one Custom and reports it, or an error message, to its
 * Callback.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Custom;
import com.obveria.share.domain.interactors.base.Interactor;

public interface GetCustomInteractor extends Interactor {

    interface Callback {

        void onGetCustomSuccess(Custom custom);

        void onGetCustomError(String message);
    }
}
