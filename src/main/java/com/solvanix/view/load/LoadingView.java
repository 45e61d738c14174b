package com.solvanix.view.load;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a LoadingRenderer's animation. It draws nothing until a renderer is set, and animates
 * only while it is attached and shown.
 */
public class LoadingView extends View {
    private LoadingRenderer mLoadingRenderer;
    private final Rect mBounds = new Rect();

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingRenderer getLoadingRenderer() {
        return mLoadingRenderer;
    }

    /**
     * Replaces the renderer; the old one is stopped and the new one starts if this view is shown.
     */
    public void setLoadingRenderer(LoadingRenderer loadingRenderer) {
        if (mLoadingRenderer != null) {
            mLoadingRenderer.stop();
            mLoadingRenderer.setHostView(null);
        }
        mLoadingRenderer = loadingRenderer;
        if (mLoadingRenderer != null) {
            mLoadingRenderer.setHostView(this);
        }
        requestLayout();
        updateAnimation();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mLoadingRenderer == null ? 0 : (int) mLoadingRenderer.getWidth();
        int height = mLoadingRenderer == null ? 0 : (int) mLoadingRenderer.getHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoadingRenderer == null) {
            return;
        }
        mBounds.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        mLoadingRenderer.draw(canvas, mBounds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingRenderer != null) {
            mLoadingRenderer.stop();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    /**
     * Runs the animation exactly while the view is attached and shown, so a hidden loading
     * layout costs no frames.
     */
    private void updateAnimation() {
        if (mLoadingRenderer == null) {
            return;
        }
        if (isAttachedToWindow() && isShown()) {
            mLoadingRenderer.start();
        } else {
            mLoadingRenderer.stop();
        }
    }
}
