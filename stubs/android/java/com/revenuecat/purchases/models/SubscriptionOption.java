/*
 * Stand-in for RevenueCat's SubscriptionOption (see com.revenuecat.purchases.Purchases): its pricing
 * phases in order, the last one being the full price.
 */
package com.revenuecat.purchases.models;

import java.util.List;

public class SubscriptionOption {

    private final List<PricingPhase> pricingPhases;

    public SubscriptionOption(List<PricingPhase> pricingPhases) {
        this.pricingPhases = pricingPhases;
    }

    public List<PricingPhase> getPricingPhases() {
        return pricingPhases;
    }

    /** The period of the option's first phase (its free or introductory phase when it has one). */
    public Period getBillingPeriod() {
        return pricingPhases.get(0).getBillingPeriod();
    }

    public PricingPhase getFullPricePhase() {
        return pricingPhases.get(pricingPhases.size() - 1);
    }

    public PricingPhase getFreePhase() {
        for (PricingPhase phase : pricingPhases) {
            if (phase != getFullPricePhase() && phase.getPrice().getAmountMicros() == 0) {
                return phase;
            }
        }
        return null;
    }

    public PricingPhase getIntroPhase() {
        for (PricingPhase phase : pricingPhases) {
            if (phase != getFullPricePhase() && phase.getPrice().getAmountMicros() > 0) {
                return phase;
            }
        }
        return null;
    }
}
