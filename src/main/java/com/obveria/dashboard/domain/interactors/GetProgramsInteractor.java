/*
 * Interactor contract for loading programs. Its Callback receives either the program list or an
 * error message string.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Program;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetProgramsInteractor extends Interactor{

    interface Callback{
        void onProgramsSuccess(List<Program> programs);
        void onErrorPrograms(String error);
    }
}
