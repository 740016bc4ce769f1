/*
 * Tests the coach rating reminder. Sending a chat message to the coach schedules an alarm about
 * fifteen minutes ahead. Firing it posts a notification whose tap intent opens the rating screen,
 * and submitting stars stores the rating both on the server and locally. setUp signs in a fresh
 * user, opens the chat with the coach and waits until trainer 101 is cached locally. The tests
 * share the alarm manager through its shadow to inspect and fire alarms.
 */
package com.obveria.mycoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.ui.activities.MyCoachValorationActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class CoachRatingTest {

    private static final int COMPOSE = com.cometchat.pro.uikit.R.id.cometchat_et_compose;
    private static final int SEND = com.cometchat.pro.uikit.R.id.cometchat_iv_send;

    private final Context context = ApplicationProvider.getApplicationContext();
    private Accounts.Account account;
    private AlarmManager alarms;
    private DashBoardActivity chat;

    @Before
    public void setUp() {
        Wait.server();
        // The nanoTime suffix gives each test its own account, so ratings and reminders do not
        // carry over between tests.
        account = Dashboards.signIn("coach-rating-" + System.nanoTime() + "@example.com");
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        chat = Dashboards.start();
        // the coach menu on the way keeps the club's trainers, whom the rating shows
        MyCoachMenuTest.openChat(chat, "Laura Martin");
        // The rating screen shows the trainer, so trainer 101 must be in the local repository
        // before any test proceeds.
        Wait.until(() -> new MyCoachRepositoryImp(context).getTrainerById(101) != null);
    }

    private void sendToLaura(String text) {
        ((EditText) chat.findViewById(COMPOSE)).setText(text);
        chat.findViewById(SEND).performClick();
    }

    private MyCoachValorationActivity openRatingFromTheReminder() {
        // Peeking leaves the alarm scheduled. Firing it runs its pending operation, which must
        // post exactly one notification.
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(reminder);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's saved content intent builds the rating activity directly, as a tap on
        // the notification would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MyCoachValorationActivity.class, tap).setup().get();
    }

    @Test
    public void aMessageToTheCoachSchedulesTheReminderThatOpensItsRating() {
        sendToLaura("Gracias por la rutina");
        Wait.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // The remaining time must fall in (14, 15] minutes. For example, an alarm set for now plus
        // 15 minutes and read 2 s later leaves 14 min 58 s, which is inside the range.
        long in = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(in > 14 * 60_000 && in <= 15 * 60_000);

        MyCoachValorationActivity rating = openRatingFromTheReminder();
        assertEquals("Laura Martin", ((TextView) rating.findViewById(R.id.tvTrainer)).getText().toString());
        ((SimpleRatingBar) rating.findViewById(R.id.rbTrainer)).setRating(4);
        rating.findViewById(R.id.btnValorate).performClick();
        Wait.until(rating::isFinishing);
        assertEquals(Integer.valueOf(4), CoachRoutes.ratings.get(101L).get(account.id));
        assertEquals(4, new MyCoachRepositoryImp(context).getRantingTrainer(101));
    }

    @Test
    public void anotherMessageWithinTheWeekSchedulesNoNewReminder() {
        sendToLaura("Primera pregunta");
        Wait.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // Cancelling the first reminder empties the alarm list, so any reminder scheduled by the
        // second message would show up.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);

        sendToLaura("Segunda pregunta");
        // Two rows in the message list confirm the second message went through before checking
        // that no alarm was added.
        Wait.until(() -> ((android.view.ViewGroup) chat.findViewById(R.id.rv_message_list)).getChildCount() == 2);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aRatingWithoutStarsIsRefusedAndSaysSo() {
        sendToLaura("Hola");
        Wait.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        MyCoachValorationActivity rating = openRatingFromTheReminder();
        ((SimpleRatingBar) rating.findViewById(R.id.rbTrainer)).setRating(0);
        rating.findViewById(R.id.btnValorate).performClick();
        Wait.until(() -> context.getString(R.string.rate_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rating.isFinishing());
        assertEquals(0, new MyCoachRepositoryImp(context).getRantingTrainer(101));
    }
}
