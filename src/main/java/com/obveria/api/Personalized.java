package com.obveria.api;

import java.util.List;

/**
 * A personalized workout; days is a comma list of week days, e.g. "1,3,5".
 */
public class Personalized {

    private int id;

    private String name;

    private String days;

    private Summary summary;

    private List<Exercise> exercises;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDays() {
        return days;
    }

    public Summary getSummary() {
        return summary;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }
}
