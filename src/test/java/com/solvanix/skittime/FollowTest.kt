/*
 * Robolectric tests for the follow tab of MainActivity, fed by FollowInfo documents written to
 * Firestore. Each test starts the app from the launcher intent through the splash screen, taps the
 * third tab and settles. It then reads the list through its ConcatAdapter: the FollowAdapter's
 * items and the trailing load-state adapter. The tests expect only the signed-in user's follows
 * with status 1, newest updatedAt first, loaded in pages of 20. They also expect a reload on the
 * Login and Follow events and on pull-to-refresh, and an empty state after sign-out.
 */
package com.solvanix.skittime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.skittime.TestSupport.settle
import com.solvanix.skittime.adapter.FollowAdapter
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.ui.SplashActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.view.load.LoadLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FollowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Seconds since the epoch, the unit Timestamp takes, so follow() can date each entry some
     * minutes in the past.
     */
    private val now = System.currentTimeMillis() / 1000
    private lateinit var main: MainActivity

    @Before
    fun setUp() = TestSupport.reset()

    private fun signIn() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.com", "secret1")
        TestSupport.idle()
        // u1 matches the userId that follow() writes by default, which ties the seeded follows to
        // this user.
        STMMKVUtils.saveUserInfo(FireBaseUserInfo(id = "u1"))
    }

    /**
     * The add is not awaited here; the next idle or settle drains it before the list is read.
     */
    private fun follow(videoId: String, minutesAgo: Long, userId: String = "u1", status: Int = 1) =
        Firebase.firestore.collection("FollowInfo").add(mapOf(
            "status" to status, "videoId" to videoId, "title" to "F-$videoId", "introduction" to "About $videoId",
            "coverUrl" to "", "userId" to userId, "updatedAt" to Timestamp(now - minutesAgo * 60, 0)))

    /** Starts the app from the launcher and taps the follow tab. */
    private fun openFollowTab() {
        TestSupport.idle()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        (main.mBinding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(2).performClick()
        settle()
    }

    /**
     * Looked up by the tag follow on each use, so it always reflects the fragment's current view.
     */
    private val follow get() = main.supportFragmentManager.findFragmentByTag("follow")!!.requireView() as ViewGroup
    private val list get() = follow.findViewById<RecyclerView>(R.id.rv_list)
    private val titles get() = ((list.adapter as ConcatAdapter).adapters[0] as FollowAdapter).items.map { it.title }
    private val trailing get() = (list.adapter as ConcatAdapter).adapters[1] as TrailingLoadStateAdapter<*>
    /**
     * The empty state counts only when the LoadLayout and the parent of its message text are both
     * visible.
     */
    private val empty get() = (0 until follow.childCount).map { follow.getChildAt(it) }.first { it is LoadLayout }.let {
        it.visibility == View.VISIBLE && (it.findViewById<View>(com.solvanix.view.R.id.tv_msg).parent as View).visibility == View.VISIBLE
    }

    @Test
    fun followTabListsTheUsersFollowsNewestFirstAndTapOpensTheDetail() {
        signIn()
        follow("a", 3)
        follow("b", 1)
        // c has status 0 and d belongs to u2, so only a and b should appear, with b (1 minute old)
        // before a (3 minutes old).
        follow("c", 2, status = 0)
        follow("d", 1, userId = "u2")
        openFollowTab()

        assertEquals(listOf("F-b", "F-a"), titles)
        assertFalse(empty)
        val row = list.getChildAt(0)
        assertEquals("F-b" to "About b", row.findViewById<TextView>(R.id.tvTitle).text.toString() to
            row.findViewById<TextView>(R.id.tvIntroduction).text.toString())

        shadowOf(main).clearNextStartedActivities()
        row.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SkitDetailActivity::class.java.name, next.component!!.className)
        assertEquals("b", next.getStringExtra("videoId"))
        // The row passes only the video id, with no VideoInfo object.
        assertFalse(next.hasExtra("videoInfo"))
    }

    @Test
    fun pagesOf20ContinueAtTheEndOfTheList() {
        signIn()
        // v1 is the newest at one minute old, so the first page holds v1 to v20 and v21 waits for
        // the next page.
        for (i in 1..21) follow("v$i", i.toLong())
        openFollowTab()
        assertEquals((1..20).map { "F-v$it" }, titles)
        // NotLoading(false) means more pages may remain; after the second page, NotLoading(true)
        // marks the end.
        assertEquals(LoadState.NotLoading(false), trailing.loadState)

        // Position 20 is the trailing footer just past the 20 items, and bringing it into view
        // triggers the next page.
        list.scrollToPosition(20)
        settle()
        assertEquals((1..21).map { "F-v$it" }, titles)
        assertEquals(LoadState.NotLoading(true), trailing.loadState)
    }

    @Test
    fun emptyUntilLoginThenReloadsOnFollowPullAndSignOut() {
        openFollowTab()
        assertTrue(empty)

        signIn()
        follow("a", 3)
        // Signing in alone leaves the tab empty; the tab is expected to query again once the Login
        // event is posted.
        LiveEventBus.get<Int>("Login").post(1000)
        settle()
        assertEquals(listOf("F-a"), titles)
        assertFalse(empty)

        follow("b", 2)
        LiveEventBus.get<Int>("Follow").post(1001)
        settle()
        assertEquals(listOf("F-b", "F-a"), titles)

        follow("c", 1)
        // autoRefresh returns true when it starts a refresh, and settle(2000) leaves time for the
        // refresh and its query.
        assertTrue(follow.findViewById<SmartRefreshLayout>(R.id.refresh_list_view).autoRefresh())
        settle(2000)
        assertEquals(listOf("F-c", "F-b", "F-a"), titles)

        FirebaseAuth.getInstance().signOut()
        // Sign-out happens in auth and is also announced on the SigOut bus, after which the list
        // is expected empty again.
        LiveEventBus.get<Int>("SigOut").post(1000)
        settle()
        assertTrue(empty)
    }
}
