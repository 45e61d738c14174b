/*
 * Signs a user in with Firebase Auth, using either an email and password or a Google ID token, and
 * then finds or creates that user's Firestore UserInfo profile. Both sign-in paths show a loading
 * dialog and then call getFireBaseUserInfo. That method either caches the profile it finds through
 * STMMKVUtils or passes the user to saveUserInfo, which writes a new document and caches a
 * matching local object. Every path that ends dismisses the loading dialog. A successful login
 * ends by setting toMainActivity to true, and a failure posts a message through viewChange.
 */
package com.solvanix.skittime.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.core.entity.FireTimestamp
import com.solvanix.mvvm.base.BaseApplication
import com.solvanix.mvvm.base.BaseViewModel
import com.solvanix.skittime.R
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.utils.LogUtils
import com.solvanix.utils.ResourcesUtils
import java.util.UUID

class LoginViewModel : BaseViewModel() {

    /**
     * Set to true only after a profile has been cached. It is set with value, so it must be set on
     * the main thread.
     */
    val toMainActivity = MutableLiveData<Boolean>()

    fun signInWithEmail(email: String, pwd: String, context: Context) {
        val auth = Firebase.auth
        viewChange.showLoadingDialog.postValue("")
        // The email is saved before the sign-in result arrives, so it stays saved even if the
        // sign-in fails.
        STMMKVUtils.setLoginEmail(email)
        auth.signInWithEmailAndPassword(email, pwd)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    if (user != null) {
                        getFireBaseUserInfo(user)
                    } else {
                        viewChange.dismissLoadingDialog.postValue(true)
                        viewChange.messageEvent.postValue(ResourcesUtils.getString(context, R.string.login_failed))
                    }
                } else {
                    viewChange.dismissLoadingDialog.postValue(true)
                    // The message comes from the exception and may be null.
                    viewChange.messageEvent.postValue(task.exception?.localizedMessage)
                }
            }
    }


    fun firebaseAuthWithGoogle(idToken: String, context: Activity) {
        // Only the ID token is passed; the access token is null.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        val auth = Firebase.auth
        viewChange.showLoadingDialog.postValue("")
        // The listener is tied to the activity, so the Tasks API removes it when that activity
        // stops.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(context) { task ->
                if (task.isSuccessful) {
                    val user = auth.currentUser
                    if (user != null) {
                        getFireBaseUserInfo(user)
                    } else {
                        viewChange.messageEvent.postValue(ResourcesUtils.getString(context, R.string.login_google_failed))
                        viewChange.dismissLoadingDialog.postValue(true)
                    }
                } else {
                    LogUtils.e("----login_google_failed--")
                    viewChange.dismissLoadingDialog.postValue(true)
                    viewChange.messageEvent.postValue(ResourcesUtils.getString(context, R.string.login_google_failed))
                }
            }
    }

    private fun getFireBaseUserInfo(
        user: FirebaseUser,
    ) {
        val db = Firebase.firestore
        // Matches every UserInfo document whose fireBaseUid equals the signed-in uid.
        db.collection("UserInfo")
            .whereEqualTo("fireBaseUid", user.uid)
            .get()
            .addOnSuccessListener { result ->
                var map: MutableMap<String, Any> = mutableMapOf()
                var found = false
                for (document in result) {
                    // The uid is checked again on the document data, and the loop keeps only the
                    // first match.
                    if (document.data["fireBaseUid"] != user.uid) {
                        continue
                    } else {
                        map = document.data
                        // The Firestore document id replaces any id field stored in the data
                        // before Gson maps it.
                        map["id"] = document.id
                        found = true
                        break
                    }
                }
                // A match whose data is empty also goes on to create a new profile.
                if (found && map.isNotEmpty()) {
                    viewChange.dismissLoadingDialog.postValue(true)
                    val userInfo = BeanMapUtilByJson.mapToBeanByGson(map, FireBaseUserInfo::class.java)
                    STMMKVUtils.saveUserInfo(userInfo)
                    toMainActivity.value = true
                } else {
                    // The loading dialog stays visible until saveUserInfo finishes.
                    saveUserInfo(user)
                }
            }
            .addOnFailureListener { exception ->
                viewChange.dismissLoadingDialog.postValue(true)
                // The application context is used here because this method receives no context.
                viewChange.messageEvent.postValue(
                    ResourcesUtils.getString(BaseApplication.baseApplication, R.string.login_failed)
                )
                LogUtils.e("----login_google_failed-$exception-")
            }
    }

    /**
     * Builds two copies of the same profile: a typed object to cache locally and a map to write to
     * Firestore.
     */
    fun saveUserInfo(user: FirebaseUser) {
        val db = Firebase.firestore
        val currentTime = Timestamp.now()
        val uuid = UUID.randomUUID().toString()
        // A 36-character UUID becomes 32 hex characters once its hyphens are removed.
        val docId = uuid.replace("-", "")
        val info = FireBaseUserInfo()
        info.apply {
            fireBaseUid = user.uid
            avatarUrl = user.photoUrl?.toString()
            displayName = user.displayName
            email = user.email
            phoneNumber = user.phoneNumber
            providerId = user.providerId
            emailVerified = user.isEmailVerified
            // Converts the Firebase Timestamp into the app's own seconds-and-nanoseconds type.
            createdAt = FireTimestamp().apply {
                seconds = currentTime.seconds
                nanoseconds = currentTime.nanoseconds
            }
            // New users start with a balance of 20, in both the local object and the map.
            balance = 20
            id = docId
        }
        // Because the map holds non-null values, null profile fields are stored as empty strings,
        // while the cached info object keeps them as null.
        val userMap = mutableMapOf<String, Any>(
            "fireBaseUid" to user.uid,
            "avatarUrl" to (user.photoUrl?.toString() ?: ""),
            "displayName" to (user.displayName ?: ""),
            "email" to (user.email ?: ""),
            "phoneNumber" to (user.phoneNumber ?: ""),
            "providerId" to user.providerId,
            "emailVerified" to user.isEmailVerified,
            "createdAt" to currentTime,
            "balance" to 20,
            "id" to docId,
        )
        // add lets Firestore generate the document id, so docId is stored only as the id field.
        db.collection("UserInfo").add(userMap)
            .addOnSuccessListener { documentReference ->
                viewChange.dismissLoadingDialog.postValue(true)
                // The local copy is cached only after the write succeeds.
                STMMKVUtils.saveUserInfo(info)
                toMainActivity.value = true
            }
            .addOnFailureListener { e ->
                viewChange.messageEvent.postValue(
                    ResourcesUtils.getString(BaseApplication.baseApplication, R.string.login_failed)
                )
                viewChange.dismissLoadingDialog.postValue(true)
                // The error is logged after the user sees the generic failure message.
                LogUtils.e("Error adding document  ${e.message}")
            }
    }

}
