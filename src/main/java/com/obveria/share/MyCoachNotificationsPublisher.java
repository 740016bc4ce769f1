/*
 * A broadcast receiver that posts a notification asking the user to rate the coach named in the
 * intent. It reads the coach id and name from the extras. It then checks for a stored profile to
 * choose where a tap leads: the rating screen, with the coach id attached, when a profile exists,
 * and the login tutorial otherwise. On Android O and later it registers a high-importance channel
 * whose id matches the one given to the builder. It posts the notification under an id from
 * Utils.getRandomID().
 */
package com.obveria.share;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;

public class MyCoachNotificationsPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The chat puts the coach id as a String; a missing id_coach yields -1.
        String coachId = intent.getStringExtra("id_coach");
        // Long.parseLong throws NumberFormatException for text that isn't a number. For example,
        // "42" gives 42L.
        long idCoach = coachId != null ? Long.parseLong(coachId) : -1;
        String coachName = intent.getStringExtra("name_coach");

        NotificationManager manager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ProfileRepositoryImp profileRepositoryImp = new ProfileRepositoryImp(context);
        // A non-null profile sends the tap to the rating screen, and null sends it to the login
        // tutorial.
        Profile profile = profileRepositoryImp.getProfile();
        Intent notificationIntent;
        if(profile != null) {
            try {
                // The activity class is loaded by name through reflection. If that class is
                // absent, notificationIntent is left null.
                notificationIntent = new Intent(context, Class.forName("com.obveria.mycoach.presentation.ui.activities.MyCoachValorationActivity"));
                // The id is stored as a long here, so the receiving activity must read it with
                // getLongExtra, even though it arrived as a String.
                notificationIntent.putExtra("id_coach", idCoach);
                // SINGLE_TOP combined with CLEAR_TOP reuses a running instance and delivers the
                // intent to its onNewIntent.
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } catch (ClassNotFoundException e) {
                notificationIntent = null;
                e.printStackTrace();
            }
        } else {
            try {
                notificationIntent = new Intent(context, Class.forName("com.obveria.login.presentation.ui.activities.LoginTutorialActivity"));
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } catch (ClassNotFoundException e) {
                notificationIntent = null;
                e.printStackTrace();
            }
        }

        // The request code from Utils.getRandomID() sets this PendingIntent apart from others
        // whose intents are equal.
        PendingIntent intentBack = PendingIntent.getActivity(context, Utils.getRandomID(),
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // This channel id must match the channel created below, or the notification won't show on
        // API 26 and later.
        Notification note = new NotificationCompat.Builder(context,"mootiv_notification_channel")
                .setSmallIcon(R.drawable.ic_notification_circle)
                .setLargeIcon(BitmapFactory
                        .decodeResource(context.getResources(), R.drawable.ic_notification_circle))
                .setContentTitle(context.getString(R.string.app))
                .setContentText(String.format("Valora a %s", coachName))
                .setContentIntent(intentBack)
                .setNumber(1)
                .setColor(ContextCompat.getColor(context, R.color.colorApp))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setWhen(System.currentTimeMillis())
                .setSound(sound)
                .setLights(Color.GREEN, 500, 200)
                .setOngoing(false)
                .setAutoCancel(true)
                .build();
        // On API 26 and later the channel's importance and settings decide how the notification
        // behaves, not the builder's priority, sound or lights.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel laChannel = new NotificationChannel("mootiv_notification_channel",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

            manager.createNotificationChannel(laChannel);
        }

        // Different ids make rating prompts stack, while an equal id would replace the earlier
        // prompt.
        manager.notify(Utils.getRandomID(), note);

    }
}
