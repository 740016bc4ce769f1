/*
 * Binds ForwardFragment's six view fields from its inflated layout and wires the forward and
 * clear-search buttons to the fragment's click methods. The constructor fills the fields and
 * attaches debounced click listeners, and unbind nulls the fields and detaches the listeners. It
 * needs the inflated root as source, and unbind may be called only once.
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

import com.cometchat.pro.uikit.CometChatConversationList;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obveria.mycoach.R;

public class ForwardFragment_ViewBinding implements Unbinder {
  /**
   * A null value means the bindings have been cleared.
   */
  private ForwardFragment target;

  /**
   * Kept so unbind can detach the forward button's listener.
   */
  private View view2;

  /**
   * Kept so unbind can detach the clear-search button's listener.
   */
  private View view3;

  @UiThread
  public ForwardFragment_ViewBinding(final ForwardFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error raised when the id is missing from the layout or
    // has another view type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.forward_toolbar, "field 'toolbar'", MaterialToolbar.class);
    target.selectedUsers = Utils.findRequiredViewAsType(source, R.id.selected_user, "field 'selectedUsers'", ChipGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_forward, "field 'forwardBtn' and method 'onForwardButtonClicked'");
    target.forwardBtn = Utils.castView(view, R.id.btn_forward, "field 'forwardBtn'", FloatingActionButton.class);
    view2 = view;
    // The click goes through Butterknife's debouncing listener, which drops rapid repeated taps
    // before it calls the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardButtonClicked();
      }
    });
    target.rvConversationList = Utils.findRequiredViewAsType(source, R.id.rv_conversation_list, "field 'rvConversationList'", CometChatConversationList.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'clearSearch' and method 'onClearButtonClicked'");
    target.clearSearch = Utils.castView(view, R.id.clear_search, "field 'clearSearch'", ImageView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForwardFragment target = this.target;
    // A second unbind fails here before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.selectedUsers = null;
    target.forwardBtn = null;
    target.rvConversationList = null;
    target.etSearch = null;
    target.clearSearch = null;

    // The listeners are detached so the button views no longer reference the fragment.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
