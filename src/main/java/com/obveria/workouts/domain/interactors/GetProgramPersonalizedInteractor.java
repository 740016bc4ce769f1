/*
 * Declares a task that loads one personalized program and reports either an error message or its
 * session, name, summary and exercises through Callback.
 */
package com.obveria.workouts.domain.interactors;

import com.obveria.api.Exercise;
import com.obveria.api.Summary;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetProgramPersonalizedInteractor extends Interactor {
    interface Callback {

        void onGetProgramPersonalizedError(String msg);

        void onGetProgramPersonalizedSuccess(int session, String name, Summary summary, List<Exercise> exerciseList);
    }
}
