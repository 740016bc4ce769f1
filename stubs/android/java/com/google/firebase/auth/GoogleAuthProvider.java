/*
 * Stand-in for Firebase Authentication's GoogleAuthProvider (see FirebaseAuth).
 */
package com.google.firebase.auth;

/**
 * Keeps only one token, the id token when it is given, whereas the real credential holds both.
 */
public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", null, null, idToken != null ? idToken : accessToken);
    }
}
