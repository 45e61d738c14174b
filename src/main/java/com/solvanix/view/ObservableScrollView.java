/*
 * Tracks whether the scroll view sits at its top or bottom and reports this, along with every
 * scroll change, to one ScrollViewListener. onOverScrolled and onScrollChanged both set the two
 * flags and then call notifyScrollChangedListeners, which fires the top or bottom callback
 * whenever a flag is set, not only when it changes. After setLand turns landscape on, onMeasure
 * hands the width and height specs to the ScrollView swapped. A touch-down also calls an optional
 * content-click listener.
 */
package com.solvanix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可监听滚动改变的自定义ScrollView。
 */
public class ObservableScrollView extends ScrollView {

    private Context mContext;

    /** 滚动到最顶部或最底部的标识位 */
    private boolean isScrolledToTop = true, isScrolledToBottom = false;
    private ScrollViewListener scrollViewListener = null;
    private boolean isLand=false;
    private int displayWidth=0;
    boolean isUp=false;
    /**
     * Spec sizes saved on the previous landscape pass, zero until the first one; onMeasure
     * compares the incoming sizes against them.
     */
    private int lastWidth=0;
    private int lastHeight=0;

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(isLand) {
            int width = 0;
            // The width is displayWidth unless an earlier pass was saved and the incoming width is
            // smaller than it, in which case the incoming width is used.
            if(lastWidth!=0&&(MeasureSpec.getSize(widthMeasureSpec))>lastWidth){
                width=displayWidth;
            }else if(lastWidth!=0&&(MeasureSpec.getSize(widthMeasureSpec))<lastWidth){
                width=MeasureSpec.getSize(widthMeasureSpec);
            }else{
                width=displayWidth;
            }
            // When the incoming width equals the height saved last time, the saved width is reused
            // and the saved sizes are left as they are.
            if(lastHeight!=0&&lastHeight==MeasureSpec.getSize(widthMeasureSpec)){
                width = lastWidth;
            }else{
                lastWidth = MeasureSpec.getSize(widthMeasureSpec);
                lastHeight=MeasureSpec.getSize(heightMeasureSpec);
            }

            int height = MeasureSpec.getSize(heightMeasureSpec);

            int wMode = MeasureSpec.getMode(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, wMode);
            int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, hMode);

            //横屏时宽高的测量规格互换
            super.onMeasure(newHeightMeasureSpec, newWidthMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            // The listener runs on every touch-down before the ScrollView handles the event, and
            // the return value is left to the ScrollView.
            if(onClickContentListener!=null)onClickContentListener.onClickEvent();
        }
        return super.onTouchEvent(ev);
    }

    private OnClickContentListener onClickContentListener;

    public void setOnClickContentListener(OnClickContentListener onClickContentListener) {
        this.onClickContentListener = onClickContentListener;
    }

    public interface OnClickContentListener {
        void onClickEvent();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY == 0) {
            // At scroll offset 0, the top flag follows clampedY, which is true when the overscroll
            // was clamped at the edge.
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
        notifyScrollChangedListeners();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (getScrollY() == 0) {
            isScrolledToTop = true;
            isScrolledToBottom = false;
        } else if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
            isScrolledToBottom = true;
            isScrolledToTop = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = false;
        }

        notifyScrollChangedListeners();
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /**
     * 通知监听器 状态改变
     */
    private void notifyScrollChangedListeners() {
        if (isScrolledToTop) {
            if (scrollViewListener != null) {
                scrollViewListener.onScrolledToTop();
            }
        } else if (isScrolledToBottom) {
            if (scrollViewListener != null) {
                scrollViewListener.onScrolledToBottom();
            }
        }
    }

    /**
     * 计算滚动范围
     * @return 滚动范围
     */
    public int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The range ignores padding and is floored at 0: a 1500 child in a 1000 view gives
            // 500, and a shorter child gives 0.
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

    public void setLand(boolean isLand, int displayWidth) {
        // The new values take effect at the next measure pass, since nothing here requests one.
        this.isLand = isLand;
        this.displayWidth=displayWidth;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
