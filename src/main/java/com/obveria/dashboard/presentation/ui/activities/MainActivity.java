/*
 * Launch step that hands its decisions to a presenter. The Firebase push token, the profile
 * button, results of activities started from here and the lifecycle callbacks all go to the
 * presenter. It answers through the View methods to open the code screen or one of two dashboards,
 * show a themed welcome panel, a short message or the progress bar. Navigation itself is delegated
 * to Actions.
 */
package com.obveria.dashboard.presentation.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.dashboard.Actions;
import com.obveria.dashboard.R;
import com.obveria.dashboard.presentation.presenters.MainPresenter;
import com.obveria.dashboard.presentation.presenters.impl.MainPresenterImpl;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.Picasso;

/**
 * After the splash: uploads the push token, asks a new account for its club code and welcomes
 * it, then opens the dashboard that fits the customization.
 */
public class MainActivity extends AppCompatActivity implements MainPresenter.View {

    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        presenter = new MainPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new ProfileRepositoryImp(this), new ThemeRepositoryImp(this), new LanguageRepositoryImp(this));
        findViewById(R.id.btnWelcomeProfile).setOnClickListener(v -> presenter.onProfileButtonClicked());

        // The token arrives asynchronously, possibly after onResume. Only a successful task
        // reaches the presenter, and on failure nothing is passed on.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                presenter.onGetPushTokenFromFirebase(task.getResult());
            }
        });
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from here are passed to the presenter unchanged, after the
        // framework's own handling in super.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCodeView() {
        Actions.openCode(this);
    }

    @Override
    public void showPronokalDashboard(boolean invitation) {
        Actions.openPronokalDashboard(this, invitation);
    }

    @Override
    public void showMootivDashboard(boolean invitation) {
        Actions.openMootivDashboard(this, invitation);
    }

    @Override
    public void showWelcomeView(String color, String logo, boolean pronokal) {
        View welcomeView = findViewById(R.id.welcomeView);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" (e.g. "#FF3366") and
        // throws IllegalArgumentException for a string it cannot parse.
        welcomeView.setBackgroundColor(Color.parseColor(color));
        ImageView ivWelcomeLogo = findViewById(R.id.ivWelcomeLogo);
        // A null logo skips Picasso, leaving the image view with whatever the layout gives it; the
        // panel is still made visible.
        if (logo != null) {
            Picasso.get().load(logo).into(ivWelcomeLogo);
        }
        welcomeView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(findViewById(R.id.welcomeView), message, Snackbar.LENGTH_SHORT).show();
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
