package com.obveria.api;

/**
 * code -1: the e-mail has no account yet.
 */
public class CheckMailApiResponse {

    private int code;

    public int getCode() {
        return code;
    }
}
