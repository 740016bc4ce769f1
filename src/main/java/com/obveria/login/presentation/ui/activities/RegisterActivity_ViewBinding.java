/*
 * Connects RegisterActivity's annotated fields and click handlers to the views of its layout, and
 * undoes that in unbind. The constructor looks up each view by id, stores it in the activity's
 * field, and installs listeners on the container and on both buttons that call the activity's
 * handler methods. The views that carry listeners are kept here so unbind can detach them, and
 * unbind may succeed only once per binding.
 */
package com.obveria.login.presentation.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.login.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View mainContainerView;

  private View loginButtonView;

  private View registerButtonView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the root that is searched, so any view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description when the id is missing, so a layout that lacks
    // any of these views stops binding at once.
    view = Utils.findRequiredView(source, R.id.mainContainer, "field 'mainContainer' and method 'onContainerLayoutClicked'");
    target.mainContainer = Utils.castView(view, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
    mainContainerView = view;
    // The debouncing listener drops further clicks until the current one has been handed off, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerLayoutClicked();
      }
    });
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pbLoad'", ProgressBar.class);
    target.etNombre = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etNombre'", EditText.class);
    target.etApellidos = Utils.findRequiredViewAsType(source, R.id.etLastName, "field 'etApellidos'", EditText.class);
    target.etCorreo = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etCorreo'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etRepeatPassword = Utils.findRequiredViewAsType(source, R.id.etRepeatPassword, "field 'etRepeatPassword'", EditText.class);
    target.tvPolicity = Utils.findRequiredViewAsType(source, R.id.tvPoliticy, "field 'tvPolicity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "method 'onLoginButtonClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerBtn, "method 'onRegisterButtonClicked'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of touching fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.pbLoad = null;
    target.etNombre = null;
    target.etApellidos = null;
    target.etCorreo = null;
    target.etPassword = null;
    target.etRepeatPassword = null;
    target.tvPolicity = null;

    // The listeners are removed so that these views stop calling into the activity after
    // unbinding.
    mainContainerView.setOnClickListener(null);
    mainContainerView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
  }
}
