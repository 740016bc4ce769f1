/*
 * Shows one chat user's profile: avatar, name, status and shared media, plus either call history
 * or a group add/remove button. Every click is forwarded to a UserDetailsPresenter. The presenter
 * is created in onCreate, follows the fragment's resume, pause and destroy, and calls back into
 * the view methods with user details, history and block or membership results. Views are bound in
 * onViewCreated and released in onDestroyView, so most callbacks test a bound field for null
 * before touching the UI. Call buttons lead through the presenter to checkOnGoingCall, which
 * either offers to join the active call or starts a new one. A customization colour from the
 * presenter, when present, replaces the app colour for the call button tints and the online
 * status.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import adapter.CallHistoryAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.Avatar;
import com.cometchat.pro.uikit.SharedMediaView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.presentation.presenters.UserDetailsPresenter;
import com.obveria.mycoach.presentation.presenters.impl.UserDetailsPresenterImp;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import java.util.List;
import java.util.Objects;

/**
 * This class is responsible for showing user information like user profile pic, name
 * It also shows call history with specific user
 * We can initiate a voice and video call from here
 * A user can perform block or unblock operation from here
 * The user can also be added to or removed from a group from here
 */

public class UserDetailsFragment extends Fragment implements UserDetailsPresenter.View, IOnBackPressed {


    /**
     * Shown or hidden through showHistoryView and hideHistoryView, and hidden outright when the
     * user is shown as a group member.
     */
    @BindView(R2.id.history_view)
    LinearLayout historyView;

    @BindView(R2.id.history_rv)
    RecyclerView historyRv;

    @BindView(R2.id.iv_user)
    Avatar userAvatar;
    @BindView(R2.id.tv_name)
    TextView userName;
    @BindView(R2.id.tv_status)
    TextView userStatus;
    @BindView(R2.id.callBtn_iv)
    ImageView callBtn;
    /**
     * Video call button. It is tinted and re-enabled together with callBtn.
     */
    @BindView(R2.id.video_callBtn_iv)
    ImageView vidoeCallBtn;
    /**
     * Group add/remove button. Its text comes from string resources formatted with the group name,
     * and it is hidden when the user is not shown as a member.
     */
    @BindView(R2.id.btn_add)
    TextView addBtn;

    @BindView(R2.id.tv_send_message)
    TextView tvSendMessage;

    @BindView(R2.id.user_detail_toolbar)
    MaterialToolbar toolbar;
    @BindView(R2.id.divider_1)
    View divider1;
    @BindView(R2.id.divider_2)
    View divider2;
    @BindView(R2.id.divider_3)
    View divider3;

    /**
     * Also the anchor view for the Snackbars shown by the block and membership callbacks, which is
     * why those callbacks test it for null.
     */
    @BindView(R2.id.tv_blockUser)
    TextView tvBlockUser;

    @BindView(R2.id.shared_media_view)
    SharedMediaView sharedMediaView;


    /**
     * Created in onCreate and kept while views are recreated. It is destroyed only in onDestroy.
     */
    private UserDetailsPresenter presenter;
    /**
     * Created on the first history update. Later updates reuse it through updateList.
     */
    private CallHistoryAdapter callHistoryAdapter;
    /**
     * Non-null only while the view is bound.
     */
    private Unbinder unbinder;

    /**
     * Values are stored under the keys "uid", "avatar", "is_blocked_by_me", "status" and "name" in
     * the argument bundle. The bundle is kept with the fragment when it is recreated, so any
     * reader must use these same strings.
     */
    public static UserDetailsFragment newInstance(String name, String uid, String avatar, String status, boolean isBlockedByMe) {
        UserDetailsFragment fragment = new UserDetailsFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("avatar", avatar );
        args.putBoolean("is_blocked_by_me", isBlockedByMe);
        args.putString("status", status);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterIfNecessary();
    }

