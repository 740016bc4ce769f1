/*
 * Requests an access token with the client-credentials grant, saves it through Authentication, and
 * reports the result to the login presenter on the main thread. Creating the call and cancelling
 * it are both done while holding the instance lock. As a result, run's create-and-check step and
 * cancel's abort step never interleave. The blocking execute happens outside that lock, so cancel
 * can still take the lock and abort the request while run is waiting for the server.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Firebase;
import com.obveria.api.LoginResponse;
import com.obveria.authentication.Authentication;
import com.obveria.login.domain.interactors.AuthenticationInteractor;
import com.obveria.login.presentation.presenters.imp.LoginPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AuthenticationLoginInteractorImp extends AbstractInteractor
        implements AuthenticationInteractor {


    private final static String TAG = AuthenticationLoginInteractorImp.class.getSimpleName();
    /**
     * Grant type sent as the first argument, ahead of the client id and secret.
     */
    private static final String GRAN_TYPE = "client_credentials";

    private final LoginPresenterImp callback;
    private final Authentication authentication;
    private final Firebase firebase;
    private Call<LoginResponse> call;
    private String clientId;
    private String clientSecret;


    public AuthenticationLoginInteractorImp(Executor mThreadExecutor, MainThread mMainThread,
                                            LoginPresenterImp callback, Authentication authentication,
                                            Firebase firebase, String client_id, String client_secret) {
        super(mThreadExecutor, mMainThread);

        this.callback = callback;
        this.authentication = authentication;
        this.firebase = firebase;
        this.clientId = client_id;
        this.clientSecret = client_secret;

    }

    /**
     * The message is captured in a lambda and run on the main thread, never on the worker thread.
     */
    private void notifyError(final String message) {
        mMainThread.post(() -> callback.onTokenError(message));
    }

    private void postSuccess() {
        mMainThread.post(callback::onTokenSuccess);
    }


    @Override
    public void run() {
        synchronized (this) {
            // Because the call is created under the lock, cancel either finds this call or
            // finishes before the call exists.
            call = firebase
                    .aunthentication(GRAN_TYPE, clientId, clientSecret);
            // If isRunning reports false, the call is cancelled before it starts. execute then
            // throws IOException, and the catch below only logs it.
            if (!isRunning()) {
                call.cancel();
            }
        }

        try {
            // execute runs outside the lock so that a concurrent cancel can acquire the lock and
            // abort this blocking request.
            Response<LoginResponse> response = call.execute();
            int code = response.code();
            // Any code other than 200 is reported as an error.
            switch (code) {
                case 200:
                    Log.d(TAG, "run: CODE 200");
                    // The access token is saved before postSuccess, so it is stored by the time
                    // onTokenSuccess runs.
                    authentication.saveAccessToken(response.body().getAccessToken());
                    Log.d(TAG, "Firebase: ACCESS_TOKEN saved");
                    postSuccess();
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    // message() is the HTTP reason phrase, for example "Not Found" for a 404.
                    notifyError(response.message());
                    break;
                case 404:
                    Log.e(TAG, "run: ERROR CODE 404");
                    notifyError(response.message());
                    break;
                default:
                    Log.e(TAG, "run: ERROR CODE " + code);
                    notifyError(response.message());
                    break;
            }

        } catch (final IOException exception) {
            // A cancelled call produces an IOException that is expected, so only a debug line is
            // written. Other I/O failures reach the presenter with the exception message.
            if (call.isCanceled()) {
                // Request was cancelled
                Log.d(TAG, "run: Call was cancelled");
            } else {
                notifyError(exception.getMessage());
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Takes the same lock as run, so this check cannot land between the creation of the call
        // and the isRunning test.
        synchronized (this) {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
