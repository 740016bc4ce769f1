/*
 * Stand-in for the chat SDK's conversation list request (com.cometchat.pro): each fetchNext returns the next page of
 * the logged-in user's conversations, most recent first, and an empty list at the end.
 */
package com.cometchat.pro.core;

import com.cometchat.pro.helpers.CometChatHelper;
import com.cometchat.pro.models.Conversation;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ConversationsRequest {

    private final int limit;
    private int offset;

    private ConversationsRequest(int limit) {
        this.limit = limit;
    }

    public void fetchNext(CometChat.CallbackListener<List<Conversation>> callback) {
        ChatClient.run(callback, () -> {
            JSONArray conversations = (JSONArray) ChatClient.call("GET", "conversations?limit=" + limit + "&offset=" + offset, null);
            List<Conversation> page = new ArrayList<>();
            for (int i = 0; i < conversations.length(); i++) {
                page.add(CometChatHelper.processConversation(conversations.getJSONObject(i)));
            }
            offset += page.size();
            return page;
        });
    }

    public static class ConversationsRequestBuilder {
        private int limit = 30;

        public ConversationsRequestBuilder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public ConversationsRequest build() {
            return new ConversationsRequest(limit);
        }
    }
}
