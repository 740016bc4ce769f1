/*
 * Builds the splash presenter with all its dependencies in onCreate, forwards resume, pause and
 * destroy to it, and turns each routing call into an Actions navigation. Apart from the progress
 * bar, the screen only reacts to the presenter.
 */
package com.obveria.splashscreen.presentation.ui.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.api.ApiService;
import com.obveria.api.ObjectivesRepositoryImp;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.splashscreen.Actions;
import com.obveria.splashscreen.R;
import com.obveria.splashscreen.domain.repository.impl.UnratedActivitiesRepositoryImp;
import com.obveria.splashscreen.presentation.presenters.SplashScreenPresenter;
import com.obveria.splashscreen.presentation.presenters.impl.SplashScreenPresenterImp;

/**
 * The launcher: restores the sign-in and routes to the sign-in choice, the rating of unrated
 * classes or the dashboard.
 */
public class SplashScreenActivity extends AppCompatActivity implements SplashScreenPresenter.View {

    private SplashScreenPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // One Authentication instance is shared by the presenter and the ApiService, so both see
        // the same sign-in.
        Authentication authentication = new Authentication(this);
        presenter = new SplashScreenPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                authentication, new ApiService(authentication), new ProfileRepositoryImp(this),
                new ObjectivesRepositoryImp(this), new UnratedActivitiesRepositoryImp(this),
                new LanguageRepositoryImp(this).getLanguage(),
                getIntent().getBooleanExtra("isFromRegister", false),
                getIntent().getData() != null ? getIntent().getData().toString() : null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter acts only on the first resume and ignores the rest.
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
        // Cancels any running step and detaches this view from the presenter.
        presenter.destroy();
    }

    @Override
    public void showLoginOrRegister() {
        Actions.openLoginOrRegister(this);
    }

    @Override
    public void showLoginAndRegister(String link) {
        Actions.openLoginAndRegister(this, link);
    }

    @Override
    public void showUnratedActivities() {
        Actions.openUnratedActivities(this);
    }

    @Override
    public void showDashboard(boolean isFromRegister) {
        Actions.openDashboard(this, isFromRegister);
    }

    @Override
    public void showProgress() {
        // The bar is looked up on each call instead of being kept in a field.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }
}
