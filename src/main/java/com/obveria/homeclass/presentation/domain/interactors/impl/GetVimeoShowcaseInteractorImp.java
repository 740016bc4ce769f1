/*
 * Fetches one page of the videos in a Vimeo album, selected by id, with a blocking Retrofit
 * request and reports the result to a VimeoPresenterImp through the inherited main-thread handle.
 * run() creates the call, executes it synchronously and turns a 200 response into a success
 * callback with a computed page count; other codes and network failures become error callbacks.
 * cancel() works with run() through the base class running state and the shared volatile call
 * field, so an abort either stops the request before it starts or interrupts it while it runs.
 */
package com.obveria.homeclass.presentation.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Vimeo;
import com.obveria.api.VimeoResponse;
import com.obveria.api.VimeoVideo;
import com.obveria.homeclass.presentation.domain.interactors.GetVimeoShowcaseInteractor;
import com.obveria.homeclass.presentation.presenters.impl.VimeoPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetVimeoShowcaseInteractorImp extends AbstractInteractor implements GetVimeoShowcaseInteractor {

    private VimeoPresenterImp callback;
    private Vimeo api;
    /**
     * Written by run() and read by cancel(), possibly from another thread; volatile makes the
     * stored call visible to that reader.
     */
    private volatile Call<VimeoResponse> call;
    private int page;
    private int album_id;
    private static final String TAG = GetVimeoShowcaseInteractorImp.class.getSimpleName();

    public GetVimeoShowcaseInteractorImp(Executor executor, MainThread mainThread, VimeoPresenterImp callback, Vimeo api, int album_id, int page) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.album_id = album_id;
        this.page = page;
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetVideoError(error));
    }

    private void postVideoSuccess(int page, int pages, List<VimeoVideo> vimeoVideos) {
        mMainThread.post(() -> callback.onGetVideosSuccess(page, pages, vimeoVideos));
    }

    @Override
    public void run() {
        // The call is kept in a field so cancel() can abort it; calling cancel() before run() aborts
        // the call as soon as it is created.
        call = api.getShowcaseVideos(album_id, page);
        if (!isRunning()) {
            call.cancel();
        }
        try {
            Response<VimeoResponse> response = call.execute();
            Log.d(TAG, "run: RESPONSE CODE: " + response.code());
            // Any code other than 200 is reported to the callback as an error.
            switch (response.code()) {
                case 404:
                    notifyError(response.message());
                    break;
                case 200:
                    try {
                        VimeoResponse vimeoResponse = response.body();
                        int total = vimeoResponse.getTotal();
                        int numVideosOfPage = vimeoResponse.getNumVideosOfPage();
                        int newPage = 1;
                        // Count the pages needed to hold all videos
                        for (int i = 0; i < total; i++) {
                            // Worked example: total 7 at 3 per page increments at i=2 (7 > 3) and
                            // at i=5 (7 > 6), giving 3; the result equals the ceiling of
                            // total/numVideosOfPage, and stays 1 when total is 0.
                            if ((i + 1) % numVideosOfPage == 0 && total > (numVideosOfPage * newPage)) {
                                newPage++;
                            }

                        }
                        // The page reported comes from the response body; album_id and page only
                        // shape the request.
                        postVideoSuccess(vimeoResponse.getPage(), newPage, vimeoResponse.getVimeoVideos());
                    } catch (Exception e) {
                        // A null body, or a zero numVideosOfPage while videos are present, throws
                        // into this catch; the exception is printed and no callback is posted.
                        e.printStackTrace();
                    }
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {
            // Separates an abort from cancel(), which is only logged, from a real network failure,
            // which is reported to the callback.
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
        // Updates the base class state first, then aborts the request if run() has already created
        // it.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
