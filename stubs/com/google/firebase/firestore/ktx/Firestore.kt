// Stand-in for Cloud Firestore's ktx extension (com.google.firebase.firestore.ktx), which is not served:
// `Firebase.firestore` on com.google.firebase.ktx.Firebase.
package com.google.firebase.firestore.ktx

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.getInstance()
