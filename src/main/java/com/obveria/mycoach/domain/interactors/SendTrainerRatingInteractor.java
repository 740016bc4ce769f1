/*
 * Declares the rating interactor; success echoes the rating that was sent, and an error carries a
 * message.
 */
package com.obveria.mycoach.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface SendTrainerRatingInteractor extends Interactor {

    interface Callback {
        void onTrainerRatingSuccess(int rating);
        void onTrainerRatingError(String message);
    }
}
