/*
 * Runs email-and-password login as a chain of asynchronous steps. A click signs in with Firebase,
 * force-refreshes the ID token and, for a verified address, saves the token, Firebase id and
 * provider before starting the authentication interactor. Its success starts the email check,
 * whose outcome sets isRegister and starts the login interactor; login success fires a push-token
 * update and opens the splash screen. The profile fields gathered at the click are shared state
 * read by the later steps, and actionInProgress blocks a second flow until a terminal branch or
 * resume() clears it.
 */
package com.obveria.login.presentation.presenters.imp;

import android.text.TextUtils;

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.obveria.api.ApiService;
import com.obveria.api.FirebaseService;
import com.obveria.authentication.Authentication;
import com.obveria.authentication.UserSession;
import com.obveria.login.R;
import com.obveria.login.domain.interactors.AuthenticationInteractor;
import com.obveria.login.domain.interactors.CheckEmailInteractor;
import com.obveria.login.domain.interactors.LoginInteractor;
import com.obveria.login.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.login.domain.interactors.impl.AuthenticationLoginInteractorImp;
import com.obveria.login.domain.interactors.impl.CheckEmailLoginInteractorImp;
import com.obveria.login.domain.interactors.impl.LoginInteractorImp;
import com.obveria.login.domain.interactors.impl.UpdateLoginPushTokenInteractorImp;
import com.obveria.login.presentation.presenters.LoginPresenter;
import com.obveria.login.presentation.ui.activities.LoginActivity;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

/**
 * Registers itself as the callback of each interactor it starts, so every step's result comes back
 * into this class and drives the next step.
 */
