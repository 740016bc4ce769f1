/*
 * Sends a single acceptance request to the server on a worker thread and reports the outcome to
 * the splash-screen presenter on the main thread. run performs a blocking request built with the
 * fixed arguments 1 and 0. It then posts either onAcceptLOPDSuccess or onAcceptLOPDError through
 * the main-thread poster. cancel aborts the request if run has already created it.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.AcceptLOPDInteractor;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class AcceptLOPDInteractorImp extends AbstractInteractor implements AcceptLOPDInteractor {

    private static final String TAG = AcceptLOPDInteractorImp.class.getSimpleName();

    private final SplashScreenPresenterImp callback;
    private final Api api;
    /**
     * Volatile so that cancel, called from another thread, sees the call that run assigned.
     */
    private volatile Call<ResponseBody> call;

    public AcceptLOPDInteractorImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;

    }

    private void notifyError(final String error) {
        // The callback runs on the main thread, not on the executor thread that made the request.
        mMainThread.post(() -> callback.onAcceptLOPDError(error));
    }

    private void postAcceptLOPDSuccess() {
        mMainThread.post(callback::onAcceptLOPDSuccess);
    }

    @Override
    public void run() {
        // The call is stored before execute so that a concurrent cancel can interrupt the blocking
        // request.
        call = api.acceptPollOrLOPD(1, 0);
        try {
            Response response = call.execute();
            // 200 reports success. Any other status reports an error to the callback.
            switch (response.code()) {
                case 200:
                    postAcceptLOPDSuccess();
                    break;
                // Status 400 and every other non-200 status all pass the HTTP status message as
                // the error text.
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // A cancelled call also lands here. Only a call that was not cancelled posts an error callback.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Before run assigns the call there is nothing to abort, so a cancel made that early does
        // not stop a later run.
        if (call != null) call.cancel();
    }
}
