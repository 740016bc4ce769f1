/*
 * Keeps the workouts library as one Gson JSON string under a single key in a private
 * SharedPreferences file, so each save replaces the whole list.
 */
package com.obveria.homeclass.presentation.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.WorkoutsLibrary;
import com.obveria.homeclass.presentation.domain.repository.WorkoutsLibraryRepository;

import java.util.List;

public class WorkoutsLibraryRepositoryImp implements WorkoutsLibraryRepository {

    private final SharedPreferences preferences;

    public WorkoutsLibraryRepositoryImp(final Context context) {
        this.preferences = context.getSharedPreferences("workouts_library_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveWorkoutsLibrary(List<WorkoutsLibrary> workoutsLibraries) {
        String json = new Gson().toJson(workoutsLibraries, new TypeToken<List<WorkoutsLibrary>>(){}.getType());
        // apply writes to disk asynchronously, but the in-memory value is updated at once, so an
        // immediate read sees it.
        preferences.edit().putString("workouts_library", json).apply();
    }

    @Override
    public List<WorkoutsLibrary> getWorkoutsLibrary() {
        // With nothing saved, getString returns null and Gson turns that into null, not an empty
        // list.
        return new Gson().fromJson(preferences.getString("workouts_library", null),
                new TypeToken<List<WorkoutsLibrary>>(){}.getType());
    }
}
