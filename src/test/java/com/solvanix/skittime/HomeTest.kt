/*
 * Robolectric tests for the home tab of MainActivity, fed by VideoInfo documents in Firestore and
 * by watch history in the local database. Each test seeds documents with put and starts
 * MainActivity from the launcher through the splash screen. It then reads the banner, the
 * latest-update row, the recently-watched row and the hot list, which sits in a ConcatAdapter.
 * Together the tests pin down which query feeds each list and the order and size of each. They
 * also cover the free-badge rule, reloads on bus events and pull-to-refresh, and what each tap
 * passes to the detail screen.
 */
package com.solvanix.skittime

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.solvanix.core.entity.FireBaseUserInfo
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.TestSupport.await
import com.solvanix.skittime.TestSupport.settle
import com.solvanix.skittime.adapter.HomeAdapter
import com.solvanix.skittime.adapter.HomeLatestAdapter
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.ui.SplashActivity
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.view.load.LoadLayout
import com.youth.banner.Banner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Seconds, as Timestamp takes them; put subtracts minutesAgo * 60 from this to date each
     * document.
     */
    private val now = System.currentTimeMillis() / 1000
    private lateinit var main: MainActivity

    @Before
    fun setUp() = TestSupport.reset()

    /**
     * filterValues drops a null collectionNum or unlockEpisode, so the document then lacks the
     * field entirely rather than holding null.
     */
    private fun put(id: String, minutesAgo: Long, type: Int = 1, collectionNum: Int? = 1, total: Int = 10,
                    unlock: Int? = 2, cover: String = "") =
        Firebase.firestore.collection("VideoInfo").document(id).set(mapOf(
            "videoId" to id, "title" to "T-$id", "coverUrl" to cover, "episodeNum" to 3, "episodeTotalNum" to total,
            "status" to 1, "type" to type, "updatedAt" to Timestamp(now - minutesAgo * 60, 0),
            "collectionNum" to collectionNum, "unlockEpisode" to unlock,
        ).filterValues { it != null })

    /** MainActivity from the launcher, through the splash (which opens the db); not yet started. */
    private fun mainController(): ActivityController<MainActivity> {
        TestSupport.idle()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Returned unstarted so a test can stop between lifecycle steps and observe the loading
        // state.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
    }

    private fun startMain() {
        main = mainController().setup().get()
        settle(100)
    }

    private val home get() = main.supportFragmentManager.findFragmentByTag("home")!!.requireView()
    private val list get() = home.findViewById<RecyclerView>(R.id.rv_list)
    private val latest get() = home.findViewById<RecyclerView>(R.id.home_latest_update_rv)
    private val banner get() = home.findViewById<Banner<*, *>>(R.id.viewBanner)
    /**
     * adapters[1] is taken because the first adapter supplies the header row, so hot items start
     * at adapter position 1.
     */
    private val hotItems get() = ((list.adapter as ConcatAdapter).adapters[1] as HomeAdapter).items
    private fun titles(items: List<FireBaseVideoInfo>) = items.map { it.title }
    /**
     * realCount counts each data item once, leaving out the extra pages a looping banner adds.
     */
    private fun bannerItems() = (0 until banner.adapter.realCount).map { banner.adapter.getData(it) as FireBaseVideoInfo }

    /** The bound row of the home list at [pos] (0 is the header), scrolled into view. */
    private fun hotRow(pos: Int): View {
        list.scrollToPosition(pos)
        settle(50)
        // Fails with a NullPointerException if the row is not laid out after the scroll.
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun shown(v: View, id: Int) = v.findViewById<View>(id).visibility == View.VISIBLE

    /** The detail screen just opened: its videoId and the title of the VideoInfo passed, if any. */
    private fun opened(): Pair<String?, String?> = shadowOf(main).nextStartedActivity.let {
        assertEquals(SkitDetailActivity::class.java.name, it.component!!.className)
        it.getStringExtra("videoId") to it.getParcelableExtra<FireBaseVideoInfo>("videoInfo")?.title
    }

    @Test
    fun homeShowsLoadingThenBannerLatestRowAndHotList() {
        // An 8x8 PNG on disk gives the latest card a local cover that the image loader can decode
        // into a BitmapDrawable.
        val cover = File.createTempFile("cover", ".png").apply {
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this); deleteOnExit()
        }
        put("a", 1, collectionNum = 5, cover = cover.path)
        put("b", 2, type = 0, collectionNum = 9, total = 12)
        // create and start only, without resume, so the loading view is still up for the next two
        // checks.
        val ctl = mainController().create().start()
        main = ctl.get()
        val state = (home as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it is LoadLayout } }
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals(View.VISIBLE, (state.findViewById<View>(R.id.level_view).parent as View).visibility)

        ctl.resume().visible()
        settle(100)
        val card = latest.getChildAt(0)
        // Cover loading completes asynchronously; waiting for the bitmap means the card is fully
        // bound before it is read.
        TestSupport.idleUntil { card.findViewById<ImageView>(R.id.iv_image).drawable is BitmapDrawable }
        assertEquals(View.GONE, state.visibility)

        // Only a (type 1) reaches the banner; b has type 0.
        assertEquals(listOf("T-a"), titles(bannerItems()))
        assertEquals("T-a" to "EP.3/EP.10", text(card, R.id.tvSkitName) to text(card, R.id.tv_num))
        assertTrue(card.findViewById<ImageView>(R.id.iv_image).drawable is BitmapDrawable)
        assertEquals(listOf("T-a", "T-b"), titles((latest.adapter as HomeLatestAdapter).items))

        // The hot list follows collectionNum (b's 9 before a's 5), while the latest row follows
        // updatedAt (a before b).
        assertEquals(listOf("T-b", "T-a"), titles(hotItems))
        val row = hotRow(1)
        assertEquals(listOf("T-b", "EP.3/EP.12"), listOf(text(row, R.id.tvTitle), text(row, R.id.tvEpisodeNum)))
    }

    @Test
    fun listsFollowTheirQueries() {
        // Odd ones are recommended (type 1); the newest has no collectionNum; one is dated an hour ahead.
        for (i in 1..32) put("v$i", i.toLong(), type = i % 2, collectionNum = if (i == 1) null else (i * 7) % 33)
        // Dated an hour ahead, with the top collectionNum of 100.
        put("future", -60, collectionNum = 100)
        startMain()

        // Banner: the ten newest type-1 videos, v1, v3 up to v19; future is left out of both the
        // banner and the latest row, which keeps the 20 newest.
        assertEquals((1..19 step 2).map { "T-v$it" }, titles(bannerItems()))
        assertEquals((1..20).map { "T-v$it" }, titles((latest.adapter as HomeLatestAdapter).items))
        val byCollection = (2..32).sortedByDescending { (it * 7) % 33 }.map { "T-v$it" }
        // The hot list puts future first, then v2 to v32 by collectionNum descending. v1 has no
        // collectionNum and is absent, and take(29) drops the two lowest, v5 (2) and v19 (1), for
        // 30 items.
        assertEquals(listOf("T-future") + byCollection.take(29), titles(hotItems))
    }

    @Test
    fun freeBadgeOnlyWhenEveryEpisodeIsFree() {
        put("all", 1, total = 4, unlock = 4, collectionNum = 3)
        put("some", 2, total = 4, unlock = 2, collectionNum = 2)
        put("one", 3, total = 1, unlock = null, collectionNum = 1) // no unlockEpisode: one free episode
        startMain()
        // updatedAt and collectionNum both rank all, some, one in that order (3, 2, 1), so one
        // expected list serves the latest row and the hot list.
        val expected = listOf("T-all" to true, "T-some" to false, "T-one" to true)

        assertEquals(expected, (0 until 3).map { latest.getChildAt(it).let { c -> text(c, R.id.tvSkitName) to shown(c, R.id.tvFree) } })
        assertEquals(expected, (1..3).map { hotRow(it).let { r -> text(r, R.id.tvTitle) to shown(r, R.id.tvHomeFree) } })
        // ViewPager2's first child is its internal RecyclerView; each page is matched to its data
        // through the binding position, so each badge is checked against its own item whatever the
        // page order.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        val bannerBadges = (0 until pages.childCount).map { pages.getChildAt(it) }.associate { page ->
            (banner.adapter.getRealData(pages.getChildViewHolder(page).bindingAdapterPosition) as FireBaseVideoInfo).title to
                shown(page, R.id.tvBannerFree)
        }
        assertEquals(expected.toMap(), bannerBadges)
    }

    @Test
    fun recentlyWatchedRowReloadsOnWatchLoginAndSignOut() {
        startMain()
        fun row() = home.findViewById<RecyclerView>(R.id.home_recently_rv)
        // null when the section or its row is hidden, or when the row has no child.
        fun recently() = if (shown(home, R.id.recentlyView) && row().isShown)
            row().getChildAt(0)?.let { text(it, R.id.tvSkitName) + " " + text(it, R.id.tv_num) } else null
        assertNull(recently())

        runBlocking { SKDBManger.db.userDao().insertWatchHistory(WatchHistoryEntity("w1", 9, title = "Watched", episodeTotalNum = 9, playEpisodeNum = 4, updateTime = 1)) }
        LiveEventBus.get<Int>("WatchInfo").post(1)
        settle(100)
        // After the event carrying 1 and 100 ms of settling, the inserted entry is still not
        // shown; it appears only after the event carrying 1000.
        assertNull(recently())
        LiveEventBus.get<Int>("WatchInfo").post(1000)
        await("Watched EP.4/EP.9") { recently() }

        // Login opens the signed-in user's own, empty db, and the row reloads 300 ms later.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@test.com", "secret1")
        TestSupport.idle()
        STMMKVUtils.saveUserInfo(FireBaseUserInfo(id = "u1"))
        // initDB after login and again after sign-out switches the database the row reads, so the
        // entry from the signed-out database returns at the end.
        SKDBManger.initDB(app)
        LiveEventBus.get<Int>("Login").post(1000)
        await(null) { recently() }

        FirebaseAuth.getInstance().signOut()
        SKDBManger.initDB(app)
        LiveEventBus.get<Int>("SigOut").post(1000)
        await("Watched EP.4/EP.9") { recently() }
    }

    @Test
    fun pullToRefreshReloadsAndTapsOpenTheDetail() {
        put("a", 2, collectionNum = 1)
        startMain()
        // Inserted after startup, so only the refresh can bring the recently-watched section up.
        runBlocking { SKDBManger.db.userDao().insertWatchHistory(WatchHistoryEntity("w1", title = "Watched")) }
        put("new", 1, collectionNum = 2)
        val refresh = home.findViewById<SmartRefreshLayout>(R.id.refresh_list_view)
        assertTrue(refresh.autoRefresh())
        // settle(2000) covers the refresh; both lists then put new before a, as it is both newer
        // and higher in collectionNum.
        settle(2000)
        assertEquals(listOf("T-new", "T-a"), titles((latest.adapter as HomeLatestAdapter).items))
        assertEquals(listOf("T-new", "T-a"), titles(hotItems))
        assertFalse(refresh.isRefreshing)
        await(true) { shown(home, R.id.recentlyView) }
        shadowOf(main).clearNextStartedActivities()

        latest.getChildAt(1).performClick()
        // Latest, hot and banner taps pass the VideoInfo with its id; the recently-watched tap
        // passes only the id, hence null as the title.
        assertEquals("a" to "T-a", opened())
        hotRow(1).performClick()
        assertEquals("new" to "T-new", opened())
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        val page = banner.adapter.getRealData(pages.getChildViewHolder(pages.getChildAt(0)).bindingAdapterPosition) as FireBaseVideoInfo
        pages.getChildAt(0).performClick()
        assertEquals(page.videoId to page.title, opened())
        home.findViewById<RecyclerView>(R.id.home_recently_rv).getChildAt(0).performClick()
        assertEquals("w1" to null, opened())
    }
}
