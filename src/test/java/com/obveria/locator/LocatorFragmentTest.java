package com.obveria.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.obveria.R;
import com.obveria.api.Custom;
import com.obveria.locator.presentation.ui.fragments.LocatorFragment;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.testing.Host;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocatorFragmentTest {

    private AppCompatActivity activity;
    private LinearLayout list;

    @Before
    public void setUp() {
        Wait.server();
        Session.signIn("locator-" + System.nanoTime() + "@example.com");
    }

    private void open(LocatorFragment locator) {
        activity = Host.show(locator, "locator");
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
        return list.getChildAt(shownClubs().indexOf(name));
    }

    private static SharedPreferences centerStatus() {
        return ApplicationProvider.getApplicationContext().getSharedPreferences("center_selector_status", Context.MODE_PRIVATE);
    }

    @Test
    public void listsTheCentresForPartnersAndVisitorsAndKeepsTheChosenOne() {
        open(LocatorFragment.newInstance(false));
        Wait.until(() -> list.getChildCount() == 5);
        assertEquals("Calle Mayor 12, Madrid", ((TextView) row("Centro Norte").findViewById(R.id.club_address)).getText().toString());

        activity.findViewById(R.id.locator_visitors).performClick();
        Wait.until(() -> list.getChildCount() == 3);
        assertEquals(List.of("Centro Norte", "Centro Puerto", "Club Ribera"), shownClubs());

        row("Centro Puerto").performClick();

        assertEquals(View.VISIBLE, row("Centro Puerto").findViewById(R.id.club_selected).getVisibility());
        assertEquals(View.GONE, row("Centro Norte").findViewById(R.id.club_selected).getVisibility());
        assertTrue(centerStatus().getBoolean("center_changed", false));
        assertEquals(13, centerStatus().getInt("center_id", 0));
    }

    @Test
    public void aCustomizedAppListsOnlyTheCentresOfItsGroup() {
        new ThemeRepositoryImp(ApplicationProvider.getApplicationContext())
                .setCustomizaction(new Gson().fromJson("{\"clubId\": 2}", Custom.class));

        open(LocatorFragment.newInstance(false));

        Wait.until(() -> list.getChildCount() > 0);
        assertEquals(List.of("Club Ribera", "Club Parque"), shownClubs());
    }

    @Test
    public void theSelectionVariantClosesOnceACentreIsPicked() {
        activity = Host.show(new Fragment(), "dashboard");
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, LocatorFragment.newInstance(true), "locator").addToBackStack("dashboard").commit();
        Wait.until(() -> activity.findViewById(R.id.locator_list) != null
                && ((LinearLayout) activity.findViewById(R.id.locator_list)).getChildCount() == 5);
        list = activity.findViewById(R.id.locator_list);

        row("Centro Sur").performClick();

        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag("locator") == null);
        assertEquals(12, centerStatus().getInt("center_id", 0));
        assertNull(activity.findViewById(R.id.locator_list));
    }
}
