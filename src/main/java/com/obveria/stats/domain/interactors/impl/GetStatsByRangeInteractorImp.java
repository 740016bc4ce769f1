/*
 * Runs one blocking stats request and reports the outcome on the main thread through the Callback.
 * run builds the Retrofit call from the range and kind, executes it synchronously and posts
 * success only for HTTP 200; every other status posts the response message as an error. cancel
 * stops the work through the base class and cancels the stored call. An IOException caused by that
 * cancel is not reported, so the callback hears nothing after a cancel.
 */
package com.obveria.stats.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.StatsResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.stats.domain.interactors.GetStatsByRangeInteractor;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the stats records from startDate (included) to endDate (excluded), both "yyyy-MM-dd";
 * kind 0 asks for the records themselves, 1 for one total per day.
 */
public class GetStatsByRangeInteractorImp extends AbstractInteractor implements GetStatsByRangeInteractor {

    private static final String TAG = GetStatsByRangeInteractorImp.class.getSimpleName();

    private final Callback callback;
    private final Api api;
    private final String startDate;
    private final String endDate;
    private final int kind;
    /**
     * Kept so cancel can reach the request in flight. It stays null until run starts, which is why
     * cancel checks it.
     */
    private Call<StatsResponse> call;

    public GetStatsByRangeInteractorImp(Executor executor, MainThread mainThread, Callback callback, Api api,
                                        String startDate, String endDate, int kind) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.startDate = startDate;
        this.endDate = endDate;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The range is sent as one comma-joined string and the kind as text. For example, a start
        // S and end E become "S,E", and kind 1 becomes "1".
        call = api.fetchStats(startDate + "," + endDate, String.valueOf(kind));
        try {
            // execute blocks the calling thread until the server answers or the transport fails.
            // Transport failures arrive as IOException; HTTP errors arrive as a code other than
            // 200.
            Response<StatsResponse> response = call.execute();
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            switch (response.code()) {
                case 200:
                    StatsResponse body = response.body();
                    // body is held in an effectively final local so the lambda can read it after
                    // it is posted to the main thread.
                    mMainThread.post(() -> callback.onGetStatsByRangeSuccess(body.getStats()));
                    break;
                case 400:
                case 404:
                case 500:
                default:
                    // Every status other than 200, listed or not, ends here and reports
                    // response.message(), the HTTP status text, rather than anything from the
                    // body.
                    mMainThread.post(() -> callback.onGetStatsByRangeError(response.message()));
                    break;
            }
        } catch (IOException e) {
            // Cancelling a call makes execute throw an IOException. Skipping the post in that case
            // keeps any error from reaching the callback after cancel.
            if (!call.isCanceled()) {
                mMainThread.post(() -> callback.onGetStatsByRangeError(e.getMessage()));
            }
        }
    }

    @Override
    public void cancel() {
        // The call is cancelled only if run has already created it. A cancel that comes before run
        // finds call null and has no request to stop.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
