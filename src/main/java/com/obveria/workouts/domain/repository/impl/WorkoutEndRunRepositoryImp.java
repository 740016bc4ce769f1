/*
 * Persists whether the last workout run was finished as a boolean in private preferences; the
 * interface offers no way to read it back.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.workouts.domain.repository.WorkoutEndRunRepository;

/**
 * Keeps the finished flag of the last workout run in "workout_end_run_store".
 */
public class WorkoutEndRunRepositoryImp implements WorkoutEndRunRepository {

    private final SharedPreferences store;

    public WorkoutEndRunRepositoryImp(Context context) {
        store = context.getSharedPreferences("workout_end_run_store", Context.MODE_PRIVATE);
    }

    @Override
    public void setFinished(boolean finished) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        store.edit().putBoolean("finished", finished).apply();
    }
}
