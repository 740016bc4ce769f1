/*
 * Looks up the user's club id for a locale on a worker thread and hands it to the splash-screen
 * presenter on the main thread. run makes a blocking request, and status 200 posts the body's club
 * id to onGetUserClubSuccess. Other statuses log the code at error level and post the status
 * message to onGetUserClubError. cancel aborts the request once run has stored it.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.UserClubResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetUserClubInteractor;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetUserClubInteractoImp extends AbstractInteractor implements GetUserClubInteractor {

    private static final String TAG = GetUserClubInteractoImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    /**
     * run sets this, and cancel and the catch block read it; the catch block uses isCanceled to
     * separate a cancellation from a failure.
     */
    private Call<UserClubResponse> call;
    /**
     * The locale is sent as the request parameter.
     */
    private String locale;

    public GetUserClubInteractoImp(Executor threadExecutor, MainThread mainThread, SplashScreenPresenterImp callback, Api api, String locale) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
    }

    private void notifyError(final String error) {
        mMainThread.post(() -> callback.onGetUserClubError(error));
    }

    private void postGetUserClubSuccess(int clubId) {
        // Only the int id goes to the presenter, and the rest of the response is dropped.
        mMainThread.post(() -> callback.onGetUserClubSuccess(clubId));
    }

    @Override
    public void run() {
        call = api.fetchUserClub(locale);
        try {
            Response<UserClubResponse> response = call.execute();
            switch (response.code()) {
                case 200:
                    UserClubResponse userClubResponse = response.body();
                    // Only the club id is taken from the response body.
                    postGetUserClubSuccess(userClubResponse.getClubId());
                    break;
                case 400:
                    // The 400 and 404 branches log fixed messages, while the default branch logs
                    // the actual code, for example "run: ERROR CODE 500" for status 500.
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancellation is only logged. Other I/O failures print a stack trace and are passed
            // to onGetUserClubError.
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
        // Before run assigns the call there is nothing to abort, so this does nothing.
        if (call != null) call.cancel();
    }
}
