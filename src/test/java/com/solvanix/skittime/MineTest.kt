/*
 * Checks the mine tab of MainActivity as the user state changes: logged out, a user registered
 * through RegisterViewModel, a name changed in STMMKVUtils, and logging out. mineTab fetches the
 * tab's view once and the tests keep it, so later asserts read the same views after a pause and
 * resume has refreshed them. Logging out is checked across Firebase Auth, the stored user,
 * FireBaseUserInfo's login flag, the database name and the "SigOut" channel.
 */
package com.solvanix.skittime

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.skittime.TestSupport.click
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.ui.AboutUsActivity
import com.solvanix.skittime.ui.LoginActivity
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.viewmodel.RegisterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MineTest {

    @Before
    fun setUp() = TestSupport.reset()

    /** MainActivity with the mine tab clicked; returns the tab's view. */
    private fun mineTab(ctl: ActivityController<MainActivity>): View {
        // Idles first so startup work settles before the tab is clicked; child 3 is the mine tab.
        TestSupport.idle()
        val tabs = ctl.get().mBinding.tabLayout.getChildAt(0) as ViewGroup
        tabs.getChildAt(3).performClick()
        TestSupport.idle()
        // requireView throws if the fragment has no view yet, so this fails fast when the tab did
        // not load.
        return ctl.get().supportFragmentManager.findFragmentByTag("mine")!!.requireView()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id)!!.text.toString()

    /**
     * The logged-out state shows "Log in" as both the name and the button text, hides the balance
     * and uses the launcher icon as the user's picture.
     */
    private fun assertLoggedOut(v: View) {
        assertEquals("Log in", text(v, R.id.tv_user_name))
        assertEquals("Log in", text(v, R.id.tv_logout))
        assertEquals(View.GONE, v.findViewById<View>(R.id.tv_balance)!!.visibility)
        assertEquals(R.mipmap.ic_launcher,
            shadowOf(v.findViewById<ImageView>(R.id.iv_user_head)!!.drawable).createdFromResId)
    }

    @Test
    fun showsLoginPromptThenUserThenLogsOut() {
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = ctl.get()
        val v = mineTab(ctl)
        assertLoggedOut(v)
        // While logged out, the same button opens LoginActivity instead of logging out.
        click(v.findViewById<View>(R.id.tv_logout)!!)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // A new account registered as the register screen does, then the tab comes back into view.
        RegisterViewModel().createAccountWithEmail("hal@example.com", "secret8")
        TestSupport.idle()
        // The database is opened again with the new user stored, before the tab is refreshed.
        SKDBManger.initDB(main)
        // Pausing and resuming makes the tab read the stored user again, which the asserts that
        // follow rely on.
        ctl.pause().resume()
        assertEquals("hal@example.com", text(v, R.id.tv_user_name))
        // A new account starts with a balance of 20, shown with the " S币" suffix.
        assertEquals("20 S币", text(v, R.id.tv_balance))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.tv_balance)!!.visibility)
        assertEquals("Log out", text(v, R.id.tv_logout))
        // Only the stored copy gets a display name; after the refresh the tab shows it in place of
        // the email.
        STMMKVUtils.saveUserInfo(STMMKVUtils.getUserInfo()!!.apply { displayName = "Hal" })
        ctl.pause().resume()
        assertEquals("Hal", text(v, R.id.tv_user_name))

        var sigOuts = 0
        val o = Observer<Any> { sigOuts++ }
        LiveEventBus.get<Any>("SigOut").observeForever(o)
        // The observer is removed in finally so it cannot count posts in other tests.
        try { click(v.findViewById<View>(R.id.tv_logout)!!) } finally { LiveEventBus.get<Any>("SigOut").removeObserver(o) }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(STMMKVUtils.getUserInfo())
        assertFalse(FireBaseUserInfo.CREATOR.isLogin)
        // After logging out, the database switches to "tourists_skittime".
        assertEquals("tourists_skittime", SKDBManger.db.openHelper.databaseName)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(1, sigOuts)
        assertLoggedOut(v)
    }

    @Test
    fun aboutUsAndRateMeOpenTheirScreens() {
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val v = mineTab(ctl)
        click(v.findViewById<View>(R.id.view_mine_about)!!)
        assertEquals(AboutUsActivity::class.java.name, shadowOf(ctl.get()).nextStartedActivity.component!!.className)
        click(v.findViewById<View>(R.id.view_mine_rate_me)!!)
        val market = shadowOf(ctl.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.solvanix.skittime", market.dataString)
    }
}
