/*
 * Draws a gray ring with a green arc that grows each frame, plus loading text, in the footer gap
 * below the last child. The base class's redraw loop calls drawOverlay repeatedly, and progress
 * persists between calls to animate the arc.
 */
package com.garrario.ptrrv.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrario.ptrrv.library.R;

public class LoadingFooterDecoration extends FooterDecoration {

    private int radius = 25;

    /**
     * Arc fill in percent; it must land exactly on 100 to wrap, which holds because 30 plus steps
     * of 5 reaches 100.
     */
    private int progress = 30;

    /**
     * Pixels the ring is shifted left of the horizontal middle.
     */
    private int centerOffset = 70;

    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();

    public LoadingFooterDecoration(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.setLoadingText(context.getString(R.string.loading));
    }

    @Override
    public void drawOverlay(Canvas c, RecyclerView parent) {
            // Starting at 30, the 14th frame reaches 100 and resets to 0, so later cycles sweep 0
            // to 95 percent over 20 frames.
            progress += 5;
            if(progress == 100){
                progress = 0;
            }


            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();

            // Vertical center of the footer area below the last child
            View lastView = parent.getChildAt(parent.getChildCount() - 1);
            // With no children nothing is drawn, though progress has already advanced.
            if(lastView == null) return;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) lastView.getLayoutParams();
            // Vertical center of the footer: bottom 1800, margin 0, footer 100 gives 1850.
            int top = lastView.getBottom() + params.bottomMargin + getFooterHeight() / 2;

            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(Color.GRAY);
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);


            // Center x is half the content width minus centerOffset: width 1080, no padding gives
            // 540 - 70 = 470.
            c.drawCircle(((right - left) / 2)- centerOffset, top, radius, paint);

            paint.setColor(Color.GREEN);
            // Same square around the ring's center, so the arc lies exactly on the gray circle.
            arcBounds.set(((right - left) / 2) - centerOffset - radius, top - radius, ((right - left) / 2) - centerOffset + radius, top + radius);
            // Starts at the top (-90 degrees); progress 50 sweeps 180 degrees clockwise.
            c.drawArc(arcBounds, -90,360 * (progress / 100f), false, paint);

            // Reset drops the stroke style and colors so the text is drawn filled.
            paint.reset();
            paint.setStrokeWidth(3);
            paint.setTextSize(40);

            paint.setColor(Color.BLACK);

            // Text starts at the middle x, right of the ring; the +10 lowers the baseline toward
            // the ring's center.
            c.drawText(getLoadingText(), ((right - left) / 2), top + 10, paint);
    }
}
