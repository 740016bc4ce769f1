/*
 * Stand-in for RevenueCat's Purchases SDK (billing is not rebuilt). It serves the offerings of the
 * StoreCatalog, and it always answers UNPAID: purchases end in an error and customer info carries no
 * active entitlement. Only the private field entitledUntil (null: unpaid) decides the entitlement;
 * no member sets it, so only test code can, by reflection.
 */
package com.revenuecat.purchases;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.revenuecat.purchases.interfaces.LogInCallback;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Purchases {

    private static final String TAG = "Purchases";
    private static boolean debugLogsEnabled;
    private static Purchases sharedInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> knownUserIds = new HashSet<>();
    private boolean allowSharingPlayStoreAccount;
    private Date entitledUntil;

    private Purchases() {
    }

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    /**
     * The configuration and its API key are ignored here, and each call replaces the instance; the
     * real SDK uses the key to reach its backend.
     */
    public static synchronized Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases();
        log("configured");
        return sharedInstance;
    }

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases is not configured: call Purchases.configure first");
        }
        return sharedInstance;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        CustomerInfo info = customerInfo();
        mainHandler.post(() -> callback.onReceived(info));
    }

    public void getOfferings(ReceiveOfferingsCallback callback) {
        try {
            Offerings offerings = StoreCatalog.offerings();
            mainHandler.post(() -> callback.onReceived(offerings));
        } catch (RuntimeException e) {
            PurchasesError error = new PurchasesError(PurchasesError.CONFIGURATION_ERROR, e.getMessage());
            mainHandler.post(() -> callback.onError(error));
        }
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, PurchaseCallback callback) {
        String product = packageToPurchase == null ? "no package" : packageToPurchase.getProduct().getId();
        log("purchase of " + product + " refused: no store here");
        PurchasesError error = new PurchasesError(PurchasesError.PURCHASE_NOT_ALLOWED,
                "Purchases are not available: the store is a stand-in that sells nothing");
        mainHandler.post(() -> callback.onError(error, false));
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        getCustomerInfo(callback);
    }

    public void logIn(String newAppUserId, LogInCallback callback) {
        // created is true only the first time this instance sees the id, and no user is switched;
        // the real logIn changes the app user and asks its backend whether the user is new.
        boolean created = knownUserIds.add(newAppUserId);
        CustomerInfo info = customerInfo();
        mainHandler.post(() -> callback.onReceived(info, created));
    }

    public void setAllowSharingPlayStoreAccount(boolean allow) {
        allowSharingPlayStoreAccount = allow;
    }

    private CustomerInfo customerInfo() {
        boolean active = entitledUntil != null && entitledUntil.after(new Date());
        return new CustomerInfo(active ? new EntitlementInfo(true, StoreCatalog.entitlementProductId(), entitledUntil) : null);
    }

    private static void log(String message) {
        if (debugLogsEnabled) {
            Log.d(TAG, message);
        }
    }
}
