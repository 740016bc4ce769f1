/*
 * Stores and returns the whole workouts library list as one unit.
 */
package com.obveria.homeclass.presentation.domain.repository;

import com.obveria.api.WorkoutsLibrary;

import java.util.List;

public interface WorkoutsLibraryRepository {
    void saveWorkoutsLibrary(List<WorkoutsLibrary> workoutsLibraries);
    List<WorkoutsLibrary> getWorkoutsLibrary();
}
