// Stand-in for Firebase Auth's ktx extension (com.google.firebase.auth.ktx), which is not served:
// `Firebase.auth` on com.google.firebase.ktx.Firebase.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
