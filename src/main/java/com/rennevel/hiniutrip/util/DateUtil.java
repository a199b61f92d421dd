/*
 * Converts between dates and display strings. Epoch-millisecond values become yyyy-MM-dd, HH:mm,
 * Chinese-style or month-day text. A yyyy-MM-dd string becomes a Date or a Chinese weekday label,
 * and a Unix-seconds string becomes dotted yyyy.MM.dd text. The static formatters are shared
 * instances built with the default locale and time zone, so their output follows the device's
 * zone.
 */
package com.rennevel.hiniutrip.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat dotDateFormat = new SimpleDateFormat("yyyy.MM.dd");


    public static String formatDate(long time) {
        // Zero means no date and yields an empty string. Otherwise the long is boxed and
        // Format.format reads it as milliseconds, e.g. 86400000 is one day after the epoch.
        return 0 == time ? "" : ymdFormat.format(time);
    }

    public static String formatTime(long time) {
        return 0 == time ? "" : hourMinuteFormat.format(new Date(time));
    }

    public static String formatChineseDate(long time) {
        return 0 == time ? "" : chineseDateFormat.format(new Date(time));
    }

    public static String formatMonthDay(long time) {
        return 0 == time ? "" : monthDayFormat.format(new Date(time));
    }

    public static Date parseDate(String dateStr) {
        // Stays null when parsing fails, so callers must check the result.
        Date date = null;
        try {
            date = ymdFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 根据日期获取星期
     */
    public static String weekdayOf(String date){
        String weekday = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so today's weekday is
            // returned instead of an empty string.
            cal.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so exactly one branch matches.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            weekday = weekday + "周日";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            weekday = weekday + "周一";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            weekday = weekday + "周二";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            weekday = weekday + "周三";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            weekday = weekday + "周四";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            weekday = weekday + "周五";
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            weekday = weekday + "周六";
        }
        return weekday;
    }

    public static String formatUnixSeconds(String unixSeconds){
        // Seconds are scaled to milliseconds, e.g. "60" becomes 60000. Non-numeric or null text
        // throws NumberFormatException.
        return dotDateFormat.format(Long.parseLong(unixSeconds)*1000);
    }

}
