/*
 * Drives the skit detail screen under Robolectric against Firestore and Room. It checks the
 * episode order, resuming from watch history, the episode sheet, the free, login, ad and VIP gate
 * on locked episodes, following, and the speed button. Each test first clears shared state through
 * TestSupport, sends Room work through InstantTaskExecutor and gives every media source a fixed
 * length, then opens the screen from MainActivity or with the intent openFromList builds. Nearly
 * every action is followed by settle or tap, which move the main looper's clock so Firestore
 * callbacks, posts and player preparation finish before the assertions read views, stored fields
 * or the top dialog. tearDown destroys every activity that launch opened, then releases the
 * players.
 */
package com.solvanix.skittime

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.solvanix.core.entity.FireBaseVideoInfo
import com.solvanix.skittime.adapter.SkitDetailAdapter
import com.solvanix.skittime.db.SKDBManger
import com.solvanix.skittime.db.entiy.WatchHistoryEntity
import com.solvanix.skittime.helper.UserBalanceManager
import com.solvanix.skittime.ui.BuyDialogFragment
import com.solvanix.skittime.ui.LoginActivity
import com.solvanix.skittime.ui.MainActivity
import com.solvanix.skittime.ui.SkitDetailActivity
import com.solvanix.skittime.ui.SkitDetailBottomSheetDialog
import com.solvanix.skittime.utils.BeanMapUtilByJson
import com.solvanix.skittime.utils.STMMKVUtils
import com.solvanix.skittime.utils.lastClickTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** The skit detail screen (episodes, playback, history, follow, speed, episode sheet, locked episodes). */
@RunWith(RobolectricTestRunner::class)
class SkitDetailTest {
    /**
     * A getter, so each access returns the application of the sandbox the current test runs in.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The default Firestore instance, so the documents written here are the ones the screens
     * query.
     */
    private val store get() = Firebase.firestore

    /** Runs Room's work at once on the calling thread (as InstantTaskExecutorRule does): all work then goes
     *  through the main looper, so moving its clock settles the screen. */
    private object InstantTaskExecutor : TaskExecutor() {
        /**
         * Disk work runs inline and has finished when the call returns, so Room needs no real
         * background thread.
         */
        override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
        /**
         * Posted rather than run, so the runnable waits in the main queue until settle idles it,
         * in the order the looper gives.
         */
        override fun postToMainThread(runnable: Runnable) {
            Handler(Looper.getMainLooper()).post(runnable)
        }
        /**
         * Robolectric runs the test on the main looper's thread, so LiveData's main-thread checks
         * pass for calls made directly from a test.
         */
        override fun isMainThread() = Looper.getMainLooper().isCurrentThread
    }

    /**
     * reset comes first, so the bus, the auth state and the store are empty before this test's
     * screens subscribe; the executor delegate is in place before the database opens and before
     * any screen starts.
     */
    @Before
    fun setUp() {
        TestSupport.reset()
        ArchTaskExecutor.getInstance().setDelegate(InstantTaskExecutor)
        SKDBManger.initDB(app)
        // Every clip lasts 60 000 ms and finishes preparing 100 ms of looper time after it starts,
        // which the 600 ms of settle covers.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 100) }
    }

    /** Activities outlive a test in the sandbox and would keep answering LiveEventBus events: destroy them. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Reversed, so a screen started from another one (detail from main) is destroyed first;
     * setting the delegate to null gives later tests ArchTaskExecutor's default threads again.
     */
    @After
    fun tearDown() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
        GSYVideoManager.releaseAllVideos()
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /**
     * The controller is recorded before setup runs, so tearDown destroys the activity even if
     * setup throws.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /**
     * The address of episode n; the history and player assertions compare against it.
     */
    private fun url(n: Int) = "https://v.test/s1/$n.mp4"

    /** A VideoInfo document of 10 episodes whose keys are not in numeric order. */
    private fun videoDoc(unlockEpisode: Int = 1) = mapOf(
        "videoId" to "s1", "title" to "Skit One", "introduction" to "About it", "coverUrl" to "",
        "episodeTotalNum" to 10, "collectionNum" to 7, "status" to 1, "unlockEpisode" to unlockEpisode,
        "videoUrlMap" to listOf(10, 2, 1, 9, 3, 4, 5, 6, 7, 8).associate { "$it" to url(it) },
    )

