package com.solvanix.utils

import android.content.res.Resources

object SizeUtils {

    /**
     * dp to px with the system display density, rounded to the nearest pixel.
     */
    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
