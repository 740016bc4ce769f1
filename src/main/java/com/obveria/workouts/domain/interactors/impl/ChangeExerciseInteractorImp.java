/*
 * Fetches a replacement exercise for one detail of a workout and reports it to the training
 * presenter. run() creates the Retrofit call from the constructor's locale, workout and detail ids
 * and executes it synchronously. A 200 posts the exercise; any other status, or a transport
 * failure that is not a cancellation, posts a message to onChangeExerciseError. The call lives in
 * a field so cancel() can stop a request while run() is still blocked in execute().
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Exercise;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.ChangeExerciseInteractor;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtTrainPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeExerciseInteractorImp extends AbstractInteractor implements ChangeExerciseInteractor {
    private static final String TAG = ChangeExerciseInteractorImp.class.getSimpleName();

    private final VirtualPtTrainPresenterImp callback;
    private final Api api;
    private final int workoutId;
    private final int detailId;
    private final String locale;
    /**
     * Written by run() and read by cancel(), which may run while execute() is still waiting.
     */
    private Call<Exercise> call;

    public ChangeExerciseInteractorImp(Executor executor, MainThread mainThread, VirtualPtTrainPresenterImp callback, Api api, int workoutId, int detailId, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.workoutId = workoutId;
        this.detailId = detailId;
        this.locale = locale;
    }

    @Override
    public void run() {

        // Each run gets its own Call because a Retrofit Call cannot be executed twice.
        call = api.changeAlternativeExercise(locale, workoutId, detailId);

        try {

            Response<Exercise> response = call.execute();

            int statusCode = response.code();

            // 400, 404 and 500 all pass the HTTP reason phrase to onChangeExerciseError. Any other
            // status does the same.
            switch (statusCode) {
                case 200:
                    postChangeExerciseSuccess(response.body());
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
                case 500:
                default:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // OkHttp throws IOException on cancel. This branch only logs that case. Any other
            // failure is posted as an error.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
            // Printed for cancellations as well as failures, so the log shows a trace even when
            // the presenter is not told.
            e.printStackTrace();

        }

    }

    /**
     * Notify the calling class of any errors
     * @param errorMessage
     */
    private void notifyError(final String errorMessage) {

        mMainThread.post(() -> callback.onChangeExerciseError(errorMessage));

    }

    private void postChangeExerciseSuccess(Exercise exercise) {
        Log.d(TAG, "postRatingsSuccess: ");
        // The detailId from the constructor travels back with the exercise to
        // onChangeExerciseSuccess.
        mMainThread.post(() -> callback.onChangeExerciseSuccess(exercise, detailId));
    }

    @Override
    public void cancel() {
        if (call != null) {
            // Before run() has built the call the field is null and nothing is cancelled.
            call.cancel();
        }
    }

}
