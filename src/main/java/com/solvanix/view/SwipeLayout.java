/*
 * A FrameLayout that follows sideways finger drags and, on release, either flies off screen or
 * springs back to its resting place. onInterceptTouchEvent takes the gesture from the children
 * once it has moved far enough sideways. onTouchEvent then shifts translationX by each move's
 * delta and reports the drag direction to an OnSwipeListener. Past a 200-pixel threshold an
 * ObjectAnimator slides and fades the view out and calls onSwipe; otherwise restoration animates
 * it back and calls onReset. The isAnimation flag is shared by the touch handler and the animator
 * listeners, and all touches are swallowed while it is true.
 */
package com.solvanix.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.solvanix.utils.ScreenUtils;
import com.solvanix.utils.SizeUtils;

/**
 * 左右滑动FrameLayout
 */
public class SwipeLayout extends FrameLayout {
    /**
     * Direction codes passed to OnSwipeListener; TYPE_NONE means no direction has been decided
     * yet.
     */
    public static final int TYPE_LEFT = 0x01;
    public static final int TYPE_RIGHT = 0x02;
    /**
     * Set by init to half the height lost by scaling by mScale, plus 10 dp. With height 830 and
     * density 2: (830 - 788.5) / 2 + 20 = 40.75, truncated to 40.
     */
    int mTranslate;
    float mScale = .95f;//缩放大小
    private int mWidth;
    /**
     * Pixel height until init or setHeight replaces it.
     */
    private int mHeight = SizeUtils.INSTANCE.dp2px(415);
    /**
     * Raw screen coordinates of the last touch point, so each ACTION_MOVE applies only the
     * distance moved since the previous event.
     */
    private float eventRawX;
    private float eventRawY;
    private ObjectAnimator animator;
    /**
     * True while an animation owns the view; onTouchEvent then consumes events without moving
     * anything.
     */
    private boolean isAnimation;
    private OnSwipeListener onSwipeListener;
    /**
     * Plain pixels, not dp, used as the fallback size in getLayoutSize.
     */
    private int DEFAULT_SIZE = 415;
    public static final int TYPE_NONE = 0x00;
    /**
     * When false, a release far enough to the right springs back instead of completing a right
     * swipe.
     */
    private boolean canRight = false;    //是否可以滑到右边

