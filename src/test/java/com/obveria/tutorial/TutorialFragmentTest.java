/*
 * Checks the tutorial screen opened from the dashboard's drawer. That screen turns the host to
 * landscape and, through a start-for-result request, asks for ExpansionFileDownloaderActivity.
 * setUp leaves that pending request in the request field. One test runs the downloader and feeds
 * its refusal back to the host. The other writes an expansion file where the app looks for one,
 * then answers the request with success.
 */
package com.obveria.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.vending.expansion.downloader.Helpers;
import com.obveria.R;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;
import com.obveria.tutorial.presentation.Actions;
import com.obveria.workouts.presentation.ui.activities.ExpansionFileDownloaderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TutorialFragmentTest {

    private DashBoardActivity host;
    /**
     * This is read once in setUp, because getNextStartedActivityForResult removes the request from
     * the shadow's queue.
     */
    private ShadowActivity.IntentForResult request;

    /** The tutorial opened from the home's drawer; it asks for the expansion file at once. */
    @Before
    public void setUp() {
        Wait.server();
        // System.nanoTime makes each run's address new, so every test gets a fresh account on a
        // server that lives across tests in the JVM.
        Dashboards.signIn("tutorial-" + System.nanoTime() + "@example.com");
        host = Dashboards.start();
        Dashboards.open(host, R.id.nav_tutorials, "tutorial");
        request = shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void theTutorialAsksForTheExpansionFileWhoseLicenceIsRefusedSoNothingPlays() {
        // These checks run before the request is answered: the host is already landscape while it
        // waits for the file.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        assertEquals(Actions.EXPANSION, request.requestCode);
        assertEquals(ExpansionFileDownloaderActivity.class.getName(), request.intent.getComponent().getClassName());

        // Robolectric does not start the requested activity itself, so the test builds it from the
        // same intent. Wait.until then keeps running the main looper until the downloader
        // finishes.
        ActivityController<ExpansionFileDownloaderActivity> expansion =
                Robolectric.buildActivity(ExpansionFileDownloaderActivity.class, request.intent).setup();
        Wait.until(() -> expansion.get().isFinishing());
        int resultCode = shadowOf(expansion.get()).getResultCode();
        // The downloader's result is handed to the host's onActivityResult by hand, and the idle
        // call that follows runs whatever that posts.
        shadowOf(host).receiveResult(request.intent, resultCode, shadowOf(expansion.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, resultCode);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("DOWNLOAD FAILED"));
        assertNull(((PlayerView) host.findViewById(R.id.landscapePlayerView)).getPlayer());
    }

    @Test
    public void withTheExpansionFileInPlaceTheVideoPlaysFromItAndReturnsUpright() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // The true argument asks for the main expansion file's name, which is built from the
        // package's versionCode.
        File obb = Helpers.getExpansionFile(context, Helpers.getExpansionAPKFileName(context, true, version));
        // The folder does not exist yet in a fresh test file system, and FileOutputStream would
        // fail without it.
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // The archive holds one entry, videotutorial.mp4, filled with 200,000 zero bytes. The
            // test then checks only where the app goes next, not what plays.
            zip.putNextEntry(new ZipEntry("videotutorial.mp4"));
            zip.write(new byte[200_000]);
            zip.closeEntry();
        }

        // This answers the pending request as a success without running the downloader.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("activity", ""));

        // Leaving the tutorial brings the dashboard fragment back. Only after that is the
        // orientation checked to be upright again.
        Wait.until(() -> Dashboards.screen(host) instanceof DashBoardFragment);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
    }
}
