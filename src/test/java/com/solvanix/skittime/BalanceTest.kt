/*
 * Robolectric tests of UserBalanceManager against Firestore and the locally stored user. setUp
 * creates an auth user, writes a UserInfo document with balance 20 and saves the matching
 * FireBaseUserInfo locally, so the remote and local copies start equal. The first test adds 5 and
 * then subtracts 5. It checks the document, the stored user and the two BalanceLog documents
 * written for those changes. The second test changes the document directly and expects
 * updateUserInfo to pull the new value into local storage.
 */
package com.solvanix.skittime

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.skittime.entity.BalanceLog
import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.skittime.utils.STMMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalanceTest {

    /**
     * A getter rather than a stored field, so each use fetches the Firestore instance anew.
     */
    private val db get() = FirebaseFirestore.getInstance()
    private lateinit var uid: String

    /** A signed-in user whose UserInfo document "doc9" holds balance 20, stored locally as the app does. */
    @Before
    fun setUp() {
        TestSupport.reset()
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("ivy@example.com", "secret9")
        // Auth and Firestore calls complete asynchronously; idle drains the pending work so
        // currentUser and the written document exist before the next step.
        TestSupport.idle()
        uid = auth.currentUser!!.uid
        db.collection("UserInfo").document("doc9")
            .set(mapOf("fireBaseUid" to uid, "displayName" to "Ivy", "balance" to 20, "id" to ""))
        TestSupport.idle()
        STMMKVUtils.saveUserInfo(FireBaseUserInfo(id = "doc9", fireBaseUid = uid, displayName = "Ivy", balance = 20))
    }

    /**
     * Reads the field after draining the get task; Firestore returns whole numbers as Long, hence
     * the Number casts where it is compared.
     */
    private fun balance() = db.collection("UserInfo").document("doc9").get()
        .also { TestSupport.idle() }.result!!.data!!["balance"]

    @Test
    fun updateUserBalanceWritesBalanceStoresUserAndLogs() {
        var got: FireBaseUserInfo? = null
        UserBalanceManager.updateUserBalance(5, "ad reward") { got = it }
        TestSupport.idle()
        assertEquals(25, got!!.balance)
        assertEquals(25L, (balance() as Number).toLong())
        assertEquals(25, STMMKVUtils.getUserInfo()!!.balance)

        UserBalanceManager.updateUserBalance(-5, "unlock") {}
        TestSupport.idle()
        assertEquals(20L, (balance() as Number).toLong())
        assertEquals(20, STMMKVUtils.getUserInfo()!!.balance)

        // Sorting by amount fixes the order, -5 first, whatever order the query returns the
        // documents in.
        val logs = db.collection(BalanceLog.BALANCE_LOG).get().also { TestSupport.idle() }.result!!
            .documents.map { it.data!! }.sortedBy { (it["amount"] as Number).toInt() }
        assertEquals(listOf(-5L, 5L), logs.map { (it["amount"] as Number).toLong() })
        // Each log holds the balance after its change: 20 + 5 = 25 for the reward, then 25 - 5 =
        // 20 for the unlock.
        assertEquals(listOf(20L, 25L), logs.map { (it["balance"] as Number).toLong() })
        assertEquals(listOf("unlock", "ad reward"), logs.map { it["remark"] })
        // user is a nested map naming the account changed: its document id, auth uid and display
        // name.
        val user = logs[0]["user"] as Map<*, *>
        assertEquals("doc9", user["userId"])
        assertEquals(uid, user["fireBaseUid"])
        assertEquals("Ivy", user["displayName"])
        assertTrue(logs[0]["createdAt"] is Timestamp)
    }

    @Test
    fun updateUserInfoRefreshesStoredUserFromFirestore() {
        // Changed only remotely, so a local 99 can only come from updateUserInfo reading the
        // document.
        db.collection("UserInfo").document("doc9").update("balance", 99)
        TestSupport.idle()
        UserBalanceManager.updateUserInfo()
        TestSupport.idle()
        assertEquals(99, STMMKVUtils.getUserInfo()!!.balance)
        assertEquals("doc9", STMMKVUtils.getUserInfo()!!.id)
    }
}
