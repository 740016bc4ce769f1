/*
 * Signs the user in with profile data and the credentials held by Authentication, stores the
 * tokens and expiry from the reply, and reports to the tutorial presenter on the main thread. run
 * builds the request from the current stored access token and ids, then blocks on execute. It
 * takes no lock and does not check isRunning before sending. cancel first calls super.cancel, then
 * aborts the call if run has already assigned it; an abort during execute surfaces as an
 * IOException that is only logged.
 */
package com.obveria.login.domain.interactors.impl;

import android.util.Log;

import com.obveria.api.Firebase;
import com.obveria.api.LoginResponse;
import com.obveria.authentication.Authentication;
import com.obveria.login.domain.interactors.LoginInteractor;
import com.obveria.login.presentation.presenters.imp.LoginTutorialPresenterImpl;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.interactors.base.AbstractInteractor;
import com.obveria.share.threading.MainThread;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class LoginRegisterInteractorImp extends AbstractInteractor
        implements LoginInteractor {


    private final static String TAG = LoginRegisterInteractorImp.class.getSimpleName();

    private final LoginTutorialPresenterImpl callback;
    private final Authentication authentication;
    private final Firebase firebase;
    private Call<LoginResponse> call;
    /**
     * Profile values stored from the constructor and sent as-is. The constructor lists email
     * before name, which differs from the order here.
     */
    private String name;
    private String surname;
    private String gender;
    private String birthDate;
    private String email;
    private String locale;


    public LoginRegisterInteractorImp(Executor mThreadExecutor, MainThread mMainThread,
                                      LoginTutorialPresenterImpl callback, Authentication authentication,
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
     * The message is posted so that onLoginError runs on the main thread.
     */
    private void notifyError(final String message) {
        mMainThread.post(() -> callback.onLoginError(message));
    }

    private void postSuccess() {
        mMainThread.post(callback::onLoginSuccess);
    }


    @Override
    public void run() {
        // Argument order is locale, stored access token, email, the two stored ids, name, surname,
        // gender, birthDate, and a fixed literal.
        call = firebase
                .login(locale, authentication.getAccessToken(), email, authentication.geFirebaseTokenId(), authentication.getFirebaseId(),
                        name, surname, gender, birthDate, "mootiv");

        try {
            // execute blocks this worker thread until a reply arrives or an IOException is thrown.
            Response<LoginResponse> response = call.execute();
            int code = response.code();
            // Codes other than 200 are reported through onLoginError.
            switch (code) {
                case 200:
                    Log.d(TAG, "run: CODE 200");
                    // The returned access token overwrites the one just sent. The refresh token
                    // and expires-in value are saved too, before postSuccess.
                    authentication.saveAccessToken(response.body().getAccessToken());
                    authentication.saveRefreshToken(response.body().getRefreshToken());
                    authentication.saveAccessTokenTime(response.body().getExpiresIn());
                    Log.d(TAG, "Firebase: LOGIN_SUCCESS");
                    postSuccess();
                    break;
                case 400:
                    Log.e(TAG, "run: ERROR CODE 400");
                    // The HTTP reason phrase, for example "Not Found" for a 404, is what
                    // onLoginError receives.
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
            // Distinguishes an abort through cancel, which is only logged, from a network error,
            // which is reported.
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
        // The base cancel runs before the in-flight request is aborted.
        super.cancel();
        if (call != null) {
            call.cancel();
        }
    }
}
