/*
 * Connects a fragment's coach-list and search views from an inflated layout to its fields, and
 * sends taps on the clear icon to the fragment's handler. The constructor looks up each view by id
 * and fails fast if one is missing or has another type. unbind undoes this once: it detaches the
 * listener and nulls the fields.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cometchat.pro.uikit.CometChatUserList;
import com.obveria.mycoach.R;

public class MyCoachAllFragment_ViewBinding implements Unbinder {
  private MyCoachAllFragment target;

  /**
   * Kept so unbind can still reach the clear icon and detach its listener after the fragment's
   * field is nulled.
   */
  private View viewClearSearch;

  @UiThread
  public MyCoachAllFragment_ViewBinding(final MyCoachAllFragment target, View source) {
    this.target = target;

    View view;
    target.lvCoaches = Utils.findRequiredViewAsType(source, R.id.cometchatCoachesList, "field 'lvCoaches'", CometChatUserList.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSearch' and method 'onClearButtonClicked'");
    target.clearSearch = Utils.castView(view, R.id.clear_search, "field 'clearSearch'", ImageView.class);
    viewClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoachAllFragment target = this.target;
    // After the first unbind, target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCoaches = null;
    target.etSearch = null;
    target.clearSearch = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    viewClearSearch.setOnClickListener(null);
    viewClearSearch = null;
  }
}
