/*
 * Stand-in server part: the outside chat service that the chat SDK stand-in (stubs/android/java, com.cometchat.pro)
 * talks to. Users (seeded from data/chat_users.json), one-to-one messages with their attachments, receipts, typing
 * state, presence and blocks live here, with an event feed each logged-in client polls. Routes under /chat/v1/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps users, tokens, blocks, messages, files and events in memory for the life of the server,
 * and carries only one-to-one chats: any receiverType other than "user" is answered with 404,
 * unlike the hosted chat service, which also has group conversations.
 */
public class ChatRoutes {

    private interface Authed {
        Object handle(StandInServer.Request request, String uid) throws Exception;
    }

    private static class Event {
        final long seq;
        final String to;
        final String except;
        final JsonObject json = new JsonObject();

        Event(long seq, String to, String except, String kind, JsonObject data) {
            this.seq = seq;
            this.to = to;
            this.except = except;
            json.addProperty("seq", seq);
            json.addProperty("kind", kind);
            json.add("data", data);
        }
    }

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> blocks = new HashSet<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    private final List<byte[]> files = new ArrayList<>();
    private long seq;

    static void register(StandInServer s) {
        ChatRoutes chat = new ChatRoutes();
        for (JsonElement user : StandInServer.data("chat_users.json").getAsJsonArray()) {
            JsonObject u = user.getAsJsonObject();
            chat.users.put(u.get("uid").getAsString(), u);
        }
        s.open("POST", "/chat/v1/login", chat::login);
        // This route and the unread route below check no auth token and no key, so they accept any
        // known uid, unlike the hosted service's server-side API, which requires an API key.
        s.open("POST", "/chat/v1/users/([^/]+)/messages", r -> chat.asUser(r.path(1), r));
        s.open("GET", "/chat/v1/users/([^/]+)/unread", r -> chat.unread(r.path(1)));
        s.open("GET", "/chat/v1/files/(\\d+)/.*", r -> chat.file(Integer.parseInt(r.path(1))));
        s.open("POST", "/chat/v1/logout", chat.authed(chat::logout));
        s.open("GET", "/chat/v1/users/([^/]+)", chat.authed((r, me) -> chat.userFor(r.path(1), me)));
        s.open("POST", "/chat/v1/block", chat.authed((r, me) -> chat.block(r, me, true)));
        s.open("POST", "/chat/v1/unblock", chat.authed((r, me) -> chat.block(r, me, false)));
        s.open("POST", "/chat/v1/messages", chat.authed((r, me) -> chat.send(me, r.json())));
        s.open("PUT", "/chat/v1/messages/(\\d+)", chat.authed(chat::edit));
        s.open("DELETE", "/chat/v1/messages/(\\d+)", chat.authed(chat::delete));
        s.open("GET", "/chat/v1/messages", chat.authed(chat::history));
        s.open("POST", "/chat/v1/read", chat.authed(chat::read));
        s.open("POST", "/chat/v1/typing", chat.authed(chat::typing));
        s.open("GET", "/chat/v1/conversations", chat.authed(chat::conversations));
        s.open("GET", "/chat/v1/events", chat.authed(chat::events));
    }

