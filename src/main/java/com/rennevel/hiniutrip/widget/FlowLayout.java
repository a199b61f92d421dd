/*
 * Lays out children left to right and starts a new row whenever the next child would not fit in
 * the width inside the padding. onMeasure rebuilds the rows list on every pass, sorting visible
 * children into FlowLayoutRow objects and adding up row heights plus vSpace to get the measured
 * height. onLayout then walks the same rows and places each one below the previous. Each row
 * widens the gaps between its views so the row fills the full width, and centres every view
 * vertically in the row height. onLayout depends on the rows built by the most recent onMeasure.
 */
package com.rennevel.hiniutrip.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 流式布局
 */
public class FlowLayout extends ViewGroup {

    /**
     * Rows from the latest measure pass, which onLayout reads back in order.
     */
    private List<FlowLayoutRow> rows = new ArrayList<FlowLayoutRow>();
    private FlowLayoutRow currentRow;
    /**
     * Default gap in pixels between views in a row and between rows; a change through setSpace
     * shows only after the next measure and layout.
     */
    private int hSpace = 10;
    private int vSpace = 10;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the horizontal space between views in a row and the
     * vertical space between rows.
     *
     * @param hSpace horizontal space between views in a row
     * @param vSpace vertical space between rows
     */
    public void setSpace(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Resetting here stops rows from an earlier measure pass from being kept or appended to.
        rows.clear();
        currentRow = null;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width each row may fill; the measured width reported below is the spec size whatever its
        // mode.
        int widthLeft = widthSize - getPaddingLeft() - getPaddingRight();

        for (int i = 0, l = getChildCount(); i < l; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Each child is measured before a row reads its measured width and height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // The first visible child always opens a row. Later children join the current row only
            // if fitsInRow says there is room; otherwise they start a new row.
            if (currentRow == null) {
                currentRow = new FlowLayoutRow(widthLeft, hSpace);
                rows.add(currentRow);
                currentRow.addView(child);
            } else {
                if (currentRow.fitsInRow(child)) {
                    currentRow.addView(child);
                } else {
                    currentRow = new FlowLayoutRow(widthLeft, hSpace);
                    rows.add(currentRow);
                    currentRow.addView(child);
                }
            }
        }

        float heightNeeded = 0;
        // Example: rows 40 and 30 high with vSpace 10 need 40 + 10 + 30 = 80, because the gap is
        // added only between rows.
        for (int i = 0; i < rows.size(); i++) {
            FlowLayoutRow row = rows.get(i);
            heightNeeded += row.rowHeight;
            if (i != 0) {
                heightNeeded += vSpace;
            }
        }

        // Adding 0.5 before the int cast rounds the float height to the nearest pixel.
        setMeasuredDimension(
                widthSize,
                (int) (getPaddingTop() + heightNeeded + getPaddingBottom() + 0.5F));
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3,
            int arg4) {

        // Children are placed relative to this view, so the bounds arguments go unused; placement
        // starts inside the padding.
        int left = getPaddingLeft();
        int top = getPaddingTop();

        for (int i = 0; i < rows.size(); i++) {
            FlowLayoutRow row = rows.get(i);
            row.layoutViews(left, top);
            top += row.rowHeight + vSpace;
        }

    }

    /**
     * One line of the layout: its views in order, the width they take up with gaps, and the height
     * of its tallest view.
     */
    class FlowLayoutRow {

        private List<View> views = new ArrayList<View>();
        private float maxWidth;
        private float spacing;
        private float rowHeight;
        /**
         * Sum of the view widths plus one spacing for each pair of neighbours; a lone first view
         * counts as at most maxWidth.
         */
        private float usedWidth;
        private float reservedA, reservedB, reservedC, reservedD;

        /**
         *
         * @param maxWidth
         *            maximum width this row can occupy
         * @param spacing
         *            horizontal space between two elements in this row
         */
        public FlowLayoutRow(int maxWidth, int spacing) {
            this.maxWidth = maxWidth;
            this.spacing = spacing;
        }

        public void addView(View view) {

            int cnt = views.size();
            int neededWidth = view.getMeasuredWidth();
            int neededHeight = view.getMeasuredHeight();

            if (cnt == 0) {
                // A first view wider than the row is still accepted, but it is counted as exactly
                // maxWidth wide.
                if (neededWidth > maxWidth) {
                    usedWidth = maxWidth;
                } else {
                    usedWidth = neededWidth;
                }
                rowHeight = neededHeight;
            } else {
                usedWidth += spacing + neededWidth;
                rowHeight = (rowHeight < neededHeight ? neededHeight
                        : rowHeight);
            }
            views.add(view);
        }

        public boolean fitsInRow(View view) {

            int cnt = views.size();

            // An empty row accepts any view, so an oversized view gets a row of its own.
            if (cnt == 0) {
                return true;
            }

            int neededWidth = view.getMeasuredWidth();

            // Example: with maxWidth 300, usedWidth 240 and spacing 10, a view 50 wide fits (total
            // 300) and one 51 wide does not.
            if (usedWidth + spacing + neededWidth > maxWidth) {
                return false;
            } else {
                return true;
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void layoutViews(int left, int top) {
            int cnt = views.size();
            float realSpace = 0;

            // Spare width is shared out evenly across the gaps. Example: maxWidth 300 with views
            // 70, 70 and 80 and spacing 10 gives usedWidth 240 and realSpace 60 / 2 = 30, so the
            // views start at 0, 110 and 220 and the last ends at 300.
            if (maxWidth > usedWidth) {
                realSpace = (maxWidth - usedWidth) / (cnt - 1);
            }

            for (int i = 0; i < cnt; i++) {
                View view = views.get(i);
                int width = view.getMeasuredWidth();
                int height = view.getMeasuredHeight();

                int newTop;
                // Centres the view vertically: a view 30 high in a row 40 high starts 5 pixels
                // below the row top.
                newTop = (int) (top + (rowHeight - height) / 2.0F + 0.5F);

                view.layout(left, newTop, left + width, newTop + height);

                if (i < cnt - 1) {
                    // The compound assignment truncates the float sum back to an int pixel
                    // position.
                    left += (width + spacing + realSpace);
                } else {
                    left += (width + spacing);
                }
            }
        }
    }
}
