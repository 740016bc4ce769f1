/*
 * Asks the API whether an email passes the server's check and reports the answer to the tutorial
 * presenter. run does not block. It builds the call and hands it to Retrofit's enqueue, and the
 * result arrives later in onResponse or onFailure. Each outcome is posted to the main thread
 * through mMainThread. cancel aborts the queued call; Retrofit then reports it through onFailure
 * with the call marked cancelled, and that case is only logged.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.CheckMailApiResponse;
import com.obveria.api.Firebase;
import com.obveria.login.domain.interactors.CheckEmailInteractor;
import com.obveria.login.presentation.presenters.imp.LoginTutorialPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import retrofit2.Call;
import retrofit2.Response;

public class CheckEmailInteractorImp extends AbstractInteractor implements CheckEmailInteractor {


    /**
     * The tag is taken from the presenter class, so these log lines appear under the presenter's
     * name.
     */
    private final static String TAG = LoginTutorialPresenterImpl.class.getSimpleName();

    private final LoginTutorialPresenterImpl callback;
    private final Firebase api;
    private Call<CheckMailApiResponse> call;
    private final String email;

    public CheckEmailInteractorImp(Executor mThreadExecutor,
                                   MainThread mMainThread,
                                   LoginTutorialPresenterImpl callback,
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

        // The second argument is a fixed literal sent unchanged with every check.
        call = api
                .checkEmail(email, "mootiv");

        // enqueue returns at once, so run finishes before any answer arrives and the callbacks
        // below deliver the result.
        call.enqueue(new retrofit2.Callback<CheckMailApiResponse>() {
            @Override
            public void onResponse(Call<CheckMailApiResponse> call, Response<CheckMailApiResponse> response) {
                int code = response.code();
                // Codes other than 200, 400 and 404 are reported as errors.
                switch (code) {
                    case 200:
                        // A 200 with a null body is reported as an error.
                        if (response.body() != null) {

                            // A body code of -1 counts as a failed check even with HTTP 200. Any
                            // other value, for example 0, posts success.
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
                        // The HTTP reason phrase, such as "Bad Request", is what the presenter
                        // receives.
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

                // This check separates an abort by cancel, which is only logged, from a real
                // network failure, whose message goes to onCheckEmailError.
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
        // call stays null until run has executed, so before that this method has nothing to abort.
        if (call != null) {
            call.cancel();
        }
    }
}
