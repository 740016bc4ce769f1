/*
 * Stand-in for RevenueCat's LogInCallback (see com.revenuecat.purchases.Purchases).
 */
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface LogInCallback {

    void onReceived(CustomerInfo customerInfo, boolean created);

    void onError(PurchasesError error);
}
