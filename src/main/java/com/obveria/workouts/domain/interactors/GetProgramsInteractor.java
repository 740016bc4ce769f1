/*
 * Declares a task that fetches the list of programs and reports either the programs or an error
 * message through Callback.
 */
package com.obveria.workouts.domain.interactors;

import com.obveria.api.Program;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetProgramsInteractor extends Interactor {
    interface Callback {

        void onErrorPrograms(String msg);

        void onProgramsSuccess(List<Program> programs);
    }
}
