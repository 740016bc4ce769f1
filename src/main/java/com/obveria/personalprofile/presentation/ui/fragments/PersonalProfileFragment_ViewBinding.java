/*
 * Connects PersonalProfileFragment's bound fields to views in its layout and routes clicks on the
 * profile image, the change-password text and the save button to their handler methods. Those
 * three views are kept so unbind can detach their listeners. unbind also nulls every field it set
 * and clears the target, after which a second call throws. Each click goes through
 * DebouncingOnClickListener, which drops repeat clicks that arrive too quickly.
 */
package com.obveria.personalprofile.presentation.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.personalprofile.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalProfileFragment_ViewBinding implements Unbinder {
  private PersonalProfileFragment target;

  private View view2731;

  private View view3120;

  private View view2495;

  @UiThread
  public PersonalProfileFragment_ViewBinding(final PersonalProfileFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and the description string names
    // both in any error message.
    view = Utils.findRequiredView(source, R.id.ibFotografia, "field 'cImagen' and method 'onProfileImageClicked'");
    // castView throws IllegalStateException if the view found is not a CircleImageView.
    target.cImagen = Utils.castView(view, R.id.ibFotografia, "field 'cImagen'", CircleImageView.class);
    view2731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClicked();
      }
    });
    target.etNombre = Utils.findRequiredViewAsType(source, R.id.etNombre, "field 'etNombre'", EditText.class);
    target.etApellido = Utils.findRequiredViewAsType(source, R.id.etApellido, "field 'etApellido'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCambioContrasena, "field 'tvCambioContrasena' and method 'onChangePasswordButtonClicked'");
    target.tvCambioContrasena = Utils.castView(view, R.id.tvCambioContrasena, "field 'tvCambioContrasena'", TextView.class);
    view3120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bGuardar, "field 'bGuardar' and method 'onSaveButtonClicked'");
    target.bGuardar = Utils.castView(view, R.id.bGuardar, "field 'bGuardar'", Button.class);
    view2495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    // Plain fields with no handler, so no view reference is kept for them.
    target.progressBarImage = Utils.findRequiredViewAsType(source, R.id.image_progressbar, "field 'progressBarImage'", ProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target up front is what makes the check above reject a second call.
    this.target = null;

    target.cImagen = null;
    target.etNombre = null;
    target.etApellido = null;
    target.etEmail = null;
    target.tvCambioContrasena = null;
    target.bGuardar = null;
    target.progressBarImage = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous classes holding the fragment, so views that
    // outlive it do not keep it reachable.
    view2731.setOnClickListener(null);
    view2731 = null;
    view3120.setOnClickListener(null);
    view3120 = null;
    view2495.setOnClickListener(null);
    view2495 = null;
  }
}
