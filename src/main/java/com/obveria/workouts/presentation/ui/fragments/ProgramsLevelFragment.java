/*
 * Shows one program level as a header built from its first session, above a RecyclerView listing
 * every session. newInstance stores the level as JSON in the fragment arguments. The presenter
 * drives the screen through the View methods: getProgramLevel supplies the data, and it also
 * toggles the progress bar and reports errors in a snackbar. Row taps come back through the
 * adapter's ItemClickListener, go to the presenter, and return as showWorkoutProgram, which opens
 * the workout. The adapter is created in onViewCreated, so it must exist before getProgramLevel
 * refreshes it.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obveria.api.Exercise;
import com.obveria.api.ProgramLevel;
import com.obveria.api.ProgramWorkouts;
import com.obveria.api.Summary;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.presentation.presenters.ProgramsLevelPresenter;
import com.obveria.workouts.presentation.presenters.impl.ProgramsLevelPresenterImp;
import com.obveria.workouts.presentation.ui.adapters.ProgramsLevelAdapter;

import java.util.List;

public class ProgramsLevelFragment extends Fragment implements ProgramsLevelPresenter.View, ProgramsLevelAdapter.ItemClickListener {

    private ProgramsLevelPresenter presenter;

    @BindView(R2.id.container)
    RelativeLayout mainContainer;
    @BindView(R2.id.lnHeader)
    LinearLayout lnHeader;
    @BindView(R2.id.tvProgram)
    TextView tvProgram;
    @BindView(R2.id.ivIcon)
    CustomTextView ivIcon;
    @BindView(R2.id.tvDuration)
    TextView tvDuration;
    @BindView(R2.id.rvWorkouts)
    RecyclerView rvWorkouts;
    @BindView(R2.id.progressBar)
    ProgressBar progressBar;
    /**
     * Created in onViewCreated. getProgramLevel pushes the session list into it.
     */
    private ProgramsLevelAdapter adapter;

    /**
     * Gson turns the level into a JSON string under the key "program", because a Bundle cannot
     * hold the object directly. Arguments set here survive fragment recreation.
     */
    public static ProgramsLevelFragment newInstance(ProgramLevel programLevel) {
        ProgramsLevelFragment programsFragment = new ProgramsLevelFragment();
        Bundle args = new Bundle();
        Gson intentGson = new Gson();
        String programJSON = intentGson.toJson(programLevel, ProgramLevel.class);
        args.putString("program", programJSON);
        programsFragment.setArguments(args);
        return programsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterIfNecessary();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unlike the exercises screen, this one also forwards pause to its presenter.
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // Built with a language repository and a theme repository, both created from the host
            // activity.
            this.presenter = new ProgramsLevelPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new LanguageRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_programs_level, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // A default LinearLayoutManager is vertical, so the list shows one session per row.
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        rvWorkouts.setLayoutManager(layoutManager);
        rvWorkouts.setItemAnimator(new DefaultItemAnimator());
        // The fragment itself is the adapter's click listener, which routes taps to onItemClicked.
        adapter = new ProgramsLevelAdapter(getActivity(), this);
        rvWorkouts.setAdapter(adapter);

    }

    @Override
    public void getProgramLevel(ProgramLevel programLevel) {
        // A null level, null sessions or an empty list hides the header and leaves the adapter's
        // current rows untouched.
        if (programLevel != null && programLevel.getSessions() != null && programLevel.getSessions().size() > 0) {
            // Only the first session supplies the header's name and duration; the others appear
            // only in the list.
            ProgramWorkouts programWorkouts = programLevel.getSessions().get(0);
            lnHeader.setVisibility(View.VISIBLE);

            // A null or empty name hides the title and sets its text to empty.
            tvProgram.setVisibility(programWorkouts.getProgramName() != null && !programWorkouts.getProgramName().equals("") ? View.VISIBLE : View.GONE);
            tvProgram.setText(programWorkouts.getProgramName() != null && !programWorkouts.getProgramName().equals("") ? programWorkouts.getProgramName() : "");

            // Duration chooses the label. A value of 0 or less hides the label and the icon, 1
            // uses the singular format, and anything larger uses the plural, so 4 yields "4
            // semanas".
            tvDuration.setVisibility(programWorkouts.getProgramDuration() > 0 ? View.VISIBLE : View.GONE);
            String duration = "";
            if (programWorkouts.getProgramDuration() > 0) {
                duration = programWorkouts.getProgramDuration() > 1 ? String.format("%s semanas", programWorkouts.getProgramDuration()) : String.format("%s semana", programWorkouts.getProgramDuration());
            }
            tvDuration.setText(duration);

            // The icon color follows the same rule as the buttons on the exercises screen: the
            // customization color if present, otherwise colorApp.
            ivIcon.setTextColor(presenter.getCustomization() != null && presenter.getCustomization().getColor() != null ? Color.parseColor(presenter.getCustomization().getColor()) : ContextCompat.getColor(getContext(), R.color.colorApp));
            ivIcon.setVisibility(programWorkouts.getProgramDuration() > 0 ? View.VISIBLE : View.GONE);
            // The adapter receives every session, including the first.
            adapter.refresh(programLevel.getSessions());

        } else {
            lnHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBack() {
        Actions.openPrograms(this);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessageError(String messageError) {
        // Anchored to the root container, so the snackbar appears within this screen's layout.
        Snackbar.make(mainContainer, messageError, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void showWorkoutProgram(int position, String title, Summary summary, List<Exercise> exercises) {
        // Forwards the presenter's data to navigation, adding the fixed arguments 1 and "library".
        Actions.openProgramWorkoutsLibrary(this, summary, position, 1, exercises, title, "library");
    }

    @Override
    public void onItemClicked(ProgramWorkouts workout) {
        // Hands the tapped session to the presenter, which decides what to open.
        presenter.onProgramWorkoutClicked(workout);
    }


}
