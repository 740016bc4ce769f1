/*
 * Sends one coach rating to the API on the worker thread and posts the result on the main thread.
 * Status 200 posts success with the same rating; any other status posts the response message. A
 * network failure posts the exception message unless the call was cancelled.
 */
package com.obveria.mycoach.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.mycoach.domain.interactors.SendTrainerRatingInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class SendTrainerRatingImp extends AbstractInteractor implements SendTrainerRatingInteractor {

    private static final String TAG = SendTrainerRatingImp.class.getSimpleName();
    private final SendTrainerRatingInteractor.Callback callback;
    private final Api api;
    private final long idCoach;
    private final int rating;
    private Call<ResponseBody> call;

    public SendTrainerRatingImp(Executor executor, MainThread mainThread, SendTrainerRatingInteractor.Callback callback,
                                Api api, long idCoach, int rating) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.idCoach = idCoach;
        this.rating = rating;
    }

    @Override
    public void run() {
        // The coach id is narrowed to int, so ids above Integer.MAX_VALUE wrap; for example,
        // 2147483648L becomes -2147483648.
        call = api.sendTrainerRating((int) idCoach, rating);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.code() == 200) {
                // Success hands back the rating that was sent, not a value read from the response.
                mMainThread.post(() -> callback.onTrainerRatingSuccess(rating));
            } else {
                notifyError(response.message());
            }
        } catch (IOException e) {
            // A cancel() during execute() makes it throw, and that case is only logged.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) call.cancel();
    }

    /**
     * Neither path in run() checks isRunning(), so a response that arrives after cancel() is still
     * reported here.
     */
    private void notifyError(String message) {
        mMainThread.post(() -> callback.onTrainerRatingError(message));
    }
}
