/*
 * Stand-in for RevenueCat's Price (see com.revenuecat.purchases.Purchases).
 */
package com.revenuecat.purchases.models;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class Price {

    private final long amountMicros;
    private final String formatted;

    /**
     * The currency code here only sets the formatting; the real Price also exposes
     * getCurrencyCode().
     */
    public Price(double amount, String currencyCode) {
        this.amountMicros = Math.round(amount * 1_000_000);
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(Currency.getInstance(currencyCode));
        this.formatted = format.format(amount);
    }

    public long getAmountMicros() {
        return amountMicros;
    }

    public String getFormatted() {
        return formatted;
    }
}
