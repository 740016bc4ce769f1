/*
 * Persists the current serie number of a circuit in private preferences, so the value outlives the
 * screen that set it.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.workouts.domain.repository.ExerciseRepository;

/**
 * Keeps the circuit's serie in "exercise_store".
 */
public class ExerciseRepositoryImp implements ExerciseRepository {

    private final SharedPreferences store;

    public ExerciseRepositoryImp(Context context) {
        store = context.getSharedPreferences("exercise_store", Context.MODE_PRIVATE);
    }

    @Override
    public int getSerie() {
        // Gives 1 until setSerie has stored a value.
        return store.getInt("serie", 1);
    }

    @Override
    public void setSerie(int serie) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        store.edit().putInt("serie", serie).apply();
    }
}
