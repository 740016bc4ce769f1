package com.obveria.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.obveria.R;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.dashboard.Actions;
import com.obveria.dashboard.presentation.ui.activities.CodeActivity;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.activities.MainActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.service.AppFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Accounts;

/**
 * The app's home dashboard as a user reaches it: a returning user opens the app from its launcher,
 * goes through the home's tutorial bubbles, and moves with the drawer; a push message reaches the
 * app in the background and its notification is tapped.
 */
public final class Dashboards {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Dashboards() {
    }

    /**
     * Signs in a returning user: the account is two days old (inside the ten free days, past the
     * first day's club-code screen) and has already been through the first-run social screen.
     */
    public static Accounts.Account signIn(String email) {
        Accounts.Account account = Session.signIn(email);
        account.profile.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * DAY)));
        new ProfileRepositoryImp(ApplicationProvider.getApplicationContext()).setInvitationId(-1);
        return account;
    }

    /** The start that follows a first login: splash, then MainActivity, which asks for the club code. */
    public static Activity startAfterFirstLogin(String email) {
        Session.signIn(email);
        Screens.start(Screens.launcher().putExtra("isFromRegister", true));
        Intent main = Screens.awaitStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Screens.start(main);
    }

    public static Activity awaitCodeScreen(Activity main) {
        Screens.awaitStarted();
        ShadowActivity.IntentForResult code = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(Actions.ACTIVITY_CODE, code.requestCode);
        assertEquals(CodeActivity.class.getName(), code.intent.getComponent().getClassName());
        return Screens.start(code.intent);
    }

    /** Hands the code screen's result back to MainActivity, as the system does when it finishes. */
    public static void returnResult(Activity code, Activity main) {
        Wait.until(code::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(request.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
    }

    public static void enterCode(Activity code, String text) {
        ((EditText) code.findViewById(R.id.etCode)).setText(text);
        code.findViewById(R.id.btnNext).performClick();
    }

    /** Opens the app from its launcher up to the home dashboard, lets it load, and taps through the tutorial bubbles it shows. */
    public static DashBoardActivity start() {
        Activity screen = Screens.start(Screens.launcher());
        while (!(screen instanceof DashBoardActivity)) {
            screen = Screens.next();
        }
        DashBoardActivity dashboard = (DashBoardActivity) screen;
        Wait.until(() -> screen(dashboard) instanceof DashBoardFragment && screen(dashboard).isResumed());
        loaded();
        tapBubbles(dashboard);
        return dashboard;
    }

    /** Opens the drawer item, as a tap on it does, and waits until the screen it shows has loaded. */
    public static Fragment open(DashBoardActivity dashboard, int itemId, String tag) {
        NavigationView navigation = dashboard.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(itemId, 0);
        Wait.until(() -> dashboard.getSupportFragmentManager().findFragmentByTag(tag) != null
                && dashboard.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        loaded();
        return dashboard.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the app has made no request to the server for a moment, and what it got is shown. */
    public static void loaded() {
        List<String> log = Wait.server().log;
        int[] seen = {-1};
        long[] since = {0};
        Wait.until(() -> {
            int size;
            synchronized (log) {
                size = log.size();
            }
            if (size != seen[0]) {
                seen[0] = size;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 300 && Wait.interactorsIdle();
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps through the tutorial bubbles the screen shows, as a user does before leaving it, then presses back. */
    public static void back(Activity activity) {
        tapBubbles(activity);
        activity.onBackPressed();
    }

    private static void tapBubbles(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (View bubble = bubble(activity); bubble != null; bubble = bubble(activity)) {
            bubble.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen shown in the dashboards' container. */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Delivers a push message (its data entries: key, value, ...) to the app while no screen is
     * open, and returns the intent of the notification it posts.
     */
    public static Intent push(String... data) {
        Intent message = new Intent();
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        Context context = ApplicationProvider.getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.buildService(AppFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Wait.until(() -> shadowOf(manager).getAllNotifications().size() > before.size());
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        posted.removeAll(before);
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    /** The bubble of the tutorial step on screen, or null. */
    private static View bubble(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child.getClass().getName().startsWith("com.elconfidencial.bubbleshowcase")) {
                return ((ViewGroup) child).getChildAt(1);
            }
        }
        return null;
    }
}
