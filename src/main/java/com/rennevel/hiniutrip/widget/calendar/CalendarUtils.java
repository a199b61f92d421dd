/*
 * One static field shared by every calendar in the process, so setting it changes which day later
 * setData calls treat as today.
 */
package com.rennevel.hiniutrip.widget.calendar;

import java.util.Date;

/**
 * Holds the date that the calendar treats as today.
 */
public class CalendarUtils {
    private static Date currentDate = new Date();

    public static void setCurrentDate(Date date) {
        currentDate = date;
    }

    public static Date getCurrentDate() {
        return currentDate;
    }
}
