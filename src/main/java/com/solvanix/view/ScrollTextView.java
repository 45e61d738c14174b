/*
 * A TextView that scrolls its own text. When the text has more lines than its maximum, it decides
 * on each touch whether its parent may intercept the gesture, so the text scrolls inside an outer
 * ScrollView until it reaches its top or bottom.
 */
package com.solvanix.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context) {
        super(context);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Raw screen Y of the last down or move event, used to tell up swipes from down swipes.
     */
    float lastScrollY=0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getLineCount()>getMaxLines()) {
            if (event.getAction()==MotionEvent.ACTION_DOWN) {
                //保存点击时的Y坐标
                lastScrollY = event.getRawY();
            }  else if(event.getAction()==MotionEvent.ACTION_MOVE) {
                //求出可以滚动的最大距离
                int maxDistance = getLineHeight() * getLineCount() - getLineHeight() * getMaxLines();
                //手指在屏幕上滑动的距离
                float disY = lastScrollY  - event.getRawY();
                // maxDistance is the height of the hidden lines: a line height of 40, 10 lines and
                // a maximum of 5 give 200. Within 5 px of it, the text counts as being at its
                // bottom.
                if (disY > 0) {//上滑
                    //内部已滚动到底部
                    if (Math.abs(maxDistance-getScrollY())<5) {
                        //外部的ScrollView需要获取滚动事件，所以内部的不要处理事件这里需要设置为false
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    else//否则，内部TextView滚动
                    {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                else if (disY < 0) {//下滑
                    if (getScrollY() == 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Saved after each move, so the next direction is judged against this event rather
                // than the first touch.
                lastScrollY = event.getRawY();
            }
            else
            {
                //一般是抬起手指时会走这里，外部ScrollView就可以滚动
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The TextView also handles every event, scrolling through ScrollingMovementMethod.
        return super.onTouchEvent(event);
    }

}
