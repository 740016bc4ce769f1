/*
 * Fetches the offer list with a blocking Retrofit call in run and posts the outcome to the
 * dashboard presenter through mMainThread. A 200 response delivers the list to onOfferSucces. 400
 * and 404 deliver the HTTP status message to onErrorOffer. Other statuses produce no callback. An
 * IOException is reported by its message, unless cancel had aborted the request, which is only
 * logged. cancel runs the base cancel and then cancels the request that run stored in call.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Offer;
import com.obveria.dashboard.domain.interactors.GetOfferInteractor;
import com.obveria.dashboard.presentation.presenters.impl.DashBoardPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetOfferInteractorImpl extends AbstractInteractor implements GetOfferInteractor {

    private static final String TAG = GetOfferInteractorImpl.class.getSimpleName();

    private final Api api;
    /**
     * Typed as the concrete dashboard presenter, which receives onOfferSucces and onErrorOffer.
     */
    private final DashBoardPresenterImp callback;
    /**
     * Null until run first executes, which is why cancel checks it.
     */
    private Call<List<Offer>> call;

    public GetOfferInteractorImpl(Executor threadExecutor, MainThread mainThread, DashBoardPresenterImp callback, Api api) {
        super(threadExecutor, mainThread);

        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A new request is created on every run, because a Retrofit Call can be executed only
        // once.
        call = api.getOffers();

        try {

            Response<List<Offer>> response = call.execute();

            int code = response.code();


            // Only 200, 400 and 404 are handled. A 401 or 500 response, for example, produces no
            // callback.
            switch (code) {

                case 200:
                    postGetOffer(response.body());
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
            // An abort caused by cancel is only logged. A network failure reaches the presenter
            // with getMessage, which may be null.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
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
        mMainThread.post(() -> callback.onErrorOffer(error));
    }

    private void postGetOffer(List<Offer> data) {
        // The list is posted through mMainThread exactly as Retrofit returned it, possibly null.
        mMainThread.post(() -> callback.onOfferSucces(data));
    }
}
