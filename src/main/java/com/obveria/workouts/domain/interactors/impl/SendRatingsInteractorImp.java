/*
 * Posts a session's rating in one blocking request on the executor's thread. It then posts the
 * server's Ratings, or the error message, to the main thread. Results go to the concrete
 * valoration presenter class rather than the Callback interface, so only that presenter can
 * receive them.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Ratings;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.SendRatingsInteractor;
import com.obveria.workouts.presentation.presenters.impl.VirtualPtValorationPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts the rating of a finished session and returns the server's ratings for it.
 */
public class SendRatingsInteractorImp extends AbstractInteractor implements SendRatingsInteractor {

    private static final String TAG = SendRatingsInteractorImp.class.getSimpleName();

    private final VirtualPtValorationPresenterImp callback;
    private final String locale;
    private final Api api;
    private final int session;
    private final int like;
    private final int hard;
    private final int personalizedTrainingId;
    /**
     * Forwarded to the API as given; no format is checked here.
     */
    private final String date;

    private Call<Ratings> call;

    public SendRatingsInteractorImp(Executor executor, MainThread mainThread, VirtualPtValorationPresenterImp callback, String locale, Api api,
                                    int session, int like, int hard, int personalizedTrainingId, String date) {
        super(executor, mainThread);
        this.callback = callback;
        this.locale = locale;
        this.api = api;
        this.session = session;
        this.like = like;
        this.hard = hard;
        this.personalizedTrainingId = personalizedTrainingId;
        this.date = date;
    }

    @Override
    public void run() {
        // The API takes hard before like, while the constructor takes like before hard.
        call = api.sendRatings(locale, session, hard, like, personalizedTrainingId, date);
        try {
            Response<Ratings> response = call.execute();
            // Only 200 carries the Ratings body; 400, 404 and every other code report the response
            // message.
            switch (response.code()) {
                case 200:
                    Ratings ratings = response.body();
                    // The body is read on the worker thread and handed to the main thread inside
                    // the lambda.
                    mMainThread.post(() -> callback.onRatingsSuccess(ratings));
                    break;
                case 400:
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // call was assigned before the try, so it is not null here; a cancelled call logs and
            // posts nothing.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    private void notifyError(String message) {
        mMainThread.post(() -> callback.onRatingsError(message));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
