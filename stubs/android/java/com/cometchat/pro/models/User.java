/*
 * Stand-in for the chat SDK's user model (com.cometchat.pro). Plain fields only: the app stores users with Gson.
 */
package com.cometchat.pro.models;

/**
 * Mutable bean with a no-argument constructor; every field has a getter and setter, and toString
 * prints them all.
 */
public class User {

    private String uid;
    private String name;
    private String avatar;
    private String status;
    private boolean blockedByMe;

    public User() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isBlockedByMe() {
        return blockedByMe;
    }

    public void setBlockedByMe(boolean blockedByMe) {
        this.blockedByMe = blockedByMe;
    }

    @Override
    public String toString() {
        return "User{uid='" + uid + "', name='" + name + "', avatar='" + avatar + "', status='" + status
                + "', blockedByMe=" + blockedByMe + "}";
    }
}
