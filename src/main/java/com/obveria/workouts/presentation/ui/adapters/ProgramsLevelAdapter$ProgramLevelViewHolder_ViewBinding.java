/*
 * Fills a ProgramLevelViewHolder's tvName and ivArrow from the row view, and clears both on
 * unbind. A second unbind throws.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class ProgramsLevelAdapter$ProgramLevelViewHolder_ViewBinding implements Unbinder {
  private ProgramsLevelAdapter.ProgramLevelViewHolder target;

  @UiThread
  public ProgramsLevelAdapter$ProgramLevelViewHolder_ViewBinding(
      ProgramsLevelAdapter.ProgramLevelViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The field ivArrow is bound to the view with id arrow, which must be a CustomTextView; a
    // missing or mistyped view throws.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'ivArrow'", CustomTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramsLevelAdapter.ProgramLevelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivArrow = null;
  }
}
