/*
 * Declares the trainer fetch interactor; its callback has only a success method, which receives
 * the trainer list.
 */
package com.obveria.mycoach.domain.interactors;

import com.obveria.api.Coach;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetTrainersInteractor extends Interactor {

    interface Callback {
        void onGetTrainersSuccess(List<Coach> trainers);
    }
}
