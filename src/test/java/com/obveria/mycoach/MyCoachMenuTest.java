package com.obveria.mycoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cometchat.pro.models.User;
import com.google.gson.Gson;
import com.obveria.api.Custom;
import com.obveria.api.Profile;
import com.obveria.api.ProfileRepositoryImp;
import com.obveria.mycoach.domain.repository.impl.MyCoachRepositoryImp;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachAllFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachChatFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.share.IOnBackPressed;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Chat;
import com.obveria.testing.Session;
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

@RunWith(RobolectricTestRunner.class)
public class MyCoachMenuTest {

    private final android.content.Context context = ApplicationProvider.getApplicationContext();
    private Accounts.Account account;

    @Before
    public void setUp() {
        Wait.server();
        account = Session.signIn("coach-menu-" + System.nanoTime() + "@example.com");
        account.profile.addProperty("createdAt", "2020-01-01 10:00:00");
        new ProfileRepositoryImp(context).saveProfile(new Gson().fromJson(account.profile, Profile.class));
    }

    private void club(boolean open) {
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson("{\"appIsOpen\":" + open + "}", Custom.class));
    }

    static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The rows of a chat list that show the name, by the list's name text. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.cometchat.pro.uikit.R.id.cometchat_tv_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    static View named(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(com.cometchat.pro.uikit.R.id.cometchat_tv_name);
            if (shown.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theCoachMenuIsLockedWhileUnpaidAndOpenForAnOpenClub() {
        club(false);
        AppCompatActivity locked = Chat.host(MyCoachMenuFragment.newInstance(), "my_coach");
        Wait.until(() -> locked.findViewById(R.id.btnDiscoverContact).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, locked.findViewById(R.id.tvContactBody).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.btnDiscoverPersonalized).getVisibility());
        locked.findViewById(R.id.contactOption).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(locked) instanceof MyCoachMenuFragment);

        club(true);
        AppCompatActivity open = Chat.host(MyCoachMenuFragment.newInstance(), "my_coach");
        Wait.until(() -> open.findViewById(R.id.tvContactBody).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.btnDiscoverContact).getVisibility());
        assertEquals(View.VISIBLE, open.findViewById(R.id.tvPersonalizedBody).getVisibility());
    }

    @Test
    public void theCoachesAreFetchedAndListedAndTheConversationsSearched() throws IOException {
        club(true);
        String me = Chat.signIn();
        AppCompatActivity activity = Chat.host(MyCoachMenuFragment.newInstance(), "my_coach");
        Wait.until(() -> new MyCoachRepositoryImp(context).getCoaches() != null
                && activity.findViewById(R.id.contactOption).getVisibility() == View.VISIBLE);
        List<String> uids = new ArrayList<>();
        for (User coach : new MyCoachRepositoryImp(context).getCoaches()) {
            uids.add(coach.getUid());
        }
        assertEquals(List.of("101", "102", "103"), uids);

        // no conversation yet: the list goes on to all the coaches
        activity.findViewById(R.id.contactOption).performClick();
        Wait.until(() -> shown(activity) instanceof MyCoachAllFragment);
        RecyclerView coaches = activity.findViewById(R.id.cometchatCoachesList);
        Wait.until(() -> names(coaches).size() == 3);
        ((EditText) activity.findViewById(R.id.search_bar)).setText("ANA");
        Wait.until(() -> names(coaches).equals(List.of("Ana Gomez")));
        ((EditText) activity.findViewById(R.id.search_bar)).setText("");
        Wait.until(() -> names(coaches).size() == 3);
        named(coaches, "Laura Martin").performClick();
        Wait.until(() -> shown(activity) instanceof MyCoachChatFragment);
        MyCoachChatTest.presenceShown(activity);

        MyCoachChatTest.postAsCoach("102", me, "¿Empezamos el lunes?");
        activity.getSupportFragmentManager().popBackStack();
        Wait.until(() -> shown(activity) instanceof MyCoachListFragment);
        RecyclerView conversations = activity.findViewById(R.id.cometChatConversationList);
        Wait.until(() -> names(conversations).contains("Carlos Ruiz"));
        ((EditText) activity.findViewById(R.id.search_bar)).setText("laura");
        Wait.until(() -> names(conversations).isEmpty());
        ((EditText) activity.findViewById(R.id.search_bar)).setText("carlos");
        Wait.until(() -> names(conversations).equals(List.of("Carlos Ruiz")));
        named(conversations, "Carlos Ruiz").performClick();
        Wait.until(() -> shown(activity) instanceof MyCoachChatFragment);
    }

    @Test
    public void backFromTheCoachesShownForWantOfConversationsLeavesTheEmptyList() {
        club(true);
        Chat.signIn();
        AppCompatActivity activity = Chat.host(MyCoachMenuFragment.newInstance(), "my_coach");
        Wait.until(() -> new MyCoachRepositoryImp(context).getCoaches() != null);
        activity.findViewById(R.id.contactOption).performClick();
        Wait.until(() -> shown(activity) instanceof MyCoachAllFragment);
        // the host hands the back key to its screen
        ((IOnBackPressed) shown(activity)).onBackPressed();
        Wait.until(() -> shown(activity) instanceof MyCoachMenuFragment);
    }
}
