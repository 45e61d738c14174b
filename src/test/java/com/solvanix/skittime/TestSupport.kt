package com.solvanix.skittime

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.lastClickTime
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared steps of the tests: a clean stand-in state, and running the main looper until work settles. */
object TestSupport {

    fun reset() {
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.clearAccounts()
        FirebaseFirestore.clearStore()
        GSYVideoManager.releaseAllVideos()
        // The bus outlives a test in Robolectric's reused sandbox: drop its events, so screens left from an earlier
        // test stop hearing the next test's posts.
        LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }
            .let { (it.get(LiveEventBusCore.get()) as MutableMap<*, *>).clear() }
    }

    /** Runs the main looper, also letting background work (Room, coroutines on IO) post back, until [done] holds. */
    fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun idle() = idleUntil(300)

    /** Runs what is due, moves the looper's clock by [ms], and runs what that made due. */
    fun settle(ms: Long = 500) {
        idleUntil(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        idleUntil(600)
    }

    /** Runs the main looper, its clock moving, until [actual] gives [expected] (Room answers from another thread). */
    fun <T> await(expected: T, actual: () -> T) {
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); actual() == expected }
        assertEquals(expected, actual())
    }

    /** A click past the views' 800 ms (real time) double-click guard, then the looper's work. */
    fun click(v: View) {
        v.lastClickTime = 0L
        v.performClick()
        idle()
    }

    /** An account made beforehand (signed out again); returns its uid. */
    fun account(email: String, pwd: String): String {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword(email, pwd)
        idle()
        return auth.currentUser!!.uid.also { auth.signOut() }
    }

    /** A signed-in account with [balance] coins, in its UserInfo document "u1" and in the stored user. */
    fun login(balance: Int) {
        val auth = FirebaseAuth.getInstance()
        auth.createUserWithEmailAndPassword("viewer@skit.test", "secret1")
        idle()
        val uid = auth.currentUser!!.uid
        FirebaseFirestore.getInstance().collection("UserInfo").document("u1").set(mapOf("fireBaseUid" to uid, "balance" to balance))
        STMMKVUtils.saveUserInfo(FireBaseUserInfo(id = "u1", fireBaseUid = uid, balance = balance))
        idle()
    }

    /** The balance stored in the UserInfo document "u1". */
    fun storedBalance(): Any? {
        var balance: Any? = null
        FirebaseFirestore.getInstance().collection("UserInfo").document("u1").get()
            .addOnSuccessListener { balance = it.data!!["balance"] }
        idleUntil { balance != null }
        return balance
    }

    /** Every UserInfo document. */
    fun userDocs(): List<DocumentSnapshot> =
        FirebaseFirestore.getInstance().collection("UserInfo").get().also { idle() }.result!!.documents

    /** The text of the last toast, whose custom view holds tv_message. */
    fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()
}
