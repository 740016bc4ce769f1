/*
 * Exercises the training-at-home menu reached from the DashBoardActivity drawer. It covers
 * training of the day, the training videos option and its lock, the video list with search, club
 * channels shown as a web page or an embedded player, pushes that land on these screens, a failed
 * library request and the tutorial bubbles. setUp signs in a new account before each test. The
 * helpers at the end open the menu, read the current fragment, find the video list, collect
 * workout titles and tap bubbles. What the videos option shows depends on the customization stored
 * through ThemeRepositoryImp, written either by the club code flow or directly by customize.
 */
package com.obveria.homeclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.Gson;
import com.obveria.api.Custom;
import com.obveria.api.VimeoVideo;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.homeclass.presentation.ui.activities.VimeoPlayerActivity;
import com.obveria.homeclass.presentation.ui.fragments.HomeClassMenuFragment;
import com.obveria.homeclass.presentation.ui.fragments.TrainingOfTheDayFragment;
import com.obveria.homeclass.presentation.ui.fragments.VimeoFragment;
import com.obveria.homeclass.presentation.ui.fragments.WebViewFragment;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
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

import standin.Accounts;

@RunWith(RobolectricTestRunner.class)
public class HomeClassMenuFragmentTest {

    /**
     * Customization JSON with the app marked open and a classChannelUrl filled in by
     * String.format; a bare numeric id here makes the channel render as an embedded player page
     * rather than load a URL.
     */
    private static final String VIMEO = "{\"appIsOpen\":true,\"classChannelUrl\":\"%s\"}";

    private final Context context = ApplicationProvider.getApplicationContext();
    private Accounts.Account account;

    @Before
    public void setUp() {
        Wait.server();
        // The account is kept in a field so a test can change its profile before the dashboard
        // starts.
        account = Dashboards.signIn("homeclass-" + System.nanoTime() + "@example.com");
    }

    @Test
    public void trainingOfTheDayFetchesAndShowsTheLibrary() {
        DashBoardActivity activity = Dashboards.start();
        menu(activity);

        activity.findViewById(R.id.trainingOfTheDayOption).performClick();

        Wait.until(() -> screen(activity) instanceof TrainingOfTheDayFragment);
        // Titles are read from the workoutsContainer rows in order, so this also checks their
        // order.
        assertEquals(List.of("Full body in 20 minutes", "Low-impact cardio", "Cool-down stretches"), workoutTitles(activity));
    }

    @Test
    public void trainingVideosStayLockedWhileUnpaid() {
        // With a createdAt far in the past the lock becomes visible, while a new account in the
        // next test sees it gone.
        account.profile.addProperty("createdAt", "2020-01-01 10:00:00");
        DashBoardActivity activity = Dashboards.start();
        menu(activity);
        View lock = activity.findViewById(R.id.trainingVideosLock);
        Wait.until(() -> lock.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.trainingVideosOption).performClick();

        // Tapping a locked option shows a dialog, and the menu fragment stays on screen.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen(activity) instanceof HomeClassMenuFragment);
    }

