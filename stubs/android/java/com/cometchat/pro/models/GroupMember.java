/*
 * Stand-in for the chat SDK's group member model (com.cometchat.pro): a user with a scope in a group.
 */
package com.cometchat.pro.models;

public class GroupMember extends User {

    private final String scope;

    public GroupMember(String uid, String scope) {
        setUid(uid);
        this.scope = scope;
    }
}
