/*
 * Contract for premium status. Implementations check and set premium, load the current offering or
 * one by id, start a monthly or yearly purchase, show or hide the offering dialog, and link
 * purchases to a user id. Every outcome, and every offering-dialog button click, is reported
 * through the BillingListener given to setBillingListener.
 */
package com.obveria.billing;

public interface BillingManager {

    void setBillingListener(BillingListener billingListener);

    void checkPremium();

    boolean isPremium();

    void setPremium(boolean isPremium);

    void checkCurrentOffering();

    void checkCurrentOffering(String offeringId);

    void makeUserMontlyPremium();

    void makeUserYearlyPremium();

    void showOfferingDialog();

    void hideOfferingDialog();

    /**
     * Takes a boxed Long, so the type lets callers pass null.
     */
    void identifyUser(Long userId);

    interface BillingListener {

        void onCheckPremiumSuccess(boolean isPremium);

        void onCheckPremiumError(String error);

        void onCheckCurrentOfferingSuccess();

        void onCheckCurrentOfferingError(String error);

        void onIdentifyUserSuccess();

        void onIdentifyUserError(String error);

        void onOfferingDialogCloseButtonClicked();

        void onOfferingDialogPremiumMonthButtonClicked();

        void onOfferingDialogPremiumYearButtonClicked();

        void onMakeUserPremiumSuccess();

        void onMakeUserPremiumError(String error);

        void onRestoreSuccess(boolean isPremium);

        void onRestoreError(String error);
    }
}
