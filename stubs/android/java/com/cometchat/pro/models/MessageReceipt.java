/*
 * Stand-in for the chat SDK's receipt model (com.cometchat.pro): the sender has had ("delivered") or read ("read")
 * the messages up to messageId.
 */
package com.cometchat.pro.models;

/**
 * All six fields are final and set by the constructor, so a receipt never changes once built;
 * toString names the sender only by uid.
 */
public class MessageReceipt {

    private final int messageId;
    private final User sender;
    private final String receiverId;
    private final String receiverType;
    private final String receiptType;
    private final long timestamp;

    public MessageReceipt(int messageId, User sender, String receiverId, String receiverType, String receiptType, long timestamp) {
        this.messageId = messageId;
        this.sender = sender;
        this.receiverId = receiverId;
        this.receiverType = receiverType;
        this.receiptType = receiptType;
        this.timestamp = timestamp;
    }

    public int getMessageId() {
        return messageId;
    }

    public User getSender() {
        return sender;
    }

    public String getReceivertype() {
        return receiverType;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MessageReceipt{messageId=" + messageId + ", sender=" + (sender != null ? sender.getUid() : null)
                + ", receiverId='" + receiverId + "', receiverType='" + receiverType + "', receiptType='" + receiptType
                + "', timestamp=" + timestamp + "}";
    }
}
