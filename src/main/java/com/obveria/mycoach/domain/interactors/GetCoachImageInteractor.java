/*
 * Declares the coach-image interactor; its single callback receives the result string and there is
 * no error callback.
 */
package com.obveria.mycoach.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface GetCoachImageInteractor extends Interactor {

    interface Callback {
        void onGetCoachImageSuccess(String data);
    }
}
