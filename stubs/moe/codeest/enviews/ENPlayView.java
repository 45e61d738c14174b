/*
 * Stand-in for ENPlayView (moe.codeest.enviews, the ENViews library), which is not served: the round
 * play button of the video player. It draws a ring with a play triangle, without the library's
 * play/pause morphing animation.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.min(cx, cy) / 10f;
        float r = Math.min(cx, cy) - stroke;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, r, mPaint);
        // The triangle points right, its centroid on the ring's centre.
        float w = r * 0.866f;
        mTriangle.reset();
        mTriangle.moveTo(cx - w / 3f, cy - r / 2f);
        mTriangle.lineTo(cx + w * 2f / 3f, cy);
        mTriangle.lineTo(cx - w / 3f, cy + r / 2f);
        mTriangle.close();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mTriangle, mPaint);
    }
}
