/*
 * Connects the downloader screen's percent label to its layout: the one-argument constructor looks
 * it up from the activity's window decor view, the two-argument one assigns the view found by id
 * straight into the activity's field, and unbind sets that field back to null.
 */
package com.obveria.workouts.presentation.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obveria.workouts.R;

public class ExpansionFileDownloaderActivity_ViewBinding implements Unbinder {
  private ExpansionFileDownloaderActivity target;

  @UiThread
  public ExpansionFileDownloaderActivity_ViewBinding(ExpansionFileDownloaderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpansionFileDownloaderActivity_ViewBinding(ExpansionFileDownloaderActivity target,
      View source) {
    this.target = target;

    target.downloadPercentIndicator = Utils.findRequiredViewAsType(source, R.id.download_percent_indicator, "field 'downloadPercentIndicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpansionFileDownloaderActivity target = this.target;
    // target doubles as the bound flag, so unbind works once per binding and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadPercentIndicator = null;
  }
}
