/*
 * Fetches the list of programs for a locale and delivers it to the training-menu presenter. run()
 * builds the Retrofit call, publishes it in a volatile field, and executes it synchronously. A 200
 * posts the body list, while any other status, or a transport failure that is not a cancellation,
 * posts a message to onErrorPrograms. cancel() may therefore arrive before, during or after
 * execute(), and each case ends without a success callback once the call is cancelled.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Program;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetProgramsInteractor;
import com.obveria.workouts.presentation.presenters.impl.TrainingMenuPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetProgramsInteractorImp extends AbstractInteractor implements GetProgramsInteractor {

    private static final String TAG = GetProgramsInteractorImp.class.getSimpleName();

    private final TrainingMenuPresenterImp callback;
    private final Api api;
    private final String locale;

    /**
     * volatile so a cancel() on another thread sees the call that run() assigned.
     */
    private volatile Call<List<Program>> call;

    public GetProgramsInteractorImp(Executor threadExecutor, MainThread mainThread, TrainingMenuPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    @Override
    public void run() {

        call = api.fetchPrograms(locale);
        // If isRunning() reports false once the call is built, the call is cancelled before
        // execute(), which then throws IOException and ends in the cancel branch of the catch
        // block, posting nothing.
        if (!isRunning()) {
            call.cancel();
        }

        try {

            Response<List<Program>> response = call.execute();

            int statusCode = response.code();

            // Error statuses forward the HTTP reason phrase.
            switch (statusCode){
                case 200:
                    Log.e(TAG, "onResponse: CODE 200: " + response.message());
                    // The list from the body is passed to the presenter exactly as Retrofit parsed
                    // it.
                    postGetSuccess(response.body());
                    break;
                case 400:
                    Log.e(TAG, "onResponse: Error: "+ response.message());
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "onResponse: ERROR: " + response.message());
                    notifyError(response.message());
                    break;
                default:
                    // Only this branch logs the numeric status, since the other cases already fix
                    // it.
                    Log.e(TAG, "onResponse: CODE " + statusCode + ": " + response.message());
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }

        }

    }


    @Override
    public void cancel() {
        // Base-class cancellation runs first; the call, if run() has already assigned it, is then
        // cancelled too.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Notify the calling class of any errors
     * @param msg
     */
    private void notifyError(final String msg) {

        mMainThread.post(() -> callback.onErrorPrograms(msg));

    }

    private void postGetSuccess(List<Program> programs) {
        mMainThread.post(() -> callback.onProgramsSuccess(programs));
    }
}
