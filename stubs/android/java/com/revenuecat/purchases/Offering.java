/*
 * Stand-in for RevenueCat's Offering (see Purchases and StoreCatalog).
 */
package com.revenuecat.purchases;

/**
 * Only monthly and annual packages exist here; the real class also lists its available packages.
 */
public class Offering {

    private final String identifier;
    private final Package monthly;
    private final Package annual;

    Offering(String identifier, Package monthly, Package annual) {
        this.identifier = identifier;
        this.monthly = monthly;
        this.annual = annual;
    }

    public Package getMonthly() {
        return monthly;
    }

    public Package getAnnual() {
        return annual;
    }
}
