/*
 * Drives a one-to-one chat screen as the passive view of a presenter built once in onCreate and
 * resumed, paused and destroyed along with the fragment. After ButterKnife binds the layout in
 * onViewCreated, user input (clicks, compose-box typing and sends, scrolling, keyboard visibility,
 * smart-reply taps, message long-presses, permission and picker results) is forwarded to the
 * presenter. The presenter answers through the View callbacks, which toggle widget visibility,
 * fill the message list and launch media pickers. The message adapter and its sticky-header
 * decoration are created on the first initMessageAdapter call, so most callbacks check the adapter
 * for null first. Most widgets are tinted with the presenter's customization color, or
 * R.color.colorApp when there is none.
 */
package com.obveria.mycoach.presentation.ui.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TypingIndicator;
import com.cometchat.pro.models.User;
import com.cometchat.pro.uikit.Avatar;
import com.cometchat.pro.uikit.ComposeBox;
import com.cometchat.pro.uikit.SmartReplyList;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.obveria.mycoach.Actions;
import com.obveria.mycoach.R;
import com.obveria.mycoach.R2;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.presenters.MyCoachChatPresenter;
import com.obveria.mycoach.presentation.presenters.impl.MyCoachChatPresenterImp;
import com.obveria.mycoach.presentation.ui.adapters.MessageAdapter;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;

import constant.StringContract;

import java.util.List;
import java.util.Objects;

import listeners.ComposeActionListener;
import listeners.OnItemClickListener;
import listeners.StickyHeaderDecoration;

import utils.KeyBoardUtils;
import utils.MediaUtils;

public class MyCoachChatFragment extends Fragment implements MyCoachChatPresenter.View, IOnBackPressed, IOnActivityResult, View.OnClickListener, MessageAdapter.OnMessageLongClick {

    // Request codes for media pickers and their permission requests
    private static final int GALLERY = 1;
    private static final int CAMERA = 2;
    private static final int AUDIO = 3;
    /**
     * Each code is passed both to requestPermissions and to startActivityForResult in the matching
     * on...HasPermissions method, so the presenter sees the same value in
     * onRequestPermissionsResult and onActivityFragmentResult; the four values must stay distinct.
     */
    private static final int FILE_STORAGE = 25;

    @BindView(R2.id.chatList_toolbar)
    Toolbar toolbar;

    @BindView(R2.id.compose_box)
    ComposeBox composeBox;

    @BindView(R2.id.img_user_avatar)
    Avatar userAvatar;

    @BindView(R2.id.iv_call_action)
    ImageView ivCallAction;

    @BindView(R2.id.iv_videocam_action)
    ImageView ivVideoCamAction;

    @BindView(R2.id.tv_name)
    TextView tvName;

    @BindView(R2.id.tv_status)
    TextView tvStatus;

    @BindView(R2.id.block_user_layout)
    LinearLayout blockUserLayout;


    @BindView(R2.id.delete_message)
    TextView tvDeleteMessage;

    @BindView(R2.id.forward_message)
    TextView tvForwardMessage;

    @BindView(R2.id.edit_message)
    TextView tvEditMessage;

    @BindView(R2.id.edit_message_ln)
    RelativeLayout editMessageLayout;

    @BindView(R2.id.ln_default)
    LinearLayout lnDefault;

    @BindView(R2.id.tv_message_title)
    TextView tvMessageTitle;

    @BindView(R2.id.tv_message_sub_title)
    TextView tvMessageSubTitle;

    @BindView(R2.id.iv_message_close)
    ImageView ivMessageClose;

    @BindView(R2.id.rl_message_action)
    RelativeLayout rlMessageAction;

    @BindView(R2.id.iv_close_message_action)
    ImageView ivCloseMessageAction;

    @BindView(R2.id.iv_copy_message_action)
    ImageView ivCopyMessageAction;

    /**
     * Public, like linearLayoutManager, so code outside the fragment can reach the list;
     * setMessage reads its layout manager back to find the last visible row.
     */
    @BindView(R2.id.chatList_rv)
    public RecyclerView rvChatListView;

