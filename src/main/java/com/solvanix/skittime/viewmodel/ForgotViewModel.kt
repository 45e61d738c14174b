/*
 * Sends a Firebase password reset email. A loading dialog is shown while the request runs, then
 * the result is reported through messageEvent and the succ flag.
 */
package com.solvanix.skittime.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.solvanix.mvvm.base.BaseViewModel

class ForgotViewModel : BaseViewModel() {

    /**
     * Set in onCreate, and also fetched in sendPasswordResetEmail in case onCreate has not run
     * yet.
     */
    private var auth: FirebaseAuth? = null
    var succ: MutableLiveData<Boolean> = MutableLiveData()
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        auth = Firebase.auth
    }

    fun sendPasswordResetEmail(email: String) {

        // The dialog is dismissed in the complete listener, which covers both success and failure.
        viewChange.showLoadingDialog.postValue("  ")
        if (auth == null) {
            auth = Firebase.auth
        }

        // Send the email in the app's language
        auth?.useAppLanguage()
        auth?.sendPasswordResetEmail(email)?.addOnCompleteListener { task ->
            viewChange.dismissLoadingDialog.postValue(true)
            if (task.isSuccessful) {
                // Setting value directly works here because Task listeners added without an
                // executor run on the main thread.
                viewChange.messageEvent.value = "Email sent "
                succ.postValue(true)
            } else {
                // On failure succ is left unchanged and only the exception message is shown, which
                // can be null.
                viewChange.messageEvent.value = task.exception?.message
            }
        }


    }


}
