/*
 * Read-only holder of one int invites count, exposed through getInvites.
 */
package com.obveria.api;

public class Invite {

    private int invites;

    public int getInvites() {
        return invites;
    }
}