    @BindView(R2.id.rv_smartReply)
    SmartReplyList rvSmartReply;

    @BindView(R2.id.btn_unblock_user)
    MaterialButton unblockUserBtn;

    @BindView(R2.id.blocked_user_name)
    TextView blockedUserName;


    @BindView(R2.id.go_to_ongoing_call_view)
    RelativeLayout onGoingCallView;
    @BindView(R2.id.on_going_call_text)
    TextView onGoingCallTxt;
    @BindView(R2.id.go_to_ongoing_call_close)
    ImageView onGoingCallClose;

    /**
     * Created in onViewCreated with vertical, non-reversed order, so index 0 is the oldest row and
     * getItemCount() - 1 the newest.
     */
    public LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until the presenter first calls initMessageAdapter; onResume then reuses it by
     * clearing it rather than building a new one.
     */
    private MessageAdapter messageAdapter;
    /**
     * Built from messageAdapter in initMessageAdapter and re-added at index 0 on each resume so
     * headers are drawn first.
     */
    private StickyHeaderDecoration stickyHeaderDecoration;
    private MyCoachChatPresenter presenter;

    /**
     * Packs the chat partner into the arguments under the keys uid, avatar, status, name and type.
     * The type is fixed to user, the only type for which showChatUserDetailsView opens the details
     * screen.
     */
    public static MyCoachChatFragment newInstance(String name, String uuid, String avatar, String status) {
        MyCoachChatFragment fragment = new MyCoachChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uuid);
        bundle.putString("avatar", avatar);
        bundle.putString("status", status);
        bundle.putString("name", name);
        bundle.putString("type", "user");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the toolbar's home item would never reach onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The presenter must exist before onViewCreated, which calls presenter.getCustomization()
        // and registers listeners that call into it.
        createPresenterIfNecessary();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The null guard keeps one presenter for the fragment's lifetime, even if onCreate runs again
     * on the same instance. Both repositories are built from getActivity(), which is attached by
     * the time onCreate runs.
     */
    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new MyCoachChatPresenterImp(ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new ThemeRepositoryImp(getActivity()),
                    new MyCoachRepositoryImp(getActivity()));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_coach_chat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first: every @BindView field below is null until it runs, and it
        // also wires the @OnClick handlers for the ongoing-call banner.
        ButterKnife.bind(this, view);
        // Keeps the soft keyboard hidden when the screen opens, so the mic button rather than send
        // is shown until the user focuses the compose box.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ivCloseMessageAction.setOnClickListener(this);
        ivVideoCamAction.setOnClickListener(this);
        ivCallAction.setOnClickListener(this);
        ivCopyMessageAction.setOnClickListener(this);
        tvEditMessage.setOnClickListener(this);
        tvDeleteMessage.setOnClickListener(this);
        tvForwardMessage.setOnClickListener(this);
        ivMessageClose.setOnClickListener(this);
        unblockUserBtn.setOnClickListener(this);
        // Clicks on the toolbar reach onClick with R.id.chatList_toolbar, which opens the
        // partner's details.
        toolbar.setOnClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvChatListView.setLayoutManager(linearLayoutManager);

