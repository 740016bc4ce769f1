/*
 * Sends the invitation id on the worker thread and reports the result on the main thread to
 * MainPresenterImpl, taken as the concrete class. Success needs exactly status 200, and the body
 * is ignored. Any other status is logged and reported through onErrorInvitation with the HTTP
 * message. An IOException is reported the same way unless cancel() caused it, in which case only a
 * debug line is written.
 */
package com.obveria.dashboard.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.dashboard.domain.interactors.SendInvitationInteractor;
import com.obveria.dashboard.presentation.presenters.impl.MainPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Tells the server which friend invited the new account.
 */
public class SendInvitationInteractorImpl extends AbstractInteractor implements SendInvitationInteractor {

    private static final String TAG = SendInvitationInteractorImpl.class.getSimpleName();

    private final Api api;
    private final MainPresenterImpl callback;
    /**
     * Passed to api.sendInvite as it is; no range check is made here.
     */
    private final int invitationId;
    private Call<ResponseBody> call;

    public SendInvitationInteractorImpl(Executor threadExecutor, MainThread mainThread, MainPresenterImpl callback, Api api,
                                        int invitationId) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.invitationId = invitationId;
    }

    @Override
    public void run() {
        call = api.sendInvite(invitationId);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.code() == 200) {
                mMainThread.post(callback::onInvitationSuccess);
            } else {
                Log.e(TAG, "run: ERROR CODE " + response.code());
                notifyError(response.message());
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
        // Stops the blocking execute() in run(), which then throws and takes the cancelled branch.
        if (call != null) call.cancel();
    }

    private void notifyError(String message) {
        mMainThread.post(() -> callback.onErrorInvitation(message));
    }
}
