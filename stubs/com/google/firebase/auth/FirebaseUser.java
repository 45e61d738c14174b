/*
 * Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth), which is not served: the signed-in
 * account as the app reads it.
 */
package com.google.firebase.auth;

import android.net.Uri;

import androidx.annotation.Nullable;

public class FirebaseUser {

    private final String uid;
    private final String email;
    String displayName;
    String photoUrl;
    boolean emailVerified;

    FirebaseUser(String uid, String email, String displayName, String photoUrl, boolean emailVerified) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    /** Accounts here have no phone number. */
    public String getPhoneNumber() {
        return null;
    }

    /** The user's own provider id, as the SDK gives it. */
    public String getProviderId() {
        return "firebase";
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }
}
