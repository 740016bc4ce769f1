/*
 * Takes an e-mail, rejects it when blank, then runs a RecoverPasswordInteractorImp while a
 * progress bar shows. Success shows an information dialog, and dismissing it finishes the
 * activity; failure shows a fixed error snackbar. A second tap while a request runs is ignored,
 * and pausing the screen cancels the running request.
 */
package com.obveria.login.presentation.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.login.R;
import com.obveria.login.domain.interactors.RecoverPasswordInteractor;
import com.obveria.login.domain.interactors.impl.RecoverPasswordInteractorImp;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.presentation.ui.custom.CustomDialog;
import com.obveria.share.threading.MainThreadImpl;

/**
 * Forgotten password: sends the reset mail to the e-mail typed, then returns to the login.
 */
public class RecoveryPasswordActivity extends AppCompatActivity implements RecoverPasswordInteractor.Callback {

    private EditText etEmail;
    private View progressBar;
    /**
     * The latest request, null before the first send; it is kept so later taps and onPause can
     * tell whether it is still running.
     */
    private RecoverPasswordInteractor interactor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery_password);
        etEmail = findViewById(R.id.etEmail);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btnSend).setOnClickListener(v -> onSendButtonClicked());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress bar itself when it cancels a running request.
        if (interactor != null && interactor.isRunning()) {
            interactor.cancel();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void onSendButtonClicked() {
        // Trimmed, so an input of only spaces counts as empty and is rejected.
        String email = etEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Snackbar.make(etEmail, getString(R.string.all_field_required), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Ignores taps while a request is still running, so only one reset request is in flight at
        // a time.
        if (interactor != null && interactor.isRunning()) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // A new interactor is built for each send, with this activity as its callback.
        interactor = new RecoverPasswordInteractorImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ApiService(new Authentication(this)), email);
        interactor.execute();
    }

    @Override
    public void onRecoverPasswordSuccess() {
        progressBar.setVisibility(View.GONE);
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(getString(R.string.information));
        customDialog.setMessage(getString(R.string.recovery_password_sent));
        // The activity finishes only when the dialog is dismissed, so the confirmation is seen
        // first.
        customDialog.setOnDismissListener(dialog -> finish());
        customDialog.show();
    }

    @Override
    public void onRecoverPasswordError(String message) {
        progressBar.setVisibility(View.GONE);
        // The message from the interactor is not shown; the fixed recovery_password_error text is
        // used instead.
        Snackbar.make(etEmail, getString(R.string.recovery_password_error), Snackbar.LENGTH_SHORT).show();
    }
}
