package com.obveria.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obveria.api.Custom;
import com.obveria.api.PropertiesRepositoryImp;
import com.obveria.api.Property;
import com.obveria.share.domain.repository.impl.ThemeRepositoryImp;
import com.obveria.support.presentation.ui.fragments.SocialWebViewFragment;
import com.obveria.support.presentation.ui.fragments.SupportFragment;
import com.obveria.testing.Host;
import com.obveria.testing.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CoachRoutes;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        Wait.server();
        // as the dashboard stores them: the centre's properties from the server, the club's customization
        List<Property> properties = new Gson().fromJson(CoachRoutes.properties, new TypeToken<List<Property>>() { }.getType());
        new PropertiesRepositoryImp(context).setProperties(properties);
        custom("{\"color\":\"#336699\",\"supportEmail\":\"help@example.com\"}");
    }

    private void custom(String json) {
        new ThemeRepositoryImp(context).setCustomizaction(new Gson().fromJson(json, Custom.class));
    }

    private static View view(AppCompatActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void supportShowsThePropertyLinksOpensTheWebViewAndTheMail() {
        AppCompatActivity activity = Host.show(SupportFragment.newInstance(), "support");
        Wait.until(() -> view(activity, R.id.tvWeb).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(activity, R.id.tvYoutube).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.tvInstagram).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.tvFacebook).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.tvTwitter).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.tvLinkedin).getVisibility());

        view(activity, R.id.tvYoutube).performClick();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SocialWebViewFragment);
        WebView web = activity.findViewById(R.id.socialWebView);
        assertEquals("https://www.youtube.com/@example-club", shadowOf(web).getLastLoadedUrl());

        activity.getSupportFragmentManager().popBackStack();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SupportFragment);
        view(activity, R.id.contactBtn).performClick();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
    }

    @Test
    public void withoutTheNetworksPropertyTheWebViewShowsTheCentreSite() {
        new PropertiesRepositoryImp(context).setProperties(java.util.Collections.emptyList());
        AppCompatActivity activity = Host.show(SocialWebViewFragment.newInstance(2), "social");
        Wait.until(() -> shadowOf((WebView) activity.findViewById(R.id.socialWebView)).getLastLoadedUrl() != null);
        assertEquals(context.getString(R.string.center_url), shadowOf((WebView) activity.findViewById(R.id.socialWebView)).getLastLoadedUrl());
    }

    @Test
    public void withoutASupportEmailTheContactButtonStaysHidden() {
        custom("{\"supportEmail\":\"\"}");
        AppCompatActivity activity = Host.show(SupportFragment.newInstance(), "support");
        Wait.until(() -> view(activity, R.id.tvWeb).getVisibility() == View.VISIBLE);
        assertTrue(view(activity, R.id.contactBtn).getVisibility() == View.GONE);
    }
}
