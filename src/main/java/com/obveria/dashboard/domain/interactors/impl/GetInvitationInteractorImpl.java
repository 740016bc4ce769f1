/*
 * Fetches invitation data with a blocking Retrofit call in run and posts the outcome to the
 * dashboard presenter through mMainThread. A 200 response delivers the Invite body to
 * onGetInvitationsSucces. 400 and 404 deliver the HTTP status message to onErrorGetInvitations.
 * Any other status produces no callback. An IOException is reported by its message unless cancel
 * had aborted the request, which is only logged. cancel runs the base cancel and then cancels
 * whatever request run stored in call.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Invite;
import com.obveria.dashboard.domain.interactors.GetInvitationInteractor;
import com.obveria.dashboard.presentation.presenters.impl.DashBoardPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class GetInvitationInteractorImpl extends AbstractInteractor implements GetInvitationInteractor {

    private static final String TAG = GetInvitationInteractorImpl.class.getSimpleName();

    private final Api api;
    /**
     * Typed as the concrete dashboard presenter rather than an interface.
     */
    private final DashBoardPresenterImp callback;
    /**
     * Set by run and read by cancel. It is null until run starts, so an early cancel touches only
     * the base class.
     */
    private Call<Invite> call;

    public GetInvitationInteractorImpl(Executor threadExecutor, MainThread mainThread, DashBoardPresenterImp callback, Api api) {
        super(threadExecutor, mainThread);

        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fresh request is made on each run, because a Retrofit Call can be executed only once.
        call = api.getInvites();

        try {

            Response<Invite> response = call.execute();
            int code = response.code();


            // Only 200, 400 and 404 reach the presenter. A 500 response, for example, ends run
            // silently.
            switch (code){

                case 200:
                    postGetInvites(response.body());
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

            // isCanceled separates an abort caused by cancel from a network failure. Only the
            // failure is reported, with a message that may be null.
            if (call.isCanceled()) {
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(e.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel runs before the live request is aborted, and an aborted request makes
        // execute throw in run.
        super.cancel();

        if(call != null){
            call.cancel();
        }
    }

    private void notifyError(String error) {
        mMainThread.post(() -> callback.onErrorGetInvitations(error));
    }

    private void postGetInvites(Invite data) {
        // postGetInvites forwards the Invite body, without a null check, to the success callback
        // through mMainThread.
        mMainThread.post(() -> callback.onGetInvitationsSucces(data));
    }
}
