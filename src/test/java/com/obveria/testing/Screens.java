package com.obveria.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app the way a user does (its launcher intent) and follows the screens it starts.
 */
public final class Screens {

    /** The screens this test's app has started, as the system holds them. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Screens() {
    }

    /** The intent the home screen sends when the app's icon is tapped. */
    public static Intent launcher() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return intent;
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            started.removeIf(screen -> screen.get().getApplication() != ApplicationProvider.getApplicationContext());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            started.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the app (the home button): the screens started are paused and stopped. */
    public static void leave() {
        for (ActivityController<? extends Activity> screen : started) {
            screen.pause().stop();
        }
    }

    /** Waits until the app starts another screen and returns the intent it used. */
    public static Intent awaitStarted() {
        ShadowApplication application = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext());
        Wait.until(() -> application.peekNextStartedActivity() != null);
        return application.getNextStartedActivity();
    }

    /** Waits for the next screen the app starts, and shows it. */
    public static Activity next() {
        return start(awaitStarted());
    }

    /** The texts the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts the dialog shows, in view order. */
    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
