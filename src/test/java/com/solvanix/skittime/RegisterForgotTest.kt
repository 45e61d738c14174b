/*
 * Covers ActRegister and ActForgot: registering with the prefilled email, the field checks in
 * their order, an email that is already taken, and the password reset for unknown and known
 * addresses. Each test fills the binding's fields, clicks through TestSupport.click, and then
 * reads the last toast, Firebase Auth's current user, the UserInfo documents and the user stored
 * in STMMKVUtils.
 */
package com.solvanix.skittime

import android.view.View
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.skittime.TestSupport.click
import com.solvanix.skittime.ui.ActForgot
import com.solvanix.skittime.ui.ActRegister
import com.solvanix.skittime.utils.STMMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegisterForgotTest {

    private val auth get() = FirebaseAuth.getInstance()

    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun registerCreatesAccountAndUserInfoPostsLoginAndCloses() {
        STMMKVUtils.setLoginEmail("eve@example.com")
        val act = Robolectric.buildActivity(ActRegister::class.java).setup().get()
        assertEquals("eve@example.com", act.mBinding.etEmail.text.toString())
        act.mBinding.etPwd.setText("secret5")
        // The confirmation " secret5 " matches "secret5" only once trimmed, so this passing shows
        // both fields are compared after trimming.
        act.mBinding.etEnterPwd.setText(" secret5 ")
        var posted = 0
        val o = Observer<Any> { posted++ }
        LiveEventBus.get<Any>("Login").observeForever(o)
        try { click(act.mBinding.tvRegister) } finally { LiveEventBus.get<Any>("Login").removeObserver(o) }

        val user = auth.currentUser!!
        assertEquals("eve@example.com", user.email)
        val doc = TestSupport.userDocs().single()
        assertEquals(user.uid, doc.data!!["fireBaseUid"])
        // Going through Number lets the compare hold whatever numeric type the document returns
        // for 20.
        assertEquals(20L, (doc.data!!["balance"] as Number).toLong())
        // Only the key's presence is checked: registration writes avatarUrl even though no picture
        // was given.
        assertTrue(doc.data!!.containsKey("avatarUrl"))
        val stored = STMMKVUtils.getUserInfo()!!
        // The stored user takes the generated document id as its id.
        assertEquals(doc.id, stored.id)
        assertEquals(20, stored.balance)
        assertEquals(1, posted)
        assertTrue(act.isFinishing)
    }

    @Test
    fun registerChecksEachFieldAndShowsTakenEmail() {
        TestSupport.account("fay@example.com", "secret6")
        val act = Robolectric.buildActivity(ActRegister::class.java).setup().get()
        val b = act.mBinding
        click(b.tvRegister)
        assertEquals("Please enter your email", TestSupport.lastToast())
        b.etEmail.setText("fay@example.com")
        b.etPwd.setText("abc12")
        click(b.tvRegister)
        assertEquals("The password must have at least 6 characters", TestSupport.lastToast())
        b.etPwd.setText("abc123")
        b.etEnterPwd.setText("abc124")
        click(b.tvRegister)
        assertEquals("The two passwords do not match", TestSupport.lastToast())
        assertNull(auth.currentUser)

        b.etEnterPwd.setText("abc123")
        click(b.tvRegister)
        // Firebase rejects the existing address with its own message; nothing is signed in or
        // written, and the screen stays open.
        assertEquals("The email address is already in use by another account.", TestSupport.lastToast())
        assertNull(auth.currentUser)
        assertTrue(TestSupport.userDocs().isEmpty())
        assertFalse(act.isFinishing)
    }

    @Test
    fun forgotChecksEmailSendsResetForKnownOnly() {
        TestSupport.account("gus@example.com", "secret7")
        val act = Robolectric.buildActivity(ActForgot::class.java).setup().get()
        val b = act.mBinding
        b.etEmail.setText(" ")
        click(b.tvRest)
        assertEquals("Please enter your email", TestSupport.lastToast())

        b.etEmail.setText("nobody@example.com")
        click(b.tvRest)
        assertTrue(TestSupport.lastToast()!!.contains("no user record", ignoreCase = true))
        assertFalse(act.isFinishing)

        b.etEmail.setText("gus@example.com")
        click(b.tvRest)
        assertEquals("Email sent ", TestSupport.lastToast())
        assertTrue(act.isFinishing)
    }
}
