/*
 * Walks the exercise library end to end in one test. It goes from the training menu to the library
 * list, runs a text search, and picks a tag in FilterActivity that comes back as an activity
 * result. A tap on an exercise then starts the YouTube player for it. The list counts it waits for
 * (6 in all, 1 after the search, 2 after the tag) are the sizes the test expects for this user's
 * library.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.api.LibraryExercises;
import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.activities.FilterActivity;
import com.obveria.workouts.presentation.ui.activities.YoutubeExerciseActivity;
import com.obveria.workouts.presentation.ui.fragments.ListExercisesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void theLibraryListsSearchesFiltersByTagAndPlaysAYoutubeExercise() {
        Training.user("library@example.com", 30, Training.GOAL_TONE, Training.CLOSED_CLUB);
        AppCompatActivity activity = Training.menu();
        activity.findViewById(R.id.libraryBtn).performClick();
        Training.waitFor(activity, ListExercisesFragment.class);
        ListView list = activity.findViewById(R.id.lv_listado_ejercicios);
        // The list fills on later main-looper turns, so its count is waited for rather than
        // asserted.
        Wait.until(() -> list.getAdapter().getCount() == 6);

        EditText search = activity.findViewById(com.obveria.share.R.id.etSearchInput);
        // The leading space and mixed case are there on purpose: the test expects the search to
        // ignore both and match exactly one exercise.
        search.setText(" ELEVACIÓN de");
        Wait.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Elevación de piernas", name(list, 0));
        // Clearing the search brings back all six before the filter is applied, so the filter's
        // count is not narrowed by leftover search text.
        search.setText("");
        Wait.until(() -> list.getAdapter().getCount() == 6);

        activity.findViewById(R.id.action_filter).performClick();
        // The filter screen is requested for a result but not started by Robolectric, so the test
        // takes the request and builds FilterActivity from its intent.
        ShadowActivity.IntentForResult filtersRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.FILTERS, filtersRequest.requestCode);
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filtersRequest.intent).setup().get();
        RecyclerView tags = filters.findViewById(R.id.rvFilters);
        // findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
        // row, so the test waits before clicking the tag at position 3.
        Wait.until(() -> tags.findViewHolderForAdapterPosition(3) != null);
        tags.findViewHolderForAdapterPosition(3).itemView.performClick();
        Wait.until(() -> filters.findViewById(R.id.action_save) != null);
        filters.findViewById(R.id.action_save).performClick();
        assertTrue(filters.isFinishing());
        assertEquals(FilterActivity.FILTER_ACTION, shadowOf(filters).getResultCode());

        // The filter result is delivered to the library by hand. The chosen tag's label then
        // appears in tvFilters, and the list reloads down to two exercises.
        shadowOf(activity).receiveResult(filtersRequest.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        assertEquals("Core", ((TextView) activity.findViewById(R.id.tvFilters)).getText().toString());
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Plancha", name(list, 0));

        // A new row view is built from the adapter for position 0 and passed with id 0, which is
        // what the list's item-click listener receives.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubeExerciseActivity.class.getName(), play.getComponent().getClassName());
        // The extra the player is started with must equal the string the test expects for the
        // first filtered exercise.
        assertEquals("pLa0Ab2Cd3E", play.getStringExtra("ejercicio"));
        YoutubeExerciseActivity player = Robolectric.buildActivity(YoutubeExerciseActivity.class, play).setup().get();
        assertTrue(Training.shown(player.findViewById(R.id.youtubePlayerView)));
    }

    /**
     * This casts the adapter's item, so it throws ClassCastException if the list holds any other
     * type.
     */
    private static String name(ListView list, int position) {
        return ((LibraryExercises) list.getAdapter().getItem(position)).getName();
    }
}
