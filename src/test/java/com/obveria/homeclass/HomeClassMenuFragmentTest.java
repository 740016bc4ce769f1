package com.obveria.homeclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.Gson;
import com.obveria.api.Custom;
import com.obveria.api.VimeoVideo;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.homeclass.presentation.ui.activities.VimeoPlayerActivity;
import com.obveria.homeclass.presentation.ui.fragments.HomeClassMenuFragment;
import com.obveria.homeclass.presentation.ui.fragments.TrainingOfTheDayFragment;
import com.obveria.homeclass.presentation.ui.fragments.VimeoFragment;
import com.obveria.homeclass.presentation.ui.fragments.WebViewFragment;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Host;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeClassMenuFragmentTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        Wait.server();
        Session.signIn("homeclass-" + System.nanoTime() + "@example.com");
        BillingManagerRevenueCat.configurePurchases(context);
    }

    @Test
    public void trainingOfTheDayFetchesAndShowsTheLibrary() {
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");

        activity.findViewById(R.id.trainingOfTheDayOption).performClick();

        Wait.until(() -> screen(activity) instanceof TrainingOfTheDayFragment);
        assertEquals(List.of("Full body in 20 minutes", "Low-impact cardio", "Cool-down stretches"), workoutTitles(activity));
    }

    @Test
    public void trainingVideosStayLockedWhileUnpaid() {
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");
        View lock = activity.findViewById(R.id.trainingVideosLock);
        Wait.until(() -> lock.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.trainingVideosOption).performClick();

        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen(activity) instanceof HomeClassMenuFragment);
    }

    @Test
    public void anOpenClubOpensTheVideoListWhereSearchFiltersAndATapPlays() {
        customize("{\"appIsOpen\":true,\"classChannelUrl\":\"" + context.getString(R.string.url_vimeo) + "\"}");
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");
        Wait.until(() -> activity.findViewById(R.id.trainingVideosLock).getVisibility() == View.GONE);

        activity.findViewById(R.id.trainingVideosOption).performClick();

        Wait.until(() -> screen(activity) instanceof VimeoFragment && videos(activity).getAdapter().getItemCount() == 12);
        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("YOGA facil");
        RecyclerView list = videos(activity);
        Wait.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Yoga fácil", ((TextView) list.getChildAt(0).findViewById(R.id.video_name)).getText().toString());

        list.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VimeoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/videos/400100", ((VimeoVideo) intent.getSerializableExtra("video")).getUri());
        VimeoPlayerActivity player = Robolectric.buildActivity(VimeoPlayerActivity.class, intent).setup().get();
        assertEquals(400100, ((VimeoPlayerView) player.findViewById(R.id.vimeoPlayer)).getVideoId());
    }

    @Test
    public void aSearchWithoutMatchesShowsNotFoundAndClearingBringsTheListBack() {
        customize("{\"appIsOpen\":true,\"classChannelUrl\":\"" + context.getString(R.string.url_vimeo) + "\"}");
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance("SESION"), "training_at_home");
        Wait.until(() -> screen(activity) instanceof VimeoFragment && videos(activity).getAdapter().getItemCount() == 12);

        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("boxeo");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotFound).getVisibility());
        assertEquals(View.GONE, videos(activity).getVisibility());

        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotFound).getVisibility());
        assertEquals(12, videos(activity).getAdapter().getItemCount());
    }

    @Test
    public void anotherChannelUrlOpensAsAWebPageAndAVideoIdInTheLocalPlayerPage() {
        customize("{\"appIsOpen\":true,\"classChannelUrl\":\"http://127.0.0.1:8377/classes\"}");
        AppCompatActivity web = Host.show(HomeClassMenuFragment.newInstance("SESION"), "training_at_home");
        Wait.until(() -> screen(web) instanceof WebViewFragment);
        WebView page = web.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:8377/classes", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:8377/classes");
        assertEquals(View.VISIBLE, page.getVisibility());

        customize("{\"appIsOpen\":true,\"classChannelUrl\":\"76543210\"}");
        AppCompatActivity video = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");
        video.findViewById(R.id.trainingVideosOption).performClick();
        Wait.until(() -> screen(video) instanceof WebViewFragment);
        String html = shadowOf((WebView) video.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("player.vimeo.com/video/76543210"));
    }

    @Test
    public void theDayPushOpensTrainingOfTheDayWithWhatIsStored() {
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance("DIA"), "training_at_home");

        Wait.until(() -> screen(activity) instanceof TrainingOfTheDayFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoWorkouts).getVisibility());
        assertTrue(workoutTitles(activity).isEmpty());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFailedLibraryRequestShowsTheErrorAndLeavesTheOptionUsable() {
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");
        View option = activity.findViewById(R.id.trainingOfTheDayOption);

        option.performClick();
        Wait.until(() -> ShadowDialog.getShownDialogs().size() == 1);
        ShadowDialog.getLatestDialog().dismiss();
        option.performClick();

        Wait.until(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertTrue(screen(activity) instanceof HomeClassMenuFragment);
    }

    @Test
    public void theTutorialShowsTheVideosBubbleThenTheDayBubbleAndHoldsBackUntilDone() {
        AppCompatActivity activity = Host.show(HomeClassMenuFragment.newInstance(""), "training_at_home");
        HomeClassMenuFragment menu = (HomeClassMenuFragment) screen(activity);
        assertTrue(menu.onBackPressed());

        tapBubble(activity, context.getString(R.string.training_videos_bubble));
        assertTrue(menu.getHomeMenuTutorialBubble().isShowedViewTutorial(R.id.trainingVideosOption));
        assertTrue(menu.onBackPressed());

        tapBubble(activity, context.getString(R.string.training_of_the_day_bubble));
        assertTrue(menu.getHomeMenuTutorialBubble().allBubblesShowed());
        assertFalse(menu.onBackPressed());
    }

    private void customize(String json) {
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson(json, Custom.class));
    }

    private static Fragment screen(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.obveria.R.id.fragment);
    }

    private static RecyclerView videos(AppCompatActivity activity) {
        return activity.findViewById(R.id.rvVideos);
    }

    private static List<String> workoutTitles(AppCompatActivity activity) {
        List<String> titles = new ArrayList<>();
        LinearLayout container = activity.findViewById(R.id.workoutsContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView title = container.getChildAt(i).findViewById(R.id.tvWorkoutTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the tutorial bubble that shows the text (the bubble is the text's grandparent). */
    private static void tapBubble(AppCompatActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ((View) found.get(0).getParent().getParent()).performClick();
    }
}
