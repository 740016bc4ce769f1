/*
 * Shows one circuit as a tabbed pager driven by an ExercisePresenter. onCreate builds the
 * presenter from the arguments and a repository, onResume resumes it, and onDestroy destroys it.
 * The presenter answers through the View methods, which build the pager once, show or hide the
 * tabs, jump to the first page and forward back presses to the current page's presenter. Back
 * presses reaching this fragment go to its own presenter.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obveria.api.Exercise;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.R;
import com.obveria.workouts.domain.repository.ExerciseRepository;
import com.obveria.workouts.domain.repository.impl.ExerciseRepositoryImp;
import com.obveria.workouts.presentation.presenters.ExercisePresenter;
import com.obveria.workouts.presentation.presenters.impl.ExercisePresenterImp;

import java.util.List;

/**
 * A circuit (arguments "sesion" and "ejercicio"): one tab per exercise of the circuit and an end
 * page that counts the series.
 */
public class CircuitExerciseFragment extends Fragment implements ExercisePresenter.View, IOnBackPressed {

    private ExercisePresenter presenter;
    private TabLayout tabs;
    private ViewPager pager;

    /**
     * The exercise travels as a Serializable, the form onCreate reads back before building the
     * presenter.
     */
    public static CircuitExerciseFragment newInstance(int position, Exercise exercise) {
        CircuitExerciseFragment fragment = new CircuitExerciseFragment();
        Bundle args = new Bundle();
        args.putInt("sesion", position);
        args.putSerializable("ejercicio", exercise);
        fragment.setArguments(args);
        return fragment;
    }

    public ExercisePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before any view exists, while tabs and pager are set only in
        // onViewCreated, so presenter callbacks that touch them must not arrive before then.
        presenter = new ExercisePresenterImp(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this,
                requireArguments().getInt("sesion"), (Exercise) requireArguments().getSerializable("ejercicio"),
                new ExerciseRepositoryImp(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circuit_exercise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed with the fragment rather than its view, matching its creation in onCreate.
        presenter.destroy();
    }

    @Override
    public void loadCircuitView(int session, Exercise exercise, ExerciseRepository repository) {
        // The pager is built once; any later call keeps the existing adapter and its pages.
        if (pager.getAdapter() != null) {
            return;
        }
        List<Exercise> items = exercise.getCircuito();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // pages go no further than started.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Positions inside the circuit list get their exercise; the last position, past
                // the list, gets null and carries the end tab title. Every page also gets the
                // session, the circuit's name and its series.
                return CircuitPageFragment.newInstance(session, exercise.getNombre(),
                        position < items.size() ? items.get(position) : null, exercise.getSeries());
            }

            @Override
            public int getCount() {
                // One page per exercise plus the end page; for example, 4 exercises give 5 pages
                // titled 1 to 4 and then the circuit_end_tab string.
                return items.size() + 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position < items.size() ? String.valueOf(position + 1) : getString(R.string.circuit_end_tab);
            }
        });
        tabs.setupWithViewPager(pager);
    }

    @Override
    public void hideTabsView() {
        tabs.setVisibility(View.GONE);
    }

    @Override
    public void showTabsView() {
        tabs.setVisibility(View.VISIBLE);
    }

    @Override
    public void notifyBackButtonClicked() {
        // For a position that already has a fragment, instantiateItem returns that fragment
        // instead of a new one, so this reaches the page on screen. The adapter must already be
        // set by loadCircuitView, and every page must be a CircuitPageFragment for the cast.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ((CircuitPageFragment) page).getPresenter().onBackButtonClicked();
    }

    @Override
    public void showFirstPageView() {
        pager.setCurrentItem(0);
    }

    /**
     * No progress indicator on this screen; this and hideProgress do nothing.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean onBackPressed() {
        presenter.onBackButtonClicked();
        // Every press reports itself handled, whatever the presenter does with it.
        return true;
    }
}
