/*
 * Turns incoming Firebase data messages into system notifications for the app. onMessageReceived
 * sends each payload down one of two paths. Topic messages carrying a "message" entry are parsed
 * into CometChat chat messages, and the rest are read as plain title/body payloads with a "tipo"
 * flag. Both paths get a type string from getNotificationType and call sendNotification only while
 * ApplicationLifecycleManager reports the app as not visible. sendNotification picks the activity
 * and extra for that type, and showNotification loads any images, builds the notification on one
 * fixed channel id and posts it.
 */
package com.obveria.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cometchat.pro.helpers.CometChatHelper;
import com.cometchat.pro.models.Attachment;
import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obveria.ApplicationLifecycleManager;
import com.obveria.R;
import com.obveria.share.Utils;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state beyond the TAG constant, so each call works only from the incoming RemoteMessage.
 */
public class AppFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";

    @Override
    public void onCreate() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages whose data map is empty produce no notification from this method.
        if (remoteMessage.getData().size() > 0) {

            Map<String, String> content = remoteMessage.getData();
            // The data map is wrapped as JSON so that optInt and optString can supply defaults for
            // missing keys.
            JSONObject object = new JSONObject(content);

            Log.e(TAG, "Notif type DATA: " + object.toString());

            // A missing or non-numeric "tipo" falls back to 1, the only value that lets the
            // title-based path post anything. For example, a "tipo" of "2" parses to 2 and the
            // message is dropped.
            int isData = object.optInt("tipo", 1);
            String from = remoteMessage.getFrom();
            // Topic messages with a "message" entry are read as chat messages whose entry holds the
            // chat JSON; other messages go through the title-based path below.
            if (from != null && from.contains("topics") && content.get("message") != null) {
                try {
                    // The "message" entry is itself a JSON string. A malformed one throws
                    // JSONException, which is caught below and only printed, so no notification
                    // results.
                    BaseMessage baseMessage = CometChatHelper.processMessage(new JSONObject(content.get("message")));
                    // Every chat message gets type "CHAT", which later makes sendNotification put
                    // the sender uid into the intent instead of the body.
                    String type = getNotificationType("CHAT");
                    if (baseMessage != null) {
                        String messageType = baseMessage.getType();
                        User sender = baseMessage.getSender();
                        // A null or empty avatar is accepted here; showNotification then falls
                        // back to the app's notification icon.
                        String avatar = sender.getAvatar();

                        // While the app is visible the parsed chat message is simply dropped here.
                        if (!ApplicationLifecycleManager.isAppVisible()) {

                            // Each media kind maps to a fixed body text, and only images pass
                            // their attachment URL on as the big picture to download. A message
                            // type matching none of these five branches posts nothing.
                            if (messageType.equals("text")) {
                                String messageTxt = ((TextMessage) baseMessage).getText();

                                sendNotification(sender.getUid(), sender.getName(), messageTxt, "", avatar, type);
                            } else if (messageType.equals("image")) {
                                Attachment attachment = ((MediaMessage) baseMessage).getAttachment();
                                sendNotification(sender.getUid(), sender.getName(), "", attachment.getFileUrl(), avatar, type);
                            } else if (messageType.equals("video")) {
                                ((MediaMessage) baseMessage).getAttachment();
                                sendNotification(sender.getUid(), sender.getName(), "has recibido un video", "", avatar, type);
                            } else if (messageType.equals("audio")) {
                                ((MediaMessage) baseMessage).getAttachment();
                                sendNotification(sender.getUid(), sender.getName(), "has recibido un audio", "", avatar, type);
                            } else if (messageType.equals("file")) {
                                ((MediaMessage) baseMessage).getAttachment();
                                sendNotification(sender.getUid(), sender.getName(), "has recibido un archivo", "", avatar, type);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Non-topic messages, and topic messages without a "message" entry, land here.
                if (isData == 1) {
                    // A missing title falls back to the R.string.app resource, so only an explicit
                    // empty "title" fails the length check below and suppresses the notification.
                    String titleTxt = object.optString("title", getString(R.string.app));
                    String body = object.optString("body", "");
                    // Accents are stripped before classification, so a title such as "Sesión"
                    // becomes "Sesion" and matches the "SESION" case.
                    String type = getNotificationType(StringUtils.stripAccents(titleTxt));

                    Log.e(TAG, "Notif type : " + type);

                    if (titleTxt != null && titleTxt.length() > 0) {
                        if (!ApplicationLifecycleManager.isAppVisible())
                            sendNotification("", titleTxt, body, "", "", type);
                    }
                }
            }
        }
    }

    /**
     * Classifies a title by exact match after upper-casing and trimming, falling back to
     * "NOTIFICATION". Example: "Entrenamiento del dia" upper-cases to "ENTRENAMIENTO DEL DIA",
     * matches no case, and the default's substring check turns it into "DIA". The result is always
     * one of the thirteen strings that sendNotification switches on.
     */
    private String getNotificationType(String titleTxt) {
        String type = "";
        String upperTitle = titleTxt.toUpperCase().trim();
        switch (upperTitle) {
            case "CHAT":
                type = "CHAT";
                break;
            case "RANKING":
                type = "RANKING";
                break;
            case "COMPARTE":
                type = "COMPARTE";
                break;
            case "ENTRENAMIENTO":
                type = "ENTRENAMIENTO";
                break;
            case "INTELIGENTE":
                type = "INTELIGENTE";
                break;
            case "PERSONALIZADO":
                type = "PERSONALIZADO";
                break;
            case "WORKOUT":
                type = "WORKOUT";
                break;
            case "SESION":
                type = "SESION";
                break;
            case "ENTRENADOR":
                type = "ENTRENADOR";
                break;
            case "VALORACION":
                type = "VALORACION";
                break;
            case "INBOX":
                type = "INBOX";
                break;
            case "DIA":
                type = "DIA";
                break;
            default:
                type = "NOTIFICATION";
                // The substring test catches any title containing those three letters, so for
                // example "MEDIA" also yields "DIA".
                if (upperTitle.contains("DIA"))
                    type = "DIA";
                break;
        }
        return type;
    }

    /**
     * Chooses the target activity and extra for a type, then hands off to showNotification. CHAT
     * carries targetId, the sender uid, while every other dashboard type carries messageBody. Any
     * exception while building the intent or showing the notification is caught at the end and
     * only logged.
     */
    private void sendNotification(String targetId, String title, String messageBody, String thumbnail_pict, String thumbnail_user, String type) {
        try {
            // Starts as an empty Intent, which is what reaches showNotification if the dashboard
            // class cannot be loaded by name.
            Intent intent = new Intent();
            switch (type) {
                case "NOTIFICATION":
                    intent = new Intent(this, SplashScreenActivity.class);
                    break;
                case "DIA":
                    Log.e(TAG, "Es una notificación de Entrenamiento del día");
                    try {
                        // The dashboard activity is looked up by name at run time. A
                        // ClassNotFoundException is printed and leaves the empty intent in place.
                        // The extra key equals the type, so the opened activity can tell which
                        // kind of notification launched it.
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("DIA", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "SESION":
                    Log.e(TAG, "Es una notificación de Entrenamiento en casa");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("SESION", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "COMPARTE":
                    Log.e(TAG, "Es una notificación de Compartir");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("COMPARTE", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "CHAT":
                    Log.e(TAG, "Es una notificación de Chat");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("CHAT", targetId);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "ENTRENAMIENTO":
                    Log.e(TAG, "Es una notificación de Entrenamiento");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("ENTRENAMIENTO", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "RANKING":
                    Log.e(TAG, "Es una notificación de Ranking");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("RANKING", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "INTELIGENTE":
                    Log.e(TAG, "Es una notificación del Entrenamiento Inteligente");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("INTELIGENTE", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "PERSONALIZADO":
                    Log.e(TAG, "Es una notificación de Entrenamiento Personalizado");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("PERSONALIZADO", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "WORKOUT":
                    Log.e(TAG, "Es una notificación de Mootiv Workouts");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("WORKOUT", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "ENTRENADOR":
                    Log.e(TAG, "Es una notificación de Mi Entrenador");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("ENTRENADOR", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "VALORACION":
                    Log.e(TAG, "Es una notificación de la valoración de la app");
                    try {
                        intent = new Intent(this, Class.forName("com.obveria.dashboard.presentation.ui.activities.DashBoardActivity"));
                        intent.putExtra("VALORACION", messageBody);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case "INBOX":
                    // Inbox notifications open the splash screen with no extra, the same as the
                    // generic "NOTIFICATION" type.
                    intent = new Intent(this, SplashScreenActivity.class);
                    break;
            }
            // NEW_TASK lets the activity start from outside an existing activity task. CLEAR_TOP
            // removes any activities above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            showNotification(intent, title, messageBody, thumbnail_pict, thumbnail_user);
        } catch (Exception e) {
            Log.e(TAG, "sendNotification Error: " + e.getMessage());
        }
    }

    /**
     * Builds and posts one notification, first downloading the sender avatar and the picture when
     * their URLs are non-empty.
     */
    private void showNotification(Intent intent, String messageTitle,
                                  String messageBody, String thumbnail_pict, String thumbnail_user) {
        // The same id serves as the PendingIntent request code and the notification id.
        // Notifications with different ids therefore neither replace each other nor share
        // PendingIntent extras.
        int notificationId = Utils.getRandomID();
        // FLAG_UPDATE_CURRENT refreshes the extras if a matching PendingIntent with this request
        // code already exists. FLAG_IMMUTABLE prevents the launched side from altering the wrapped
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap picture = null;
        Bitmap profile_img = null;


        if (thumbnail_user != null && !thumbnail_user.equals("")) {
            try {
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(thumbnail_user);
                // RequestCreator.get() loads the image synchronously on the calling thread, so the
                // notification waits for the download. An IOException leaves profile_img null, and
                // the default icon is used instead.
                profile_img = requestCreator.get();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (thumbnail_pict != null && !thumbnail_pict.equals("")) {
            try {
                Picasso picasso = Picasso.get();
                RequestCreator requestCreator = picasso.load(thumbnail_pict);
                // Loaded the same way as the avatar; only image chat messages supply this URL. A
                // failed load leaves picture null and selects the text style below.
                picture = requestCreator.get();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // This channel id must match the one created below, because on Android O and later a
        // notification posted to a nonexistent channel is not shown.
        Notification notification = new NotificationCompat.Builder(this, "mootiv_notification_channel")
                .setSmallIcon(R.drawable.ic_notification_circle)
                .setLargeIcon(profile_img == null ? BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_notification_circle) : profile_img)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setNumber(1)
                .setColor(ContextCompat.getColor(this, R.color.colorApp))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setStyle(picture != null ? new NotificationCompat.BigPictureStyle().bigPicture(picture).bigLargeIcon(null) :
                        new NotificationCompat.BigTextStyle())
                .setWhen(System.currentTimeMillis())
                .setSound(soundUri)
                .setLights(Color.GREEN, 500, 200)
                .setOngoing(false)
                .setAutoCancel(true)
                .build();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating one that already exists keeps its current
        // importance, so calling this for every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later this channel importance governs how the notification alerts,
            // while setPriority above applies only to earlier versions.
            NotificationChannel notificationChannel = new NotificationChannel("mootiv_notification_channel", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(notificationId, notification);
    }

}
