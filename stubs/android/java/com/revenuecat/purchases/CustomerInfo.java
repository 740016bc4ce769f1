/*
 * Stand-in for RevenueCat's CustomerInfo (see Purchases): the customer's entitlements at one moment.
 */
package com.revenuecat.purchases;

public class CustomerInfo {

    private final EntitlementInfos entitlements;

    CustomerInfo(EntitlementInfo entitlement) {
        this.entitlements = new EntitlementInfos(entitlement);
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
