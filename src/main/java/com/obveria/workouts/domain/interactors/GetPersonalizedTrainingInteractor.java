/*
 * Callback contract for loading the personalized plan: on success it receives the response headers
 * with the list of sessions, and on failure an error text.
 */
package com.obveria.workouts.domain.interactors;

import com.obveria.api.Headers;
import com.obveria.api.Personalized;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

/**
 * Loads the user's personalized training plan.
 */
public interface GetPersonalizedTrainingInteractor extends Interactor {

    interface Callback {

        void onPersonalizedSuccess(Headers headers, List<Personalized> personalized);

        void onErrorPersonalized(String error);
    }
}
