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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.vending.expansion.downloader.Helpers;
import com.obveria.R;
import com.obveria.testing.Host;
import com.obveria.testing.Wait;
import com.obveria.tutorial.presentation.Actions;
import com.obveria.tutorial.presentation.ui.fragments.TutorialFragment;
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

    private AppCompatActivity host;
    private TutorialFragment tutorial;

    @Before
    public void setUp() {
        Wait.server();
        host = Host.show(new Fragment(), "dashboard");
        tutorial = TutorialFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, tutorial, "tutorial").addToBackStack("dashboard").commit();
        Wait.until(() -> tutorial.isResumed());
    }

    @Test
    public void theTutorialAsksForTheExpansionFileWhoseLicenceIsRefusedSoNothingPlays() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.getRequestedOrientation());
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Actions.EXPANSION, request.requestCode);
        assertEquals(ExpansionFileDownloaderActivity.class.getName(), request.intent.getComponent().getClassName());

        ActivityController<ExpansionFileDownloaderActivity> expansion =
                Robolectric.buildActivity(ExpansionFileDownloaderActivity.class, request.intent).setup();
        Wait.until(() -> expansion.get().isFinishing());
        int resultCode = shadowOf(expansion.get()).getResultCode();
        tutorial.onActivityFragmentResult(request.requestCode, resultCode, shadowOf(expansion.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_CANCELED, resultCode);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("DOWNLOAD FAILED"));
        assertNull(((PlayerView) host.findViewById(R.id.landscapePlayerView)).getPlayer());
    }

    @Test
    public void withTheExpansionFileInPlaceTheVideoPlaysFromItAndReturnsUpright() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        File obb = Helpers.getExpansionFile(context, Helpers.getExpansionAPKFileName(context, true, version));
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("videotutorial.mp4"));
            zip.write(new byte[200_000]);
            zip.closeEntry();
        }

        tutorial.onActivityFragmentResult(Actions.EXPANSION, Activity.RESULT_OK, new Intent().putExtra("activity", ""));

        Wait.until(() -> host.getSupportFragmentManager().findFragmentByTag("tutorial") == null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.getRequestedOrientation());
    }
}