    /**
     * Passes this fragment as the presenter's view, along with a theme repository built from the
     * hosting activity. The null check keeps a presenter that is already set.
     */
    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new UserDetailsPresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ThemeRepositoryImp(getActivity()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_user_details, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater)
    {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any @BindView field is used below. The returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // requireNonNull throws if the fragment is no longer attached. Otherwise the soft keyboard
        // starts hidden on this screen.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar.setVisibility(View.GONE);
        // The tint is the customization colour parsed with Color.parseColor when both the
        // customization and its colour exist, and the app colour resource otherwise.
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        ImageViewCompat.setImageTintList(callBtn, ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));
        ImageViewCompat.setImageTintList(vidoeCallBtn, ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home (up) arrow is routed to the presenter's back handling. The return value still
        // comes from the superclass.
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's resume and pause mirror the fragment's own lifecycle calls.
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus reset keeps a second onDestroyView from calling unbind again,
        // because the binding throws on a repeated unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives each individual view and ends only with the fragment.
        presenter.destroy();
    }

    /**
     * Each click handler only forwards to the presenter. The binding class delivers clicks here
     * through a debouncing listener.
     */
    @OnClick(R2.id.callBtn_iv)
    public void onCallButtonClicked() {
        presenter.onCallButtonClicked();
    }

    @OnClick(R2.id.video_callBtn_iv)
    public void onVideoCallButtonClicked() {
        presenter.onVideoCallButtonClicked();
    }

    @OnClick(R2.id.btn_add)
    public void onAddButtonClicked() {
        presenter.onAddButtonClicked();
    }
    @OnClick(R2.id.tv_send_message)
    public void onSendMessageButtonClicked()
    {
        presenter.onSendMessageButtonClicked();
    }

