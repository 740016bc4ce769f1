/*
 * Connects LoginActivity's layout to its fields and click handlers. It looks up each required view
 * by id, casts and assigns it to the activity's field, and attaches debouncing click listeners
 * that call the activity's handler methods. unbind() reverses all of this and can run only once.
 */
package com.obveria.login.presentation.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.login.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View mainContainerView;

  private View loginBtnView;

  private View btnForgottenView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, the root of the whole activity hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent. The description string names the field and
    // method that needed it in the error message.
    view = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer' and method 'onContainerLayoutClicked'");
    target.mainContainer = Utils.castView(view, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    mainContainerView = view;
    // DebouncingOnClickListener drops clicks arriving in quick succession, so a rapid double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContainerLayoutClicked();
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pbLoad'", ProgressBar.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onLoginButtonClicked'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgotten, "method 'onRecoverPasswordButtonClicked'");
    btnForgottenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecoverPasswordButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.pbLoad = null;
    target.etEmail = null;
    target.etPassword = null;

    // Listeners are removed so the views stop holding the activity through the anonymous classes,
    // and then the view references are dropped.
    mainContainerView.setOnClickListener(null);
    mainContainerView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    btnForgottenView.setOnClickListener(null);
    btnForgottenView = null;
  }
}