        tvName.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.graphik_regular));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setComposeBoxListener();
        // The listener is attached to the list's parent layout, and each visibility change is
        // passed to the presenter. The presenter answers with onKeyBoardIsVisible or
        // onKeyBoardIsInvisible.
        KeyBoardUtils.setKeyboardVisibilityListener(getActivity(), (View) rvChatListView.getParent(), keyboardVisible -> presenter.onKeyboardVisibilityChanged(keyboardVisible));

        // Both scroll callbacks are forwarded with no arguments; the presenter can call back
        // showScrollState, which reads the list's scroll position itself.
        rvChatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                presenter.onScrollStateChanged();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                presenter.onScrolled();
            }
        });

        // A tapped suggestion is handed to the presenter as plain text, the same as text typed and
        // sent from the compose box.
        rvSmartReply.setItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void OnItemClick(String item, int position) {
                presenter.onSmartReplyItemClicked(item);
            }
        });

        // Theme color rule used across the file: when the presenter has a customization with a
        // non-null color string, Color.parseColor converts it (for example "#3366FF"); otherwise
        // the app color resource is used. A string parseColor cannot read throws
        // IllegalArgumentException.
        tvEditMessage.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvDeleteMessage.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        tvForwardMessage.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        userAvatar.setBorderColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ImageViewCompat.setImageTintList(ivVideoCamAction,
                ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));

        ImageViewCompat.setImageTintList(ivCallAction,
                ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));

        ImageViewCompat.setImageTintList(ivCopyMessageAction,
                ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));
        ImageViewCompat.setImageTintList(ivCloseMessageAction,
                ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home arrow is routed to the hosting activity's back handling, not to
        // presenter.onBackPressed directly.
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the header decoration is taken off and put back and the adapter is emptied before
        // presenter.resume(), so whatever the presenter delivers fills an empty list. On the first
        // resume there is no adapter or decoration yet.
        rvChatListView.removeItemDecoration(stickyHeaderDecoration);
        if (messageAdapter != null) {
            messageAdapter.clear();
        }
        if (stickyHeaderDecoration != null) {
            rvChatListView.addItemDecoration(stickyHeaderDecoration, 0);
        }
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio playback is stopped before the presenter pauses, so a voice note does not keep
        // playing while the screen is hidden.
        if (messageAdapter != null) {
            messageAdapter.stopPlayingAudio();
        }
        presenter.pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only here, not in onDestroyView, because it is created in
        // onCreate.
        presenter.destroy();
    }

    /**
     * Only chats of type user open the details screen; any other type is ignored. The type must be
     * non-null, since equals is called on it.
     */
    @Override
    public void showChatUserDetailsView(String uid, String name, String avatar, boolean isBlockedByMe, String status, String type) {
        if (type.equals("user")) {
            Actions.openUserDetails(this, uid, name, avatar, isBlockedByMe, status);
        }
    }

    /**
     * Restores the default header and input state after a long-press: compose box, avatar and
     * default options come back, and the action bar with its copy and close icons is hidden.
     */
    @Override
    public void onCloseAction() {
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
        }
        composeBox.setVisibility(View.VISIBLE);
        rlMessageAction.setVisibility(View.GONE);
        userAvatar.setVisibility(View.VISIBLE);
        lnDefault.setVisibility(View.VISIBLE);
        ivCloseMessageAction.setVisibility(View.GONE);
        ivCopyMessageAction.setVisibility(View.GONE);
    }

    /**
     * Scrolling to the bottom when the keyboard appears keeps the newest message above it. Send
     * replaces mic because the user is about to type.
     */
    @Override
    public void onKeyBoardIsVisible() {
        scrollToBottom();
        composeBox.ivMic.setVisibility(View.GONE);
        composeBox.ivSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyBoardIsInvisible(boolean isEditing, boolean isWriting) {
        // The mic returns only when the user is neither editing an existing message nor has text
        // written; otherwise send stays visible.
        if (isEditing || isWriting) {
            composeBox.ivMic.setVisibility(View.GONE);
            composeBox.ivSend.setVisibility(View.VISIBLE);
        } else {
            composeBox.ivMic.setVisibility(View.VISIBLE);
            composeBox.ivSend.setVisibility(View.GONE);
        }
    }

    @Override
    public void showForwardMessageView(BaseMessage baseMessage) {
        Actions.openForward(this, baseMessage);
    }

    @Override
    public void onActivateCall() {
        // Shows the banner that leads back to a call still in progress; its text and close icon
        // are handled by the @OnClick methods below.
        onGoingCallView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDesactivateCall() {
        onGoingCallView.setVisibility(View.GONE);
    }

    @Override
    public void hideMessageLayout() {
        editMessageLayout.setVisibility(View.GONE);
    }

    @Override
    public void showChatDeails(String name, String avatarURl, String status) {
        tvName.setText(name);
        tvStatus.setText(status);
        // A null or empty avatar URL falls back to initials built from the name.
        if (avatarURl != null && !avatarURl.isEmpty()) {
            userAvatar.setAvatar(avatarURl);
        } else {
            userAvatar.setInitials(name);
        }
    }

    @Override
    public void showSmartReply() {
        rvSmartReply.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSmartReply() {
        rvSmartReply.setVisibility(View.GONE);
    }

    @Override
    public void onSendMessageSuccess(TextMessage textMessage) {
        // The send sound plays only when the adapter exists, so a send that succeeds before the
        // list is set up is neither shown nor heard. Media sends below add the message without a
        // sound.
        if (messageAdapter != null) {
            MediaUtils.playSendSound(getActivity(), R.raw.outgoing_message);
            messageAdapter.addMessage(textMessage);
            scrollToBottom();
        }
    }

    @Override
    public void onEditMessageSuccess(BaseMessage baseMessage) {
        if (messageAdapter != null) {
            messageAdapter.setUpdatedMessage(baseMessage);
        }
    }

    @Override
    public void onSendMediaMessageSuccess(MediaMessage baseMessage) {
        if (messageAdapter != null) {
            messageAdapter.addMessage(baseMessage);
            scrollToBottom();
        }
    }

    /**
     * When permission is held, the picker is started on the activity, so Android delivers the
     * result to the activity, not to this fragment's onActivityResult; it comes back here through
     * onActivityFragmentResult. Without permission, only storage write access is requested under
     * the AUDIO code, and nothing is launched when no activity is attached.
     */
    @Override
    public void onAudioHasPermissions(boolean isHasPermissions) {
        if (isHasPermissions) {
            if (getActivity() != null)
                getActivity().startActivityForResult(MediaUtils.openAudio(getActivity()), AUDIO);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AUDIO);
        }
    }

    @Override
    public void onCameraHasPermissions(boolean isHasPermissions) {
        if (isHasPermissions) {
            if (getActivity() != null)
                getActivity().startActivityForResult(MediaUtils.openCamera(getActivity()), CAMERA);
        } else {
            // Unlike the other pickers, the camera asks for the presenter's own permission array
            // rather than storage write access alone.
            requestPermissions(MyCoachChatPresenterImp.CAMERA_PERMISSION, CAMERA);
        }
    }

    @Override
    public void onGalleryHasPermissions(boolean isHasPermissions) {
        if (isHasPermissions) {
            if (getActivity() != null)
                getActivity().startActivityForResult(MediaUtils.openGallery(getActivity()), GALLERY);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GALLERY);
        }
    }

    @Override
    public void onFileHasPermissions(boolean isHasPermissions) {
        if (isHasPermissions) {
            if (getActivity() != null)
                getActivity().startActivityForResult(MediaUtils.getFileIntent(StringContract.IntentStrings.EXTRA_MIME_DOC), FILE_STORAGE);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, FILE_STORAGE);
        }
    }

    @Override
    public void goBack() {
        // Leaving the chat opens the coach list instead of popping the back stack.
        Actions.openListCoachs(this);
    }

    @Override
    public void showScrollState() {
        // canScrollVertically(-1) is true whenever the list is not at its top row, so the
        // toolbar's selected state marks that earlier messages lie above.
        toolbar.setSelected(rvChatListView.canScrollVertically(-1));
    }

    /**
     * Always consumes the back press and lets the presenter decide what happens, for example
     * closing an action bar or calling goBack.
     */
    @Override
    public boolean onBackPressed() {
        presenter.onBackPressed();
        return true;
    }

    /**
     * Ids are compared with R.id values, while the fields are bound with R2 ids; both must name
     * the same views for these branches to match.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_message) {
            presenter.onDeleteMessageActionClicked();
        } else if (view.getId() == R.id.forward_message) {
            presenter.onForwardMessageActionClicked();
        } else if (view.getId() == R.id.edit_message) {
            presenter.onEditMessageActionClicked();
            // Only the edit action resets the header right away; after the other actions the
            // presenter decides which parts to hide.
            onCloseAction();
        } else if (view.getId() == R.id.iv_copy_message_action) {
            presenter.onCopyMessageAction();
        } else if (view.getId() == R.id.iv_close_message_action) {
            presenter.onCloseMessageActionClicked();
        } else if (view.getId() == R.id.iv_message_close) {
            presenter.onMessageCloseActionClicked();
        } else if (view.getId() == R.id.btn_unblock_user) {
            presenter.onUnBlockUserActionClicked();
        } else if (view.getId() == R.id.iv_call_action) {
            presenter.onCallActionClicked();
        } else if (view.getId() == R.id.iv_videocam_action) {
            presenter.onVideoCamActionClicked();
        } else if (view.getId() == R.id.chatList_toolbar) {
            presenter.onChatUserDetailsClicked();
        }
    }

    /**
     * Jumps without animation to the last index, for example position 9 when the adapter holds 10
     * items. It does nothing with no adapter or an empty one.
     */
    @Override
    public void scrollToBottom() {
        if (messageAdapter != null && messageAdapter.getItemCount() > 0) {
            rvChatListView.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showSendButton() {
        composeBox.ivMic.setVisibility(View.GONE);
        composeBox.ivSend.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAudioButton() {
        composeBox.ivMic.setVisibility(View.VISIBLE);
        composeBox.ivSend.setVisibility(View.GONE);
    }

    /**
     * Tints the compose box with the same theme color rule as onViewCreated, then turns each
     * compose-box event into a presenter call; text changes pass only the new length.
     */
    private void setComposeBoxListener() {
        composeBox.setColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        ImageViewCompat.setImageTintList(composeBox.ivAudio,
                ColorStateList.valueOf(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp)));
        composeBox.setComposeBoxListener(new ComposeActionListener() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                presenter.onComposeBoxTextChanged(charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.onComposeBoxAfterTextChanged();
            }

            @Override
            public void onAudioActionClicked(ImageView ivAudio) {
                presenter.onAudioActionClicked();
            }

            @Override
            public void onCameraActionClicked(ImageView ivCamera) {
                presenter.onCameraActionClicked();
            }

            @Override
            public void onGalleryActionClicked(ImageView ivGallery) {
                presenter.onGalleryActionClicked();
            }

            @Override
            public void onFileActionClicked(ImageView ivFile) {
                presenter.onFileActionClicked();
            }

            // The text is trimmed, so "  hi " is sent as "hi", and the field is cleared and its
            // hint reset before the presenter gets the text. Blank input therefore reaches the
            // presenter as an empty string.
            @Override
            public void onSendActionClicked(EditText actionEditText) {
                String text = actionEditText.getText().toString().trim();
                actionEditText.setText("");
                actionEditText.setHint(getString(R.string.message));
                presenter.onComponseBoxSendActionClicked(text);
            }

            @Override
            public void onVoiceNoteComplete(String path) {
                presenter.onVoiceNoteComplete(path);
            }
        });
    }

    /**
     * Wired by ButterKnife.bind rather than setOnClickListener, so these handlers do not go
     * through onClick.
     */
    @OnClick(value = {R2.id.on_going_call_text})
    public void onGoingCallClicked() {
        presenter.onGoingCallClicked();
    }

    @OnClick(value = {R2.id.go_to_ongoing_call_close})
    public void onGoingCallCloseClicked() {
        presenter.onGoingCallCloseClicked();
    }

    @Override
    public void showSnackBar(String message) {
        // Needs the fragment's root view, so it only works between onCreateView and onDestroyView.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showBlockUserLayout() {
        blockUserLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBlockUserLayout() {
        blockUserLayout.setVisibility(View.GONE);
    }

    /**
     * The suggestion list is replaced and the chat is scrolled to its last row.
     */
    @Override
    public void getSmartReplyList(List<String> smartReplyList) {
        rvSmartReply.setSmartReplyList(smartReplyList);
        scrollToBottom();
    }

    @Override
    public void blockUser(User user) {
        // The selected state, which otherwise marks an upward-scrollable list, is cleared along
        // with setting the blocked banner text.
        toolbar.setSelected(false);
        blockedUserName.setText("You've blocked " + user.getName());
    }

    @Override
    public void onUserIsOnline(boolean isOnline) {
        // An online partner's status is drawn in the theme color; offline uses the plain text
        // color.
        if (isOnline) {
            tvStatus.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
        } else {
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }
    }

    @Override
    public void updateMessage(BaseMessage baseMessage) {
        // No null check here, unlike the other message updates, so the presenter must call this
        // only after initMessageAdapter has run.
        messageAdapter.setUpdatedMessage(baseMessage);
    }

    @Override
    public void setMessageReciept(MessageReceipt messageReceipt, String uid) {
        if (messageAdapter != null) {
            // Receipts are ignored unless they belong to a one-to-one chat and a partner uid is
            // known.
            if (!messageReceipt.getReceivertype().equals("user") || uid == null)
                return;
            // Only receipts whose sender is this chat's partner apply. The type "delivered"
            // updates delivery ticks; any other receipt type is treated as read.
            if (messageReceipt.getSender().getUid().equals(uid)) {
                if (messageReceipt.getReceiptType().equals("delivered")) {
                    messageAdapter.setDeliveryReceipts(messageReceipt);
                } else {
                    messageAdapter.setReadReceipts(messageReceipt);
                }
            }
        }
    }

    @Override
    public void setMessage(BaseMessage baseMessage) {
        // The message is shown, checked for smart replies and marked read only when the adapter
        // exists; before that, the presenter is given the message to handle itself.
        if (presenter != null) {
            if (messageAdapter != null) {
                messageAdapter.addMessage(baseMessage);
                presenter.checkSmartReply(baseMessage);
                presenter.markMessageAsRead(baseMessage);

                // Counts rows below the last visible one after the new message is added. With 20
                // items and row 18 the last visible, count is 1, so the list follows to the
                // bottom; with row 10 last visible, count is 9 and the user's scroll position is
                // kept.
                int count = messageAdapter.getItemCount() - 1 - ((LinearLayoutManager) rvChatListView.getLayoutManager()).findLastVisibleItemPosition();
                if (count < 5) {
                    scrollToBottom();
                }
            } else {
                presenter.onMessageAdapterIsNull(baseMessage);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handler is not called; all permission outcomes, keyed by the request
        // codes above, are decided by the presenter.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The first call builds the adapter around the given list, attaches it and its sticky-header
     * decoration, and scrolls to the end. Later calls, such as loading more, pass the list to
     * updateList instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void initMessageAdapter(boolean isLoadMore, List<BaseMessage> baseMessage, String loggedInUserId) {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(getActivity(), baseMessage, loggedInUserId, this);
            rvChatListView.setAdapter(messageAdapter);
            stickyHeaderDecoration = new StickyHeaderDecoration(messageAdapter);
            rvChatListView.addItemDecoration(stickyHeaderDecoration, 0);
            scrollToBottom();
            messageAdapter.notifyDataSetChanged();
        } else {
            messageAdapter.updateList(baseMessage);
        }
        // A smart-reply check on the newest message runs only for a non-load-more call while
        // suggestions are empty and hidden, so older pages or already shown suggestions do not
        // retrigger it.
        if (!isLoadMore && rvSmartReply.getAdapter() != null &&
                rvSmartReply.getAdapter().getItemCount() == 0 &&
                rvSmartReply.getVisibility() == View.GONE) {
            BaseMessage baseMessage1 = messageAdapter.getLastMessage();
            presenter.checkSmartReply(baseMessage1);
        }
    }

    @Override
    public void typingIndicator(String status, TypingIndicator typingIndicator, boolean show) {
        if (messageAdapter != null) {
            if (show) {
                // For a user chat the status reads just "typing"; for other receiver types the
                // sender's name is put in front.
                if (typingIndicator.getReceiverType().equals("user")) {
                    tvStatus.setText(getString(R.string.typing));
                } else {
                    tvStatus.setText(String.format("%s %s", typingIndicator.getSender().getName(), getString(R.string.typing)));
                }
            } else {
                // When typing stops, only user chats restore the previous status text; for other
                // receiver types the typing text stays.
                if (typingIndicator.getReceiverType().equals("user")) {
                    tvStatus.setText(status);
                }
            }
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * A deleted message is updated in place through setUpdatedMessage rather than removed from the
     * list.
     */
    @Override
    public void onDeleteMessageSuccess(BaseMessage baseMessage) {
        if (messageAdapter != null) {
            messageAdapter.setUpdatedMessage(baseMessage);
        }
    }

    @Override
    public void onEditMessageView(BaseMessage baseMessage) {
        tvMessageTitle.setText(getResources().getString(R.string.edit_message));
        // The cast requires a TextMessage; any other message type throws ClassCastException here.
        tvMessageSubTitle.setText(((TextMessage) baseMessage).getText());
        composeBox.ivMic.setVisibility(View.GONE);
        composeBox.ivSend.setVisibility(View.VISIBLE);
        editMessageLayout.setVisibility(View.VISIBLE);
        if (messageAdapter != null) {
            // The edited message is marked by id, and the full redraw shows the highlight.
            messageAdapter.setSelectedMessage(baseMessage.getId());
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageCloseView() {
        // Cancelling an edit clears the highlight and hides the edit banner; the compose box text
        // is left alone.
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
            messageAdapter.notifyDataSetChanged();
        }
        editMessageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCopyMessage(String text) {
        // The long-press selection is cleared whether or not the copy succeeds. The toast appears
        // only when the clipboard service is available.
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
            messageAdapter.notifyDataSetChanged();
        }
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("MessageAdapter", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getResources().getString(R.string.text_copied_clipboard), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCloseMessage() {
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteMessage() {
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each show/hide pair below flips a single view between VISIBLE and GONE, letting the
     * presenter build the long-press action bar from the options that suit the selected message.
     */
    @Override
    public void showMessageCloseAction() {
        ivCloseMessageAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageCloseAction() {
        ivCloseMessageAction.setVisibility(View.GONE);
    }

    @Override
    public void showLayoutMessageAction() {
        rlMessageAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLayoutMessageAction() {
        rlMessageAction.setVisibility(View.GONE);
    }

    @Override
    public void showMessageCopyAction() {
        ivCopyMessageAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMessageCopyAction() {
        ivCopyMessageAction.setVisibility(View.GONE);
    }

    @Override
    public void showEditMessage() {
        tvEditMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEditMessage() {
        tvEditMessage.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteMessage() {
        tvDeleteMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeleteMessage() {
        tvDeleteMessage.setVisibility(View.GONE);
    }

    @Override
    public void showForwardMessage() {
        tvForwardMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideForwardMessage() {
        tvForwardMessage.setVisibility(View.GONE);
    }

    @Override
    public void hideDefaultOptions() {
        lnDefault.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultOptions() {
        lnDefault.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAvatar() {
        userAvatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAvatar() {
        userAvatar.setVisibility(View.GONE);
    }

    /**
     * Replaces the label of the edit action itself, not the compose box text.
     */
    @Override
    public void showTextEditMessage(String text) {
        tvEditMessage.setText(text);
    }

    @Override
    public void clearLongItem() {
        // Unlike onCloseMessage and onDeleteMessage, no notifyDataSetChanged follows the clearing
        // here.
        if (messageAdapter != null) {
            messageAdapter.clearLongClickSelectedItem();
        }
    }

    @Override
    public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        // Always reports the result as handled, whatever the request code.
        presenter.onActivityFragmentResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void setLongMessageClick(List<BaseMessage> selectedItems) {
        // Called by the adapter on a long-press with the current selection, which the presenter
        // uses to choose the actions to show.
        presenter.onLongMessageClicked(selectedItems);
    }

    @Override
    public void hideKeyboard() {
        // getActivity() must be attached, since its system service and current focus are used
        // directly.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(new View(getActivity()).getWindowToken(), 2);
        // A second attempt uses the focused view's window token, when any view has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
