/*
 * Sends an explicit broadcast to LocalNotificationsPublisher with a booking's id, activity name
 * and start time. The test then checks the class reminder it posts: its id, its text, its badge
 * icon type and its tap target.
 */
package com.obveria.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.obveria.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsPublisherTest {

    @Test
    public void bookingBroadcastPostsTheClassReminder() {
        Context context = ApplicationProvider.getApplicationContext();
        // Explicit intent, so only LocalNotificationsPublisher receives the booking extras.
        context.sendBroadcast(new Intent(context, LocalNotificationsPublisher.class)
                .putExtra("booking_id", 7)
                .putExtra("activity_name", "Yoga")
                .putExtra("activity_start", "18:30:00"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is expected to equal booking_id, 7 here, which is how the reminder
        // is found.
        Wait.until(() -> shadowOf(manager).getNotification(7) != null);

        Notification notification = shadowOf(manager).getNotification(7);
        // The start time "18:30:00" is shown without seconds, as "18:30", inside the reminder
        // sentence.
        assertEquals("Tienes Yoga a las 18:30", shadowOf(notification).getContentText().toString());
        assertEquals(Notification.BADGE_ICON_SMALL, notification.getBadgeIconType());
        // Tapping the reminder opens the splash screen, the app's normal entry point.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
