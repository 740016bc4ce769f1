/*
 * Lists the exercise names of a workout passed in the arguments together with its level, under a
 * title made from the workout's title and time. Rows are built in the order of
 * workout.getExercises(), so a tapped position indexes that same list to open the exercise
 * preview. The start button hands both the workout and the level to the training screen, music
 * opens a music app, and back returns to the level screen.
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
import com.obveria.api.WorkoutExercise;
import com.obveria.api.WorkoutLevel;
import com.obveria.share.IOnBackPressed;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercises of a workout (arguments "workout" and "level"); an exercise opens its preview,
 * start runs the workout, music opens a music app.
 */
public class WorkoutListExercisesFragment extends Fragment implements IOnBackPressed {

    /**
     * Both arguments are Serializable, and onViewCreated casts them back using the same keys.
     */
    public static WorkoutListExercisesFragment newInstance(Workout workout, WorkoutLevel level) {
        WorkoutListExercisesFragment fragment = new WorkoutListExercisesFragment();
        Bundle args = new Bundle();
        args.putSerializable("workout", workout);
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
        Workout workout = (Workout) requireArguments().getSerializable("workout");
        WorkoutLevel level = (WorkoutLevel) requireArguments().getSerializable("level");
        List<String> rows = new ArrayList<>();
        // One row per exercise, in list order, so row i is exercise i.
        for (WorkoutExercise exercise : workout.getExercises()) {
            rows.add(exercise.getName());
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(getString(R.string.workout_row, workout.getTitle(), workout.getTime()));
        ListView list = view.findViewById(R.id.lvItems);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // position is the row index, which equals the exercise index because the rows were added
        // in the same order.
        list.setOnItemClickListener((parent, row, position, id) ->
                Actions.openPreviewExercise(this, workout.getExercises().get(position)));
        // Of the three screens here that inflate fragment_workout_list, only this one makes
        // lnActions visible.
        view.findViewById(R.id.lnActions).setVisibility(View.VISIBLE);
        // The level is passed along with the workout even though this screen does not show it.
        view.findViewById(R.id.btnStart).setOnClickListener(v -> Actions.openTrain(this, workout, level));
        view.findViewById(R.id.btnMusic).setOnClickListener(v -> Actions.openMusic(this));
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to the level screen through openLevel with no level argument.
        Actions.openLevel(this);
        return true;
    }
}
