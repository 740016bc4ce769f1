/*
 * Exercises the dashboard activities end to end under Robolectric: each test signs in a new
 * account, whose email includes System.nanoTime() so no test reuses another's server state, then
 * starts the activity through Dashboards and drives its drawer, home cards, dialogs and push
 * intents. Results are checked in views, in the repositories' local stores, in CometChat's
 * logged-in user and in the server's request log. Unread chat counts are produced by posting a
 * message to the server's chat route as the coach with uid 101. Night mode is process-wide, so the
 * theme test restores it before ending.
 */
package com.obveria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.cometchat.pro.core.CometChat;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.interactors.impl.ChallengesRepositoryImp;
import com.obveria.dashboard.domain.repositories.impl.FeedsRepositoryImp;
import com.obveria.homeclass.presentation.ui.fragments.TrainingOfTheDayFragment;
import com.obveria.login.presentation.ui.activities.LoginTutorialActivity;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.social.presentation.ui.fragments.RankingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Screens;
import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.obveria.api.ApiService;
import com.obveria.billing.OfferingDialog;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.activities.PronokalActivity;
import com.obveria.dashboard.presentation.ui.customs.OfferDialog;
import com.obveria.dashboard.presentation.ui.fragments.PronokalDashBoardFragment;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.workouts.domain.repository.impl.ProgramsRepositoryImp;
import com.obveria.workouts.presentation.ui.fragments.ProgramsExercisesFragment;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Http;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    /**
     * The application context, shared by the repositories and Authentication instances built in
     * the tests.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Runs before each test so the server is in place before any sign-in request and so
        // requests() can read its log.
        Wait.server();
    }

    @Test
    public void aSignedInStartShowsTheHomeWithTheNewsTheCoachBadgeAndTheChallengesCard() {
        Accounts.Account account = Dashboards.signIn("dashboard-home-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();

        assertTrue(Dashboards.screen(dashboard) instanceof DashBoardFragment);
        // The news block turns visible only after the feeds load.
        Wait.until(() -> dashboard.findViewById(R.id.lnNews).getVisibility() == View.VISIBLE);
        // Titles come back in carousel order with wrap-around duplicates removed.
        assertEquals(List.of("Nuevas clases de yoga en el centro", "Charity run 10K"), news(dashboard));
        Wait.until(() -> dashboard.findViewById(R.id.challengesOption).getVisibility() == View.VISIBLE);
        // The coach's message is only counted once CometChat is logged in with the uid derived
        // from this account.
        Wait.until(() -> CometChat.getLoggedInUser() != null
                && CoachRoutes.chatUid(account).equals(CometChat.getLoggedInUser().getUid()));

        coachWrites(account, "¿Qué tal el entrenamiento?");
        // The first trip away and back home makes the unread count be fetched; the badges only
        // show it on a later display.
        Dashboards.open(dashboard, R.id.nav_estadisticas, "stats");
        dashboard.onBackPressed();
        TextView drawerBadge = dashboard.findViewById(R.id.tvNotifcations);
        Wait.until(() -> {
            // The drawer is opened on every poll, without animation, so the badge is read while
            // the drawer shows it.
            dashboard.drawerLayout.openDrawer(GravityCompat.START, false);
            return drawerBadge.getVisibility() == View.VISIBLE;
        });
        assertEquals("1", drawerBadge.getText().toString());
        // Closed without animation so the next navigation is not delayed by the drawer.
        dashboard.drawerLayout.closeDrawer(GravityCompat.START, false);

        // A second trip home redisplays the home, whose coach badge now shows the count fetched
        // after the first trip.
        Dashboards.open(dashboard, R.id.nav_estadisticas, "stats");
        dashboard.onBackPressed();
        // The coach badge view may not exist until the home view is rebuilt, hence the null check
        // before reading it.
        Wait.until(() -> dashboard.findViewById(R.id.tvNotifcationCoach) != null
                && dashboard.findViewById(R.id.tvNotifcationCoach).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.tvNotifcationCoach)).getText().toString());
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndBackReturnsHome() {
        Dashboards.signIn("dashboard-drawer-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();
        // items and screens are parallel arrays: index i pairs a drawer id with the fragment tag
        // Dashboards.open waits for.
        int[] items = {R.id.nav_entrenamiento, R.id.nav_entrenamiento_casa, R.id.nav_my_coach, R.id.nav_estadisticas,
                R.id.nav_social, R.id.nav_ranking, R.id.nav_perfil_deportivo, R.id.nav_wearables, R.id.nav_locator,
                R.id.nav_tutorials, R.id.nav_soporte};
        String[] screens = {"training", "training_at_home", "mycoach_menu", "stats", "social", "ranking", "sport_profile",
                "wearables", "locator", "tutorial", "support"};

        for (int i = 0; i < items.length; i++) {
            Dashboards.open(dashboard, items[i], screens[i]);
            // The screen tag is the failure message, naming the item whose checked state is wrong.
            assertTrue(screens[i], dashboard.navigationView.getMenu().findItem(items[i]).isChecked());
            Dashboards.back(dashboard);
            Wait.until(() -> Dashboards.screen(dashboard) instanceof DashBoardFragment);
        }
        // The profile photo in the drawer header opens the personal profile screen.
        dashboard.findViewById(R.id.ibFotografia).performClick();
        Wait.until(() -> "personal_profile".equals(Dashboards.screen(dashboard).getTag()));
        dashboard.onBackPressed();
        Wait.until(() -> Dashboards.screen(dashboard) instanceof DashBoardFragment);

        // Back on the home does not finish at once: it asks in an AlertDialog, and only its
        // positive button finishes the activity.
        dashboard.onBackPressed();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(dashboard::isFinishing);
    }

    @Test
    public void theChosenThemeIsAppliedAndSticksAcrossARestart() {
        Dashboards.signIn("dashboard-theme-" + System.nanoTime() + "@example.com");
        // Kept to restore at the end, since the night mode outlives this test.
        int startMode = AppCompatDelegate.getDefaultNightMode();
        DashBoardActivity dashboard = Dashboards.start();

        dashboard.findViewById(R.id.btnCustomTheme).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new account starts with the light theme checked.
        assertEquals(R.id.rbLight, ((RadioGroup) dialog.findViewById(R.id.rgTheme)).getCheckedRadioButtonId());
        // Picking dark closes the dialog and switches the mode at once.
        dialog.findViewById(R.id.rbDark).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Resetting the mode and rerunning Application.onCreate forces the app to reapply the
        // theme from storage, so the restarted activity proves the choice was saved.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        shadowOf(Looper.getMainLooper()).idle();
        ((Application) context).onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        DashBoardActivity again = Dashboards.start();

        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, again.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        again.findViewById(R.id.btnCustomTheme).performClick();
        assertEquals(R.id.rbDark, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rgTheme)).getCheckedRadioButtonId());
        // the mode is process-wide: the next test's app start would otherwise switch it and recreate these activities
        AppCompatDelegate.setDefaultNightMode(startMode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutReturnsToTheSignInChoiceAndClearsTheStoresForEachSignInProvider() {
        // saveProvider runs before the start so logout follows the path for that provider; the
        // same checks run for all three.
        for (String provider : new String[]{"email", "facebook", "google"}) {
            Dashboards.signIn("dashboard-logout-" + provider + System.nanoTime() + "@example.com");
            Authentication authentication = new Authentication(context);
            authentication.saveProvider(provider);
            DashBoardActivity dashboard = Dashboards.start();
            // Logout is only meaningful once the stores hold data: feeds, challenges and a
            // CometChat session.
            Wait.until(() -> !new FeedsRepositoryImp(context).getFilterFeeds().isEmpty()
                    && new ChallengesRepositoryImp(context).getAllChallenges() != null && CometChat.getLoggedInUser() != null);

            dashboard.navigationView.getMenu().performIdentifierAction(R.id.nav_cerrar_sesion, 0);

            assertEquals(LoginTutorialActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
            assertTrue(dashboard.isFinishing());
            // Each local store is cleared synchronously, unlike the CometChat logout and token,
            // which are polled.
            assertTrue(new FeedsRepositoryImp(context).getFilterFeeds().isEmpty());
            assertNull(new ChallengesRepositoryImp(context).getAllChallenges());
            assertNull(new ThemeRepositoryImp(context).getCustomization());
            Wait.until(() -> CometChat.getLoggedInUser() == null);
            Wait.until(() -> authentication.getAccessToken() == null);
            assertEquals("", authentication.getProvider());
            assertNull(new ProfileRepositoryImp(context).getProfile());
            // Launching the app again lands on the sign-in tutorial, so no session survives.
            Screens.start(Screens.launcher());
            assertEquals(LoginTutorialActivity.class.getName(), Screens.awaitStarted().getComponent().getClassName());
        }
    }

    @Test
    public void aPushNotificationOpensItsScreen() {
        Accounts.Account account = Dashboards.signIn("dashboard-push-" + System.nanoTime() + "@example.com");
        String uid = CoachRoutes.chatUid(account);
        // A chat push as JSON: sender uid 101 writing to the account's chat uid.
        String chat = "{\"type\":\"text\",\"text\":\"Hola\",\"sender\":{\"uid\":\"101\",\"name\":\"Laura Martin\"},"
                + "\"receiver\":{\"uid\":\"" + uid + "\"}}";
        // Dashboards.push builds an intent from key and value pairs; a chat push comes from the
        // topic named after the user's uid.
        Intent chatPush = Dashboards.push("from", "/topics/app_user_" + uid, "message", chat);
        Intent training = Dashboards.push("title", "Entrenamiento", "body", "Tu plan de hoy");
        Intent day = Dashboards.push("title", "Entrenamiento del día", "body", "Clase nueva");
        Intent ranking = Dashboards.push("title", "Ranking", "body", "Has subido");

        // The chat push carries the sender's uid in the CHAT extra.
        assertEquals("101", chatPush.getStringExtra("CHAT"));
        // Each intent starts its own dashboard, which must land on the screen the push names.
        assertScreen(chatPush, MyCoachListFragment.class);
        assertScreen(training, TrainingMenuFragment.class);
        assertScreen(day, TrainingOfTheDayFragment.class);
        assertScreen(ranking, RankingMenuFragment.class);
    }

    @Test
    public void theQrActivationItemStartsTheQrScanner() {
        Dashboards.signIn("dashboard-qr-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();

        dashboard.navigationView.getMenu().performIdentifierAction(R.id.nav_qr_activation, 0);

        Intent scan = Screens.awaitStarted();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
        Activity scanner = Screens.start(scan);
        assertEquals("Escanea el QR", ((TextView) scanner.findViewById(com.google.zxing.client.android.R.id.zxing_status_view)).getText().toString());
    }

    @Test
    public void theOfferDialogShowsOnceAndLeadsToItsOffering() {
        Dashboards.signIn("dashboard-offer-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();
        // The offer dialog shows by itself after the start, once the offers load.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof OfferDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Premium a mitad de precio", ((TextView) offer.findViewById(R.id.tvTitle)).getText().toString());

        offer.findViewById(R.id.btnSubcription).performClick();

        // Tapping subscribe replaces the offer dialog with the offering dialog for that offer.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof OfferingDialog);
        assertEquals("Empieza 3 meses por €4.99, después €9.99",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOffer)).getText().toString());
        assertFalse(offer.isShowing());

        // Offers are requested again after the restart; counting the requests before it lets the
        // test wait until the new activity has the offer data.
        int offersAsked = requests("GET /v2.0/offers");
        dashboard.finish();
        Dashboards.start();
        Wait.until(() -> requests("GET /v2.0/offers") > offersAsked);
        // A further 500 ms after that request, for example from t to t+500, gives the dialog time
        // to appear if it were going to.
        long settled = System.currentTimeMillis() + 500;
        Wait.until(() -> System.currentTimeMillis() > settled);
        // getShownDialogs keeps dialogs from both activities, so a count of one means the second
        // start showed no offer.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof OfferDialog).count());
    }

    @Test
    public void thePaidInstallWelcomeShowsOnceAndItsMoreInfoOpensTheBlog() {
        Dashboards.signIn("dashboard-welcome-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();
        // The welcome shows on the first start only once.
        List<Dialog> welcomes = welcomes();
        assertEquals(1, welcomes.size());

        welcomes.get(0).findViewById(R.id.btnMoreInfo).performClick();

        Intent blog = Screens.awaitStarted();
        assertEquals(context.getString(R.string.blog_future), blog.getDataString());
        // More info opens the blog and closes the welcome.
        assertFalse(welcomes.get(0).isShowing());
        dashboard.finish();
        Dashboards.start();
        // Still a single welcome after a restart.
        assertEquals(1, welcomes().size());
    }

    @Test
    public void theClub612DashboardOpensItsProgramsLogsTheChatInCountsAnUnreadMessageAndListsTheConversation() throws Exception {
        Accounts.Account account = Dashboards.signIn("dashboard-612-" + System.nanoTime() + "@example.com");
        // Saving this customization with the current language makes the launcher route the account
        // to the customized dashboard.
        new ApiService(new Authentication(context)).sendCustomization(new LanguageRepositoryImp(context).getLanguage(), "PLAN612").execute();

        Activity screen = Screens.start(Screens.launcher());
        // Follows each started activity until the customized dashboard appears; no upper bound
        // applies.
        while (!(screen instanceof PronokalActivity)) {
            screen = Screens.next();
        }
        PronokalActivity pronokal = (PronokalActivity) screen;
        Wait.until(() -> Dashboards.screen(pronokal) instanceof PronokalDashBoardFragment);
        // Programs and coaches must be in the local stores before their options are tapped.
        Wait.until(() -> new ProgramsRepositoryImp(context).getPrograms() != null && new MyCoachRepositoryImp(context).getCoaches() != null);
        Wait.until(() -> CometChat.getLoggedInUser() != null
                && CoachRoutes.chatUid(account).equals(CometChat.getLoggedInUser().getUid()));
        coachWrites(account, "Bienvenida al programa");

        pronokal.findViewById(R.id.trainingOption).performClick();
        // The training option first shows a dialog that must be accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        Wait.until(() -> Dashboards.screen(pronokal) instanceof ProgramsExercisesFragment);

        // back home the unread messages are asked for; the next time home shows, its badge counts them
        for (int i = 0; i < 2; i++) {
            pronokal.navigationView.getMenu().performIdentifierAction(R.id.nav_inicio, 0);
            Wait.until(() -> Dashboards.screen(pronokal) instanceof PronokalDashBoardFragment && Dashboards.screen(pronokal).isResumed());
            // Waits for the dashboard to finish loading before the next trip home.
            Dashboards.loaded();
        }
        assertEquals(View.VISIBLE, pronokal.findViewById(R.id.tvNotifcationCoach).getVisibility());
        assertEquals("1", ((TextView) pronokal.findViewById(R.id.tvNotifcationCoach)).getText().toString());

        pronokal.findViewById(R.id.myCoachOption).performClick();
        // The coach option shows a dialog whose contact button opens the conversations list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnContact).performClick();
        // The list must show the coach's name and the message sent by coachWrites.
        Wait.until(() -> Dashboards.screen(pronokal) instanceof MyCoachListFragment
                && Screens.texts(pronokal).containsAll(List.of("Laura Martin", "Bienvenida al programa")));
    }

    /** The coach Laura Martin (101) writes to the account, from her own chat client. */
    private static void coachWrites(Accounts.Account account, String text) {
        JsonObject message = new JsonObject();
        // The receiver is the account's chat uid, so the message counts as unread for the
        // signed-in user.
        message.addProperty("receiver", CoachRoutes.chatUid(account));
        message.addProperty("text", text);
        // Posted to the route of user 101, so the server treats it as sent by that coach.
        Http.post("/chat/v1/users/101/messages", message);
    }

    /**
     * Welcome dialogs are told apart from others by having a more-info button.
     */
    private static List<Dialog> welcomes() {
        List<Dialog> welcomes = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btnMoreInfo) != null) {
                welcomes.add(dialog);
            }
        }
        return welcomes;
    }

    private static int requests(String request) {
        // Log entries are method-plus-path strings; the list's monitor is held while counting.
        List<String> log = Wait.server().log;
        synchronized (log) {
            return (int) log.stream().filter(request::equals).count();
        }
    }

    /**
     * Starts a new dashboard with the push intent and waits until its screen is of the given
     * class.
     */
    private static void assertScreen(Intent push, Class<? extends Fragment> screen) {
        DashBoardActivity dashboard = (DashBoardActivity) Screens.start(push);
        Wait.until(() -> screen.isInstance(Dashboards.screen(dashboard)));
    }

    private static List<String> news(DashBoardActivity dashboard) {
        LoopingViewPager pager = dashboard.findViewById(R.id.carouselView);
        List<String> titles = new ArrayList<>();
        // The loop treats the adapter count as the items plus two wrap-around copies, so for two
        // news items the count is 4 and positions 1 and 2 are visited, making each real page get
        // built.
        for (int i = 1; i <= pager.getAdapter().getCount() - 2; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children include wrap-around copies of real pages, so titles are added only once each.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String title = ((TextView) pager.getChildAt(i).findViewById(R.id.tvNew)).getText().toString();
            if (!titles.contains(title)) {
                titles.add(title);
            }
        }
        return titles;
    }
}
