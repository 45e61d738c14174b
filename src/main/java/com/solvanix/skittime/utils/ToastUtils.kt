/*
 * Shows toasts with a custom layout from any thread. Every public method funnels into showToast,
 * which runs show directly on the main thread or posts it there from other threads. show cancels
 * the previous toast kept in mToast, inflates the layout, and sets the message, duration and
 * gravity. For bottom gravity it also moves the toast up from the edge by 80dp.
 */
package com.solvanix.skittime.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.solvanix.mvvm.base.BaseApplication
import com.solvanix.skittime.R

import kotlin.math.roundToInt

object ToastUtils {
    /**
     * Holds the toast last shown, so the next call can cancel it before showing a new one.
     */
    var mToast: Toast? = null
    fun showAppToast(text: String, gravity: Int = Gravity.CENTER) {
        // Uses the application instance as context, so callers need no Context of their own.
        showToast(BaseApplication.baseApplication, text, gravity = gravity)
    }

    fun showShortToast(context: Context, resId: Int, gravity: Int = Gravity.CENTER) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT, gravity)
    }

    fun showLongToast(context: Context, resId: Int, gravity: Int = Gravity.CENTER) {
        showToast(context, context.getString(resId), Toast.LENGTH_LONG, gravity)
    }

    fun showShortToast(context: Context, message: String, gravity: Int = Gravity.CENTER) {
        showToast(context, message, Toast.LENGTH_SHORT, gravity)
    }

    fun showLongToast(context: Context, message: String, gravity: Int = Gravity.CENTER) {
        showToast(context, message, Toast.LENGTH_LONG, gravity)
    }

    private fun showToast(
        context: Context,
        message: String,
        duration: Int = Toast.LENGTH_SHORT,
        gravity: Int = Gravity.CENTER
    ) {
        // Off the main thread the toast is handed to the main thread, so the calling thread
        // goes on.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            Handler(Looper.getMainLooper()).post { show(context, message, duration, gravity) }
        } else {
            show(context, message, duration, gravity)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun show(context: Context, message: String, duration: Int, gravity: Int) {
        // Cancelling first means a new message replaces the visible one rather than queuing behind
        // it.
        mToast?.run {
            cancel()
            mToast = null
        }
        val toastView = LayoutInflater.from(context).inflate(R.layout.common_account_toast, null)
        val messageTxt = toastView.findViewById<TextView>(R.id.tv_message)
        messageTxt.text = message

        mToast = Toast(context.applicationContext).apply {
            this.duration = duration;
        }

        //自定义显示位置
        val yOffset = if (gravity == Gravity.BOTTOM) {
            // 获取屏幕密度并进行转换
            val density = context.resources.displayMetrics.density
            (80 * density).roundToInt() // 80dp 转换为像素
        } else {
            0
        }
        mToast?.let { toast ->
            // 设置 Toast 位置及 y 偏移量
            toast.setGravity(gravity, 0, yOffset) // 0 表示 x 方向不偏移，yOffset 表示下移量
        }

        // The inflated layout becomes the toast's view; without it, the Toast has no content to
        // show.
        mToast?.view = toastView
        mToast?.show()
    }
}
