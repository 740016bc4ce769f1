/*
 * Checks an email address against the API for the login presenter and posts success or an error
 * message to it on the main thread. run only builds the request and queues it with enqueue. The
 * Retrofit callback decides the outcome, using both the HTTP status and the code inside the body.
 * A request aborted through cancel comes back through onFailure and is only logged, so the
 * presenter receives no error for it.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.CheckMailApiResponse;
import com.obveria.api.Firebase;
import com.obveria.login.domain.interactors.CheckEmailInteractor;
import com.obveria.login.presentation.presenters.imp.LoginPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import retrofit2.Call;
import retrofit2.Response;

public class CheckEmailLoginInteractorImp extends AbstractInteractor implements CheckEmailInteractor {


    /**
     * Log tag borrowed from the presenter's class name rather than this class.
     */
    private final static String TAG = LoginPresenterImp.class.getSimpleName();

    private final LoginPresenterImp callback;
    private final Firebase api;
    private Call<CheckMailApiResponse> call;
    private final String email;

    public CheckEmailLoginInteractorImp(Executor mThreadExecutor,
                                        MainThread mMainThread,
                                        LoginPresenterImp callback,
                                        Firebase api, String email) {
        super(mThreadExecutor, mMainThread);

        this.callback = callback;
        this.api = api;
        this.email = email;

    }

    private void notifyError(final String message) {
        mMainThread.post(() -> callback.onCheckEmailError(message));
    }

    private void postCheckEmailSuccess() {
        mMainThread.post(callback::onCheckEmailSuccess);
    }

    @Override
    public void run() {

        // The same literal is sent as the second argument on every request.
        call = api
                .checkEmail(email, "mootiv");

        // Queued asynchronously; run returns right away and the anonymous callback handles the
        // reply.
        call.enqueue(new retrofit2.Callback<CheckMailApiResponse>() {
            @Override
            public void onResponse(Call<CheckMailApiResponse> call, Response<CheckMailApiResponse> response) {
                int code = response.code();
                // Unlisted status codes are reported as errors.
                switch (code) {
                    case 200:
                        // A 200 with no body is reported as an error.
                        if (response.body() != null) {

                            // Even on HTTP 200, a body code of -1 is reported as an error. Every
                            // other body code leads to onCheckEmailSuccess.
                            if (response.body().getCode() == -1) {
                                notifyError(response.message());
                            } else {
                                postCheckEmailSuccess();
                            }
                        } else {
                            notifyError(response.message());
                        }
                        break;
                    case 400:
                        // Passes the status line's reason phrase, for example "Not Found" for 404,
                        // to the presenter.
                        notifyError(response.message());
                        break;
                    case 404:
                        notifyError(response.message());
                        break;
                    default:
                        notifyError(response.message());
                        break;
                }
            }

            @Override
            public void onFailure(Call<CheckMailApiResponse> call, Throwable t) {

                // isCanceled tells an abort by cancel apart from a network failure. Only the
                // failure is shown to the presenter.
                if (call.isCanceled()) {
                    // Request was cancelled
                    Log.d(TAG, "onFailure: Call was cancelled");
                } else {
                    notifyError(t.getMessage());
                }
            }
        });
    }

    @Override
    public void cancel() {
        // This does nothing until run has assigned call.
        if (call != null) {
            call.cancel();
        }
    }
}