    private StandInServer.Handler authed(Authed handler) {
        return r -> {
            String uid = r.token == null ? null : tokens.get(r.token);
            return uid == null ? StandInServer.status(401, "invalid chat auth token") : handler.handle(r, uid);
        };
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private void event(String to, String except, String kind, JsonObject data) {
        events.add(new Event(++seq, to, except, kind, data));
    }

    private boolean blocked(String blocker, String blocked) {
        return blocks.contains(blocker + "/" + blocked);
    }

    private JsonObject user(String uid) {
        return users.get(uid).deepCopy();
    }

    private Object userFor(String uid, String me) {
        if (!users.containsKey(uid)) {
            return StandInServer.status(404, "no chat user " + uid);
        }
        JsonObject u = user(uid);
        u.addProperty("blockedByMe", blocked(me, uid));
        return u;
    }

    private static String conversationId(String a, String b) {
        return a.compareTo(b) < 0 ? a + "_user_" + b : b + "_user_" + a;
    }

    private JsonObject render(JsonObject stored) {
        JsonObject m = stored.deepCopy();
        String sender = m.remove("senderUid").getAsString();
        String receiver = m.get("receiverUid").getAsString();
        m.add("sender", user(sender));
        m.add("receiver", user(receiver));
        m.addProperty("conversationId", conversationId(sender, receiver));
        return m;
    }

    private JsonObject message(int id) {
        for (JsonObject m : messages) {
            if (m.get("id").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }

    private static String peer(JsonObject m, String uid) {
        String sender = m.get("senderUid").getAsString();
        return sender.equals(uid) ? m.get("receiverUid").getAsString() : sender;
    }

    private static boolean between(JsonObject m, String a, String b) {
        String sender = m.get("senderUid").getAsString();
        String receiver = m.get("receiverUid").getAsString();
        return sender.equals(a) && receiver.equals(b) || sender.equals(b) && receiver.equals(a);
    }

    private static String optString(JsonObject o, String name, String fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : fallback;
    }

    private Object login(StandInServer.Request r) {
        JsonObject body = r.json();
        String uid = optString(body, "uid", "").trim();
        if (uid.isEmpty()) {
            return StandInServer.status(400, "uid is required");
        }
        JsonObject u = users.get(uid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("name", optString(body, "name", uid));
            users.put(uid, u);
        }
        u.addProperty("status", "online");
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        event("*", uid, "online", user(uid));
        JsonObject result = new JsonObject();
        result.add("user", user(uid));
        result.addProperty("authToken", token);
        return result;
    }

    private Object logout(StandInServer.Request r, String me) {
        tokens.remove(r.token);
        if (!tokens.containsValue(me)) {
            users.get(me).addProperty("status", "offline");
            event("*", me, "offline", user(me));
        }
        return new JsonObject();
    }

    private Object asUser(String uid, StandInServer.Request r) {
        return users.containsKey(uid) ? send(uid, r.json()) : StandInServer.status(404, "no chat user " + uid);
    }

    private Object send(String me, JsonObject body) {
        String receiver = optString(body, "receiver", null);
        if (!"user".equals(optString(body, "receiverType", "user"))) {
            return StandInServer.status(404, "no group " + receiver);
        }
        if (receiver == null || !users.containsKey(receiver)) {
            return StandInServer.status(404, "no chat user " + receiver);
        }
        if (blocked(me, receiver) || blocked(receiver, me)) {
            return StandInServer.status(403, "blocked");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", messages.size() + 1);
        m.addProperty("senderUid", me);
        m.addProperty("receiverUid", receiver);
        m.addProperty("receiverType", "user");
        m.addProperty("category", optString(body, "category", "message"));
        String type = optString(body, "type", "text");
        m.addProperty("type", type);
        if (body.has("text")) {
            m.addProperty("text", body.get("text").getAsString());
        } else if (body.has("file")) {
            JsonObject file = body.getAsJsonObject("file");
            String name = optString(file, "name", "file");
            byte[] bytes = Base64.getDecoder().decode(file.get("data").getAsString());
            files.add(bytes);
            JsonObject attachment = new JsonObject();
            attachment.addProperty("fileUrl", "http://127.0.0.1:" + StandInServer.PORT + "/chat/v1/files/" + files.size() + "/" + name);
            attachment.addProperty("fileName", name);
            attachment.addProperty("fileExtension", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            attachment.addProperty("fileMimeType", optString(file, "mimeType", "application/octet-stream"));
            attachment.addProperty("fileSize", bytes.length);
            m.add("attachment", attachment);
        } else if (body.has("attachment")) {
            m.add("attachment", body.get("attachment"));
        } else if ("text".equals(type)) {
            return StandInServer.status(400, "text is required");
        }
        if (body.has("metadata")) {
            m.add("metadata", body.get("metadata"));
        }
        if (body.has("status")) {
            m.addProperty("status", body.get("status").getAsString());
        }
        m.addProperty("sentAt", now());
        m.addProperty("deliveredAt", 0);
        m.addProperty("readAt", 0);
        m.addProperty("editedAt", 0);
        m.addProperty("deletedAt", 0);
        messages.add(m);
        event(receiver, null, "message", render(m));
        return render(m);
    }

    private Object edit(StandInServer.Request r, String me) {
        JsonObject m = message(Integer.parseInt(r.path(1)));
        if (m == null || m.get("deletedAt").getAsLong() != 0) {
            return StandInServer.status(404, "no message " + r.path(1));
        }
        if (!m.get("senderUid").getAsString().equals(me) || !m.has("text")) {
            return StandInServer.status(403, "only the sender can edit a text message");
        }
        m.addProperty("text", r.json().get("text").getAsString());
        m.addProperty("editedAt", now());
        event(peer(m, me), null, "edited", render(m));
        return render(m);
    }

    private Object delete(StandInServer.Request r, String me) {
        JsonObject m = message(Integer.parseInt(r.path(1)));
        if (m == null || m.get("deletedAt").getAsLong() != 0) {
            return StandInServer.status(404, "no message " + r.path(1));
        }
        if (!m.get("senderUid").getAsString().equals(me)) {
            return StandInServer.status(403, "only the sender can delete a message");
        }
        m.addProperty("deletedAt", now());
        event(peer(m, me), null, "deleted", render(m));
        return render(m);
    }

    private Object history(StandInServer.Request r, String me) {
        String peer = r.query.get("uid");
        if (peer == null || !users.containsKey(peer)) {
            return StandInServer.status(404, "no conversation with " + (peer != null ? peer : r.query.get("guid")));
        }
        String category = r.query.get("category");
        int before = r.query.containsKey("before") ? Integer.parseInt(r.query.get("before")) : Integer.MAX_VALUE;
        int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : 30;
        boolean hideBlocked = "true".equals(r.query.get("hideBlocked"));
        List<JsonObject> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject m = messages.get(i);
            if (m.get("id").getAsInt() < before && between(m, me, peer)
                    && (category == null || category.equals(m.get("category").getAsString()))
                    && !(hideBlocked && blocked(me, m.get("senderUid").getAsString()))) {
                page.add(0, render(m));
            }
        }
        return page;
    }

    private Object read(StandInServer.Request r, String me) {
        JsonObject body = r.json();
        int upTo = body.get("messageId").getAsInt();
        String peer = body.get("uid").getAsString();
        int last = 0;
        for (JsonObject m : messages) {
            if (m.get("id").getAsInt() <= upTo && m.get("senderUid").getAsString().equals(peer)
                    && m.get("receiverUid").getAsString().equals(me) && m.get("readAt").getAsLong() == 0) {
                if (m.get("deliveredAt").getAsLong() == 0) {
                    m.addProperty("deliveredAt", now());
                }
                m.addProperty("readAt", now());
                last = m.get("id").getAsInt();
            }
        }
        if (last != 0) {
            event(peer, null, "read", receipt(last, me, peer, "read"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("lastRead", last);
        return result;
    }

    private JsonObject receipt(int messageId, String from, String to, String type) {
        JsonObject receipt = new JsonObject();
        receipt.addProperty("messageId", messageId);
        receipt.add("sender", user(from));
        receipt.addProperty("receiverUid", to);
        receipt.addProperty("receiverType", "user");
        receipt.addProperty("receiptType", type);
        receipt.addProperty("timestamp", now());
        return receipt;
    }

    private Object typing(StandInServer.Request r, String me) {
        JsonObject body = r.json();
        String receiver = optString(body, "receiver", null);
        if (receiver == null || !users.containsKey(receiver) || !"user".equals(optString(body, "receiverType", "user"))) {
            return StandInServer.status(404, "no chat user " + receiver);
        }
        JsonObject data = new JsonObject();
        data.add("sender", user(me));
        data.addProperty("receiverUid", receiver);
        data.addProperty("receiverType", "user");
        event(receiver, null, body.get("typing").getAsBoolean() ? "typing_started" : "typing_ended", data);
        return new JsonObject();
    }

    private Object conversations(StandInServer.Request r, String me) {
        Map<String, JsonObject> byPeer = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (!m.get("senderUid").getAsString().equals(me) && !m.get("receiverUid").getAsString().equals(me)) {
                continue;
            }
            String peer = peer(m, me);
            JsonObject c = byPeer.get(peer);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("conversationId", conversationId(me, peer));
                c.addProperty("conversationType", "user");
                c.add("conversationWith", (JsonObject) userFor(peer, me));
                c.add("lastMessage", render(m));
                c.addProperty("unreadMessageCount", 0);
                c.addProperty("updatedAt", m.get("sentAt").getAsLong());
                byPeer.put(peer, c);
            }
            if (isUnread(m, me)) {
                c.addProperty("unreadMessageCount", c.get("unreadMessageCount").getAsInt() + 1);
            }
        }
        int offset = r.query.containsKey("offset") ? Integer.parseInt(r.query.get("offset")) : 0;
        int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : 30;
        List<JsonObject> all = new ArrayList<>(byPeer.values());
        return all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
    }

    private boolean isUnread(JsonObject m, String uid) {
        return m.get("receiverUid").getAsString().equals(uid) && m.get("readAt").getAsLong() == 0
                && m.get("deletedAt").getAsLong() == 0 && "message".equals(m.get("category").getAsString())
                && !blocked(uid, m.get("senderUid").getAsString());
    }

    private Object unread(String uid) {
        JsonArray unread = new JsonArray();
        for (JsonObject m : messages) {
            if (isUnread(m, uid)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", m.get("id").getAsInt());
                entry.addProperty("conversationId", conversationId(uid, m.get("senderUid").getAsString()));
                entry.addProperty("sender", m.get("senderUid").getAsString());
                entry.addProperty("receiver", uid);
                entry.addProperty("sentAt", m.get("sentAt").getAsLong());
                unread.add(entry);
            }
        }
        return unread;
    }

    private Object events(StandInServer.Request r, String me) {
        long after = r.query.containsKey("after") ? Long.parseLong(r.query.get("after")) : -1;
        JsonArray out = new JsonArray();
        List<JsonObject> delivered = new ArrayList<>();
        for (Event e : after < 0 ? new ArrayList<Event>() : events) {
            if (e.seq > after && (me.equals(e.to) || "*".equals(e.to) && !me.equals(e.except))) {
                out.add(e.json);
                if ("message".equals(e.json.get("kind").getAsString())) {
                    JsonObject m = message(e.json.getAsJsonObject("data").get("id").getAsInt());
                    if (m.get("deliveredAt").getAsLong() == 0) {
                        m.addProperty("deliveredAt", now());
                        delivered.add(m);
                    }
                }
            }
        }
        for (JsonObject m : delivered) {
            event(m.get("senderUid").getAsString(), null, "delivered", receipt(m.get("id").getAsInt(), me, m.get("senderUid").getAsString(), "delivered"));
        }
        JsonObject result = new JsonObject();
        result.add("events", out);
        result.addProperty("last", seq);
        return result;
    }

    private Object block(StandInServer.Request r, String me, boolean block) {
        JsonObject result = new JsonObject();
        for (JsonElement uid : r.json().getAsJsonArray("uids")) {
            String other = uid.getAsString();
            if (!users.containsKey(other)) {
                result.addProperty(other, "fail");
            } else {
                if (block) {
                    blocks.add(me + "/" + other);
                } else {
                    blocks.remove(me + "/" + other);
                }
                result.addProperty(other, "success");
            }
        }
        return result;
    }

    private Object file(int id) {
        return id >= 1 && id <= files.size() ? files.get(id - 1) : StandInServer.status(404, "no file " + id);
    }
}
