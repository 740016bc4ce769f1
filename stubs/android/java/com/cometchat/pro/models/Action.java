/*
 * Stand-in for the chat SDK's action message model (com.cometchat.pro): a message that records an action.
 */
package com.cometchat.pro.models;

public class Action extends BaseMessage {

    private final String action;

    public Action(String receiverId, String receiverType, String action) {
        super(receiverId, receiverType, "action", action);
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
