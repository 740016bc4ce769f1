/*
 * Shows a personalized training program as a header plus an expandable list of days and their
 * sessions. The presenter is created once in onCreate and receives resume, pause and destroy calls
 * in step with the fragment's lifecycle. After loading, the presenter calls getProgram to fill the
 * header and the adapter. Day and session taps go through the adapter's listener to the presenter.
 * The presenter then either expands or collapses groups through agruparGrupos or opens a session
 * through Actions. Back presses are handed to the presenter, which can call goBack to return to
 * the menu.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obveria.api.Headers;
import com.obveria.api.Personalized;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.model.Day;
import com.obveria.workouts.domain.repository.impl.PersonalizedTrainingRepositoryImp;
import com.obveria.workouts.presentation.presenters.PersonalizedTrainingPresenter;
import com.obveria.workouts.presentation.presenters.impl.PersonalizedTrainingPresenterImp;
import com.obveria.workouts.presentation.ui.adapters.PersonalizedTrainingAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalizedTrainingFragment extends Fragment implements PersonalizedTrainingPresenter.View, IOnBackPressed{

    @BindView(R2.id.rlPersonalized)
    RelativeLayout rlPersonalized;

    @BindView(R2.id.ivIcono)
    CustomTextView ivIcono;

    @BindView(R2.id.tvDuracion)
    TextView tvDuracion;

    @BindView(R2.id.lnCabecera)
    LinearLayout lnCabecera;

    @BindView(R2.id.tvObjetivo)
    TextView tvObjetivo;

    @BindView(R2.id.tvPrograma)
    TextView tvPrograma;

    @BindView(R2.id.lvProgramas)
    ExpandableListView lvProgramas;

    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    private PersonalizedTrainingAdapter personalizedTrainingAdapter;
    private PersonalizedTrainingPresenter presenter;

    public PersonalizedTrainingFragment() {}

    public static PersonalizedTrainingFragment newInstance() {
        return new PersonalizedTrainingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterIfNecessary();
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

    private void createPresenterIfNecessary() {
        if (presenter == null) {
            // Built only when missing, and given this fragment as the view plus the activity as
            // context for both repositories.
            presenter = new PersonalizedTrainingPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new PersonalizedTrainingRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity())
            );
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personalized_training, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter starts empty and is only filled by getProgram.
        personalizedTrainingAdapter = new PersonalizedTrainingAdapter(getActivity(), new ArrayList<>());
        personalizedTrainingAdapter.setOnDayClickListener(new PersonalizedTrainingAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(int modelId) {
                presenter.onDayClicked(modelId);
            }
            @Override
            public void onSessionClick(Personalized personalized) {
                presenter.onSessionClicked(personalized);
            }
        });
        lvProgramas.setAdapter(personalizedTrainingAdapter);
    }

    @Override
    public void agruparGrupos(int position, boolean closed) {
        // Leaves at most one group expanded. With three groups and position 1, closed false and
        // group 1 collapsed: 0 collapses, 1 expands, 2 collapses. If group 1 is already expanded,
        // or closed is true, every group collapses.
        int count = personalizedTrainingAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (lvProgramas.isGroupExpanded(position)) {
                lvProgramas.collapseGroup(i);
            } else if (closed) {
                lvProgramas.collapseGroup(i);
            } else if (position != i) {
                lvProgramas.collapseGroup(i);
            } else {
                lvProgramas.expandGroup(i);
            }
        }
    }

    @Override
    public void goBack() {
        Actions.openMenu(this);
    }

    @Override
    public void showPersonalizedVirtualPtView(Personalized personalized) {
        // Opens the virtual-PT screen with the session's summary, id, exercises and name. The
        // fixed 1 and the "personalizado" label are passed as they stand.
        Actions.openVirtualPtPersonalized(this, personalized.getSummary(), personalized.getId(), 1, personalized.getExercises(), personalized.getName(), "personalizado");
    }

    @Override
    public void getProgram(Headers headers, List<Day> modelList) {
        // Each header row is shown only when its value is present. Program and goal need a
        // non-null, non-empty string, and a missing one is set to GONE so that it takes no space.
        if (headers != null && headers.getProgram() != null && !headers.getProgram().equals("")) {
            tvPrograma.setText(headers.getProgram());
            tvPrograma.setVisibility(View.VISIBLE);
        } else {
            tvPrograma.setVisibility(View.GONE);
        }

        if (headers != null && headers.getGoal() != null && !headers.getGoal().equals("")) {
            tvObjetivo.setText(headers.getGoal());
            tvObjetivo.setVisibility(View.VISIBLE);
        } else {
            tvObjetivo.setVisibility(View.GONE);
        }

        // A duration of 0 hides both the icon and the text. A duration of 8 shows "8" followed by
        // the weeks string, with the icon tinted in the customization colour or in colorApp as a
        // fallback.
        if (headers != null && headers.getProgramDuration() != 0) {
            tvDuracion.setText(String.format("%s %s", headers.getProgramDuration(), getString(R.string.weeks)));
            ivIcono.setTextColor((presenter.getCustomization() != null && presenter.getCustomization().getColor() != null)
                    ? Color.parseColor(presenter.getCustomization().getColor())
                    : ContextCompat.getColor(getContext(), R.color.colorApp));
            ivIcono.setVisibility(View.VISIBLE);
            tvDuracion.setVisibility(View.VISIBLE);
        } else {
            ivIcono.setVisibility(View.GONE);
            tvDuracion.setVisibility(View.GONE);
        }

        // The whole header is hidden only when headers exist and have a null program, a null goal
        // and a zero duration. When headers is null the header stays visible, although each of its
        // rows was already hidden above. Empty strings also keep it visible.
        if (headers != null && headers.getProgram() == null && headers.getGoal() == null && headers.getProgramDuration() == 0) {
            lnCabecera.setVisibility(View.GONE);
        } else {
            lnCabecera.setVisibility(View.VISIBLE);
        }

        // The list is refreshed on every call, whatever the header contains.
        personalizedTrainingAdapter.refresh(modelList);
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
    public boolean onBackPressed() {
        // Always consumes the back press and leaves navigation to the presenter.
        presenter.onBackPressed();
        return true;
    }
}
