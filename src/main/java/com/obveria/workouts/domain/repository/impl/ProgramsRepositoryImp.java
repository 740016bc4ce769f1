/*
 * Persists the program list as one JSON entry in private preferences and decodes it on read.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Program;
import com.obveria.workouts.domain.repository.ProgramsRepository;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the programs as JSON in "programs_store".
 */
public class ProgramsRepositoryImp implements ProgramsRepository {

    /**
     * Keeps the element type for Gson, which generic erasure would otherwise lose.
     */
    private static final Type PROGRAMS = new TypeToken<List<Program>>() { }.getType();

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public ProgramsRepositoryImp(Context context) {
        store = context.getSharedPreferences("programs_store", Context.MODE_PRIVATE);
    }

    @Override
    public void savePrograms(List<Program> programs) {
        // Each save replaces the whole stored list.
        store.edit().putString("programs", gson.toJson(programs, PROGRAMS)).apply();
    }

    @Override
    public List<Program> getPrograms() {
        // Null until savePrograms has run, because Gson returns null for the null default.
        return gson.fromJson(store.getString("programs", null), PROGRAMS);
    }
}
