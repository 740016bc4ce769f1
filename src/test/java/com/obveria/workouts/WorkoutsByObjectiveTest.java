/*
 * Covers two ways into workouts by objective. The menu's workouts card starts the expansion-file
 * check for a result; the downloader, built by hand here, ends with a licence-failure toast and
 * RESULT_CANCELED, and after that result is fed back the menu stays on top. A push titled Workout
 * opens the workouts list, a level, a workout's exercises and one exercise preview. Starting the
 * workout launches the runner, which is driven by the main looper's clock and its Next button and
 * ends in a rating activity. The rating posts, and its OK result makes the runner finish with
 * workout_finished set.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.obveria.api.Workout;
import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.activities.ExpansionFileDownloaderActivity;
import com.obveria.workouts.presentation.ui.activities.WorkoutEndRunActivity;
import com.obveria.workouts.presentation.ui.activities.WorkoutGroupExercisesActivity;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutExercisePreviewFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutListExercisesFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutListLevelFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.WorkoutsRoutes;

@RunWith(RobolectricTestRunner.class)
public class WorkoutsByObjectiveTest {

    @Test
    public void theWorkoutsCardEndsInTheLicenceRefusalAndOpensNothing() {
        Training.user("workouts-licence@example.com", 2, Training.GOAL_TONE, Training.OPEN_CLUB);
        AppCompatActivity activity = Training.menu();
        activity.findViewById(R.id.workoutsBtn).performClick();

        // Robolectric records the launch without running it, so the request is read from the
        // shadow and the downloader is built from its intent.
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Actions.EXPANSION, check.requestCode);
        assertEquals("workouts", check.intent.getStringExtra("activity"));
        // Clearing the queue means the later null check sees only what the downloader started.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        ExpansionFileDownloaderActivity downloader = Robolectric.buildActivity(ExpansionFileDownloaderActivity.class, check.intent).setup().get();
        // The downloader decides asynchronously, so the test waits until it is finishing.
        Wait.until(downloader::isFinishing);

        assertTrue(ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.expansion_state_failed_unlicensed)));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(downloader).getResultCode());
        assertNull(shadowOf(downloader).getNextStartedActivity());
        // The result is handed to the menu's activity by hand, as Robolectric does not route it
        // back.
        shadowOf(activity).receiveResult(check.intent, shadowOf(downloader).getResultCode(), shadowOf(downloader).getResultIntent());
        assertTrue(Training.top(activity) instanceof TrainingMenuFragment);
    }

    @Test
    public void theWorkoutMenuKeyOpensTheLevelsAWorkoutAndItsExercisesAndTheRunEndsInARatingThatPostsAndReturns() {
        Training.user("workouts-key@example.com", 30, Training.GOAL_TONE, Training.CLOSED_CLUB);
        AppCompatActivity activity = Training.push("Workout");

        Training.waitFor(activity, WorkoutsFragment.class);
        // click() taps a row of lvItems, the list id shared by the workouts, level and exercise
        // screens.
        click(activity, 0);
        Training.waitFor(activity, WorkoutListLevelFragment.class);
        assertEquals("Principiante", text(activity, R.id.tvTitle));
        click(activity, 0);
        Training.waitFor(activity, WorkoutListExercisesFragment.class);
        // The workout has four exercises; row 1, the squat, opens its preview.
        assertEquals(4, ((ListView) activity.findViewById(R.id.lvItems)).getCount());
        click(activity, 1);
        Training.waitFor(activity, WorkoutExercisePreviewFragment.class);
        assertEquals("Sentadilla", text(activity, R.id.tvName));
        activity.onBackPressed();
        Training.waitFor(activity, WorkoutListExercisesFragment.class);

        activity.findViewById(R.id.btnStart).performClick();
        // The runner is started with the Workout under "work", id 101, while the menu side returns
        // to the levels.
        Intent run = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkoutGroupExercisesActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(101, ((Workout) run.getSerializableExtra("work")).getId());
        Training.waitFor(activity, WorkoutListLevelFragment.class);

        WorkoutGroupExercisesActivity group = Robolectric.buildActivity(WorkoutGroupExercisesActivity.class, run).setup().get();
        assertEquals("Jumping jacks", text(group, R.id.tvName));
        assertEquals("30", text(group, R.id.tvTimer));
        // The first exercise's 30-second timer runs out after 31 idle seconds on the main looper,
        // which moves the runner to the second exercise.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Sentadilla", text(group, R.id.tvName));
        // From the second exercise (index 1), three Next taps pass indices 2 and 3 and then the
        // end, where the runner starts the rating for a result.
        group.findViewById(R.id.btnNext).performClick();
        group.findViewById(R.id.btnNext).performClick();
        group.findViewById(R.id.btnNext).performClick();
        ShadowActivity.IntentForResult end = shadowOf(group).getNextStartedActivityForResult();
        assertEquals(WorkoutEndRunActivity.class.getName(), end.intent.getComponent().getClassName());

        WorkoutEndRunActivity rating = Robolectric.buildActivity(WorkoutEndRunActivity.class, end.intent).setup().get();
        // For workout 101 the rating shows 40 kcal and posts 40 kcal over 10 minutes.
        assertEquals("40 kcal", text(rating, R.id.kcal));
        rating.findViewById(R.id.continueButton).performClick();
        // Continue posts the rating and finishes the activity; the finish is awaited before the
        // recorded body is read.
        Wait.until(rating::isFinishing);
        JsonObject posted = WorkoutsRoutes.workoutRatings.get(WorkoutsRoutes.workoutRatings.size() - 1);
        assertEquals("workouts-key@example.com", posted.get("account").getAsString());
        assertEquals(101, posted.get("workout").getAsInt());
        assertEquals(1, posted.get("like").getAsInt());
        assertEquals(2, posted.get("energy").getAsInt());
        assertEquals(40, posted.get("cal").getAsInt());
        assertEquals(10, posted.get("minutes").getAsInt());

        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        // Handing back the OK result makes the runner finish with workout_finished true.
        shadowOf(group).receiveResult(end.intent, shadowOf(rating).getResultCode(), shadowOf(rating).getResultIntent());
        assertTrue(group.isFinishing());
        assertTrue(shadowOf(group).getResultIntent().getBooleanExtra("workout_finished", false));
    }

    /**
     * Builds the row view from the adapter and passes the row as both position and id.
     */
    private static void click(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.lvItems);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
