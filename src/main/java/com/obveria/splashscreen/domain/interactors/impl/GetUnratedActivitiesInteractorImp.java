/*
 * Fetches the user's unrated activities for a locale on a worker thread and saves the whole list
 * to a repository. It tells the splash-screen presenter on the main thread only whether the list
 * had any entries. Status 200 leads to saveAll and then onUnratedActivitiesSuccess with a boolean.
 * Any other status or a network failure posts onUnratedActivitiesError. A cancelled request is
 * logged without a callback, and cancel calls the base class cancel before aborting the request.
 */
package com.obveria.splashscreen.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.UnratedActivity;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.splashscreen.domain.interactors.GetUnratedActivitiesInteractor;
import com.obveria.splashscreen.domain.repository.UnratedActivitiesRepository;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetUnratedActivitiesInteractorImp extends AbstractInteractor implements GetUnratedActivitiesInteractor {

    private static final String TAG = GetUnratedActivitiesInteractorImp.class.getSimpleName();

    private final Api api;
    private final SplashScreenPresenterImp callback;
    private final UnratedActivitiesRepository unratedActivitiesRepository;
    /**
     * run sets this, then cancel reads it to abort and the catch block reads it to tell
     * cancellation from failure.
     */
    private Call<List<UnratedActivity>> call;
    /**
     * The locale is sent with the request to choose the language of the returned activities.
     */
    private final String locale;

    /**
     * Unlike the other interactors here, api comes before callback in the parameter list.
     */
    public GetUnratedActivitiesInteractorImp(Executor threadExecutor, MainThread mainThread, Api api, SplashScreenPresenterImp callback, UnratedActivitiesRepository unratedActivitiesRepository, String locale) {
        super(threadExecutor, mainThread);
        this.api = api;
        this.callback = callback;
        this.unratedActivitiesRepository = unratedActivitiesRepository;
        this.locale = locale;
    }

    private void notifyError(final String error) {
        mMainThread.post(() -> callback.onUnratedActivitiesError(error));
    }

    private void postGetUnratedActivitiesSuccess(boolean hasUnratedActivities) {
        // Only the boolean reaches the presenter, while the list itself goes to the repository.
        mMainThread.post(() -> callback.onUnratedActivitiesSuccess(hasUnratedActivities));
    }

    @Override
    public void run() {
        call = api.fetchUnratedActivities(locale);
        try {
            Response<List<UnratedActivity>> response = call.execute();
            switch (response.code()) {
                case 200:
                    // The list is saved before the flag is posted, even when empty. For example, a
                    // body of 3 items is saved and true is posted, while an empty list is passed
                    // to saveAll and false is posted.
                    unratedActivitiesRepository.saveAll(response.body());
                    if(response.body().size() > 0) {
                        postGetUnratedActivitiesSuccess(true);
                    } else {
                        postGetUnratedActivitiesSuccess(false);
                    }
                    break;
                // 400, 404 and other non-200 codes all post the HTTP status message as the error.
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
