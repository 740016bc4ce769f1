/*
 * Loads the feed list for a locale with a blocking Retrofit call in run and posts the outcome to
 * the dashboard presenter through mMainThread. A 200 response delivers the list. 400 and 404
 * deliver the HTTP status message. Other statuses end without a callback. I/O failures are
 * reported by their message, except when cancel aborted the request, which is only logged. cancel
 * runs the base cancel and then cancels the request that run stored in call.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Feed;
import com.obveria.dashboard.domain.interactors.GetFeedsInteractor;
import com.obveria.dashboard.presentation.presenters.impl.DashBoardPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetFeedsInteractorImpl extends AbstractInteractor implements GetFeedsInteractor {

    private static final String TAG = GetFeedsInteractorImpl.class.getSimpleName();

    /**
     * Null until run starts, which is why cancel checks it before use.
     */
    private Call<List<Feed>> call;
    private String locale;
    /**
     * Typed as the concrete dashboard presenter, which receives onGetFeedsSuccess and
     * onGetFeedsError.
     */
    private final DashBoardPresenterImp callback;
    private final Api api;

    public GetFeedsInteractorImpl(Executor threadExecutor, MainThread mainThread, DashBoardPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.api = api;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The locale is passed straight to the request. A new Call is created on each run.
        call = api.getFeeds(locale);

        try {

            Response<List<Feed>> response = call.execute();
            int code = response.code();

            // Only 200, 400 and 404 are handled. A 500 response, for example, produces no callback
            // at all.
            switch (code){

                case 200:
                    postGetFeeds(response.body());
                    break;

                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;

                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;

            }
        } catch (IOException e) {
            // An abort caused by cancel is only logged. A real network failure reaches the
            // presenter with getMessage, which may be null.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            }else{
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs first. Then the live request is cancelled, so a blocked execute
        // throws and run takes the cancelled branch.
        super.cancel();

        if(call != null){
            call.cancel();
        }

    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetFeedsError(error));
    }

    private void postGetFeeds(List<Feed> feeds) {
        // The list is forwarded as Retrofit produced it, without a null check, through
        // mMainThread.
        mMainThread.post(() -> callback.onGetFeedsSuccess(feeds));
    }
}
