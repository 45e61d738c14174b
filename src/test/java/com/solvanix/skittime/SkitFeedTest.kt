/*
 * Starts the app from the launcher, opens the skit tab in MainActivity and checks its vertical
 * feed of VideoInfo documents. The checks cover the newest-first first page of 20, which leaves
 * out status-0 and future-dated videos, merging episodes from Room watch history, playing only the
 * page on screen, loading more at the end, opening the detail screen, and the empty state. put
 * dates each document minutesAgo before the test's own now, so the order of the ids is the order
 * of the updatedAt times. The media-info provider records every data source prepared, so
 * played.last() names the clip that started most recently. The getters below find the fragment's
 * views and the two parts of its ConcatAdapter, SkitAdapter items then the trailing load-state
 * adapter, each time they are read.
 */
package com.solvanix.skittime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.TestSupport.await
import com.solvanix.skittime.TestSupport.settle
import com.solvanix.skittime.adapter.SkitAdapter
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.ui.SplashActivity
import com.solvanix.view.load.LoadLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class SkitFeedTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Seconds, the unit the Timestamp constructor takes.
     */
    private val now = System.currentTimeMillis() / 1000
    private val played = mutableListOf<DataSource>()
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        TestSupport.reset()
        // Every prepared source is recorded, then given a 60 000 ms clip that is ready after 100
        // ms.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(60_000, 100) }
    }

    @After
    fun tearDown() = GSYVideoManager.releaseAllVideos()

    private fun url(id: String, ep: Int) = "https://v.test/$id/$ep.mp4"

    /**
     * A negative minutesAgo puts updatedAt in the future: −60 is one hour ahead.
     */
    private fun put(id: String, minutesAgo: Long, status: Int = 1) =
        Firebase.firestore.collection("VideoInfo").document(id).set(mapOf(
            "videoId" to id, "title" to "T-$id", "status" to status, "episodeNum" to 1, "videoUrl" to url(id, 1),
            "updatedAt" to Timestamp(now - minutesAgo * 60, 0)))

    /** Starts the app from the launcher and taps the skit tab; waits for the first page. */
    private fun openSkitTab() {
        // Lets work left from reset finish before the launch.
        TestSupport.idle()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // MainActivity is built from the intent the splash started, not from a fresh one.
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        tab(1)
        // Waits until the LoadLayout's loading view is gone, which means the first query has
        // answered.
        await(View.GONE) { (state.findViewById<View>(R.id.level_view).parent as View).visibility }
        settle()
    }

    private fun tab(i: Int) {
        (main.mBinding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i).performClick()
        // Lets the fragment switch and any play or pause it causes run.
        settle()
    }

    private val skit get() = main.supportFragmentManager.findFragmentByTag("skit")!!.requireView()
    private val state get() = (skit as ViewGroup).let { root -> (0 until root.childCount).map { root.getChildAt(it) }.first { it is LoadLayout } }
    private val pager get() = skit.findViewById<ViewPager2>(R.id.vpList)
    /**
     * The first part of the ConcatAdapter holds the videos; the second holds the trailing
     * load-state page.
     */
    private val items get() = ((pager.adapter as ConcatAdapter).adapters[0] as SkitAdapter).items
    private val trailing get() = (pager.adapter as ConcatAdapter).adapters[1] as TrailingLoadStateAdapter<*>
    /**
     * Only pages the ViewPager2's inner RecyclerView has laid out have a holder; any other
     * position fails the cast.
     */
    private fun page(pos: Int) = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pos) as SkitAdapter.SkitVH
    private fun player(pos: Int): StandardGSYVideoPlayer = page(pos).mBinding.videoItemPlayer

    private fun goTo(pos: Int) {
        // false jumps without animation, so the page callbacks fire at once.
        pager.setCurrentItem(pos, false)
        settle()
    }

    @Test
    fun skitTabShowsNewestFirstPageAndPlaysIt() {
        // v1 is the newest, updated 1 minute ago; v21 is the oldest, updated 21 minutes ago.
        for (i in 1..21) put("v$i", i.toLong())
        put("off", 0, status = 0)
        put("ahead", -60)
        openSkitTab()

        // 20 of the 21 published videos, newest first; "off" (status 0) and "ahead" (one hour in
        // the future) are left out.
        assertEquals((1..20).map { "T-v$it" }, items.map { it.title })
        // false: the end has not been reached yet, since v21 remains.
        assertEquals(LoadState.NotLoading(false), trailing.loadState)
        assertEquals("T-v1", page(0).mBinding.tvTitle.text.toString())
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(0).currentState)
        assertEquals(DataSource.toDataSource(url("v1", 1)), played.last())
        // The manager's tag and position show that the feed's page 0 owns the current playback.
        assertEquals(SkitAdapter.PLAY_TAG to 0, GSYVideoManager.instance().playTag to GSYVideoManager.instance().playPosition)

        // Other tabs pause the video; coming back resumes it.
        tab(0)
        // Leaving the tab pauses the video, and coming back to it resumes that same player.
        assertEquals(StandardGSYVideoPlayer.STATE_PAUSE, player(0).currentState)
        tab(1)
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(0).currentState)
    }

    @Test
    fun pageMergesWatchHistoryAndPagingPlaysTheShownPage() {
        for (i in 1..3) put("v$i", i.toLong())
        SKDBManger.initDB(app) // the db the splash opens
        runBlocking { SKDBManger.db.userDao().insertWatchHistory(WatchHistoryEntity("v2", videoUrl = url("v2", 3), playEpisodeNum = 3)) }
        openSkitTab()

        // v2's history row replaces its first episode with episode 3 and that episode's URL; v1
        // and v3 keep episode 1.
        assertEquals(listOf(1 to url("v1", 1), 3 to url("v2", 3), 1 to url("v3", 1)), items.map { it.playEpisodeNum to it.videoUrl })
        val first = player(0)
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, first.currentState)
        goTo(1)
        // Leaving a page fully stops its player (STATE_NORMAL), not just pauses it.
        assertEquals(StandardGSYVideoPlayer.STATE_NORMAL, first.currentState)
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(1).currentState)
        assertEquals(DataSource.toDataSource(url("v2", 3)), played.last())
        assertEquals(1, GSYVideoManager.instance().playPosition)
    }

    @Test
    fun loadMoreContinuesBelowTheLastItemAndStopsOnAShortPage() {
        for (i in 1..26) put("v$i", i.toLong())
        openSkitTab()
        // Position 20 is the trailing load-state page after the first 20 items; showing it asks
        // for the next page.
        goTo(20) // the load-state page after the first 20
        await((1..26).map { "T-v$it" }) { items.map { it.title } }
        // The second query returned 6 items, fewer than 20, so the load state is marked as having
        // reached the end.
        assertEquals(LoadState.NotLoading(true), trailing.loadState)

        goTo(26)
        assertEquals(26, items.size)
        // Position 26 is now the trailing page, after the 26 items, and it shows the load-end
        // view.
        val end = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(26)!!.itemView
        assertEquals(View.VISIBLE, end.findViewById<View>(com.chad.library.adapter4.R.id.load_more_load_end_view).visibility)
    }

    @Test
    fun favAndEpisodeListOpenTheDetail() {
        put("v1", 1)
        openSkitTab()
        // Drops intents started before this point, so the loop reads only what each click starts.
        shadowOf(main).clearNextStartedActivities()
        for (target in listOf(page(0).mBinding.tvFav, page(0).mBinding.llSkitList)) {
            target.performClick()
            val next = shadowOf(main).nextStartedActivity
            assertEquals(SkitDetailActivity::class.java.name, next.component!!.className)
            // Both buttons pass the id and the parcelable video under the same extras the detail
            // screen reads.
            assertEquals("v1" to "T-v1", next.getStringExtra("videoId") to next.getParcelableExtra<FireBaseVideoInfo>("videoInfo")!!.title)
        }
    }

    @Test
    fun emptyStateWhenNoVideo() {
        put("off", 1, status = 0)
        openSkitTab()
        // The only video is hidden, so the state layout stays visible and shows its message.
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals(View.VISIBLE, (state.findViewById<TextView>(com.solvanix.view.R.id.tv_msg).parent as View).visibility)
        // −1 means no page ever started playing.
        assertEquals(-1, GSYVideoManager.instance().playPosition)
    }
}
