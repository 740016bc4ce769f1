/*
 * Downloads the user's profile on a worker thread, stores it in the profile repository and then
 * tells the splash-screen presenter on the main thread that it is done. The success callback
 * carries no data, so the fetched profile is kept only through the repository. Non-200 statuses
 * and I/O failures post onErrorProfile, while a cancellation is only logged.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.ProfileRepository;
import com.obveria.api.ProfileResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetProfileInteractor;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetProfileInteractorImp extends AbstractInteractor implements GetProfileInteractor {

    private static final String TAG = GetProfileInteractorImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    private final ProfileRepository repository;
    /**
     * run sets this; cancel uses it to abort the request, and the catch block checks it for
     * cancellation.
     */
    private Call<ProfileResponse> call;

    public GetProfileInteractorImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api, ProfileRepository repository) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.repository = repository;

    }

    private void notifyError(final String error) {
        mMainThread.post(() -> callback.onErrorProfile(error));
    }

    private void postGetProfileSuccess() {
        mMainThread.post(callback::onGetProfileSuccess);
    }

    @Override
    public void run() {
        call = api.fetchProfile();
        try {
            Response<ProfileResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    ProfileResponse profileResponse = response.body();
                    // Saving comes before the post, so the repository already holds the profile
                    // when onGetProfileSuccess runs.
                    repository.saveProfile(profileResponse.getProfile());
                    postGetProfileSuccess();
                    break;
                // 400, 404 and all other non-200 codes report the HTTP status message.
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
            // A cancelled request also ends in IOException; it is only logged, while other
            // failures pass their message to onErrorProfile.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base class cancel runs first, then the request in flight, if any, is aborted.
        super.cancel();
        if (call != null) call.cancel();
    }
}
