/*
 * Fetches the user's invitations over the network on a background executor and reports the outcome
 * to the invitations presenter on the main thread. run makes a blocking Retrofit call. A 200
 * becomes a success post, and any other status or I/O failure becomes an error post. cancel aborts
 * the in-flight call; the IOException that follows is only logged, not reported. The call is kept
 * in a field so cancel can reach the request that run started.
 */
package com.obveria.social.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.api.Invite;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;
import com.obveria.social.domain.interactors.InvitationsInteractor;
import com.obveria.social.presentation.presenters.impl.InvitationsPresenterImpl;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class InvitationsInteractorImp extends AbstractInteractor implements InvitationsInteractor {


    private static final String TAG = InvitationsInteractorImp.class.getSimpleName();
    /**
     * Receives the results; both callbacks are posted through mMainThread rather than invoked on
     * the worker thread.
     */
    private final InvitationsPresenterImpl callback;
    private final Api api;
    private Call<Invite> call;



    public InvitationsInteractorImp(Executor threadExecutor,
                                    MainThread mainThread,
                                    InvitationsPresenterImpl callback,
                                    Api api) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
    }



    private void notifyError(String message) {
        mMainThread.post(() -> callback.onGetInvitationsError(message));
    }

    private void postGetInvitationSuccess(Invite invitations) {
        mMainThread.post(
                () -> callback.onGetInvitationsSuccess(invitations)
        );
    }


    @Override
    public void run() {
        // A new Call is created on every run, since a Retrofit Call can be executed only once.
        call = api.getInvites();
        try {
            Response<Invite> response = call.execute();
            // 200 produces a success callback; any other status notifies the presenter of an
            // error.
            switch (response.code()) {
                case 200:
                    Log.d(TAG, "run: CODE 200");
                    postGetInvitationSuccess(response.body());
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                case 500:
                    Log.e(TAG, "run: ERROR CODE  500");
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "run: ERROR CODE " + response.code());
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancelling makes execute throw an IOException, and this check keeps a user-driven
            // cancel from reaching the presenter as an error.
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
        // call stays null until run has started, so a cancel before then only goes through the
        // superclass.
        if (call != null) {
            call.cancel();
        }
    }
}
