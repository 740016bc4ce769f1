/*
 * Fetches the pathology list for a locale on a worker thread and passes it unchanged to the
 * splash-screen presenter on the main thread. run performs a blocking request. Status 200 posts
 * the body's list to onGetPathologiesSuccess, and any other status posts the HTTP status message
 * to onGetPathologiesError. cancel aborts the stored request once run has created it, and run's
 * catch block then sees it as cancelled.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.PathologiesResponse;
import com.obveria.api.Pathology;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetPathologiesInteractor;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetPathologiesInteractorImp extends AbstractInteractor implements GetPathologiesInteractor {
    private static final String TAG = GetPathologiesInteractorImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    /**
     * run assigns this; cancel reads it, and so does the catch block to tell a cancellation from a
     * network failure.
     */
    private Call<PathologiesResponse> call;
    /**
     * The locale is the only request argument and selects the language of the returned
     * pathologies.
     */
    private String locale;

    public GetPathologiesInteractorImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    private void notifyError(final String error) {
        // Posting moves the callback from the executor thread to the main thread.
        mMainThread.post(() -> callback.onGetPathologiesError(error));
    }

    private void postGetPathologiesSuccess(final List<Pathology> pathologies) {
        mMainThread.post(() -> callback.onGetPathologiesSuccess(pathologies));
    }

    @Override
    public void run() {
        // The call is stored before execute so that cancel, called while the request blocks, can
        // abort it.
        call = api.getPathologies(locale);
        try {
            Response<PathologiesResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    PathologiesResponse pathologiesResponse = response.body();
                    // The list from the body is passed on as it is, with no mapping here.
                    List<Pathology> pathologies = pathologiesResponse.getPathologies();
                    postGetPathologiesSuccess(pathologies);
                    break;
                // Every non-200 code, whether 400, 404 or another, leads to the same error
                // callback.
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancellation arrives as IOException and is only logged. Other I/O failures print a
            // stack trace and call onGetPathologiesError.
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
        if (call != null) call.cancel();
    }
}
