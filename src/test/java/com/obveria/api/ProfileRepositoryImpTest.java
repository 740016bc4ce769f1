/*
 * Checks how ProfileRepositoryImp derives its new-user, ten-free-day and fourteen-or-more-day
 * flags from a saved profile's createdAt, at three account ages and with createdAt absent.
 */
package com.obveria.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProfileRepositoryImpTest {

    private final ProfileRepository repository = new ProfileRepositoryImp(ApplicationProvider.getApplicationContext());

    /**
     * Writes createdAt as now minus the given days, in yyyy-MM-dd HH:mm:ss format, on a profile
     * built from JSON with id 7. For example, 0.5 days subtracts 43,200,000 ms.
     */
    private void accountCreatedDaysAgo(double days) {
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - (long) (days * 24 * 60 * 60 * 1000)));
        repository.saveProfile(new Gson().fromJson("{\"id\":7,\"createdAt\":\"" + created + "\"}", Profile.class));
    }

    @Test
    public void freeDaysNewUserAndFourteenDaysFollowTheAccountAge() {
        // At half a day old the account is new and within its ten free days. At 10.5 days neither
        // holds, and at 14.5 days it counts as fourteen or more.
        accountCreatedDaysAgo(0.5);
        assertTrue(repository.isNewUser());
        assertTrue(repository.isTenFreeDay());
        assertFalse(repository.isFourteenOrMoreDays());

        accountCreatedDaysAgo(10.5);
        assertFalse(repository.isNewUser());
        assertFalse(repository.isTenFreeDay());
        assertFalse(repository.isFourteenOrMoreDays());

        accountCreatedDaysAgo(14.5);
        assertTrue(repository.isFourteenOrMoreDays());

        // A profile without createdAt is not in its ten free days.
        repository.saveProfile(new Gson().fromJson("{\"id\":7}", Profile.class));
        assertFalse(repository.isTenFreeDay());
    }
}
