/*
 * Plain holder for one calendar day with its date, weekday, state, holiday and lunar text, and a
 * Chinese weekday name looked up from the week field.
 */
package com.rennevel.hiniutrip.widget.calendar;

import java.util.Calendar;

/**
 * 日历数据类
 * 
 */
public class CalendarDate {
    /**
     * week is compared with java.util.Calendar day constants, so it runs from SUNDAY (1) to
     * SATURDAY (7).
     */
    public int week, state;
    public String holiday, lunar;
    public int year, month, day;

    public CalendarDate(final int year, final int month, final int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Maps the Calendar weekday constant to its Chinese name; any value outside SUNDAY..SATURDAY,
     * including the default 0, falls through and yields an empty string.
     */
    public String getWeekName() {
        String weekString = "";
        switch (week) {
            case Calendar.SUNDAY:
                weekString = "星期日";
                break;
            case Calendar.MONDAY:
                weekString = "星期一";
                break;
            case Calendar.TUESDAY:
                weekString = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekString = "星期三";
                break;
            case Calendar.THURSDAY:
                weekString = "星期四";
                break;
            case Calendar.FRIDAY:
                weekString = "星期五";
                break;
            case Calendar.SATURDAY:
                weekString = "星期六";
                break;
        }
        return weekString;
    }

    @Override
    public String toString() {
        // Fields are joined without zero padding, so March 5, 2024 prints as 2024/3/5.
        return year + "/" + month + "/" + day;
    }
}
