/*
 * Sends the device push token to the API synchronously on the worker thread. run builds the update
 * call and blocks on execute. A 200 logs the response body; a 400 or 404 goes to notifyError,
 * which writes an error log line. Any other status appears only in the debug line that logs the
 * code. An IOException is logged as a cancellation when the call was aborted, otherwise its
 * message goes to notifyError.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.login.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.login.presentation.presenters.imp.LoginPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the push token with platform "android". The outcome is only logged; nothing reaches the
 * presenter.
 */
public class UpdateLoginPushTokenInteractorImp extends AbstractInteractor implements UpdatePushTokenInteractor {

    private final static String TAG = UpdateLoginPushTokenInteractorImp.class.getSimpleName();

    private final Api api;
    private final LoginPresenterImp callback;
    private final String pushToken;
    private Call<ResponseBody> call;

    public UpdateLoginPushTokenInteractorImp(Executor mThreadExecutor,
                                             MainThread mMainThread,
                                             Api api, LoginPresenterImp callback,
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
        // A new call is created on each run, and cancel aborts whichever call was assigned last.
        call = api.updatePushToken(pushToken, "android");
        try {
            Response<ResponseBody> response = call.execute();
            // This is the only trace left for codes outside 200, 400 and 404, since the switch has
            // no default branch.
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            int code = response.code();
            switch (code) {
                case 200:
                    // string() reads the whole body into memory and consumes it, so it can be read
                    // only once.
                    Log.d(TAG, "run: CODE 200: " + "RESPONSE: " + response.body().string());
                    break;
                case 400:
                    // message() is the HTTP reason phrase, for example "Bad Request".
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }

        } catch (final IOException exception) {
            // An abort through cancel is expected and logged at debug level. Other I/O errors go
            // to notifyError.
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
        // super.cancel runs first, then the request is aborted if run has created it.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
