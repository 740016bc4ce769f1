/*
 * Stand-in for the chat SDK's media message model (com.cometchat.pro): a local file to upload, or an attachment
 * that already has a URL (forwarding).
 */
package com.cometchat.pro.models;

import java.io.File;

public class MediaMessage extends BaseMessage {

    private final File file;
    private Attachment attachment;

    public MediaMessage(String receiverId, File file, String messageType, String receiverType) {
        super(receiverId, receiverType, "message", messageType);
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String toString() {
        return super.toString() + "{file=" + file + ", attachment=" + attachment + "}";
    }
}
