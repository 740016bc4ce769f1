/*
 * Runs three blocking requests one after another on the executor's thread and checks all their
 * status codes. It then posts either one success carrying the three lists or one error to the main
 * thread. A run never posts both, and it never posts more than one error.
 */
package com.obveria.sportsprofile.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Material;
import com.obveria.api.MaterialsResponse;
import com.obveria.api.Objectives;
import com.obveria.api.ObjectivesResponse;
import com.obveria.api.PathologiesResponse;
import com.obveria.api.Pathology;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.sportsprofile.domain.interactors.GetSportProfileOptionsInteractor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Fetches the choices of the sport profile: objectives, pathologies and training materials.
 */
public class GetSportProfileOptionsInteractorImp extends AbstractInteractor implements GetSportProfileOptionsInteractor {

    private static final String TAG = GetSportProfileOptionsInteractorImp.class.getSimpleName();

    private final GetSportProfileOptionsInteractor.Callback callback;
    private final Api api;
    private final String locale;

    public GetSportProfileOptionsInteractorImp(Executor executor, MainThread mainThread,
                                               GetSportProfileOptionsInteractor.Callback callback, Api api, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    @Override
    public void run() {
        try {
            // All three requests finish before any status is checked, so even a failing first
            // request still waits for the other two.
            Response<ObjectivesResponse> objectives = api.getObjectives(locale).execute();
            Response<PathologiesResponse> pathologies = api.getPathologies(locale).execute();
            Response<MaterialsResponse> materials = api.getWorkoutMaterials(locale).execute();
            // Codes are checked in the order objectives, pathologies, materials, and the first one
            // that is not 200 is reported. For example, codes 200, 500 and 404 report the
            // pathologies response's message, and the materials response is ignored.
            for (Response<?> response : new Response<?>[]{objectives, pathologies, materials}) {
                if (response.code() != 200) {
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    mMainThread.post(() -> callback.onOptionsError(response.message()));
                    return;
                }
            }
            // A 200 response with no body gives null here, which is turned into an empty list
            // below.
            List<Objectives.Objective> objectiveList = objectives.body() == null ? null : objectives.body().getObjectives();
            List<Pathology> pathologyList = pathologies.body() == null ? null : pathologies.body().getPathologies();
            List<Material> materialList = materials.body() == null ? null : materials.body().getMaterials();
            // The callback never receives a null list; any missing list arrives empty.
            mMainThread.post(() -> callback.onOptionsSuccess(
                    objectiveList == null ? new ArrayList<>() : objectiveList,
                    pathologyList == null ? new ArrayList<>() : pathologyList,
                    materialList == null ? new ArrayList<>() : materialList));
        } catch (IOException e) {
            // A network failure in any of the three requests ends the run here with the
            // exception's message, and any responses already received are dropped.
            mMainThread.post(() -> callback.onOptionsError(e.getMessage()));
        }
    }
}