    @OnClick(R2.id.tv_blockUser)
    public void onBlockUserButtonClicked() {
        presenter.onBlockUserButtonClicked();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Back is always handed to the presenter, and true is returned in every case.
     */
    @Override
    public boolean onBackPressed() {
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void showHistoryView() {
        if (historyView != null) historyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHistoryView() {
        if (historyView != null) historyView.setVisibility(View.GONE);
    }

    @Override
    public void setCallHistoryAdapter(List<BaseMessage> messageList) {
        // Returns early when no view is bound, for example when a history result arrives after
        // onDestroyView. That list is then dropped.
        if (historyRv == null) return;
        if (callHistoryAdapter == null) {
            callHistoryAdapter = new CallHistoryAdapter(getActivity(), messageList);
            // reverseLayout is true, so items are laid out from the bottom and the first element
            // of messageList appears at the bottom.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, true);
            historyRv.setLayoutManager(linearLayoutManager);
            historyRv.setAdapter(callHistoryAdapter);
        } else {
            // Later calls replace the adapter's data, so the layout manager is set up only once.
            callHistoryAdapter.updateList(messageList);
        }
    }

    @Override
    public void showUserDetails(String uid, String name, String avatar, String status, String groupName, boolean isMember) {
        // Shared media is scoped to this uid as a one-to-one "user" receiver. The reload is posted
        // to the current thread's looper so it runs after this method returns.
        sharedMediaView.setRecieverId(uid);
        sharedMediaView.setRecieverType("user");
         new Handler().post(()-> sharedMediaView.reload());
        userName.setText(name);
        // Only the exact status "online" gets the theme colour. A later call with another status
        // does not reset the colour.
        if (status != null && status.equals("online")) {
           userStatus.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        }
        userStatus.setText(status);
        // Avatar priority: the avatar string when it is non-empty, else initials from the name,
        // else initials from "Unknown".
        if (avatar != null && !avatar.isEmpty()) {
            userAvatar.setAvatar(avatar);
        } else if (name != null && !name.isEmpty()) {
            userAvatar.setInitials(name);
        }else userAvatar.setInitials("Unknown");
        // For a member, the add button shows add_user_to_group formatted with name and then
        // groupName, and history is hidden. Otherwise call history is requested and the add button
        // is hidden.
        if (isMember) {
            addBtn.setText(String.format(getResources().getString(com.cometchat.pro.uikit.R.string.add_user_to_group), name, groupName));
            historyView.setVisibility(View.GONE);
        } else {
            presenter.fetchCallHistory();
            addBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void kickGroupMemberSuccess(String groupName) {
        if (tvBlockUser != null) {
            // The message is formatted with the displayed user name and groupName. The add button
            // then returns to the add_in_group text and becomes visible again, since it may have
            // been hidden.
            Snackbar.make(tvBlockUser, String.format(getResources().getString(com.cometchat.pro.uikit.R.string.user_removed_from_group), userName.getText().toString(), groupName), Snackbar.LENGTH_LONG).show();
            addBtn.setText(String.format(getResources().getString(com.cometchat.pro.uikit.R.string.add_in_group), groupName));
            addBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void kickGroupMemberError() {
        if (tvBlockUser != null)
            Snackbar.make(tvBlockUser, getResources().getString(com.cometchat.pro.uikit.R.string.kicked_error), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void memberAddSuccess(String groupName) {
        if (tvBlockUser != null) {
            Snackbar.make(tvBlockUser, String.format(getResources().getString(com.cometchat.pro.uikit.R.string.user_added_to_group), userName.getText().toString(), groupName), Snackbar.LENGTH_LONG).show();
            // After an add, the button text switches to removal. Visibility is not changed here.
            addBtn.setText(String.format(getResources().getString(com.cometchat.pro.uikit.R.string.remove_from_group), groupName));
        }
    }

    @Override
    public void memberAddError(String error) {
        // Uses a Toast through the activity instead of a Snackbar, so it does not depend on bound
        // views.
        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Success callbacks set the block row's text and colour from library resources, then confirm
     * with a short Snackbar naming the user currently shown in userName.
     */
    @Override
    public void unblockUserSuccess() {
        if (tvBlockUser != null) {
            tvBlockUser.setTextColor(getResources().getColor(com.cometchat.pro.uikit.R.color.online_green));
            tvBlockUser.setText(getResources().getString(com.cometchat.pro.uikit.R.string.unblock_user));
            Snackbar.make(tvBlockUser, String.format(getResources().getString(com.cometchat.pro.uikit.R.string.user_unblocked), userName.getText().toString()), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void unblockUserError() {
        if (tvBlockUser != null) {
            Snackbar.make(tvBlockUser, getResources().getString(com.cometchat.pro.uikit.R.string.unblock_user_error), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void blockUserSuccess() {
        if (tvBlockUser != null) {
            tvBlockUser.setText(getResources().getString(com.cometchat.pro.uikit.R.string.block_user));
            tvBlockUser.setTextColor(getResources().getColor(com.cometchat.pro.uikit.R.color.red));
            Snackbar.make(tvBlockUser, String.format(getResources().getString(com.cometchat.pro.uikit.R.string.user_is_blocked), userName.getText().toString()), Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void blockUserError() {
        if (tvBlockUser != null) {
            Snackbar.make(tvBlockUser, String.format(getResources().getString(com.cometchat.pro.uikit.R.string.block_user_error), userName.getText().toString()), Snackbar.LENGTH_SHORT).show();
        }
    }


    @Override
    public void goBack(User user) {
        // Opens the chat with the given user, using this fragment as the starting point.
        Actions.openChat(UserDetailsFragment.this, user);
    }

    /**
     * Changes the add button only when the member's uid matches uid. textResId is a string resource
     * id, formatted with groupName.
     */
    @Override
    public void updateBtn(String uid, String groupName, User member, int textResId) {
        // member.getUid() is dereferenced, so member must not be null. addBtn is checked first, so
        // an unbound view skips the update entirely.
        if (addBtn != null && member.getUid().equals(uid)) {
            addBtn.setText(String.format(getResources().getString(textResId), groupName));
        }
    }

    @Override
    public void checkOnGoingCall(String callType) {
        // A call counts as ongoing only when an active call exists, its status equals "ongoing",
        // and it has a session id.
        if (CometChat.getActiveCall() != null
                && CometChat.getActiveCall().getCallStatus().equals("ongoing")
                && CometChat.getActiveCall().getSessionId() != null) {
            // The dialog offers to join that call through the presenter. Cancel instead re-enables
            // both call buttons and dismisses the dialog.
            new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(com.cometchat.pro.uikit.R.string.ongoing_call))
                    .setMessage(getResources().getString(com.cometchat.pro.uikit.R.string.ongoing_call_message))
                    .setPositiveButton(getResources().getString(com.cometchat.pro.uikit.R.string.join), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.onJoinOnGoingCall();
                        }
                    }).setNegativeButton(getResources().getString(com.cometchat.pro.uikit.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callBtn.setEnabled(true);
                    vidoeCallBtn.setEnabled(true);
                    dialog.dismiss();
                }
            }).create().show();
        } else presenter.onInitiateCall(callType);
    }


}
