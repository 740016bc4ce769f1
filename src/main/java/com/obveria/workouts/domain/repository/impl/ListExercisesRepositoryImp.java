/*
 * Stores the exercise library, its tags and its tag categories as JSON strings in private
 * preferences and reads them back in three ways: the whole library, the library filtered by tags,
 * or a flat filter list where each category is followed by its own tags.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;
import com.obveria.workouts.domain.repository.ListExerciseslRepository;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the exercise library, its tags and tag categories as JSON in "library_store".
 */
public class ListExercisesRepositoryImp implements ListExerciseslRepository {

    /**
     * TypeToken keeps the generic element type that erasure would lose, so Gson rebuilds
     * LibraryExercises objects rather than maps.
     */
    private static final Type EXERCISES = new TypeToken<List<LibraryExercises>>() { }.getType();
    private static final Type TAGS = new TypeToken<List<Tag>>() { }.getType();

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public ListExercisesRepositoryImp(Context context) {
        store = context.getSharedPreferences("library_store", Context.MODE_PRIVATE);
    }

    @Override
    public void saveExercises(List<LibraryExercises> exercises) {
        store.edit().putString("exercises", gson.toJson(exercises, EXERCISES)).apply();
    }

    @Override
    public void saveTags(List<Tag> tags) {
        store.edit().putString("tags", gson.toJson(tags, TAGS)).apply();
    }

    @Override
    public void saveTagsCategories(List<Tag> categories) {
        // Categories are stored as Tag objects too, so they share the TAGS type.
        store.edit().putString("categories", gson.toJson(categories, TAGS)).apply();
    }

    @Override
    public List<LibraryExercises> getExercises() {
        // Gson returns null for the null default, so callers get null until saveExercises has run.
        return gson.fromJson(store.getString("exercises", null), EXERCISES);
    }

    @Override
    public List<LibraryExercises> getExercisesWithFilter(List<Tag> filters) {
        // An exercise is kept only when its tag ids include the id of every filter. For example,
        // filters 3 and 7 keep tags [3, 7, 9] and drop [3]. An empty filter list keeps every
        // exercise, and that is the only case where an exercise with null tags is kept.
        List<LibraryExercises> result = new ArrayList<>();
        List<LibraryExercises> exercises = getExercises();
        if (exercises == null) {
            return result;
        }
        for (LibraryExercises exercise : exercises) {
            boolean carriesAll = true;
            for (Tag filter : filters) {
                carriesAll &= exercise.getTags() != null && exercise.getTags().contains(filter.getId());
            }
            if (carriesAll) {
                result.add(exercise);
            }
        }
        return result;
    }

    @Override
    public List<Tag> getAllFilters() {
        List<Tag> result = new ArrayList<>();
        List<Tag> categories = gson.fromJson(store.getString("categories", null), TAGS);
        List<Tag> tags = gson.fromJson(store.getString("tags", null), TAGS);
        // Both lists must have been saved; if either is missing, the result is empty.
        if (categories == null || tags == null) {
            return result;
        }
        for (Tag category : categories) {
            result.add(category);
            for (Tag tag : tags) {
                // A tag is matched to a category by the category's name, not its id, so a tag
                // whose category names no saved category is left out.
                if (category.getName().equals(tag.getCategory())) {
                    result.add(tag);
                }
            }
        }
        return result;
    }
}
