/*
 * Reads and changes the signed-in Firebase user's balance, which is kept in the Firestore UserInfo
 * collection. Both public entry points first fetch the UserInfo document matching the auth uid,
 * which also refreshes the local copy in STMMKVUtils. A balance change then writes the new total
 * to that document, saves it locally and appends a BalanceLog entry built from the local copy, so
 * the local save has to come first. Results arrive through callbacks from Firestore task
 * listeners.
 */
package com.solvanix.skittime.helper

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.skittime.entity.BalanceLog
import com.solvanix.skittime.entity.BalanceLogUserInfo
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.utils.LogUtils

object UserBalanceManager {
    /**
     * Calls ret with the matching UserInfo bean, or with null when nothing matches or the query
     * fails.
     */
    private fun getFireBaseUserInfo(user: FirebaseUser, ret: (FireBaseUserInfo?) -> Unit) {
        Firebase.firestore.collection("UserInfo")
            .whereEqualTo("fireBaseUid", user.uid)
            .get().addOnSuccessListener { result ->
                var data: MutableMap<String, Any?> = LinkedHashMap()
                var found = false
                // Use the first document whose uid matches
                for (u in result) {
                    // The query already filters by uid; the loop takes the first match and copies
                    // the document id into the map as id, so the bean carries it.
                    if (u.data["fireBaseUid"] == user.uid) {
                        data = u.data
                        data["id"] = u.id
                        found = true
                        break
                    }
                }
                // A matching document with no fields also counts as not found.
                if (found && data.isNotEmpty()) {
                    val firebaseUser = BeanMapUtilByJson.mapToBeanByGson(
                        data,
                        FireBaseUserInfo::class.java
                    )
                    // Keeps the local copy current for later reads, including saveBalanceLog.
                    STMMKVUtils.saveUserInfo(firebaseUser)
                    ret(firebaseUser)
                } else {
                    ret(null)
                }
            }
            .addOnFailureListener { e ->
                LogUtils.e("Error adding document  " + e.message)
                ret(null)
            }
    }

    /**
     * Only refreshes the local copy; does nothing when nobody is signed in.
     */
    fun updateUserInfo() {
        val user = Firebase.auth.currentUser
        if (user != null) {
            getFireBaseUserInfo(user) {}
        }
    }

    fun updateUserBalance(amount: Int, remark: String?, ret: (FireBaseUserInfo?) -> Unit) {
        val user = Firebase.auth.currentUser
        if (user != null) {
            getFireBaseUserInfo(user) { u ->
                if (u != null) {
                    // A null stored balance stays null instead of becoming amount; balance 100
                    // with amount -30 gives 70.
                    val newBalance = u.balance?.plus(amount)
                    if (u.id != null) {
                        Firebase.firestore.collection("UserInfo").document(u.id!!)
                            .update("balance", newBalance)
                            .addOnSuccessListener {
                                u.balance = newBalance
                                STMMKVUtils.saveUserInfo(u)
                                // Runs after saveUserInfo because saveBalanceLog reads the user
                                // from local storage.
                                saveBalanceLog(amount, remark, newBalance)
                                ret(u)
                            }
                            .addOnFailureListener { e ->
                                LogUtils.e("updateUserBalance==failure= " + newBalance + "==" + e.message)
                            }
                    }
                }
            }
        }
    }

    /**
     * Builds the log entry from the locally stored user and adds it to Firestore; the outcome is
     * only logged.
     */
    private fun saveBalanceLog(amount: Int, remark: String?, balance: Int?) {
        val userInfo: FireBaseUserInfo? = STMMKVUtils.getUserInfo()
        val balanceLog = BalanceLog()
        balanceLog.amount = amount
        val balanceLogUserInfo = BalanceLogUserInfo()
        balanceLogUserInfo.userId = userInfo?.id
        balanceLogUserInfo.displayName = userInfo?.displayName
        balanceLogUserInfo.fireBaseUid = userInfo?.fireBaseUid
        balanceLog.user = balanceLogUserInfo
        balanceLog.remark = remark
        balanceLog.balance = balance
        balanceLog.createdAt = FieldValue.serverTimestamp()
        Firebase.firestore.collection(BalanceLog.BALANCE_LOG)
            .add(balanceLog)
            .addOnSuccessListener { documentReference ->
                android.util.Log.e(
                    "==",
                    "setBalanceLog==succ=" + amount + " ==" + documentReference.id
                )
            }
            .addOnFailureListener { e ->
                android.util.Log.e(
                    "==",
                    "setBalanceLog==failure==" + amount + "== " + balance + "==" + e.message
                )
            }
    }
}
