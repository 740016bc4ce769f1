/*
 * Runs one blocking Retrofit request on the executor's thread and posts the outcome to the main
 * thread. With no session id it requests the workouts list and reports through
 * onSportWorkoutsSuccess. With a session id it requests that single session and reports through
 * onSportWorkoutSessionSuccess. Both paths share one error callback. cancel can run on another
 * thread, so the pending call is kept in a volatile field and cancelled from there.
 */
package com.obveria.workouts.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.SportWorkoutsResponse;
import com.obveria.api.VirtualPtResponse;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.interactors.GetSportWorkoutsInteractor;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads the sport workouts and cycles or, given a session and detail, the session of one sport
 * workout (sport-workout-extra).
 */
public class GetSportWorkoutsInteractorImp extends AbstractInteractor implements GetSportWorkoutsInteractor {

    private static final String TAG = GetSportWorkoutsInteractorImp.class.getSimpleName();

    private final Callback callback;
    private final Api api;
    private final String locale;
    /**
     * Null selects the list request; the short constructor passes null here and 0 as the detail.
     */
    private final Integer sessionId;
    private final int detailId;

    private volatile Call<?> call;

    public GetSportWorkoutsInteractorImp(Executor executor, MainThread mainThread, Callback callback, Api api, String locale) {
        this(executor, mainThread, callback, api, locale, null, 0);
    }

    public GetSportWorkoutsInteractorImp(Executor executor, MainThread mainThread, Callback callback, Api api, String locale,
                                         Integer sessionId, int detailId) {
        super(executor, mainThread);
        this.callback = callback;
        this.api = api;
        this.locale = locale;
        this.sessionId = sessionId;
        this.detailId = detailId;
    }

    @Override
    public void run() {
        try {
            if (sessionId == null) {
                Call<SportWorkoutsResponse> workoutsCall = api.getSportWorkouts(locale);
                // Stored before the running check, so a cancel arriving from this point on finds
                // the call and cancels it.
                call = workoutsCall;
                // If cancel came before the call was stored, it is cancelled here. The execute
                // below then fails with an IOException that is handled as a cancellation.
                if (!isRunning()) {
                    workoutsCall.cancel();
                }
                Response<SportWorkoutsResponse> response = workoutsCall.execute();
                // Only 200 counts as success; any other code, including other 2xx codes, reports
                // the response message.
                if (response.code() == 200) {
                    SportWorkoutsResponse body = response.body();
                    mMainThread.post(() -> callback.onSportWorkoutsSuccess(body));
                } else {
                    notifyError(response.message());
                }
            } else {
                Call<VirtualPtResponse> sessionCall = api.getSportWorkoutsExtra(locale, sessionId, detailId);
                call = sessionCall;
                if (!isRunning()) {
                    sessionCall.cancel();
                }
                Response<VirtualPtResponse> response = sessionCall.execute();
                if (response.code() == 200) {
                    VirtualPtResponse body = response.body();
                    mMainThread.post(() -> callback.onSportWorkoutSessionSuccess(body));
                } else {
                    notifyError(response.message());
                }
            }
        } catch (IOException e) {
            // A cancelled call ends with a log line and no callback.
            if (call != null && call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    private void notifyError(String message) {
        mMainThread.post(() -> callback.onSportWorkoutsError(message));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
