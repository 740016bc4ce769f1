/*
 * Stand-in for RevenueCat's PurchasesError (see Purchases).
 */
package com.revenuecat.purchases;

public class PurchasesError {

    static final String PURCHASE_NOT_ALLOWED = "PurchaseNotAllowedError";
    static final String CONFIGURATION_ERROR = "ConfigurationError";

    /**
     * This is a plain string without a getter here; the real getCode() returns an enum.
     */
    private final String code;
    private final String underlyingErrorMessage;

    PurchasesError(String code, String underlyingErrorMessage) {
        this.code = code;
        this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public String getUnderlyingErrorMessage() {
        return underlyingErrorMessage;
    }

    @Override
    public String toString() {
        return code + ": " + underlyingErrorMessage;
    }
}
