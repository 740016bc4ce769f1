/*
 * Token pair and token lifetime of a sign-in or refresh, which Gson reads from snake_case JSON
 * keys.
 */
package com.obveria.api;

import com.google.gson.annotations.SerializedName;

/**
 * Tokens of a sign-in or refresh; expiresIn in seconds.
 */
public class LoginResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
