/*
 * Loads the personalized program for one workout and locale and passes its session, name, summary
 * and exercises to the program-level presenter. run() executes the Retrofit call synchronously and
 * logs each known error status before reporting it. The response object is split into four
 * arguments only inside the posted lambda in postSuccess. Errors of any kind reach
 * onGetProgramPersonalizedError, except a cancelled call, which is only logged; cancel() also runs
 * the base class's cancellation.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.VirtualPtResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetProgramPersonalizedInteractor;
import com.obveria.workouts.presentation.presenters.impl.ProgramsLevelPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetProgramPersonalizedInteractorImp extends AbstractInteractor implements GetProgramPersonalizedInteractor {

    private static final String TAG = GetProgramPersonalizedInteractorImp.class.getSimpleName();

    private final Api api;
    private final ProgramsLevelPresenterImp callback;
    private final String locale;
    private final int workoutId;

    /**
     * Kept so cancel() can abort the request that run() is waiting on; null before run().
     */
    private Call<VirtualPtResponse> call;

    public GetProgramPersonalizedInteractorImp(Executor threadExecutor, MainThread mainThread,
                                               Api api, ProgramsLevelPresenterImp callback, String locale, int workoutId) {

        super(threadExecutor, mainThread);
        this.api = api;
        this.callback = callback;
        this.locale = locale;
        this.workoutId = workoutId;
    }

    @Override
    public void run() {

        // This overload takes the workout id as well as the locale, so the server returns the
        // program for that one workout.
        call = api.getPersonalizedTrainings(locale, workoutId);

        try {

            Response<VirtualPtResponse> response = call.execute();

            int statusCode = response.code();

            // 400, 404 and 500 forward the HTTP reason phrase. The default branch covers every
            // other status, including other 2xx codes, and forwards it too.
            switch (statusCode) {
                case 200:
                    // Concatenating the body calls its toString(), so the log line shows whatever
                    // that method produces.
                    Log.d(TAG, "run: CODE 200: RESPONSE: " + response.body());
                    postSuccess(response.body());
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                case 500:
                    Log.e(TAG, "run: ERROR CODE 500");
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // execute() throws IOException both when the call is cancelled and when the request
            // fails; isCanceled() separates the two so only a real failure produces an error
            // callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }

        }

    }


    @Override
    public void cancel() {
        // Base-class cancellation happens first; the HTTP call is cancelled only if run() has
        // already assigned it.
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

        mMainThread.post(() -> callback.onGetProgramPersonalizedError(msg));

    }

    private void postSuccess(VirtualPtResponse virtualPtResponse) {
        // The getters run inside the posted lambda, so the fields are read when mMainThread runs
        // it, not on the thread that executed run().
        mMainThread.post(() -> callback.onGetProgramPersonalizedSuccess(virtualPtResponse.getSesion(), virtualPtResponse.getName(), virtualPtResponse.getSummary(), virtualPtResponse.getExercises()));
    }
}
