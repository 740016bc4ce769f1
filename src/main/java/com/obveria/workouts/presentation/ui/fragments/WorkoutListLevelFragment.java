/*
 * Lists the workouts of one level under the level's name, each row built from the workout's title
 * and time with the workout_row string. A tapped row opens that workout's exercise list, and back
 * goes to the list of all levels.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.api.Workout;
import com.obveria.api.WorkoutLevel;
import com.obveria.share.IOnBackPressed;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The workouts of one level (argument "level"), each with its minutes.
 */
public class WorkoutListLevelFragment extends Fragment implements IOnBackPressed {

    /**
     * The level is stored as a Serializable under "level", the key onViewCreated reads.
     */
    public static WorkoutListLevelFragment newInstance(WorkoutLevel level) {
        WorkoutListLevelFragment fragment = new WorkoutListLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable("level", level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WorkoutLevel level = (WorkoutLevel) requireArguments().getSerializable("level");
        List<String> rows = new ArrayList<>();
        // Rows use the same workout_row format as the title of the exercises screen, so a workout
        // reads the same on both.
        for (Workout workout : level.getWorkouts()) {
            rows.add(getString(R.string.workout_row, workout.getTitle(), workout.getTime()));
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(level.getName());
        ListView list = view.findViewById(R.id.lvItems);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // position indexes level.getWorkouts() directly because the rows were built from it in
        // order. The level is passed on so the exercises screen can hand it to the training
        // screen.
        list.setOnItemClickListener((parent, row, position, id) ->
                Actions.openWorkoutsLevelExercises(this, level.getWorkouts().get(position), level));
    }

    @Override
    public boolean onBackPressed() {
        // Back opens the screen that lists all levels.
        Actions.openWorkouts(this);
        return true;
    }
}
