/*
 * Drives the challenges screens under Robolectric by signing in a fresh account, optionally
 * enrolling it in challenges through the API, then tapping the home's challenges card and walking
 * the menu's ViewPager, its RecyclerView pages and the details screen. The helpers share the
 * account and activity fields, so signIn must run before openMenu, and openMenu before
 * openChallenge, details or aboutPage. Assertions compare screen texts with what the server holds,
 * read back through ApiService or through ChallengesRoutes entries keyed by challenge id and
 * account id. Loading is asynchronous, so nearly every check polls with Wait.until instead of
 * asserting at once.
 */
package com.obveria.challenges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.challenges.presentation.ui.fragments.ChallengesMenuFragment;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.Accounts;
import standin.ChallengesRoutes;

/** The challenges screens as the home's challenges card opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    /**
     * Set by signIn; its id is the second key of ChallengesRoutes.entry lookups.
     */
    private Accounts.Account account;
    /**
     * Set by openMenu and read by openChallenge, details and the assertions, so it is null until
     * openMenu has run.
     */
    private DashBoardActivity activity;

    @Before
    public void setUp() {
        // Runs before every test so the server returned by Wait.server() is in place before signIn
        // sends any request.
        Wait.server();
    }

    /**
     * Each id in joined is a challenge id enrolled through the real ApiService with the just-saved
     * Authentication, before the dashboard starts, so the menu loads with that enrolment; with no
     * ids nothing is joined, and execute() is synchronous while its response goes unchecked.
     */
    private void signIn(String email, int... joined) throws IOException {
        account = Dashboards.signIn(email);
        // These profile names feed the ranking's own row, which shows the first name and the
        // initial of the last name.
        account.profile.addProperty("name", "Ana");
        account.profile.addProperty("lastName", "Gil");
        for (int id : joined) {
            new ApiService(new Authentication(ApplicationProvider.getApplicationContext())).joinChallenge(id).execute();
        }
    }

    /**
     * The card is waited for because it only turns visible once the home has loaded; the menu is
     * returned only when resumed and its pager has an adapter, since the page count used by the
     * tests depends on the loaded enrolment.
     */
    private ChallengesMenuFragment openMenu() {
        activity = Dashboards.start();
        View card = activity.findViewById(R.id.challengesOption);
        Wait.until(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        Wait.until(() -> Dashboards.screen(activity) instanceof ChallengesMenuFragment && Dashboards.screen(activity).isResumed());
        ChallengesMenuFragment menu = (ChallengesMenuFragment) Dashboards.screen(activity);
        Wait.until(() -> pager(menu).getAdapter() != null);
        return menu;
    }

    /**
     * requireView throws if the fragment has no view yet, so callers wait for resumed fragments
     * first.
     */
    private static ViewPager pager(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.viewpager);
    }

    private static Fragment page(Fragment fragment, int position) {
        ViewPager pager = pager(fragment);
        // Selecting the page makes the pager create and resume it; the wait below only succeeds if
        // getItem returns the same instance the pager shows, not a new one.
        pager.setCurrentItem(position);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
        Wait.until(() -> page.isResumed());
        return page;
    }

    private static RecyclerView challengeList(Fragment page) {
        return page.requireView().findViewById(R.id.rvChallenges);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
        // that are not laid out.
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A text of a page that the details screen may be rebuilding: "" while it has no view. */
    private static String text(Fragment page, int id) {
        return page.getView() == null ? "" : text(page.getView(), id);
    }

    /** Taps the card of the challenge titled so on the menu's last page (all challenges) and waits for its about page. */
    private Fragment openChallenge(String title) {
        // The menu is looked up again in the container rather than kept, because after a back
        // press the container holds a newly created menu and an older reference would point at a
        // detached fragment.
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof ChallengesMenuFragment);
        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        Wait.until(() -> pager(menu).getAdapter() != null);
        // The last page is the all-challenges list: with two pages it is index 1, and with no
        // enrolment, when only one page exists, it is index 0.
        RecyclerView list = challengeList(page(menu, pager(menu).getAdapter().getCount() - 1));
        Wait.until(() -> list.getAdapter().getItemCount() > 0);
        // If no row carries the title nothing is clicked and the wait after the loop never
        // succeeds; break stops a second click once the match is found.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), R.id.tvName).equals(title)) {
                row(list, i).performClick();
                break;
            }
        }
        // The details screen is found by the "challenge_details" tag and is null until its
        // transaction commits; its pager adapter is also needed before page 0 can be read.
        Wait.until(() -> details() != null && details().isResumed() && pager(details()).getAdapter() != null);
        Fragment about = page(details(), 0);
        // The about page may first show no data, so the title is polled until it matches the
        // tapped card.
        Wait.until(() -> text(about, R.id.tvName).equals(title));
        return about;
    }

    /**
     * Returns null while no details screen is attached.
     */
    private Fragment details() {
        return activity.getSupportFragmentManager().findFragmentByTag("challenge_details");
    }

    /**
     * Read afresh on each call because the details screen may rebuild its pages after joining or
     * leaving, so a page kept from before would be stale.
     */
    private Fragment aboutPage() {
        return ((FragmentStatePagerAdapter) pager(details()).getAdapter()).getItem(0);
    }

    /** The position the server gives the user in a challenge, which the screens must show. */
    private static int serverPosition(int challengeId) throws IOException {
        // A synchronous request with the signed-in token; body() is expected to be non-null here.
        return new ApiService(new Authentication(ApplicationProvider.getApplicationContext()))
                .getChallenge(challengeId).execute().body().getUserPosition();
    }

    @Test
    public void challengesLoadIntoMineAndAvailableTabs() throws IOException {
        // Enrols in challenge 2, which the mine tab then shows as its only row.
        signIn("challenges-tabs@example.com", 2);

        ChallengesMenuFragment menu = openMenu();

        ViewPager pager = pager(menu);
        // Two pages appear only when the user has an enrolment: mine first, then all available.
        assertEquals(2, pager.getAdapter().getCount());
        // The adapter uppercases the string resource for the tab title.
        assertEquals(activity.getString(R.string.tab_my_challenges).toUpperCase(), pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, menu.requireView().findViewById(R.id.tab_layout).getVisibility());
        RecyclerView mine = challengeList(page(menu, 0));
        Wait.until(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("10.000 pasos", text(row(mine, 0), R.id.tvName));
        RecyclerView available = challengeList(page(menu, 1));
        // The available page lists all five challenges, including the one already joined.
        Wait.until(() -> available.getAdapter().getItemCount() == 5);
    }

    @Test
    public void withoutEnrolmentOnlyTheAvailablePageShowsAndTheTabsHide() throws IOException {
        signIn("challenges-none@example.com");

        ChallengesMenuFragment menu = openMenu();

        // With nothing joined the mine page is dropped, leaving one page and hiding the tabs.
        assertEquals(1, pager(menu).getAdapter().getCount());
        assertEquals(View.GONE, menu.requireView().findViewById(R.id.tab_layout).getVisibility());
    }

    @Test
    public void aChallengeShowsItsGoalTimeAndReward() throws IOException {
        signIn("challenges-details@example.com");
        openMenu();

        View about = openChallenge("100 km en equipo").requireView();

        assertEquals("75 Km / 100 Km", text(about, R.id.tvGoal));
        // The remaining time is computed after the data binds, so it is polled; startsWith ignores
        // whatever follows the day count.
        Wait.until(() -> text(about, R.id.tvTime).startsWith(activity.getString(R.string.ends_in) + " 9 " + activity.getString(R.string.days)));
        assertEquals("Camiseta del club", text(about, R.id.tvRewardTitle));
        assertEquals("Todos los participantes reciben la camiseta oficial.", text(about, R.id.tvRewardDescription));
        // The account is not enrolled here, so the button offers to join.
        assertEquals(activity.getString(R.string.join_challenge), text(about, R.id.btnChallenge));
    }

    @Test
    public void joiningWithAModeAndLeavingChangeTheEnrolment() throws IOException {
        signIn("challenges-mode@example.com");
        openMenu();
        openChallenge("Reto 300 minutos");

        // This challenge is in the mode list, so joining opens a dialog to choose a contribution
        // mode instead of joining at once.
        aboutPage().requireView().findViewById(R.id.btnChallenge).performClick();
        Dialog modes = ShadowDialog.getLatestDialog();
        Spinner spinner = modes.findViewById(R.id.spMode);
        // Selecting spinner position 1 is recorded by the server as contributionType 2, as the
        // assertion below checks.
        spinner.setSelection(1);
        // Waiting for layout and then idling the main looper lets the spinner's selection callback
        // run before Ready reads the chosen mode.
        Wait.until(() -> !spinner.isLayoutRequested());
        shadowOf(Looper.getMainLooper()).idle();
        modes.findViewById(R.id.btnReady).performClick();

        // Challenge 3 is the one opened above; its entry for this account exists only while the
        // account is enrolled.
        Wait.until(() -> ChallengesRoutes.entry(3, account.id) != null);
        assertEquals(2, ChallengesRoutes.entry(3, account.id).get("contributionType").getAsInt());
        Wait.until(() -> text(aboutPage(), R.id.btnChallenge).equals(activity.getString(R.string.leave_challenge)));

        // After joining the same button offers to leave, so a second click removes the enrolment.
        aboutPage().requireView().findViewById(R.id.btnChallenge).performClick();

        Wait.until(() -> ChallengesRoutes.entry(3, account.id) == null);
        Wait.until(() -> text(aboutPage(), R.id.btnChallenge).equals(activity.getString(R.string.join_challenge)));
    }

    @Test
    public void aChallengeOutsideTheModeListJoinsAtOnceWithoutAMode() throws IOException {
        signIn("challenges-plain@example.com");
        openMenu();
        openChallenge("10.000 pasos");
        // Kept to compare by identity below, proving that no new dialog was shown on join.
        Dialog before = ShadowDialog.getLatestDialog();

        aboutPage().requireView().findViewById(R.id.btnChallenge).performClick();

        Wait.until(() -> ChallengesRoutes.entry(2, account.id) != null);
        // The contributionType field is present but a JSON null, since no mode was chosen.
        assertTrue(ChallengesRoutes.entry(2, account.id).get("contributionType").isJsonNull());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        Wait.until(() -> text(aboutPage(), R.id.btnChallenge).equals(activity.getString(R.string.leave_challenge)));
    }

    @Test
    public void backFromAChallengeOpensTheMenuWithTheNewEnrolment() throws IOException {
        signIn("challenges-back@example.com");
        ChallengesMenuFragment menu = openMenu();
        openChallenge("10.000 pasos");
        aboutPage().requireView().findViewById(R.id.btnChallenge).performClick();
        Wait.until(() -> ChallengesRoutes.entry(2, account.id) != null);

        // Back from the details screen returns to the challenges menu.
        activity.onBackPressed();

        // Waiting for a different instance than the first menu proves the menu was recreated, so
        // it reloads enrolments instead of showing its old pages.
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) != menu);
        Fragment reopened = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(reopened instanceof ChallengesMenuFragment);
        // The new enrolment brings back the mine page, so the count rises from one to two.
        Wait.until(() -> pager(reopened).getAdapter() != null && pager(reopened).getAdapter().getCount() == 2);
        RecyclerView mine = challengeList(page(reopened, 0));
        Wait.until(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("10.000 pasos", text(row(mine, 0), R.id.tvName));
    }

    @Test
    public void anUpcomingChallengeCountsDownToItsStartAndAnEndedOneIsClosed() throws IOException {
        signIn("challenges-times@example.com");
        openMenu();

        View upcoming = openChallenge("Quema 5.000 calorías").requireView();
        // An upcoming challenge counts down to its start, and joining it stays allowed.
        Wait.until(() -> text(upcoming, R.id.tvTime).startsWith(activity.getString(R.string.starts_in) + " 2 " + activity.getString(R.string.days)));
        assertTrue(upcoming.findViewById(R.id.btnChallenge).isEnabled());

        // Back to the menu; openChallenge then finds the recreated menu through the container.
        activity.onBackPressed();
        View ended = openChallenge("Invierno activo").requireView();
        Wait.until(() -> text(ended, R.id.tvTime).startsWith(activity.getString(R.string._finish)));
        // An ended challenge shows the finished text and disables the button.
        assertFalse(ended.findViewById(R.id.btnChallenge).isEnabled());
    }

    @Test
    public void theRankingShowsThePodiumAndTheUsersOwnRow() throws IOException {
        // Enrols in challenge 1 so the ranking includes the user's own row.
        signIn("challenges-ranking@example.com", 1);
        openMenu();
        openChallenge("100 km en equipo");

        // Page 1 of the details pager is the ranking.
        View ranking = page(details(), 1).requireView();

        // Polling the first podium name makes sure the ranking data has bound before the other
        // views are read.
        Wait.until(() -> text(ranking, R.id.tvTop).equals("Lucía P."));
        String position = String.valueOf(serverPosition(1));
        // The user must rank above 10 so the own row sits apart from the listed places.
        assertTrue(Integer.parseInt(position) > 10);
        assertEquals("14.5 Km", text(ranking, R.id.tvPoints));
        assertEquals("Marcos T.", text(ranking, R.id.tvTop2));
        assertEquals("Elena R.", text(ranking, R.id.tvTop3));
        RecyclerView list = ranking.findViewById(R.id.rvRanking);
        Wait.until(() -> list.getAdapter().getItemCount() == 8);
        // The list starts at position 4 because places 1 to 3 are shown in the podium views.
        assertEquals("4", text(row(list, 0), R.id.tvPosition));
        // Index 7 is the eighth and last row of the list, which holds the user's own entry with
        // its server position.
        View mine = row(list, 7);
        assertEquals(position, text(mine, R.id.tvPosition));
        assertEquals("Ana G.", text(mine, R.id.tvName));
        // The user's row is highlighted with colorApp; the cast fails if the background is not a
        // plain ColorDrawable.
        assertEquals(ContextCompat.getColor(activity, R.color.colorApp), ((ColorDrawable) mine.getBackground()).getColor());
    }

    @Test
    public void aChallengeIsSharedAsAnImageWithTheTypedText() throws IOException {
        signIn("challenges-share@example.com");
        openMenu();
        openChallenge("100 km en equipo");

        // The share action depends on the page shown: from the about page it opens the challenge
        // share dialog, from the ranking page the ranking one.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("100 km en equipo", text(share.getWindow().getDecorView(), R.id.tvTitle));
        ((EditText) share.findViewById(R.id.etDescription)).setText("¿Te apuntas?");
        share.findViewById(R.id.btnShare).performClick();

        // The share sends the typed text plus a JPEG passed as a content URI.
        Intent sent = chosen();
        assertEquals("¿Te apuntas?", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/jpeg", sent.getType());
        assertEquals("content", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The dialog closes once the share is sent.
        assertFalse(share.isShowing());
    }

    @Test
    public void theRankingIsSharedWithTheUsersPosition() throws IOException {
        signIn("challenges-share-ranking@example.com", 1);
        openMenu();
        openChallenge("100 km en equipo");
        View ranking = page(details(), 1).requireView();
        // The ranking must be loaded first, since the share dialog shows the user's position from
        // it.
        Wait.until(() -> text(ranking, R.id.tvTop).equals("Lucía P."));

        shadowOf(activity).clickMenuItem(R.id.action_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The shared position matches the one the server reports for challenge 1.
        assertEquals(String.valueOf(serverPosition(1)), text(share.getWindow().getDecorView(), R.id.tvMyPosition));
        assertEquals(View.VISIBLE, share.findViewById(R.id.lnMyRanking).getVisibility());
        share.findViewById(R.id.btnShare).performClick();

        assertEquals(activity.getString(R.string.text_share_ranking), chosen().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private Intent chosen() {
        // Sharing goes through a chooser; this returns the wrapped intent after checking that the
        // started intent is ACTION_CHOOSER.
        Intent chooser = Screens.awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
