/*
 * Login screen that binds the email and password fields, progress bar and buttons, and forwards
 * every click and lifecycle event to a LoginPresenter. It also implements the presenter's view
 * interface, so the presenter calls back here to show errors, progress, dialogs and other screens
 * through Actions. On creation it requests the push token asynchronously and hands it to the
 * presenter. Firebase auth error codes are turned into localized Snackbar messages, with focus
 * moved to the field at fault.
 */
package com.obveria.login.presentation.ui.activities;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.authentication.Authentication;
import com.obveria.login.R;
import com.obveria.login.R2;
import com.obveria.login.presentation.Actions;
import com.obveria.login.presentation.presenters.LoginPresenter;
import com.obveria.login.presentation.presenters.imp.LoginPresenterImp;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.threading.MainThreadImpl;

public class LoginActivity extends AppCompatActivity implements LoginPresenter.View {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Created once in createPresenterIfNecessary; lifecycle methods and click handlers all
     * dereference it without a null check.
     */
    private LoginPresenter presenter;

    @BindView(R2.id.mainContainer)
    LinearLayout mainContainer;

    @BindView(R2.id.progressBar)
    ProgressBar pbLoad;

    @BindView(R2.id.etEmail)
    EditText etEmail;

    @BindView(R2.id.etPassword)
    EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before the layout is inflated and the views are bound, so it
        // exists before any click or the token callback can reach it.
        createPresenterIfNecessary();
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        //Enviar a presentador el token de firebase
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if(!task.isSuccessful()) {
                return;
            }

            // Get new FCM registration token
            String token = task.getResult();
            presenter.onGetPushTokenFromFirebase(token);
        });
    }

    private void createPresenterIfNecessary() {
        // The null check keeps a single presenter for this activity instance if the method is
        // called again.
        if(presenter == null){
            presenter = new LoginPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new Authentication(this), new LanguageRepositoryImp(this));
        }
    }

    /**
     * Hide the soft keyboard.
     */
    @Override
    public void hideSoftKeyboard() {
        // The content root's window token identifies the window whose keyboard is closed; flag 0
        // asks for no special hide behaviour.
        View view = LoginActivity.this.findViewById(android.R.id.content);
        if(view != null){
            InputMethodManager inputMethodManager = (InputMethodManager) LoginActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * Events of view
     */

    @OnClick(R2.id.loginBtn)
    public void onLoginButtonClicked()
    {
        // Raw field text is passed on unvalidated; the presenter decides what is empty or invalid.
        presenter.onLoginBtnClicked(etEmail.getText().toString(), etPassword.getText().toString());
    }

    @OnClick(R2.id.btnForgotten)
    public void onRecoverPasswordButtonClicked()
    {
        presenter.onRecoverPasswordButtonClicked();
    }

    @OnClick(R2.id.mainContainer)
    public void onContainerLayoutClicked()
    {
        hideSoftKeyboard();
    }

    /**
     * Interface
     */

    @Override
    public void goBack() {
        // Back from login opens the login-or-register screen instead of simply closing this
        // activity.
        Actions.openLoginOrRegister(this);
    }

    @Override
    public void showSplashScreen(boolean retry) { Actions.openSplashScreen(this, retry); }

    @Override
    public void configureProgressBar() {
        // Tints the indeterminate spinner with the app colour; SRC_IN keeps the drawable's shape
        // and replaces its colour.
        pbLoad.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorApp), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void showLoginOrRegisterScreen() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.dialog_login_register_firebase));
        customDialog.show();

        // The dismiss listener is attached after show() and still fires, because dismissal happens
        // only later when the user closes the dialog.
        customDialog.setOnDismissListener(dialog -> Actions.openLoginOrRegister(this));
    }

    @Override
    public void showRecoverPasswordView() {
        Actions.openRecoveryPassword(this);
    }

    @Override
    public void showError(String errorMessage) {
        Snackbar.make(mainContainer, errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showFirebaseError(String error, String message) {
        // Known codes get a localized message, and some also move focus: ERROR_WRONG_PASSWORD
        // focuses and clears the password field. Any other code, for example
        // ERROR_EMAIL_ALREADY_IN_USE, falls to default and shows the raw message instead.
        switch(error){
            case "ERROR_USER_NOT_FOUND":
                etEmail.requestFocus();
                Snackbar.make(mainContainer, getString(R.string.error_user_not_found), Snackbar.LENGTH_SHORT).show();
                break;
            case "ERROR_OPERATION_NOT_ALLOWED":
                Snackbar.make(mainContainer, getString(R.string.error_operation_not_allowed), Snackbar.LENGTH_SHORT).show();
                break;
            case "ERROR_USER_DISABLED":
                Snackbar.make(mainContainer, getString(R.string.error_user_disabled), Snackbar.LENGTH_SHORT).show();
                break;
            case "ERROR_WRONG_PASSWORD":
                Snackbar.make(mainContainer, getString(R.string.error_wrong_password), Snackbar.LENGTH_SHORT).show();
                etPassword.requestFocus();
                etPassword.setText("");
                break;
            case "ERROR_INVALID_EMAIL":
                Snackbar.make(mainContainer, getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT).show();
                etEmail.requestFocus();
                break;
            case "ERROR_USER_MISMATCH":
                Snackbar.make(mainContainer, getString(R.string.error_user_mismatch), Snackbar.LENGTH_SHORT).show();
                break;
            case "ERROR_WEAK_PASSWORD":
                Snackbar.make(mainContainer, getString(R.string.error_weak_password), Snackbar.LENGTH_SHORT).show();
                etPassword.requestFocus();
                break;
            default:
                Snackbar.make(mainContainer, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showProgress() {
        pbLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // GONE rather than INVISIBLE, so the hidden bar also takes no layout space.
        pbLoad.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the activity does not finish on its own; the
        // presenter decides what back does.
        presenter.onBackPressed();
    }
}
