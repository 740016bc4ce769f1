/*
 * Read-only challenge record: ApiService's Gson converter fills the private fields by name for
 * getChallenges and getChallenge, and the getters return them unchanged. Because it is
 * Serializable it can travel in an Intent or Bundle, which also needs every Leaderboard in the
 * list to be serializable.
 */
package com.obveria.api;

import java.io.Serializable;
import java.util.List;

/**
 * A challenge; start and end are "yyyy-MM-dd HH:mm:ss", the type "individual" or "group", the
 * goal type one of distance, duration, steps, calories, points.
 */
public class Challenge implements Serializable {

    /**
     * With no SerializedName annotations each field name is its JSON key, so renaming a field
     * stops it from being filled. An absent key leaves numbers at 0 and booleans false.
     */
    private int id;

    private String title;

    private String description;

    private String image;

    private String type;

    private String goalType;

    private double goalValue;

    private double accumulatedScore;

    private String start;

    private String end;

    private String rewardTitle;

    private String rewardDescription;

    private String rewardImage;

    /**
     * Null when the response has no leaderboards key.
     */
    private List<Leaderboard> leaderboards;

    private double userPoints;

    private int userPosition;

    private boolean enrolled;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getGoalType() {
        return goalType;
    }

    public double getGoalValue() {
        return goalValue;
    }

    public double getAccumulatedScore() {
        return accumulatedScore;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public List<Leaderboard> getLeaderboards() {
        return leaderboards;
    }

    public double getUserPoints() {
        return userPoints;
    }

    public int getUserPosition() {
        return userPosition;
    }

    public boolean isEnrolled() {
        return enrolled;
    }
}
