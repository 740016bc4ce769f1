/*
 * Fetches one page of live Vimeo videos for a query with a blocking Retrofit request and reports
 * the result to a VimeoPresenterImp. run() builds the call through the Vimeo api and executes it
 * synchronously. A successful body becomes a success callback with a computed page count. Every
 * callback is posted through the inherited main-thread handle rather than run on the calling
 * thread. The call is kept in a volatile field so cancel(), called from another thread, can abort
 * the request that run() started.
 */
package com.obveria.homeclass.presentation.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Vimeo;
import com.obveria.api.VimeoResponse;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.presentation.domain.interactors.GetVimeoLiveInteractor;
import com.obveria.homeclass.presentation.presenters.impl.VimeoPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetVimeoLiveInteractorImp extends AbstractInteractor implements GetVimeoLiveInteractor {

    private VimeoPresenterImp callback;
    private Vimeo api;
    /**
     * Written by run() and read by cancel(), possibly from another thread; volatile makes the
     * stored call visible to that reader.
     */
    private volatile Call<VimeoResponse> call;
    private String query;
    private int page;
    private int album_id;
    private static final String TAG = GetVimeoLiveInteractorImp.class.getSimpleName();

    public GetVimeoLiveInteractorImp(Executor executor, MainThread mainThread, VimeoPresenterImp callback, Vimeo api, String query, int page) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.query = query;
        this.page = page;
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetLiveVideoError(error));
    }

    private void postVideoSuccess(int page, int pages, List<VimeoVideo> vimeoVideos) {
        mMainThread.post(() -> callback.onGetLiveVideosSuccess(page, pages, vimeoVideos));
    }

    @Override
    public void run() {
        call = api.getLiveVideos(page, query, "date", false);
        try {
            Response<VimeoResponse> response = call.execute();
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            // 200 reports success; any other code is reported to the callback as an error.
            switch (response.code()) {
                case 404:
                    notifyError(response.message());
                    break;
                case 200:
                    try {
                        VimeoResponse vimeoResponse = response.body();
                        int total = vimeoResponse.getTotal();
                        int numVideosOfPage = vimeoResponse.getNumVideosOfPage();
                        int pages = 1;
                        // Count the pages needed to hold all videos
                        for (int i = 0; i < total; i++) {
                            // Adds a page each time a full page boundary is passed while videos
                            // remain beyond it, which gives the ceiling of total/numVideosOfPage
                            // with a minimum of 1: total 25 at 10 per page increments at i=9 and
                            // i=19 to reach 3, total 20 stops at 2 because 20 > 20 fails, and
                            // total 0 stays at 1.
                            if ((i + 1) % numVideosOfPage == 0 && total > (numVideosOfPage * pages)) {
                                pages++;
                            }

                        }
                        // The page reported is the one in the response body, not the page that was
                        // requested.
                        postVideoSuccess(vimeoResponse.getPage(), pages, vimeoResponse.getVimeoVideos());
                    } catch (Exception e) {
                        // A null body, or a zero numVideosOfPage with total above 0 (modulo by
                        // zero), throws into this catch; the exception is only printed and no
                        // callback is posted.
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 500:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // A cancelled call fails with an IOException; this check keeps a cancellation from
            // being reported to the callback as an error.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                e.printStackTrace();
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // Does nothing if run() has not created the call yet.
        if (call != null) {
            call.cancel();
        }
    }

}
