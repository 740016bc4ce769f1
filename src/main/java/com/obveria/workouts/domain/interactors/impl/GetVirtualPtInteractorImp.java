/*
 * Sends the virtual PT choices in one blocking Retrofit request on the executor's thread, then
 * posts the built session or an error message to the main thread. cancel stops both the interactor
 * and the request in flight, and a failure caused by that cancel is only logged.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.VirtualPtResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetVirtualPtInteractor;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the virtual PT choices and returns the session the server built from them.
 */
public class GetVirtualPtInteractorImp extends AbstractInteractor implements GetVirtualPtInteractor {

    private static final String TAG = GetVirtualPtInteractorImp.class.getSimpleName();

    private final Callback callback;
    private final Api api;
    private final String locale;
    /**
     * These int fields, like materials, are passed to the API unchanged; this class checks no
     * ranges.
     */
    private final int todayIFeel;
    private final int trainingPlace;
    private final int workoutTime;
    private final int cardioEquipment;
    private final int cardioOutside;
    private final String materials;
    private final int extraCardioIncluded;

    private Call<VirtualPtResponse> call;

    public GetVirtualPtInteractorImp(Executor executor, MainThread mainThread, Callback callback, Api api, String locale,
                                     int todayIFeel, int trainingPlace, int workoutTime, int cardioEquipment, int cardioOutside,
                                     String materials, int extraCardioIncluded) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
        this.todayIFeel = todayIFeel;
        this.trainingPlace = trainingPlace;
        this.workoutTime = workoutTime;
        this.cardioEquipment = cardioEquipment;
        this.cardioOutside = cardioOutside;
        this.materials = materials;
        this.extraCardioIncluded = extraCardioIncluded;
    }

    @Override
    public void run() {
        // The seventh argument is always 0; materials and extraCardioIncluded follow it.
        call = api.getVirtualPt(locale, todayIFeel, trainingPlace, workoutTime, cardioEquipment, cardioOutside, 0, materials, extraCardioIncluded);
        try {
            Response<VirtualPtResponse> response = call.execute();
            // Any code other than 200 reports response.message() through the error callback.
            if (response.code() == 200) {
                VirtualPtResponse body = response.body();
                mMainThread.post(() -> callback.onVirtualPtSuccess(body));
            } else {
                notifyError(response.message());
            }
        } catch (IOException e) {
            // call was assigned before the try, so it is not null here; a cancelled call logs and
            // sends no callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    /**
     * Posted so the callback runs on the main thread rather than the executor's.
     */
    private void notifyError(String message) {
        mMainThread.post(() -> callback.onVirtualPtError(message));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
