package com.obveria.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.obveria.share.domain.executor.impl.ThreadExecutor;
import com.obveria.share.threading.MainThreadImpl;
import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helpers: the in-process stand-in server, and waiting for work that interactors do on
 * ThreadExecutor's workers and post to the main looper.
 */
public final class Wait {

    public static final long TIMEOUT_MILLIS = 10_000;

    private Wait() {
    }

    /**
     * Starts the stand-in server once per JVM and returns it; also creates the manifest's Picasso
     * provider, which Robolectric does not create by itself.
     */
    public static StandInServer server() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        try {
            return StandInServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * Clears what earlier tests in this JVM left in static state and on the main looper, which
     * outlives each test; EarlierTests runs it before each test's application is set up.
     */
    static void forgetEarlierTests() {
        if (Looper.getMainLooper() == null) {
            return; // the first test in this JVM: nothing ran before it
        }
        enableButterKnifeClicks();
        forgetEarlierActivities();
        dropEarlierTestsCallbacks();
        forgetEarlierSnackbars();
        forgetEarlierShareFolders();
    }

    /**
     * ButterKnife ignores clicks until a main-looper post re-enables its static debounce flag; a test
     * that ends right after a click leaves the flag off for the next test (its pending posts are
     * dropped), so every setup turns it back on.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AppCompat keeps every activity it has not seen destroyed in a static set, to recreate it when
     * the night mode changes; earlier tests' activities are never destroyed, and recreating them
     * after their test fails (their receivers and looper state are gone), so every setup empties it.
     */
    private static void forgetEarlierActivities() {
        try {
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An earlier test's interactor that finishes late posts its callback into the next test, where
     * its presenter acts again (the dashboard's would log the chat in as the earlier account). Waits
     * for ThreadExecutor's workers, then drops what they posted.
     */
    private static void dropEarlierTestsCallbacks() {
        try {
            long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
            while (!interactorsIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            Field handler = MainThreadImpl.class.getDeclaredField("mHandler");
            handler.setAccessible(true);
            ((Handler) handler.get(MainThreadImpl.getInstance())).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether ThreadExecutor's workers have no interactor running or waiting. */
    public static boolean interactorsIdle() {
        try {
            Field executor = ThreadExecutor.class.getDeclaredField("mThreadPoolExecutor");
            executor.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(ThreadExecutor.getInstance());
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Snackbars queue behind the one shown, app-wide; an earlier test's snackbar whose timeout was
     * dropped with its looper would hold the queue, so each test starts with an empty one.
     */
    private static void forgetEarlierSnackbars() {
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * FileProvider keeps the folders it shares from, app-wide; each test has its own cache folder,
     * so each test starts with none kept.
     */
    private static void forgetEarlierShareFolders() {
        try {
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void until(BooleanSupplier condition) {
        until(condition, TIMEOUT_MILLIS);
    }

    /**
     * Runs the main looper's due tasks, advancing its clock with real time in 10 ms steps, until
     * the condition holds; fails the test after timeoutMillis.
     */
    public static void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted while waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
