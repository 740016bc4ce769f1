/*
 * Drives the tutorial screen: it replays a bundled video on each resume, routes the login and
 * register buttons, and signs users in with Google or Facebook through Firebase. The provider
 * result arrives through onActivityResult or onFacebookLogin and becomes a Firebase credential. It
 * then follows the email presenter's chain: fresh ID token saved with uid and provider,
 * authentication interactor, email check, login-register interactor with isRegister set by the
 * check, push-token update and splash screen. Profile fields captured at sign-in are read by the
 * later steps, and actionInProgress and signInPending keep two flows from overlapping.
 */
package com.obveria.login.presentation.presenters.imp;

import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.obveria.api.ApiService;
import com.obveria.api.FirebaseService;
import com.obveria.authentication.Authentication;
import com.obveria.login.R;
import com.obveria.login.domain.interactors.AuthenticationInteractor;
import com.obveria.login.domain.interactors.CheckEmailInteractor;
import com.obveria.login.domain.interactors.LoginInteractor;
import com.obveria.login.domain.interactors.UpdatePushTokenInteractor;
import com.obveria.login.domain.interactors.impl.AuthenticationInteractorImp;
import com.obveria.login.domain.interactors.impl.CheckEmailInteractorImp;
import com.obveria.login.domain.interactors.impl.LoginRegisterInteractorImp;
import com.obveria.login.domain.interactors.impl.UpdatePushTokenInteractorImp;
import com.obveria.login.presentation.presenters.LoginTutorialPresenter;
import com.obveria.login.presentation.ui.activities.LoginTutorialActivity;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

/**
 * Presenter for the login tutorial screen.
 */
