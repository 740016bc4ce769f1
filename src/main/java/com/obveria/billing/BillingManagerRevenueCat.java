/*
 * Implements the billing contract on top of the RevenueCat SDK, keeping a cached premium flag in
 * private shared preferences and reporting results through the registered BillingListener. The
 * static configurePurchases must run before construction, since the constructor reads the shared
 * Purchases instance. A typical flow loads offerings, which fills the monthly and yearly package
 * fields and builds one of two offering dialogs chosen by a Firebase Remote Config value. Dialog
 * buttons are forwarded to the listener, and the purchase methods then buy the stored packages.
 * Entitlement checks and restores both rewrite the cached flag.
 */
package com.obveria.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.obveria.api.ApiService;
import com.obveria.authentication.Authentication;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;
import com.revenuecat.purchases.models.StoreTransaction;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/*
 * RevenueCat implementation
 */
public class BillingManagerRevenueCat implements BillingManager {

    private static final String TAG = BillingManagerRevenueCat.class.getSimpleName();
    /**
     * Remote Config key whose value selects which offering dialog displayPremiumScreen builds.
     */
    private static final String SUBSCRIPTION_SCREEN = "subscription_screen";
    /**
     * Value of that key that selects OfferingDialog; any other value selects Offering2Dialog.
     */
    private static final String PREMIUM_SCREEN = "PremiumViewController";
    private static final String PREMIUM_SCREEN2 = "PremiumAlternativeViewController";
    private final Activity activity;
    /**
     * Shared SDK instance captured at construction; the restore handler in the first dialog
     * listener reads Purchases.getSharedInstance() directly instead.
     */
    private Purchases purchasesInstance;
    /**
     * At most one of the two dialog fields is non-null after an offering check, because each
     * building path nulls the other; both stay null until then.
     */
    private OfferingDialog offeringDialog;
    private Offering2Dialog offering2Dialog;
    private BillingListener billingListener;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled by either checkCurrentOffering overload and passed to purchasePackage; they are null
     * until an offering has been received.
     */
    private com.revenuecat.purchases.Package monthlyPackage;
    private com.revenuecat.purchases.Package yearlyPackage;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Holds the isUserPremium flag that isPremium reads and setPremium writes.
     */
    private SharedPreferences billingLocalStore;

