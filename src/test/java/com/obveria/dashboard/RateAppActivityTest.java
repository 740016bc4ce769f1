package com.obveria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.R;
import com.obveria.dashboard.presentation.ui.activities.RateAppActivity;
import com.obveria.workouts.Actions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateAppActivityTest {

    @Test
    public void ratingTheAppOpensItsStoreListing() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Actions.openAppRater(from);
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(RateAppActivity.class.getName(), opened.getComponent().getClassName());
        RateAppActivity rater = Robolectric.buildActivity(RateAppActivity.class, opened).setup().get();

        RatingBar stars = rater.findViewById(R.id.rate_stars);
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);

        Intent store = shadowOf(rater).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obveria", store.getDataString());
        assertTrue(rater.isFinishing());
    }
}
