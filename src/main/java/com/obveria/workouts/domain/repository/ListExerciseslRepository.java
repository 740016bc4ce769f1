package com.obveria.workouts.domain.repository;

import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;

import java.util.List;

/**
 * The exercise library with its tags and tag categories, kept between the library and the
 * filters screen.
 */
public interface ListExerciseslRepository {

    void saveExercises(List<LibraryExercises> exercises);

    void saveTags(List<Tag> tags);

    void saveTagsCategories(List<Tag> categories);

    List<LibraryExercises> getExercises();

    /** The exercises that carry every one of the given tags. */
    List<LibraryExercises> getExercisesWithFilter(List<Tag> filters);

    /** Each category (a Tag without category) followed by its tags. */
    List<Tag> getAllFilters();
}
