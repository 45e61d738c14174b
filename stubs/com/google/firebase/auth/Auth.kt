// Stand-in for Firebase Auth's Kotlin extension (com.google.firebase.auth), which is not served:
// `Firebase.auth` on com.google.firebase.Firebase.
package com.google.firebase.auth

import com.google.firebase.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
