/*
 * Fills a HeaderHolder's tvName from the row view by id, checking its type, and clears the field
 * on unbind.
 */
package com.obveria.workouts.presentation.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.workouts.R;

public class FilterListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private FilterListAdapter.HeaderHolder target;

  @UiThread
  public FilterListAdapter$HeaderHolder_ViewBinding(FilterListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Throws if R.id.tvName is missing from the row or is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListAdapter.HeaderHolder target = this.target;
    // Unbinding twice throws, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
