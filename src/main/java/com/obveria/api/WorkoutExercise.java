package com.obveria.api;

import java.io.Serializable;

/**
 * An exercise of a workout; time is its duration in seconds.
 */
public class WorkoutExercise implements Serializable {

    private String name;

    private String image;

    private String description;

    private int time;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getTime() {
        return time;
    }
}
