/*
 * Binds PersonalizedTrainingFragment's view fields in the ButterKnife binder style. The
 * constructor looks up each required view by id in the source view and assigns it to the target,
 * with its type checked. unbind clears the target reference first and then nulls every bound
 * field, and it can run only once.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

/**
 * Holds the target only between construction and unbind; a null target marks the binding as
 * cleared.
 */
public class PersonalizedTrainingFragment_ViewBinding implements Unbinder {
  private PersonalizedTrainingFragment target;

  @UiThread
  public PersonalizedTrainingFragment_ViewBinding(PersonalizedTrainingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has a
    // different type; the quoted field name appears in that message.
    target.rlPersonalized = Utils.findRequiredViewAsType(source, R.id.rlPersonalized, "field 'rlPersonalized'", RelativeLayout.class);
    target.ivIcono = Utils.findRequiredViewAsType(source, R.id.ivIcono, "field 'ivIcono'", CustomTextView.class);
    target.tvDuracion = Utils.findRequiredViewAsType(source, R.id.tvDuracion, "field 'tvDuracion'", TextView.class);
    target.lnCabecera = Utils.findRequiredViewAsType(source, R.id.lnCabecera, "field 'lnCabecera'", LinearLayout.class);
    target.tvObjetivo = Utils.findRequiredViewAsType(source, R.id.tvObjetivo, "field 'tvObjetivo'", TextView.class);
    target.tvPrograma = Utils.findRequiredViewAsType(source, R.id.tvPrograma, "field 'tvPrograma'", TextView.class);
    target.lvProgramas = Utils.findRequiredViewAsType(source, R.id.lvProgramas, "field 'lvProgramas'", ExpandableListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalizedTrainingFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's reference is cleared before the fields, so later calls hit the check above.
    this.target = null;

    target.rlPersonalized = null;
    target.ivIcono = null;
    target.tvDuracion = null;
    target.lnCabecera = null;
    target.tvObjetivo = null;
    target.tvPrograma = null;
    target.lvProgramas = null;
    target.progressBar = null;
  }
}
