/*
 * Checks the support screen reached from the drawer. It tests which social links show, that a link
 * opens its address in the in-app WebView screen, and that the contact button starts a mail intent
 * to the support address from the stored customization. Tests may replace the static list of
 * properties the server returns, and tearDown puts it back.
 */
package com.obveria.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.obveria.api.Custom;
import com.obveria.dashboard.presentation.ui.activities.DashBoardActivity;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.support.presentation.ui.fragments.SocialWebViewFragment;
import com.obveria.support.presentation.ui.fragments.SupportFragment;
import com.obveria.testing.Dashboards;
import com.obveria.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Kept when the test object is made, so tearDown can restore the static list a test replaced;
     * otherwise later tests would see the replacement.
     */
    private final JsonArray properties = CoachRoutes.properties;

    @Before
    public void setUp() {
        Wait.server();
        Dashboards.signIn("support-" + System.nanoTime() + "@example.com");
    }

    @After
    public void tearDown() {
        CoachRoutes.properties = properties;
    }

    private static DashBoardActivity openSupport() {
        DashBoardActivity dashboard = Dashboards.start();
        Dashboards.open(dashboard, R.id.nav_soporte, "support");
        return dashboard;
    }

    private static WebView web(DashBoardActivity dashboard) {
        // Waits until the WebView screen is shown and its WebView has been given a URL to load.
        Wait.until(() -> Dashboards.screen(dashboard) instanceof SocialWebViewFragment
                && shadowOf((WebView) dashboard.findViewById(R.id.socialWebView)).getLastLoadedUrl() != null);
        return dashboard.findViewById(R.id.socialWebView);
    }

    @Test
    public void supportShowsThePropertyLinksOpensTheWebViewAndTheMail() {
        DashBoardActivity dashboard = openSupport();
        // The web link turning visible marks that the properties have loaded. The asserts show
        // that with the default properties only the tvWeb, tvYoutube and tvInstagram links appear.
        Wait.until(() -> dashboard.findViewById(R.id.tvWeb).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvYoutube).getVisibility());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvInstagram).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvFacebook).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvTwitter).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvLinkedin).getVisibility());

        dashboard.findViewById(R.id.tvYoutube).performClick();
        assertEquals("https://www.youtube.com/@example-club", shadowOf(web(dashboard)).getLastLoadedUrl());

        // Back taps through any tutorial bubbles first, then returns to the support screen.
        Dashboards.back(dashboard);
        Wait.until(() -> Dashboards.screen(dashboard) instanceof SupportFragment);
        dashboard.findViewById(R.id.contactBtn).performClick();
        // The mail client is started as a new activity, so the intent is peeked until it appears,
        // then taken.
        Wait.until(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent mail = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + new ThemeRepositoryImp(context).getCustomization().getSupportEmail(), mail.getDataString());
    }

    @Test
    public void aLinkWithoutAnAddressShowsTheCentreSite() {
        // A web entry with empty content makes the link fall back to the center_url string
        // resource.
        CoachRoutes.properties = new Gson().fromJson("[{\"name\":\"web\",\"content\":\"\"}]", JsonArray.class);
        DashBoardActivity dashboard = openSupport();
        Wait.until(() -> dashboard.findViewById(R.id.tvWeb).getVisibility() == View.VISIBLE);
        dashboard.findViewById(R.id.tvWeb).performClick();
        assertEquals(context.getString(R.string.center_url), shadowOf(web(dashboard)).getLastLoadedUrl());
    }

    @Test
    public void withoutASupportEmailTheContactButtonStaysHidden() {
        DashBoardActivity dashboard = Dashboards.start();
        // a club that gives no support address
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson("{\"supportEmail\":\"\"}", Custom.class));
        // The empty support email is stored before the support screen is opened.
        Dashboards.open(dashboard, R.id.nav_soporte, "support");
        Wait.until(() -> dashboard.findViewById(R.id.tvWeb).getVisibility() == View.VISIBLE);
        // With an empty address the contact button is GONE while the links still show.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contactBtn).getVisibility());
    }
}
