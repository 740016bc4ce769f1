/*
 * Robolectric tests that feed pushes to AppFirebaseMessagingService and check the notification it
 * posts and the screen its tap would open. push finds the service through the manifest's
 * MESSAGING_EVENT declaration and starts it with the message intent. posted diffs the notification
 * manager's list before and after, so earlier notifications in the same test are ignored. tap
 * reads the intent held by the notification's content PendingIntent. The cases cover titles mapped
 * to dashboard extras, the fallback to the splash screen, chat messages routed by topic, and
 * silence while the app is in the foreground.
 */
package com.obveria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.share.AppComechatConfig;
import com.obveria.splashscreen.presentation.ui.activities.SplashScreenActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    /**
     * The tap intents that act on something name DashBoardActivity by class name, compared against
     * this constant.
     */
    private static final String DASHBOARD = DashBoardActivity.class.getName();

    private final Context context = ApplicationProvider.getApplicationContext();
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Wait.server();
        // Fetched per test from the application context; its shadow lists everything posted.
        notifications = context.getSystemService(NotificationManager.class);
    }

    /** Delivers a push the way the messaging service receives one: the manifest's MESSAGING_EVENT service is started with it. */
    private ServiceController<AppFirebaseMessagingService> push(Intent message) {
        // Resolves which service in this package handles the messaging action, the same lookup a
        // real delivery performs.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()), 0);
        // Fails the test if the manifest no longer routes MESSAGING_EVENT to this service first.
        assertEquals(AppFirebaseMessagingService.class.getName(), services.get(0).serviceInfo.name);
        // The action is set so the started service receives the intent as a messaging event.
        message.setAction("com.google.firebase.MESSAGING_EVENT");
        // Creates the service, then starts it with flags 0 and start id 1; the controller is
        // returned so a caller can inspect the service afterwards.
        return Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private Notification posted(Intent message) {
        // The snapshot lets a loop post several pushes in one test and still pick out just the
        // newest notification.
        List<Notification> before = shadowOf(notifications).getAllNotifications();
        push(message);
        Wait.until(() -> shadowOf(notifications).size() > before.size());
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Removing the earlier ones leaves only what this push posted; the first of those is
        // returned.
        posted.removeAll(before);
        return posted.get(0);
    }

    private static Intent tap(Notification notification) {
        // The saved intent is what tapping the notification would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static Intent titled(String title, String body) {
        // "from" holds a sender value that is not a /topics/ path, so these pushes take the
        // title-based route.
        return new Intent().putExtra("from", "1234567890").putExtra("title", title).putExtra("body", body);
    }

    @Test
    public void aPushInTheBackgroundPostsANotificationThatOpensItsScreen() {
        Notification notification = posted(titled("Entrenamiento", "Hoy toca fuerza"));

        assertEquals("Entrenamiento", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hoy toca fuerza", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tap(notification);
        assertEquals(DASHBOARD, tap.getComponent().getClassName());
        // Title "Entrenamiento" selects the extra key "ENTRENAMIENTO", and its value is the push
        // body.
        assertEquals("Hoy toca fuerza", tap.getStringExtra("ENTRENAMIENTO"));
    }

    @Test
    public void theTitleNamesTheExtraTheDashboardActsOn() {
        // Each pair is a title and the extra key it must produce; matching copes with accents and
        // case, and "Entrenamiento del día" yields DIA rather than ENTRENAMIENTO.
        String[][] cases = {
                {"Valoración", "VALORACION"}, {"Entrenamiento del día", "DIA"}, {"ranking", "RANKING"},
                {"Sesión", "SESION"}, {"Comparte", "COMPARTE"}, {"Entrenador", "ENTRENADOR"},
                {"Workout", "WORKOUT"}, {"Inteligente", "INTELIGENTE"}, {"Personalizado", "PERSONALIZADO"}};
        for (String[] c : cases) {
            // The body includes the key, so a wrong mapping cannot pass by carrying another case's
            // body.
            Intent tap = tap(posted(titled(c[0], "cuerpo " + c[1])));
            // The title is the assertion message, which names the failing case inside the loop.
            assertEquals(c[0], DASHBOARD, tap.getComponent().getClassName());
            assertEquals(c[0], "cuerpo " + c[1], tap.getStringExtra(c[1]));
        }
    }

    @Test
    public void otherTitlesAndInboxOpenTheSplashScreenWithoutExtras() {
        for (String title : new String[]{"Novedades", "Inbox"}) {
            Intent tap = tap(posted(titled(title, "texto")));
            assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
            // Either no extras bundle at all or an empty one counts as "without extras".
            assertTrue(tap.getExtras() == null || tap.getExtras().isEmpty());
        }
        // A topic push with no chat message takes the same title path.
        Intent topic = tap(posted(titled("Novedades", "texto").putExtra("from", "/topics/news")));
        assertEquals(SplashScreenActivity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void aChatPushPostsTheChatNotificationThatOpensTheSendersConversation() {
        // Chat payload as a JSON string; the receiver uid "u42" matches the topic suffix built
        // below, and the sender uid "101" is what the tap must carry.
        String message = "{\"id\": 7, \"category\": \"message\", \"type\": \"text\", \"text\": \"¿Entrenamos mañana?\","
                + " \"receiverType\": \"user\", \"sender\": {\"uid\": \"101\", \"name\": \"Laura Martin\", \"avatar\": \"\"},"
                + " \"receiver\": {\"uid\": \"u42\", \"name\": \"Pablo\"}}";
        // The topic is APP_ID followed by "_user_" and the receiver uid, marking the push as a
        // chat message for that user.
        Notification notification = posted(new Intent()
                .putExtra("from", "/topics/" + AppComechatConfig.APP_ID + "_user_u42").putExtra("message", message));

        // Chat notifications show the sender's name as the title and the message text as the body.
        assertEquals("Laura Martin", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("¿Entrenamos mañana?", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tap(notification);
        assertEquals(DASHBOARD, tap.getComponent().getClassName());
        // The CHAT extra holds the sender's uid, so the dashboard can open that conversation.
        assertEquals("101", tap.getStringExtra("CHAT"));
    }

    @Test
    public void nothingIsPostedWhileTheAppIsOnScreen() {
        Dashboards.signIn("push-on-screen-" + System.nanoTime() + "@example.com");
        // Starting the dashboard puts the app on screen before the push arrives.
        Dashboards.start();

        ServiceController<AppFirebaseMessagingService> service = push(titled("Ranking", "Subes al puesto 3"));

        // The service stopping itself marks that it finished handling the push, so the zero count
        // checked next is final rather than early.
        Wait.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(0, shadowOf(notifications).size());
    }
}
