/*
 * Stand-in for the chat SDK's error type (com.cometchat.pro): a code plus a readable message.
 */
package com.cometchat.pro.exceptions;

public class CometChatException extends Exception {

    private final String code;

    public CometChatException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
