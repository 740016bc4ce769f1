/*
 * Stand-in for RevenueCat's PricingPhase (see com.revenuecat.purchases.Purchases): a price charged
 * each billing period, for a number of cycles (null: for as long as the subscription lasts).
 */
package com.revenuecat.purchases.models;

public class PricingPhase {

    private final Period billingPeriod;
    private final Integer billingCycleCount;
    private final Price price;

    public PricingPhase(Period billingPeriod, Integer billingCycleCount, Price price) {
        this.billingPeriod = billingPeriod;
        this.billingCycleCount = billingCycleCount;
        this.price = price;
    }

    public Period getBillingPeriod() {
        return billingPeriod;
    }

    public Integer getBillingCycleCount() {
        return billingCycleCount;
    }

    public Price getPrice() {
        return price;
    }
}
