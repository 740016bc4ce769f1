package com.obveria.workouts.domain.repository;

/**
 * The serie a circuit is in, shared by all its pages.
 */
public interface ExerciseRepository {

    int getSerie();

    void setSerie(int serie);
}
