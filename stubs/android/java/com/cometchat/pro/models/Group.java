/*
 * Stand-in for the chat SDK's group model (com.cometchat.pro). The stand-in chat service holds no groups.
 */
package com.cometchat.pro.models;

public class Group {

    private String guid;
    private String name;
    private String icon;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
