/*
 * Personalized workouts, together with the Headers that give their goal, program and program
 * duration.
 */
package com.obveria.api;

import java.util.List;

public class PersonalizedResponse {

    private Headers headers;

    private List<Personalized> workouts;

    public Headers getHeaders() {
        return headers;
    }

    public List<Personalized> getWorkouts() {
        return workouts;
    }
}
