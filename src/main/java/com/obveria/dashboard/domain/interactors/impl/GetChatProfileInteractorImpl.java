/*
 * run makes a blocking Retrofit request and turns the HTTP status into a callback. 200 delivers
 * the profile, and 400 or 404 deliver the status message. Any other status delivers nothing, so
 * the callback may never be called. An IOException becomes an error carrying its message, unless
 * the request was cancelled, in which case it is only logged. cancel runs the base cancel and then
 * cancels whatever request run last stored in call.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.ChatProfile;
import com.obveria.dashboard.domain.interactors.GetChatProfileInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the chat profile and posts the result or error to the dashboard's presenter on the main
 * thread.
 */
public class GetChatProfileInteractorImpl extends AbstractInteractor implements GetChatProfileInteractor {

    private static final String TAG = GetChatProfileInteractorImpl.class.getSimpleName();

    private final Api api;
    /**
     * Typed as the interface, so any Callback implementation can receive the results.
     */
    private final GetChatProfileInteractor.Callback callback;

    /**
     * Set by run and read by cancel. It is null until run starts, so an early cancel only reaches
     * the base class.
     */
    private Call<ChatProfile> call;

    public GetChatProfileInteractorImpl(Executor threadExecutor, MainThread mainThread, GetChatProfileInteractor.Callback callback, Api api) {
        super(threadExecutor, mainThread);

        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        call = api.getChatProfile();

        try {

            Response<ChatProfile> response = call.execute();
            int code = response.code();
            // Only 200, 400 and 404 lead to a callback. A 401 or 500 response, for example, ends
            // run without logging or notifying anyone.
            switch (code) {

                case 200:
                    postSucess(response.body());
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

            // isCanceled separates an abort caused by cancel from a real network failure. Only the
            // failure is reported.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                // Throwable.getMessage can be null, and in that case the callback receives null.
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs first. Then the live request is cancelled, so a blocked execute
        // throws and run takes the cancelled branch.
        super.cancel();

        if (call != null) {
            call.cancel();
        }
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onGetChatProfileError(error));
    }

    private void postSucess(ChatProfile profile) {
        // The profile reaches the callback through mMainThread, not on the thread that ran the
        // request.
        mMainThread.post(() -> callback.onGetChatProfileSucess(profile));
    }
}
