package com.solvanix.view.load;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Draws one loading animation on a Canvas. A repeating animator runs the render progress from 0
 * to 1 once per duration; each step recomputes the frame and invalidates the view showing it.
 */
public abstract class LoadingRenderer {
    private static final long DEFAULT_DURATION = 1333L;
    private static final float DEFAULT_SIZE_DP = 56f;

    /**
     * Length of one animation cycle in milliseconds.
     */
    protected long mDuration = DEFAULT_DURATION;
    /**
     * Size the renderer wants, used by a view measured with wrap_content.
     */
    protected float mWidth;
    protected float mHeight;

    private final ValueAnimator mRenderAnimator;
    private View mHostView;

    protected LoadingRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = DEFAULT_SIZE_DP * density;
        mHeight = DEFAULT_SIZE_DP * density;

        mRenderAnimator = ValueAnimator.ofFloat(0f, 1f);
        mRenderAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRenderAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRenderAnimator.setInterpolator(new LinearInterpolator());
        mRenderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                computeRender((float) animation.getAnimatedValue());
                if (mHostView != null) {
                    mHostView.invalidate();
                }
            }
        });
    }

    /**
     * Draws the current frame inside bounds.
     */
    protected abstract void draw(Canvas canvas, Rect bounds);

    /**
     * Updates the frame for renderProgress, which runs from 0 to 1 over one cycle.
     */
    protected abstract void computeRender(float renderProgress);

    /**
     * Puts the frame back to its first state.
     */
    protected abstract void reset();

    void setHostView(View hostView) {
        mHostView = hostView;
    }

    void start() {
        if (mRenderAnimator.isStarted()) {
            return;
        }
        reset();
        mRenderAnimator.setDuration(mDuration);
        mRenderAnimator.start();
    }

    void stop() {
        mRenderAnimator.cancel();
        reset();
    }

    boolean isRunning() {
        return mRenderAnimator.isRunning();
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
