/*
 * Lists the workouts held by WorkoutsLibraryRepositoryImp, read synchronously in onCreateView,
 * with one inflated row per workout in a LinearLayout. It makes no request of its own, so it shows
 * only what the repository holds when the view is created. A null or empty list shows the
 * no-workouts text instead of rows.
 */
package com.obveria.homeclass.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obveria.api.WorkoutsLibrary;
import com.obveria.homeclass.R;
import com.obveria.homeclass.presentation.domain.repository.impl.WorkoutsLibraryRepositoryImp;

import java.util.List;

/**
 * Training of the day: the workouts library the menu fetched and stored.
 */
public class TrainingOfTheDayFragment extends Fragment {

    public static TrainingOfTheDayFragment newInstance() {
        return new TrainingOfTheDayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_of_the_day, container, false);
        LinearLayout workoutsContainer = view.findViewById(R.id.workoutsContainer);
        // Read on the main thread each time the view is created, so coming back to this screen
        // rebuilds the rows from the data stored at that moment.
        List<WorkoutsLibrary> workouts = new WorkoutsLibraryRepositoryImp(requireActivity()).getWorkoutsLibrary();
        // Null and empty are handled alike: the container stays empty and only tvNoWorkouts
        // becomes visible.
        if (workouts == null || workouts.isEmpty()) {
            view.findViewById(R.id.tvNoWorkouts).setVisibility(View.VISIBLE);
            return view;
        }
        for (WorkoutsLibrary workout : workouts) {
            // Inflated with the container as parent but not attached, so the row gets LinearLayout
            // layout params; addView then attaches it in list order.
            View row = inflater.inflate(R.layout.item_workouts_library, workoutsContainer, false);
            ((TextView) row.findViewById(R.id.tvWorkoutTitle)).setText(workout.getTitle());
            ((TextView) row.findViewById(R.id.tvWorkoutDescription)).setText(workout.getDescription());
            ((TextView) row.findViewById(R.id.tvWorkoutDuration)).setText(getString(R.string.workout_duration, workout.getDuration()));
            // The duration text is R.string.workout_duration formatted with getDuration as its
            // argument.
            workoutsContainer.addView(row);
        }
        return view;
    }
}
