/*
 * Stand-in for RevenueCat's EntitlementInfo (see Purchases).
 */
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {

    private final boolean active;
    private final String productIdentifier;
    private final Date expirationDate;

    /**
     * The real class also carries the store, renewal state and purchase dates; this one has three
     * fields.
     */
    EntitlementInfo(boolean active, String productIdentifier, Date expirationDate) {
        this.active = active;
        this.productIdentifier = productIdentifier;
        this.expirationDate = expirationDate;
    }

    public boolean isActive() {
        return active;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }
}
