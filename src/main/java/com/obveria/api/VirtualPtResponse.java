/*
 * A virtual personal training session: its number in sesion, its name, a summary and the list of
 * exercises, all exposed through getters only.
 */
package com.obveria.api;

import java.util.List;

public class VirtualPtResponse {

    private int sesion;

    private String name;

    private Summary summary;

    private List<Exercise> exercises;

    public int getSesion() {
        return sesion;
    }

    public String getName() {
        return name;
    }

    public Summary getSummary() {
        return summary;
    }

    public List<Exercise> getExercises() {
        return exercises;
    }
}
