/*
 * Keeps the user's state on the device in one SharedPreferences file. The profile, chat profile
 * and offer are stored as Gson JSON, and everything else as ints, longs or booleans under the key
 * constants below. Each getter reads straight from the store, so a value written with apply() is
 * visible at once within the same process. The account-age checks all go through accountAge, which
 * re-reads and re-parses the stored profile on each call. clean wipes every key: flags return to
 * false, the invitation id to 0 and the offer time to null.
 */
package com.obveria.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obveria.share.Utils;

import java.util.Date;

/**
 * Keeps the profile, the chat profile, the current offer and the user's flags in "profile_store".
 * The account's age (from the profile's createdAt) decides the new-user, 14-day and 10 free days
 * rules; without it none of them holds except that the 14 days count as passed.
 */
public class ProfileRepositoryImp implements ProfileRepository {

    /**
     * One day in milliseconds, 86,400,000. The 24L makes DAY a long, so 14 * DAY and 10 * DAY are
     * computed as longs and do not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final String PROFILE = "profile";
    private static final String CHAT_PROFILE = "chat_profile";
    private static final String INVITATION_ID = "invitation_id";
    private static final String TEN_INVITATIONS = "ten_invitations";
    private static final String OFFER = "offer";
    private static final String OFFER_TIME = "offer_time";
    private static final String WELCOME_PREMIUM = "welcome_premium";
    private static final String WELCOME_PROFILE_BUTTON = "welcome_profile_button";
    private static final String ACCEPT_CONDITIONS = "accept_conditions";

    private final SharedPreferences store;
    private final Gson gson = new Gson();

    public ProfileRepositoryImp(Context context) {
        store = context.getSharedPreferences("profile_store", Context.MODE_PRIVATE);
    }

    @Override
    public Profile getProfile() {
        // Returns null before saveProfile has been called or after clean, because fromJson of a
        // null string gives null.
        return gson.fromJson(store.getString(PROFILE, null), Profile.class);
    }

    @Override
    public void saveProfile(Profile profile) {
        store.edit().putString(PROFILE, gson.toJson(profile)).apply();
    }

    @Override
    public ChatProfile getChatProfile() {
        return gson.fromJson(store.getString(CHAT_PROFILE, null), ChatProfile.class);
    }

    @Override
    public void saveChatProfile(ChatProfile chatProfile) {
        store.edit().putString(CHAT_PROFILE, gson.toJson(chatProfile)).apply();
    }

    /** 0 while unset, -1 once handled. */
    @Override
    public int getInvitationId() {
        return store.getInt(INVITATION_ID, 0);
    }

    @Override
    public void setInvitationId(int invitationId) {
        store.edit().putInt(INVITATION_ID, invitationId).apply();
    }

    @Override
    public boolean isNewUser() {
        long age = accountAge();
        // True only during the first 24 hours; an unknown creation date gives an age of -1 and so
        // false.
        return age >= 0 && age < DAY;
    }

    @Override
    public boolean isFourteenOrMoreDays() {
        long age = accountAge();
        // An unknown age (-1) counts as passed. For example, an account created exactly 14 days
        // ago has an age of 1,209,600,000 ms, which equals 14 * DAY, so this returns true.
        return age < 0 || age >= 14 * DAY;
    }

    @Override
    public boolean isTenFreeDay() {
        long age = accountAge();
        // True for ages from 0 up to just under 864,000,000 ms (10 days); an unknown age gives
        // false.
        return age >= 0 && age < 10 * DAY;
    }

    @Override
    public boolean isHasTenInvitations() {
        return store.getBoolean(TEN_INVITATIONS, false);
    }

    @Override
    public void setHasTenInvitations(boolean hasTenInvitations) {
        store.edit().putBoolean(TEN_INVITATIONS, hasTenInvitations).apply();
    }

    @Override
    public Offer getOffer() {
        return gson.fromJson(store.getString(OFFER, null), Offer.class);
    }

    @Override
    public void setOffer(Offer offer) {
        // A null offer stores a null string, which SharedPreferences treats as removing the key,
        // so getOffer then returns null.
        store.edit().putString(OFFER, offer == null ? null : gson.toJson(offer)).apply();
    }

    /** When the offer may show again; null before it first showed. */
    @Override
    public Date getOfferTime() {
        long time = store.getLong(OFFER_TIME, 0L);
        // 0 is the default when the key is absent, and it maps to null.
        return time == 0L ? null : new Date(time);
    }

    @Override
    public void nextShowOfferTime() {
        // Sets the next allowed showing to now plus one day; each call counts from the current
        // time, so calling again moves the time later.
        store.edit().putLong(OFFER_TIME, System.currentTimeMillis() + DAY).apply();
    }

    @Override
    public boolean isWelcomeDialogPremium() {
        return store.getBoolean(WELCOME_PREMIUM, false);
    }

    @Override
    public void setWelcomePremiumDialogClicked(boolean clicked) {
        store.edit().putBoolean(WELCOME_PREMIUM, clicked).apply();
    }

    @Override
    public boolean isProfileButtonOnWelcomeDialogClicked() {
        return store.getBoolean(WELCOME_PROFILE_BUTTON, false);
    }

    @Override
    public void setProfileButtonOnWelcomeDialogClicked(boolean clicked) {
        store.edit().putBoolean(WELCOME_PROFILE_BUTTON, clicked).apply();
    }

    @Override
    public boolean isLillyAcceptConditions() {
        return store.getBoolean(ACCEPT_CONDITIONS, false);
    }

    @Override
    public void setAcceptLillyCondictions(boolean accepted) {
        store.edit().putBoolean(ACCEPT_CONDITIONS, accepted).apply();
    }

    @Override
    public void clean() {
        // Removes every key in profile_store, including the profile, so accountAge reports -1
        // afterwards.
        store.edit().clear().apply();
    }

    /** Milliseconds since the account was created, -1 when unknown. */
    private long accountAge() {
        // Reads the profile from the store on every call; nothing is cached.
        Profile profile = getProfile();
        // createdAt is parsed by Utils.getDatetime, and a null result, like a missing profile,
        // leads to -1.
        Date created = profile == null ? null : Utils.getDatetime(profile.getCreatedAt());
        // Clamped at 0, so a creation time in the future counts as age 0, a new user, rather than
        // as a negative age, which would read as unknown.
        return created == null ? -1 : Math.max(0, System.currentTimeMillis() - created.getTime());
    }
}
