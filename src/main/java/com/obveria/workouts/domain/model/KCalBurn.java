package com.obveria.workouts.domain.model;

/**
 * Calories burned by a workout: its level's ponderation (a MET value) times the weight in kg
 * times the hours trained.
 */
public class KCalBurn {

    public double getKCalBurn(float weight, int seconds, float ponderation) {
        return ponderation * weight * seconds / 3600.0;
    }
}
