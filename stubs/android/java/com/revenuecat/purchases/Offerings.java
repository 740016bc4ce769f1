/*
 * Stand-in for RevenueCat's Offerings (see Purchases and StoreCatalog).
 */
package com.revenuecat.purchases;

import java.util.Map;

public class Offerings {

    private final Offering current;
    private final Map<String, Offering> all;

    Offerings(Offering current, Map<String, Offering> all) {
        this.current = current;
        this.all = all;
    }

    public Offering getCurrent() {
        return current;
    }

    /** The offering of that id; an id the catalog does not list gets the current offering's packages. */
    public Offering getOffering(String identifier) {
        Offering offering = all.get(identifier);
        return offering != null ? offering : new Offering(identifier, current.getMonthly(), current.getAnnual());
    }
}
