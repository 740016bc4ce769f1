/*
 * Checks the centre locator opened from the dashboard drawer: its list of club rows, the visitors
 * filter, choosing a centre and, for an app customized with a club code, a smaller list of that
 * group's centres. open starts the dashboard after setUp has signed in, and keeps the activity and
 * the locator_list container that the row helpers read. The chosen centre is read back from the
 * center_selector_status shared preferences.
 */
package com.obveria.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.R;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.share.domain.repository.impl.LanguageRepositoryImp;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocatorFragmentTest {

    private DashBoardActivity activity;
    private LinearLayout list;

    @Before
    public void setUp() {
        Wait.server();
        Dashboards.signIn("locator-" + System.nanoTime() + "@example.com");
    }

    /**
     * Must run before shownClubs or row, which read the list field it sets.
     */
    private void open() {
        activity = Dashboards.start();
        Dashboards.open(activity, R.id.nav_locator, "locator");
        list = activity.findViewById(R.id.locator_list);
    }

    private List<String> shownClubs() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.club_name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        // Finds a row by its club_name text; the index from shownClubs matches the child index
        // because both walk the same children in order.
        return list.getChildAt(shownClubs().indexOf(name));
    }

    private static SharedPreferences centerStatus() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("center_selector_status", Context.MODE_PRIVATE);
    }

    @Test
    public void listsTheCentresForPartnersAndVisitorsAndKeepsTheChosenOne() {
        open();
        // The first list has five rows; the visitors button narrows it to three, in the order
        // asserted below.
        Wait.until(() -> list.getChildCount() == 5);
        assertEquals("Calle Mayor 12, Madrid", ((TextView) row("Centro Norte").findViewById(R.id.club_address)).getText().toString());

        activity.findViewById(R.id.locator_visitors).performClick();
        Wait.until(() -> list.getChildCount() == 3);
        assertEquals(List.of("Centro Norte", "Centro Puerto", "Club Ribera"), shownClubs());

        row("Centro Puerto").performClick();

        // Only the tapped row is marked; row() is called again after the click, so it reads the
        // list as it is then.
        assertEquals(View.VISIBLE, row("Centro Puerto").findViewById(R.id.club_selected).getVisibility());
        assertEquals(View.GONE, row("Centro Norte").findViewById(R.id.club_selected).getVisibility());
        assertTrue(centerStatus().getBoolean("center_changed", false));
        // The choice is written to preferences: center_changed becomes true and center_id holds
        // Centro Puerto's id, 13.
        assertEquals(13, centerStatus().getInt("center_id", 0));
    }

    @Test
    public void aCustomizedAppListsOnlyTheCentresOfItsGroup() throws IOException {
        Context context = ApplicationProvider.getApplicationContext();
        // Sends the GYM100 code for the stored language before the locator opens, so the locator
        // starts already customized.
        new ApiService(new Authentication(context)).sendCustomization(new LanguageRepositoryImp(context).getLanguage(), "GYM100").execute();

        open();

        // Waits only until rows appear, then expects exactly the two centres of the group, in this
        // order.
        Wait.until(() -> list.getChildCount() > 0);
        assertEquals(List.of("Club Ribera", "Club Parque"), shownClubs());
    }
}
