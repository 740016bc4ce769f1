/*
 * Fetches customization data for a locale with a blocking Retrofit call and hands the result to
 * the main presenter through mMainThread. A 200 response delivers the body. 400, 404, 405 and 500
 * deliver the HTTP status message. Any other status, such as 401 or 503, produces no callback. An
 * IOException becomes an error carrying its message, unless cancel had aborted the call. run
 * stores each new request in the call field, and cancel runs the base cancel before cancelling
 * that request.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Custom;
import com.obveria.dashboard.domain.interactors.GetCustomInteractor;
import com.obveria.dashboard.presentation.presenters.impl.MainPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetCustomInteractorImpl extends AbstractInteractor implements GetCustomInteractor {

    private static final String TAG = GetCustomInteractorImpl.class.getSimpleName();

    /**
     * Sent unchanged as the argument to getCustomization.
     */
    private String locale;
    private Call<Custom> call;
    private final Api api;
    /**
     * Typed as the concrete main presenter, which must provide onGetCustomSuccess and
     * onGetCustomError.
     */
    private final MainPresenterImpl callback;


    public GetCustomInteractorImpl(Executor threadExecutor, MainThread mainThread, MainPresenterImpl callback, Api api, String locale) {
        super(threadExecutor, mainThread);

        this.api = api;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void run() {

        // A fresh request is built on each run, because a Retrofit Call can be executed only once.
        call = api.getCustomization(this.locale);

        try {

            Response<Custom> response = call.execute();
            int code = response.code();


            // There is no default branch. For example, a 401 or 503 response ends run with no log
            // line and no callback.
            switch (code){

                case 200:
                   postGetInvites(response.body());
                    break;

                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;

                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;

                case 405:
                    Log.e(TAG, "run: ERROR CODE 405");
                    notifyError(response.message());
                    break;

                case 500:
                    Log.e(TAG, "run: ERROR CODE 500");
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {

            // isCanceled tells an abort caused by cancel apart from a network failure. Only the
            // failure is reported.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                // getMessage may be null, and then the presenter receives null as the error text.
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs first. Then the live request is aborted, so a blocked execute in
        // run throws.
        super.cancel();

        if(call != null){
            call.cancel();
        }
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetCustomError(error));
    }

    private void postGetInvites(Custom data) {
        // postGetInvites passes the Custom body to onGetCustomSuccess through mMainThread.
        mMainThread.post(() -> callback.onGetCustomSuccess(data));
    }
}
