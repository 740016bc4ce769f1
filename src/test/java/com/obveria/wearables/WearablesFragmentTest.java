/*
 * Checks the wearables screen reached from the dashboard's drawer for a fresh account. setUp waits
 * until the list shows three connections. Each test compares the rows shown, read through each
 * row's name view, with the slugs the app's wearables repository stores. It removes rows with
 * their remove buttons and waits for the list or a toast to change, because removal goes through
 * the server and completes on later main-looper turns.
 */
package com.obveria.wearables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.obveria.R;
import com.obveria.api.ApiService;
import com.obveria.api.Wearable;
import com.obveria.authentication.Authentication;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;
import com.obveria.wearables.domain.respository.impl.WearablesRepositoryImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WearablesFragmentTest {

    private DashBoardActivity activity;
    private LinearLayout list;

    @Before
    public void setUp() {
        Wait.server();
        // A new address per run gives each test an account whose connections have not been touched
        // by earlier tests.
        Dashboards.signIn("wearables-" + System.nanoTime() + "@example.com");
        activity = Dashboards.start();
        Dashboards.open(activity, R.id.nav_wearables, "wearables");
        list = activity.findViewById(R.id.wearables_list);
        // Every test starts from the full list of three. If they do not appear within Wait's
        // ten-second timeout, the setup fails.
        Wait.until(() -> list.getChildCount() == 3);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.wearable_name)).getText().toString());
        }
        return names;
    }

    /**
     * A new repository is made on each call, so this reads what the app has stored rather than
     * what the screen shows.
     */
    private static List<String> storedSlugs() {
        List<String> slugs = new ArrayList<>();
        for (Wearable wearable : new WearablesRepositoryImp(ApplicationProvider.getApplicationContext()).getWearablesEnabled()) {
            slugs.add(wearable.getSlug());
        }
        return slugs;
    }

    private View removeButton(String name) {
        // If the name is not shown, indexOf gives -1. getChildAt(-1) then returns null, and the
        // findViewById call throws NullPointerException.
        return list.getChildAt(shownNames().indexOf(name)).findViewById(R.id.wearable_remove);
    }

    @Test
    public void listsTheConnectionsAndRemovesOne() {
        assertEquals(List.of("Garmin Connect", "Fitbit", "Polar Flow"), shownNames());
        assertEquals(List.of("garmin", "fitbit", "polar"), storedSlugs());

        removeButton("Fitbit").performClick();

        Wait.until(() -> list.getChildCount() == 2);
        assertEquals(List.of("Garmin Connect", "Polar Flow"), shownNames());
        assertEquals(List.of("garmin", "polar"), storedSlugs());
    }

    @Test
    public void removingAConnectionTheServerNoLongerHasReportsTheErrorAndKeepsTheList() throws Exception {
        // The server drops the polar connection through the app's own ApiService, and execute
        // makes the call synchronous. Afterwards the screen still shows three rows while the
        // server no longer has that one.
        new ApiService(new Authentication(ApplicationProvider.getApplicationContext())).removeWearable("polar").execute();

        // The count is taken before the click, so the wait looks for a toast that comes after it
        // and not one shown earlier.
        int toasts = ShadowToast.shownToastCount();
        removeButton("Polar Flow").performClick();

        Wait.until(() -> ShadowToast.shownToastCount() > toasts);
        // The failed removal leaves all three rows on screen.
        assertEquals(3, list.getChildCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No se pudo completar"));
    }

    @Test
    public void removingTheLastConnectionLeavesNoneConnected() {
        for (String name : List.of("Garmin Connect", "Fitbit", "Polar Flow")) {
            // before is a fresh local on each pass, so the lambda can capture it. Each click waits
            // for one row fewer before the next, which keeps the positions from shownNames
            // current.
            int before = list.getChildCount();
            removeButton(name).performClick();
            Wait.until(() -> list.getChildCount() == before - 1);
        }

        // Once no connection is left, the empty view is shown and the stored list is empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wearables_empty).getVisibility());
        assertTrue(storedSlugs().isEmpty());
    }
}
