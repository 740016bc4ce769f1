/*
 * Stand-in for RevenueCat's StoreTransaction (see com.revenuecat.purchases.Purchases): the stand-in
 * store completes no purchase, so none is ever made.
 */
package com.revenuecat.purchases.models;

public class StoreTransaction {

    private StoreTransaction() {
    }
}
