/*
 * Part of the chat UI kit stand-in (com.cometchat.pro.uikit): how its lists show a user and a message in one line.
 */
package com.cometchat.pro.uikit;

import android.content.Context;

import com.cometchat.pro.core.Call;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;

final class Rows {

    private Rows() {
    }

    static void showUser(Avatar avatar, User user) {
        if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
            avatar.setAvatar(user.getAvatar());
        } else {
            avatar.setInitials(user.getName() != null ? user.getName() : user.getUid());
        }
    }

    static String preview(Context context, BaseMessage message) {
        if (message == null) {
            return "";
        }
        if (message.getDeletedAt() != 0) {
            return context.getString(R.string.cometchat_message_deleted);
        }
        if (message instanceof TextMessage) {
            return ((TextMessage) message).getText();
        }
        if (message instanceof Call) {
            return context.getString(R.string.cometchat_call_incoming, message.getType());
        }
        switch (message.getType()) {
            case "image":
                return context.getString(R.string.cometchat_media_image);
            case "video":
                return context.getString(R.string.cometchat_media_video);
            case "audio":
                return context.getString(R.string.cometchat_media_audio);
            case "file":
                return context.getString(R.string.cometchat_media_file);
            default:
                return message.getType();
        }
    }
}
