/*
 * Interactor that reports back through Callback, with the workouts library list on success or an
 * error message.
 */
package com.obveria.homeclass.presentation.domain.interactors;

import com.obveria.api.WorkoutsLibrary;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetWorkoutsLibraryInteractor extends Interactor {
    interface Callback {
        void onGetWorkoutsLibrarySuccess(List<WorkoutsLibrary> workoutsLibraries);
        void onGetWorkoutsLibraryError(String error);
    }
}
