/*
 * Runs a chat screen on top of the CometChat SDK, turning fragment events into SDK calls and SDK
 * callbacks back into fragment updates. Chat identity (peer or group id, name, avatar, type,
 * status) comes from the fragment arguments and picks whether each request targets a user or a
 * group. resume() resets paging, loads the newest page and registers message and user listeners
 * under TAG; pause() removes them and ends typing. The selected message and the edit flag link
 * long-press, edit, delete and forward actions. A sent text can schedule a reminder broadcast
 * through AlarmManager, gated by a date kept in the coach repository.
 */
package com.obveria.mycoach.presentation.presenters.impl;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.core.MessagesRequest;
import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.models.Action;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TypingIndicator;
import com.cometchat.pro.models.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Custom;
import com.obveria.mycoach.R;
import com.obveria.mycoach.domain.repository.MyCoachRepository;
import com.obveria.mycoach.presentation.presenters.MyCoachChatPresenter;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachChatFragment;
import com.obveria.share.MyCoachNotificationsPublisher;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MediaUtils;
import utils.Utils;

public class MyCoachChatPresenterImp extends AbstractPresenter implements MyCoachChatPresenter {
    private static final String TAG = MyCoachChatPresenterImp.class.getSimpleName();

    /**
     * Cleared in destroy(); some SDK callbacks check it for null because replies can arrive after
     * the screen is gone.
     */
    private MyCoachChatFragment view;
    private ThemeRepository themeRepository;
    private MyCoachRepository myCoachRepository;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * timer is only cancelled; typingTimer carries the delayed end-of-typing tasks and is
     * recreated on demand once destroy() has nulled it.
     */
    private Timer timer, typingTimer;

    /**
     * Set before a scroll-triggered fetch and reset in both fetch callbacks, so only one page
     * request is in flight at a time.
     */
    private boolean isInProgress;
    private boolean isBlockedByMe;
    private boolean isSmartReplyClicked;
    /**
     * Set once a fetch returns an empty page; after that onScrolled() stops asking for older
     * messages.
     */
    private boolean isNoMoreMessages;
    /**
     * True while the compose box edits baseMessage instead of sending new text; set by the edit
     * action and cleared by editMessage() or the close action.
     */
    private boolean isEdit;

    /**
     * Message currently chosen by long press; the edit, delete and forward actions all work on it.
     */
    private BaseMessage baseMessage;

    /**
     * Last long-press selection, kept so the copy action can join all of its text messages.
     */
    private List<BaseMessage> baseMessages = new ArrayList<>();
    /**
     * Only grows, through onMessageAdapterIsNull(), and is handed whole to the adapter each time.
     */
    private List<BaseMessage> messageList = new ArrayList<>();

    /**
     * Paging cursor for history; each fetchPrevious() on the same instance returns the next older
     * page, and setting it to null restarts from the newest messages.
     */
    private MessagesRequest messagesRequest;
    /**
     * Chat fields read from the fragment arguments; type "user" selects one-to-one handling, any
     * other value is treated as a group.
     */
    private String Id, status, name, avatar, type, loggedInUserScope;

    private boolean keyboardVisible, isWriting;

    /**
     * Page size for each history request.
     */
    private static final int LIMIT = 50;

    private User loggedInUser;

    /**
     * Order matters: the camera result handler reads grant index 0 as camera and index 1 as
     * storage.
     */
    public static final String[] CAMERA_PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Throws through requireNonNull if the fragment is not yet attached to an activity, since
     * analytics needs that context. Logs a "chat_view" event with the chat id and coach name only
     * when arguments are present.
     */
    public MyCoachChatPresenterImp(Executor executor, MainThread mainThread, MyCoachChatFragment view, ThemeRepository themeRepository, MyCoachRepository myCoachRepository) {
        super(executor, mainThread);
        this.timer = new Timer();
        this.typingTimer = new Timer();
        this.view = view;
        this.themeRepository = themeRepository;
        this.myCoachRepository = myCoachRepository;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
        this.loggedInUser = CometChat.getLoggedInUser();
        this.isWriting = false;
        if (view.getArguments() != null) {
            this.Id = view.getArguments().getString("uid");
            this.avatar = view.getArguments().getString("avatar");
            this.name = view.getArguments().getString("name");
            this.type = view.getArguments().getString("type");
            this.status = view.getArguments().getString("status");

            Bundle bundle = new Bundle();
            bundle.putString("identificador", Id);
            bundle.putString("entrenador", String.format("%s", name));
            firebaseAnalytics.logEvent("chat_view", bundle);
        }
    }

