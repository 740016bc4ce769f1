package com.obveria.workouts.domain.interactors;

import com.obveria.api.Exercise;
import com.obveria.share.domain.interactors.base.Interactor;

/**
 * Asks the server for an alternative to one exercise (detail) of a session.
 */
public interface ChangeExerciseInteractor extends Interactor {

    interface Callback {

        void onChangeExerciseSuccess(Exercise exercise, int position);

        void onChangeExerciseError(String message);
    }
}
