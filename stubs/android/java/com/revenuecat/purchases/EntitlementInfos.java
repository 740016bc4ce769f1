/*
 * Stand-in for RevenueCat's EntitlementInfos (see Purchases). The stand-in store knows a single level
 * of access, so every entitlement identifier asks about the same one: null while unpaid.
 */
package com.revenuecat.purchases;

public class EntitlementInfos {

    private final EntitlementInfo entitlement;

    EntitlementInfos(EntitlementInfo entitlement) {
        this.entitlement = entitlement;
    }

    public EntitlementInfo get(String identifier) {
        return entitlement;
    }
}
