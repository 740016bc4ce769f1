/*
 * Covers the coach menu and its chat lists: locking by payment and club, fetching and searching
 * coaches and conversations, and going back between the lists. openCoaches, openChat, names and
 * named are shared with the other coach tests, which reach a chat as a user does: menu, chat card,
 * then a row in whichever list is shown. list maps the dashboard's current fragment to its
 * RecyclerView, so these helpers work whether conversations or all coaches are on screen.
 * conversationFetches and refetched count conversation requests in the server log to tell when a
 * list has reloaded.
 */
package com.obveria.mycoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.models.User;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachAllFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachChatFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.Accounts;
import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyCoachMenuTest {

    private final android.content.Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        Wait.server();
    }

    /** A user past the free days, in the given club (null: none). */
    private void signInPastTheFreeDays(String club) throws IOException {
        // A fresh account gets an old creation time on its server-side profile, so its free days
        // are over.
        Accounts.Account account = Dashboards.signIn("coach-menu-" + System.nanoTime() + "@example.com");
        account.profile.addProperty("createdAt", "2020-01-01 10:00:00");
        if (club != null) {
            // With a club, the customization is sent with the current language and the club code.
            // The call is executed synchronously before the dashboard starts.
            new ApiService(new Authentication(context)).sendCustomization(new LanguageRepositoryImp(context).getLanguage(), club).execute();
        }
    }

    /** The rows of the chat list on screen (all coaches or conversations) that show the name, by their name text. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.cometchat.pro.uikit.R.id.cometchat_tv_name);
            // Every attached row must have the name view; a row without it would throw here.
            names.add(name.getText().toString());
        }
        return names;
    }

    static View named(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(com.cometchat.pro.uikit.R.id.cometchat_tv_name);
            // Unlike row and conversation in the chat test, there is no null check, so every
            // attached row must carry the name view.
            if (shown.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static RecyclerView list(Activity activity) {
        Fragment screen = Dashboards.screen((DashBoardActivity) activity);
        if (screen instanceof MyCoachAllFragment) {
            return activity.findViewById(R.id.cometchatCoachesList);
        }
        // Returns null for any other fragment, which the waits treat as not ready.
        return screen instanceof MyCoachListFragment ? activity.findViewById(R.id.cometChatConversationList) : null;
    }

    /** Opens the coach menu from the drawer and its chat card. */
    static void openCoaches(DashBoardActivity dashboard) {
        Dashboards.open(dashboard, R.id.nav_my_coach, "mycoach_menu");
        // The card is clicked only once coaches are cached and the chat SDK has a logged-in user.
        Wait.until(() -> new MyCoachRepositoryImp(dashboard).getCoaches() != null && CometChat.getLoggedInUser() != null);
        dashboard.findViewById(R.id.contactOption).performClick();
    }

    /** Opens the chat with the coach as a user does: coach menu, chat card, then the coach's row in the list shown. */
    static void openChat(DashBoardActivity dashboard, String name) {
        openCoaches(dashboard);
        // Ready when the wanted row shows or the list has any row at all. An empty list keeps the
        // wait going.
        Wait.until(() -> list(dashboard) != null && (named(list(dashboard), name) != null || list(dashboard).getChildCount() > 0));
        if (named(list(dashboard), name) == null) {
            // conversations with others only: the button lists all the coaches
            dashboard.findViewById(R.id.btnCoaches).performClick();
            Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachAllFragment && named(list(dashboard), name) != null);
        }
        named(list(dashboard), name).performClick();
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachChatFragment);
    }

    private static long conversationFetches() {
        List<String> log = Wait.server().log;
        // The log is read under its own lock, so appends made while counting are kept out of the
        // stream.
        synchronized (log) {
            return log.stream().filter("GET /chat/v1/conversations"::equals).count();
        }
    }

    /** Waits until the conversation list, passed on the way or come back to, has fetched again and had its answer. */
    private static void refetched(long fetchesBefore) {
        Wait.until(() -> conversationFetches() > fetchesBefore);
        // The log records requests, not answers, so 300 ms more is allowed after a new fetch for
        // its answer to reach the screen.
        long answered = System.currentTimeMillis() + 300;
        Wait.until(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void theCoachMenuIsLockedWhileUnpaidAndOpenForAnOpenClub() throws IOException {
        // Without a club, the menu shows the discover buttons and hides the contact body. A click
        // on the chat card opens a dialog instead of leaving the menu.
        signInPastTheFreeDays(null);
        DashBoardActivity locked = Dashboards.start();
        Dashboards.open(locked, R.id.nav_my_coach, "mycoach_menu");
        Wait.until(() -> locked.findViewById(R.id.btnDiscoverContact).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, locked.findViewById(R.id.tvContactBody).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.btnDiscoverPersonalized).getVisibility());
        locked.findViewById(R.id.contactOption).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Dashboards.screen(locked) instanceof MyCoachMenuFragment);
        // The first dashboard is finished before the second user starts a new one.
        locked.finish();

        // In a club, the same menu shows the contact and personalized bodies and hides the contact
        // discover button.
        signInPastTheFreeDays("GYM100");
        DashBoardActivity open = Dashboards.start();
        Dashboards.open(open, R.id.nav_my_coach, "mycoach_menu");
        Wait.until(() -> open.findViewById(R.id.tvContactBody).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.btnDiscoverContact).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tvPersonalizedBody).getVisibility());
    }

    @Test
    public void theCoachesAreFetchedAndListedAndTheConversationsSearched() throws IOException {
        Accounts.Account account = Dashboards.signIn("coach-list-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();
        openCoaches(dashboard);
        List<String> uids = new ArrayList<>();
        for (User coach : new MyCoachRepositoryImp(context).getCoaches()) {
            uids.add(coach.getUid());
        }
        // The repository holds the three coaches in uid order 101, 102, 103.
        assertEquals(List.of("101", "102", "103"), uids);

        // no conversation yet: the list goes on to all the coaches
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachAllFragment);
        RecyclerView coaches = dashboard.findViewById(R.id.cometchatCoachesList);
        Wait.until(() -> names(coaches).size() == 3);
        ((EditText) dashboard.findViewById(R.id.search_bar)).setText("ANA");
        Wait.until(() -> names(coaches).equals(List.of("Ana Gomez")));
        ((EditText) dashboard.findViewById(R.id.search_bar)).setText("");
        Wait.until(() -> names(coaches).size() == 3);
        // Opening the chat passes the conversation list, which fetches again. After that fetch is
        // answered, the chat must still be on screen.
        long fetches = conversationFetches();
        named(coaches, "Laura Martin").performClick();
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachChatFragment);
        MyCoachChatTest.presenceShown(dashboard);
        refetched(fetches);
        assertTrue(Dashboards.screen(dashboard) instanceof MyCoachChatFragment);

        // A message from coach 102 creates the conversation that the list shows after going back.
        MyCoachChatTest.postAsCoach("102", CoachRoutes.chatUid(account), "¿Empezamos el lunes?");
        Dashboards.back(dashboard);
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachListFragment);
        RecyclerView conversations = dashboard.findViewById(R.id.cometChatConversationList);
        Wait.until(() -> names(conversations).contains("Carlos Ruiz"));
        ((EditText) dashboard.findViewById(R.id.search_bar)).setText("laura");
        Wait.until(() -> names(conversations).isEmpty());
        ((EditText) dashboard.findViewById(R.id.search_bar)).setText("carlos");
        Wait.until(() -> names(conversations).equals(List.of("Carlos Ruiz")));
        named(conversations, "Carlos Ruiz").performClick();
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachChatFragment);
    }

    @Test
    public void backFromTheCoachesShownForWantOfConversationsLeavesTheEmptyList() {
        Dashboards.signIn("coach-back-" + System.nanoTime() + "@example.com");
        DashBoardActivity dashboard = Dashboards.start();
        openCoaches(dashboard);
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachAllFragment);

        // Going back from all coaches lands on the empty conversation list, which fetches again.
        // It must stay there rather than move on to all coaches, and a second back reaches the
        // menu.
        long fetches = conversationFetches();
        Dashboards.back(dashboard);
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachListFragment);
        refetched(fetches);
        assertTrue(Dashboards.screen(dashboard) instanceof MyCoachListFragment);
        Dashboards.back(dashboard);
        Wait.until(() -> Dashboards.screen(dashboard) instanceof MyCoachMenuFragment);
    }
}
