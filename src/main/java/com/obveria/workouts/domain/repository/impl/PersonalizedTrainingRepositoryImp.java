/*
 * Persists the personalized plan's headers and its list of sessions as two separate JSON entries
 * in private preferences, and decodes them on read.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Headers;
import com.obveria.api.Personalized;
import com.obveria.workouts.domain.repository.PersonalizedTrainingRepository;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the personalized plan's headers and sessions as JSON in "personalized_store".
 */
public class PersonalizedTrainingRepositoryImp implements PersonalizedTrainingRepository {

    /**
     * Needed so Gson decodes the list back into Personalized objects; Headers is not generic and
     * uses its class directly.
     */
    private static final Type PERSONALIZED = new TypeToken<List<Personalized>>() { }.getType();

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public PersonalizedTrainingRepositoryImp(Context context) {
        store = context.getSharedPreferences("personalized_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveHeaders(Headers headers) {
        // Headers and sessions are written independently, so one can be stored without the other.
        store.edit().putString("headers", gson.toJson(headers, Headers.class)).apply();
    }

    @Override
    public void savePersonalized(List<Personalized> personalized) {
        store.edit().putString("personalized", gson.toJson(personalized, PERSONALIZED)).apply();
    }

    @Override
    public Headers getHeaders() {
        // Null until saveHeaders has run, since Gson gives null for a null string.
        return gson.fromJson(store.getString("headers", null), Headers.class);
    }

    @Override
    public List<Personalized> getPersonalized() {
        return gson.fromJson(store.getString("personalized", null), PERSONALIZED);
    }
}
