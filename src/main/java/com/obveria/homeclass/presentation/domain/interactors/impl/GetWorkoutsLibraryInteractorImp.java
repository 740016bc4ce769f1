/*
 * Loads the workouts library for a locale with one blocking Retrofit call. It posts either the
 * list or an error message to a HomeClassMenuPresenterImp on the main thread. run() builds the
 * call from the Api, executes it synchronously and maps status 200 to success and every other code
 * to an error callback.
 */
package com.obveria.homeclass.presentation.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.WorkoutsLibrary;
import com.obveria.api.WorkoutsLibraryResponse;
import com.obveria.homeclass.presentation.domain.interactors.GetWorkoutsLibraryInteractor;
import com.obveria.homeclass.presentation.presenters.impl.HomeClassMenuPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetWorkoutsLibraryInteractorImp extends AbstractInteractor implements GetWorkoutsLibraryInteractor {

    private HomeClassMenuPresenterImp callback;
    private Api api;
    private String locale;
    private static final String TAG = GetWorkoutsLibraryInteractorImp.class.getSimpleName();

    public GetWorkoutsLibraryInteractorImp(Executor executor, MainThread mainThread, HomeClassMenuPresenterImp callback, Api api, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    /**
     * The error text is either the HTTP reason phrase or an exception message, and the exception
     * message can be null.
     */
    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetWorkoutsLibraryError(error));
    }

    private void postGetWorkoutsLibrarySuccess(List<WorkoutsLibrary> workoutsLibrarys) {
        mMainThread.post(() -> callback.onGetWorkoutsLibrarySuccess(workoutsLibrarys));
    }

    @Override
    public void run() {
        // The call is a local variable, so this interactor offers no way to abort it once it has
        // started.
        Call<WorkoutsLibraryResponse> call = api.getWorkoutsLibrary(locale);
        try {
            Response<WorkoutsLibraryResponse> response = call.execute();
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            // 200 is reported as success; any other code is reported as an error.
            switch (response.code()) {
                case 404:
                    notifyError(response.message());
                    break;
                case 200:
                    // Only IOException is caught, so an exception from a missing body here leaves
                    // run() without any callback being posted.
                    WorkoutsLibraryResponse resp = response.body();
                    postGetWorkoutsLibrarySuccess(resp.getLibraryWorkouts());
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Network failures are printed and reported to the callback.
            e.printStackTrace();
            notifyError(e.getMessage());
        }
    }
}
