/*
 * Wraps the libraryWorkouts list, the library's workouts offered as training of the day.
 */
package com.obveria.api;

import java.util.List;

public class WorkoutsLibraryResponse {

    private List<WorkoutsLibrary> libraryWorkouts;

    public List<WorkoutsLibrary> getLibraryWorkouts() {
        return libraryWorkouts;
    }
}
