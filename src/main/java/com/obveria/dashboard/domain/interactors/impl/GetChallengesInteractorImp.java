/*
 * Fetches the challenge list with a blocking Retrofit call in run and reports the outcome to the
 * dashboard presenter by posting through the inherited mMainThread, not by calling it on the
 * thread doing the request. A 200 status delivers the body. Every other status, and any I/O
 * failure not caused by cancellation, delivers an error string. The call field links run and
 * cancel: cancel aborts whatever request run last created. If that makes execute throw, the result
 * is only a log entry and a printed stack trace.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Challenge;
import com.obveria.challenges.domain.interactors.GetChallengesInteractor;
import com.obveria.dashboard.presentation.presenters.impl.DashBoardPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GetChallengesInteractorImp extends AbstractInteractor implements GetChallengesInteractor {

    private static final String TAG = GetChallengesInteractorImp.class.getSimpleName();

    /**
     * Typed as the concrete dashboard presenter rather than a Callback interface, so only that
     * class can receive these results.
     */
    private final DashBoardPresenterImp callback;
    private final Api api;

    /**
     * Null until run first executes, which is why cancel checks for null before using it.
     */
    private Call<List<Challenge>> call;


    public GetChallengesInteractorImp(Executor threadExecutor, MainThread mainThread, DashBoardPresenterImp callback, Api api) {
        super(threadExecutor, mainThread);

        this.callback = callback;
        this.api = api;
    }

    @Override
    public void run() {
        // A new Call is made on every run, because a Retrofit Call can be executed only once.
        call = api.getChallenges();
        try {

            // execute blocks the current thread until a response arrives or an IOException is
            // thrown, including the one caused by cancel.
            Response<List<Challenge>> response = call.execute();
            int code = response.code();

            // 200 leads to a success callback. Any other status is reported as an error.
            switch (code) {

                case 200:
                    Log.d(TAG, "run: CODE 200");

                    // The body is passed on without a null check.
                    this.postGetChallengesSuccess(response.body());
                    break;

                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    // response.message() is the HTTP status message, such as "Bad Request", not
                    // the server's response body.
                    notifyError(response.message());
                    break;

                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;

                case 500:
                    Log.e(TAG, "run: ERROR CODE 500");
                    notifyError(response.message());
                    break;

                // Catches statuses with no case of their own, such as 401 or 503, so every
                // response ends in exactly one callback.
                default:
                    Log.e(TAG, "run: ERROR CODE " + code);
                    notifyError(response.message());
                    break;
            }

        } catch (IOException e) {

            // Both cancellation and network failures land here. Network failures are reported to
            // the presenter; a cancelled call is only logged.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.toString());
            }
            // The stack trace is printed on both paths, including cancellation.
            e.printStackTrace();
        }


    }

    @Override
    public void cancel() {
        if(call != null){
            // Cancelling makes a blocked execute in run throw IOException, which run recognises
            // through isCanceled and does not report.
            call.cancel();
        }
    }


    private void notifyError(String error) {
        // The lambda captures the message, and mMainThread runs the presenter's error callback.
        mMainThread.post(() -> callback.onChallengesError(error));
    }

    private void postGetChallengesSuccess(List<Challenge> challenge) {

        mMainThread.post(() -> callback.onChallengesSuccess(challenge));
    }
}