public class LoginTutorialPresenterImpl extends AbstractPresenter implements LoginTutorialPresenter,
        AuthenticationInteractor.Callback, LoginInteractor.Callback, CheckEmailInteractor.Callback {
    private static final String TAG = "LoginTutorialPresenterImpl";
    /**
     * Runs the final login-or-register step; it is started from either check-email callback.
     */
    private LoginInteractor loginRegisterInteractor;
    private CheckEmailInteractor checkEmailInteractor;
    private AuthenticationInteractor authenticationInteractor;
    private UpdatePushTokenInteractor updatePushTokenInteractor;
    private LoginTutorialActivity view;
    private Authentication authentication;
    private LanguageRepository languageRepository;
    /**
     * Guards against parallel flows, as in the email login presenter. resume() clears it unless a
     * provider sign-in is pending.
     */
    private boolean actionInProgress;
    /**
     * True from the moment a provider credential is sent to Firebase until its listener runs. If
     * resume() runs in that window, it leaves actionInProgress set, so a second provider sign-in
     * cannot start on top of the pending one.
     */
    private boolean signInPending;
    /**
     * Set by the email check and passed to showSplashScreen; it is true when the check failed.
     */
    private boolean isRegister = false;

    // Firebase
    private FirebaseAuth firebaseAuth;

    /**
     * Captured in the Google or Facebook listener and read when the check-email and login-register
     * interactors are built.
     */
    private String email;
    private String name;
    private String surname;
    private String gender;
    private String birthday;

    /**
     * Stays null until onGetPushTokenFromFirebase runs; onLoginSuccess passes the value held then.
     */
    private String pushToken;

    public LoginTutorialPresenterImpl(Executor executor, MainThread mainThread,
                                      LoginTutorialActivity view,
                                      LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        // Authentication is built from the activity here rather than passed in; the same object is
        // given to the authentication, check-email and login-register interactors this presenter
        // creates.
        authentication = new Authentication(view);
        firebaseAuth = FirebaseAuth.getInstance();
        this.languageRepository = languageRepository;
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        if (!signInPending)
            actionInProgress = false;

        Uri uri = Uri.parse("android.resource://" + view.getPackageName() + "/" + R.raw.login_tutorial_video);
        view.loadVideo(uri);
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
        if (loginRegisterInteractor != null && loginRegisterInteractor.isRunning())
            loginRegisterInteractor.cancel();
        if (checkEmailInteractor != null && checkEmailInteractor.isRunning())
            checkEmailInteractor.cancel();
        view = null;
    }

    @Override
    public void onLoginButtonClicked() {
        // Navigation sets the guard and does not clear it; it stays set until resume() runs
        // without a pending sign-in.
        if (!actionInProgress) {
            view.showLoginView();
            actionInProgress = true;
        }
    }

    @Override
    public void onRegisterButtonClicked() {
        if (!actionInProgress) {
            view.showRegisterView();
            actionInProgress = true;
        }
    }

    /*AUTHENTICATION INTERACTOR*/
    @Override
    public void onTokenSuccess() {
        // Runs after the token exchange succeeds, checking the email taken from the provider
        // account.
        checkEmailInteractor = new CheckEmailInteractorImp(mExecutor, mMainThread, this,
                new FirebaseService(authentication), email);
        checkEmailInteractor.execute();
    }

    @Override
    public void onTokenError(String message) {
        // Token exchange failed: hide progress, show the message and release the guard.
        view.hideProgress();
        view.showError(message);
        actionInProgress = false;
    }

    /*LOGIN REGISTER INTERACTOR*/
    @Override
    public void onLoginSuccess() {
        // The push-token update is started without waiting; the splash screen is shown right
        // after, and this ApiService gets a new Authentication built from the view.
        updatePushTokenInteractor = new UpdatePushTokenInteractorImp(mExecutor, mMainThread,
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
    public void onActivityResult(int requestCode, int resultCode, Intent data, CallbackManager callbackManager) {
        // A null callbackManager means the result belongs to Google sign-in, and any other request
        // code is then ignored. With a manager, the Facebook SDK handles the result instead.
        if (callbackManager == null) {
            if (requestCode == LoginTutorialActivity.RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult(ApiException.class) throws when the Google sign-in did not
                    // succeed, for example when it was cancelled; the catch only shows the Google
                    // title again.
                    onGoogleLogin(task.getResult(ApiException.class));
                } catch (ApiException e) {
                    view.showGoogleTitle();
                }
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFacebookButtonClicked() {
        // No guard here; the check happens in onFacebookLogin once the SDK returns a result.
        view.showFacebookLoad();
        view.showFacebook();
    }

    @Override
    public void onGoogleButtonClicked() {
        view.showGoogleLoad();
        view.showGoogle();

    }

    @Override
    public void onDialogGoogleButtonClicked() {
        // Same as the Google button but without the loading indicator.
        view.showGoogle();
    }

    @Override
    public void onManuallyButtonClicked() {
        // Opens the register screen without touching the guard.
        view.showRegisterView();
    }

    private void onGoogleLogin(GoogleSignInAccount acct) {
        // A provider result arriving while a flow runs is dropped.
        if (!actionInProgress) {
            actionInProgress = true;
            // The credential is built from the Google ID token alone; the access-token argument is
            // null.
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            signInPending = true;
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(task -> {
                // Cleared first, before the null-view check, so resume() stops holding the guard
                // once Firebase has answered, whatever the outcome.
                signInPending = false;
                // destroy() may have set view to null before Firebase answered; in that case
                // nothing further is done.
                if (view == null) return;
                if (task.isSuccessful()) {
                    FirebaseUser user = task.getResult().getUser();
                    try {
                        if (user != null) {
                            email = user.getEmail();
                            // With no display name, name and surname keep whatever an earlier
                            // attempt stored, which is null on a fresh presenter.
                            if (user.getDisplayName() != null) {
                                // The display name is split on single spaces, so "First Middle
                                // Last" gives name "First" and surname "Middle". A one-word name
                                // clears surname.
                                if (user.getDisplayName().split(" ").length == 1) {
                                    name = user.getDisplayName().split(" ")[0];
                                    surname = null;
                                } else {
                                    name = user.getDisplayName().split(" ")[0];
                                    surname = user.getDisplayName().split(" ")[1];
                                }
                            }

                            // Provider sign-ins supply no gender or birthday, so fixed values are
                            // sent: "male" and the value of Utils.getCurrentDate().
                            gender = "male";
                            birthday = Utils.getCurrentDate();
                            // Forces a fresh ID token; its value, the uid and the provider name
                            // are saved before the authentication interactor starts.
                            user.getIdToken(true).addOnCompleteListener(task3 -> {
                                if (task3.isSuccessful()) {
                                    authentication.saveFirebaseTokenId(Objects.requireNonNull(task3.getResult()).getToken());
                                    authentication.saveFirebaseId(user.getUid());
                                    authentication.saveProvider("google");
                                    authenticationInteractor = new AuthenticationInteractorImp(mExecutor, mMainThread, this,
                                            authentication, new FirebaseService(authentication), view.getString(R.string.client_id),
                                            view.getString(R.string.client_secret));
                                    authenticationInteractor.execute();
                                } else {
                                    // Token refresh failed: the Google title is shown again and
                                    // the guard cleared. A FirebaseAuthException's error code is
                                    // shown; any other exception gives the generic login error.
                                    view.showGoogleTitle();
                                    actionInProgress = false;
                                    Exception exception = task3.getException();
                                    if (exception instanceof FirebaseAuthException) {
                                        this.view.showFirebaseError(((FirebaseAuthException) exception).getErrorCode(), exception.getMessage());
                                    } else {
                                        view.showError(view.getString(R.string.login_error));
                                    }
                                }
                            });
                        } else {
                            // Sign-in succeeded without a user: the flow ends with the generic
                            // login error.
                            actionInProgress = false;
                            view.showGoogleTitle();
                            view.showError(view.getString(R.string.login_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Firebase rejected the credential; the message shown is the empty-field one.
                    actionInProgress = false;
                    view.showGoogleTitle();
                    view.showError(view.getString(R.string.password_or_email_empty));
                }
            });
        }
    }

    @Override
    public void onGetPushTokenFromFirebase(String token) {
        this.pushToken = token;
    }

    @Override
    public void onFacebookLogin(LoginResult loginResult) {
        if (!actionInProgress) {
            actionInProgress = true;
            // The Facebook access token string becomes the Firebase credential.
            AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
            signInPending = true;
            firebaseAuth.signInWithCredential(credential).addOnCompleteListener(task -> {
                signInPending = false;
                if (view == null) return;
                if (task.isSuccessful()) {
                    // Reads the signed-in user from firebaseAuth rather than from the task result.
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    if (user != null) {
                        // A Facebook account without an email cannot continue, since the email
                        // check needs one; the flow ends with showFacebookError().
                        if (user.getEmail() != null) {
                            email = user.getEmail();
                            if (user.getDisplayName() != null) {
                                // Splits the display name exactly as in onGoogleLogin: the first
                                // word is name, the second is surname, and a single word clears
                                // surname.
                                if (user.getDisplayName().split(" ").length == 1) {
                                    name = user.getDisplayName().split(" ")[0];
                                    surname = null;
                                } else {
                                    name = user.getDisplayName().split(" ")[0];
                                    surname = user.getDisplayName().split(" ")[1];
                                }
                            }

                            gender = "male";
                            birthday = Utils.getCurrentDate();
                            user.getIdToken(true).addOnCompleteListener(task3 -> {
                                if (task3.isSuccessful()) {
                                    authentication.saveFirebaseTokenId(Objects.requireNonNull(task3.getResult()).getToken());
                                    authentication.saveFirebaseId(user.getUid());
                                    // Saved as provider "facebook"; otherwise identical to the
                                    // Google token path.
                                    authentication.saveProvider("facebook");
                                    authenticationInteractor = new AuthenticationInteractorImp(mExecutor, mMainThread, this,
                                            authentication, new FirebaseService(authentication), view.getString(R.string.client_id)
                                            , view.getString(R.string.client_secret));
                                    authenticationInteractor.execute();
                                } else {
                                    // Token refresh failed: same error handling as the Google
                                    // path, with the Facebook title shown again.
                                    view.showFacebookTitle();
                                    actionInProgress = false;
                                    Exception exception = task3.getException();
                                    if (exception instanceof FirebaseAuthException) {
                                        this.view.showFirebaseError(((FirebaseAuthException) exception).getErrorCode(), exception.getMessage());
                                    } else {
                                        view.showError(view.getString(R.string.login_error));
                                    }
                                }
                            });
                        } else {
                            view.showFacebookTitle();
                            actionInProgress = false;
                            view.showFacebookError();
                        }
                    } else {
                        // Sign-in succeeded but getCurrentUser() returned null, so the flow ends
                        // with the generic login error.
                        actionInProgress = false;
                        view.showFacebookTitle();
                        view.showError(view.getString(R.string.login_error));
                    }
                } else {
                    // Firebase rejected the credential; it is shown with the empty-field message,
                    // as in the Google path.
                    actionInProgress = false;
                    view.showFacebookTitle();
                    view.showError(view.getString(R.string.password_or_email_empty));
                }
            });
        }

    }

    @Override
    public void onCheckEmailSuccess() {
        // Known email: isRegister is false, then the login-register interactor runs with the
        // profile captured at sign-in.
        isRegister = false;
        loginRegisterInteractor = new LoginRegisterInteractorImp(mExecutor, mMainThread,
                this, authentication, new FirebaseService(authentication),
                email, name, surname, gender, birthday, languageRepository.getLanguage());
        loginRegisterInteractor.execute();

    }

    @Override
    public void onCheckEmailError(String message) {
        // Any check failure marks the user as new. The interactor and its arguments are the same
        // as on success, so only the splash-screen flag differs, giving showSplashScreen(true).
        isRegister = true;
        loginRegisterInteractor = new LoginRegisterInteractorImp(mExecutor, mMainThread,
                this, authentication, new FirebaseService(authentication),
                email, name, surname, gender, birthday, languageRepository.getLanguage());
        loginRegisterInteractor.execute();

    }
}
