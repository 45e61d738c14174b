/*
 * Stand-in for Firebase Auth's FirebaseAuthException (com.google.firebase.auth), which is not served: why a
 * sign-in request failed, with the SDK's error code and message.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
