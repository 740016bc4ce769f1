/*
 * Contract for the user state kept on the device. It covers the profile and chat profile, an
 * invitation id, checks on the account's age, the current offer and when it may show again, the
 * welcome-dialog and conditions flags, and clean, which drops all of it.
 */
package com.obveria.api;

import java.util.Date;

public interface ProfileRepository {

    Profile getProfile();

    void saveProfile(Profile profile);

    ChatProfile getChatProfile();

    void saveChatProfile(ChatProfile chatProfile);

    int getInvitationId();

    void setInvitationId(int invitationId);

    boolean isNewUser();

    boolean isFourteenOrMoreDays();

    boolean isTenFreeDay();

    boolean isHasTenInvitations();

    void setHasTenInvitations(boolean hasTenInvitations);

    Offer getOffer();

    void setOffer(Offer offer);

    Date getOfferTime();

    void nextShowOfferTime();

    boolean isWelcomeDialogPremium();

    void setWelcomePremiumDialogClicked(boolean clicked);

    boolean isProfileButtonOnWelcomeDialogClicked();

    void setProfileButtonOnWelcomeDialogClicked(boolean clicked);

    boolean isLillyAcceptConditions();

    void setAcceptLillyCondictions(boolean accepted);

    void clean();
}