    /** Moves the clock: delayed posts run, players prepare. */
    private fun settle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap after a pause: the screen's buttons ignore a tap within 800 ms (real time) of the last one. */
    private fun tap(v: View) {
        // Zeroing the stored time makes the guard treat the previous tap as long past, whatever
        // the real clock says; the 900 ms settle lets the click's posted work and a new player's
        // 100 ms preparation finish.
        v.lastClickTime = 0L
        v.performClick()
        settle(900)
    }

    /** Opens detail as a list does: with the video and its id. */
    private fun openFromList(unlockEpisode: Int = 1): SkitDetailActivity {
        // The document is written before launch, so the screen finds it when it reads Firestore
        // itself.
        val doc = videoDoc(unlockEpisode)
        store.collection("VideoInfo").document("s1").set(doc)
        // The same map, turned by Gson into the parcelable entity that goes in the "videoInfo"
        // extra next to the id.
        val info = BeanMapUtilByJson.mapToBeanByGson(doc, FireBaseVideoInfo::class.java)
        val intent = Intent(app, SkitDetailActivity::class.java).putExtra("videoId", "s1").putExtra("videoInfo", info)
        return launch(SkitDetailActivity::class.java, intent).also { settle() }
    }

    private fun login(balance: Int) {
        // The settle runs the sign-in callbacks before the database is opened again.
        TestSupport.login(balance)
        settle()
        SKDBManger.initDB(app)
    }

    /**
     * The get Task only completes once settle has run the looper; a missing document or field
     * gives null, and any number type comes back as a Long.
     */
    private fun number(collection: String, id: String, name: String): Long? =
        (store.collection(collection).document(id).get().also { settle() }.result.data?.get(name) as Number?)
            ?.toLong()

    /**
     * ViewPager2's first child is its inner RecyclerView; the cast fails if the page at pos has no
     * laid-out holder.
     */
    private fun player(a: SkitDetailActivity, pos: Int): StandardGSYVideoPlayer =
        ((a.mBinding.vpList.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pos)
            as SkitDetailAdapter.SkitVH).mBinding.videoItemPlayer

    /**
     * The adapter index GSYVideoManager last recorded for the page that started playing.
     */
    private fun playingIndex() = GSYVideoManager.instance().playPosition

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start; it
     * returns null when nothing more was started.
     */
    private fun startedActivity(a: SkitDetailActivity) = shadowOf(a).nextStartedActivity?.component?.className

    /** Swipes to the next (or previous) page as the user does. */
    private fun swipeTo(a: SkitDetailActivity, page: Int) {
        // Setting currentItem scrolls the way a swipe does; settle runs the page-change callbacks
        // that choose what plays.
        a.mBinding.vpList.currentItem = page
        settle()
    }

    /**
     * The newest running MessageDialog; last() throws NoSuchElementException when none is shown.
     */
    private fun vipOrAdDialog() = BaseDialog.getRunningDialogList().filterIsInstance<MessageDialog>().last()

