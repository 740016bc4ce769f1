package com.obveria.api;

/**
 * One record of a stats group; date is "yyyy-MM-dd HH:mm:ss".
 */
public class StatsWorkouts {

    private float cal;

    private float distance;

    private float steps;

    private float time;

    private String date;

    public float getCal() {
        return cal;
    }

    public float getDistance() {
        return distance;
    }

    public float getSteps() {
        return steps;
    }

    public float getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }
}
