/*
 * Connects CustomizePasswordFragment's two password fields and its submit and container click
 * handlers to views in the fragment's layout, and unbind undoes all of it. Clicks go through
 * DebouncingOnClickListener, which drops repeat clicks that arrive too quickly.
 */
package com.obveria.personalprofile.presentation.ui.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.personalprofile.R;

public class CustomizePasswordFragment_ViewBinding implements Unbinder {
  private CustomizePasswordFragment target;

  /**
   * Kept only so unbind can clear this view's listener; view2569 serves the same purpose for the
   * container.
   */
  private View view2493;

  private View view2569;

  @UiThread
  public CustomizePasswordFragment_ViewBinding(final CustomizePasswordFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming this field if the view is missing or of another type.
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", EditText.class);
    target.inputPassworRepeat = Utils.findRequiredViewAsType(source, R.id.input_password_repeat, "field 'inputPassworRepeat'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'onChangePasswordButtonClicked'");
    view2493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.contentContainer, "method 'onMainContainerClick'");
    view2569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainContainerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomizePasswordFragment target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPassword = null;
    target.inputPassworRepeat = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view2493.setOnClickListener(null);
    view2493 = null;
    view2569.setOnClickListener(null);
    view2569 = null;
  }
}
