/*
 * Binds UserDetailsFragment's @BindView fields to views found by id under a root view, and
 * connects five of those views to the fragment's click handlers. The constructor does all lookups
 * together, so a missing or wrongly typed view fails at bind time. The clickable views are kept in
 * fields so unbind can remove their listeners after nulling the fragment's fields. unbind may run
 * only once, which is why the fragment guards its own call with a null check.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cometchat.pro.uikit.Avatar;
import com.cometchat.pro.uikit.SharedMediaView;
import com.google.android.material.appbar.MaterialToolbar;
import com.obveria.mycoach.R;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. Its null value then marks the binding as cleared.
   */
  private UserDetailsFragment target;

  /**
   * This and the next four fields exist only so unbind can detach the matching view's click
   * listener.
   */
  private View callBtnView;

  private View videoCallBtnView;

  private View addBtnView;

  private View sendMessageView;

  private View blockUserView;

  /**
   * source is the root that is searched. Each id must be present under it with a compatible type,
   * or the constructor throws.
   */
  public UserDetailsFragment_ViewBinding(final UserDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is missing or has the
    // wrong type.
    target.historyView = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'historyView'", LinearLayout.class);
    target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'userAvatar'", Avatar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'userName'", TextView.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'userStatus'", TextView.class);
    // Looked up as a plain View because it is both cast into callBtn and given the click listener.
    // The description names both uses.
    view = Utils.findRequiredView(source, R.id.callBtn_iv, "field 'callBtn' and method 'onCallButtonClicked'");
    target.callBtn = Utils.castView(view, R.id.callBtn_iv, "field 'callBtn'", ImageView.class);
    callBtnView = view;
    // The debouncing listener filters rapid repeated clicks and forwards each accepted click to
    // the named fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_callBtn_iv, "field 'vidoeCallBtn' and method 'onVideoCallButtonClicked'");
    target.vidoeCallBtn = Utils.castView(view, R.id.video_callBtn_iv, "field 'vidoeCallBtn'", ImageView.class);
    videoCallBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoCallButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onAddButtonClicked'");
    target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", TextView.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'onSendMessageButtonClicked'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessageButtonClicked();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.user_detail_toolbar, "field 'toolbar'", MaterialToolbar.class);
    // The dividers are plain Views, so no cast or type check is needed.
    target.divider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, R.id.divider_3, "field 'divider3'");
    // The block row is bound both as tvBlockUser and as a click source. The fragment also uses it
    // as its Snackbar anchor.
    view = Utils.findRequiredView(source, R.id.tv_blockUser, "field 'tvBlockUser' and method 'onBlockUserButtonClicked'");
    target.tvBlockUser = Utils.castView(view, R.id.tv_blockUser, "field 'tvBlockUser'", TextView.class);
    blockUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockUserButtonClicked();
      }
    });
    target.sharedMediaView = Utils.findRequiredViewAsType(source, R.id.shared_media_view, "field 'sharedMediaView'", SharedMediaView.class);
  }

  @Override
  public void unbind() {
    UserDetailsFragment target = this.target;
    // A repeated call throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyView = null;
    target.historyRv = null;
    target.userAvatar = null;
    target.userName = null;
    target.userStatus = null;
    target.callBtn = null;
    target.vidoeCallBtn = null;
    target.addBtn = null;
    target.tvSendMessage = null;
    target.toolbar = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider3 = null;
    target.tvBlockUser = null;
    target.sharedMediaView = null;

    // The stored views still hold the anonymous listeners, which capture the fragment. Clearing
    // them ends that reference.
    callBtnView.setOnClickListener(null);
    callBtnView = null;
    videoCallBtnView.setOnClickListener(null);
    videoCallBtnView = null;
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    blockUserView.setOnClickListener(null);
    blockUserView = null;
  }
}
