/*
 * Runs one blocking profile request on the worker thread. The returned profile is saved into the
 * ProfileRepository before success is posted, so the callback reads the stored copy instead of
 * receiving the data. Any status other than 200, and any I/O failure, posts onErrorProfile with
 * the message on the main thread. The exception is an I/O failure caused by cancel(), which is
 * only logged.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileResponse;
import com.obveria.dashboard.domain.interactors.GetProfileInteractor;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the profile, stores it in the repository, then signals success.
 */
public class GetProfileInteractorImp extends AbstractInteractor implements GetProfileInteractor {

    private static final String TAG = GetProfileInteractorImp.class.getSimpleName();

    private final Api api;
    private final GetProfileInteractor.Callback callback;
    private final ProfileRepository repository;
    /**
     * Set by run() and read by cancel(). It stays null until run() starts, which is why cancel()
     * checks it.
     */
    private Call<ProfileResponse> call;

    public GetProfileInteractorImp(Executor threadExecutor, MainThread mainThread, GetProfileInteractor.Callback callback, Api api, ProfileRepository repository, String unused) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.repository = repository;
    }

    private void notifyError(final String error) {
        mMainThread.post(() -> callback.onErrorProfile(error));
    }

    private void postGetProfileSuccess() {
        mMainThread.post(callback::onProfileSucces);
    }

    @Override
    public void run() {
        call = api.fetchProfile();
        try {
            Response<ProfileResponse> response = call.execute();
            // Cases 400 and 404 fall through to default, so every non-200 code takes the same
            // error path.
            switch (response.code()) {
                case 200:
                    repository.saveProfile(response.body().getProfile());
                    postGetProfileSuccess();
                    break;
                case 400:
                case 404:
                default:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancelling an executing Retrofit call makes execute() throw IOException. isCanceled
            // tells that case apart from a real network failure, so no error reaches a caller that
            // cancelled.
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
        if (call != null) call.cancel();
    }
}
