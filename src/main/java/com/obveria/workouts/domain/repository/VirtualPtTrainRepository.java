package com.obveria.workouts.domain.repository;

/**
 * Store of the exercise list screen; it keeps nothing yet.
 */
public interface VirtualPtTrainRepository {
}
