/*
 * Runs a blocking Retrofit call to the password-recovery endpoint on a worker thread and posts the
 * outcome to the main thread. Only status 200 counts as success; any other status posts the
 * response message, and a network failure posts the exception message. The call is created inside
 * the instance lock and cancelled inside it, so cancel() can reach a call that run() has just
 * created. A cancelled call's IOException is only logged.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.login.domain.interactors.RecoverPasswordInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server to send the password-reset mail of an e-mail address.
 */
public class RecoverPasswordInteractorImp extends AbstractInteractor implements RecoverPasswordInteractor {

    private static final String TAG = RecoverPasswordInteractorImp.class.getSimpleName();

    private final Api api;
    private final Callback callback;
    private final String email;
    /**
     * Null until run() creates it under the lock, which is why cancel() checks it before
     * cancelling.
     */
    private Call<ResponseBody> call;

    public RecoverPasswordInteractorImp(Executor threadExecutor, MainThread mainThread, Callback callback, Api api, String email) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.email = email;
    }

    @Override
    public void run() {
        synchronized (this) {
            // Returns without sending any request when isRunning() is already false at this point.
            if (!isRunning()) return;
            call = api.recoverPassword(email);
        }
        try {
            Response<ResponseBody> response = call.execute();
            // Checked again after the blocking execute(), so nothing is posted if the interactor
            // stopped running while it waited.
            if (!isRunning()) return;
            if (response.code() == 200) {
                mMainThread.post(callback::onRecoverPasswordSuccess);
            } else {
                notifyError(response.message());
            }
        } catch (IOException e) {
            // Cancelling the call makes execute() throw, and that case is logged rather than
            // reported as an error.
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
        synchronized (this) {
            if (call != null) call.cancel();
        }
    }

    /**
     * Drops the error when isRunning() is false, so a stopped interactor posts nothing to the
     * callback.
     */
    private void notifyError(String message) {
        if (!isRunning()) return;
        mMainThread.post(() -> callback.onRecoverPasswordError(message));
    }
}
