/*
 * Stand-in for the chat SDK's call model (com.cometchat.pro): a message of category "call" (call history). No call
 * is ever placed through this stand-in, so there is never an active one.
 */
package com.cometchat.pro.core;

import com.cometchat.pro.models.BaseMessage;

public class Call extends BaseMessage {

    private final String callStatus;
    private final String sessionId;

    public Call(String receiverId, String receiverType, String callType, String callStatus, String sessionId) {
        super(receiverId, receiverType, "call", callType);
        this.callStatus = callStatus;
        this.sessionId = sessionId;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public String toString() {
        return super.toString() + "{callStatus='" + callStatus + "', sessionId='" + sessionId + "'}";
    }
}
