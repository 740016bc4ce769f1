/*
 * Stand-in for Firebase Authentication's GetTokenResult (see FirebaseAuth).
 */
package com.google.firebase.auth;

public interface GetTokenResult {

    String getToken();
}
