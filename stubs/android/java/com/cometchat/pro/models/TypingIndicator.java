/*
 * Stand-in for the chat SDK's typing indicator model (com.cometchat.pro).
 */
package com.cometchat.pro.models;

/**
 * Receiver is fixed at construction; the sender is attached afterwards, as CometChatHelper does.
 */
public class TypingIndicator {

    private final String receiverId;
    private final String receiverType;
    private User sender;

    public TypingIndicator(String receiverId, String receiverType) {
        this.receiverId = receiverId;
        this.receiverType = receiverType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverType() {
        return receiverType;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "TypingIndicator{receiverId='" + receiverId + "', receiverType='" + receiverType + "', sender="
                + (sender != null ? sender.getUid() : null) + "}";
    }
}
