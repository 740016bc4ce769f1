/*
 * Sends a finished workout's like, hard, calories and minutes values in one blocking request on
 * the executor's thread. It then posts success or the error message to the main thread. The reply
 * body is never read; success carries no data.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetWorkoutsRatingsInteractor;
import com.obveria.workouts.presentation.presenters.impl.WorkoutEndRunPresenterImp;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the like, energy, calories and minutes of a finished workout.
 */
public class GetWorkoutsRatingsInteractorImp extends AbstractInteractor implements GetWorkoutsRatingsInteractor {

    private static final String TAG = GetWorkoutsRatingsInteractorImp.class.getSimpleName();

    /**
     * Typed as the end-run presenter class rather than the Callback interface, so only that
     * presenter can receive the result.
     */
    private final WorkoutEndRunPresenterImp callback;
    private final Api api;
    private final int workoutId;
    private final int like;
    private final int hard;
    private final int calories;
    private final int minutes;

    private Call<ResponseBody> call;

    public GetWorkoutsRatingsInteractorImp(Executor executor, MainThread mainThread, WorkoutEndRunPresenterImp callback, Api api,
                                           int workoutId, int like, int hard, int calories, int minutes) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.workoutId = workoutId;
        this.like = like;
        this.hard = hard;
        this.calories = calories;
        this.minutes = minutes;
    }

    @Override
    public void run() {
        call = api.getWorkoutRatings(workoutId, like, hard, calories, minutes);
        try {
            Response<ResponseBody> response = call.execute();
            // 400 and 404 fall through to default, so every code other than 200 is handled alike.
            switch (response.code()) {
                case 200:
                    // The method reference binds callback when posted, and the success call gets
                    // no arguments.
                    mMainThread.post(callback::onGetWorkoutsRatingsSuccess);
                    break;
                case 400:
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // call was set before the try, so it is not null here; a cancelled call is only logged
            // and gets no callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    /**
     * Posts the error to the main thread, so the presenter never handles it on the worker thread.
     */
    private void notifyError(String message) {
        mMainThread.post(() -> callback.onGetWorkoutsRatingsError(message));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
