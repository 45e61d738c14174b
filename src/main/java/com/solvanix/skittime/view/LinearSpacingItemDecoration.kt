/*
 * Adds the same right and bottom offsets to every item in a RecyclerView and leaves left and top
 * at zero, so the last item also gets a trailing gap.
 */
package com.solvanix.skittime.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView的间距
 *
 * @property spacings Int right的间距
 * @property bottom Int bottom的间距
 */
class LinearSpacingItemDecoration(var spacings: Int, var bottom: Int = 0) : RecyclerView.ItemDecoration() {
    /**
     * With spacings = 30 and bottom at its default of 0, each item gets a 30px gap on its right
     * and nothing below it.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = bottom
        outRect.right = spacings
    }
}
