/*
 * Wraps one Profile under the key profile.
 */
package com.obveria.api;

public class ProfileResponse {

    private Profile profile;

    public Profile getProfile() {
        return profile;
    }
}
