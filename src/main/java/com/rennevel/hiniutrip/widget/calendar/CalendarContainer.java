/*
 * Contract between a month-paging calendar and the view above it: it reports the selected cell's
 * bounds and the cell height, and takes the listener told about month changes.
 */
package com.rennevel.hiniutrip.widget.calendar;

/**
 * A view that shows months of CalendarViews and tells a CalendarTopViewChangeListener about the
 * month it shows.
 */
public interface CalendarContainer {
    /**
     * The left, top, right and bottom of the selected day cell in the month shown.
     */
    int[] getCurrentSelectPositon();

    int getItemHeight();

    void setCaledarTopViewChangeListener(CalendarTopViewChangeListener topViewChangeListener);
}
