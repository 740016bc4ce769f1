/*
 * Shows a searchable, filterable library of exercises and acts as the passive view for a
 * presenter. The presenter is built once in onCreate and lives as long as the fragment, while the
 * views are bound in onViewCreated. User actions go to the presenter: list taps, search text, the
 * filter menu button, delete-filters and back presses. The presenter calls back through the View
 * interface to refresh the list, toggle the filter bar, the not-found text and the progress bar,
 * or navigate. Filter selection runs in FilterActivity, and its result returns through the hosting
 * activity into onActivityFragmentResult.
 */
package com.obveria.workouts.presentation.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;
import com.obveria.share.IOnActivityResult;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.share.presentation.ui.custom.CustomTextView;
import com.obveria.share.presentation.ui.custom.SearchView;
import com.obveria.share.threading.MainThreadImpl;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.R2;
import com.obveria.workouts.domain.repository.impl.ListExercisesRepositoryImp;
import com.obveria.workouts.presentation.presenters.ListExercisesPresenter;
import com.obveria.workouts.presentation.presenters.impl.ListExercisesPresenterImp;
import com.obveria.workouts.presentation.ui.activities.FilterActivity;
import com.obveria.workouts.presentation.ui.adapters.ExercisesAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListExercisesFragment extends Fragment implements ListExercisesPresenter.View, IOnBackPressed, IOnActivityResult {

    @BindView(R2.id.lv_listado_ejercicios)
    ListView lvEjercicios;


    @BindView(R2.id.lnFilter)
    LinearLayout lnFilter;

    @BindView(R2.id.tvFilters)
    TextView tvFilters;

    @BindView(R2.id.tvDeleteFilters)
    TextView tvDeleteFilters;

    @BindView(R2.id.searchView)
    SearchView searchView;

    @BindView(R2.id.tvNotFoundVideos)
    TextView tvNotFoundVideos;

    @BindView(R2.id.progressBar)
    ProgressBar progressBar;

    private ListExercisesPresenter presenter;
    private ExercisesAdapter adapter;
    private CustomTextView filterIcon;

    public ListExercisesFragment() {}

    public static ListExercisesFragment newInstance() {
        return new ListExercisesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the filter action never appears.
        setHasOptionsMenu(true);
        // Created here rather than in onViewCreated, so the same presenter and its state survive
        // view re-creation for this fragment instance.
        createPresenterIfNecessary();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any other item is ignored but still reported as handled, because true is always
        // returned.
        if (item.getItemId() == R.id.action_filter) {
            presenter.onFilterActionClicked();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.library_menu, menu);
        final MenuItem filterOption = menu.findItem(R.id.action_filter);
        // The filter item uses a custom action view. Android does not route clicks on such a view
        // to onOptionsItemSelected, so the listener below forwards them by hand.
        filterIcon = (CustomTextView) filterOption.getActionView();
        filterIcon.setOnClickListener(v -> onOptionsItemSelected(filterOption));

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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The adapter starts empty and is filled only when the presenter calls
        // refreshExercisesView.
        adapter = new ExercisesAdapter(getActivity(), new ArrayList<>());
        lvEjercicios.setAdapter(adapter);
        lvEjercicios.setOnItemClickListener((parent, view1, position, id) -> {
            // The adapter holds LibraryExercises items, so the row's item is cast to that type and
            // passed to the presenter.
            LibraryExercises libraryExercises = (LibraryExercises) parent.getAdapter().getItem(position);
            presenter.onWorkoutExerciseClicked(libraryExercises);
        });

        // Created on the main thread during view setup, so the posted searches run on the main
        // thread.
        final Handler handler = new Handler();
        searchView.setSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onAfterTextChangeEmpty() {
                presenter.onSearchTextInputCleared();
            }

            @Override
            public void onAfterTextChange(String text) {
                // Each text change schedules its own search 100 ms later and none is cancelled, so
                // typing "abc" runs three searches: "a", "ab" and "abc", in that order.
                handler.postDelayed(() -> presenter.onSearchTextInputChanged(text), 100);
            }
        });

        // A customization colour such as "#3366FF" is parsed into an int. If there is no
        // customization or it has no colour, the app's colorApp resource is used. A malformed
        // string would make parseColor throw.
        tvDeleteFilters.setTextColor((presenter.getCustomization() != null && presenter.getCustomization().getColor() != null)
                ? Color.parseColor(presenter.getCustomization().getColor())
                : ContextCompat.getColor(getContext(), R.color.colorApp));
    }

    @OnClick(R2.id.tvDeleteFilters)
    public void onDeleteFiltersClicked() {
        presenter.onDeleteFiltersClicked();
    }


    /**
     * Guarded by the null check so that a repeated call never replaces the presenter. Every
     * repository gets the hosting activity as its context.
     */
    private void createPresenterIfNecessary() {
        if (presenter == null) {
            presenter = new ListExercisesPresenterImp(
                    ThreadExecutor.getInstance(),
                    MainThreadImpl.getInstance(),
                    this,
                    new ListExercisesRepositoryImp(getActivity()),
                    new LanguageRepositoryImp(getActivity()),
                    new ThemeRepositoryImp(getActivity())
            );
        }
    }

    @Override
    public void refreshSearch() {
        // Repeats the search with whatever text the box holds now, for example after the filters
        // change.
        presenter.onSearchTextInputChanged(searchView.getText());
    }

    @Override
    public void showFiltersView(List<Tag> tags) {
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        // The tag list is cast to Serializable so that it can travel as the "filters" extra. The
        // concrete List the presenter passes must therefore be serializable.
        intent.putExtra("filters", (Serializable) tags);
        // Started from the activity, so the result with request code FILTERS arrives at the activity.
        // It reaches the presenter only through onActivityFragmentResult.
        getActivity().startActivityForResult(intent, FilterActivity.FILTERS);
    }

    @Override
    public void refreshExercisesView(List<LibraryExercises> exercisesList) {
        adapter.refresh(exercisesList);
    }

    @Override
    public void openExercise(LibraryExercises libraryExercises) {
        Actions.openExercise(this, libraryExercises);
    }

    @Override
    public void clearSearchEditTextView() {
        // Uses the search view's own clear handler, so any listener reaction to clearing runs just
        // as if the user had pressed the clear button.
        searchView.onClearButtonClicked();
    }

    @Override
    public void hideKeyboard() {
        // Hides the keyboard first against a fresh, unattached view's token and then against the
        // activity's focused view. The second call only runs when something holds focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(new View(getActivity()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        View mainView = getActivity().getCurrentFocus();
        if (mainView != null) {
            inputMethodManager.hideSoftInputFromWindow(mainView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void changeFilters(String names) {
        tvFilters.setText(names);
    }

    @Override
    public void clearFilters() {
        // Empties the text but leaves the bar visible, since visibility is handled separately by
        // hideFilters.
        tvFilters.setText("");
    }

    @Override
    public void showFilters() {
        lnFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFilters() {
        lnFilter.setVisibility(View.GONE);
    }

    @Override
    public void showNotFound() {
        tvNotFoundVideos.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotFound() {
        tvNotFoundVideos.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        // Back navigation goes to the menu screen through Actions rather than popping the back
        // stack.
        Actions.openMenu(this);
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
        presenter.onBackPressed();
        // The press is always consumed here, so the activity's default back handling never runs.
        // The presenter decides what to do.
        return true;
    }

    @Override
    public boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityFragmentResult(requestCode, resultCode, data);
        // Always reports the result as handled, whatever the request code, and leaves it to the
        // presenter to ignore codes it doesn't use.
        return true;
    }

}
