package com.solvanix.skittime

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.solvanix.view.dialog.LoadingDialog
import com.solvanix.view.load.LoadLayout
import com.solvanix.view.load.StateLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.solvanix.view.R as ViewR

/** J16: the loading dialog and the state layout the screens use. */
@RunWith(RobolectricTestRunner::class)
class UiKitTest {

    private val screen: Activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun loadingDialogShowsItsMessageAndDismisses() {
        LoadingDialog.showLoadingDialog(screen, "Saving", false)
        val first = LoadingDialog.loadingDialog!!
        assertTrue(first.isShowing)
        assertEquals("Saving", first.findViewById<TextView>(ViewR.id.load_message)!!.text.toString())

        // A new dialog replaces the shown one.
        LoadingDialog.showLoadingDialog(screen, "Again", false)
        assertFalse(first.isShowing)
        LoadingDialog.dismissLoadingDialog()
        assertFalse(LoadingDialog.loadingDialog!!.isShowing)
    }

    @Test
    fun backOnLoadingDialogClosesItAndItsScreenWhenAsked() {
        val owner = screen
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
            .defViewState(3)
            .onLoadLayoutRefreshListener { retries++ }
            .build()
        val root = manager.stateRootView as LoadLayout
        fun shown() = listOf(root.contentView, root.emptyView, root.errorView, root.loadingView).map { it.visibility == View.VISIBLE }

        assertEquals(listOf(false, false, false, true), shown())
        manager.showState(1)
        assertEquals(listOf(false, true, false, false), shown())
        manager.showEmptyView(-1, "Nothing yet")
        assertEquals("Nothing yet", root.emptyView.findViewById<TextView>(ViewR.id.tv_msg)!!.text.toString())
        manager.showState(2)
        assertEquals(listOf(false, false, true, false), shown())
        root.errorView.findViewById<View>(ViewR.id.tv_refresh)!!.performClick()
        assertEquals(1, retries)
        // Content: the state layout steps aside, leaving the screen's own views.
        manager.showState(0)
        assertEquals(View.GONE, root.visibility)
        assertEquals(View.VISIBLE, root.contentView.visibility)
    }
}
