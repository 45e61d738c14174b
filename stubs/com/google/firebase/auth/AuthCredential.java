/*
 * Stand-in for Firebase Auth's AuthCredential (com.google.firebase.auth), which is not served: a provider's
 * credential handed to FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public class AuthCredential {

    private final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }

    String getIdToken() {
        return idToken;
    }
}
