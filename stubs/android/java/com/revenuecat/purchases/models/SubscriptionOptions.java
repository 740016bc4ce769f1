/*
 * Stand-in for RevenueCat's SubscriptionOptions (see com.revenuecat.purchases.Purchases): the base
 * plan plus the offers (free trial, introductory price) of a product.
 */
package com.revenuecat.purchases.models;

import java.util.List;

public class SubscriptionOptions {

    private final List<SubscriptionOption> options;

    public SubscriptionOptions(List<SubscriptionOption> options) {
        this.options = options;
    }

    /** The option that charges the full price from the start. */
    public SubscriptionOption getBasePlan() {
        for (SubscriptionOption option : options) {
            if (option.getPricingPhases().size() == 1) {
                return option;
            }
        }
        return null;
    }

    public SubscriptionOption getFreeTrial() {
        for (SubscriptionOption option : options) {
            if (option.getFreePhase() != null) {
                return option;
            }
        }
        return null;
    }

    public SubscriptionOption getIntroOffer() {
        for (SubscriptionOption option : options) {
            if (option.getIntroPhase() != null) {
                return option;
            }
        }
        return null;
    }
}
