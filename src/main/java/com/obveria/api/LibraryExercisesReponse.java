/*
 * Library response with the exercises under the key libraryWorkouts, plus the tags and the tag
 * categories.
 */
package com.obveria.api;

import java.util.List;

public class LibraryExercisesReponse {

    private List<LibraryExercises> libraryWorkouts;

    private List<Tag> tags;

    /**
     * The categories reuse Tag rather than having a type of their own.
     */
    private List<Tag> tagCategories;

    public List<LibraryExercises> getLibraryWorkouts() {
        return libraryWorkouts;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Tag> getTagCategories() {
        return tagCategories;
    }
}
