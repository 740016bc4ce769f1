/*
 * Stand-in for RevenueCat's Package (see Purchases and StoreCatalog).
 */
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Package {

    /**
     * This field is kept but has no getter here; the real Package has getIdentifier().
     */
    private final String identifier;
    private final StoreProduct product;

    Package(String identifier, StoreProduct product) {
        this.identifier = identifier;
        this.product = product;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