    @Test
    public void theDefaultClubsShowcaseOpensInTheFreeDaysAsAListWhereSearchFiltersAndATapPlays() {
        DashBoardActivity activity = Dashboards.start();
        menu(activity);
        Wait.until(() -> activity.findViewById(R.id.trainingVideosLock).getVisibility() == View.GONE);

        activity.findViewById(R.id.trainingVideosOption).performClick();

        // Waits for the fragment and for all 12 videos before searching, so the filter acts on the
        // whole list.
        Wait.until(() -> screen(activity) instanceof VimeoFragment && videos(activity).getAdapter().getItemCount() == 12);
        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("YOGA facil");
        RecyclerView list = videos(activity);
        // "YOGA facil" matches "Yoga fácil", so the search ignores case and accents; the wait also
        // needs one laid-out child so it can be clicked.
        Wait.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Yoga fácil", ((TextView) list.getChildAt(0).findViewById(R.id.video_name)).getText().toString());

        list.getChildAt(0).performClick();

        Intent intent = Screens.awaitStarted();
        assertEquals(VimeoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row passes its VimeoVideo as the "video" extra; the player takes the numeric
        // id from the uri, so /videos/400100 gives 400100.
        assertEquals("/videos/400100", ((VimeoVideo) intent.getSerializableExtra("video")).getUri());
        VimeoPlayerActivity player = Robolectric.buildActivity(VimeoPlayerActivity.class, intent).setup().get();
        assertEquals(400100, ((VimeoPlayerView) player.findViewById(R.id.vimeoPlayer)).getVideoId());
    }

    @Test
    public void theSessionPushOpensTheVideosWhereASearchWithoutMatchesShowsNotFound() {
        // The tap intent is started only after a dashboard is running; a push titled "Sesion"
        // opens the video list.
        Intent tap = Dashboards.push("title", "Sesion", "body", "Clase nueva");
        Dashboards.start();
        DashBoardActivity activity = (DashBoardActivity) Screens.start(tap);
        Wait.until(() -> screen(activity) instanceof VimeoFragment && videos(activity).getAdapter().getItemCount() == 12);

        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("boxeo");
        // With no match, the not-found text replaces the list; clearing the search restores the
        // list with all 12 items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotFound).getVisibility());
        assertEquals(View.GONE, videos(activity).getVisibility());

        ((EditText) activity.findViewById(R.id.etSearchInput)).setText("");
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotFound).getVisibility());
        assertEquals(12, videos(activity).getAdapter().getItemCount());
    }

    @Test
    public void aClubCodeWithAWebChannelOpensItsPage() {
        Activity main = Dashboards.startAfterFirstLogin("homeclass-web-" + System.nanoTime() + "@example.com");
        Activity code = Dashboards.awaitCodeScreen(main);
        Dashboards.enterCode(code, "GYM100");
        Dashboards.returnResult(code, main);
        main.findViewById(R.id.btnWelcomeProfile).performClick();
        // Screens.next() returns the activity the welcome button started.
        DashBoardActivity activity = (DashBoardActivity) Screens.next();

        menu(activity).requireView().findViewById(R.id.trainingVideosOption).performClick();
        Wait.until(() -> screen(activity) instanceof WebViewFragment);
        WebView page = activity.findViewById(R.id.webView);
        // The GYM100 club's channel is a web address, so it is loaded as a URL.
        assertEquals("https://club100.example/clases", shadowOf(page).getLastLoadedUrl());
        // The test calls onPageFinished on the WebView's client itself, after which the page is
        // visible.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://club100.example/clases");
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void aChannelThatIsAVideoIdOpensInTheLocalPlayerPage() {
        DashBoardActivity activity = Dashboards.start();
        // Stored after the dashboard starts but before the option is tapped, so the tap sees this
        // customization.
        customize(String.format(VIMEO, "76543210"));
        menu(activity).requireView().findViewById(R.id.trainingVideosOption).performClick();
        Wait.until(() -> screen(activity) instanceof WebViewFragment);
        // A numeric channel is rendered from HTML through loadDataWithBaseURL, and the markup
        // embeds the player URL for that id.
        String html = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("player.vimeo.com/video/76543210"));
    }

    @Test
    public void theDayPushOpensTrainingOfTheDayWithWhatIsStored() {
        // The "DIA" push opens training of the day straight from the tap, without
        // Dashboards.start() first.
        DashBoardActivity activity = (DashBoardActivity) Screens.start(Dashboards.push("title", "DIA", "body", "Clase nueva"));

        Wait.until(() -> screen(activity) instanceof TrainingOfTheDayFragment);
        // Unlike the menu option, this path shows tvNoWorkouts and leaves the container without
        // workout titles.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoWorkouts).getVisibility());
        assertTrue(workoutTitles(activity).isEmpty());
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFailedLibraryRequestShowsTheErrorAndLeavesTheOptionUsable() {
        DashBoardActivity activity = Dashboards.start();
        menu(activity);
        View option = activity.findViewById(R.id.trainingOfTheDayOption);
        // Dialogs are counted from those already shown, so earlier dialogs don't count; each click
        // must add exactly one.
        int shown = ShadowDialog.getShownDialogs().size();

        option.performClick();
        Wait.until(() -> ShadowDialog.getShownDialogs().size() == shown + 1);
        ShadowDialog.getLatestDialog().dismiss();
        // A second click after dismissing must show a new error dialog, proving the option still
        // responds after the failure, while the menu stays on screen.
        option.performClick();

        Wait.until(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
        assertTrue(screen(activity) instanceof HomeClassMenuFragment);
    }

    @Test
    public void theTutorialShowsTheVideosBubbleThenTheDayBubbleAndHoldsBackUntilDone() {
        DashBoardActivity activity = Dashboards.start();
        HomeClassMenuFragment menu = menu(activity);
        // While bubbles remain, back keeps the menu instead of leaving it.
        activity.onBackPressed();
        assertTrue(screen(activity) == menu);

        tapBubble(activity, context.getString(R.string.training_videos_bubble));
        assertTrue(menu.getHomeMenuTutorialBubble().isShowedViewTutorial(R.id.trainingVideosOption));
        activity.onBackPressed();
        assertTrue(screen(activity) == menu);

        tapBubble(activity, context.getString(R.string.training_of_the_day_bubble));
        assertTrue(menu.getHomeMenuTutorialBubble().allBubblesShowed());
        // Once both bubbles are shown, back leaves the menu for DashBoardFragment.
        activity.onBackPressed();
        Wait.until(() -> screen(activity) instanceof DashBoardFragment);
    }

    /** Opens training at home from the drawer. */
    private static HomeClassMenuFragment menu(DashBoardActivity activity) {
        // Dashboards.open takes the drawer item id and a name and returns the fragment it opened,
        // cast here to the menu fragment.
        return (HomeClassMenuFragment) Dashboards.open(activity, R.id.nav_entrenamiento_casa, "training_at_home");
    }

    /** Stores the club's customization as the app keeps it after the start. */
    private void customize(String json) {
        // Gson maps the JSON fields onto Custom before the repository stores it.
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson(json, Custom.class));
    }

    private static Fragment screen(DashBoardActivity activity) {
        return Dashboards.screen(activity);
    }

    private static RecyclerView videos(DashBoardActivity activity) {
        return activity.findViewById(R.id.rvVideos);
    }

    private static List<String> workoutTitles(DashBoardActivity activity) {
        List<String> titles = new ArrayList<>();
        LinearLayout container = activity.findViewById(R.id.workoutsContainer);
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView title = container.getChildAt(i).findViewById(R.id.tvWorkoutTitle);
            // Children without a tvWorkoutTitle view are skipped rather than failing the lookup.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Taps the tutorial bubble that shows the text (the bubble is the text's grandparent). */
    private static void tapBubble(DashBoardActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text, so the tap cannot reach the wrong bubble.
        assertEquals(1, found.size());
        ((View) found.get(0).getParent().getParent()).performClick();
    }
}
