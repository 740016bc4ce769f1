/*
 * Drives Virtual PT from setup to rating: it builds a session from the setup choices, swaps an
 * exercise in the player and in the list, plays the final circuit, rates the session and shares
 * the result card. Two more cases open the smart training from a push titled Inteligente. With a
 * sport goal, the push leads to the sport plan, whose first workout is played and then shown as
 * done. With certain pathologies, it leads to a warning dialog and the menu stays on top. The
 * player and the list screens each have a RecyclerView with the id rvEjercicio, so it is looked up
 * again after every switch.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.customs.CycleDialog;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;
import com.obveria.workouts.presentation.ui.fragments.SportWorkoutsFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtValorationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Accounts;
import standin.WorkoutsRoutes;

@RunWith(RobolectricTestRunner.class)
public class VirtualPtTest {

    @Test
    public void virtualPtBuildsASessionWhosePlayerSwitchesAnExerciseOpensTheListACircuitAndTheRating() {
        Training.user("virtual-pt@example.com", 2, Training.GOAL_TONE, Training.CLOSED_CLUB);
        AppCompatActivity activity = Training.menu();
        Training.top(activity);
        activity.findViewById(R.id.virtualPTBtn).performClick();
        Training.waitFor(activity, VirtualPtFragment.class);
        ((ViewGroup) activity.findViewById(R.id.feelSelector)).getChildAt(3).performClick();
        activity.findViewById(R.id.rbGym).performClick();
        // The 45-minute choice later appears as "45 min" in the player and as 45 minutes in the
        // rating dialog.
        activity.findViewById(R.id.rbTime45).performClick();
        activity.findViewById(R.id.raceBtn).performClick();
        activity.findViewById(R.id.btnStart).performClick();

        Training.waitFor(activity, VirtualPtTrainGuiAFragment.class);
        assertEquals("6 ejercicios", text(activity.findViewById(R.id.tvNumeroEjercicios)));
        assertEquals("45 min", text(activity.findViewById(R.id.tvTiempo)));
        RecyclerView carousel = activity.findViewById(R.id.rvEjercicio);
        // The carousel binds its rows after layout, so position 0 is awaited before it is read or
        // tapped.
        Wait.until(() -> carousel.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Flexiones", name(carousel, 0));
        // btn_alternativo swaps that row's exercise for an alternative; the new name is awaited
        // because the change lands after the click.
        carousel.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_alternativo).performClick();
        Wait.until(() -> "Flexiones con rodillas".equals(name(carousel, 0)));

        activity.findViewById(R.id.btn_guia).performClick();
        // btn_guia switches between the player and the list.
        Training.waitFor(activity, VirtualPtTrainFragment.class);
        // A fresh lookup is needed because the earlier reference belongs to the player's view, not
        // the list's.
        RecyclerView list = activity.findViewById(R.id.rvEjercicio);
        // Position 5 is awaited so that all six rows are bound before positions 0 and 4 are read.
        Wait.until(() -> list.findViewHolderForAdapterPosition(5) != null);
        assertEquals("Flexiones con rodillas", name(list, 0));
        assertEquals("Carrera continua", name(list, 4));

        // swapped again in the list, the exercise is the one the player shows once it is back
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_alternativo).performClick();
        // A second swap of the same row moves on to another alternative.
        Wait.until(() -> "Press de banca".equals(name(list, 0)));
        activity.findViewById(R.id.btn_guia).performClick();
        Training.waitFor(activity, VirtualPtTrainGuiAFragment.class);
        RecyclerView player = activity.findViewById(R.id.rvEjercicio);
        // The player is rebuilt, so its RecyclerView is looked up again before the list's swap is
        // checked there.
        Wait.until(() -> "Press de banca".equals(name(player, 0)));
        activity.findViewById(R.id.btn_guia).performClick();
        Training.waitFor(activity, VirtualPtTrainFragment.class);
        RecyclerView listAgain = activity.findViewById(R.id.rvEjercicio);
        Wait.until(() -> listAgain.findViewHolderForAdapterPosition(5) != null);

        // The sixth row's circuit button opens the circuit screen.
        listAgain.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btnCircuito).performClick();
        Training.waitFor(activity, CircuitExerciseFragment.class);
        ViewPager pages = activity.findViewById(R.id.pager);
        // Four pages; "1/2 series" on the first page means the first of two rounds.
        assertEquals(4, pages.getAdapter().getCount());
        Wait.until(() -> "1/2 series".equals(text(pageView(pages, R.id.tvCircuitTitle))));
        assertEquals("Plancha", text(pageView(pages, R.id.tvExerciseTitle)));
        // Jumping to the last page (index 3) ends round one, so it reads "2 serie", and Continue
        // returns to page 0 for the second round.
        pages.setCurrentItem(3);
        Wait.until(() -> "2 serie".equals(text(pageView(pages, R.id.tvCompleted))));
        pageView(pages, R.id.btnContinue).performClick();
        Wait.until(() -> pages.getCurrentItem() == 0);
        // After the second pass, the last page reports the final circuit as done and hides Finish;
        // Continue then goes back to the list.
        pages.setCurrentItem(3);
        Wait.until(() -> "Circuito final completado".equals(text(pageView(pages, R.id.tvCompleted))));
        assertFalse(Training.shown(pageView(pages, R.id.btnFinish)));
        pageView(pages, R.id.btnContinue).performClick();
        Training.waitFor(activity, VirtualPtTrainFragment.class);

        // The rating screen greets the user by the profile name "laura" that Training.user set,
        // expected here as "Laura".
        activity.findViewById(R.id.btn_finalizar).performClick();
        Training.waitFor(activity, VirtualPtValorationFragment.class);
        assertEquals("¡Buen trabajo, Laura!", text(activity.findViewById(R.id.tvGreeting)));
        activity.findViewById(R.id.btnFinish).performClick();
        // btnFinish posts the rating and shows a dialog holding tvRatings. The test awaits that
        // dialog and then reads the last body recorded in WorkoutsRoutes.sessionRatings.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvRatings) != null);
        JsonObject posted = WorkoutsRoutes.sessionRatings.get(WorkoutsRoutes.sessionRatings.size() - 1);
        assertEquals("virtual-pt@example.com", posted.get("account").getAsString());
        assertEquals(1, posted.get("like").getAsInt());
        assertEquals(2, posted.get("energia").getAsInt());
        assertEquals(0, posted.get("personalizado").getAsInt());
        Dialog ratings = ShadowDialog.getLatestDialog();
        // 225 kcal over 45 minutes works out to 5 kcal a minute.
        assertEquals("Has entrenado 45 minutos y quemado 225 kcal.", text(ratings.findViewById(R.id.tvRatings)));

        // Share starts a chooser whose wrapped ACTION_SEND intent carries the card as a content
        // Uri. The file named by the Uri's last segment must exist, non-empty, in the external
        // cache dir.
        ratings.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", card.getScheme());
        assertTrue(new File(activity.getExternalCacheDir(), card.getLastPathSegment()).length() > 0);
        // Closing the dialog returns to the Virtual PT setup screen.
        ratings.findViewById(R.id.btnClose).performClick();
        Training.waitFor(activity, VirtualPtFragment.class);
    }

    @Test
    public void aSportObjectiveOpensTheSportPlanWhoseWorkoutIsCheckedAndPlayed() {
        Training.user("virtual-pt-sport@example.com", 2, Training.GOAL_RUN, Training.CLOSED_CLUB);
        // With the run goal, the Inteligente push leads to the sport plan instead of the Virtual
        // PT setup.
        AppCompatActivity activity = Training.push("Inteligente");

        Training.waitFor(activity, SportWorkoutsFragment.class);
        TextView cycle = activity.findViewById(R.id.tvCycle);
        // The cycle name loads after the screen appears; tapping it must open a CycleDialog, which
        // is dismissed before the list is used.
        Wait.until(() -> "Potencia oxidativa".equals(text(cycle)));
        cycle.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CycleDialog);
        ShadowDialog.getLatestDialog().dismiss();

        ListView workouts = activity.findViewById(R.id.lvWorkouts);
        // performItemClick needs a row view, so one is made from the adapter instead of relying on
        // laid-out children.
        workouts.performItemClick(workouts.getAdapter().getView(0, null, workouts), 0, 0);
        Training.waitFor(activity, VirtualPtTrainGuiAFragment.class);
        assertEquals("3 ejercicios", text(activity.findViewById(R.id.tvNumeroEjercicios)));

        // Popping back rebuilds the plan screen, so each poll looks up the list again and waits
        // until its first workout ends with a check mark.
        activity.getSupportFragmentManager().popBackStack();
        Training.waitFor(activity, SportWorkoutsFragment.class);
        Wait.until(() -> {
            ListView reloaded = activity.findViewById(R.id.lvWorkouts);
            return reloaded.getAdapter() != null && ((String) reloaded.getAdapter().getItem(0)).endsWith("✓");
        });
    }

    @Test
    public void complicatedPathologiesGetAWarningInsteadOfAVirtualPt() {
        Accounts.Account account = Training.user("virtual-pt-pathology@example.com", 2, Training.GOAL_TONE, Training.CLOSED_CLUB);
        // The pathologies are set after user() and before the app opens, so the app sees "3,2"
        // when it loads the profile.
        account.profile.addProperty("pathologies", "3,2");
        AppCompatActivity activity = Training.push("Inteligente");

        // A warning dialog takes the place of the Virtual PT, and the menu stays on top.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.obveria.share.R.id.tvCustomDialogMessage);
        assertEquals(activity.getString(R.string.warning_pathologies), text(message));
        assertTrue(Training.top(activity) instanceof TrainingMenuFragment);
    }

    /** A view of the circuit page on screen. */
    private static View pageView(ViewPager pages, int id) {
        // For a fragment pager adapter, instantiateItem returns the fragment already held at that
        // position, so this reads the page on screen.
        Fragment page = (Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
        // requireView throws if the page has no view yet.
        return page.requireView().findViewById(id);
    }

    /**
     * Returns null while the row is unbound, so callers poll it with Wait.until and compare with
     * the literal first to avoid a NullPointerException.
     */
    private static String name(RecyclerView exercises, int position) {
        RecyclerView.ViewHolder holder = exercises.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView.findViewById(R.id.tvNombre));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
