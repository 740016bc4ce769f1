/*
 * Posts the push token to the API with a blocking execute on the worker thread. A 200 logs the
 * returned body at debug level; a 400 or 404 passes the reason phrase to notifyError, which writes
 * an error log line. Other status codes are recorded only by the debug line holding the code. An
 * IOException counts as a cancellation when the call reports isCanceled, and as an error
 * otherwise.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.login.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.login.presentation.presenters.imp.LoginTutorialPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the push token with platform "android" for the tutorial presenter. The outcome is only
 * logged.
 */
public class UpdatePushTokenInteractorImp extends AbstractInteractor implements UpdatePushTokenInteractor {

    private final static String TAG = UpdatePushTokenInteractorImp.class.getSimpleName();

    private final Api api;
    private final LoginTutorialPresenterImpl callback;
    private final String pushToken;
    private Call<ResponseBody> call;

    public UpdatePushTokenInteractorImp(Executor mThreadExecutor,
                                        MainThread mMainThread,
                                        Api api, LoginTutorialPresenterImpl callback,
                                        String pushToken) {
        super(mThreadExecutor, mMainThread);

        this.api = api;
        this.callback = callback;
        this.pushToken = pushToken;

    }

    private void notifyError(final String message) {
        // The screen may be gone by now, and the sign-in itself succeeded: a failed token update is
        // only logged.
        Log.e(TAG, "run: push token not updated: " + message);
    }


    @Override
    public void run() {
        // Each run builds a fresh call, and this field is what cancel aborts.
        call = api.updatePushToken(pushToken, "android");
        try {
            Response<ResponseBody> response = call.execute();
            // With no default case below, a code such as 500 leaves only this debug line.
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            int code = response.code();
            switch (code) {
                case 200:
                    // string() buffers the entire body and consumes it, so the body cannot be read
                    // a second time.
                    Log.d(TAG, "run: CODE 200: " + "RESPONSE: " + response.body().string());
                    break;
                case 400:
                    // Reason phrase of the status line, for example "Not Found" for 404.
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }

        } catch (final IOException exception) {
            // Cancelled calls throw IOException, so that case is only logged. Real failures reach
            // notifyError.
            if (call.isCanceled()) {
                // Request was cancelled
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(exception.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs before the current request, if any, is aborted.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
