/*
 * Signs the user in with profile data plus credentials already held by Authentication, saves the
 * returned tokens and expiry, and reports to the login presenter on the main thread. run reads the
 * access token and the two stored ids from Authentication when it starts, so it sends whatever is
 * saved at that moment. run checks isRunning and creates the call under the instance lock, and
 * cancel takes the same lock. When isRunning reports false, run builds no request. A later cancel
 * aborts the blocking execute.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Firebase;
import com.obveria.api.LoginResponse;
import com.obveria.authentication.Authentication;
import com.obveria.login.domain.interactors.LoginInteractor;
import com.obveria.login.presentation.presenters.imp.LoginPresenterImp;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginInteractorImp extends AbstractInteractor
        implements LoginInteractor {


    private final static String TAG = LoginInteractorImp.class.getSimpleName();

    private final LoginPresenterImp callback;
    private final Authentication authentication;
    private final Firebase firebase;
    private Call<LoginResponse> call;
    /**
     * These profile fields are passed unchanged to firebase.login. The constructor takes email
     * first, although it is declared after them here.
     */
    private String name;
    private String surname;
    private String gender;
    private String birthDate;
    private String email;
    private String locale;


    public LoginInteractorImp(Executor mThreadExecutor, MainThread mMainThread,
                              LoginPresenterImp callback, Authentication authentication,
                              Firebase firebase, String email, String name, String surname,
                              String gender, String birthDate, String locale) {
        super(mThreadExecutor, mMainThread);

        this.callback = callback;
        this.authentication = authentication;
        this.firebase = firebase;
        this.name = name;
        this.surname = surname;
        this.gender = gender;
        this.birthDate = birthDate;
        this.email = email;
        this.locale = locale;

    }

    /**
     * Delivers the failure text to onLoginError on the main thread.
     */
    private void notifyError(final String message) {
        mMainThread.post(() -> callback.onLoginError(message));
    }

    private void postSuccess() {
        mMainThread.post(callback::onLoginSuccess);
    }


    @Override
    public void run() {
        synchronized (this) {
            // Returning while holding the lock means no request is built once isRunning reports
            // false.
            if (!isRunning()) {
                return;
            }
            // The argument order is locale, current access token, email, the ids from
            // geFirebaseTokenId and getFirebaseId, then name, surname, gender, birthDate, and a
            // fixed literal.
            call = firebase
                    .login(locale, authentication.getAccessToken(), email, authentication.geFirebaseTokenId(), authentication.getFirebaseId(),
                            name, surname, gender, birthDate, "mootiv");
        }

        try {
            // Blocking execute outside the lock, so cancel can still take the lock and abort it.
            Response<LoginResponse> response = call.execute();
            int code = response.code();
            // Codes other than 200 are reported through onLoginError.
            switch (code) {
                case 200:
                    Log.d(TAG, "run: CODE 200");
                    // The body's access token replaces the one sent above. The refresh token and
                    // the expires-in value are saved next to it, and all three are stored before
                    // success is posted.
                    authentication.saveAccessToken(response.body().getAccessToken());
                    authentication.saveRefreshToken(response.body().getRefreshToken());
                    authentication.saveAccessTokenTime(response.body().getExpiresIn());
                    Log.d(TAG, "Firebase: LOGIN_SUCCESS");
                    postSuccess();
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    // message() carries the HTTP reason phrase, for example "Bad Request".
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
            // A cancelled call throws IOException on purpose, so it is only logged. Any other I/O
            // error goes to onLoginError.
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
        // Shares the lock with run's creation block, so a call that exists when this runs is
        // always cancelled.
        synchronized (this) {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
