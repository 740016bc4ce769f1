/*
 * Shows one exercise passed in as a serialized argument, filling in its name, seconds and
 * description, plus an image loaded with Picasso when the exercise has one. Back always leads to
 * the library screen.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.api.WorkoutExercise;
import com.obveria.share.IOnBackPressed;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.squareup.picasso.Picasso;

/**
 * One exercise of a workout (argument "exercise"): image, name, seconds and description.
 */
public class WorkoutExercisePreviewFragment extends Fragment implements IOnBackPressed {

    /**
     * The exercise is stored as a Serializable in the arguments, so it comes back with the
     * arguments if the fragment is recreated.
     */
    public static WorkoutExercisePreviewFragment newInstance(WorkoutExercise exercise) {
        WorkoutExercisePreviewFragment fragment = new WorkoutExercisePreviewFragment();
        Bundle args = new Bundle();
        args.putSerializable("exercise", exercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout_exercise_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument must be present, because the lines below use it without a null check.
        WorkoutExercise exercise = (WorkoutExercise) requireArguments().getSerializable("exercise");
        ((TextView) view.findViewById(R.id.tvName)).setText(exercise.getName());
        ((TextView) view.findViewById(R.id.tvTime)).setText(getString(R.string.exercise_seconds, exercise.getTime()));
        ((TextView) view.findViewById(R.id.tvDescription)).setText(exercise.getDescription());
        // A null or empty image string skips the load and leaves the ImageView as the layout
        // defines it. A failed load shows the avatar drawable instead.
        if (exercise.getImage() != null && !exercise.getImage().isEmpty()) {
            Picasso.get().load(exercise.getImage()).error(R.drawable.avatar).into((ImageView) view.findViewById(R.id.ivImage));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back does not return to the exercise list; it opens the library.
        Actions.openLibrary(this);
        return true;
    }
}
