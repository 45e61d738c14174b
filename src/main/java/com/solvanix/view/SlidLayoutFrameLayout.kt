/*
 * A ConstraintLayout that lets the user drag its content sideways and, past a threshold, closes
 * the screen it hosts. bindActivity moves the activity's content into this layout.
 * onInterceptTouchEvent takes gestures that move more horizontally than vertically, and
 * onTouchEvent shifts scrollX with the finger. On release a Scroller either returns to 0 or runs
 * to the full width. computeScroll drives that animation and, on reaching the width, runs the
 * bindFragment callback and finishes any bound activity, once.
 */
package com.solvanix.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import kotlin.math.abs

class SlidLayoutFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    ConstraintLayout(context, attrs, def) {
    private var mInterceptDownX = 0
    private var mLastInterceptX = 0
    private var mLastInterceptY = 0
    private var mLastTouchX = 0
    private var mLastTouchY = 0
    private val mScroller: Scroller = Scroller(context)
    /**
     * Fixed to LEFT: drags keep scrollX at 0 or above, so the content only moves toward the left
     * edge.
     */
    private val mSlidLayoutType: SlidLayoutType = SlidLayoutType.LEFT
    /**
     * Set on the first move of a gesture that is wider than tall and held until ACTION_UP, so
     * later moves keep scrolling even if they turn vertical.
     */
    private var isConsumed = false
    private var mTouchDownX = 0
    private var mActivity: Activity? = null
    private var mFragment: Fragment? = null
    private var mOnClosed: (() -> Unit)? = null
    /**
     * Lets the close callback and finish() run at most once, although computeScroll keeps being
     * called on many frames.
     */
    private var isClosed = false

    fun bindActivity(mActivity: Activity) {
        this.mActivity = mActivity
        // The decor view's first child is moved inside this layout, and this layout takes its
        // place, so scrolling here shifts everything that child contains.
        val rootView = mActivity.window.decorView as ViewGroup
        val child = rootView.getChildAt(0)
        rootView.removeView(child)
        addView(child)
        rootView.addView(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val x = ev!!.x.toInt()
        val y = ev.y.toInt()
        var intercepted = false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // DOWN is never intercepted, so children still receive taps; the layout takes over
                // only on a later move.
                intercepted = false
                mInterceptDownX = x
                mLastInterceptX = x
                mLastInterceptY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX: Int = x - mLastInterceptX
                val deltaY: Int = y - mLastInterceptY
                // A move step of dx 12 and dy 5 takes the gesture from the children; a step of dx
                // 3 and dy 9 leaves it with them.
                intercepted = if (abs(deltaX) > abs(deltaY)) {
                    true
                } else {
                    false
                }
                mLastInterceptX = x
                mLastInterceptY = y
            }
            MotionEvent.ACTION_UP -> {
                intercepted = false
                mLastInterceptX = 0
                mLastInterceptY = 0
                mInterceptDownX = 0
            }
        }
        return intercepted
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mTouchDownX = x
                mLastTouchX = x
                mLastTouchY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX: Int = x - mLastTouchX
                val deltaY: Int = y - mLastTouchY
                if (!isConsumed) {
                    if (abs(deltaX) > abs(deltaY)) {
                        isConsumed = true
                    }
                }
                if (isConsumed) {
                    // Moving the finger from 300 to 280 gives offsetX 20, so scrollX rises by 20
                    // and the content slides 20 px left.
                    val offsetX = mLastTouchX - event.x.toInt()

                    if (mSlidLayoutType == SlidLayoutType.LEFT) {
                        // A drag that would make scrollX negative pins it at 0; for example,
                        // scrollX 10 with offsetX -30 ends at 0.
                        if (scrollX + offsetX >= 0) {
                            scrollBy(offsetX, 0)
                        } else {
                            scrollTo(0, 0)
                        }
                    } else {
                        if (scrollX + offsetX >= 0) {
                            scrollTo(0, 0)
                        } else {
                            scrollBy(offsetX, 0)
                        }
                    }
                }
                mLastTouchX = x
                mLastTouchY = y
            }
            MotionEvent.ACTION_UP -> {
                isConsumed = false
                mLastTouchX = 0
                mLastTouchY = 0
                mTouchDownX = 0
                if (mSlidLayoutType == SlidLayoutType.LEFT) {
                    // If released before a third of the width, e.g. below 360 on a width of 1080,
                    // the content springs back; otherwise it animates to closed.
                    if (scrollX < width.div(3)) {
                        scrollBack()
                    } else {
                        scrollClose()
                    }
                } else {
                    if ((-scrollX) < width.div(2)) {
                        scrollBack()
                    } else {
                        scrollClose()
                    }
                }

            }
        }
        // Returning true keeps the rest of the gesture coming here even when no child handled
        // DOWN.
        return true
    }


    private fun scrollBack() {
        val startX = scrollX
        val delta = 0 - startX
        // Runs from the current offset back to 0 over 300 ms; invalidate starts the computeScroll
        // frames that apply it.
        mScroller.startScroll(startX, 0, delta, 0, 300)
        invalidate()
    }

    private fun scrollClose() {
        val startX = scrollX
        val offsetX = scrollX - width
        // The scroll ends at the width, e.g. from 400 on width 1080 it moves 680.
        mScroller.startScroll(startX, 0, -offsetX, 0, 300)
        invalidate()
    }

    /**
     * Each frame moves to the scroller's position and posts another; once scrollX reaches the
     * width the callback runs and the activity finishes, once.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, 0)
            postInvalidate()
            if (scrollX >= width && !isClosed) {
                isClosed = true
                mOnClosed?.invoke()
                mActivity?.finish()
            }
        } else {
            if (scrollX >= width && !isClosed) {
                isClosed = true
                mOnClosed?.invoke()
                mActivity?.finish()
            }
        }
    }

    /**
     * The stored callback runs from computeScroll once the content has scrolled a full width; if
     * no activity was bound, no finish() follows.
     */
    fun bindFragment(mFragment: Fragment, onClosed: (() -> Unit)?) {
        this.mFragment = mFragment
        mOnClosed = onClosed
    }

    enum class SlidLayoutType {
        LEFT,
        RIGHT,
    }
}
