/*
 * A LinearLayout holding one bold, single-line, centered text label whose own width the caller
 * animates between two pixel widths. startOpen grows layoutParams.width from the start width to
 * the end width, and startClose shrinks it back, each over 1000 ms. Each reports through its
 * callback when the last width is reached. The closed flag that startClose sets makes text changes
 * be dropped until startOpen runs again.
 */
package com.solvanix.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solvanix.utils.SizeUtils

/**
 * @description 收缩调整大小按钮
 */
class ShrinkButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    LinearLayout(context, attrs, def) {

    private val tvMsg: TextView = TextView(context)
    private val backDrawable = GradientDrawable()
    private var mStartWidth = 0
    private var mEndWidth = 0
    /**
     * True after startClose and false after startOpen; setTextViewText reads it through isClose().
     */
    private var isClose = false

    init {
        backDrawable.cornerRadius = 120f
        tvMsg.paint.isFakeBoldText = true
        tvMsg.maxLines = 1
        tvMsg.compoundDrawablePadding = SizeUtils.dp2px(4f)
        gravity = Gravity.CENTER
        tvMsg.gravity = Gravity.CENTER
        tvMsg.setTextColor(Color.parseColor("#FFFFFF"))
        addView(tvMsg)
        // The view has not been laid out during construction, so width is 0 here and the shrink
        // target stays 0 until setButtonStartWidth is called.
        mStartWidth = this.width
    }

    /**
     * 设置提示文字
     */
    fun setTextViewText(text: String) {
        // While closed, new text is discarded rather than deferred, so a label set between
        // startClose and the next startOpen never appears.
        if (isClose()) {
            return
        }
        tvMsg.text = text
    }

    /**
     * 设置提示文字颜色
     */
    fun setTextViewColor(color: Int) {
        tvMsg.setTextColor(color)
    }

    /**
     * 设置提示文字颜色
     */
    fun setTextViewColor(color: String) {
        tvMsg.setTextColor(Color.parseColor(color))
    }

    /**
     * 设置图标
     */
    fun setTextViewDrawables(icon: Drawable?) {
        tvMsg.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    /**
     * 开始展开
     */
    fun startOpen(start: (Boolean) -> Unit) {
        isClose = false
        // Both widths should be set before this call, e.g. 0 to 600 px for a full open.
        val anim = ValueAnimator.ofInt(mStartWidth, mEndWidth)
        anim.addUpdateListener {
            val tempValue = it.animatedValue as Int
            // The view must already have layout params from its parent; reassigning them after
            // changing the width requests a new layout for each frame.
            val layoutParams = layoutParams
            layoutParams.width = tempValue
            this.layoutParams = layoutParams
            // The animator's last frame lands exactly on the end value, so the callback fires when
            // the open completes, or on the first frame if both widths are equal.
            if (tempValue == mEndWidth) {
                start.invoke(true)
            }
        }

        val animSet = AnimatorSet()
        animSet.duration = 1000
        animSet.playTogether(anim)
        animSet.start()
    }

    /**
     * 开始收缩
     */
    fun startClose(end: (Boolean) -> Unit) {
        isClose = true
        val anim = ValueAnimator.ofInt(mEndWidth, mStartWidth)
        anim.addUpdateListener {
            val tempValue = it.animatedValue as Int
            val layoutParams: ViewGroup.LayoutParams = layoutParams
            layoutParams.width = tempValue
            this.layoutParams = layoutParams
            if (tempValue == mStartWidth) {
                end.invoke(true)
            }
        }
        val animSet = AnimatorSet()
        animSet.duration = 1000
        animSet.playTogether(anim)
        animSet.start()
    }

    private fun isClose() = isClose

    /**
     * 设置展开的宽度
     */
    fun setButtonEndWidth(width: Int) {
        mEndWidth = width
    }

    /**
     * 设置开始的宽度
     */
    fun setButtonStartWidth(width: Int) {
        mStartWidth = width
    }
}
