/*
 * Asks the API to check one workout for a locale and tells a sport-workouts presenter whether the
 * check passed. run() executes the call synchronously and never reads the response body. A 200
 * posts the workout id to onCheckSuccess, while 400, 404 and transport failures that are not
 * cancellations post a message to onCheckError. The call is kept in a field so cancel() can stop
 * it while run() is blocked.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.CheckSportWorkoutInteractor;
import com.obveria.workouts.presentation.presenters.impl.SportWorkoutsPresenterImpl;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CheckSportWorkoutInteractorImp extends AbstractInteractor implements CheckSportWorkoutInteractor {
    private static final String TAG = CheckSportWorkoutInteractorImp.class.getSimpleName();

    private final SportWorkoutsPresenterImpl callback;
    private final Api api;
    private int workoutId;
    private String locale;

    private Call<ResponseBody> call;

    public CheckSportWorkoutInteractorImp(Executor executor, MainThread mainThread, SportWorkoutsPresenterImpl callback, Api api, int workoutId, String locale) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.workoutId = workoutId;
        this.locale = locale;
    }

    @Override
    public void run() {

        call = api.checkWorkout(locale, workoutId);

        try {

            Response response = call.execute();

            int statusCode = response.code();

            // Only 200, 400 and 404 are handled; any other status leaves the switch without
            // posting, so neither onCheckSuccess nor onCheckError is called.
            switch (statusCode) {
                case 200:
                    postSuccess();
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Reached both on cancel and on network failure. Only a network failure is reported to the presenter.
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
     * @param msg
     */
    private void notifyError(final String msg) {

        mMainThread.post(() -> callback.onCheckError(msg));

    }

    private void postSuccess() {
        // Reports the workout id given to the constructor, because the 200 response body is not
        // read.
        mMainThread.post(() -> callback.onCheckSuccess(workoutId));
    }

    @Override
    public void cancel() {
        if (call != null) {
            // Null until run() has built the call, so cancelling earlier does nothing.
            call.cancel();
        }
    }

}
