/*
 * Shows short or long Android toasts from a resource id or a string and keeps only the latest one
 * visible. Each public method hands its text and duration to showToast. When called off the main
 * thread, showToast posts the work to the main looper. show then cancels the toast held in mToast
 * before creating and showing the new one.
 */
package com.solvanix.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * 对 Toast 的简单封装，显示新的 Toast 前先取消上一个。
 */
object ToastUtils {

    /**
     * The toast shown last, kept so the next call can cancel it; it is null before the first
     * toast.
     */
    var mToast: Toast? = null


    fun showShortToast(context: Context, id: Int) {
        val string = context.getString(id)
        showToast(context, string, Toast.LENGTH_SHORT)
    }

    fun showLongToast(context: Context, id: Int) {
        val string = context.getString(id)
        showToast(context, string, Toast.LENGTH_LONG)
    }

    fun showShortToast(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_SHORT)
    }

    fun showLongToast(context: Context, message: String) {
        showToast(context, message, Toast.LENGTH_LONG)
    }

    private fun showToast(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {

        // Off the main thread the toast is handed to the main thread, so the calling thread
        // goes on.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            Handler(Looper.getMainLooper()).post { show(context, message, duration) }
        } else {
            show(context, message, duration)
        }
    }

    private fun show(context: Context, message: String, duration: Int) {
        // Cancelling first means a burst of calls shows only the newest message instead of queuing
        // them all.
        if (mToast != null) {
            mToast?.cancel()
            mToast = null
        }
        mToast = Toast.makeText(context, message, duration).also {
            it.show()
        }
    }
}
