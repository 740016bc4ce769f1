/*
 * Stores the property list as one JSON string, read and written by Gson with a TypeToken for
 * List<Property>.
 */
package com.obveria.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the centre's properties (social links, web) in "properties_store"; null before any was saved.
 */
public class PropertiesRepositoryImp implements PropertiesRepository {

    /**
     * The TypeToken keeps the element type despite erasure, so Gson builds Property objects rather
     * than generic maps.
     */
    private static final Type LIST = new TypeToken<List<Property>>() { }.getType();

    private final SharedPreferences store;

    public PropertiesRepositoryImp(Context context) {
        store = context.getSharedPreferences("properties_store", Context.MODE_PRIVATE);
    }

    @Override
    public List<Property> getProperties() {
        // A new Gson is created on each call; the TypeToken tells it to build a list of Property.
        return new Gson().fromJson(store.getString("properties", null), LIST);
    }

    @Override
    public void setProperties(List<Property> properties) {
        // Serializing with the same TypeToken keeps the write symmetric with the read; saving null
        // stores a null string, which removes the key.
        store.edit().putString("properties", new Gson().toJson(properties, LIST)).apply();
    }
}
