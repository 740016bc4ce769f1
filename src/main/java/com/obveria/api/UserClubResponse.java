/*
 * Holds the single int clubId of the user's club.
 */
package com.obveria.api;

public class UserClubResponse {

    private int clubId;

    public int getClubId() {
        return clubId;
    }
}
