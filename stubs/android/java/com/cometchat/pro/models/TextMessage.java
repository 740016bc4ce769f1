/*
 * Stand-in for the chat SDK's text message model (com.cometchat.pro).
 */
package com.cometchat.pro.models;

/**
 * Fixes category message and type text; text stays settable.
 */
public class TextMessage extends BaseMessage {

    private String text;

    public TextMessage(String receiverId, String text, String receiverType) {
        super(receiverId, receiverType, "message", "text");
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return super.toString() + "{text='" + text + "'}";
    }
}
