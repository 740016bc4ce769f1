/*
 * Binds the day stats fragment's views. The constructor finds each view by id under the given root
 * and assigns it to the matching field of the target, and unbind sets those fields back to null.
 * The layout must already be inflated when the constructor runs. Utils.findRequiredViewAsType
 * fails when a view is absent or of another type. unbind may run once per instance, because a
 * second call finds no target and throws.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.stats.R;

public class StatsByDay_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is what marks the bindings as cleared.
   */
  private StatsByDay target;

  @UiThread
  public StatsByDay_ViewBinding(StatsByDay target, View source) {
    this.target = target;

    // The id and the class decide the lookup; the quoted string only names the field in the
    // failure message.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.infoContainer = Utils.findRequiredViewAsType(source, R.id.infoContainer, "field 'infoContainer'", LinearLayout.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.calValueView, "field 'calValueView'", TextView.class);
    target.distanceValueView = Utils.findRequiredViewAsType(source, R.id.distanceValueView, "field 'distanceValueView'", TextView.class);
    target.stepsValueView = Utils.findRequiredViewAsType(source, R.id.stepsValueView, "field 'stepsValueView'", TextView.class);
    target.timeValueView = Utils.findRequiredViewAsType(source, R.id.timeValueView, "field 'timeValueView'", TextView.class);
    target.calIcon = Utils.findRequiredViewAsType(source, R.id.calIcon, "field 'calIcon'", CustomTextView.class);
    target.stepsIcon = Utils.findRequiredViewAsType(source, R.id.stepsIcon, "field 'stepsIcon'", CustomTextView.class);
    target.distanceImg = Utils.findRequiredViewAsType(source, R.id.distanceImg, "field 'distanceImg'", CustomTextView.class);
    target.timeIcon = Utils.findRequiredViewAsType(source, R.id.timeIcon, "field 'timeIcon'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    StatsByDay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binder no longer holds the fragment, and a repeated unbind
    // hits the check above.
    this.target = null;

    // Nulling the fields lets the old views be collected while the fragment object lives on.
    target.progressBar = null;
    target.infoContainer = null;
    target.calValueView = null;
    target.distanceValueView = null;
    target.stepsValueView = null;
    target.timeValueView = null;
    target.calIcon = null;
    target.stepsIcon = null;
    target.distanceImg = null;
    target.timeIcon = null;
  }
}
