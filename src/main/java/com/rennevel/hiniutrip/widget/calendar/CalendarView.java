/*
 * Lays out a month's days as a grid of seven columns and tracks one selected position. setData
 * must come after setAdapter: it picks the first selection, asks the adapter for each cell and
 * keeps an old child at the same index when the adapter returns it. It then drops surplus
 * children. onMeasure gives every cell a seventh of the width and the tallest cell's height, which
 * onLayout and getItemHeight reuse, so that height is valid only after a measure pass.
 */
package com.rennevel.hiniutrip.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rennevel.hiniutrip.bean.CalendarData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One month as a grid of seven columns. Its children are the day cells, in the order of the data
 * list, each made by the CalendarAdapter; a tap on a cell selects it and tells the listener.
 */
public class CalendarView extends ViewGroup {
    private static final int COLUMNS = 7;

    /**
     * Rows of day cells, the cell count divided by 7; set before setData. When 0, the row count
     * given to the constructor is used.
     */
    public int weekRows;
    private final int rows;
    private List<CalendarData> data = new ArrayList<>();
    private CalendarAdapter adapter;
    private CalendarDayClickListener onItemClickListener;
    /**
     * Index into both data and the children; setData and taps change it, but a tap neither rebinds
     * the cells nor redraws them.
     */
    private int selectPosition = 0;
    /**
     * Height of one cell from the last onMeasure; 0 until the first measure.
     */
    private int itemHeight = 0;

    public CalendarView(Context context, int rows) {
        super(context);
        this.rows = rows;
    }

    public void setOnItemClickListener(CalendarDayClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Binds the cells at once, so they are children even before layout. The first page selects
     * today; other pages, and a first page without today, select the first day of the month
     * itself (type neither 0 nor 2, which mark the neighbouring months' days).
     */
    public void setData(List<CalendarData> data, boolean isFirstPage) {
        this.data = data;
        // Days are compared as yyyy-MM-dd text in the device's default time zone, so the time of
        // day in either value doesn't matter.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(CalendarUtils.getCurrentDate());
        int firstDay = -1;
        int todayPosition = -1;
        for (int i = 0; i < data.size(); i++) {
            CalendarData day = data.get(i);
            if (day.getType() != 0 && day.getType() != 2) {
                if (firstDay == -1) {
                    firstDay = i;
                }
                // getDate is parsed as seconds since the epoch and multiplied by 1000 for
                // milliseconds; a non-numeric date throws NumberFormatException.
                if (today.equals(new SimpleDateFormat("yyyy-MM-dd").format(Long.parseLong(day.getDate()) * 1000))) {
                    todayPosition = i;
                }
            }
        }
        // Example: if the month's own days start at index 3 and today is at index 10, the first
        // page selects 10 and any other page selects 3. With no own days at all, firstDay stays -1
        // and the selection falls back to 0.
        selectPosition = isFirstPage && todayPosition != -1 ? todayPosition : Math.max(firstDay, 0);
        for (int i = 0; i < data.size(); i++) {
            // getChildAt gives null past the last child, so the adapter gets null for a cell it
            // has to create.
            View old = getChildAt(i);
            View cell = adapter.getView(old, this, data.get(i), i, selectPosition);
            // A new cell replaces the old one at the same index, keeping children in data order so
            // onLayout can place child i by its index.
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i);
            }
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPosition = position;
                    if (onItemClickListener != null) {
                        // Reads the list through the field at tap time, so it gets the list from
                        // the latest setData.
                        onItemClickListener.onDayClick(v, position, CalendarView.this.data.get(position), CalendarView.this.data);
                    }
                }
            });
        }
        // Trims children left from a longer month, e.g. 42 old cells and 35 new days remove the
        // last 7.
        while (getChildCount() > data.size()) {
            removeViewAt(getChildCount() - 1);
        }
    }

    public List<CalendarData> getData() {
        return data;
    }

    /**
     * The selected cell, its position and its day, in that order.
     */
    public Object[] getSelect() {
        // Needs a non-empty data list: with none, data.get(0) throws.
        return new Object[]{getChildAt(selectPosition), selectPosition, data.get(selectPosition)};
    }

    /**
     * The left, top, right and bottom of the selected cell.
     */
    public int[] getSelectPostion() {
        View cell = getChildAt(selectPosition);
        // Coordinates are relative to this view and stay 0 until the cell has been laid out.
        return new int[]{cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom()};
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Cells are a seventh of the width wide and as high as the highest cell wants; the height is
     * the rows times that, whatever the parent offers, since CalendarDateView takes it as its own.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: a 1080-pixel width gives 154-pixel cells and leaves 2 pixels unused at
        // the right.
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(width / COLUMNS, MeasureSpec.EXACTLY);
        itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // First pass measures each cell with no height limit, so the tallest one can set the
            // row height.
            getChildAt(i).measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Second pass forces every cell to that height, so all rows line up.
            getChildAt(i).measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        // Example: 120-pixel cells and weekRows 6 give a height of 720, whatever row count the
        // constructor had.
        setMeasuredDimension(width, itemHeight * (weekRows > 0 ? weekRows : rows));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            int left = (i % COLUMNS) * cellWidth;
            // Row and column come from the child index: child 9 sits in row 1, column 2.
            int top = (i / COLUMNS) * itemHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + itemHeight);
        }
    }

    /**
     * Receives the tapped cell, its index and day, and the whole list the month shows.
     */
    public interface CalendarDayClickListener {
        void onDayClick(View v, int position, CalendarData data, List<CalendarData> viewDatas);
    }
}
