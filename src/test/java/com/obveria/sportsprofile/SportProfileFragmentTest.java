/*
 * Drives the sport profile wizard on the home dashboard through its three pages under Robolectric
 * and checks what the server's copy of the profile holds after a save. Each test signs in a fresh
 * account and opens the screen from the drawer. It moves between pages with next, which waits for
 * a view found only on the following page, and reads or seeds the account's server-side profile
 * through serverField and addProperty. The pages must be reached in order, because the third
 * page's controls exist only after both next steps.
 */
package com.obveria.sportsprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.obveria.R;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.sportsprofile.presentation.ui.fragments.SportProfileFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class SportProfileFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The signed-in account; its profile is the JSON object the server holds, so tests seed it
     * before opening the screen and read it back after a save.
     */
    private Accounts.Account account;
    private DashBoardActivity activity;

    @Before
    public void setUp() {
        Wait.server();
        // The nanoTime suffix gives each test its own email, so no profile fields carry over from
        // another test.
        account = Dashboards.signIn("sport-profile-" + System.nanoTime() + "@example.com");
    }

    private void open() {
        activity = Dashboards.start();
        Dashboards.open(activity, R.id.nav_perfil_deportivo, "sport_profile");
        Wait.until(() -> activity.findViewById(R.id.sp_next_one) != null);
    }

    private void next(int button, int nextPageView) {
        activity.findViewById(button).performClick();
        // Waiting on a view of the next page, not just on the click, keeps later lookups from
        // running against the old page.
        Wait.until(() -> activity.findViewById(nextPageView) != null);
    }

    private ViewGroup selector(int id) {
        return activity.findViewById(id);
    }

    private String serverField(String name) {
        // Returns null for an absent field, so a wait can poll until a save has written it.
        return account.profile.has(name) ? account.profile.get(name).getAsString() : null;
    }

    @Test
    public void theWizardSavesTheSportProfileToTheServer() {
        open();
        activity.findViewById(R.id.sp_gender_female).performClick();
        ((EditText) activity.findViewById(R.id.sp_birth_date)).setText("1990-05-04");
        ((EditText) activity.findViewById(R.id.sp_height)).setText("170");
        ((EditText) activity.findViewById(R.id.sp_weight)).setText("62.5");
        next(R.id.sp_next_one, R.id.sp_next_two);
        next(R.id.sp_next_two, R.id.next_btn);
        // Children are picked by position: duration child 1 is saved as "45", days children 0 and
        // 2 as "1,3", and place child 1 as "1", as the asserts below expect.
        selector(R.id.workout_duration_container).getChildAt(1).performClick();
        selector(R.id.workout_selector_days).getChildAt(0).performClick();
        selector(R.id.workout_selector_days).getChildAt(2).performClick();
        selector(R.id.workout_place_selector).getChildAt(1).performClick();

        activity.findViewById(R.id.next_btn).performClick();

        Wait.until(() -> "Perfil deportivo guardado".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("female", serverField("gender"));
        assertEquals("1990-05-04", serverField("birthDate"));
        // Height and weight are compared as floats, so either "170" or "170.0" on the server
        // passes.
        assertEquals(170f, Float.parseFloat(serverField("height")), 0f);
        assertEquals(62.5f, Float.parseFloat(serverField("weight")), 0f);
        assertEquals("45", serverField("workoutDuration"));
        assertEquals("1,3", serverField("trainingDays"));
        assertEquals("1", serverField("trainigPlace"));
        // The save also updates the profile kept on the device, read back here through the
        // repository.
        Profile stored = new ProfileRepositoryImp(context).getProfile();
        assertEquals(Integer.valueOf(45), stored.getWorkoutDuration());
        assertEquals("1,3", stored.getTrainingDays());
        assertEquals(Integer.valueOf(1), stored.getTrainingPlace());
    }

    @Test
    public void theChosenGoalPathologiesAndMaterialsAreSavedAsTheirIds() {
        open();
        next(R.id.sp_next_one, R.id.sp_next_two);
        RadioGroup goals = activity.findViewById(R.id.sp_goals);
        LinearLayout pathologies = activity.findViewById(R.id.sp_pathologies);
        // The goal options fill the group at runtime; this checks they are there before withText
        // looks for a label.
        assertTrue(goals.getChildCount() > 0);
        withText(goals, "Tonificar").performClick();
        withText(pathologies, "Asma").performClick();
        withText(pathologies, "Lumbalgia").performClick();
        next(R.id.sp_next_two, R.id.next_btn);

        activity.findViewById(R.id.materials_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView materials = dialog.getListView();
        for (int i = 0; i < materials.getAdapter().getCount(); i++) {
            String name = materials.getAdapter().getItem(i).toString();
            // Only the two named materials are ticked, so the button below reports a count of 2.
            if (name.equals("Mancuernas") || name.equals("Comba")) {
                materials.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the dialog's result reach the button label
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Elegir material (2)", ((TextView) activity.findViewById(R.id.materials_btn)).getText().toString());
        activity.findViewById(R.id.next_btn).performClick();

        // Waits until the save has written the materials field; goal and pathologies come from the
        // same save and are checked as their ids.
        Wait.until(() -> serverField("matherials") != null);
        assertEquals("12", serverField("goal"));
        assertEquals("4,5", serverField("pathologies"));
        assertEquals("2,5", serverField("matherials"));
    }

    /**
     * Returns the first child whose text equals the label exactly. RadioButton and CheckBox both
     * extend TextView, so this finds goal and pathology options alike, and a missing label fails
     * the test with that label in the message.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void thePagesStartFromTheStoredProfileAndSaveItUnchanged() {
        // Seeded before open so the pages start from these values instead of empty fields.
        account.profile.addProperty("gender", "male");
        account.profile.addProperty("height", "181.0");
        account.profile.addProperty("workoutDuration", "60");
        account.profile.addProperty("trainingDays", "2,4");
        account.profile.addProperty("trainigPlace", "2");

        open();
        assertTrue(((RadioButton) activity.findViewById(R.id.sp_gender_male)).isChecked());
        assertEquals("181.0", ((EditText) activity.findViewById(R.id.sp_height)).getText().toString());
        next(R.id.sp_next_one, R.id.sp_next_two);
        next(R.id.sp_next_two, R.id.next_btn);
        // Stored values select by position: duration "60" checks child 2, days "2,4" checks child
        // 1 but not child 2, and place "2" checks child 2.
        assertTrue(((RadioButton) selector(R.id.workout_duration_container).getChildAt(2)).isChecked());
        assertTrue(((CheckBox) selector(R.id.workout_selector_days).getChildAt(1)).isChecked());
        assertFalse(((CheckBox) selector(R.id.workout_selector_days).getChildAt(2)).isChecked());
        assertTrue(((RadioButton) selector(R.id.workout_place_selector).getChildAt(2)).isChecked());
        // Removing the field from the server copy means the wait below ends only when the save
        // writes it again, which shows the untouched page resends "60".
        account.profile.remove("workoutDuration");

        activity.findViewById(R.id.next_btn).performClick();

        Wait.until(() -> serverField("workoutDuration") != null);
        assertEquals("60", serverField("workoutDuration"));
        assertEquals("2,4", serverField("trainingDays"));
        assertEquals("male", serverField("gender"));
    }

    @Test
    public void backReturnsToThePreviousPageAndLeavesTheScreenFromTheFirst() {
        open();
        next(R.id.sp_next_one, R.id.sp_next_two);

        // From the second page, back returns to the first page and stays on the sport profile
        // screen; a second back leaves for the home dashboard.
        activity.onBackPressed();
        Wait.until(() -> activity.findViewById(R.id.sp_next_one) != null);
        assertTrue(Dashboards.screen(activity) instanceof SportProfileFragment);
        activity.onBackPressed();
        Wait.until(() -> Dashboards.screen(activity) instanceof DashBoardFragment);
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndTellsWhy() {
        open();
        next(R.id.sp_next_one, R.id.sp_next_two);
        next(R.id.sp_next_two, R.id.next_btn);
        // A token the server refuses makes the save fail.
        new Authentication(context).saveAccessToken("revoked-token");
        // Counting toasts before the click lets the wait detect the new toast even if an earlier
        // one had the same text.
        int toasts = ShadowToast.shownToastCount();

        activity.findViewById(R.id.next_btn).performClick();

        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo completar"));
        // The third page stays on screen, and the server copy has no pathologies field, so nothing
        // was saved.
        assertNotNull(activity.findViewById(R.id.next_btn));
        assertFalse(account.profile.has("pathologies"));
    }
}
