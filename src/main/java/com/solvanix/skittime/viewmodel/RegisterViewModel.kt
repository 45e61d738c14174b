/*
 * Registers an email and password account with Firebase Authentication, then makes sure the new
 * user has a profile document in the Firestore "UserInfo" collection. createAccountWithEmail hands
 * a signed-in user to getFireBaseUserInfo, which reuses a matching profile if one exists or else
 * calls saveUserInfo to write a new one. On both of those paths the profile is cached through
 * STMMKVUtils and then pushed to registerSucc. Every branch dismisses the loading dialog that
 * createAccountWithEmail opened, and each failure also posts a message to viewChange.messageEvent.
 */
package com.solvanix.skittime.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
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

class RegisterViewModel : BaseViewModel() {

    /**
     * Filled with Firebase.auth the first time createAccountWithEmail runs while it is still null.
     */
    private var auth: FirebaseAuth? = null
    /**
     * Observers treat a value here as registration finished; it carries the stored or newly
     * created profile.
     */
    var registerSucc = MutableLiveData<FireBaseUserInfo>()


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCleared() {
        super.onCleared()
        auth = Firebase.auth

    }

    /**
     * There are three outcomes: a successful task with a current user moves on to the profile
     * lookup, a successful task without one reports the login_google_failed string, and a failed
     * task reports the exception message, which may be null.
     */
    fun createAccountWithEmail(email:String, pwd:String){
        viewChange.showLoadingDialog.postValue("  ")
        if(auth == null) {
            auth = Firebase.auth
        }
        auth?.createUserWithEmailAndPassword(email, pwd)
            ?.addOnCompleteListener() { task ->
                if (task.isSuccessful) {

                    // A successful createUserWithEmailAndPassword also signs the new account in,
                    // so currentUser is expected to be that account here.
                    val user = auth?.currentUser
                    if (user != null) {
                        getFireBaseUserInfo(user)
                    } else {
                        viewChange.dismissLoadingDialog.postValue(true)
                        viewChange.messageEvent.value =
                            ResourcesUtils.getString(BaseApplication.baseApplication,R.string.login_google_failed)
                    }
                } else {
                    viewChange.dismissLoadingDialog.postValue(true)
                    viewChange.messageEvent.value =task.exception?.message

                }
            }
    }
    /**
     * Looks up the profile by uid, so that a uid which already has a document reuses it instead of
     * gaining a second one.
     */
    private fun getFireBaseUserInfo(user: FirebaseUser) {
        val db = Firebase.firestore
        db.collection("UserInfo")
            .whereEqualTo("fireBaseUid",user.uid)
            .get()
            .addOnSuccessListener {
                var isUserInfoExset = false
                var userInfo: MutableMap<String,Any> = mutableMapOf()
                for (document in it) {
                    // The field is checked again in code, and the loop stops at the first matching
                    // document, so any further matches are ignored.
                    if (document.data["fireBaseUid"] == user.uid){
                        isUserInfoExset = true
                        userInfo = document.data
                        break
                    }
                }
                // A matching document whose data map is empty is treated as absent, and a new
                // profile is written in that case.
                if (isUserInfoExset && userInfo.isNotEmpty()) {
                    viewChange.dismissLoadingDialog.postValue(true)
                    val fireInfo =
                    BeanMapUtilByJson.mapToBeanByGson<FireBaseUserInfo>(
                        userInfo,
                        FireBaseUserInfo::class.java
                    )
                    // The profile is cached before registerSucc fires, so observers can already
                    // read it from local storage.
                    STMMKVUtils.saveUserInfo(fireInfo)
                    registerSucc.value = fireInfo
                } else {
                    saveUserInfo(user)
                }
            }
            .addOnFailureListener { e ->
                LogUtils.e("Error adding document  ${e.message}")
                viewChange.dismissLoadingDialog.postValue(true)
                viewChange.messageEvent.value = ResourcesUtils.getString(BaseApplication.baseApplication,R.string.login_google_failed)
            }
    }

    /**
     * Builds two copies of the profile: fInfo is used for the local cache and LiveData, and
     * userInfoMap is written to Firestore. Both start with a balance of 20.
     */
    internal fun saveUserInfo(user: FirebaseUser) {
        val db = Firebase.firestore
        val timestamp = Timestamp.now()
        val fInfo = FireBaseUserInfo()
        fInfo.fireBaseUid = user.uid
        // If photoUrl is null, Kotlin's toString on a null receiver gives the text "null".
        fInfo.avatarUrl = user.photoUrl.toString()
        fInfo.displayName = user.displayName
        fInfo.email = user.email
        fInfo.phoneNumber = user.phoneNumber
        fInfo.providerId = user.providerId
        fInfo.emailVerified = user.isEmailVerified
        // The local object holds the seconds and nanoseconds copied into FireTimestamp, while the
        // Firestore map stores the Timestamp itself.
        val fireTimestamp = FireTimestamp()
        fireTimestamp.seconds = timestamp.seconds
        fireTimestamp.nanoseconds = timestamp.nanoseconds
        fInfo.createdAt = fireTimestamp
        fInfo.balance = 20
        // The map's values must be non-null, so null or empty name, email and phone fall back to
        // "". The "id" field is written as "" because the document id is only known after add.
        val userInfoMap: MutableMap<String, Any> = mutableMapOf(
            "fireBaseUid" to user.uid,
            "avatarUrl" to user.photoUrl.toString(),
            "displayName" to if(user.displayName.isNullOrEmpty()) "" else user.displayName!!,
            "email" to if(user.email.isNullOrEmpty()) "" else user.email!!,
            "phoneNumber" to if(user.phoneNumber.isNullOrEmpty()) "" else user.phoneNumber!!,
            "providerId" to user.providerId,
            "emailVerified" to user.isEmailVerified,
            "createdAt" to timestamp,
            "balance" to 20,
            "id" to ""
        )
        db.collection("UserInfo")
            .add(userInfoMap)
            .addOnSuccessListener { documentReference ->
                viewChange.dismissLoadingDialog.postValue(true)
                // Only the local copy receives the id that Firestore generated; the stored
                // document keeps "".
                fInfo.id = documentReference.id
                STMMKVUtils.saveUserInfo(fInfo)
                registerSucc.value = fInfo
            }
            .addOnFailureListener { e ->
                LogUtils.e("Error adding document  ${e.message}")
                viewChange.dismissLoadingDialog.postValue(true)
                viewChange.messageEvent.value = ResourcesUtils.getString(BaseApplication.baseApplication,R.string.login_google_failed)
            }
    }

}
