/*
 * Stand-in for RevenueCat's PurchasesConfiguration (see Purchases).
 */
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {

    final String apiKey;

    PurchasesConfiguration(Builder builder) {
        this.apiKey = builder.apiKey;
    }

    public static class Builder {
        private final String apiKey;

        /**
         * The context is dropped here; the real builder keeps it for the SDK.
         */
        public Builder(Context context, String apiKey) {
            this.apiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(this);
        }
    }
}
