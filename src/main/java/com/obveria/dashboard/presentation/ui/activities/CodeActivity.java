/*
 * Screen where a new account enters a code. The Next and Skip buttons, the back key and the
 * lifecycle callbacks are all forwarded to a presenter. The presenter answers through the View
 * methods below to read or clear the input, toggle the error and progress views, offer a dialog,
 * or close the screen. The presenter is built in onCreate with this activity as its view, so every
 * listener and callback here assumes onCreate has already run.
 */
package com.obveria.dashboard.presentation.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.dashboard.R;
import com.obveria.dashboard.presentation.presenters.CodePresenter;
import com.obveria.dashboard.presentation.presenters.impl.CodePresenterImpl;
import com.obveria.dashboard.presentation.ui.customs.MootivDialog;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

/**
 * Club or partner code of a new account. Returns RESULT_OK with the "clubId" extra once a code
 * was accepted, RESULT_CANCELED when skipped.
 */
public class CodeActivity extends AppCompatActivity implements CodePresenter.View {

    private CodePresenter presenter;
    private EditText etCode;
    private TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        presenter = new CodePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ThemeRepositoryImp(this), new LanguageRepositoryImp(this));
        etCode = findViewById(R.id.etCode);
        tvError = findViewById(R.id.tvError);
        findViewById(R.id.btnNext).setOnClickListener(v -> presenter.onNextButtonClicked());
        findViewById(R.id.btnSkip).setOnClickListener(v -> presenter.onSkipButtonClicked());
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
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the screen by itself; whether the
        // screen finishes depends on what the presenter calls back.
        presenter.onBackPressed();
    }

    @Override
    public String getCode() {
        // Returns the raw text without trimming, so an empty field gives an empty string.
        return etCode.getText().toString();
    }

    @Override
    public void clearCode() {
        etCode.setText("");
    }

    @Override
    public void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        // GONE rather than INVISIBLE, so the error line takes no space while it is hidden.
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void showMootivDialog() {
        MootivDialog dialog = new MootivDialog(this);
        // In the dialog only the Next choice acts, and it takes the same path as the Skip button;
        // its back choice does nothing.
        dialog.setMootivDialogListener(new MootivDialog.MootivDialogListener() {
            @Override
            public void onBackButtonClicked() {
            }

            @Override
            public void onNextButtonClicked() {
                presenter.onSkipButtonClicked();
            }
        });
        dialog.show();
    }

    @Override
    public void showDashboard() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void showDashboard(int clubId) {
        setResult(RESULT_OK, new Intent().putExtra("clubId", clubId));
        finish();
    }

    @Override
    public void showProgress() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
