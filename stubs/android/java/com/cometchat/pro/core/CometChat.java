/*
 * Stand-in for the chat SDK's entry point (com.cometchat.pro): a small chat client of the stand-in chat service
 * (stubs/server, ChatRoutes), reached at the app's string resource api_base_url. While a listener is registered and
 * a user is logged in, a background thread polls the service's event feed and hands incoming messages, receipts,
 * typing and presence to the listeners on the main thread. No audio/video call is ever placed.
 */
package com.cometchat.pro.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.cometchat.pro.exceptions.CometChatException;
import com.cometchat.pro.helpers.CometChatHelper;
import com.cometchat.pro.models.Action;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.CustomMessage;
import com.cometchat.pro.models.Group;
import com.cometchat.pro.models.GroupMember;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.MessageReceipt;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.TypingIndicator;
import com.cometchat.pro.models.User;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CometChat {

    private static final long POLL_MILLIS = 250;
    private static final String PREFS = "cometchat_session";

    public abstract static class CallbackListener<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(CometChatException e);
    }

    public abstract static class MessageListener {
        public void onTextMessageReceived(TextMessage textMessage) {
        }

        public void onMediaMessageReceived(MediaMessage mediaMessage) {
        }

        public void onCustomMessageReceived(CustomMessage customMessage) {
        }

        public void onTypingStarted(TypingIndicator typingIndicator) {
        }

        public void onTypingEnded(TypingIndicator typingIndicator) {
        }

        public void onMessagesDelivered(MessageReceipt messageReceipt) {
        }

        public void onMessagesRead(MessageReceipt messageReceipt) {
        }

        public void onMessageEdited(BaseMessage message) {
        }

        public void onMessageDeleted(BaseMessage message) {
        }
    }

    public abstract static class UserListener {
        public void onUserOnline(User user) {
        }

        public void onUserOffline(User user) {
        }
    }

    /**
     * dispatch never calls any of these methods, so a registered group listener gets no events
     * here, unlike the SDK, which reports members joining, leaving, being kicked and being added.
     */
    public abstract static class GroupListener {
        public void onGroupMemberJoined(Action action, User joinedUser, Group joinedGroup) {
        }

        public void onGroupMemberLeft(Action action, User leftUser, Group leftGroup) {
        }

        public void onGroupMemberKicked(Action action, User kickedUser, User kickedBy, Group kickedFrom) {
        }

        public void onMemberAddedToGroup(Action action, User addedBy, User userAdded, Group addedTo) {
        }
    }

    private static final Map<String, MessageListener> messageListeners = new LinkedHashMap<>();
    private static final Map<String, UserListener> userListeners = new LinkedHashMap<>();
    private static final Map<String, GroupListener> groupListeners = new LinkedHashMap<>();
    private static SharedPreferences session;
    private static AppSettings settings;
    private static volatile User loggedInUser;
    private static volatile Thread poller;
    private static volatile int generation;

    private CometChat() {
    }

    /** Points the SDK at the chat service (the app's api_base_url) and restores a saved login. */
    public static void init(Context context, String appId, AppSettings appSettings, CallbackListener<String> callback) {
        synchronized (CometChat.class) {
            messageListeners.clear();
            userListeners.clear();
            groupListeners.clear();
            stopPolling();
            generation++;
            settings = appSettings;
            int id = context.getResources().getIdentifier("api_base_url", "string", context.getPackageName());
            String base = context.getString(id);
            ChatClient.baseUrl = base.endsWith("/") ? base : base + "/";
            session = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            ChatClient.authToken = session.getString("token", null);
            String user = session.getString("user", null);
            try {
                loggedInUser = user != null ? CometChatHelper.processUser(new JSONObject(user)) : null;
            } catch (JSONException e) {
                loggedInUser = null;
            }
        }
        // The appId only comes back through onSuccess; the SDK itself uses it to find the app on
        // its servers.
        if (callback != null) {
            ChatClient.onMain(() -> callback.onSuccess(appId));
        }
    }

    public static User getLoggedInUser() {
        return loggedInUser;
    }

    public static void login(String uid, String authKey, CallbackListener<User> callback) {
        int started = generation;
        ChatClient.run(callback, () -> {
            JSONObject body = new JSONObject().put("uid", uid).put("authKey", authKey);
            JSONObject result = (JSONObject) ChatClient.call("POST", "login", body);
            synchronized (CometChat.class) {
                if (started != generation) {
                    // a login begun before the SDK was initialised again belongs to the earlier session
                    return CometChatHelper.processUser(result.getJSONObject("user"));
                }
                ChatClient.authToken = result.getString("authToken");
                loggedInUser = CometChatHelper.processUser(result.getJSONObject("user"));
                if (session != null) {
                    session.edit().putString("token", ChatClient.authToken).putString("user", result.getJSONObject("user").toString()).apply();
                }
                updatePolling();
            }
            return loggedInUser;
        });
    }

    public static void logout(CallbackListener<String> callback) {
        ChatClient.run(callback, () -> {
            try {
                ChatClient.call("POST", "logout", new JSONObject());
            } finally {
                synchronized (CometChat.class) {
                    ChatClient.authToken = null;
                    loggedInUser = null;
                    if (session != null) {
                        session.edit().clear().apply();
                    }
                    stopPolling();
                }
            }
            return "logged out";
        });
    }

    public static void getUser(String uid, CallbackListener<User> callback) {
        ChatClient.run(callback, () -> CometChatHelper.processUser((JSONObject) ChatClient.call("GET", "users/" + uid, null)));
    }

    public static void addMessageListener(String tag, MessageListener listener) {
        synchronized (CometChat.class) {
            messageListeners.put(tag, listener);
            updatePolling();
        }
    }

    public static void removeMessageListener(String tag) {
        synchronized (CometChat.class) {
            messageListeners.remove(tag);
            updatePolling();
        }
    }

    public static void addUserListener(String tag, UserListener listener) {
        synchronized (CometChat.class) {
            userListeners.put(tag, listener);
            updatePolling();
        }
    }

    public static void removeUserListener(String tag) {
        synchronized (CometChat.class) {
            userListeners.remove(tag);
            updatePolling();
        }
    }

    public static void addGroupListener(String tag, GroupListener listener) {
        synchronized (CometChat.class) {
            groupListeners.put(tag, listener);
            updatePolling();
        }
    }

    public static void removeGroupListener(String tag) {
        synchronized (CometChat.class) {
            groupListeners.remove(tag);
            updatePolling();
        }
    }

    public static void sendMessage(TextMessage message, CallbackListener<TextMessage> callback) {
        ChatClient.run(callback, () -> {
            JSONObject body = target(message).put("type", "text").put("text", message.getText());
            return (TextMessage) post(body);
        });
    }

    public static void sendMediaMessage(MediaMessage message, CallbackListener<MediaMessage> callback) {
        ChatClient.run(callback, () -> {
            JSONObject body = target(message).put("type", message.getType());
            File file = message.getFile();
            if (file != null) {
                if (!file.isFile()) {
                    throw new CometChatException("ERR_FILE_NOT_FOUND", "no file " + file);
                }
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                body.put("file", new JSONObject().put("name", file.getName())
                        .put("mimeType", mime != null ? mime : "application/octet-stream")
                        .put("data", Base64.encodeToString(readAll(file), Base64.NO_WRAP)));
            } else if (message.getAttachment() != null) {
                body.put("attachment", new JSONObject().put("fileUrl", message.getAttachment().getFileUrl())
                        .put("fileName", message.getAttachment().getFileName())
                        .put("fileExtension", message.getAttachment().getFileExtension())
                        .put("fileMimeType", message.getAttachment().getFileMimeType())
                        .put("fileSize", message.getAttachment().getFileSize()));
            } else {
                throw new CometChatException("ERR_NO_FILE", "a media message needs a file or an attachment");
            }
            return (MediaMessage) post(body);
        });
    }

    public static void editMessage(BaseMessage message, CallbackListener<BaseMessage> callback) {
        ChatClient.run(callback, () -> {
            if (!(message instanceof TextMessage)) {
                throw new CometChatException("ERR_NOT_EDITABLE", "only text messages can be edited");
            }
            JSONObject body = new JSONObject().put("text", ((TextMessage) message).getText());
            return CometChatHelper.processMessage((JSONObject) ChatClient.call("PUT", "messages/" + message.getId(), body));
        });
    }

    public static void deleteMessage(int messageId, CallbackListener<BaseMessage> callback) {
        ChatClient.run(callback, () -> CometChatHelper.processMessage((JSONObject) ChatClient.call("DELETE", "messages/" + messageId, null)));
    }

    /** Marks the messages of the conversation with receiverId up to messageId as read; the peer gets a read receipt. */
    public static void markAsRead(int messageId, String receiverId, String receiverType) {
        // Only one-to-one conversations reach the service; for a group receiverType nothing is
        // sent, whereas the SDK marks group messages as read too.
        if ("user".equals(receiverType)) {
            ChatClient.run(null, () -> ChatClient.call("POST", "read", new JSONObject().put("messageId", messageId).put("uid", receiverId)));
        }
    }

    public static void startTyping(TypingIndicator typingIndicator) {
        typing(typingIndicator, true);
    }

    public static void endTyping(TypingIndicator typingIndicator) {
        typing(typingIndicator, false);
    }

    /** Calls need a device: none is ever placed through this stand-in, so there is no active call. */
    public static Call getActiveCall() {
        return null;
    }

    public static void blockUsers(List<String> uids, CallbackListener<HashMap<String, String>> callback) {
        ChatClient.run(callback, () -> block("block", uids));
    }

    public static void unblockUsers(List<String> uids, CallbackListener<HashMap<String, String>> callback) {
        ChatClient.run(callback, () -> block("unblock", uids));
    }

    /**
     * Whatever the ids, this and addMembersToGroup always end in ERR_GUID_NOT_FOUND, while the SDK
     * carries out the kick or the add on the server.
     */
    public static void kickGroupMember(String uid, String guid, CallbackListener<String> callback) {
        ChatClient.run(callback, () -> {
            throw noGroup(guid);
        });
    }

    public static void addMembersToGroup(String guid, List<GroupMember> members, List<String> bannedUids,
                                         CallbackListener<HashMap<String, String>> callback) {
        ChatClient.run(callback, () -> {
            throw noGroup(guid);
        });
    }

    private static CometChatException noGroup(String guid) {
        return new CometChatException("ERR_GUID_NOT_FOUND", "the chat service has no group " + guid);
    }

    private static byte[] readAll(File file) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        }
    }

    private static JSONObject target(BaseMessage message) throws JSONException {
        JSONObject body = new JSONObject().put("receiver", message.getReceiverUid()).put("receiverType", message.getReceiverType());
        if (message.getMetadata() != null) {
            body.put("metadata", message.getMetadata());
        }
        return body;
    }

    private static BaseMessage post(JSONObject body) throws CometChatException {
        return CometChatHelper.processMessage((JSONObject) ChatClient.call("POST", "messages", body));
    }

    private static HashMap<String, String> block(String path, List<String> uids) throws CometChatException, JSONException {
        JSONObject result = (JSONObject) ChatClient.call("POST", path, new JSONObject().put("uids", new JSONArray(uids)));
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, result.getString(key));
        }
        return map;
    }

    private static void typing(TypingIndicator typingIndicator, boolean started) {
        if (loggedInUser == null) {
            return;
        }
        ChatClient.run(null, () -> ChatClient.call("POST", "typing", new JSONObject()
                .put("receiver", typingIndicator.getReceiverId())
                .put("receiverType", typingIndicator.getReceiverType())
                .put("typing", started)));
    }

    private static void updatePolling() {
        boolean wanted = ChatClient.authToken != null
                && (!messageListeners.isEmpty() || !userListeners.isEmpty() || !groupListeners.isEmpty());
        if (wanted && poller == null) {
            poller = new Thread(CometChat::poll, "chat-sdk-events");
            poller.setDaemon(true);
            poller.start();
        } else if (!wanted) {
            stopPolling();
        }
    }

    private static void stopPolling() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    private static void poll() {
        Thread self = Thread.currentThread();
        long last = -1;
        while (poller == self) {
            try {
                JSONObject result = (JSONObject) ChatClient.call("GET", "events?after=" + last, null);
                JSONArray events = result.getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    dispatch(events.getJSONObject(i));
                }
                last = result.getLong("last");
            } catch (CometChatException | JSONException e) {
                // the service is unreachable for now: try again on the next round
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void dispatch(JSONObject event) throws JSONException {
        String kind = event.getString("kind");
        JSONObject data = event.getJSONObject("data");
        switch (kind) {
            case "message": {
                BaseMessage message = CometChatHelper.processMessage(data);
                forMessageListeners(l -> {
                    if (message instanceof TextMessage) {
                        l.onTextMessageReceived((TextMessage) message);
                    } else if (message instanceof MediaMessage) {
                        l.onMediaMessageReceived((MediaMessage) message);
                    } else if (message instanceof CustomMessage) {
                        l.onCustomMessageReceived((CustomMessage) message);
                    }
                });
                break;
            }
            case "edited": {
                BaseMessage message = CometChatHelper.processMessage(data);
                forMessageListeners(l -> l.onMessageEdited(message));
                break;
            }
            case "deleted": {
                BaseMessage message = CometChatHelper.processMessage(data);
                forMessageListeners(l -> l.onMessageDeleted(message));
                break;
            }
            case "delivered": {
                MessageReceipt receipt = CometChatHelper.processReceipt(data);
                forMessageListeners(l -> l.onMessagesDelivered(receipt));
                break;
            }
            case "read": {
                MessageReceipt receipt = CometChatHelper.processReceipt(data);
                forMessageListeners(l -> l.onMessagesRead(receipt));
                break;
            }
            case "typing_started": {
                TypingIndicator typing = CometChatHelper.processTyping(data);
                forMessageListeners(l -> l.onTypingStarted(typing));
                break;
            }
            case "typing_ended": {
                TypingIndicator typing = CometChatHelper.processTyping(data);
                forMessageListeners(l -> l.onTypingEnded(typing));
                break;
            }
            case "online":
            case "offline": {
                if (settings != null && !settings.isPresenceSubscribed()) {
                    break;
                }
                User user = CometChatHelper.processUser(data);
                ChatClient.onMain(() -> {
                    for (UserListener l : snapshot(userListeners)) {
                        if ("online".equals(kind)) {
                            l.onUserOnline(user);
                        } else {
                            l.onUserOffline(user);
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    private interface Each {
        void call(MessageListener listener);
    }

    private static void forMessageListeners(Each each) {
        ChatClient.onMain(() -> {
            for (MessageListener l : snapshot(messageListeners)) {
                each.call(l);
            }
        });
    }

    private static <T> List<T> snapshot(Map<String, T> listeners) {
        synchronized (CometChat.class) {
            return new ArrayList<>(listeners.values());
        }
    }
}
