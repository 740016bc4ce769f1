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

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.ui.activities.MyCoachValorationActivity;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachChatFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Chat;
import com.obveria.testing.Session;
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

    @Before
    public void setUp() {
        Wait.server();
        account = Session.signIn("coach-rating-" + System.nanoTime() + "@example.com");
        new ProfileRepositoryImp(context).saveProfile(new Gson().fromJson(account.profile, Profile.class));
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson("{\"appIsOpen\":true}", Custom.class));
        Chat.signIn();
        alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // the coach menu keeps the club's trainers, whom the rating shows
        Chat.host(MyCoachMenuFragment.newInstance(), "my_coach");
        Wait.until(() -> new MyCoachRepositoryImp(context).getTrainerById(101) != null);
    }

    private AppCompatActivity sendToLaura(String text) {
        AppCompatActivity chat = Chat.host(MyCoachChatFragment.newInstance("Laura Martin", "101", null, "offline"), "chat");
        ((EditText) chat.findViewById(COMPOSE)).setText(text);
        chat.findViewById(SEND).performClick();
        return chat;
    }

    private MyCoachValorationActivity openRatingFromTheReminder() {
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).peekNextScheduledAlarm();
        shadowOf(alarms).fireAlarm(reminder);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MyCoachValorationActivity.class, tap).setup().get();
    }

    @Test
    public void aMessageToTheCoachSchedulesTheReminderThatOpensItsRating() {
        sendToLaura("Gracias por la rutina");
        Wait.until(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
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
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation);

        AppCompatActivity chat = sendToLaura("Segunda pregunta");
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
