/*
 * Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth), which is not served: makes the
 * credential of a Google id token.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** The access token is not used. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
