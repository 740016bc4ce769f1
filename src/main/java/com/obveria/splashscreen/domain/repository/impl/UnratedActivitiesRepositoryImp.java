/*
 * Stores the whole list as one Gson JSON string under a single key in private shared preferences.
 * saveAll overwrites the string every time, and getAll parses it back into a list.
 */
package com.obveria.splashscreen.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.UnratedActivity;
import com.obveria.splashscreen.domain.repository.UnratedActivitiesRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the classes still waiting for a rating as JSON in "unrated_activities_store".
 */
public class UnratedActivitiesRepositoryImp implements UnratedActivitiesRepository {

    private final SharedPreferences store;

    public UnratedActivitiesRepositoryImp(Context context) {
        store = context.getSharedPreferences("unrated_activities_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveAll(List<UnratedActivity> unratedActivities) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getAll right after sees the new list.
        store.edit().putString("unrated_activities", new Gson().toJson(unratedActivities)).apply();
    }

    @Override
    public List<UnratedActivity> getAll() {
        // When nothing has been saved, getString returns null and Gson's fromJson returns null for
        // that null string; the next line handles it.
        List<UnratedActivity> unratedActivities = new Gson().fromJson(store.getString("unrated_activities", null),
                new TypeToken<List<UnratedActivity>>() {
                }.getType());
        // Never returns null, so callers such as UnratedActivitiesActivity can call isEmpty and
        // remove on the result straight away.
        return unratedActivities != null ? unratedActivities : new ArrayList<>();
    }
}
