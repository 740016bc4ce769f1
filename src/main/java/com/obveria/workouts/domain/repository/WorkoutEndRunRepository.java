package com.obveria.workouts.domain.repository;

/**
 * Whether the last workout run was finished and rated.
 */
public interface WorkoutEndRunRepository {

    void setFinished(boolean finished);
}
