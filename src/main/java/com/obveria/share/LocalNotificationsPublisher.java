/*
 * A broadcast receiver that posts a reminder notification built from the activity name and start
 * time in the intent's extras. The notification id is the booking_id extra, or a value from
 * Utils.getRandomID() when that extra is missing. Tapping the notification opens the splash screen
 * activity, which is named by a string. On Android O and later a notification channel is created
 * before notify runs.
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
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class LocalNotificationsPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // notify replaces a shown notification that has the same id, so broadcasts for the same
        // booking_id overwrite one another.
        int idBookingNotification = intent.getIntExtra("booking_id", Utils.getRandomID());

        String activityName = intent.getStringExtra("activity_name");
        String activityStartBook = intent.getStringExtra("activity_start");

        NotificationManager manager = (NotificationManager)context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        // The activity is addressed by its class name string, so this module needs no compile-time
        // reference to it. CLEAR_TOP brings an existing instance forward instead of stacking a new
        // one.
        Intent notificationIntent = new Intent().setClassName(context, "com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code from Utils.getRandomID() sets this PendingIntent apart from others
        // whose intents are equal.
        PendingIntent intentBack = PendingIntent.getActivity(context, Utils.getRandomID(),
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // substring(0, 5) keeps the first five characters of the start time, so "09:30:00" becomes
        // "09:30". The extra must therefore hold at least five characters.
        Notification note = new NotificationCompat.Builder(context, "")
                .setSmallIcon(R.drawable.ic_notification_circle)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_circle))
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(String.format("Tienes %s a las %s",
                        activityName, activityStartBook.substring(0, 5)))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(when)
                .setContentIntent(intentBack)
                .setOngoing(false)
                .setAutoCancel(true)
                .build();
        // Channels exist only from API 26, and the channel is registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel laChannel = new NotificationChannel("",
                    context.getString(R.string.app), NotificationManager.IMPORTANCE_DEFAULT);

            manager.createNotificationChannel(laChannel);
        }
        manager.notify(idBookingNotification, note);
    }
}
