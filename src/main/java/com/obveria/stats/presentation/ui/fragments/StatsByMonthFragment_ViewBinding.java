/*
 * Binds StatsByMonthFragment to its layout. The constructor looks up six views by id and stores
 * them in the fragment's fields, and it wires the previous and next buttons to the fragment's
 * click methods. unbind reverses this by nulling those fields and removing both listeners. It may
 * run only once per binding.
 */
package com.obveria.stats.presentation.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.stats.R;

public class StatsByMonthFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private StatsByMonthFragment target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View viewPrevious;
  private View viewNext;

  @UiThread
  public StatsByMonthFragment_ViewBinding(final StatsByMonthFragment target, View source) {
    this.target = target;

    // Throws with a message naming the field if the id is missing from the layout or the view has
    // another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.currentMonth = Utils.findRequiredViewAsType(source, R.id.current, "field 'currentMonth'", TextView.class);
    View currentViewP = Utils.findRequiredView(source, R.id.previousBtn, "field 'monthLastButton' and method 'onPreviousButtonClicked'");
    target.monthLastButton = Utils.castView(currentViewP, R.id.previousBtn, "field 'monthLastButton'", CustomTextView.class);
    viewPrevious = currentViewP;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // fast taps do not move the month twice.
    currentViewP.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousButtonClicked();
      }
    });

    View currentViewN = Utils.findRequiredView(source, R.id.nextBtn, "field 'monthNextButton' and method 'onNextButtonClicked'");
    target.monthNextButton = Utils.castView(currentViewN, R.id.nextBtn, "field 'monthNextButton'", CustomTextView.class);
    viewNext = currentViewN;
    currentViewN.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClicked();
      }
    });

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);

  }

  @Override
  public void unbind() {
    StatsByMonthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.currentMonth = null;
    target.monthLastButton = null;
    target.monthNextButton = null;
    target.tabs = null;
    target.viewpager = null;

    // Removing the listeners stops the views from keeping a reference to the fragment through the
    // anonymous click handlers.
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

  }
}
