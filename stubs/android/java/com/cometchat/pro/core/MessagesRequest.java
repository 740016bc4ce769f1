/*
 * Stand-in for the chat SDK's message history request (com.cometchat.pro): each fetchPrevious returns the next older
 * page of the conversation, oldest first within the page, and an empty list once nothing older is left.
 */
package com.cometchat.pro.core;

import com.cometchat.pro.helpers.CometChatHelper;
import com.cometchat.pro.models.BaseMessage;

import org.json.JSONArray;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MessagesRequest {

    private final int limit;
    private final String uid;
    private final String guid;
    private final String category;
    private final boolean hideBlocked;
    private int oldestId;

    private MessagesRequest(MessagesRequestBuilder builder) {
        limit = builder.limit;
        uid = builder.uid;
        guid = builder.guid;
        category = builder.category;
        hideBlocked = builder.hideBlocked;
    }

    public void fetchPrevious(CometChat.CallbackListener<List<BaseMessage>> callback) {
        ChatClient.run(callback, () -> {
            List<BaseMessage> page = new ArrayList<>();
            StringBuilder query = new StringBuilder("messages?limit=").append(limit);
            if (uid != null) {
                query.append("&uid=").append(URLEncoder.encode(uid, "UTF-8"));
            }
            if (guid != null) {
                query.append("&guid=").append(URLEncoder.encode(guid, "UTF-8"));
            }
            if (category != null) {
                query.append("&category=").append(URLEncoder.encode(category, "UTF-8"));
            }
            if (hideBlocked) {
                query.append("&hideBlocked=true");
            }
            if (oldestId != 0) {
                query.append("&before=").append(oldestId);
            }
            JSONArray messages = (JSONArray) ChatClient.call("GET", query.toString(), null);
            for (int i = 0; i < messages.length(); i++) {
                page.add(CometChatHelper.processMessage(messages.getJSONObject(i)));
            }
            if (!page.isEmpty()) {
                oldestId = page.get(0).getId();
            }
            return page;
        });
    }

    public static class MessagesRequestBuilder {
        private int limit = 30;
        private String uid;
        private String guid;
        private String category;
        private boolean hideBlocked;

        public MessagesRequestBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public MessagesRequestBuilder setUID(String uid) {
            this.uid = uid;
            return this;
        }

        public MessagesRequestBuilder setGUID(String guid) {
            this.guid = guid;
            return this;
        }

        public MessagesRequestBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public MessagesRequestBuilder hideMessagesFromBlockedUsers(boolean hide) {
            this.hideBlocked = hide;
            return this;
        }

        public MessagesRequest build() {
            return new MessagesRequest(this);
        }
    }
}
