/*
 * Wraps the private "authentication" SharedPreferences so that each getter reads one key and each
 * save writes one key. Writes use apply(), which updates memory at once and writes to disk later,
 * so a following get sees the new value. The access token's expiry is stored as an absolute time
 * in milliseconds: saveAccessTokenTime writes it and isAccessTokenExpired tests it. The sign-up
 * session is kept as a Gson JSON string.
 */
package com.obveria.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The sign-in state in the "authentication" preferences: API tokens and when the access token
 * expires, the Firebase ids, the sign-in provider and the sign-up session.
 */
public class Authentication {

    private static final String ACCESS_TOKEN = "access_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String ACCESS_TOKEN_EXPIRY = "access_token_expiry";
    private static final String FIREBASE_TOKEN_ID = "firebase_token_id";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String PROVIDER = "provider";
    private static final String USER_SESSION = "user_session";

    private final Context context;
    private final SharedPreferences preferences;

    public Authentication(Context context) {
        // The application context outlives any activity passed in, so keeping it in a field does
        // not hold that activity. The given context is only a fallback.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("authentication", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return context;
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, null);
    }

    public void saveAccessToken(String accessToken) {
        preferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getRefreshToken() {
        return preferences.getString(REFRESH_TOKEN, null);
    }

    public void saveRefreshToken(String refreshToken) {
        preferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    /** Stores when the access token expires: expiresIn seconds from now. */
    public void saveAccessTokenTime(long expiresIn) {
        // Example: expiresIn 3600 at a current time of 1,000,000 ms stores 1,000,000 + 3,600,000 =
        // 4,600,000 ms.
        preferences.edit().putLong(ACCESS_TOKEN_EXPIRY, System.currentTimeMillis() + expiresIn * 1000).apply();
    }

    /** True once a saved expiry has passed; false when none was saved. */
    public boolean isAccessTokenExpired() {
        long expiry = preferences.getLong(ACCESS_TOKEN_EXPIRY, 0L);
        // 0 marks that nothing was saved, so a fresh or cleared store reads as not expired rather
        // than expired.
        return expiry != 0L && System.currentTimeMillis() >= expiry;
    }

    public String geFirebaseTokenId() {
        return preferences.getString(FIREBASE_TOKEN_ID, null);
    }

    public void saveFirebaseTokenId(String firebaseTokenId) {
        preferences.edit().putString(FIREBASE_TOKEN_ID, firebaseTokenId).apply();
    }

    public String getFirebaseId() {
        return preferences.getString(FIREBASE_ID, null);
    }

    public void saveFirebaseId(String firebaseId) {
        preferences.edit().putString(FIREBASE_ID, firebaseId).apply();
    }

    /** "email", "google" or "facebook"; "" when nobody signed in. */
    public String getProvider() {
        return preferences.getString(PROVIDER, "");
    }

    public void saveProvider(String provider) {
        preferences.edit().putString(PROVIDER, provider).apply();
    }

    public UserSession getUserSession() {
        // With nothing saved, getString gives null and Gson's fromJson returns null for null
        // input, so callers get null before sign-up.
        return new Gson().fromJson(preferences.getString(USER_SESSION, null), UserSession.class);
    }

    public void saveUserSession(UserSession userSession) {
        preferences.edit().putString(USER_SESSION, new Gson().toJson(userSession)).apply();
    }

    public void clean() {
        // Removes every key, including tokens, expiry, Firebase ids and session. Afterwards
        // isAccessTokenExpired is false, getProvider is "" and the other getters return null.
        preferences.edit().clear().apply();
    }
}
