/*
 * Loads the club ranking on a background executor and hands a single period's ranking to the
 * ranking presenter on the main thread. run makes a blocking request for a fixed club id. On a 200
 * it picks the week, month or total ranking from the response body, using the type given at
 * construction. Other statuses and I/O failures are posted as errors, unless the failure came from
 * a cancelled call. cancel aborts the stored in-flight call.
 */
package com.obveria.social.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Ranking;
import com.obveria.api.RankingResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.social.domain.interactors.RankingInteractor;
import com.obveria.social.presentation.presenters.impl.RankingPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class RankingInteractorImp extends AbstractInteractor implements RankingInteractor {


    private static final String TAG = RankingInteractorImp.class.getSimpleName();
    private final RankingPresenterImp callback;
    private final Api api;
    private Call<RankingResponse> call;
    /**
     * Fixed for the life of this interactor; the presenter passes in the value it read from its
     * fragment's arguments.
     */
    private int type;



    public RankingInteractorImp(Executor threadExecutor,
                                MainThread mainThread,
                                RankingPresenterImp callback,
                                Api api,
                                int type) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.type = type;
    }



    private void notifyError(String message) {
        mMainThread.post(() -> callback.onGetRankingError(message));
    }

    private void postGetRankingSuccess(Ranking ranking) {
        mMainThread.post(
                () -> callback.onGetRankingSuccess(ranking)
        );
    }


    @Override
    public void run() {
        // Same club id that the presenter writes into the user row it appends after a success.
        call = api.getRanking("mootiv");
        try {
            // execute blocks this worker thread until a response arrives, the request fails, or
            // the call is cancelled.
            Response<RankingResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    Log.d(TAG, "run: CODE 200");

                    // type selects the ranking period: 0 week, 1 month, 2 total
                    switch (type) {
                        case 0:
                            // Only the chosen period's Ranking is posted; the other periods in the
                            // body are dropped.
                            postGetRankingSuccess(response.body().getRankingWeek());
                            break;
                        case 1:
                            postGetRankingSuccess(response.body().getRankingMonth());
                            break;
                        case 2:
                            postGetRankingSuccess(response.body().getRankingTotal());
                            break;

                    }
                    break;
                // Every error status posts response.message(), the HTTP reason phrase; the cases
                // differ only in their log line.
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                case 500:
                    Log.e(TAG, "run: ERROR CODE  500");
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // A cancel from pause surfaces as an IOException here; it is logged, and no error
            // callback is posted.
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
        // call is null until run has begun, so a cancel before then leaves only the superclass
        // state changed.
        if (call != null) {
            call.cancel();
        }
    }
}
