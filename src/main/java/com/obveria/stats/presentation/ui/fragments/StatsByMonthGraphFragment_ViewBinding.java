/*
 * Binds the month graph fragment's container, progress bar and chart from the given root into the
 * target's fields. unbind sets them to null and throws if it is called a second time.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.obveria.stats.R;

public class StatsByMonthGraphFragment_ViewBinding implements Unbinder {
  private StatsByMonthGraphFragment target;

  @UiThread
  public StatsByMonthGraphFragment_ViewBinding(StatsByMonthGraphFragment target, View source) {
    this.target = target;

    // mainContainer is looked up as a RelativeLayout, so the layout must use that type for this id
    // or binding fails.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    StatsByMonthGraphFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.progressBar = null;
    target.barChart = null;
  }
}
