/*
 * Sends a password change request synchronously on the worker thread and sorts the reply by HTTP
 * status. A 200 goes to the success handler, 400 and 404 go to the error handler, and any other
 * status is ignored. cancel() stops the interactor and aborts the request in flight. An
 * IOException caused by that cancellation is only logged, while any other IOException goes to the
 * error handler.
 */
package com.obveria.personalprofile.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Api;
import com.obveria.personalprofile.domain.interactors.ChangePasswordInteractor;
import com.obveria.personalprofile.presentation.presenters.CustomizePasswordPresenter;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordInteractorImp extends AbstractInteractor implements ChangePasswordInteractor {

    private static final String TAG = ChangePasswordInteractorImp.class.getSimpleName();
    private final Api api;
    private final String newPassword;
    private final String oldPassword;
    /**
     * Kept in a field so cancel(), which may be called from another thread, can abort the request;
     * it stays null until run() builds it.
     */
    private Call<ResponseBody> call;
    private final CustomizePasswordPresenter callback;

    public ChangePasswordInteractorImp(Executor threadExecutor, MainThread mainThread, CustomizePasswordPresenter callback, Api api, String oldPassword, String newPassword) {
        super(threadExecutor, mainThread);
        this.callback = callback;
        this.api = api;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    private void postChangePasswordSuccess() {}

    @Override
    public void run() {
        // The new password is passed first and the old one second, in the order changePassword
        // takes them.
        call = api.changePassword(this.newPassword, this.oldPassword);
        try {
            Response<ResponseBody> response = call.execute();
            switch (response.code()) {
                case 200:
                    postChangePasswordSuccess();
                    break;
                case 400:
                    notifyError(response.message());
                    break;
                case 404:
                    notifyError(response.message());
                    break;
            }
        } catch (IOException e) {
            // Cancelling a running call makes execute() throw IOException, so isCanceled() is what
            // separates a user cancel from a real network failure.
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
        // The null check covers cancel() arriving before run() has created the call.
        if (call != null) call.cancel();
    }

    private void notifyError(String errorMssg) {}
}
