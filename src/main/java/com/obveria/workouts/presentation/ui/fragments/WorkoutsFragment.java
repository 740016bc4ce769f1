/*
 * Reads the workout levels from a JSON raw resource with Gson and lists their names. The same
 * parsed list backs both the rows and the click handler, so a tapped position opens the matching
 * level. Back opens the training menu.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.WorkoutLevel;
import com.obveria.share.IOnBackPressed;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The levels of the workouts by objective, read from the workouts content shipped with the app.
 */
public class WorkoutsFragment extends Fragment implements IOnBackPressed {

    /**
     * Takes no arguments, because everything the screen shows comes from the bundled resource.
     */
    public static WorkoutsFragment newInstance() {
        return new WorkoutsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_workout_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed afresh each time the view is created.
        List<WorkoutLevel> levels = readLevels();
        List<String> names = new ArrayList<>();
        for (WorkoutLevel level : levels) {
            names.add(level.getName());
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.workouts_title);
        ListView list = view.findViewById(R.id.lvItems);
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // levels is the list the rows were built from, so position i is level i.
        list.setOnItemClickListener((parent, row, position, id) -> Actions.openLevel(this, levels.get(position)));
    }

    /**
     * Returns an empty list when the resource cannot be opened or parsed, so the screen shows no
     * rows instead of failing.
     */
    private List<WorkoutLevel> readLevels() {
        // The resource is read as UTF-8, and try-with-resources closes the reader whether parsing
        // succeeds or not.
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.workouts), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the element type List<WorkoutLevel> available
            // at runtime, which Gson needs in order to build WorkoutLevel objects rather than
            // plain maps.
            return new Gson().fromJson(reader, new TypeToken<List<WorkoutLevel>>() { }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public boolean onBackPressed() {
        Actions.openTrainingMenu(this);
        return true;
    }
}