    public BillingManagerRevenueCat(final Activity activity) {

        this.activity = activity;
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 3600 seconds means a fetchAndActivate within one hour of a
        // previous fetch can use cached values instead of contacting the server.
        firebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build());
        // Defaults from the bundled XML apply until a fetch activates remote values.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        purchasesInstance = Purchases.getSharedInstance();
        // Mode 0 is Context.MODE_PRIVATE, so the store is readable only by this app.
        billingLocalStore = activity.getSharedPreferences("billing", 0);
        firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(activity));

    }

    /**
     * Must run before any BillingManagerRevenueCat is built, because the constructor and the first
     * dialog's restore handler read the shared Purchases instance that this configures. Debug logs
     * are enabled on every call.
     */
    public static void configurePurchases(final Context context) {
        Purchases.setDebugLogsEnabled(true);
        final PurchasesConfiguration configuration = new PurchasesConfiguration
                .Builder(context, context.getString(R.string.key_revenuet_cat))
                .build();
        Purchases.configure(configuration);
    }

    @Override
    public void setBillingListener(BillingListener billingListener) {

        // The listener is used in every callback without a null check, so it must be set before
        // any check, purchase, identify or dialog action.
        this.billingListener = billingListener;
    }

    @Override
    public void checkPremium() {

        // Asks the SDK for current customer info; both outcomes update the cached premium flag, so
        // isPremium reflects the last answer received.
        purchasesInstance.getCustomerInfo(new ReceiveCustomerInfoCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo info) {

                // Premium means the entitlement exists and is active; a missing or inactive
                // entitlement takes the else branch and clears the flag.
                if (info.getEntitlements().get("Mootiv Premium") != null &&
                        Objects.requireNonNull(info.getEntitlements().get("Mootiv Premium")).isActive()) {
                    // The listener hears the result before the backend report below, so it is not
                    // delayed by that network call.
                    billingListener.onCheckPremiumSuccess(true);
                    setPremium(true);
                    // Permitting everything on the current thread keeps StrictMode from flagging
                    // the blocking execute call that follows.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // Sends the entitlement's product identifier and its expiration date,
                    // formatted as a four-digit year, two-digit month and two-digit day joined by
                    // hyphens, to the app's own API; requireNonNull throws if the entitlement has
                    // no expiration date.
                    retrofit2.Call<ResponseBody> result = new ApiService(new Authentication(activity))
                            .sendPurchase(Objects.requireNonNull(info.getEntitlements().get("Mootiv Premium"))
                                            .getProductIdentifier(),
                                    new SimpleDateFormat("yyyy-MM-dd").format(Objects.requireNonNull(Objects.requireNonNull(info
                                                    .getEntitlements()
                                                    .get("Mootiv Premium"))
                                                    .getExpirationDate())
                                    )
                            );
                    try {
                        // execute sends the request synchronously and blocks until a response
                        // arrives or an IOException is thrown.
                        Response<ResponseBody> response = result.execute();
                        // Only 204, 400 and 404 are logged; any other status passes silently, and
                        // no status changes local state.
                        switch (response.code()) {
                            case 204:
                                Log.d(TAG, response.message());
                                break;
                            case 400:
                                Log.d(TAG, response.message());
                                break;
                            case 404:
                                Log.d(TAG, response.message());
                                break;
                        }
                    } catch (IOException e) {
                        // A canceled call gets a fixed message; otherwise the exception text is
                        // logged, and requireNonNull throws if that text is null.
                        if (result.isCanceled()) {
                            Log.d(TAG, "run: Call was cancelled");
                        } else {
                            Log.d(TAG, Objects.requireNonNull(e.getMessage()));
                        }

                    }
                } else {
                    billingListener.onCheckPremiumSuccess(false);
                    setPremium(false);
                }
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // An error is treated as not premium, so a failed lookup clears a previously
                // cached true.
                billingListener.onCheckPremiumError(error.getUnderlyingErrorMessage());
                setPremium(false);
            }
        });
    }
    @Override
    public boolean isPremium() {

        // Returns the cached flag without contacting the SDK; it is false until some check or
        // restore has stored true.
        return billingLocalStore.getBoolean("isUserPremium", false);
    }
    @Override
    public void setPremium(boolean isPremium) {

        // apply writes to disk asynchronously, but a following isPremium in this process already
        // sees the new value.
        billingLocalStore.edit().putBoolean("isUserPremium",isPremium).apply();
    }
    @Override
    public void checkCurrentOffering() {

        // Loads offerings, keeps the current offering's monthly and annual packages, then waits
        // for Remote Config before building a dialog, so the screen choice uses the freshly
        // activated value when the fetch succeeds.
        purchasesInstance.getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {

                monthlyPackage = offerings.getCurrent().getMonthly();
                yearlyPackage = offerings.getCurrent().getAnnual();
                // displayPremiumScreen runs whether or not the fetch succeeded; on failure the
                // previously activated or default value decides.
                firebaseRemoteConfig.fetchAndActivate()
                        .addOnCompleteListener(activity, task -> {
                            if (task.isSuccessful()) {
                                Log.d(TAG, "Fetch and activate succeeded");
                            } else {
                                Log.d(TAG, "Fetch faile");
                            }
                            displayPremiumScreen();
                        });
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                // On error the packages and dialogs keep whatever an earlier call set.
                billingListener.onCheckCurrentOfferingError(error.getUnderlyingErrorMessage());
            }
        });
    }

    /**
     * Example: if subscription_screen is PremiumViewController the first dialog is built; any
     * other string builds Offering2Dialog. Either way success is reported after the dialog exists,
     * so showOfferingDialog can follow.
     */
    private void displayPremiumScreen() {
        if (firebaseRemoteConfig.getString(SUBSCRIPTION_SCREEN).equals(PREMIUM_SCREEN)) {
            offeringDialog = new OfferingDialog(activity, monthlyPackage, yearlyPackage);
            offeringDialog.setOnClickListener(offeringDialogClickListener);
            offering2Dialog = null;
            billingListener.onCheckCurrentOfferingSuccess();
        } else {
            offering2Dialog = new Offering2Dialog(activity, monthlyPackage, yearlyPackage);
            offeringDialog = null;
            offering2Dialog.setOnClickListener(offering2DialogClickListener);
            billingListener.onCheckCurrentOfferingSuccess();
        }
    }

    @Override
    public void checkCurrentOffering(final String offeringId) {

        // Same as the no-argument overload but for a named offering, and it builds OfferingDialog
        // without consulting Remote Config.
        purchasesInstance.getOfferings(new ReceiveOfferingsCallback() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {

                monthlyPackage = offerings.getOffering(offeringId).getMonthly();
                yearlyPackage = offerings.getOffering(offeringId).getAnnual();
                offeringDialog = new OfferingDialog(activity, monthlyPackage, yearlyPackage);
                offeringDialog.setOnClickListener(offeringDialogClickListener);
                offering2Dialog = null;
                billingListener.onCheckCurrentOfferingSuccess();
            }

            @Override
            public void onError(@NonNull PurchasesError error) {
                billingListener.onCheckCurrentOfferingError(error.getUnderlyingErrorMessage());
            }
        });
    }

    @Override
    public void makeUserMontlyPremium() {

        // Uses the package stored by the last offering check; calling before one has succeeded
        // passes null.
        purchasesInstance.purchasePackage(activity, monthlyPackage, new PurchaseCallback() {
            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {

                // Cancellation arrives through the same error callback as failures and is reported
                // with a fixed message in place of the SDK text.
                if (userCancelled) {
                    billingListener.onMakeUserPremiumError("User cancelled the premium purchase");
                } else {
                    billingListener.onMakeUserPremiumError(error.getUnderlyingErrorMessage());
                }
            }

            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {

                // The purchase event is logged before the listener runs; the cached premium flag
                // is not updated here, so isPremium changes only after a later check or restore.
                firebaseAnalytics.logEvent("premium_compras", null);
                billingListener.onMakeUserPremiumSuccess();
            }
        });
    }

    @Override
    public void makeUserYearlyPremium() {

        // Mirrors the monthly purchase with the annual package; error and success handling are
        // identical.
        purchasesInstance.purchasePackage(activity, yearlyPackage, new PurchaseCallback() {
            @Override
            public void onError(@NonNull PurchasesError error, boolean userCancelled) {

                if (userCancelled) {
                    billingListener.onMakeUserPremiumError("User cancelled the premium purchase");
                } else {
                    billingListener.onMakeUserPremiumError(error.getUnderlyingErrorMessage());
                }
            }

            @Override
            public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {

                firebaseAnalytics.logEvent("premium_compras", null);
                billingListener.onMakeUserPremiumSuccess();
            }
        });
    }

    @Override
    public void showOfferingDialog() {
        // The screen event is logged on every call, even when no dialog has been built yet.
        firebaseAnalytics.logEvent("premium_screen", null);
        if (offeringDialog != null) {
            offeringDialog.show();
        }
        if (offering2Dialog != null) {
            offering2Dialog.show();
        }
    }

    @Override
    public void hideOfferingDialog() {

        if (offeringDialog != null) {
            offeringDialog.dismiss();
        }
        if (offering2Dialog != null) {
            offering2Dialog.dismiss();
        }
    }

    @Override
    public void identifyUser(final Long userId) {

        // The numeric id becomes the RevenueCat app user id as its decimal string, so 42 becomes
        // "42".
        purchasesInstance.logIn(String.valueOf(userId), new LogInCallback() {
            @Override
            public void onReceived(@NonNull CustomerInfo customerInfo, boolean created) {

                /*
                 * Enable using purchases from other Google accounts.
                 */
                Purchases.getSharedInstance().setAllowSharingPlayStoreAccount(true);
                // Success is reported whether the logged-in customer was new or existing; the
                // created flag is not consulted.
                billingListener.onIdentifyUserSuccess();
            }

            @Override
            public void onError(@NonNull PurchasesError error) {

                billingListener.onIdentifyUserError(error.getUnderlyingErrorMessage());
            }
        });
    }

    /*
     * Click handling for the OfferingDialog.
     */
    private OfferingDialog.OnClickListener offeringDialogClickListener = new OfferingDialog.OnClickListener() {
        @Override
        public void onCloseButtonClicked() {

            // Close and plan buttons only notify the listener, which decides whether to hide the
            // dialog or start a purchase.
            billingListener.onOfferingDialogCloseButtonClicked();
        }

        @Override
        public void onPremiumMonthButtonClicked() {

            billingListener.onOfferingDialogPremiumMonthButtonClicked();
        }

        @Override
        public void onPremiumYearButtonClicked() {

            billingListener.onOfferingDialogPremiumYearButtonClicked();
        }

        @Override
        public void onRestoreButtonClicked() {

            // Restores through the SDK and applies the same active-entitlement test as
            // checkPremium, updating the cached flag, but sends nothing to the backend.
            Purchases.getSharedInstance().restorePurchases(new ReceiveCustomerInfoCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo) {

                    if (customerInfo.getEntitlements().get("Mootiv Premium") != null &&
                            Objects.requireNonNull(customerInfo.getEntitlements().get("Mootiv Premium")).isActive()) {
                        billingListener.onRestoreSuccess(true);
                        setPremium(true);
                    } else {
                        billingListener.onRestoreSuccess(false);
                        setPremium(false);
                    }
                }

                @Override
                public void onError(@NonNull PurchasesError error) {

                    // Restore errors leave the cached flag unchanged in this listener.
                    billingListener.onRestoreError(error.getUnderlyingErrorMessage());
                }
            });
        }
    };

    /*
     * Click handling for the Offering2Dialog.
     */
    private Offering2Dialog.OnClickListener offering2DialogClickListener = new Offering2Dialog.OnClickListener() {
        @Override
        public void onCloseButtonClicked() {

            billingListener.onOfferingDialogCloseButtonClicked();
        }

        @Override
        public void onPremiumMonthButtonClicked() {

            billingListener.onOfferingDialogPremiumMonthButtonClicked();
        }

        @Override
        public void onPremiumYearButtonClicked() {

            billingListener.onOfferingDialogPremiumYearButtonClicked();
        }

        @Override
        public void onRestoreButtonClicked() {

            // Same restore flow as the first dialog's listener, using the stored purchases
            // instance.
            purchasesInstance.restorePurchases(new ReceiveCustomerInfoCallback() {
                @Override
                public void onReceived(@NonNull CustomerInfo customerInfo) {

                    if (customerInfo.getEntitlements().get("Mootiv Premium") != null &&
                            Objects.requireNonNull(customerInfo.getEntitlements().get("Mootiv Premium")).isActive()) {
                        billingListener.onRestoreSuccess(true);
                        setPremium(true);
                    } else {
                        billingListener.onRestoreSuccess(false);
                        setPremium(false);
                    }
                }

                @Override
                public void onError(@NonNull PurchasesError error) {

                    // Unlike the first dialog's listener, an error here is reported as an
                    // unsuccessful restore and clears the cached flag.
                    billingListener.onRestoreSuccess(false);
                    setPremium(false);
                }
            });
        }
    };

}
