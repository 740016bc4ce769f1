/*
 * Sign-up screen that acts as the passive view for a RegisterPresenter: it builds the presenter,
 * binds the form widgets, and forwards button clicks, resume, destroy and back presses to it. The
 * presenter reads the typed values back through the getters and drives the screen through the show
 * and hide callbacks for progress, errors and navigation. The presenter is created in onCreate
 * before any other lifecycle call can reach it, and the widget fields can only be used after
 * ButterKnife.bind has run there.
 */
package com.obveria.login.presentation.ui.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.obveria.authentication.Authentication;
import com.obveria.login.R;
import com.obveria.login.R2;
import com.obveria.login.presentation.Actions;
import com.obveria.login.presentation.presenters.RegisterPresenter;
import com.obveria.login.presentation.presenters.imp.RegisterPresenterImp;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.threading.MainThreadImpl;

/**
 * Activity register account
 * @see RegisterPresenter.View
 */
public class RegisterActivity extends AppCompatActivity implements RegisterPresenter.View {

    private static final String TAG = "RegisterActivity";

    /**
     * Every error snackbar is anchored to this container, and tapping it closes the keyboard.
     */
    @BindView(R2.id.mainContainer)
    LinearLayout mainContainer;
    @BindView(R2.id.progressBar)
    ProgressBar pbLoad;
    @BindView(R2.id.etName)
    public EditText etNombre;
    @BindView(R2.id.etLastName)
    public EditText etApellidos;
    @BindView(R2.id.etEmail)
    EditText etCorreo;
    @BindView(R2.id.etPassword)
    EditText etPassword;
    @BindView(R2.id.etRepeatPassword)
    EditText etRepeatPassword;
    @BindView(R2.id.tvPoliticy)
    TextView tvPolicity;

    private RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built before the layout is inflated, so it must not read the widgets
        // yet; they are only assigned by the bind call two lines below.
        createPresenterIfNecessary();
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // Makes links inside the policy text respond to taps; it has to follow bind because the
        // field is null until then.
        this.tvPolicity.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Create presenter if it doesn't exist
     */
    private void createPresenterIfNecessary() {
        // The null check keeps a single presenter per activity instance even if this is called
        // again.
        if (presenter == null) {
            // The activity is passed in twice: as the Context for the authentication and language
            // helpers, and as the View that the presenter calls back.
            presenter = new RegisterPresenterImp(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    new Authentication(this),
                    this,
                    new LanguageRepositoryImp(this)
            );
        }
    }

    /**
     * Each getter returns the field's current raw text without trimming, so an empty field gives
     * "" rather than null.
     */
    @Override
    public String getName() {
        return etNombre.getText().toString();
    }

    @Override
    public String getSurname() {
        return etApellidos.getText().toString();
    }

    @Override
    public String getEmail() {
        return etCorreo.getText().toString();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getRepeatPassword() {
        return etRepeatPassword.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @OnClick(R2.id.loginBtn)
    public void onLoginButtonClicked() {
        presenter.onLoginBtnClicked();
    }

    @OnClick(R2.id.registerBtn)
    public void onRegisterButtonClicked() {
        presenter.onRegisterButtonClicked();
    }

    /**
     * Hide the keyboard wherever you press
     */
    @OnClick(R2.id.mainContainer)
    public void onContainerLayoutClicked() {
        hideSoftKeyboard();
    }

    /**
     * Method implements presenter to hide keyboard
     * @see RegisterPresenter.View
     */
    @Override
    public void hideSoftKeyboard() {
        // The content root's window token is used, so the keyboard closes whichever field has
        // focus.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 hide the keyboard with no extra conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void showLoginView() {
        Actions.openLogin(this);
    }

    @Override
    public void showLoginOrRegisterScreen() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.dialog_register_firebase));
        customDialog.show();
        // The listener is attached after show(), and any dismissal, not only a button press, opens
        // the login-or-register screen.
        customDialog.setOnDismissListener(dialogInterface -> {
            Actions.openLoginOrRegister(RegisterActivity.this);
        });
    }

    @Override
    public void showRegisterView() {

    }

    @Override
    public void goBack() {
        Actions.openLoginOrRegister(this);
    }


    @Override
    public void showProgress() {
        pbLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbLoad.setVisibility(View.GONE);
    }

    @Override
    public void configureProgressBar() {
        // SRC_IN tints the spinner's indeterminate drawable with colorApp and keeps its shape and
        // transparency.
        pbLoad.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorApp), PorterDuff.Mode.SRC_IN );
    }

    /**
     * super is not called, so the default finish does not happen here; the presenter decides what
     * Back does.
     */
    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void showError(String message) {
        Snackbar.make(mainContainer, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showFirebaseError(String errorCode, String defaultError) {
        // A switch on a String throws NullPointerException when errorCode is null. Each known code
        // shows a localized message and, for most codes, focuses the field at fault. For example,
        // "ERROR_INVALID_EMAIL" shows error_invalid_email and focuses the e-mail box.
        switch (errorCode) {
            case "ERROR_WEAK_PASSWORD":
                Snackbar.make(mainContainer, getString(R.string.error_weak_password), Snackbar.LENGTH_SHORT).show();
                etPassword.requestFocus();
                break;
            case "ERROR_INVALID_EMAIL":
                Snackbar.make(mainContainer, getString(R.string.error_invalid_email), Snackbar.LENGTH_SHORT).show();
                etCorreo.requestFocus();
                break;
            case "ERROR_EMAIL_ALREADY_IN_USE":
                Snackbar.make(mainContainer, getString(R.string.error_email_already_in_use), Snackbar.LENGTH_SHORT).show();
                etCorreo.requestFocus();
                break;
            case "ERROR_WRONG_PASSWORD":
                Snackbar.make(mainContainer, getString(R.string.error_wrong_password), Snackbar.LENGTH_SHORT).show();
                etPassword.requestFocus();
                break;
            // This code shows its message but moves focus to no field.
            case "ERROR_OPERATION_NOT_ALLOWED":
                Snackbar.make(mainContainer, getString(R.string.error_operation_not_allowed), Snackbar.LENGTH_SHORT).show();
                break;
            // Any unlisted code shows defaultError exactly as it was passed.
            default:
                Snackbar.make(mainContainer, defaultError, Snackbar.LENGTH_SHORT).show();
        }

    }
}
