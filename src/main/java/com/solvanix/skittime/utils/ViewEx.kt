/*
 * Adds click throttling to views: the last accepted click time is kept in a view tag, and
 * singleClick runs its block only when more than the given interval has passed.
 */
package com.solvanix.skittime.utils

import android.view.View
import android.widget.Checkable

var <T : View> T.lastClickTime: Long
    set(value) = setTag(1766613352, value)
    get() = getTag(1766613352) as? Long ?: 0
fun <T : View> T.singleClick(time: Long = 800, block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views skip the interval check, so every tap reaches the block.
            if (currentTimeMillis - this@singleClick.lastClickTime > time
                || this@singleClick is Checkable
            ) {
                this@singleClick.lastClickTime = currentTimeMillis
                block(this@singleClick)
            }
        }
    })
}