    @Override
    public void onCallActionClicked() {
        Utils.initiatecall(view.getActivity(), Id, "user", "audio");
    }

    @Override
    public void onVideoCamActionClicked() {
        Utils.initiatecall(view.getActivity(), Id, "user", "video");
    }

    @Override
    public void onForwardMessageActionClicked() {
        view.showForwardMessageView(baseMessage);
    }

    @Override
    public void onChatUserDetailsClicked() {
        view.showChatUserDetailsView(Id, name, avatar, isBlockedByMe, status, type);
    }

    @Override
    public void onGoingCallClicked() {
        // Hides the ongoing-call bar before joining the active call.
        view.onDesactivateCall();
        Utils.joinOnGoingCall(view.getActivity());
    }

    @Override
    public void onGoingCallCloseClicked() {
        view.onDesactivateCall();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        switch (requestCode) {

            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    view.onGalleryHasPermissions(true);
                } else {
                    view.showSnackBar(view.getResources().getString(R.string.grant_storage_permission));
                }
                break;
            }
            case 2: {
                // The camera needs both entries of CAMERA_PERMISSION granted, so both result slots
                // are checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    view.onCameraHasPermissions(true);
                } else {
                    view.showSnackBar(view.getResources().getString(R.string.grant_camera_permission));
                }
                break;
            }
            case 25:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    view.onFileHasPermissions(true);
                } else {

                    view.showSnackBar(view.getResources().getString(R.string.grant_storage_permission));
                }
                break;
        }
    }


    @Override
    public void resume() {
        // Dropping the request makes fetchMessage() build a new one, so history reloads from the
        // latest message on every resume.
        messagesRequest = null;
        view.onCloseAction();
        view.showChatDeails(name, avatar, status);
        // Shows or hides the call bar to match the SDK's current call.
        checkOnGoingCall();

        fetchMessage();
        addMessageListener();

        // Presence and block state exist only for one-to-one chats; getUser() runs on its own
        // thread and reports back through its SDK callback.
        if (type != null && type.equals("user")) {
            addUserListener();
            view.showChatDeails(name, avatar, status);
            new Thread(this::getUser).start();
        }
    }

    @Override
    public void pause() {
        // Listeners were registered under TAG, so removing by that id detaches this screen from
        // live events while paused.
        removeMessageListener();
        removeUserListener();
        // Ends any typing indicator so the peer does not keep seeing "typing" after the user
        // leaves.
        sendTypingIndicator(true);
    }

    @Override
    public void create() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        this.view = null;
        timer.cancel();
        if (typingTimer != null) {
            // A cancelled java.util.Timer rejects new tasks, so it is nulled here and
            // onComposeBoxAfterTextChanged() creates a fresh one if needed.
            typingTimer.cancel();
            typingTimer = null;
        }
    }

    @Override
    public void onScrolled() {
        // Loads an older page when the first visible row is exactly position 10 or the list cannot
        // scroll further up, unless a fetch is running or history is exhausted.
        if (!isNoMoreMessages && !isInProgress && (view.linearLayoutManager.findFirstVisibleItemPosition() == 10 || !view.rvChatListView.canScrollVertically(-1))) {
            isInProgress = true;
            fetchMessage();
        }
    }

    @Override
    public void onScrollStateChanged() {
        view.showScrollState();
    }

    @Override
    public void onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        File mediaFile;

        switch (requestCode) {
            case 7:
                name = data.getStringExtra("");
                break;

            // Gallery pick: the content resolver's MIME type decides the kind; anything whose type
            // contains "image" is sent as an image, any other type as a video.
            case 1:
                if (data != null) {
                    mediaFile = MediaUtils.getRealPath(view.getContext(), data.getData());
                    final String type = view.getActivity().getContentResolver().getType(data.getData());
                    if (type != null && type.contains("image")) {
                        if (mediaFile.exists()) {
                            sendMediaMessage(mediaFile, "image");
                        } else {
                            view.showSnackBar(view.getString(R.string.file_not_exist));
                        }
                    } else {
                        if (mediaFile.exists()) {
                            sendMediaMessage(mediaFile, "video");
                        } else {
                            view.showSnackBar(view.getString(R.string.file_not_exist));
                        }
                    }
                }
                break;

            // Audio pick: the resolved file is sent without an existence check.
            case 3:
                if (data != null) {
                    mediaFile = MediaUtils.getRealPath(view.getContext(), data.getData());
                    view.getActivity().getContentResolver();
                    sendMediaMessage(mediaFile, "audio");
                }
                break;

            // Camera capture: the photo is read from the location held in MediaUtils rather than
            // from data; from Android Q on it is a content uri, before that a file path.
            case 2:
                File file;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    file = MediaUtils.getRealPath(view.getContext(), MediaUtils.uri);
                } else {
                    file = new File(MediaUtils.pictureImagePath);
                }
                if (file.exists()) {
                    sendMediaMessage(file, "image");
                } else {
                    view.showSnackBar(view.getString(R.string.file_not_exist));
                }
                break;

            // File pick: sent as a generic "file" media message.
            case 25:
                if (data != null) {
                    mediaFile = MediaUtils.getRealPath(view.getActivity(), data.getData());
                    sendMediaMessage(mediaFile, "file");
                }
        }
    }


    @Override
    public void onCopyMessageAction() {
        String copiedMessage = "";
        for (BaseMessage baseMessage : baseMessages) {
            if (baseMessage.getDeletedAt() == 0 && baseMessage instanceof TextMessage) {
                copiedMessage += "[" + Utils.getLastMessageDate(baseMessage.getSentAt()) + "] " + baseMessage.getSender().getName() + ": " + ((TextMessage) baseMessage).getText();
            }
        }
        Log.e(TAG, "onCopy: " + copiedMessage);
        view.onCopyMessage(copiedMessage);
        view.onCloseAction();
    }

    @Override
    public void onCloseMessageActionClicked() {
        view.onMessageCloseView();
        view.onCloseAction();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visibility) {
        // Stored so onComposeBoxTextChanged() can choose between the send and audio buttons when
        // the box empties.
        this.keyboardVisible = visibility;
        if (visibility) {
            view.onKeyBoardIsVisible();
        } else {
            view.onKeyBoardIsInvisible(isEdit, isWriting);
        }
    }

    @Override
    public void onSmartReplyItemClicked(String reply) {
        // Blocks repeat taps until the send succeeds, when sendMessage() clears the flag again.
        if (!isSmartReplyClicked) {
            isSmartReplyClicked = true;
            view.hideSmartReply();
            sendMessage(reply);
        }
    }

    @Override
    public void onComposeBoxTextChanged(int textLength) {
        // Non-empty text shows the send button and signals typing start on each change; empty text
        // ends typing and shows the audio button only if the keyboard is hidden.
        if (textLength > 0) {
            isWriting = true;
            view.showSendButton();
            sendTypingIndicator(false);
        } else {
            isWriting = false;
            if (!keyboardVisible) {
                view.showAudioButton();
            } else {
                view.showSendButton();
            }
            sendTypingIndicator(true);
        }
    }

    @Override
    public void onComposeBoxAfterTextChanged() {
        // Recreates the timer after destroy() nulled it, then queues a delayed end-of-typing.
        if (typingTimer == null) {
            typingTimer = new Timer();
        }
        endTypingTimer();
    }

    @Override
    public void onAudioActionClicked() {
        // Audio, gallery and file actions all check only the storage permission; the view decides
        // whether to open the picker or ask for access.
        if (Utils.hasPermissions(view.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            view.onAudioHasPermissions(true);
        } else {
            view.onAudioHasPermissions(false);
        }
    }

    @Override
    public void onCameraActionClicked() {
        if (Utils.hasPermissions(view.getActivity(), CAMERA_PERMISSION)) {
            view.onCameraHasPermissions(true);
        } else {
            view.onCameraHasPermissions(false);
        }
    }

    @Override
    public void onGalleryActionClicked() {
        if (Utils.hasPermissions(view.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            view.onGalleryHasPermissions(true);
        } else {
            view.onGalleryHasPermissions(false);
        }
    }

    @Override
    public void onFileActionClicked() {
        if (Utils.hasPermissions(view.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            view.onFileHasPermissions(true);
        } else {
            view.onFileHasPermissions(false);
        }
    }

    @Override
    public void onComponseBoxSendActionClicked(String message) {
        // In edit mode the text replaces baseMessage even when empty; otherwise empty text is
        // ignored.
        if (isEdit) {
            editMessage(baseMessage, message);
            view.hideMessageLayout();
        } else {
            if (!message.isEmpty()) {
                sendMessage(message);
            }
        }
    }

    @Override
    public void onVoiceNoteComplete(String path) {
        if (path != null) {
            File file = new File(path);
            sendMediaMessage(file, "audio");
        }
    }


    @Override
    public void checkSmartReply(BaseMessage lastMessage) {
        // Smart replies are looked up only for a message from someone else that carries metadata.
        if (lastMessage != null) {
            if (!(lastMessage.getSender().getUid().equals(loggedInUser.getUid()))) {
                if (lastMessage.getMetadata() != null) {
                    getSmartReplyList(lastMessage);
                }
            }
        }
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }


    @Override
    public void onDeleteMessageActionClicked() {
        // The view is updated at once; the server result later arrives through
        // onDeleteMessageSuccess().
        deleteMessage(baseMessage);
        view.onDeleteMessage();
        view.onCloseAction();
    }

    @Override
    public void onEditMessageActionClicked() {
        // Only text messages can be edited; other types leave isEdit unchanged.
        if (baseMessage != null && baseMessage.getType().equals("text")) {
            isEdit = true;
            view.onEditMessageView(baseMessage);
        }
    }

    @Override
    public void onMessageAdapterIsNull(BaseMessage baseMessage) {
        // Appends to the accumulated list, so the adapter is built from every message passed in
        // this way so far.
        messageList.add(baseMessage);
        view.initMessageAdapter(isBlockedByMe, messageList, type);
    }

    @Override
    public void onUnBlockUserActionClicked() {
        unblockUser();
    }


    @Override
    public void onMessageCloseActionClicked() {
        view.onMessageCloseView();
        // Leaves edit mode and drops the selection so later actions have no target.
        isEdit = false;
        baseMessage = null;
    }

    @Override
    public void onLongMessageClicked(List<BaseMessage> baseMessages) {
        Log.e(TAG, "setLongMessageClick: " + baseMessages);
        List<BaseMessage> textList = new ArrayList<>();
        List<BaseMessage> otherList = new ArrayList<>();
        for (BaseMessage message : baseMessages) {
            if (message.getType().equals("text")) {
                textList.add(message);
            } else {
                otherList.add(message);
            }
        }

        if (textList.size() == 1) {
            BaseMessage message = textList.get(0);
            if (message != null) {
                if (message.getSender() != null) {
                    // Action messages and deleted messages cannot be selected.
                    if (!(message instanceof Action) && message.getDeletedAt() == 0) {
                        baseMessage = message;
                        view.hideDefaultOptions();
                        view.showMessageCloseAction();
                        view.showMessageCopyAction();
                        view.hideAvatar();
                        // Own text message: edit and forward are offered, delete is hidden.
                        if (message.getSender().getUid().equals(loggedInUser.getUid())) {
                            view.hideDeleteMessage();
                            view.showEditMessage();
                            view.showForwardMessage();
                            view.showTextEditMessage(view.getResources().getString(R.string.edit));
                            view.showLayoutMessageAction();
                        } else {
                            view.showForwardMessage();
                            // Someone else's text message: edit is offered only when
                            // loggedInUserScope is "admin" or "moderator".
                            if (loggedInUserScope != null) {
                                if (loggedInUserScope.equals("admin") || loggedInUserScope.equals("moderator")) {
                                    view.hideDeleteMessage();
                                    view.showEditMessage();
                                } else {
                                    view.hideDeleteMessage();
                                    view.hideEditMessage();
                                }
                            } else {
                                view.hideDeleteMessage();
                                view.hideEditMessage();
                            }
                            view.showLayoutMessageAction();
                        }
                    }
                }
            }

        } else if (textList.size() == 0) {
            view.onCloseAction();
            view.clearLongItem();
            view.showDefaultOptions();
        } else {
            view.hideDefaultOptions();
            view.showMessageCopyAction();
            view.hideEditMessage();
            view.hideDeleteMessage();
            view.hideForwardMessage();
        }

        if (otherList.size() == 1) {
            BaseMessage message = otherList.get(0);
            if (message != null) {
                if (message.getSender() != null) {
                    if (!(message instanceof Action) && message.getDeletedAt() == 0) {
                        baseMessage = message;
                        view.showDefaultOptions();
                        view.showMessageCloseAction();
                        view.hideMessageCopyAction();
                        view.hideAvatar();
                        // Own non-text message: forward only, since only text can be edited.
                        if (message.getSender().getUid().equals(loggedInUser.getUid())) {
                            view.hideDeleteMessage();
                            view.hideEditMessage();
                            view.showForwardMessage();
                            view.showLayoutMessageAction();
                        } else {
                            if (loggedInUserScope != null) {
                                if (loggedInUserScope.equals("admin") || loggedInUserScope.equals("moderator")) {
                                    view.hideDeleteMessage();
                                } else {
                                    view.hideDeleteMessage();
                                }
                            } else {
                                view.hideDeleteMessage();
                            }
                            view.showForwardMessage();
                            view.hideEditMessage();
                            view.showLayoutMessageAction();
                            view.showMessageCloseAction();
                        }
                    }
                }
            }
        }

        // Kept for onCopyMessageAction(), whatever the counts were.
        this.baseMessages = baseMessages;
    }


    /**
     * Reads the "smartReply" extension entry and passes its positive, neutral and negative replies
     * in that order. A missing key throws inside the try, so the list keeps only the replies added
     * before it.
     */
    private void getSmartReplyList(BaseMessage lastMessage) {
        HashMap<String, JSONObject> smartReplyList = Utils.extensionCheck(lastMessage);
        if (smartReplyList != null && smartReplyList.containsKey("smartReply")) {
            view.showSmartReply();
            JSONObject smartReplyObject = smartReplyList.get("smartReply");
            List<String> smartChatList = new ArrayList<>();
            try {
                smartChatList.add(smartReplyObject.getString("reply_positive"));
                smartChatList.add(smartReplyObject.getString("reply_neutral"));
                smartChatList.add(smartReplyObject.getString("reply_negative"));
            } catch (Exception e) {
                Log.e(TAG, "onSuccess: " + e.getMessage());
            }

            view.getSmartReplyList(smartChatList);
        } else {
            view.hideSmartReply();
        }
    }

    /**
     * Each text change queues a task ending typing 2000 ms later; earlier tasks are not cancelled,
     * so one end signal fires two seconds after every change.
     */
    private void endTypingTimer() {
        if (typingTimer != null) {
            typingTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendTypingIndicator(true);
                }
            }, 2000);
        }
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    /**
     * Ends typing before sending so the indicator does not outlive the message.
     */
    private void sendMessage(String message) {
        TextMessage textMessage;
        if (type.equalsIgnoreCase("user")) {
            textMessage = new TextMessage(Id, message, "user");
        } else {
            textMessage = new TextMessage(Id, message, "group");
        }
        sendTypingIndicator(true);
        CometChat.sendMessage(textMessage, new CometChat.CallbackListener<TextMessage>() {
            @Override
            public void onSuccess(TextMessage textMessage) {
                // Re-enables smart-reply taps only after a successful send.
                isSmartReplyClicked = false;
                view.onSendMessageSuccess(textMessage);

                // Schedules the reminder when no date is stored for this coach, or when comparing
                // the current date-time with the stored one returns zero or more.
                String chatDate = myCoachRepository.getLastDateCoach(Id);
                if (chatDate == null || com.obveria.share.Utils.compareDateTimesDates(com.obveria.share.Utils.getCurrentDateAndTime(), chatDate) >= 0) {
                    showNotification();
                }
            }

            @Override
            public void onError(CometChatException e) {
                Log.d(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Builds a new TextMessage with the original receiver and message id, so the server replaces
     * the stored text. isEdit is cleared before the request, whatever its outcome.
     */
    private void editMessage(BaseMessage message, String newMessage) {
        isEdit = false;
        TextMessage textMessage;
        if (message.getReceiverType().equalsIgnoreCase("user")) {
            textMessage = new TextMessage(message.getReceiverUid(), newMessage, "user");
        } else {
            textMessage = new TextMessage(message.getReceiverUid(), newMessage, "group");
        }

        sendTypingIndicator(true);
        textMessage.setId(message.getId());
        CometChat.editMessage(textMessage, new CometChat.CallbackListener<BaseMessage>() {
            @Override
            public void onSuccess(BaseMessage baseMessage) {
                view.onEditMessageSuccess(baseMessage);
            }

            @Override
            public void onError(CometChatException e) {
                Log.d(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * Deletes by id only; the view is told of success through onDeleteMessageSuccess().
     */
    private void deleteMessage(BaseMessage message) {
        CometChat.deleteMessage(message.getId(), new CometChat.CallbackListener<BaseMessage>() {
            @Override
            public void onSuccess(BaseMessage baseMessage) {
                view.onDeleteMessageSuccess(baseMessage);
            }

            @Override
            public void onError(CometChatException e) {
                Log.d(TAG, "onError: " + e.getMessage());
            }
        });
    }

    /**
     * isEnd true sends typing end, false typing start, addressed to the peer or group by type.
     */
    private void sendTypingIndicator(boolean isEnd) {
        if (isEnd) {
            if (type.equals("user")) {
                CometChat.endTyping(new TypingIndicator(Id, "user"));
            } else {
                CometChat.endTyping(new TypingIndicator(Id, "group"));
            }
        } else {

            if (type.equals("user")) {
                CometChat.startTyping(new TypingIndicator(Id, "user"));
            } else {
                CometChat.startTyping(new TypingIndicator(Id, "group"));
            }
        }
    }

    private void sendMediaMessage(File file, String messageType) {

        MediaMessage mediaMessage;

        if (type.equalsIgnoreCase("user")) {
            mediaMessage = new MediaMessage(Id, file, messageType, "user");
        } else {
            mediaMessage = new MediaMessage(Id, file, messageType, "group");
        }

        // The local absolute path goes into the message metadata with the upload.
        JSONObject metaData = new JSONObject();
        try {
            metaData.put("path", file.getAbsolutePath());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mediaMessage.setMetadata(metaData);

        CometChat.sendMediaMessage(mediaMessage, new CometChat.CallbackListener<MediaMessage>() {
            @Override
            public void onSuccess(MediaMessage mediaMessage) {
                Log.d(TAG, "sendMediaMessage onSuccess: " + mediaMessage.toString());
                view.onSendMediaMessageSuccess(mediaMessage);
            }

            @Override
            public void onError(CometChatException e) {
                // The view may already be destroyed when the upload fails, so the toast needs both
                // view and activity.
                if (view != null && view.getActivity() != null) {
                    Toast.makeText(view.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void checkOnGoingCall() {
        // An ongoing call with a session id shows the call bar; any other active call hides it; no
        // active call leaves the view unchanged.
        if (CometChat.getActiveCall() != null && CometChat.getActiveCall().getCallStatus().equals("ongoing") && CometChat.getActiveCall().getSessionId() != null) {
            view.onActivateCall();
        } else if (CometChat.getActiveCall() != null) {
            Log.e(TAG, "checkOnGoingCall: " + CometChat.getActiveCall().toString());
            view.onDesactivateCall();
        }
    }

    private void unblockUser() {
        List<String> uidsList = new ArrayList<>();
        uidsList.add(Id);
        CometChat.unblockUsers(uidsList, new CometChat.CallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> successMap) {
                view.showSnackBar(view.getString(R.string.user_unblocked));
                view.hideBlockUserLayout();
                isBlockedByMe = false;
                // Clearing the request makes the next fetch rebuild it; this method does not fetch
                // by itself.
                messagesRequest = null;
            }

            @Override
            public void onError(CometChatException e) {
                Toast.makeText(view.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void fetchMessage() {
        // A new request is built only after resume() or unblockUser() cleared the field; later
        // calls page further back with the same instance. Group requests also hide messages from
        // blocked users.
        if (messagesRequest == null) {
            if (type != null) {
                if (type.equals("user")) {
                    messagesRequest = new MessagesRequest.MessagesRequestBuilder().setLimit(LIMIT).setUID(Id).build();
                } else {
                    messagesRequest = new MessagesRequest.MessagesRequestBuilder().setLimit(LIMIT).setGUID(Id).hideMessagesFromBlockedUsers(true).build();
                }
            }
        }

        messagesRequest.fetchPrevious(new CometChat.CallbackListener<List<BaseMessage>>() {
            @Override
            public void onSuccess(List<BaseMessage> baseMessages) {
                // Reset before the view check so paging is not left stuck when the screen is gone.
                isInProgress = false;
                if (view == null) return;
                List<BaseMessage> filteredBaseMessage = filterBaseMessages(baseMessages);
                view.initMessageAdapter(isBlockedByMe, filteredBaseMessage, type);

                // Marks the last message of the returned page as read; an empty page instead sets
                // isNoMoreMessages.
                if (baseMessages.size() != 0) {
                    BaseMessage baseMessage = baseMessages.get(baseMessages.size() - 1);

                    markMessageAsRead(baseMessage);
                }
                if (baseMessages.size() == 0) {
                    isNoMoreMessages = true;
                }
            }

            @Override
            public void onError(CometChatException e) {
                isInProgress = false;
                Log.d(TAG, "onError: " + e.getMessage());
            }
        });
    }

    @Override
    public void markMessageAsRead(BaseMessage message) {
        // For one-to-one chats the receipt goes to the message sender; for groups to the receiver
        // uid, which is the group id.
        if (type.equals("user")) {
            CometChat.markAsRead(message.getId(), message.getSender().getUid(), message.getReceiverType());
        } else {
            CometChat.markAsRead(message.getId(), message.getReceiverUid(), message.getReceiverType());
        }
    }

    /**
     * Drops "deleted" and "edited" action entries; all other actions and all regular messages pass
     * through in their original order.
     */
    private List<BaseMessage> filterBaseMessages(List<BaseMessage> baseMessages) {
        List<BaseMessage> filteredBaseMessages = new ArrayList<>();
        for (BaseMessage baseMessage : baseMessages) {
            Log.e(TAG, "filterBaseMessages: " + baseMessage.getSentAt());
            if (baseMessage.getCategory().equals("action")) {
                if (!((Action) baseMessage).getAction().equals("deleted") && !((Action) baseMessage).getAction().equals("edited")) {
                    filteredBaseMessages.add(baseMessage);
                }
            } else {
                filteredBaseMessages.add(baseMessage);
            }
        }

        return filteredBaseMessages;
    }

    /**
     * Refreshes block state and presence from the server; a blocked user gets the block layout,
     * otherwise avatar and status are replaced and the header redrawn.
     */
    private void getUser() {
        CometChat.getUser(Id, new CometChat.CallbackListener<User>() {
            @Override
            public void onSuccess(User user) {
                if (view == null) return;
                if (user.isBlockedByMe()) {
                    isBlockedByMe = true;
                    view.hideSmartReply();
                    view.showBlockUserLayout();
                    view.blockUser(user);
                } else {
                    isBlockedByMe = false;
                    view.hideBlockUserLayout();
                    avatar = user.getAvatar();
                    status = user.getStatus();
                    view.onUserIsOnline(user.getStatus().equals("online"));
                    view.showChatDeails(name, avatar, status);
                }
                Log.d(TAG, "onSuccess: " + user.toString());
            }

            @Override
            public void onError(CometChatException e) {
                Toast.makeText(view.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Presence events arrive for any user, so only those for the current peer Id update the
     * header.
     */
    private void addUserListener() {
        if (type.equals("user")) {
            CometChat.addUserListener(TAG, new CometChat.UserListener() {
                @Override
                public void onUserOnline(User user) {
                    Log.d(TAG, "onUserOnline: " + user.toString());
                    if (user.getUid().equals(Id)) {
                        view.showChatDeails(name, avatar, user.getStatus());
                        view.onUserIsOnline(true);
                    }
                }

                @Override
                public void onUserOffline(User user) {
                    Log.d(TAG, "onUserOffline: " + user.toString());
                    if (user.getUid().equals(Id)) {
                        view.onUserIsOnline(false);
                        view.showChatDeails(name, avatar, user.getStatus());
                    }
                }
            });
        }
    }

    /**
     * Registers under TAG, the same id pause() removes, so events reach only the resumed screen.
     */
    private void addMessageListener() {
        CometChat.addMessageListener(TAG, new CometChat.MessageListener() {
            @Override
            public void onTextMessageReceived(TextMessage textMessage) {
                Log.d(TAG, "onTextMessageReceived: " + textMessage.toString());

                // The sound plays for every incoming text, including ones for other chats that the
                // checks below skip.
                MediaUtils.playSendSound(view.getActivity(), R.raw.incoming_message);
                // In a one-to-one chat a message is shown when the peer sent it, or when the
                // logged-in user sent it to the peer; in a group it is shown when the group id
                // matches.
                if (textMessage.getReceiverType().equals("user")) {
                    if (Id != null && Id.equalsIgnoreCase(textMessage.getSender().getUid())) {
                        view.setMessage(textMessage);
                    } else {
                        if (Id != null && Id.equalsIgnoreCase(textMessage.getReceiverUid())) {
                            if (textMessage.getSender().getUid().equalsIgnoreCase(loggedInUser.getUid())) {
                                view.setMessage(textMessage);
                            }
                        }
                    }
                } else {
                    if (Id != null && Id.equalsIgnoreCase(textMessage.getReceiverUid())) {
                        view.setMessage(textMessage);
                    }
                }
            }

            @Override
            public void onMediaMessageReceived(MediaMessage mediaMessage) {
                Log.d(TAG, "onMediaMessageReceived: " + mediaMessage.toString());
                MediaUtils.playSendSound(view.getActivity(), R.raw.incoming_message);
                if (mediaMessage.getReceiverType().equals("user")) {
                    if (Id != null && Id.equalsIgnoreCase(mediaMessage.getSender().getUid())) {
                        view.setMessage(mediaMessage);
                    } else {
                        if (Id != null && Id.equalsIgnoreCase(mediaMessage.getReceiverUid())) {
                            if (mediaMessage.getSender().getUid().equalsIgnoreCase(loggedInUser.getUid())) {
                                view.setMessage(mediaMessage);
                            }
                        }
                    }
                } else {
                    if (Id != null && Id.equalsIgnoreCase(mediaMessage.getReceiverUid())) {
                        view.setMessage(mediaMessage);
                    }
                }
            }

            @Override
            public void onTypingStarted(TypingIndicator typingIndicator) {
                Log.e(TAG, "onTypingStarted: " + typingIndicator);
                setTypingIndicator(typingIndicator, true);
            }

            @Override
            public void onTypingEnded(TypingIndicator typingIndicator) {
                Log.d(TAG, "onTypingEnded: " + typingIndicator.toString());
                setTypingIndicator(typingIndicator, false);
            }

            @Override
            public void onMessagesDelivered(MessageReceipt messageReceipt) {
                Log.d(TAG, "onMessagesDelivered: " + messageReceipt.toString());
                // Receipts and edit or delete updates are passed to the view without filtering by
                // chat; the view receives Id along with receipts.
                view.setMessageReciept(messageReceipt, Id);
            }

            @Override
            public void onMessagesRead(MessageReceipt messageReceipt) {
                Log.e(TAG, "onMessagesRead: " + messageReceipt.toString());
                view.setMessageReciept(messageReceipt, Id);
            }

            @Override
            public void onMessageEdited(BaseMessage baseMessage) {
                Log.d(TAG, "onMessageEdited: " + baseMessage.toString());
                view.updateMessage(baseMessage);
            }

            @Override
            public void onMessageDeleted(BaseMessage baseMessage) {
                Log.d(TAG, "onMessageDeleted: ");
                view.updateMessage(baseMessage);
            }
        });
    }

    /**
     * One-to-one typing is matched on the sender uid, group typing on the receiver id, so
     * indicators from other chats are ignored.
     */
    private void setTypingIndicator(TypingIndicator typingIndicator, boolean isTyping) {
        if (typingIndicator.getReceiverType().equalsIgnoreCase("user")) {
            Log.e(TAG, "onTypingStarted: " + typingIndicator);
            if (Id != null && Id.equalsIgnoreCase(typingIndicator.getSender().getUid())) {
                view.typingIndicator(status, typingIndicator, isTyping);
            }
        } else {
            if (Id != null && Id.equalsIgnoreCase(typingIndicator.getReceiverId())) {
                view.typingIndicator(status, typingIndicator, isTyping);
            }
        }
    }

    private void removeMessageListener() {
        CometChat.removeMessageListener(TAG);
    }

    private void removeUserListener() {
        CometChat.removeUserListener(TAG);
    }

    private void removeGroupListener() {
        CometChat.removeGroupListener(TAG);
    }

    /**
     * Stores the next coach date, then arms an exact wake-up alarm that broadcasts to
     * MyCoachNotificationsPublisher with the coach id and name. Request code 0 with
     * FLAG_CANCEL_CURRENT replaces any earlier pending broadcast for the same intent, so only the
     * latest reminder remains.
     */
    private void showNotification() {
        view.hideKeyboard();
        myCoachRepository.saveNextDateCoach(Id);
        AlarmManager alarmManager = (AlarmManager) view.getActivity().getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(view.getActivity(), MyCoachNotificationsPublisher.class);
        notificationIntent.putExtra("id_coach", Id);
        notificationIntent.putExtra("name_coach", String.format("%s", name));
        PendingIntent broadcast = PendingIntent.getBroadcast(view.getActivity(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar cal = Calendar.getInstance();

        String newDate = com.obveria.share.Utils.getCurrentDateTime();

        // The current date-time is split on a space into a date part and a time part.
        String[] splitter = newDate.split(" ");

        // The date part is normalised and split on "-" into year, month and day; the time part on
        // ":" into hour, minute and second.
        String date = com.obveria.share.Utils.getValidServerDate(splitter[0]);
        String[] data = date.split("-");
        String time = splitter[1];
        String[] time2 = time.split(":");

        // Calendar months start at zero, so a month part of 3 becomes index 2; milliseconds keep
        // the value from Calendar.getInstance() because set() does not touch them.
        cal.set(Integer.parseInt(data[0]), Integer.parseInt(data[1]) - 1, Integer.parseInt(data[2]), Integer.parseInt(time2[0]), Integer.parseInt(time2[1]), Integer.parseInt(time2[2]));

        try {
            // 900000 = 15min
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTime().getTime() + 60000 * 15, broadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
