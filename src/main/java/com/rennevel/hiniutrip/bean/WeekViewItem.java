/*
 * Holds one month's grid of CalendarData with its year and month as Strings, which callers must
 * parse to do date arithmetic.
 */
package com.rennevel.hiniutrip.bean;

/**
 * Not a reply: one month of the week calendar, built by WeekAdapter.
 */
public class WeekViewItem {
    /**
     * Indexed [week of the month][weekday]; days not in the month are null.
     */
    private CalendarData[][] da;
    private String month;
    private String year;

    public CalendarData[][] getDa() {
        return da;
    }

    /**
     * Stores the given array itself, so later writes to its cells show through getDa.
     */
    public void setDa(CalendarData[][] da) {
        this.da = da;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
