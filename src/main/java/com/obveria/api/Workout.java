/*
 * One workout with its id, title, total time and ordered exercises; Serializable together with its
 * WorkoutExercise list, so a whole workout can travel in a Bundle.
 */
package com.obveria.api;

import java.io.Serializable;
import java.util.List;

/**
 * time in minutes; exercises are run one after the other.
 */
public class Workout implements Serializable {

    private int id;

    private String title;

    private int time;

    private List<WorkoutExercise> exercises;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTime() {
        return time;
    }

    public List<WorkoutExercise> getExercises() {
        return exercises;
    }
}
