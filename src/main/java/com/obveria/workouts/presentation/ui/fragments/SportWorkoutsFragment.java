/*
 * Shows the sport plan: the current cycle name and the week's workouts as a plain text list. The
 * presenter is built in onCreate with this fragment and gets the lifecycle, cycle taps, workout
 * taps and back presses. Its results come back through the public show and hide methods, goBack
 * and showError, which fill the list, open the cycle dialog, start a workout in the guided player
 * or go back to the training menu.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obveria.api.Exercise;
import com.obveria.api.SportCycle;
import com.obveria.api.SportWorkoutsResponse;
import com.obveria.api.Summary;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.presentation.presenters.impl.SportWorkoutsPresenterImpl;
import com.obveria.workouts.presentation.ui.customs.CycleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The sport plan: the current training cycle (a tap shows all cycles) and the week's workouts,
 * checked ones marked; a workout opens in the guided player.
 */
public class SportWorkoutsFragment extends Fragment implements IOnBackPressed {

    /**
     * Depends on the concrete implementation class, because this fragment passes itself rather
     * than an interface to its constructor.
     */
    private SportWorkoutsPresenterImpl presenter;
    private TextView tvCycle;
    private ListView lvWorkouts;
    private View progressBar;

    public static SportWorkoutsFragment newInstance() {
        return new SportWorkoutsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SportWorkoutsPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                new LanguageRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sport_workouts, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCycle = view.findViewById(R.id.tvCycle);
        lvWorkouts = view.findViewById(R.id.lvWorkouts);
        progressBar = view.findViewById(R.id.progressBar);
        tvCycle.setOnClickListener(v -> presenter.onCycleClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /**
     * A null cycle leaves the title empty; each session becomes one row built from a checked or
     * unchecked string resource with date and name as format arguments, so a week of three
     * sessions gives three rows in the same order.
     */
    public void showWorkouts(SportCycle cycle, List<SportWorkoutsResponse.Session> workouts) {
        tvCycle.setText(cycle != null ? cycle.getName() : "");
        List<String> rows = new ArrayList<>();
        for (SportWorkoutsResponse.Session workout : workouts) {
            rows.add(getString(workout.isChecked() ? R.string.sport_workout_checked : R.string.sport_workout_row,
                    workout.getDate(), workout.getName()));
        }
        lvWorkouts.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        // The click listener looks up the session by row position in the same list, so the list
        // must not change after being shown.
        lvWorkouts.setOnItemClickListener((parent, row, position, id) -> presenter.onWorkoutClicked(workouts.get(position)));
    }

    public void showCycles(List<SportCycle> cycles, SportCycle current) {
        new CycleDialog(requireContext(), cycles, current).show();
    }

    public void showSportWorkout(Summary summary, int session, List<Exercise> exercises, String name) {
        // The session starts at index 0 with the fixed true flag and the "deportivo" tag, whatever
        // sport workout is chosen.
        Actions.openVirtualPtSportWorkout(this, summary, session, 0, exercises, name, true, "deportivo");
    }

    public void showError(String message) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void goBack() {
        Actions.openTrainingMenu(this);
    }

    /**
     * Always returns true so the host does no default back handling; the presenter decides what
     * happens, for example calling goBack.
     */
    @Override
    public boolean onBackPressed() {
        presenter.onBackPressed();
        return true;
    }
}
