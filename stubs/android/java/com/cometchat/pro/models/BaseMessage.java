/*
 * Stand-in for the chat SDK's message base model (com.cometchat.pro). Times are seconds since the epoch; 0 = not yet.
 */
package com.cometchat.pro.models;

import org.json.JSONObject;

/**
 * Receiver id, receiver type, category and type are fixed by the subclass constructor; the rest
 * have setters and start at 0 or null. The receiver is held as a plain Object, and toString names
 * the sender only by uid.
 */
public class BaseMessage {

    private int id;
    private User sender;
    private final String receiverUid;
    private final String receiverType;
    private Object receiver;
    private final String category;
    private final String type;
    private long sentAt;
    private long deliveredAt;
    private long readAt;
    private long editedAt;
    private long deletedAt;
    private JSONObject metadata;

    protected BaseMessage(String receiverUid, String receiverType, String category, String type) {
        this.receiverUid = receiverUid;
        this.receiverType = receiverType;
        this.category = category;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public String getReceiverType() {
        return receiverType;
    }

    /** The receiving User (or Group). */
    public Object getReceiver() {
        return receiver;
    }

    public void setReceiver(Object receiver) {
        this.receiver = receiver;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public long getSentAt() {
        return sentAt;
    }

    public void setSentAt(long sentAt) {
        this.sentAt = sentAt;
    }

    public long getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(long deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public long getReadAt() {
        return readAt;
    }

    public void setReadAt(long readAt) {
        this.readAt = readAt;
    }

    public long getEditedAt() {
        return editedAt;
    }

    public void setEditedAt(long editedAt) {
        this.editedAt = editedAt;
    }

    public long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", category='" + category + "', type='" + type
                + "', sender=" + (sender != null ? sender.getUid() : null) + ", receiverUid='" + receiverUid
                + "', receiverType='" + receiverType + "', sentAt=" + sentAt + ", deliveredAt=" + deliveredAt
                + ", readAt=" + readAt + ", editedAt=" + editedAt + ", deletedAt=" + deletedAt
                + ", metadata=" + metadata + "}";
    }
}
