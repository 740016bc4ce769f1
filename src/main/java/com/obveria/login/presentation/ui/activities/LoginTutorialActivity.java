/*
 * Hosts the sign-in choice screen. It builds the presenter, forwards clicks and lifecycle steps to
 * it, and carries out the presenter's requests by starting activities, launching Google or
 * Facebook sign-in and changing button labels. Facebook results come through a CallbackManager
 * registered in onCreate. Google results come through onActivityResult under RC_SIGN_IN, and both
 * kinds go to the presenter. The Firebase push token is requested on each creation.
 */
package com.obveria.login.presentation.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obveria.login.R;
import com.obveria.login.presentation.Actions;
import com.obveria.login.presentation.presenters.LoginTutorialPresenter;
import com.obveria.login.presentation.presenters.imp.LoginTutorialPresenterImpl;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.presentation.ui.custom.CenterCropVideoView;
import com.obveria.share.threading.MainThreadImpl;

import java.util.Arrays;

/**
 * The sign-in choice over a looping video: e-mail login, registration, Google or Facebook.
 */
public class LoginTutorialActivity extends AppCompatActivity implements LoginTutorialPresenter.View {

    /**
     * Request code for the Google sign-in activity; onActivityResult compares against it to route
     * the result.
     */
    public static final int RC_SIGN_IN = 9001;

    private LoginTutorialPresenter presenter;
    /**
     * Must exist before registerCallback and is handed to the presenter in onActivityResult for
     * every request code except RC_SIGN_IN.
     */
    private CallbackManager callbackManager;
    private CenterCropVideoView videoView;
    private Button btnGoogle;
    private Button btnFacebook;
    /**
     * Besides showing and hiding loading, it anchors every Snackbar shown by showError.
     */
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_tutorial);
        // The presenter is created before the listeners below, so no click can arrive before it
        // exists.
        presenter = new LoginTutorialPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new LanguageRepositoryImp(this));
        videoView = findViewById(R.id.videoView);
        btnGoogle = findViewById(R.id.btnGoogle);
        btnFacebook = findViewById(R.id.btnFacebook);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.btnLogin).setOnClickListener(v -> presenter.onLoginButtonClicked());
        findViewById(R.id.btnRegister).setOnClickListener(v -> presenter.onRegisterButtonClicked());
        btnGoogle.setOnClickListener(v -> presenter.onGoogleButtonClicked());
        btnFacebook.setOnClickListener(v -> presenter.onFacebookButtonClicked());

        callbackManager = CallbackManager.Factory.create();
        // On success the result goes to the presenter. Cancel and error only put the button label
        // back, and error also shows its message.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                presenter.onFacebookLogin(loginResult);
            }

            @Override
            public void onCancel() {
                showFacebookTitle();
            }

            @Override
            public void onError(FacebookException error) {
                showFacebookTitle();
                showError(error.getMessage());
            }
        });

        // Asynchronous; a failed token task is dropped silently, so the presenter may never
        // receive a token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                presenter.onGetPushTokenFromFirebase(task.getResult());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle step is forwarded to the matching presenter method.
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
        // For RC_SIGN_IN null is passed instead of the CallbackManager. For example, requestCode
        // 9001 gives null, and any other code gives callbackManager.
        presenter.onActivityResult(requestCode, resultCode, data, requestCode == RC_SIGN_IN ? null : callbackManager);
    }

    @Override
    public void loadVideo(Uri uri) {
        // Returning true marks the playback error as handled, so VideoView shows no error dialog
        // and the video simply stops.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> true);
        // Restarting on completion keeps the background video looping.
        videoView.setOnCompletionListener(mediaPlayer -> videoView.start());
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void showLoginView() {
        Actions.openLogin(this);
    }

    @Override
    public void showRegisterView() {
        Actions.openRegister(this);
    }

    @Override
    public void showSplashScreen(boolean isRegister) {
        Actions.openSplashScreen(this, isRegister);
    }

    @Override
    public void showGoogle() {
        // Asks for an ID token for the web client id in resources, plus the e-mail, so the sign-in
        // result carries both.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The result returns through onActivityResult with RC_SIGN_IN.
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void showGoogleLoad() {
        btnGoogle.setText(R.string.loading);
    }

    @Override
    public void showGoogleTitle() {
        btnGoogle.setText(R.string.login_google);
    }

    @Override
    public void showFacebook() {
        // Asks for e-mail and public profile; the result reaches the FacebookCallback registered
        // in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void showFacebookLoad() {
        btnFacebook.setText(R.string.loading);
    }

    @Override
    public void showFacebookTitle() {
        btnFacebook.setText(R.string.login_facebook);
    }

    @Override
    public void showFacebookError() {
        showError(getString(R.string.facebook_email_error));
    }

    @Override
    public void showError(String message) {
        // A null message falls back to the generic login_error text.
        Snackbar.make(progressBar, message != null ? message : getString(R.string.login_error), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showFirebaseError(String errorCode, String errorMessage) {
        showError(errorMessage);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Hiding progress also resets both provider buttons from their loading labels.
        showGoogleTitle();
        showFacebookTitle();
    }
}
