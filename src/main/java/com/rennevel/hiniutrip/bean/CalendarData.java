/*
 * Plain holder for one calendar day, with no logic: four String fields come from the reply and
 * type is set by the screens that build the grid.
 */
package com.rennevel.hiniutrip.bean;

/**
 * One day of a calendar; also built locally with new CalendarData() and the setters.
 */
public class CalendarData {
    /**
     * Number of tours that day as a numeric String, "0" for none.
     */
    private String count;
    /**
     * Unix seconds as a String.
     */
    private String date;
    /**
     * Day of the month, numeric.
     */
    private String label_date;
    /**
     * May be empty.
     */
    private String label_festival;
    /**
     * Not in the reply: the calendar screens set 1 on a day from the reply and 0 or 2 on the filler
     * days they add.
     */
    private int type;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Parse with Long.parseLong and multiply by 1000 for the milliseconds java.util.Date takes;
     * "86400" becomes 86400000.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabel_date() {
        return label_date;
    }

    public void setLabel_date(String label_date) {
        this.label_date = label_date;
    }

    public String getLabel_festival() {
        return label_festival;
    }

    public void setLabel_festival(String label_festival) {
        this.label_festival = label_festival;
    }

    /**
     * Returns 0 when nothing set it, the same value some filler days use, so a day parsed from the
     * reply reads 0 until a screen calls setType(1).
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
