/*
 * Executes the program request for the stored locale synchronously on the worker thread and hands
 * the outcome to GetProgramsInteractor.Callback on the main thread. A 200 delivers the body as
 * received, and every other code goes to onErrorPrograms with the HTTP message. cancel() stops the
 * in-flight call, and the IOException that follows is logged instead of reported.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Program;
import com.obveria.dashboard.domain.interactors.GetProgramsInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the training programs for the locale and posts them or an error on the main thread.
 */
public class GetProgramsInteractorImpl extends AbstractInteractor implements GetProgramsInteractor {

    private static final String TAG = GetProgramsInteractorImpl.class.getSimpleName();

    private final GetProgramsInteractor.Callback callback;
    private final Api api;
    private final String locale;
    private Call<List<Program>> call;

    public GetProgramsInteractorImpl(Executor threadExecutor, MainThread mainThread, GetProgramsInteractor.Callback callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    @Override
    public void run() {
        call = api.fetchPrograms(locale);
        try {
            Response<List<Program>> response = call.execute();
            switch (response.code()) {
                case 200:
                    // Copied into a local so the posted lambda captures the list. The body is
                    // passed on unchanged, without a null check.
                    List<Program> programs = response.body();
                    mMainThread.post(() -> callback.onProgramsSuccess(programs));
                    break;
                case 400:
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // An IOException after cancel() is expected, so only real failures call notifyError.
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
        // Before run() assigns call, there is no request to stop.
        if (call != null) call.cancel();
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onErrorPrograms(error));
    }
}
