/*
 * Stand-in for the chat SDK's helper (com.cometchat.pro): turns the chat service's JSON (as the stand-in server in
 * stubs/server sends it, and as push payloads carry it) into the SDK models.
 */
package com.cometchat.pro.helpers;

import com.cometchat.pro.core.Call;
import com.cometchat.pro.models.Action;
import com.cometchat.pro.models.Attachment;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.Conversation;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TypingIndicator;
import com.cometchat.pro.models.User;

import org.json.JSONObject;

/**
 * Picks the model by category before type: action, call and custom categories win, a text type
 * gives a TextMessage and any other type becomes a media message with its attachment read from the
 * nested object. Shared fields are set on whichever model was built, absent keys giving 0, empty
 * strings or null. A null object gives null for messages, users and attachments; the conversation,
 * receipt and typing parsers need a non-null one.
 */
public class CometChatHelper {

    public static BaseMessage processMessage(JSONObject json) {
        if (json == null) {
            return null;
        }
        String receiverUid = json.optString("receiverUid");
        String receiverType = json.optString("receiverType", "user");
        String category = json.optString("category", "message");
        String type = json.optString("type", "text");
        BaseMessage message;
        if ("action".equals(category)) {
            message = new Action(receiverUid, receiverType, json.optString("action", type));
        } else if ("call".equals(category)) {
            message = new Call(receiverUid, receiverType, type, json.optString("status", null), json.optString("sessionId", null));
        } else if ("custom".equals(category)) {
            message = new CustomMessage(receiverUid, receiverType, type, json.optJSONObject("customData"));
        } else if ("text".equals(type)) {
            message = new TextMessage(receiverUid, json.optString("text"), receiverType);
        } else {
            MediaMessage media = new MediaMessage(receiverUid, null, type, receiverType);
            media.setAttachment(processAttachment(json.optJSONObject("attachment")));
            message = media;
        }
        message.setId(json.optInt("id"));
        message.setSender(processUser(json.optJSONObject("sender")));
        message.setReceiver(processUser(json.optJSONObject("receiver")));
        message.setSentAt(json.optLong("sentAt"));
        message.setDeliveredAt(json.optLong("deliveredAt"));
        message.setReadAt(json.optLong("readAt"));
        message.setEditedAt(json.optLong("editedAt"));
        message.setDeletedAt(json.optLong("deletedAt"));
        message.setMetadata(json.optJSONObject("metadata"));
        return message;
    }

    public static User processUser(JSONObject json) {
        if (json == null) {
            return null;
        }
        User user = new User();
        user.setUid(json.optString("uid"));
        user.setName(json.optString("name", null));
        user.setAvatar(json.optString("avatar", null));
        user.setStatus(json.optString("status", "offline"));
        user.setBlockedByMe(json.optBoolean("blockedByMe"));
        return user;
    }

    public static Conversation processConversation(JSONObject json) {
        Conversation conversation = new Conversation(json.optString("conversationId"), processUser(json.optJSONObject("conversationWith")));
        conversation.setLastMessage(processMessage(json.optJSONObject("lastMessage")));
        conversation.setUnreadMessageCount(json.optInt("unreadMessageCount"));
        conversation.setUpdatedAt(json.optLong("updatedAt"));
        return conversation;
    }

    public static MessageReceipt processReceipt(JSONObject json) {
        return new MessageReceipt(json.optInt("messageId"), processUser(json.optJSONObject("sender")),
                json.optString("receiverUid"), json.optString("receiverType", "user"),
                json.optString("receiptType"), json.optLong("timestamp"));
    }

    public static TypingIndicator processTyping(JSONObject json) {
        TypingIndicator typing = new TypingIndicator(json.optString("receiverUid"), json.optString("receiverType", "user"));
        typing.setSender(processUser(json.optJSONObject("sender")));
        return typing;
    }

    private static Attachment processAttachment(JSONObject json) {
        if (json == null) {
            return null;
        }
        Attachment attachment = new Attachment();
        attachment.setFileUrl(json.optString("fileUrl", null));
        attachment.setFileName(json.optString("fileName", null));
        attachment.setFileExtension(json.optString("fileExtension", null));
        attachment.setFileMimeType(json.optString("fileMimeType", null));
        attachment.setFileSize(json.optInt("fileSize"));
        return attachment;
    }
}
