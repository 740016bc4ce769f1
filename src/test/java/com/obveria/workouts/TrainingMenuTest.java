/*
 * Checks how the training menu gates its two premium cards, Virtual PT and Personalized. A
 * 30-day-old account with no club sees them locked, and tapping one shows an offering dialog. A
 * 2-day-old account, or one with an open club code, sees them unlocked and reaches the Virtual PT
 * screen. A third case follows the welcome prompt's connect button to the wearables screen. Each
 * case signs in with Training.user and opens the menu from the drawer.
 */
package com.obveria.workouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.billing.Offering2Dialog;
import com.obveria.billing.OfferingDialog;
import com.obveria.testing.Wait;
import com.obveria.wearables.presentation.ui.fragments.WearablesFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainingMenuTest {

    @Test
    public void pastItsFreeDaysAnUnpaidUserFindsThePremiumCardsLockedAndIsOfferedPremium() {
        Training.user("menu-locked@example.com", 30, Training.GOAL_TONE, Training.CLOSED_CLUB);
        AppCompatActivity activity = Training.menu();

        // The lock buttons are awaited because the menu fills its cards after it opens.
        Wait.until(() -> Training.shown(activity.findViewById(R.id.btnDiscoverVirtualPt)));
        assertTrue(Training.shown(activity.findViewById(R.id.btnDiscoverPersonalized)));
        assertFalse(Training.shown(activity.findViewById(R.id.tvVirtualPtBody)));

        // The locked card must show a paywall and leave the menu on top instead of navigating.
        activity.findViewById(R.id.virtualPTBtn).performClick();
        Wait.until(() -> isPaywall(ShadowDialog.getLatestDialog()));
        assertTrue(Training.top(activity) instanceof TrainingMenuFragment);
    }

    @Test
    public void tenFreeDaysOrAnOpenClubUnlockVirtualPtAndPersonalized() {
        for (String club : new String[]{Training.CLOSED_CLUB, Training.OPEN_CLUB}) {
            // Comparing references works here because CLOSED_CLUB is null. The clubless pass uses
            // a 2-day-old account and the open-club pass a 30-day-old one, so each pass unlocks
            // the cards for a different reason.
            int daysOld = club == Training.CLOSED_CLUB ? 2 : 30;
            // Putting daysOld in the email gives the two passes distinct accounts.
            Training.user("menu-open-" + daysOld + "@example.com", daysOld, Training.GOAL_TONE, club);
            AppCompatActivity activity = Training.menu();
            Training.top(activity);

            assertTrue(Training.shown(activity.findViewById(R.id.tvVirtualPtBody)));
            assertTrue(Training.shown(activity.findViewById(R.id.tvPersonalizedBody)));
            assertFalse(Training.shown(activity.findViewById(R.id.btnDiscoverVirtualPt)));
            activity.findViewById(R.id.virtualPTBtn).performClick();
            Training.waitFor(activity, VirtualPtFragment.class);
        }
    }

    @Test
    public void withoutWearablesTheWelcomePromptOpensTheWearablesScreen() {
        Training.user("menu-wearables@example.com", 2, Training.GOAL_TONE, Training.OPEN_CLUB);
        AppCompatActivity activity = Training.menu();
        Training.top(activity);

        // The latest dialog is taken to be the welcome prompt; top() has already let pending work
        // run.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(com.obveria.share.R.id.btnConnect).performClick();
        Training.waitFor(activity, WearablesFragment.class);
        assertEquals("wearables", Training.top(activity).getTag());
    }

    /**
     * Either offering dialog class counts, but only while it is showing.
     */
    private static boolean isPaywall(Dialog dialog) {
        return (dialog instanceof OfferingDialog || dialog instanceof Offering2Dialog) && dialog.isShowing();
    }
}
