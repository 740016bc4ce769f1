package com.obveria.workouts.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

/**
 * Marks a sport workout as started on the server.
 */
public interface CheckSportWorkoutInteractor extends Interactor {

    interface Callback {

        void onCheckSuccess(int workoutId);

        void onCheckError(String msg);
    }
}
