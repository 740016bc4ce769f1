/*
 * Holds a single chat uid, filled by field name when parsed.
 */
package com.obveria.api;

public class ChatProfile {

    private String uid;

    public String getUid() {
        return uid;
    }
}
