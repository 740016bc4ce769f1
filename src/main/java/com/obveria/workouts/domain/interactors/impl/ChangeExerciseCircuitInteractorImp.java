/*
 * Asks the API for an alternative exercise to replace one detail of a workout and hands the result
 * to a circuit presenter. The constructor fixes the workout, detail and locale; run() builds the
 * Retrofit call and executes it synchronously, blocking its thread until a response or an
 * exception arrives. The call is kept in a field so cancel() can reach it while run() is blocked.
 * Results go through mMainThread.post, so the presenter is not called directly from the thread
 * that ran run().
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Exercise;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.ChangeExerciseInteractor;
import com.obveria.workouts.presentation.presenters.impl.CircuitPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeExerciseCircuitInteractorImp extends AbstractInteractor implements ChangeExerciseInteractor{

    private static final String TAG = ChangeExerciseCircuitInteractorImp.class.getSimpleName();

    private final CircuitPresenterImp callback;
    private final Api api;
    private final int workoutId;
    private final int detailId;
    private final String locale;
    /**
     * Assigned by run() and read by cancel(); it stays null until run() starts, which is why
     * cancel() checks for null.
     */
    private Call<Exercise> call;

    public ChangeExerciseCircuitInteractorImp(Executor executor, MainThread mainThread, CircuitPresenterImp callback, Api api, int workoutId, int detailId, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.workoutId = workoutId;
        this.detailId = detailId;
        this.locale = locale;
    }

    @Override
    public void run() {

        // Building the call inside run() gives each run a fresh Retrofit Call, since a Call can be
        // executed only once.
        call = api.changeAlternativeExercise(locale, workoutId, detailId);

        try {

            Response<Exercise> response = call.execute();

            int statusCode = response.code();

            // 200 posts the exercise. With any other status the presenter gets the
            // HTTP reason phrase, not a body.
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
                default:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Cancelling makes execute() throw IOException. isCanceled() tells a cancel apart from
            // a network failure. Only a network failure posts an error callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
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
        // Hands back the constructor's detailId together with the exercise from the 200 response
        // body.
        mMainThread.post(() -> callback.onChangeExerciseSuccess(exercise, detailId));
    }

    @Override
    public void cancel() {
        if (call != null) {
            // Has no effect before run() has created the call; a later run() still builds and
            // executes a new one.
            call.cancel();
        }
    }
}
