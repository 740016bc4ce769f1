/*
 * Posts the code and locale on the worker thread and reports the outcome on the main thread to the
 * code screen's presenter, held as the concrete CodePresenterImpl. Only status 200 counts as
 * success. Any other status, including other 2xx codes, is logged with its number and reported
 * through onSendCustomError with the HTTP message. The response body is never read.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.dashboard.domain.interactors.SendCustomInteractor;
import com.obveria.dashboard.presentation.presenters.impl.CodePresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the club code typed on the code screen; an unknown code is an error status.
 */
public class SendCustomInteractorImpl extends AbstractInteractor implements SendCustomInteractor {

    private static final String TAG = SendCustomInteractorImpl.class.getSimpleName();

    private final Api api;
    private final CodePresenterImpl callback;
    private final String locale;
    private final String code;
    private Call<ResponseBody> call;

    public SendCustomInteractorImpl(Executor threadExecutor, MainThread mainThread, CodePresenterImpl callback, Api api,
                                    String locale, String code) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
        this.code = code;
    }

    @Override
    public void run() {
        call = api.sendCustomization(locale, code);
        try {
            Response<ResponseBody> response = call.execute();
            // For example, a 404 logs "run: ERROR CODE 404" and posts the status message as the
            // error.
            if (response.code() == 200) {
                mMainThread.post(callback::onSendCustomSuccess);
            } else {
                Log.e(TAG, "run: ERROR CODE " + response.code());
                notifyError(response.message());
            }
        } catch (IOException e) {
            // A call stopped by cancel() also throws IOException. That case is only logged, so the
            // presenter gets no error after cancelling.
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
        mMainThread.post(() -> callback.onSendCustomError(message));
    }
}
