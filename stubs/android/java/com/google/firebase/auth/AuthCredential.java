/*
 * Stand-in for Firebase Authentication's AuthCredential (see FirebaseAuth): an e-mail and password,
 * or a Google / Facebook token, made by the providers' getCredential.
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String email;
    final String password;
    final String token;

    AuthCredential(String provider, String email, String password, String token) {
        this.provider = provider;
        this.email = email;
        this.password = password;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }
}
