/*
 * Connects the chat screen's views to fields of the chat fragment: compose box, message list,
 * smart replies, message-action bar, edit-message panel, blocked-user banner, toolbar header and
 * ongoing-call strip. Taps on the ongoing-call close icon and on the call text go to two fragment
 * handlers. Every lookup in the constructor throws if its id is missing from the layout or the
 * view has another type, so the layout must contain all of them. unbind clears every field and
 * both listeners, and the binding cannot be used again after that.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cometchat.pro.uikit.Avatar;
import com.cometchat.pro.uikit.ComposeBox;
import com.cometchat.pro.uikit.SmartReplyList;
import com.google.android.material.button.MaterialButton;
import com.obveria.mycoach.R;

public class MyCoachChatFragment_ViewBinding implements Unbinder {
  private MyCoachChatFragment target;

  /**
   * Held so unbind can clear the close icon's listener once the fragment's own field has been
   * nulled.
   */
  private View viewCloseOngoingCall;

  /**
   * Kept for the same reason, for the ongoing-call text's listener.
   */
  private View viewOngoingCall;

  /**
   * Declared for the UI thread because it reads views and sets listeners on them.
   */
  @UiThread
  public MyCoachChatFragment_ViewBinding(final MyCoachChatFragment target, View source) {
    this.target = target;

    // One local serves both clickable views. Each view is found once, cast for its field,
    // remembered for unbind, then given its listener.
    View view;
    target.composeBox = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'composeBox'", ComposeBox.class);
    target.rvSmartReply = Utils.findRequiredViewAsType(source, R.id.rv_smartReply, "field 'rvSmartReply'", SmartReplyList.class);
    target.lnDefault = Utils.findRequiredViewAsType(source, R.id.lnDefault, "field 'lnDefault'", LinearLayout.class);
    target.rlMessageAction = Utils.findRequiredViewAsType(source, R.id.message_actions, "field 'rlMessageAction'", RelativeLayout.class);
    target.rvChatListView = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'rvChatListView'", RecyclerView.class);
    target.ivCallAction = Utils.findRequiredViewAsType(source, R.id.iv_call_action, "field 'ivCallAction'", ImageView.class);
    target.ivVideoCamAction = Utils.findRequiredViewAsType(source, R.id.iv_videocam_action, "field 'ivVideoCamAction'", ImageView.class);
    target.ivCloseMessageAction = Utils.findRequiredViewAsType(source, R.id.iv_close_message_action, "field 'ivCloseMessageAction'", ImageView.class);
    target.ivCopyMessageAction = Utils.findRequiredViewAsType(source, R.id.iv_copy_message_action, "field 'ivCopyMessageAction'", ImageView.class);
    target.tvEditMessage = Utils.findRequiredViewAsType(source, R.id.edit_message, "field 'tvEditMessage'", TextView.class);
    target.tvDeleteMessage = Utils.findRequiredViewAsType(source, R.id.delete_message, "field 'tvDeleteMessage'", TextView.class);
    target.tvForwardMessage = Utils.findRequiredViewAsType(source, R.id.forward_message, "field 'tvForwardMessage'", TextView.class);
    target.editMessageLayout = Utils.findRequiredViewAsType(source, R.id.editMessageLayout, "field 'editMessageLayout'", RelativeLayout.class);
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_layout_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_layout_subtitle, "field 'tvMessageSubTitle'", TextView.class);
    target.ivMessageClose = Utils.findRequiredViewAsType(source, R.id.iv_message_close, "field 'ivMessageClose'", ImageView.class);
    target.unblockUserBtn = Utils.findRequiredViewAsType(source, R.id.btn_unblock_user, "field 'unblockUserBtn'", MaterialButton.class);
    target.blockedUserName = Utils.findRequiredViewAsType(source, R.id.tv_blocked_user_name, "field 'blockedUserName'", TextView.class);
    target.blockUserLayout = Utils.findRequiredViewAsType(source, R.id.blocked_user_layout, "field 'blockUserLayout'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.iv_chat_avatar, "field 'userAvatar'", Avatar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.chatList_toolbar, "field 'toolbar'", Toolbar.class);
    target.onGoingCallView = Utils.findRequiredViewAsType(source, R.id.ongoing_call_view, "field 'onGoingCallView'", RelativeLayout.class);
    // The description names both the field and the handler, so a failed lookup reports both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.close_ongoing_view, "field 'onGoingCallClose' and method 'onGoingCallCloseClicked'");
    target.onGoingCallClose = Utils.castView(view, R.id.close_ongoing_view, "field 'onGoingCallClose'", ImageView.class);
    viewCloseOngoingCall = view;
    // A tap on the close icon calls the fragment's close handler. The debouncing base class
    // filters out bursts of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoingCallCloseClicked();
      }
    });
    // Same sequence for the call text: find it, cast it into the field, remember it, attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.ongoing_call, "field 'onGoingCallTxt' and method 'onGoingCallClicked'");
    target.onGoingCallTxt = Utils.castView(view, R.id.ongoing_call, "field 'onGoingCallTxt'", TextView.class);
    viewOngoingCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoingCallClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCoachChatFragment target = this.target;
    // The check rejects a repeated unbind, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    // Nulling the view fields lets the old views be collected while the fragment itself may live
    // on.
    target.composeBox = null;
    target.rvSmartReply = null;
    target.lnDefault = null;
    target.rlMessageAction = null;
    target.rvChatListView = null;
    target.ivCallAction = null;
    target.ivVideoCamAction = null;
    target.ivCloseMessageAction = null;
    target.ivCopyMessageAction = null;
    target.tvEditMessage = null;
    target.tvDeleteMessage = null;
    target.tvForwardMessage = null;
    target.editMessageLayout = null;
    target.tvMessageTitle = null;
    target.tvMessageSubTitle = null;
    target.ivMessageClose = null;
    target.unblockUserBtn = null;
    target.blockedUserName = null;
    target.blockUserLayout = null;
    target.tvName = null;
    target.tvStatus = null;
    target.userAvatar = null;
    target.toolbar = null;
    target.onGoingCallView = null;
    target.onGoingCallClose = null;
    target.onGoingCallTxt = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous click
    // classes.
    viewCloseOngoingCall.setOnClickListener(null);
    viewCloseOngoingCall = null;
    viewOngoingCall.setOnClickListener(null);
    viewOngoingCall = null;
  }
}
