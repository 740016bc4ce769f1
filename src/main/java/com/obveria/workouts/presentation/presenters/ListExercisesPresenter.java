package com.obveria.workouts.presentation.presenters;

import android.content.Intent;

import com.obveria.api.Custom;
import com.obveria.api.LibraryExercises;
import com.obveria.api.Tag;
import com.obveria.share.presentation.presenters.base.BasePresenter;
import com.obveria.share.presentation.ui.BaseView;

import java.util.List;

/**
 * Presenter for the exercises library list. It covers the search query, the tag filters and
 * opening a single exercise.
 */
public interface ListExercisesPresenter extends BasePresenter {

    /**
     * It filter the exercises list, when the search input changes.
     *
     * @param query The query to filter the exercises.
     */
    void onSearchTextInputChanged(String query);

   /**
     * It clean the search query input.
     */
    void onSearchTextInputCleared();

    /**
     * It refresh the exercises list when a new activity result.
     *
     * @param requestCode The request code.
     * @param resultCode  The result code.
     * @param data        Extra data.
     */
    void onActivityFragmentResult(int requestCode, int resultCode, Intent data);

    /**
     * It delete the selecteds filters, and refresh the exercises list.
     */
    void onDeleteFiltersClicked();

    /**
     * It go to the filters activity, and it pass the current selected filters by string format.
     */
    void onFilterActionClicked();

    /**
     * It go to the workout detail activity, to show a library exercise.
     *
     * @param libraryExercise The exercise to show.
     */
    void onWorkoutExerciseClicked(LibraryExercises libraryExercise);

    /**
     * Listener to callback when the back menu has been pressed.
     */
    void onBackPressed();

    /**
     * It get the exercises customization.
     *
     * @return The exercises customization.
     */
    Custom getCustomization();

    /**
     * View driven by the library presenter. showFilters and hideFilters toggle the filters layout,
     * while showFiltersView fills it with tags and changeFilters shows the selected filters as
     * text. showNotFound and hideNotFound toggle the empty message.
     */
    interface View extends BaseView {

        /**
         * It dismiss the search query input and it does not clear the last query text.
         */
        void refreshSearch();

        /**
         * It return to the previous activity.
         */
        void goBack();

        /**
         * It go to the exercise activity, to show an exercise.
         *
         * @param exercise     The exercise to show.
         */
        void openExercise(LibraryExercises exercise);

        /**
         * It display the actual filters layout.
         */
        void showFilters();

        /**
         * It hide the actual filters layout.
         */
        void hideFilters();

        /**
         * It clear the all actual filters.
         */
        void clearFilters();

        /**
         * It display the given list of filters.
         */
        void showFiltersView(List<Tag> mTagList);

        /**
         * It display the 'Not found exercises' message.
         */
        void showNotFound();

        /**
         * It hide the 'Not found exercises' message.
         */
        void hideNotFound();

        /**
         * It display the selected filters on the view.
         *
         * @param filters The selected filters to display.
         */
        void changeFilters(String filters);

        /**
         * It display the exercises library list.
         *
         * @param exercise The exercises to display.
         */
        void refreshExercisesView(List<LibraryExercises> exercise);

        /**
         * It clear the user search query input.
         */
        void clearSearchEditTextView();

        /**
         * It hide the keyboard.
         */
        void hideKeyboard();
    }
}
