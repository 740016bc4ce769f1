/*
 * Drives BillingManagerRevenueCat inside a Robolectric activity for a freshly signed-in user and
 * records each listener callback as a short string in events. The listener reacts the way a screen
 * would: a loaded offering shows the paywall, the paywall buttons start purchases, and purchase or
 * restore results set premium and hide the dialog. Tests open the paywall with openPaywall, press
 * its views with click and read its texts. They then check the event order, whether the dialog is
 * showing, the premium flag and, for checkPremium, whether a purchase reached the server.
 */
package com.obveria.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.test.core.app.ApplicationProvider;

import com.obveria.authentication.Authentication;
import com.obveria.testing.Session;
import com.obveria.testing.Wait;
import com.revenuecat.purchases.Purchases;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerRevenueCatTest {

    /**
     * Callbacks are logged in call order and tests read them by index, so the log is cleared
     * before any step whose positions matter.
     */
    private final List<String> events = new ArrayList<>();
    private BillingManager billingManager;

    @Before
    public void setUp() {
        Wait.server();
        // The nanoTime suffix makes each test sign in as a new account.
        Session.signIn("billing-" + System.nanoTime() + "@example.com");
        // setup() takes the activity through create, start and resume before the billing manager
        // is built on it.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        billingManager = new BillingManagerRevenueCat(activity);
        billingManager.setBillingListener(new BillingManager.BillingListener() {
            @Override
            public void onCheckPremiumSuccess(boolean isPremium) {
                events.add("premium " + isPremium);
            }

            @Override
            public void onCheckPremiumError(String error) {
                events.add("premium error");
            }

            @Override
            public void onCheckCurrentOfferingSuccess() {
                events.add("offering");
                // Showing the dialog as soon as an offering loads is what lets openPaywall find it
                // as the latest dialog.
                billingManager.showOfferingDialog();
            }

            @Override
            public void onCheckCurrentOfferingError(String error) {
                events.add("offering error");
            }

            @Override
            public void onIdentifyUserSuccess() {
                events.add("identified");
            }

            @Override
            public void onIdentifyUserError(String error) {
                events.add("identify error");
            }

            @Override
            public void onOfferingDialogCloseButtonClicked() {
                // Close only hides the dialog and logs nothing.
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onOfferingDialogPremiumMonthButtonClicked() {
                events.add("month");
                // The month and year buttons log their entry before starting the purchase, so that
                // entry comes before "paid" or "unpaid" in events.
                billingManager.makeUserMontlyPremium();
            }

            @Override
            public void onOfferingDialogPremiumYearButtonClicked() {
                events.add("year");
                billingManager.makeUserYearlyPremium();
            }

            @Override
            public void onMakeUserPremiumSuccess() {
                events.add("paid");
                billingManager.setPremium(true);
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onMakeUserPremiumError(String error) {
                events.add("unpaid");
                // A failed purchase clears premium and hides the dialog, which
                // yearAndMonthPurchasesEndUnpaid checks.
                billingManager.setPremium(false);
                billingManager.hideOfferingDialog();
            }

            @Override
            public void onRestoreSuccess(boolean isPremium) {
                events.add("restored " + isPremium);
                billingManager.hideOfferingDialog();
                // Restore hides the dialog first and then applies the restored premium flag.
                billingManager.setPremium(isPremium);
            }

            @Override
            public void onRestoreError(String error) {
                events.add("restore error");
            }
        });
    }

    /**
     * Runs the check, waits for the offering callback, and returns the dialog Robolectric saw
     * shown last, asserting that it is visible.
     */
    private Dialog openPaywall(Runnable check) {
        check.run();
        Wait.until(() -> events.contains("offering"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The wait's condition holds from the start, so callers that need an outcome wait for its
     * event themselves, as yearAndMonthPurchasesEndUnpaid does with "unpaid".
     */
    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Wait.until(() -> true);
    }

    @Test
    public void currentOfferingOpensTheConfiguredPaywallWithBasePrices() {
        Dialog dialog = openPaywall(billingManager::checkCurrentOffering);

        // With no offering id, the manager shows Offering2Dialog with the base monthly and yearly
        // prices.
        assertTrue(dialog instanceof Offering2Dialog);
        assertEquals("€9.99 / mes", text(dialog, R.id.tvPriceMontly));
        assertEquals("€59.99 / año", text(dialog, R.id.tvPriceAnually));
        // Passes if any page of the pager shows the first entry of titles_billing_array.
        String firstTitle = dialog.getContext().getResources().getStringArray(R.array.titles_billing_array)[0];
        ViewGroup pager = dialog.findViewById(R.id.viewPager);
        List<String> pageTitles = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pageTitles.add(((TextView) pager.getChildAt(i).findViewById(R.id.tvInfoTitle)).getText().toString());
        }
        assertTrue(pageTitles.contains(firstTitle));
        int colorApp = ContextCompat.getColor(dialog.getContext(), R.color.colorApp);
        // The next button's GradientDrawable background must carry the app color.
        assertEquals(colorApp, ((GradientDrawable) dialog.findViewById(R.id.btnNext).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void offeringIdOpensThePaywallWithItsIntroOffer() {
        // The offering id selects OfferingDialog, whose intro-offer text and month button show the
        // discounted price.
        Dialog dialog = openPaywall(() -> billingManager.checkCurrentOffering("Discount 100"));

        assertTrue(dialog instanceof OfferingDialog);
        assertEquals("Empieza 3 meses por €4.99, después €9.99", text(dialog, R.id.tvOffer));
        assertEquals("€4.99 / mes", text(dialog, R.id.btnPremiumMonth));
    }

    @Test
    public void laterOfferingReplacesTheEarlierPaywall() {
        Dialog first = openPaywall(billingManager::checkCurrentOffering);
        // Closing the first paywall and clearing events makes openPaywall wait for a new offering
        // callback rather than the old one.
        click(first, R.id.btn_cerrar);
        events.clear();

        Dialog second = openPaywall(() -> billingManager.checkCurrentOffering("Discount 100"));

        assertTrue(second.isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void yearAndMonthPurchasesEndUnpaid() {
        Dialog dialog = openPaywall(billingManager::checkCurrentOffering);
        // With no plan picked, next buys the year plan: events holds "offering" and then "year" at
        // index 1, and the failed purchase hides the dialog.
        click(dialog, R.id.btnNext);
        Wait.until(() -> events.contains("unpaid"));
        assertEquals("year", events.get(1));
        assertFalse(dialog.isShowing());

        // Events are cleared, so after fmMontly selects the monthly plan the month entry is
        // expected at index 0.
        events.clear();
        billingManager.showOfferingDialog();
        click(dialog, R.id.fmMontly);
        click(dialog, R.id.btnNext);
        Wait.until(() -> events.contains("unpaid"));
        assertEquals("month", events.get(0));
        // Both purchases end unpaid, so premium stays false.
        assertFalse(billingManager.isPremium());
    }

    @Test
    public void restoreWithoutPurchaseReportsNoSubscription() {
        Dialog dialog = openPaywall(billingManager::checkCurrentOffering);
        // Restoring on an account with no purchase reports false, leaves premium off and hides the
        // dialog.
        click(dialog, R.id.tvRestore);

        Wait.until(() -> events.contains("restored false"));
        assertFalse(billingManager.isPremium());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkPremiumReportsNotPremiumAndPostsNothing() throws Exception {
        billingManager.checkPremium();

        Wait.until(() -> events.contains("premium false"));
        assertFalse(billingManager.isPremium());
        // The 404 for premium_annual shows that checkPremium posted no purchase for a user who is
        // not premium.
        assertEquals(404, purchase("premium_annual").code());
    }

    @Test
    public void checkPremiumWithPaidBillingReportsPremiumAndPostsThePurchase() throws Exception {
        // One day ahead, since 86,400,000 ms is 24 hours.
        Date until = new Date(System.currentTimeMillis() + 86_400_000L);
        // entitledUntil is set on the shared Purchases instance by reflection, so checkPremium
        // finds an entitlement lasting until that date.
        Field entitledUntil = Purchases.class.getDeclaredField("entitledUntil");
        entitledUntil.setAccessible(true);
        entitledUntil.set(Purchases.getSharedInstance(), until);

        billingManager.checkPremium();

        Wait.until(() -> events.contains("premium true"));
        assertTrue(billingManager.isPremium());
        Response response = purchase("premium_annual");
        assertEquals(200, response.code());
        // The posted purchase carries that date as expiresAt, formatted yyyy-MM-dd in the default
        // time zone.
        assertTrue(response.body().string().contains(
                "\"expiresAt\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(until) + "\""));
    }

    /**
     * Sends a GET to the test server's purchases endpoint, authorized with the signed-in user's
     * access token, and returns the raw response so callers can read its status and body.
     */
    private static Response purchase(String productId) throws Exception {
        String token = new Authentication(ApplicationProvider.getApplicationContext()).getAccessToken();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:8377/v2.0/purchases/" + productId)
                .header("Authorization", "Bearer " + token)
                .build();
        return new OkHttpClient().newCall(request).execute();
    }
}
