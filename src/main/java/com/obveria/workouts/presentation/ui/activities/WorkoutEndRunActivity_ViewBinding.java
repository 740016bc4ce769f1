/*
 * Binds the end-of-workout activity's views to its fields by id and wires the continue button to
 * finalizar; unbind undoes all of it.
 */
package com.obveria.workouts.presentation.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;
import com.obveria.workouts.presentation.ui.customs.BarsSelectorView;
import com.obveria.workouts.presentation.ui.customs.LikeSelectorView;

public class WorkoutEndRunActivity_ViewBinding implements Unbinder {
  private WorkoutEndRunActivity target;

  private View viewContinueButton;

  /**
   * With only the activity given, the window's decor view is the root searched for the ids.
   */
  @UiThread
  public WorkoutEndRunActivity_ViewBinding(WorkoutEndRunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkoutEndRunActivity_ViewBinding(final WorkoutEndRunActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout must contain all of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivLogoToolbar = Utils.findRequiredViewAsType(source, R.id.ivLogoToolbar, "field 'ivLogoToolbar'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", TextView.class);
    target.kcal = Utils.findRequiredViewAsType(source, R.id.kcal, "field 'kcal'", TextView.class);
    target.icMin = Utils.findRequiredViewAsType(source, R.id.ic_min, "field 'icMin'", CustomTextView.class);
    target.icKcal = Utils.findRequiredViewAsType(source, R.id.ic_kcal, "field 'icKcal'", CustomTextView.class);
    target.likeSelectorView = Utils.findRequiredViewAsType(source, R.id.likeSelectorView, "field 'likeSelectorView'", LikeSelectorView.class);
    target.barsSelectorView = Utils.findRequiredViewAsType(source, R.id.barsSelectorView, "field 'barsSelectorView'", BarsSelectorView.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "method 'finalizar'");
    viewContinueButton = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a fast double tap
    // calls finalizar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finalizar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first one cleared target.
    WorkoutEndRunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds these views after unbind.
    target.toolbar = null;
    target.ivLogoToolbar = null;
    target.title = null;
    target.min = null;
    target.kcal = null;
    target.icMin = null;
    target.icKcal = null;
    target.likeSelectorView = null;
    target.barsSelectorView = null;

    // The listener is removed so the button no longer calls into the activity.
    viewContinueButton.setOnClickListener(null);
    viewContinueButton = null;
  }
}
