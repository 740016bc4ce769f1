package com.obveria.workouts.domain.interactors;

import com.obveria.api.SportWorkoutsResponse;
import com.obveria.api.VirtualPtResponse;
import com.obveria.share.domain.interactors.base.Interactor;

/**
 * Loads the sport workouts and cycles, or the session of one sport workout.
 */
public interface GetSportWorkoutsInteractor extends Interactor {

    interface Callback {

        void onSportWorkoutsSuccess(SportWorkoutsResponse response);

        void onSportWorkoutSessionSuccess(VirtualPtResponse session);

        void onSportWorkoutsError(String error);
    }
}
