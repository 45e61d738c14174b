/*
 * Exercises the shared view kit and the time helpers directly, without the app's own screens. Each
 * test builds a bare Activity through screen and hands it to the component under test. Touch input
 * goes straight to a view's onTouchEvent, and animations or scrollers advance only when the main
 * looper's clock is moved. Some state outlives a single call: LoadingDialog keeps the dialog it
 * shows in a static field, and the time zone is a JVM-wide default that the last test puts back in
 * its finally block.
 */
package com.solvanix.skittime

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.solvanix.skittime.utils.showToast
import com.solvanix.utils.TimeUtils
import com.solvanix.utils.ToastUtils
import com.solvanix.view.SlidLayoutFrameLayout
import com.solvanix.view.SwipeLayout
import com.solvanix.view.dialog.LoadingDialog
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.LoadLayoutUtil
import com.solvanix.view.load.StateLayoutManager
import com.solvanix.view.title.TitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.TimeZone
import com.solvanix.view.R as ViewR

/** The loading dialog, the state layouts, toasts, the sliding and swiping layouts, the title bar and time helpers. */
@RunWith(RobolectricTestRunner::class)
class UiKitTest {

    /**
     * Every read builds and starts a new Activity, so a test that needs the same one twice stores
     * it first, as owner does.
     */
    private val screen: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** A touch event at [x] handed straight to [view]'s own handling. */
    private fun touch(view: View, action: Int, x: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))

    @Test
    fun loadingDialogShowsItsMessageAndDismisses() {
        LoadingDialog.showLoadingDialog(screen, "Saving", false)
        // The static field holds whichever dialog is showing now.
        val first = LoadingDialog.loadingDialog!!
        assertTrue(first.isShowing)
        assertEquals("Saving", first.findViewById<TextView>(ViewR.id.load_message)!!.text.toString())

        // A new dialog replaces the shown one.
        LoadingDialog.showLoadingDialog(screen, "Again", false)
        // Showing a second dialog closes the first one.
        assertFalse(first.isShowing)
        val second = LoadingDialog.loadingDialog!!
        LoadingDialog.dismissLoadingDialog()
        assertFalse(second.isShowing)
    }

    @Test
    fun backOnLoadingDialogClosesItAndItsScreenWhenAsked() {
        val owner = screen
        // With true as the last argument, the back key finishes the owning activity as well as
        // closing the dialog.
        LoadingDialog.showLoadingDialog(owner, null, true)
        val dialog = LoadingDialog.loadingDialog!!
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(dialog.isShowing)
        assertTrue(owner.isFinishing)
    }

    @Test
    fun stateLayoutSwitchesStatesAndItsRetryCallsBack() {
        var retries = 0
        val manager = StateLayoutManager.Builder(screen)
            .contentLayoutId(R.layout.fragment_list)
            .loadingLayoutId(R.layout.layout_view_loading)
            .emptyLayoutId(ViewR.layout.view_load_empty)
            .errorLayoutId(ViewR.layout.view_load_error)
            .emptyMessageTextId(ViewR.id.tv_msg)
            .errorRefreshId(ViewR.id.tv_refresh)
            .defViewState(LoadLayout.VIEW_LOADING)
            .onLoadLayoutRefreshListener { retries++ }
            .build()
        // The builder returns its root, a LoadLayout that holds all four state views.
        val root = manager.stateRootView as LoadLayout
        // The container paints nothing itself: each state view brings its own background.
        assertEquals(Color.TRANSPARENT, (root.background as ColorDrawable).color)
        // The visibility of each state view, in the order content, empty, error, loading.
        fun shown() = listOf(root.contentView, root.emptyView, root.errorView, root.loadingView).map { it.visibility == View.VISIBLE }

        // The builder's default state is loading.
        assertEquals(listOf(false, false, false, true), shown())
        manager.showState(LoadLayout.VIEW_EMPTY)
        assertEquals(listOf(false, true, false, false), shown())
        manager.showEmptyView(-1, "Nothing yet")
        assertEquals("Nothing yet", root.emptyView.findViewById<TextView>(ViewR.id.tv_msg)!!.text.toString())
        manager.showState(LoadLayout.VIEW_ERROR)
        assertEquals(listOf(false, false, true, false), shown())
        root.errorView.findViewById<View>(ViewR.id.tv_refresh)!!.performClick()
        // Clicking the error view's refresh view calls the listener passed to the builder once.
        assertEquals(1, retries)
        // Content: the state layout steps aside, leaving the screen's own views.
        manager.showState(LoadLayout.VIEW_CONTENT)
        assertEquals(View.GONE, root.visibility)
        assertEquals(View.VISIBLE, root.contentView.visibility)
    }

    @Test
    fun loadLayoutHelperStartsLoadingThenShowsEmptyAndErrorWithRetry() {
        // The id is set before the view goes into host, which is all that LoadLayoutUtil is given.
        val load = LoadLayout(screen).apply { id = ViewR.id.load_layout }
        val host = FrameLayout(screen).apply { addView(load) }
        val helper = LoadLayoutUtil(host, LayoutInflater.from(screen))
        var retries = 0
        helper.setRefresh { retries++ }
        fun shown() = listOf(load.emptyView, load.errorView, load.loadingView).map { it.visibility == View.VISIBLE }

        // The helper starts in the loading state.
        assertEquals(listOf(false, false, true), shown())
        helper.setState(LoadLayout.VIEW_EMPTY)
        assertEquals(listOf(true, false, false), shown())
        helper.setState(LoadLayout.VIEW_ERROR)
        assertEquals(listOf(false, true, false), shown())
        load.errorView.findViewById<View>(ViewR.id.tv_refresh)!!.performClick()
        assertEquals(1, retries)
    }

    @Test
    fun toastsFromAWorkerThreadShowOnTheMainThreadAndTheWorkerGoesOn() {
        fun onWorker(show: () -> Unit) {
            // join waits up to 2000 ms; a worker that is still alive after that would mean the
            // toast call blocked it.
            val worker = Thread(show).apply { start(); join(2000) }
            assertFalse(worker.isAlive)
            // Runs the show that the worker posted to the main looper, so the latest toast can be
            // read.
            TestSupport.idle()
        }
        onWorker { "Saved".showToast() }
        assertEquals("Saved", TestSupport.lastToast())
        onWorker { ToastUtils.showShortToast(RuntimeEnvironment.getApplication(), "Sent") }
        assertEquals("Sent", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun slidLayoutDraggedPastAThirdClosesItsScreenOnce() {
        val owner = screen
        val slid = SlidLayoutFrameLayout(owner)
        var closes = 0
        slid.bindFragment(Fragment()) { closes++ }
        slid.bindActivity(owner)
        TestSupport.idle()
        // Pressed 10 px from the right edge and dragged to the middle, a distance beyond a third
        // of the width.
        touch(slid, MotionEvent.ACTION_DOWN, slid.width - 10f)
        touch(slid, MotionEvent.ACTION_MOVE, slid.width / 2f)
        touch(slid, MotionEvent.ACTION_UP, slid.width / 2f)
        // 40 frames of 16 ms, 640 ms in all, with computeScroll called after each frame to move
        // the scroller along.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            slid.computeScroll()
        }
        // Exactly one close, even though computeScroll keeps running after the view has slid off.
        assertEquals(1, closes)
        assertTrue(owner.isFinishing)
    }

    @Test
    fun swipeLayoutCancelledMidDragSpringsBack() {
        // The layout is set up with 400 before any touch event arrives.
        val swipe = SwipeLayout(screen).apply { init(400) }
        touch(swipe, MotionEvent.ACTION_DOWN, 100f)
        touch(swipe, MotionEvent.ACTION_MOVE, 250f)
        // The view follows the finger: 250 − 100 = 150.
        assertEquals(150f, swipe.translationX)
        // A parent takes the gesture over.
        touch(swipe, MotionEvent.ACTION_CANCEL, 250f)
        // 500 ms of looper time lets the spring-back animation finish at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(0f, swipe.translationX)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun titleSizeFromALayoutIsTakenAsItsDimension() {
        // At xhdpi one sp is 2 px at the default font scale, so 20sp comes out as 40 px.
        val attrs = Robolectric.buildAttributeSet().addAttribute(ViewR.attr.centerTitleSize, "20sp").build()
        val title = TitleView(screen, attrs)
        assertEquals(40f, title.findViewById<TextView>(ViewR.id.tv_center)!!.textSize)
    }

    @Test
    fun durationsAndDayCountsIgnoreZoneOffsetsAndDaylightSaving() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            // 65 000 ms is 1 min 5 s; 3 725 000 ms is 62 min 5 s and stays in minutes rather than
            // rolling over into hours. A zone 5 h 30 min from UTC changes neither result.
            assertEquals(listOf("01:05", "62:05"), listOf(65_000L, 3_725_000L).map { TimeUtils.timeParse(it) })
            // New York moves its clocks forward on 8 March 2026.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
            // The span crosses the clock change noted above, so one of its days is only 23 hours
            // long, yet the count is still 14.
            assertEquals(15, TimeUtils.getDistanceDay(2026, 2, 1, 2026, 2, 15))
        } finally {
            // Restores the JVM-wide default zone, so later tests run in the zone they started
            // with.
            TimeZone.setDefault(zone)
        }
    }
}
