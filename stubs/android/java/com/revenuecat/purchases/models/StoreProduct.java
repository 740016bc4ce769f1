/*
 * Stand-in for RevenueCat's StoreProduct (see com.revenuecat.purchases.Purchases): a subscription
 * product of the StoreCatalog with its subscription options.
 */
package com.revenuecat.purchases.models;

public class StoreProduct {

    private final String id;
    private final SubscriptionOptions subscriptionOptions;

    public StoreProduct(String id, SubscriptionOptions subscriptionOptions) {
        this.id = id;
        this.subscriptionOptions = subscriptionOptions;
    }

    public String getId() {
        return id;
    }

    /** The price after any free or introductory phase. */
    public Price getPrice() {
        return subscriptionOptions.getBasePlan().getFullPricePhase().getPrice();
    }

    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }
}
