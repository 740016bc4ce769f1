/*
 * Robolectric tests of the social menu opened from the dashboard drawer, covering invitations, the
 * ranking pages, first-visit routing and the tutorial bubbles. signIn sets account and openMenu
 * sets activity. shown, rankingPage, row and bubble then wait on and read what that activity
 * displays. Server state is arranged through the account profile and ApiService calls before the
 * screens are opened.
 */
package com.obveria.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.obveria.api.ApiService;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.dashboard.presentation.ui.fragments.DashBoardFragment;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.social.presentation.ui.fragments.InvitationsFragment;
import com.obveria.social.presentation.ui.fragments.RankingMenuFragment;
import com.obveria.social.presentation.ui.fragments.SocialMenuFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Screens;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.Accounts;

/** The social menu as the drawer opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * Application context used for API clients, repositories, strings and colors.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Set by signIn; tests read it for the account whose profile was seeded.
     */
    private Accounts.Account account;
    /**
     * Set by openMenu or by the first-visit test, and read by shown and bubble.
     */
    private DashBoardActivity activity;

    @Before
    public void setUp() {
        Wait.server();
    }

    /** A returning user, who has been through the first-run social screen. */
    private void signIn(String email) {
        account = Dashboards.signIn(email);
        // "Ana" and "Gil" are why the user's own ranking row reads "Ana G.".
        account.profile.addProperty("name", "Ana");
        account.profile.addProperty("lastName", "Gil");
    }

    /** Opens the social menu from the drawer. */
    private Fragment openMenu() {
        activity = Dashboards.start();
        // Selects the drawer's social item and waits for the screen tagged "social".
        return Dashboards.open(activity, R.id.nav_social, "social");
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Requires both the type and the resumed state, so requireView on the cast result cannot
        // fail.
        Wait.until(() -> type.isInstance(Dashboards.screen(activity)) && Dashboards.screen(activity).isResumed());
        return type.cast(Dashboards.screen(activity));
    }

    private static RecyclerView rankingPage(Fragment rankingMenu, int position) {
        ((ViewPager) rankingMenu.requireView().findViewById(R.id.viewpager)).setCurrentItem(position);
        // A one-element array serves as a mutable holder, because the lambda can only capture
        // effectively final locals.
        Fragment[] page = new Fragment[1];
        Wait.until(() -> {
            for (Fragment f : rankingMenu.getChildFragmentManager().getFragments()) {
                // Ranking pages are told apart by their "type" argument, which equals the pager
                // position; only a resumed page has a usable view.
                if (f.requireArguments().getInt("type") == position && f.isResumed()) {
                    page[0] = f;
                }
            }
            return page[0] != null;
        });
        return page[0].requireView().findViewById(R.id.rvRanking);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets the holder for a row beyond the visible area be created before it
        // is looked up.
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The stand-in tutorial layer over the activity; its second child is the bubble. */
    private View bubble() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is the overlay added over the activity; child 1 of it is the
        // tapped view.
        return ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(1);
    }

    @Test
    public void theSocialMenuOpensTheInvitationsWithTheirCountAndSharesTheInvitationLink() throws IOException {
        // The invitee's id is read before sign-in, so the friends can invite that account.
        long me = Wait.server().accounts.account("social-invitations@example.com").id;
        for (String friend : new String[]{"social-friend-1@example.com", "social-friend-2@example.com"}) {
            Session.signIn(friend);
            // Each friend signs in and sends one invite to that id, giving two pending
            // invitations.
            new ApiService(new Authentication(context)).sendInvite((int) me).execute();
        }
        signIn("social-invitations@example.com");

        openMenu().requireView().findViewById(R.id.invitationsOption).performClick();

        InvitationsFragment invitations = shown(InvitationsFragment.class);
        // The count label is filled after loading, so the test waits for it to read "2".
        Wait.until(() -> text(invitations.requireView(), R.id.tvInvitations).equals("2"));
        assertEquals(View.VISIBLE, invitations.requireView().findViewById(R.id.lnShare).getVisibility());
        invitations.requireView().findViewById(R.id.btnShare).performClick();
        Intent chooser = Screens.awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text comes from the intent wrapped inside the chooser.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The text must end with an https link whose path is 17 letters or digits; the text is the
        // failure message.
        assertTrue(text, text.matches(".*https://[a-z]+\\.page\\.link/[0-9A-Za-z]{17}"));
    }

    @Test
    public void theSocialMenuOpensTheRankingPagesWithTheUsersOwnRow() {
        signIn("social-ranking@example.com");

        openMenu().requireView().findViewById(R.id.rankingOption).performClick();

        RankingMenuFragment ranking = shown(RankingMenuFragment.class);
        // Page 0 is the weekly ranking; page 2, checked below, is the total ranking.
        RecyclerView week = rankingPage(ranking, 0);
        // The page is expected to hold 11 rows, the last of which is the user's own.
        Wait.until(() -> week.getAdapter().getItemCount() == 11);
        assertEquals("Lucía P.", text(row(week, 0), R.id.tvName));
        assertEquals(context.getString(R.string.ranking_points, 300), text(row(week, 0), R.id.tvPoints));
        // Row 10 carries the user at position 13, with the app color as its background to set it
        // apart.
        View mine = row(week, 10);
        assertEquals("13", text(mine, R.id.tvPosition));
        assertEquals("Ana G.", text(mine, R.id.tvName));
        assertEquals(ContextCompat.getColor(context, R.color.colorApp), ((ColorDrawable) mine.getBackground()).getColor());
        RecyclerView total = rankingPage(ranking, 2);
        Wait.until(() -> total.getAdapter().getItemCount() == 11);
        // The top of the total ranking shows 900 points, against 300 on the weekly page.
        assertEquals(context.getString(R.string.ranking_points, 900), text(row(total, 0), R.id.tvPoints));
    }

    @Test
    public void aFirstVisitOpensTheInvitationsOnce() {
        signIn("social-first@example.com");
        // An invitation id of 0 is what the first start reacts to by opening the invitations
        // screen.
        new ProfileRepositoryImp(context).setInvitationId(0);

        Activity screen = Screens.start(Screens.launcher());
        // Follows each screen the launch starts, splash and onward, until the dashboard appears.
        while (!(screen instanceof DashBoardActivity)) {
            screen = Screens.next();
        }
        activity = (DashBoardActivity) screen;

        shown(InvitationsFragment.class);
        // After the invitations are shown the id is set to -1, so they open only once.
        assertEquals(-1, new ProfileRepositoryImp(context).getInvitationId());
        activity.finish();
        activity = Dashboards.start();
        // A second start goes straight to the dashboard home because the id is no longer 0.
        assertTrue(Dashboards.screen(activity) instanceof DashBoardFragment);
    }

    @Test
    public void theTutorialBubblesShowInTurnAndHoldTheBackPress() {
        signIn("social-bubbles@example.com");
        SocialMenuFragment menu = (SocialMenuFragment) openMenu();
        activity.onBackPressed();
        // While a bubble is showing, back does not leave the menu.
        assertTrue(Dashboards.screen(activity) == menu);

        // Tapping the bubble moves the tutorial on to the next bubble.
        bubble().performClick();

        assertTrue(menu.getSocialMenuTutorialBubble().isShowedViewTutorial(R.id.invitationsOption));
        activity.onBackPressed();
        assertTrue(Dashboards.screen(activity) == menu);
        bubble().performClick();
        // Once every bubble has been shown, the next back press returns to the dashboard home.
        assertTrue(menu.getSocialMenuTutorialBubble().allBubblesShowed());
        activity.onBackPressed();
        shown(DashBoardFragment.class);
    }

    @Test
    public void anOpenClubHidesTheSharedInvitation() throws IOException {
        signIn("social-open@example.com");
        // Customizes the account with the club code "GYM100" and the current language through the
        // API before the menu is opened.
        new ApiService(new Authentication(context)).sendCustomization(new LanguageRepositoryImp(context).getLanguage(), "GYM100").execute();

        openMenu().requireView().findViewById(R.id.invitationsOption).performClick();

        InvitationsFragment invitations = shown(InvitationsFragment.class);
        // For this account the invitations screen keeps the share row hidden.
        assertEquals(View.GONE, invitations.requireView().findViewById(R.id.lnShare).getVisibility());
    }
}
