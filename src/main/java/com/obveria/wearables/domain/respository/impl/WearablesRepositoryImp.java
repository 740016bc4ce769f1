/*
 * Persists the enabled wearables through Gson. Each save writes the whole list, and each read
 * parses it back.
 */
package com.obveria.wearables.domain.respository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Wearable;
import com.obveria.wearables.domain.respository.WearablesRepository;

import java.util.List;

/**
 * Keeps the user's connected wearables as one JSON string under the key "wearables_enabled" in the
 * private "wearables_store" preferences file.
 */
public class WearablesRepositoryImp implements WearablesRepository {

    private final SharedPreferences preferences;

    public WearablesRepositoryImp(Context context) {
        preferences = context.getSharedPreferences("wearables_store", Context.MODE_PRIVATE);
    }

    @Override
    public List<Wearable> getWearablesEnabled() {
        // Before any save the key is absent, so the default null reaches Gson, which returns null
        // rather than an empty list.
        return new Gson().fromJson(preferences.getString("wearables_enabled", null), new TypeToken<List<Wearable>>(){}.getType());
    }

    @Override
    public void setWearablesEnabled(List<Wearable> wearables) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new string for the next read.
        preferences.edit().putString("wearables_enabled", new Gson().toJson(wearables, new TypeToken<List<Wearable>>(){}.getType())).apply();
    }
}
