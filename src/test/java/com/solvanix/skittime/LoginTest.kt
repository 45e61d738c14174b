/*
 * Drives LoginActivity under Robolectric, with TestSupport.reset run before each test, and covers
 * email sign-in, Google sign-in, the input checks and the links to the register and forgot
 * screens. Each test opens the screen, fills the binding's fields and clicks through
 * TestSupport.click. It then checks the UserInfo collection, the user stored in STMMKVUtils, the
 * database name SKDBManger ends up with, and whether the activity is finishing. Posts on the
 * LiveEventBus "Login" channel are counted by running the clicks inside logins.
 */
package com.solvanix.skittime

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.TestSupport.click
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.ui.ActForgot
import com.solvanix.skittime.ui.ActRegister
import com.solvanix.skittime.ui.LoginActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.view.title.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Both are getters, so each use reads the current instance instead of one captured when the
     * test object was built.
     */
    private val auth get() = FirebaseAuth.getInstance()
    private val users get() = FirebaseFirestore.getInstance().collection("UserInfo")

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * ready when this returns.
     */
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Counts the events that reach the "Login" channel while block runs. The observer is removed
     * in finally, so a failing block leaves no observer behind to count posts in later tests.
     */
    private fun logins(block: () -> Unit): Int {
        var n = 0
        val o = Observer<Any> { n++ }
        LiveEventBus.get<Any>("Login").observeForever(o)
        try { block() } finally { LiveEventBus.get<Any>("Login").removeObserver(o) }
        return n
    }

    @Test
    fun emailSignInCreatesUserInfoStoresUserOpensDbAndCloses() {
        TestSupport.account("ann@example.com", "secret1")
        STMMKVUtils.setLoginEmail("ann@example.com")
        val act = open()
        val title = act.supportActionBar!!.customView as TitleView
        assertEquals("Register / Log in", (title.centerView as TextView).text.toString())
        assertEquals(Color.WHITE, (title.findViewById<View>(com.solvanix.view.R.id.view_root)!!.background as ColorDrawable).color)
        // The email saved through setLoginEmail is shown prefilled when the screen opens.
        assertEquals("ann@example.com", act.mBinding.etEmail.text.toString())

        act.mBinding.etPwd.setText(" secret1 ")
        assertTrue(act.mBinding.tvLogin.isEnabled)
        val posted = logins { click(act.mBinding.tvLogin) }

        // single() fails on zero or several documents, so signing in a new uid must create exactly
        // one UserInfo document.
        val doc = TestSupport.userDocs().single()
        val uid = auth.currentUser!!.uid
        assertEquals(uid, doc.data!!["fireBaseUid"])
        // Firestore hands back integers as Long, hence 20L here, while the stored model's balance
        // compares to the Int 20.
        assertEquals(20L, doc.data!!["balance"])
        val stored = STMMKVUtils.getUserInfo()!!
        assertEquals(uid, stored.fireBaseUid)
        assertEquals(20, stored.balance)
        assertEquals(1, posted)
        // The database name is the stored user's document id followed by "_skittime".
        assertEquals("${stored.id}_skittime", SKDBManger.db.openHelper.databaseName)
        assertTrue(act.isFinishing)
    }

    @Test
    fun existingUserInfoIsLoadedNotCreated() {
        val uid = TestSupport.account("bob@example.com", "secret2")
        users.document("doc7").set(mapOf("fireBaseUid" to uid, "email" to "bob@example.com", "balance" to 55))
        // Idling lets the write finish before the screen opens, so the sign-in lookup finds doc7
        // for this uid.
        TestSupport.idle()
        val act = open()
        act.mBinding.etEmail.setText("bob@example.com")
        act.mBinding.etPwd.setText("secret2")
        click(act.mBinding.tvLogin)

        // A count of one shows that the existing document was loaded and no second one was added.
        assertEquals(1, TestSupport.userDocs().size)
        val stored = STMMKVUtils.getUserInfo()!!
        assertEquals("doc7", stored.id)
        assertEquals(55, stored.balance)
        assertEquals("doc7_skittime", SKDBManger.db.openHelper.databaseName)
        assertTrue(act.isFinishing)
    }

    @Test
    fun checksStopBeforeSignInAndButtonNeedsSixTrimmedChars() {
        TestSupport.account("cat@example.com", "secret3")
        val act = open()
        val b = act.mBinding
        assertFalse(b.tvLogin.isEnabled)
        b.etPwd.setText(" abc12 ")
        assertFalse(b.tvLogin.isEnabled)
        b.etPwd.setText("abc123")
        assertTrue(b.tvLogin.isEnabled)

        b.etEmail.setText("  ")
        click(b.tvLogin)
        assertEquals("Please enter your email", TestSupport.lastToast())
        b.etEmail.setText("cat@example.com")
        // "sec3 " trims to 4 characters, so the button is disabled again, yet the click still
        // reaches the handler's own length check and its toast.
        b.etPwd.setText("sec3 ")
        click(b.tvLogin)
        assertEquals("The password must have at least 6 characters", TestSupport.lastToast())
        assertNull(auth.currentUser)
        assertFalse(act.isFinishing)

        b.etPwd.setText("wrong99")
        click(b.tvLogin)
        // A wrong password shows Firebase's own error text; no user is signed in, no document is
        // written and the screen stays open.
        assertEquals("The password is invalid or the user does not have a password.", TestSupport.lastToast())
        assertNull(auth.currentUser)
        assertTrue(TestSupport.userDocs().isEmpty())
        assertFalse(act.isFinishing)
    }

    @Test
    fun googleResultWithIdTokenSignsInAndCancelToasts() {
        val act = open()
        click(act.mBinding.rlLoginGoogle)
        // The click starts the Google sign-in hub for a result, and the captured intent is reused
        // to deliver both the cancelled and the successful result.
        val signIn = shadowOf(act).nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.component!!.className)

        shadowOf(act).receiveResult(signIn, Activity.RESULT_CANCELED, null)
        TestSupport.idle()
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast()) // a plain toast of com.solvanix.utils
        assertNull(auth.currentUser)

        val claims = """{"email":"dee@example.com","name":"Dee","picture":"https://img.example.com/dee.png"}"""
        // The token has the header.payload.signature form of a JWT, its payload being the claims
        // JSON encoded URL-safe without padding or line breaks, so the email, name and picture
        // come back out of it.
        val token = "e30." + Base64.encodeToString(claims.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"
        // zaa: play-services-auth 20.7.0's (obfuscated) factory of an account; the result intent carries it as the SDK does.
        val account = GoogleSignInAccount.zaa("g1", token, "dee@example.com", "Dee", null, null, null, 0L, "g1", emptySet())
        val posted = logins {
            shadowOf(act).receiveResult(signIn, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
            TestSupport.idle()
        }
        assertEquals("dee@example.com", auth.currentUser!!.email)
        val doc = TestSupport.userDocs().single()
        // displayName and avatarUrl are filled from the token's name and picture claims.
        assertEquals("Dee", doc.data!!["displayName"])
        assertEquals("https://img.example.com/dee.png", doc.data!!["avatarUrl"])
        assertEquals("Dee", STMMKVUtils.getUserInfo()!!.displayName)
        assertEquals(1, posted)
        assertTrue(act.isFinishing)
    }

    @Test
    fun linksOpenRegisterAndForgot() {
        val act = open()
        click(act.mBinding.tvToRegister)
        assertEquals(ActRegister::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        click(act.mBinding.tvForgotPwd)
        assertEquals(ActForgot::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}
