/*
 * Reserves extra space below the last adapter item and runs a timed redraw loop so a subclass can
 * paint an animated footer in that space. Each onDrawOver cancels any pending redraw message,
 * calls drawOverlay, then posts a new message after delayMillis. The handler invalidates the list
 * only while the last item is visible, which triggers onDrawOver again and keeps the loop alive.
 * detach clears the shared recyclerView reference, after which the handler stops invalidating.
 */
package com.garrario.ptrrv.library.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.garrario.ptrrv.library.util.LayoutPositionHelper;

public class FooterDecoration extends RecyclerView.ItemDecoration {
    /**
     * Milliseconds between footer frames; 150 gives roughly 6 to 7 redraws per second while the
     * footer is on screen.
     */
    protected long delayMillis = 150;
    /**
     * Bottom offset in pixels given to the last item; subclasses also use it to place their
     * drawing in the middle of that gap.
     */
    protected int footerHeight = 100;
    protected String loadingText;

    protected RecyclerView recyclerView;

    protected LayoutPositionHelper scrollHelper;

    protected static final int MSG_REDRAW = 1;

    // Redraws the list while the last item is visible, so the footer animation keeps running
    protected Handler redrawHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After detach, or with no adapter, nothing is invalidated, so the loop ends.
            if(recyclerView != null && recyclerView.getAdapter() != null){
                int lastPosition = recyclerView.getAdapter().getItemCount() - 1;
                // With 20 items lastPosition is 19; if only item 17 is last visible, no invalidate
                // happens and the loop waits until scrolling draws the list again.
                if(scrollHelper.findLastVisibleItemPosition(recyclerView.getLayoutManager()) == lastPosition){
                    recyclerView.invalidate();
                }
            }
        }
    };

    public FooterDecoration(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        scrollHelper = new LayoutPositionHelper();
    }

    public void setLoadingText(String loadingText){
        this.loadingText = loadingText;
    }

    public String getLoadingText(){
        return loadingText;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight){
        this.footerHeight = footerHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Removing first keeps at most one pending redraw, however often the list is drawn.
        redrawHandler.removeMessages(MSG_REDRAW);
        drawOverlay(c, parent);
        redrawHandler.sendEmptyMessageDelayed(MSG_REDRAW, delayMillis);
    }

    /**
     * Hook for subclasses; the base draws nothing, so only the spacing and the redraw loop remain.
     */
    protected void drawOverlay(Canvas c, RecyclerView parent){}

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Only the last position gets the offset, so the footer gap appears once, after the final
        // item; this assumes the parent has an adapter.
        if(itemPosition == parent.getAdapter().getItemCount() - 1){
            outRect.set(0, 0, 0, getFooterHeight());
        }
    }

    public void detach(){
        this.recyclerView = null;
    }


}
