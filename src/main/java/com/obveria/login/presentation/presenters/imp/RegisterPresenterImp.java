/*
 * Drives the registration screen. When the register button is clicked, it reads the form from the
 * view and validates it step by step. It then creates an account by email and password, saves a
 * UserSession built from the form, and sends a verification email using link settings. Both click
 * handlers and the asynchronous callbacks share the actionInProgress flag. Every rejecting or
 * failing branch hides progress, clears the flag and shows an error through the view, and resume()
 * clears the flag as well.
 */
package com.obveria.login.presentation.presenters.imp;

import android.text.TextUtils;

import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.obveria.authentication.Authentication;
import com.obveria.authentication.UserSession;
import com.obveria.login.R;
import com.obveria.login.presentation.presenters.RegisterPresenter;
import com.obveria.login.presentation.ui.activities.RegisterActivity;
import com.obveria.share.Utils;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.LanguageRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.util.Objects;

public class RegisterPresenterImp extends AbstractPresenter implements RegisterPresenter {
    private static String TAG = RegisterPresenterImp.class.getSimpleName();

    private RegisterActivity view;
    private Authentication authentication;
    private FirebaseAuth firebaseAuth;
    private LanguageRepository languageRepository;
    /**
     * Set when a login or register action starts, and cleared on failure paths and in resume().
     * While it is true, both click handlers ignore taps, so a second tap cannot start a parallel
     * request.
     */
    private boolean actionInProgress;

    /**
     * Filled from the view when registration starts and read later by the asynchronous completion
     * callback to build the saved session. They must therefore hold the values of the attempt in
     * flight, and the actionInProgress guard keeps another click from overwriting them meanwhile.
     */
    private String name, surname, gender, email, birthday;

    public RegisterPresenterImp(Executor executor, MainThread mainThread, Authentication authentication, RegisterActivity view, LanguageRepository languageRepository) {
        super(executor, mainThread);
        this.view = view;
        this.authentication = authentication;
        // The auth client comes from the library's shared instance rather than from a constructor
        // parameter.
        this.firebaseAuth = FirebaseAuth.getInstance();
        this.languageRepository = languageRepository;
    }

    @Override
    public void create() {}

    @Override
    public void resume() {
        // Clearing the flag re-enables both buttons when the screen comes back. This includes
        // after a successful registration, which leaves the flag set.
        actionInProgress = false;
    }

    @Override
    public void pause() {}

    @Override
    public void stop() {}

    @Override
    public void destroy() {
        // Drops the activity reference so the presenter no longer points at the destroyed view.
        view = null;
    }

    @Override
    public void onLoginBtnClicked() {
        // Only the first click navigates; later clicks are ignored until resume() clears the flag,
        // because this path never clears it itself.
        if(!actionInProgress){
            actionInProgress = true;
            view.showLoginView();
        }
    }

