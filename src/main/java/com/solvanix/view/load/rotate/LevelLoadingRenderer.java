package com.solvanix.view.load.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solvanix.view.load.LoadingRenderer;

/**
 * Three concentric arcs ("levels") in one colour, fading from the outer level inwards. Each
 * level turns at its own speed and direction while all arcs grow and shrink together.
 */
public class LevelLoadingRenderer extends LoadingRenderer {
    private static final int LEVEL_COUNT = 3;
    /**
     * Opacity of each level, outermost first, applied on top of the colour's own alpha.
     */
    private static final int[] LEVEL_ALPHAS = {255, 170, 85};
    /**
     * Whole turns per cycle of each level (negative: counter-clockwise); whole numbers keep the
     * start of each cycle seamless.
     */
    private static final int[] LEVEL_TURNS = {1, -1, 2};
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;
    private static final float STROKE_WIDTH_DP = 2.5f;
    private static final float LEVEL_GAP_DP = 3f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final float mStrokeWidth;
    private final float mLevelGap;
    private final int mLevelColor;

    private float mRotation;
    private float mSweep;

    private LevelLoadingRenderer(Builder builder) {
        super(builder.mContext);
        float density = builder.mContext.getResources().getDisplayMetrics().density;
        mStrokeWidth = STROKE_WIDTH_DP * density;
        mLevelGap = LEVEL_GAP_DP * density;
        mLevelColor = builder.mLevelColor;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        reset();
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds) {
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        float outerRadius = Math.min(bounds.width(), bounds.height()) / 2f - mStrokeWidth / 2f;
        for (int i = 0; i < LEVEL_COUNT; i++) {
            float radius = outerRadius - i * (mStrokeWidth + mLevelGap);
            if (radius <= 0f) {
                break;
            }
            mArcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            mPaint.setColor(mLevelColor);
            mPaint.setAlpha(Color.alpha(mLevelColor) * LEVEL_ALPHAS[i] / 255);
            // -90 starts the arcs at twelve o'clock.
            canvas.drawArc(mArcBounds, mRotation * LEVEL_TURNS[i] - 90f, mSweep, false, mPaint);
        }
    }

    @Override
    protected void computeRender(float renderProgress) {
        mRotation = 360f * renderProgress;
        // The arcs grow over the first half of the cycle and shrink over the second.
        float wave = renderProgress < 0.5f ? renderProgress * 2f : (1f - renderProgress) * 2f;
        mSweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * wave;
    }

    @Override
    protected void reset() {
        mRotation = 0f;
        mSweep = MIN_SWEEP;
    }

    public static class Builder {
        private final Context mContext;
        private int mLevelColor = Color.WHITE;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLevelColor(int levelColor) {
            mLevelColor = levelColor;
            return this;
        }

        public LevelLoadingRenderer build() {
            return new LevelLoadingRenderer(this);
        }
    }
}
