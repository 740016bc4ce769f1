/*
 * Gson's SerializedName maps the JSON key "id" onto the field ID.
 */
package com.obveria.api;

import com.google.gson.annotations.SerializedName;

public class ChatMsg {

    @SerializedName("id")
    private long ID;

    public long getID() {
        return ID;
    }
}
