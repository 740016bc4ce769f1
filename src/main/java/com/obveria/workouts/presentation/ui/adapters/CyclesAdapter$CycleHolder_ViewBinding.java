/*
 * Wires the views of a cycle row into the holder's fields and clears them again. The constructor
 * looks up each id in the row view and assigns the typed view to the matching holder field. unbind
 * nulls those same fields and may run only once per binding.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.workouts.R;

public class CyclesAdapter$CycleHolder_ViewBinding implements Unbinder {
  private CyclesAdapter.CycleHolder target;

  @UiThread
  public CyclesAdapter$CycleHolder_ViewBinding(CyclesAdapter.CycleHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the row or the
    // view has another type, so layout edits must keep these ids and view types.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.ivDot, "field 'ivDot'", ImageView.class);
    target.ivStick2 = Utils.findRequiredViewAsType(source, R.id.ivStick2, "field 'ivStick2'", ImageView.class);
    target.ivStick = Utils.findRequiredViewAsType(source, R.id.ivStick, "field 'ivStick'", ImageView.class);
    target.icArrow = Utils.findRequiredViewAsType(source, R.id.icArrow, "field 'icArrow'", CustomTextView.class);
    target.tvInfoCycle = Utils.findRequiredViewAsType(source, R.id.tvInfoCycle, "field 'tvInfoCycle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CyclesAdapter.CycleHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPeriod = null;
    target.ivDot = null;
    target.ivStick2 = null;
    target.ivStick = null;
    target.icArrow = null;
    target.tvInfoCycle = null;
  }
}
