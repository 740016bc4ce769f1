/*
 * Runs one blocking rating request on the executor's thread and reports the result on the main
 * thread through the callback. The Retrofit call is kept in a field so that cancel can abort it
 * while it is in flight. A failure caused by that cancel is only logged, so the caller hears
 * nothing after cancelling.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.SendSurveyInteractor;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the rating of one attended class.
 */
public class SendSurveyInteractorImp extends AbstractInteractor implements SendSurveyInteractor {

    private static final String TAG = SendSurveyInteractorImp.class.getSimpleName();

    private final Api api;
    private final Callback callback;
    private final String locale;
    private final long activityId;
    private final int rating;
    /**
     * Assigned when run starts, so it stays null if cancel comes before run; in that case only
     * super.cancel takes effect.
     */
    private Call<ResponseBody> call;

    public SendSurveyInteractorImp(Executor threadExecutor, MainThread mainThread, Callback callback, Api api,
                                   String locale, long activityId, int rating) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
        this.activityId = activityId;
        this.rating = rating;
    }

    @Override
    public void run() {
        call = api.sendSurvey(locale, activityId, rating);
        try {
            Response<ResponseBody> response = call.execute();
            // Only exactly 200 counts as success; any other code, including other 2xx codes such
            // as 204, goes to the error callback with the status message.
            if (response.code() == 200) {
                mMainThread.post(callback::onSendSurveySuccess);
            } else {
                notifyError(response.message());
            }
        } catch (IOException e) {
            // Cancelling makes execute throw IOException, and this check keeps that deliberate
            // cancel from reaching onSendSurveyError.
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

    private void notifyError(String message) {
        // Posted to the main thread, so the callback can touch views directly.
        mMainThread.post(() -> callback.onSendSurveyError(message));
    }
}
