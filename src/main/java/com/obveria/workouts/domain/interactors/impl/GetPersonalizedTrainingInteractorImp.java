/*
 * Fetches the personalized trainings for a locale and hands their headers and workouts to the
 * training-menu presenter. run() executes the Retrofit call synchronously; a 200 unpacks headers
 * and workouts from the body. Every other status, and any transport failure that is not a
 * cancellation, becomes a message for onErrorPersonalized. The call is held in a field so cancel()
 * can abort a request that run() is blocked on, after the base class's own cancellation.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Headers;
import com.obveria.api.Personalized;
import com.obveria.api.PersonalizedResponse;
import com.obveria.api.ProfileRepository;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetPersonalizedTrainingInteractor;
import com.obveria.workouts.presentation.presenters.impl.TrainingMenuPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetPersonalizedTrainingInteractorImp extends AbstractInteractor implements GetPersonalizedTrainingInteractor {

    private static final String TAG = GetPersonalizedTrainingInteractorImp.class.getSimpleName();

    private final TrainingMenuPresenterImp callback;
    private final Api api;
    private final ProfileRepository repository;
    private final String locale;

    /**
     * Assigned in run() and read by cancel(); null until the first run().
     */
    private Call<PersonalizedResponse> call;

    public GetPersonalizedTrainingInteractorImp(Executor threadExecutor, MainThread mainThread, TrainingMenuPresenterImp callback,
                                                Api api, ProfileRepository repository, String locale) {

        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.repository = repository;
        this.locale = locale;
    }

    @Override
    public void run() {

        // A fresh call is built per run because a Retrofit Call can be executed only once.
        call = api.getPersonalizedTrainings(locale);

        try {

            Response<PersonalizedResponse> response = call.execute();

            int statusCode = response.code();

            switch (statusCode){
                case 200:
                    Log.e(TAG, "onResponse: CODE 200: " + response.message());
                    // Both values come from one body and reach the presenter in a single callback.
                    postGetPersonalizedTrainingSuccess(response.body().getHeaders(), response.body().getWorkouts());
                    break;
                case 400:
                    Log.e(TAG, "onResponse: No personalized training assigned: " + response.message());
                    // A 400 is the only status that sends a fixed message instead of the server's
                    // reason phrase, so the presenter sees this text whatever the server said.
                    notifyError("No personalized training assigned to the user");
                    break;
                case 404:
                    Log.e(TAG, "onResponse: ERROR: " + response.message());
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "onResponse: ERROR: " + response.message());
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // execute() throws here both on cancel and on failure; a cancel posts nothing, and
            // unlike the status branches nothing is logged for a real failure beyond the error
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
        // The base class's cancel() runs first, then the in-flight HTTP call, if run() has created
        // one, is cancelled.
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

        mMainThread.post(() -> callback.onErrorPersonalized(msg));

    }

    private void postGetPersonalizedTrainingSuccess(Headers headers, List<Personalized> workouts) {
        // Both values are captured now and passed unchanged when mMainThread runs the lambda.
        mMainThread.post(() -> callback.onPersonalizedSuccess(headers, workouts));
    }
}
