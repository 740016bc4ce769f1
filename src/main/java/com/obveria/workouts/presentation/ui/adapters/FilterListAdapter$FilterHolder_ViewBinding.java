/*
 * Fills a FilterHolder's ctvCheck and tvName from the row view by id, checking each view's type,
 * and clears both fields on unbind.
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

public class FilterListAdapter$FilterHolder_ViewBinding implements Unbinder {
  private FilterListAdapter.FilterHolder target;

  @UiThread
  public FilterListAdapter$FilterHolder_ViewBinding(FilterListAdapter.FilterHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and it puts
    // the quoted field name in that message.
    target.ctvCheck = Utils.findRequiredViewAsType(source, R.id.ctvCheck, "field 'ctvCheck'", CustomTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListAdapter.FilterHolder target = this.target;
    // A second unbind throws, because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ctvCheck = null;
    target.tvName = null;
  }
}
