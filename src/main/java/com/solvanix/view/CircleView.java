/*
 * Clips the view to a rounded outline whose huge radius makes it a circle when square and a pill
 * otherwise.
 */
package com.solvanix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CircleView extends View {
    private Rect rect=null;

    public CircleView(Context context, AttributeSet attrs){
        super(context,attrs);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rect is rebuilt from the measured size each time the outline is requested,
                // and onDraw reuses it as its clip.
                rect=new Rect(0,0,view.getMeasuredWidth(),view.getMeasuredHeight());
                outline.setRoundRect(rect, 10000);
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipRect(rect);
        super.onDraw(canvas);
    }
}
