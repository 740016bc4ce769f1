/*
 * Stand-in for the chat SDK's conversation model (com.cometchat.pro). The app stores conversations with Gson, so the
 * peer is held in a concrete User (or Group) field and the last message is not stored.
 */
package com.cometchat.pro.models;

public class Conversation {

    private String conversationId;
    private String conversationType;
    private User conversationWith;
    private Group conversationWithGroup;
    private transient BaseMessage lastMessage;
    private int unreadMessageCount;
    private long updatedAt;

    public Conversation() {
    }

    public Conversation(String conversationId, User with) {
        this.conversationId = conversationId;
        this.conversationType = "user";
        this.conversationWith = with;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    /** The peer: a User, or a Group for group conversations. */
    public Object getConversationWith() {
        return conversationWith != null ? conversationWith : conversationWithGroup;
    }

    public BaseMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(BaseMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
