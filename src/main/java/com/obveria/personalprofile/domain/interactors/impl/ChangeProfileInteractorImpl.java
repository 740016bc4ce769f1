/*
 * Sends the user's id, name and last name as a synchronous request on the worker thread. On a 200
 * it hands the returned Profile to the presenter, and any other status is logged and reported as
 * an error with the response message. All results reach the presenter through mMainThread.post, so
 * its callbacks run on the main thread and may touch the view. cancel() aborts the request in
 * flight, and the IOException this causes is only logged instead of being reported.
 */
package com.obveria.personalprofile.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Profile;
import com.obveria.api.ProfileResponse;
import com.obveria.personalprofile.domain.interactors.ChangeProfileInteractor;
import com.obveria.personalprofile.presentation.presenters.impl.PersonalProfilePresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ChangeProfileInteractorImpl extends AbstractInteractor implements ChangeProfileInteractor {


        private static final String TAG = ChangeProfileInteractorImpl.class.getSimpleName();
        private final Api api;
        private long userId;
        private String lastname;
        private String name;
        /**
         * Receives onProfileChangeSuccess and onProfileChangeError, always posted to the main
         * thread.
         */
        private final PersonalProfilePresenterImp callback;
        private Call<ProfileResponse> call;


        public ChangeProfileInteractorImpl(Executor threadExecutor, MainThread mainThread, PersonalProfilePresenterImp callback, Api api, long id_user, String name, String lastname) {
            super(threadExecutor, mainThread);
            this.api = api;
            this.userId = id_user;
            this.callback = callback;
            this.name = name;
            this.lastname = lastname;
        }

    @Override
    public void run() {
        call = api.changePersonalProfile(this.userId, this.name, this.lastname);
        try {
            Response<ProfileResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    // The Profile inside the body is what the presenter later saves to its
                    // repository.
                    postChangePersonalProfile(response.body().getProfile());
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                // Any other status, for example a 500, is reported the same way as 400 and 404,
                // with only the log line telling them apart.
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // A cancelled call also ends execute() with IOException; that case is logged and no
            // error reaches the presenter.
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
        // call is null if cancel() comes before run() has started the request.
        if (call != null) call.cancel();
    }

    private void notifyError(final String errorMssg) {
        mMainThread.post(() -> callback.onProfileChangeError(errorMssg));
    }

    private void postChangePersonalProfile(final Profile profile) {
        mMainThread.post(() -> callback.onProfileChangeSuccess(profile));
    }

}