    @Override
    public void onRegisterButtonClicked() {
        if(!actionInProgress){
            actionInProgress = true;
            // Keyboard and progress change before validation, so each rejecting branch below calls
            // hideProgress and clears actionInProgress to undo them.
            view.hideSoftKeyboard();
            view.showProgress();

            //Validaciones de registro
            name = Objects.requireNonNull(view.getName());
            // Objects.requireNonNull throws NullPointerException if the view returns null for a
            // field. Empty text is not null and is handled by the checks below instead.
            surname = Objects.requireNonNull(view.getSurname());
            email = Objects.requireNonNull(view.getEmail());

            String password1 = Objects.requireNonNull(view.getPassword());
            String password2 = Objects.requireNonNull(view.getRepeatPassword());

            // Gender and birthday are not read from the view: gender is a fixed value and birthday
            // is the current date from Utils.getCurrentDate().
            gender = "male";
            birthday = Utils.getCurrentDate();

            // The checks run in order: name, surname, gender, email, password, repeated password,
            // match, then strength, and the first that fails picks the error. For example, name
            // "Ana" with an empty surname stops at the second check and shows all_field_required.
            // Filled fields with passwords "abc" and "abd" reach the equality check and show
            // invalid_password.
            if(!TextUtils.isEmpty(name)){
                if(!TextUtils.isEmpty(surname)){
                    if(!TextUtils.isEmpty(gender)){
                        if(!TextUtils.isEmpty(email)){
                            if(!TextUtils.isEmpty(password1)){
                                if(!TextUtils.isEmpty(password2)){
                                    if(password1.equals(password2)){
                                        if(Utils.isValidPassword(password1)){
                                            // Account creation is asynchronous; the listener runs
                                            // on completion, so the session below is stored only
                                            // after the account exists.
                                            firebaseAuth.createUserWithEmailAndPassword(email, password1).addOnCompleteListener(task -> {
                                                if(task.isSuccessful()){
                                                    // A successful create leaves the new account signed
                                                    // in, so the current user here is the one that
                                                    // receives the verification email.
                                                    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                                                    UserSession userSession = new UserSession();
                                                    userSession.setName(name);
                                                    userSession.setSurname(surname);
                                                    userSession.setEmail(email);
                                                    userSession.setGender(gender);
                                                    userSession.setBirthday(birthday);

                                                    // The session is saved before the verification email
                                                    // is sent, so it stays stored even if that send
                                                    // later fails.
                                                    authentication.saveUserSession(userSession);

                                                    // Settings for the verification link.
                                                    // handleCodeInApp false lets the link complete
                                                    // outside the app. The view's package name serves as
                                                    // both the iOS bundle id and the Android package,
                                                    // with the install flag set to true.
                                                    ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder()
                                                            .setUrl("https://app.example/inviteFriend")
                                                            .setHandleCodeInApp(false)
                                                            .setIOSBundleId(view.getPackageName())
                                                            .setAndroidPackageName(view.getPackageName(), true, "21")
                                                            .build();

                                                    //Enviamos email de verificacion de correo electronico
                                                    if(firebaseUser != null){
                                                        // A successful send hides progress and shows the
                                                        // login-or-register screen; actionInProgress stays
                                                        // true on that path. A failed send shows its error.
                                                        firebaseUser.sendEmailVerification(actionCodeSettings).addOnCompleteListener(taskEmail -> {
                                                            if(taskEmail.isSuccessful()){
                                                                view.hideProgress();
                                                                view.showLoginOrRegisterScreen();
                                                            }else{
                                                                view.hideProgress();
                                                                actionInProgress = false;
                                                                view.showError(Objects.requireNonNull(taskEmail.getException()).getMessage());
                                                            }
                                                        });
                                                    }else{
                                                        // The create succeeded but no current user is
                                                        // available, so no email can be sent and the generic
                                                        // login error is shown.
                                                        view.hideProgress();
                                                        actionInProgress = false;
                                                        view.showError(view.getString(R.string.login_error));
                                                    }
                                                }else{
                                                    view.hideProgress();
                                                    actionInProgress = false;
                                                    // An auth exception's error code picks the view's
                                                    // message, which falls back to the raw message. Any
                                                    // other failure shows the generic login error.
                                                    Exception exception = task.getException();
                                                    if (exception instanceof FirebaseAuthException) {
                                                        view.showFirebaseError(((FirebaseAuthException) exception).getErrorCode(), exception.getMessage());
                                                    } else {
                                                        view.showError(view.getString(R.string.login_error));
                                                    }
                                                }
                                            });
                                        }else{
                                            // A password that Utils.isValidPassword rejects
                                            // reports the change_password_title string to the
                                            // user.
                                            view.hideProgress();
                                            actionInProgress = false;
                                            view.showError(view.getString(R.string.change_password_title));
                                        }
                                    }else{
                                        view.hideProgress();
                                        actionInProgress = false;
                                        view.showError(view.getString(R.string.invalid_password));
                                    }
                                }else{
                                    view.hideProgress();
                                    actionInProgress = false;
                                    view.showError(view.getString(R.string.all_field_required));
                                }
                            }else{
                                view.hideProgress();
                                actionInProgress = false;
                                view.showError(view.getString(R.string.all_field_required));
                            }
                        }else{
                            view.hideProgress();
                            actionInProgress = false;
                            view.showError(view.getString(R.string.all_field_required));
                        }
                    }else{
                        view.hideProgress();
                        actionInProgress = false;
                        view.showError(view.getString(R.string.all_field_required));
                    }
                }else{
                    view.hideProgress();
                    actionInProgress = false;
                    view.showError(view.getString(R.string.all_field_required));
                }
            }else{
                view.hideProgress();
                actionInProgress = false;
                view.showError(view.getString(R.string.all_field_required));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back ignores actionInProgress, so it works even while a registration request is still
        // running.
        view.goBack();
    }
}
