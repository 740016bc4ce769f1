/*
 * Checks that tapping a push titled "Valoración" opens RateAppActivity, and that a five-star
 * rating there opens the app's store listing and finishes the screen.
 */
package com.obveria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import com.obveria.R;
import com.obveria.dashboard.presentation.ui.activities.RateAppActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateAppActivityTest {

    @Test
    public void ratingTheAppFromItsPushOpensItsStoreListing() {
        Wait.server();
        // A nanoTime suffix gives each run a new email, so the account has no state from earlier
        // runs.
        Dashboards.signIn("rate-app-" + System.nanoTime() + "@example.com");
        Screens.start(Dashboards.push("title", "Valoración", "body", "¿Te gusta la app?"));
        Intent opened = Screens.awaitStarted();
        assertEquals(RateAppActivity.class.getName(), opened.getComponent().getClassName());
        RateAppActivity rater = (RateAppActivity) Screens.start(opened);

        RatingBar stars = rater.findViewById(R.id.rate_stars);
        // Calls the bar's listener directly with fromUser true, as a user's tap would, rather than
        // setting the rating on the bar.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);

        Intent store = shadowOf(rater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obveria", store.getDataString());
        // The rating screen finishes once it has sent the user to the store.
        assertTrue(rater.isFinishing());
    }
}
