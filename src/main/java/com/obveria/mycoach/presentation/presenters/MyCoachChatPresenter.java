/*
 * Declares the contract between a chat screen with one user and its presenter. The View part holds
 * what the presenter can drive: send, edit, delete and forward results, the long-press action bar,
 * smart replies, typing indicators, receipts, permission outcomes, block state and call controls.
 * The outer methods are events the screen passes in, several of which take the same arguments as
 * Android callbacks so the host can hand them straight through.
 */
package com.obveria.mycoach.presentation.presenters;

import android.content.Intent;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TypingIndicator;
import com.cometchat.pro.models.User;
import com.obveria.api.Custom;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

public interface MyCoachChatPresenter extends BasePresenter {

    interface View extends BaseView {

        void hideKeyboard();
        void goBack();
        void hideDeleteMessage();
        /**
         * Send results arrive separately for text and media messages.
         */
        void onSendMessageSuccess(TextMessage textMessage);
        void onSendMediaMessageSuccess(MediaMessage mediaMessage);
        void showBlockUserLayout();
        void blockUser(User user);
        void hideBlockUserLayout();
        /**
         * Receives the suggested replies from the presenter; it returns nothing.
         */
        void getSmartReplyList(List<String> list);
        void showSmartReply();
        void hideSmartReply();
        void showTextEditMessage(String message);
        void showForwardMessageView(BaseMessage baseMessage);
        void onKeyBoardIsVisible();
        /**
         * Receives the editing and writing states, so the view can restore the right button
         * once the keyboard hides.
         */
        void onKeyBoardIsInvisible(boolean isEditing, boolean isWriting);
        void typingIndicator(String status, TypingIndicator typingIndicator, boolean show);
        void showChatDeails(String name, String avatarURl, String status);
        void onCopyMessage(String message);
        void onDeleteMessage();
        void onEditMessageView(BaseMessage baseMessage);

        void onEditMessageSuccess(BaseMessage baseMessage);

        void onCloseAction();

        void showLayoutMessageAction();

        void hideLayoutMessageAction();

        /**
         * Each of these four carries a status flag for the permission check on that media source.
         */
        void onCameraHasPermissions(boolean status);
        void onFileHasPermissions(boolean status);
        void onAudioHasPermissions(boolean status);
        void onGalleryHasPermissions(boolean status);

        void showMessageCloseAction();

        void hideMessageCloseAction();

        void onMessageCloseView();

        void onCloseMessage();

        void hideDefaultOptions();

        void showDefaultOptions();

        void hideMessageLayout();

        void clearLongItem();

        void showSendButton();

        void showAudioButton();

        void setMessage(BaseMessage baseMessage);

        void hideMessageCopyAction();

        void showMessageCopyAction();

        void showScrollState();

        void setMessageReciept(MessageReceipt messageRecipt, String id);

        /**
         * Passes the user's details as separate values, including whether the current user has
         * blocked them.
         */
        void showChatUserDetailsView(String uid, String name, String avatar, boolean isBlockedByMe, String status, String type);

        void onUserIsOnline(boolean isOnline);

        void scrollToBottom();

        void showDeleteMessage();

        void showForwardMessage();

        void hideForwardMessage();

        void updateMessage(BaseMessage baseMessage);

        void onDeleteMessageSuccess(BaseMessage baseMessage);

        void showEditMessage();

        void hideEditMessage();

        void hideAvatar();

        void showAvatar();
        void showSnackBar(String message);

        void onActivateCall();
        void onDesactivateCall();
    }

    Custom getCustomization();

    /**
     * Receives only the count, not the text; the text reaches the presenter when
     * onComponseBoxSendActionClicked is called.
     */
    void onComposeBoxTextChanged(int count);

    void onScrolled();

    void onChatUserDetailsClicked();

    void onComponseBoxSendActionClicked(String text);

    void onSmartReplyItemClicked(String reply);

    void onBackPressed();

    void onDeleteMessageActionClicked();

    void onEditMessageActionClicked();

    void onForwardMessageActionClicked();

    void onCopyMessageAction();

    void checkSmartReply(BaseMessage baseMessage);

    void onComposeBoxAfterTextChanged();

    /**
     * Same parameters as the Android permission-result callback, so the host can pass its own
     * arguments through.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onGalleryActionClicked();

    void onVideoCamActionClicked();

    void onCameraActionClicked();

    void onAudioActionClicked();

    void onFileActionClicked();

    /**
     * Takes a list, so one long-press selection can hold more than one message.
     */
    void onLongMessageClicked(List<BaseMessage> baseMessages);

    void onCloseMessageActionClicked();

    void onMessageCloseActionClicked();

    void onMessageAdapterIsNull(BaseMessage baseMessage);

    void onScrollStateChanged();

    /**
     * Counterpart of the View's onKeyBoardIsVisible and onKeyBoardIsInvisible.
     */
    void onKeyboardVisibilityChanged(boolean isVisible);

    /**
     * Receives the file path of the finished voice recording.
     */
    void onVoiceNoteComplete(String path);

    void onUnBlockUserActionClicked();

    /**
     * Takes the same arguments as Android's activity-result callback.
     */
    void onActivityFragmentResult(int requestCode, int resultCode, Intent data);

    void markMessageAsRead(BaseMessage baseMessage);

    void onCallActionClicked();

    void onGoingCallClicked();

    void onGoingCallCloseClicked();
}
