/*
 * Starts MainActivity the way the launcher does, through SplashActivity, and checks the bottom tab
 * bar, the work done at startup and the handling of new intents that carry a video id. startMain
 * builds the splash from the package's launch intent, builds MainActivity from the intent the
 * splash started, and then idles so posted work settles. The startup test first seeds a Firebase
 * user and a matching UserInfo document. It then waits for the log lines of the token fetch and
 * the billing setup before it answers the notification permission request.
 */
package com.solvanix.skittime

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.permissionx.guolindev.request.PermissionBuilder
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.ui.SplashActivity
import com.solvanix.skittime.utils.STMMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.reset()

    /** From the launcher: the splash opens the db and hands over the intent of MainActivity. */
    private fun startMain(): ActivityController<MainActivity> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // nextStartedActivity removes the intent from the queue as it returns it, so the splash's
        // hand-over can be read only once.
        val ctl = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        TestSupport.idle()
        return ctl
    }

    @Test
    fun tabsShowTitlesIconsAndSwitchFragmentsCreatedOnce() {
        val main = startMain().get()
        val tabs = main.mBinding.tabLayout
        val titles = listOf(R.string.main_home_menu, R.string.main_skit_menu, R.string.main_follow_menu, R.string.main_mine_menu)
        // A local function, so each call reads the icons again and shows how they change after
        // tabs are clicked.
        fun icons() = (0 until 4).map { shadowOf(tabs.getIconView(it).drawable).createdFromResId }
        assertEquals(titles.map { main.getString(it) }, (0 until 4).map { tabs.getTitleView(it).text.toString() })
        // At start only the home tab uses its hover icon; the other three show their normal icons.
        assertEquals(listOf(R.mipmap.icon_menu_home_hover, R.mipmap.icon_menu_video_normal,
            R.mipmap.icon_menu_follow_normal, R.mipmap.icon_menu_my_normal), icons())

        val fm = main.supportFragmentManager
        val tags = listOf("home", "skit", "follow", "mine")
        val created = mutableMapOf<String, Any>()
        // The order 1, 2, 3, 0, 2 visits every tab and returns to two of them, so a fragment
        // rebuilt on a later visit would fail assertSame.
        for (tab in listOf(1, 2, 3, 0, 2)) {
            ((tabs.getChildAt(0) as ViewGroup).getChildAt(tab)).performClick()
            TestSupport.idle()
            assertEquals(tab, tabs.currentTab)
            for ((i, tag) in tags.withIndex()) {
                // Fragments not added yet are skipped; a fragment is looked up only after it has
                // been added under its tag.
                val f = fm.findFragmentByTag(tag) ?: continue
                // getOrPut keeps the first instance seen for each tag, and every later pass must
                // find that same object.
                assertSame(created.getOrPut(tag) { f }, f)
                // Only the current tab's fragment is visible and the rest are hidden; the tag is
                // the failure message.
                assertEquals(tag, i == tab, f.isVisible)
            }
        }
        assertEquals(4, created.size)
        // After the last click, on tab 2, the follow icon is in its hover state and home is back
        // to normal.
        assertEquals(R.mipmap.icon_menu_follow_hover, icons()[2])
        assertEquals(R.mipmap.icon_menu_home_normal, icons()[0])
    }

    @Test
    fun startupWorkRunsWhileTheScreenStays() {
        // Creating the account also signs it in, which gives the uid that document u1 points to.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.com", "secret1")
        TestSupport.idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        Firebase.firestore.collection("UserInfo").document("u1")
            .set(mapOf("fireBaseUid" to uid, "email" to "ann@test.com", "balance" to 35))
        TestSupport.idle()
        // PermissionX runs one request per process and only an answer ends it: an earlier test's
        // unanswered request would keep this one from being made.
        PermissionBuilder::class.java.getDeclaredField("inRequestFlow").apply { isAccessible = true }.setBoolean(null, false)
        ShadowLog.clear()
        // Both counters match on message prefixes, so they count the token fetch and the billing
        // callback however each one ends.
        fun tokenLogs() = ShadowLog.getLogsForTag("MainActivity").count { it.msg.startsWith("Fetching FCM registration token") }
        fun billingLogs() = ShadowLog.getLogsForTag("LogUtils").count { it.msg.startsWith("onBillingSetupFinished") }

        val main = startMain().get()
        // Waits until each of the two lines has been logged exactly once before anything is
        // checked.
        TestSupport.idleUntil { tokenLogs() == 1 && billingLogs() == 1 }

        // No Play services here: the token task fails and the screen only logs it; billing is unavailable.
        assertEquals(1 to 1, tokenLogs() to billingLogs())
        val info = STMMKVUtils.getUserInfo()!!
        // The stored user is document u1, the one whose fireBaseUid matches the signed-in user, so
        // startup loaded it from Firestore.
        assertEquals("u1" to 35, info.id to info.balance)
        assertFalse(main.isFinishing)
        assertTrue(main.supportFragmentManager.findFragmentByTag("home")!!.isResumed)

        // Notification permission denied: the user is asked to turn notifications on.
        val request = shadowOf(main).lastRequestedPermission
        // The only permission asked for is POST_NOTIFICATIONS.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Answers the request directly as denied, which ends the PermissionX flow that the
        // reflection above had cleared.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        TestSupport.idle()
        assertEquals(main.getString(R.string.open_notification_permissions), TestSupport.lastToast())
        // The denial does not start a second token fetch.
        assertEquals(1, tokenLogs())
    }

    @Test
    fun notificationIntentWithVideoIdOpensDetail() {
        val ctl = startMain()
        val main = ctl.get()
        // Drops whatever startup launched, so only the activities started by newIntent are read
        // below.
        shadowOf(main).clearNextStartedActivities()

        ctl.newIntent(Intent(app, MainActivity::class.java).putExtra("videoId", ""))
        ctl.newIntent(Intent(app, MainActivity::class.java))
        assertNull(shadowOf(main).nextStartedActivity)

        ctl.newIntent(Intent(app, MainActivity::class.java).putExtra("videoId", "v7"))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SkitDetailActivity::class.java.name, next.component!!.className)
        assertEquals("v7", next.getStringExtra("videoId"))
    }
}
