/*
 * Sends the device push token to the server, with the platform value "android", as one blocking
 * Retrofit call made when the executor runs this interactor through AbstractInteractor. run stores
 * the Call in a field so that cancel, which can come from another thread, can abort it, and an
 * IOException caused by that cancel is only logged. Status 200 logs the response body, 400 and 404
 * are handed to notifyError, and any other code ends after the logged status.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.dashboard.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.dashboard.presentation.presenters.impl.MainPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class UpdatePushTokenInteractorImp extends AbstractInteractor implements UpdatePushTokenInteractor {

    private static final String TAG = UpdatePushTokenInteractorImp.class.getSimpleName();
    private final Api api;
    private final MainPresenterImpl callback;
    private final String pushToken;
    /**
     * Set only inside run; cancel checks it for null because it can be called before run has
     * created the call.
     */
    private Call<ResponseBody> call;

    public UpdatePushTokenInteractorImp(Executor threadExecutor, MainThread mainThread, Api api, MainPresenterImpl callback, String pushToken) {
        super(threadExecutor, mainThread);
        this.api = api;
        this.callback = callback;
        this.pushToken = pushToken;
    }

    @Override
    public void run() {
        // The token is sent as it was passed to the constructor, and the second argument fixes the
        // platform as "android".
        call = api.updatePushToken(pushToken, "android");

        try {
            Response<ResponseBody> response = call.execute();

            Log.d(TAG, "run: RESPONSE CODE: " + response.code());

            switch (response.code()) {
                case 200:
                    ResponseBody body = response.body();
                    // string() reads the whole body and closes it, so the body cannot be read a
                    // second time after this log line.
                    Log.d(TAG, "run: CODE 200: RESPONSE: " + body.string());
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Cancelling makes execute throw IOException, so isCanceled separates that expected
            // case from a real network failure.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base class cancel runs first, then any HTTP call still in flight is aborted.
        super.cancel();
        if (call != null) call.cancel();
    }

    private void notifyError(String message) {
    }
}