public class LoginPresenterImp extends AbstractPresenter implements LoginPresenter,
        AuthenticationInteractor.Callback,
        LoginInteractor.Callback, CheckEmailInteractor.Callback {

    private static final String TAG = "LoginPresenterImp";
    private LoginInteractor loginInteractor;
    private CheckEmailInteractor checkEmailInteractor;
    private AuthenticationInteractor authenticationInteractor;
    private UpdatePushTokenInteractor updatePushTokenInteractor;
    private LoginActivity view;
    private Authentication authentication;
    private LanguageRepository languageRepository;
    /**
     * Set when a login or password-recovery flow starts. Each terminal branch of the login chain
     * clears it, and resume() clears it unconditionally, so returning to the screen re-enables the
     * buttons.
     */
    private boolean actionInProgress;
    /**
     * Chosen by the email check (false when it succeeds, true when it fails) and then passed to
     * showSplashScreen.
     */
    private boolean isRegister = false;

    // Firebase
    private FirebaseAuth firebaseAuth;

    /**
     * Filled by onLoginBtnClicked and read only later, when the check-email and login interactors
     * are built, so they describe the user of the most recent click.
     */
    private String email;
    private String name;
    private String surname;
    private String gender;
    private String birthday;

    /**
     * Null until onGetPushTokenFromFirebase runs; onLoginSuccess passes whatever value is held at
     * that moment.
     */
    private String pushToken;

    public LoginPresenterImp(Executor executor, MainThread mainThread, LoginActivity view,
                             Authentication authentication, LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.authentication = authentication;
        this.languageRepository = languageRepository;
        // The shared FirebaseAuth instance performs the email sign-in.
        firebaseAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        actionInProgress = false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        // Stops any running interactor so its callbacks do not arrive after the screen is gone.
        if (authenticationInteractor != null && authenticationInteractor.isRunning())
            authenticationInteractor.cancel();
        if (loginInteractor != null && loginInteractor.isRunning())
            loginInteractor.cancel();
        if (checkEmailInteractor != null && checkEmailInteractor.isRunning())
            checkEmailInteractor.cancel();
        view = null;
    }

    @Override
    public void onLoginBtnClicked(String userIdentifier, String password) {
        // A click while a flow is running does nothing; the guard is set before any asynchronous
        // work starts.
        if (!actionInProgress){
            actionInProgress = true;
            view.hideSoftKeyboard();
            view.showProgress();
            // Stored before validation; the email check in onTokenSuccess uses this value.
            email = userIdentifier;
            boolean usernameValidate = !TextUtils.isEmpty(userIdentifier);
            // TextUtils.isEmpty is true for null or "", so either field being blank ends the flow
            // at once with the empty-field message.
            if (usernameValidate && !TextUtils.isEmpty(password)) {
                firebaseAuth.signInWithEmailAndPassword(userIdentifier, password).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = task.getResult().getUser();
                        // Profile values come from the stored UserSession when present; each
                        // missing one falls back to a fixed placeholder, or for birthday to the
                        // value of Utils.getCurrentDate().
                        UserSession userSession = authentication.getUserSession();
                        if (user != null) {
                            name = userSession != null && userSession.getName() != null ? userSession.getName() : "nombre";
                            surname = userSession != null && userSession.getSurname() != null ? userSession.getSurname() : "apellido";
                            gender = userSession != null && userSession.getGender() != null ? userSession.getGender() : "male";
                            birthday = userSession != null && userSession.getBirthday() != null ? userSession.getBirthday() : Utils.getCurrentDate();
                            // Passing true forces Firebase to fetch a fresh ID token rather than a
                            // cached one.
                            user.getIdToken(true).addOnCompleteListener(task2 -> {
                                if (task2.isSuccessful()) {
                                    // Only a verified address continues the login; an unverified
                                    // one gets a verification email instead and the flow ends on
                                    // the login-or-register screen.
                                    if (user.isEmailVerified()) {
                                        // Token, Firebase uid and provider are written into
                                        // authentication before the interactor that is handed the
                                        // same object is started.
                                        authentication.saveFirebaseTokenId(Objects.requireNonNull(task2.getResult()).getToken());
                                        authentication.saveFirebaseId(task.getResult().getUser().getUid());
                                        authentication.saveProvider("email");
                                        authenticationInteractor = new AuthenticationLoginInteractorImp(mExecutor, mMainThread, this,
                                                authentication, new FirebaseService(authentication),
                                                view.getString(R.string.client_id), view.getString(R.string.client_secret));
                                        authenticationInteractor.execute();
                                    } else {
                                        // setAndroidPackageName(package, true, "21") asks Firebase
                                        // to offer installing the app if missing, with "21" as the
                                        // minimum version; the same package name serves as the iOS
                                        // bundle id.
                                        user.sendEmailVerification(ActionCodeSettings.newBuilder()
                                                .setUrl("https://app.example/inviteFriend")
                                                .setHandleCodeInApp(false)
                                                .setIOSBundleId(view.getPackageName())
                                                .setAndroidPackageName(view.getPackageName(), true, "21").build()).addOnCompleteListener(task1 -> {
                                            if (task1.isSuccessful()) {
                                                actionInProgress = false;
                                                view.hideProgress();
                                                view.showLoginOrRegisterScreen();
                                            } else {
                                                actionInProgress = false;
                                                view.hideProgress();
                                                view.showError(Objects.requireNonNull(task1.getException()).getMessage());
                                            }
                                        });
                                    }
                                } else {
                                    // Token refresh failed: the flow ends with the generic login
                                    // error.
                                    actionInProgress = false;
                                    view.hideProgress();
                                    view.showError(view.getString(R.string.login_error));
                                }
                            });
                        } else {
                            // A successful sign-in without a user object also ends with the
                            // generic error.
                            actionInProgress = false;
                            view.hideProgress();
                            view.showError(view.getString(R.string.login_error));
                        }
                    } else {
                        actionInProgress = false;
                        view.hideProgress();
                        try {
                            // The error code is read by casting to FirebaseAuthException. A
                            // different exception type, or a null exception, lands in the catch,
                            // which shows the generic login error.
                            this.view.showFirebaseError(((FirebaseAuthException) Objects.requireNonNull(task.getException())).getErrorCode(), Objects.requireNonNull(task.getException()).getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.showError(view.getString(R.string.login_error));
                        }
                    }
                });
            } else {

                // Empty-field path: no Firebase call is made, so the guard is cleared here
                // directly.
                view.hideProgress();
                view.showError(view.getString(R.string.password_or_email_empty));
                actionInProgress = false;
            }
        }

    }

    @Override
    public void onRecoverPasswordButtonClicked() {
        // The guard is set here and nothing in this method clears it; it stays blocked until
        // resume() runs.
        if (!actionInProgress){
            actionInProgress = true;
            view.showRecoverPasswordView();
        }
    }

    @Override
    public void onGetPushTokenFromFirebase(String token) {
        this.pushToken = token;
    }

    @Override
    public void onBackPressed() {
        // No guard here: back works even while a login is running.
        view.goBack();
    }

    /*AUTHENTICATION INTERACTOR*/
    @Override
    public void onTokenSuccess() {
        // Second stage: the token exchange succeeded, so check the email stored at the click.
        checkEmailInteractor = new CheckEmailLoginInteractorImp(mExecutor, mMainThread, this,
                new FirebaseService(authentication), email);
        checkEmailInteractor.execute();
    }

    @Override
    public void onTokenError(String message) {
        // A failed token exchange ends the flow; the email check never starts.
        view.hideProgress();
        view.showError(message);
        actionInProgress = false;
    }

    /*LOGIN INTERACTOR*/
    @Override
    public void onLoginSuccess() {
        // The push-token update is started and not waited for: progress is hidden and the splash
        // screen shown right after execute(). Its ApiService gets a new Authentication built from
        // the view, not the field.
        updatePushTokenInteractor = new UpdateLoginPushTokenInteractorImp(mExecutor, mMainThread,
                new ApiService(new Authentication(view)), this, pushToken
        );
        updatePushTokenInteractor.execute();

        view.hideProgress();
        view.showSplashScreen(isRegister);
        actionInProgress = false;
    }

    @Override
    public void onLoginError(String errorMessage) {
        view.hideProgress();
        view.showError(errorMessage);
        actionInProgress = false;
    }

    @Override
    public void onCheckEmailSuccess() {
        // Email check passed: isRegister becomes false, so showSplashScreen(false) follows a
        // successful login.
        isRegister = false;
        loginInteractor = new LoginInteractorImp(mExecutor, mMainThread, this,
                authentication, new FirebaseService(authentication),
                email, name, surname, gender, birthday, languageRepository.getLanguage());
        loginInteractor.execute();

    }

    @Override
    public void onCheckEmailError(String message) {
        // Any email-check failure, whatever the message, is treated as a new user. The same login
        // interactor runs with identical arguments, and only isRegister differs, which leads to
        // showSplashScreen(true).
        isRegister = true;
        loginInteractor = new LoginInteractorImp(mExecutor, mMainThread,
                this, authentication, new FirebaseService(authentication),
                email, name, surname, gender, birthday, languageRepository.getLanguage());
        loginInteractor.execute();
    }
}
