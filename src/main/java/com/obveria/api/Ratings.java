package com.obveria.api;

/**
 * What a rated session adds up to: the calories burned and the minutes trained.
 */
public class Ratings {

    private int calories;

    private int minutes;

    public int getCalories() {
        return calories;
    }

    public int getMinutes() {
        return minutes;
    }
}