    @Test
    fun opensByVideoIdPlaysInOrderAndSavesHistory() {
        store.collection("VideoInfo").document("s1").set(videoDoc())
        val main = launch(MainActivity::class.java, null)
        settle()
        val watched = mutableListOf<Int>()
        // Collects each WatchInfo post; exactly one, 1000, is expected once the first episode
        // starts.
        LiveEventBus.get<Int>("WatchInfo").observeForever { watched.add(it) }

        SkitDetailActivity.startActSkitDetail(main, null, "s1")
        val a = launch(SkitDetailActivity::class.java, shadowOf(main).nextStartedActivity)
        settle()

        // The map's keys came in the order 10, 2, 1, 9, …, yet the list is sorted 1 to 10 by
        // episode number.
        assertEquals((1..10).toList(), a.mViewModel.videoListLiveData.value!!.map { it.playEpisodeNum })
        assertEquals("Skit One", a.supportActionBar!!.customView
            .findViewById<TextView>(com.solvanix.view.R.id.tv_center)!!.text.toString())
        // The label is the current episode over episodeTotalNum: EP.1 of EP.10.
        assertEquals("EP.1/EP.10", a.mBinding.tvEpisodeNum.text.toString())
        assertEquals("7", a.mBinding.tvFav.text.toString())
        assertEquals(0, a.mBinding.vpList.currentItem)
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(a, 0).currentState)
        assertEquals(listOf(1000), watched)
        // One history row, for episode 1 with its URL, written when playback began.
        val history = runBlocking { SKDBManger.db.userDao().getVideoWatchList("s1") }
        assertEquals(listOf(1 to url(1)), history.map { it.playEpisodeNum to it.videoUrl })
        // The home tab reloads its recently-watched row on WatchInfo.
        assertEquals(1, main.findViewById<RecyclerView>(R.id.home_recently_rv)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<RecyclerView>(R.id.home_recently_rv)!!.visibility)
    }

    @Test
    fun resumesAtLastWatchedEpisodeAndSheetJumps() {
        runBlocking {
            SKDBManger.db.userDao().insertWatchHistory(WatchHistoryEntity("s1", 0, "", "Skit One", url(4), 10, 4, 1L))
        }
        val a = openFromList(unlockEpisode = 2)
        assertEquals(3, a.mBinding.vpList.currentItem)
        assertEquals("EP.4/EP.10", a.mBinding.tvEpisodeNum.text.toString())
        assertEquals(3, playingIndex())

        // Tapping the episode row opens the bottom sheet under the tag looked up next.
        tap(a.mBinding.llSkitList)
        val sheet = a.supportFragmentManager.findFragmentByTag("mSkitDetailBottomSheetDialog") as SkitDetailBottomSheetDialog
        val d = sheet.dialog!!
        assertEquals("Skit One", d.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        assertEquals("About it", d.findViewById<TextView>(R.id.tvIntroduction)!!.text.toString())
        assertEquals("EP.10", d.findViewById<TextView>(R.id.tvEpisodeNum)!!.text.toString())
        val grid = d.findViewById<RecyclerView>(R.id.rvEpisode)!!
        // Five columns lay the 10 episodes out in two rows.
        assertEquals(5, (grid.layoutManager as GridLayoutManager).spanCount)
        val cells = (0 until 10).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals((1..10).map { "$it" }, cells.map { it.findViewById<TextView>(R.id.tvEpisodeNum)!!.text.toString() })
        // Free episodes 1 and 2 and the watched 4 show no lock.
        assertEquals(listOf(3, 5, 6, 7, 8, 9, 10), (1..10).filter {
            cells[it - 1].findViewById<View>(R.id.ivAd)!!.visibility == View.VISIBLE })
        // Only the current episode, 4, gets the highlighted shape background.
        assertEquals(listOf(4), (1..10).filter {
            shadowOf(cells[it - 1].findViewById<TextView>(R.id.tvEpisodeNum)!!.background).createdFromResId ==
                R.drawable.shape_bg_rad_r4 })

        // cells[1] is episode 2, a free one: the sheet closes, the pager jumps to index 1 and no
        // other screen starts.
        tap(cells[1])
        assertNull(a.supportFragmentManager.findFragmentByTag("mSkitDetailBottomSheetDialog"))
        assertEquals(1, a.mBinding.vpList.currentItem)
        assertEquals("EP.2/EP.10", a.mBinding.tvEpisodeNum.text.toString())
        assertEquals(1, playingIndex())
        assertNull(startedActivity(a))
    }

    @Test
    fun freeEpisodesAreTheFirstUnlockEpisodeOnesThenLoginThenAd() {
        val a = openFromList(unlockEpisode = 2)
        swipeTo(a, 1)
        assertEquals(1, playingIndex())
        assertNull(startedActivity(a))

        // Episode 3 while signed out opens the login screen, and playback stays on page 1.
        swipeTo(a, 2)
        assertEquals(LoginActivity::class.java.name, startedActivity(a))
        assertEquals(1, playingIndex())

        // Back from login with 3 coins the episode is checked again: the rewarded ad unlocks it, its click credits 5.
        login(3)
        // The Login event makes the screen check the episode again; 1200 ms lets the balance read
        // finish and the dialog appear.
        LiveEventBus.get<Any>("Login").post(1)
        settle(1200)
        // The negative button is the ad choice; the new balance of 8 is the 3 coins from login
        // plus the 5 credited.
        tap(vipOrAdDialog().dialogImpl.btnSelectNegative)
        assertEquals(2, playingIndex())
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(a, 2).currentState)
        assertEquals(8L, number("UserInfo", "u1", "balance"))
    }

    @Test
    fun withoutCoinsVipOpensBuyDialogWhoseCloseChecksAgain() {
        login(3)
        val a = openFromList()
        swipeTo(a, 1)
        assertEquals(0, playingIndex())
        val vip = vipOrAdDialog()
        // The positive button reads as the VIP choice and opens the buy dialog tagged
        // "buy_dialog".
        assertEquals(a.getString(R.string.vip_text), vip.okButton.toString())

        // Closed without buying: the pager steps back.
        tap(vip.dialogImpl.btnSelectPositive)
        (a.supportFragmentManager.findFragmentByTag("buy_dialog") as BuyDialogFragment).dismiss()
        settle()
        // Dismissing the buy dialog with too few coins turns the pager back to page 0.
        assertEquals(0, a.mBinding.vpList.currentItem)
        assertEquals("EP.1/EP.10", a.mBinding.tvEpisodeNum.text.toString())

        // Closed after coins came in (as a consumed purchase adds them): the episode plays and costs 5.
        swipeTo(a, 1)
        tap(vipOrAdDialog().dialogImpl.btnSelectPositive)
        // Adds 2000 to the 3 coins already held; the unlock then takes 5, so 3 + 2000 − 5 = 1998.
        UserBalanceManager.updateUserBalance(2000, "buy") {}
        settle()
        (a.supportFragmentManager.findFragmentByTag("buy_dialog") as BuyDialogFragment).dismiss()
        settle()
        assertEquals(1, playingIndex())
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(a, 1).currentState)
        // The new balance is in both the UserInfo document and the locally saved user.
        assertEquals(1998L, number("UserInfo", "u1", "balance"))
        assertEquals(1998, STMMKVUtils.getUserInfo()!!.balance)
        val logs = store.collection("BalanceLog").get().also { settle() }.result
        // One log entry for the credit and one for the charge.
        assertEquals(setOf(2000L, -5L), logs.map { (it.data["amount"] as Number).toLong() }.toSet())
    }

    @Test
    fun followNeedsLoginThenToggles() {
        val a = openFromList()
        tap(a.mBinding.ivFv)
        assertEquals(LoginActivity::class.java.name, startedActivity(a))
        assertEquals(7L, number("VideoInfo", "s1", "collectionNum"))

        login(20)
        val follows = mutableListOf<Int>()
        LiveEventBus.get<Int>("Follow").observeForever { follows.add(it) }
        // The first follow creates a single FollowInfo document whose fid equals its own id, with
        // status 1.
        tap(a.mBinding.ivFv)
        val doc = store.collection("FollowInfo").get().also { settle() }.result.single()
        assertEquals(listOf(1L, "s1", "u1", doc.id), listOf((doc.data["status"] as Number).toLong(),
            doc.data["videoId"], doc.data["userId"], doc.data["fid"]))
        assertEquals(R.mipmap.ic_skit_collected, shadowOf(a.mBinding.ivFv.drawable).createdFromResId)
        // The count goes up from 7 to 8, and the Follow event carries 1001.
        assertEquals(8L, number("VideoInfo", "s1", "collectionNum"))
        assertEquals(listOf(1001), follows)

        // Following again updates the same document to status 0 rather than adding a second one,
        // puts the count back to 7 and posts 1001 again.
        tap(a.mBinding.ivFv)
        assertEquals(0L, number("FollowInfo", doc.id, "status"))
        assertEquals(7L, number("VideoInfo", "s1", "collectionNum"))
        assertEquals(R.mipmap.ic_skit_uncollected, shadowOf(a.mBinding.ivFv.drawable).createdFromResId)
        assertEquals(listOf(1001, 1001), follows)
    }

    @Test
    fun speedButtonStepsByHalfAndWraps() {
        val a = openFromList()
        val seen = (1..4).map {
            tap(a.mBinding.tvSchedule)
            a.mBinding.tvSchedule.text.toString() to player(a, 0).speed
        }
        assertEquals(listOf("1.5X" to 1.5f, "2.0X" to 2.0f, "0.5X" to 0.5f, "1.0X" to 1.0f), seen)
        assertEquals(StandardGSYVideoPlayer.STATE_PLAYING, player(a, 0).currentState)
    }
}
