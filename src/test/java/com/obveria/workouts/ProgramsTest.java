/*
 * Takes a user who gave the PLAN612 club code from the training menu into the ketogenic program.
 * It goes through the programs screen, one program's level and one session's player, and checks
 * texts and visibility at each step. Each screen change is awaited with Training.waitFor before
 * that screen's views are read.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.fragments.ProgramsExercisesFragment;
import com.obveria.workouts.presentation.ui.fragments.ProgramsLevelFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {

    @Test
    public void club612OpensItsProgramsALevelAndASession() {
        // A 30-day-old account with the tone goal; because a club code is given, user() also sends
        // it to the API as a customization.
        Training.user("programs@example.com", 30, Training.GOAL_TONE, Training.CLUB_612);
        AppCompatActivity activity = Training.menu();
        Training.top(activity);
        assertTrue(Training.shown(activity.findViewById(R.id.myWorkoutsBtn)));

        activity.findViewById(R.id.myWorkoutsBtn).performClick();
        Training.waitFor(activity, ProgramsExercisesFragment.class);
        assertTrue(text(activity, R.id.tvStepKetogenic).startsWith("Programa cetogénico"));
        assertEquals("Paso 2", text(activity, R.id.btnStepKetogenicTwo));
        // On this account's programs screen, the third step is hidden on the ketogenic track and
        // shown on the non-ketogenic one.
        assertFalse(Training.shown(activity.findViewById(R.id.btnStepKetogenicThree)));
        assertTrue(Training.shown(activity.findViewById(R.id.btnStepNoKetogenicThree)));

        activity.findViewById(R.id.btnStepKetogenicOne).performClick();
        Training.waitFor(activity, ProgramsLevelFragment.class);
        assertEquals("Cetogénico", text(activity, R.id.tvProgram));
        assertEquals("2 semanas", text(activity, R.id.tvDuration));
        RecyclerView sessions = activity.findViewById(R.id.rvWorkouts);
        // The sessions list fills after the screen appears, so its rows are awaited; exactly two
        // are expected, and the second is read and then opened.
        Wait.until(() -> sessions.getChildCount() == 2);
        assertEquals("Semana 1 · Sesión B", ((TextView) sessions.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        sessions.getChildAt(1).performClick();
        Training.waitFor(activity, VirtualPtTrainGuiAFragment.class);
        assertEquals("3 ejercicios", text(activity, R.id.tvNumeroEjercicios));
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not found on screen.
     */
    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
