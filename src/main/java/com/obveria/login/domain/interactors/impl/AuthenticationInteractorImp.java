/*
 * Requests an access token with the client-credentials grant, stores it through Authentication,
 * and reports the result to the tutorial presenter. run builds the call and executes it
 * synchronously, so it blocks whatever thread the executor runs it on. Each presenter callback is
 * wrapped in a runnable and posted to the main thread. If cancel runs on another thread, the
 * volatile call field makes the call assigned by run visible there, so cancel can abort the
 * blocking execute.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Firebase;
import com.obveria.api.LoginResponse;
import com.obveria.authentication.Authentication;
import com.obveria.login.domain.interactors.AuthenticationInteractor;
import com.obveria.login.presentation.presenters.imp.LoginTutorialPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class AuthenticationInteractorImp extends AbstractInteractor
        implements AuthenticationInteractor {


    private final static String TAG = AuthenticationInteractorImp.class.getSimpleName();
    /**
     * Grant type passed as the first argument of firebase.aunthentication, followed by the client
     * id and secret.
     */
    private static final String GRAN_TYPE = "client_credentials";

    private final LoginTutorialPresenterImpl callback;
    private final Authentication authentication;
    private final Firebase firebase;
    private volatile Call<LoginResponse> call;
    private String clientId;
    private String clientSecret;


    public AuthenticationInteractorImp(Executor mThreadExecutor, MainThread mMainThread,
                                       LoginTutorialPresenterImpl callback, Authentication authentication,
                                       Firebase firebase, String client_id, String client_secret) {
        super(mThreadExecutor, mMainThread);

        this.callback = callback;
        this.authentication = authentication;
        this.firebase = firebase;
        this.clientId = client_id;
        this.clientSecret = client_secret;

    }

    /**
     * Posting through mMainThread keeps onTokenError off the worker thread that run executes on.
     */
    private void notifyError(final String message) {
        mMainThread.post(() -> callback.onTokenError(message));
    }

    private void postSuccess() {
        mMainThread.post(callback::onTokenSuccess);
    }


    @Override
    public void run() {
        // A new call is built on each run and replaces the field, so cancel acts on the most
        // recent request.
        call = firebase
                .aunthentication(GRAN_TYPE, clientId, clientSecret);

        try {
            // execute blocks until the server answers. If the call is aborted from another thread,
            // execute throws IOException and control goes to the catch below.
            Response<LoginResponse> response = call.execute();
            int code = response.code();
            // Codes other than 200 are reported through onTokenError.
            switch (code) {
                case 200:
                    Log.d(TAG, "run: CODE 200");
                    // The token is stored before success is posted, so it is already saved when
                    // onTokenSuccess runs.
                    authentication.saveAccessToken(response.body().getAccessToken());
                    Log.d(TAG, "Firebase: ACCESS_TOKEN saved");
                    postSuccess();
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    // response.message() is the HTTP reason phrase, for example "Bad Request" for
                    // a 400.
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
            // An IOException from a cancelled call is only logged, so the presenter hears nothing.
            // Any other IOException passes its message to onTokenError.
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
        // super.cancel runs first. After that, the request is aborted if run has already created
        // one.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
