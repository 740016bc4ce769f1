/*
 * Stand-in for the chat SDK's custom message model (com.cometchat.pro): a message carrying app-defined data.
 */
package com.cometchat.pro.models;

import org.json.JSONObject;

public class CustomMessage extends BaseMessage {

    private final JSONObject customData;

    public CustomMessage(String receiverId, String receiverType, String customType, JSONObject customData) {
        super(receiverId, receiverType, "custom", customType);
        this.customData = customData;
    }
}
