/*
 * Requests an alternative exercise for one detail of a workout and delivers it to the GUI training
 * presenter. All inputs are fixed in the constructor, and run() executes the Retrofit call
 * synchronously, so its thread waits for the server. The call is stored in a field, letting
 * cancel() interrupt a request that run() is waiting on. Both outcomes are handed to the presenter
 * through mMainThread.post rather than called from the worker.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Exercise;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.ChangeExerciseInteractor;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtTrainGuiPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeExerciseInteractorGuiImp extends AbstractInteractor implements ChangeExerciseInteractor{
    private static final String TAG = ChangeExerciseInteractorGuiImp.class.getSimpleName();

    private final VirtualPtTrainGuiPresenterImp callback;
    private final Api api;
    private final int workoutId;
    private final int detailId;
    private final String locale;
    /**
     * Null until run() builds the call; cancel() relies on this field to reach the request in
     * flight.
     */
    private Call<Exercise> call;

    public ChangeExerciseInteractorGuiImp(Executor executor, MainThread mainThread, VirtualPtTrainGuiPresenterImp callback, Api api, int workoutId, int detailId, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.workoutId = workoutId;
        this.detailId = detailId;
        this.locale = locale;
    }

    @Override
    public void run() {

        // A Retrofit Call can be executed only once, so a new one is created on every run().
        call = api.changeAlternativeExercise(locale, workoutId, detailId);

        try {

            Response<Exercise> response = call.execute();

            int statusCode = response.code();

            // 200 produces a success callback; every other status produces an error callback. Errors pass the HTTP reason phrase.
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
            // A cancelled call also ends up here. Only a call that was not cancelled notifies the callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
            // The stack trace is printed in both branches, so a cancelled call also shows up in
            // the log output.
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
        // Passes back the detailId given to the constructor alongside the exercise parsed from the
        // body.
        mMainThread.post(() -> callback.onChangeExerciseSuccess(exercise, detailId));
    }

    @Override
    public void cancel() {
        if (call != null) {
            // Called before run() has assigned the call, this does nothing, and the later run()
            // still sends its request.
            call.cancel();
        }
    }
}
