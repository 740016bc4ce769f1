/*
 * One ranking period, holding the listed users plus the current user's name, photo, points and
 * position.
 */
package com.obveria.api;

import java.util.List;

public class Ranking {

    private List<RankingUser> rankingUsers;

    private String userName;

    private String userPhoto;

    /**
     * The user's points and position are ints, like the matching fields of RankingUser.
     */
    private int userPoints;

    private int userPosition;

    public List<RankingUser> getRankingUsers() {
        return rankingUsers;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public int getUserPoints() {
        return userPoints;
    }

    public int getUserPosition() {
        return userPosition;
    }
}
