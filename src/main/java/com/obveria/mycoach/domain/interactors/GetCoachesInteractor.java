/*
 * Declares the coach fetch interactor; its callback receives the chat users found or an error
 * message.
 */
package com.obveria.mycoach.domain.interactors;

import com.cometchat.pro.models.User;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetCoachesInteractor extends Interactor {

    interface Callback {
        void onGetCoachesSuccess(List<User> coaches);
        void onGetCoachesError(String error);
    }
}
