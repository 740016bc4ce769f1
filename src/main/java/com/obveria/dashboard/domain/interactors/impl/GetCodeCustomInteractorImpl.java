/*
 * Loads customization data for a locale with a blocking Retrofit call in run and hands it to the
 * code-screen presenter through mMainThread. Every HTTP status ends in exactly one callback. 200
 * sends the body to onGetCustomSuccess, and every other status sends the status message to
 * onGetCustomError. 400, 401 and 404 are logged by their own cases and the rest by the default
 * branch. An IOException is reported by its message unless cancel had aborted the call. cancel
 * runs the base cancel and then cancels the request stored in call, which is null until run
 * starts.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.dashboard.domain.interactors.GetCustomInteractor;
import com.obveria.dashboard.presentation.presenters.impl.CodePresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetCodeCustomInteractorImpl extends AbstractInteractor implements GetCustomInteractor {

    private static final String TAG = GetCodeCustomInteractorImpl.class.getSimpleName();

    /**
     * Passed unchanged to getCustomization on each run.
     */
    private String locale;
    private Call<Custom> call;
    private final Api api;
    /**
     * Typed as the concrete code-screen presenter, which receives onGetCustomSuccess and
     * onGetCustomError.
     */
    private final CodePresenterImpl callback;


    public GetCodeCustomInteractorImpl(Executor threadExecutor, MainThread mainThread, CodePresenterImpl callback, Api api, String locale) {
        super(threadExecutor, mainThread);

        this.api = api;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void run() {

        // A fresh request is built on every run, because a Retrofit Call can be executed only
        // once.
        call = api.getCustomization(this.locale);

        try {

            Response<Custom> response = call.execute();
            int code = response.code();


            switch (code){

                case 200:
                   // postGetInvites passes the Custom body to onGetCustomSuccess without a null
                   // check.
                   postGetInvites(response.body());
                    break;

                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;

                case 401:
                    Log.e(TAG, "run: ERROR CODE 401");
                    notifyError(response.message());
                    break;

                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                // Catches every status not listed above, for example 403 or 500, so no response
                // goes unreported.
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {

            // A call aborted by cancel only logs. Any other I/O failure reaches the presenter as
            // an error.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs before the live request is aborted, and an aborted request makes
        // execute throw in run.
        super.cancel();

        if(call != null){
            call.cancel();
        }
    }

    private void notifyError(String error) {
        // The error callback is posted through mMainThread, not run on the request thread.
        mMainThread.post(() -> callback.onGetCustomError(error));
    }

    private void postGetInvites(Custom data) {
        mMainThread.post(() -> callback.onGetCustomSuccess(data));
    }
}
