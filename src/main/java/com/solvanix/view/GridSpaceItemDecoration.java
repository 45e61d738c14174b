/*
 * Spaces a RecyclerView grid by giving each item left, right and top offsets worked out from its
 * position in the row.
 */
package com.solvanix.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mColumnSpacing; //记录列与列间的间距
    private int mRowSpacing; //记录行与行间的间距
    private int mSpanCount; //记录每行多少个列表项

    public GridSpaceItemDecoration(int spanCount, int rowSpacing,int columnSpacing) {
        mSpanCount = spanCount;
        mRowSpacing = rowSpacing;
        mColumnSpacing = columnSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //对上、左、右方向的偏移量进行设置
        int position = parent.getChildAdapterPosition(view);
        // An item being removed has no adapter position and keeps no offsets.
        if (position == RecyclerView.NO_POSITION) return;
        //左
        outRect.left = mColumnSpacing * (position % mSpanCount) / mSpanCount;
        //右
        outRect.right = mColumnSpacing - mColumnSpacing * (position % mSpanCount + 1) / mSpanCount;
        //上
        if (position >= mSpanCount) {
            outRect.top = mRowSpacing;
        }
    }

}
