/*
 * Fetches workout materials for a locale on a worker thread and passes the list from the response
 * body to the splash-screen presenter on the main thread. run builds and stores the request, then
 * executes it synchronously. It posts onGetWorkoutMaterialsSuccess for status 200, or
 * onGetWorkoutMaterialsError with the HTTP status message otherwise. cancel aborts the stored
 * request, and run detects the resulting IOException through isCanceled and only logs it.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Material;
import com.obveria.api.MaterialsResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetWorkoutMaterialsInteractor;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetWorkoutMaterialsInteractorImp extends AbstractInteractor implements GetWorkoutMaterialsInteractor {
    private static final String TAG = GetWorkoutMaterialsInteractorImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    /**
     * run sets this; cancel reads it, possibly from another thread, and so does the catch block.
     */
    private Call<MaterialsResponse> call;
    /**
     * The locale is the only argument of the request and picks the language of the materials.
     */
    private String locale;

    public GetWorkoutMaterialsInteractorImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    private void notifyError(final String error) {
        // The error text reaches the presenter on the main thread.
        mMainThread.post(() -> callback.onGetWorkoutMaterialsError(error));
    }

    private void postGetWorkoutMaterialsSuccess(final List<Material> materials) {
        mMainThread.post(() -> callback.onGetWorkoutMaterialsSuccess(materials));
    }

    @Override
    public void run() {
        // The call is stored before execute blocks, so a concurrent cancel can abort it.
        call = api.getWorkoutMaterials(locale);
        try {
            Response<MaterialsResponse> response = call.execute();
            // 200 posts the materials; any other status posts an error.
            switch (response.code()) {
                case 200:
                    MaterialsResponse materialsResponse = response.body();
                    // The list is forwarded as received, without mapping.
                    List<Material> materials = materialsResponse.getMaterials();
                    postGetWorkoutMaterialsSuccess(materials);
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancellation arrives as IOException and is only logged. Other I/O failures print a
            // stack trace and call onGetWorkoutMaterialsError.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                e.printStackTrace();
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // Until run has stored a call, cancel does nothing.
        if (call != null) call.cancel();
    }
}
