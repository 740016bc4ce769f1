/*
 * Declares a task that loads the exercise library and reports either an error message or the
 * library's three lists through Callback.
 */
package com.obveria.workouts.domain.interactors;

import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetAllExercisesLibraryInteractor extends Interactor {

    interface Callback {

        void onGetExercisesLibraryError(String msg);

        void onGetExercisesLibrarySuccess(List<Tag> tagCategories, List<Tag> tags, List<LibraryExercises> libraryWorkouts);
    }

}
