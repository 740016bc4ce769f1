/*
 * Checks the personalized-training option of the training menu in two cases. With a plan, the plan
 * screen lists seven day groups with today's expanded and marked, and clicking today's first child
 * opens a session fragment. With the account profile's personalizedPlan flag set to false, a
 * dialog shows the no-plan message and the menu stays on top without a visible progress bar.
 * message and text read dialog and view text for the assertions.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.testing.Wait;
import com.obveria.workouts.presentation.ui.fragments.PersonalizedTrainingFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class PersonalizedTrainingTest {

    @Test
    public void thePlanShowsItsWeekWithTodayOpenAndOpensASession() {
        Training.user("personalized@example.com", 2, Training.GOAL_TONE, Training.CLOSED_CLUB);
        AppCompatActivity activity = Training.menu();
        Training.top(activity);
        activity.findViewById(R.id.personalizedOption).performClick();

        Training.waitFor(activity, PersonalizedTrainingFragment.class);
        assertEquals("Plan de fuerza", text(activity, R.id.tvPrograma));
        assertEquals("8 semanas", text(activity, R.id.tvDuracion));
        ExpandableListView week = activity.findViewById(R.id.lvProgramas);
        // There are seven groups, one per weekday.
        assertEquals(7, week.getExpandableListAdapter().getGroupCount());
        // Calendar gives Sunday as 1 through Saturday as 7. Adding 5 and taking the remainder
        // modulo 7 maps Monday (2) to 0 and Sunday (1) to 6. For example, Wednesday (4) gives 9 %
        // 7 = 2, the third group.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertTrue(week.isGroupExpanded(today));
        // Passing a null convertView makes the adapter build a new row. The cast expects that row
        // to be a TextView.
        TextView todayRow = (TextView) week.getExpandableListAdapter().getGroupView(today, true, null, week);
        assertTrue(todayRow.getText().toString().endsWith("(hoy)"));

        // Clicking the first child view of today's group should replace the plan with the session
        // fragment under the tag checked below.
        week.getExpandableListAdapter().getChildView(today, 0, true, null, week).performClick();
        VirtualPtTrainGuiAFragment session = Training.waitFor(activity, VirtualPtTrainGuiAFragment.class);
        assertEquals("virtual_pt_train", session.getTag());
    }

    @Test
    public void withoutAnAssignedPlanTheMenuSaysSoAndStays() {
        Accounts.Account account = Training.user("personalized-none@example.com", 2, Training.GOAL_TONE, Training.CLOSED_CLUB);
        // The account's profile is changed in place before the menu option is used, so the plan
        // check that follows sees the flag as false.
        account.profile.addProperty("personalizedPlan", false);
        AppCompatActivity activity = Training.push("Personalizado");

        // message returns an empty string while there is no dialog or the dialog has no message
        // view, so the wait keeps polling instead of failing on null.
        Wait.until(() -> message(ShadowDialog.getLatestDialog()).equals(activity.getString(R.string.check_no_available_personalized_message)));
        assertTrue(Training.top(activity) instanceof TrainingMenuFragment);
        // The menu must end in a settled state, with its loading indicator hidden after the
        // refusal.
        assertFalse(Training.shown(activity.findViewById(R.id.progressBar)));
    }

    private static String message(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(com.obveria.share.R.id.tvCustomDialogMessage);
        return message == null ? "" : message.getText().toString();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
