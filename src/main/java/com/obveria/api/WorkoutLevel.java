package com.obveria.api;

import java.io.Serializable;
import java.util.List;

/**
 * A level of the workouts by objective; ponderation is its MET value for the calories burned.
 */
public class WorkoutLevel implements Serializable {

    private String name;

    private float ponderation;

    private List<Workout> workouts;

    public String getName() {
        return name;
    }

    public float getPonderation() {
        return ponderation;
    }

    public List<Workout> getWorkouts() {
        return workouts;
    }
}