    /**
     * 0 无 1左  2右
     */
    private int moveType = TYPE_NONE;
    /**
     * Last direction reported through onMoveTypeChange, so the callback fires only when the
     * direction actually changes.
     */
    private int lastMoveType = TYPE_NONE;
    private float density;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the view has a Context with resources, since it reads the screen width and
     * display density. mWidth is the fly-out target distance for right swipes.
     */
    public void init(int height) {
        mWidth = ScreenUtils.getScreenWidth(getContext());
        mHeight = height;
        density = getResources().getDisplayMetrics().density;
        mTranslate = (int) ((mHeight - mHeight * mScale) / 2 + 10 * density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the horizontal distance is tested, so a mostly vertical drag that also drifts 50 px
        // sideways is intercepted as well.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventRawX = ev.getRawX();
                eventRawY = ev.getRawY();
                // Returning false lets the children receive the down event; the saved point is the
                // baseline for the move test below.
                return false;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(eventRawX - ev.getRawX()); //X轴移动的距离
                return diffX > 50;  //控制左右移动灵敏度//当x移动距离超过50才拦截
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Follows the measure-spec contract: UNSPECIFIED gives 415, AT_MOST gives the smaller of 415
     * and the offered size (for example min(415, 300) = 300), and EXACTLY gives the offered size.
     */
    private int getLayoutSize(int measureSpec) {
        int layoutSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                layoutSize = DEFAULT_SIZE;
                break;
            case MeasureSpec.AT_MOST:
                layoutSize = Math.min(DEFAULT_SIZE, size);
                break;
            case MeasureSpec.EXACTLY:
            default:
                layoutSize = size;
        }
        return layoutSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked before the switch, so even ACTION_DOWN is ignored and the baseline is not
        // updated while an animation runs.
        if (isAnimation) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventRawX = event.getRawX();
                eventRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                float dis = moveX - eventRawX;
                // The direction test below uses this value read before the shift, so it lags the
                // newest delta by one event.
                float translationX = getTranslationX();
                setTranslationX(translationX + dis);
                if (onSwipeListener != null) {
                    // Between -100 and 100 the previous moveType is kept, so a drag that returns
                    // toward the centre keeps reporting its last direction.
                    if (translationX > 100) moveType = TYPE_RIGHT;
                    else if (translationX < -100) moveType = TYPE_LEFT;
                    if (lastMoveType != moveType) {
                        this.lastMoveType = moveType;
                        onSwipeListener.onMoveTypeChange(moveType);
                    }
                    // Called on every move once a listener is set, even while moveType is still
                    // TYPE_NONE.
                    onSwipeListener.onMove(moveType);
                }
                eventRawX = moveX;
                eventRawY = moveY;
                break;
            case MotionEvent.ACTION_UP:
                //阀值设置动画
                float transX = getTranslationX();
                // A release at exactly ±200 or closer springs back.
                if (transX > 200 || transX < -200) {
                    if (transX > 200 && !canRight)
                        restoration(transX);
                    else {
                        PropertyValuesHolder pvh; //过渡效果
                        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                        if (transX > 200) {
                            pvh = PropertyValuesHolder.ofFloat("translationX", transX, mWidth);
                        } else {
                            // The left target clears the screen by half the screen width plus the
                            // view's own width: with mWidth 1080 and getWidth 1000 it is -540 -
                            // 1000 = -1540. -mWidth / 2 uses integer division.
                            pvh = PropertyValuesHolder.ofFloat("translationX", transX, -mWidth / 2 - getWidth());
                        }
                        animator = ObjectAnimator.ofPropertyValuesHolder(SwipeLayout.this, pvh, pvhAlpha);
                        animator.setDuration(150);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                isAnimation = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // isAnimation is not cleared when this fly-out ends, so touches
                                // stay swallowed until setAnimation(false) is called or the
                                // animation is cancelled.
                                if (onSwipeListener != null) {
                                    // transX is the release position captured by this listener, so
                                    // the reported type matches the direction of the fly-out.
                                    int type = transX > 200 ? TYPE_RIGHT : TYPE_LEFT;
                                    onSwipeListener.onSwipe(type);
                                    resetData();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                isAnimation = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animator.start();
                    }
                } else {
                    restoration(transX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture over: spring back as on a short release.
                restoration(getTranslationX());
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates translationX and rotation back to 0 over 150 ms with an overshoot, so the view
     * passes its rest point briefly before settling.
     */
    private void restoration(final float translationX) {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", translationX, 0f);
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", getRotation(), 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(SwipeLayout.this, pvh, rotation);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimation = false;
                if (onSwipeListener != null) {
                    // A release at exactly 0 reports TYPE_LEFT.
                    int type = translationX > 0 ? TYPE_RIGHT : TYPE_LEFT;
                    onSwipeListener.onMove(type);
                    onSwipeListener.onReset(type);
                    // Reset runs before the final onMoveTypeChange, so the listener always
                    // receives TYPE_NONE there.
                    resetData();
                    onSwipeListener.onMoveTypeChange(lastMoveType);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(150);
        animator.start();
    }

    /**
     * Clears both direction fields so the next drag reports its first direction through
     * onMoveTypeChange again.
     */
    private void resetData() {
        moveType = TYPE_NONE;
        lastMoveType = TYPE_NONE;

    }

    public OnSwipeListener getOnSwipeListener() {
        return onSwipeListener;
    }


    /**
     * Lets callers lift the touch block, for example after a completed fly-out left isAnimation
     * set.
     */
    public void setAnimation(boolean animation) {
        isAnimation = animation;
    }

    public void setCanRight(boolean canRight) {
        this.canRight = canRight;
    }

    /**
     * Updates only mHeight; mTranslate keeps its value until init runs again.
     */
    public void setHeight(int mHeight) {
        this.mHeight = mHeight;

    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /**
     * onSwipe follows a completed fly-out, onReset follows a spring-back, onMove follows each drag
     * step and the end of a spring-back, and onMoveTypeChange follows a change of drag direction.
     */
    public interface OnSwipeListener {
        void onSwipe(int type);

        void onMove(int type);

        void onReset(int type);

        void onMoveTypeChange(int type);
    }
}
