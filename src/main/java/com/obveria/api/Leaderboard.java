/*
 * Serializable leaderboard row holding a user's id, name, photo, position and score, each with a
 * getter and a setter.
 */
package com.obveria.api;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Leaderboard implements Serializable {

    /**
     * Gson reads and writes this field under the JSON key userId, not under the Java field name
     * userID.
     */
    @SerializedName("userId")
    private int userID;

    private String name;

    private String photo;

    private int position;

    /**
     * The score is a double, while the position is a whole int.
     */
    private double score;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
