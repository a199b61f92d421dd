/*
 * Builds a new SimpleDateFormat on each call, so no instance is shared between callers. The time
 * shown follows the device's default time zone.
 */
package com.rennevel.hiniutrip.imkefu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of chat messages.
 */
public class TimeFormatter {

    /**
     * The date and time of a message, e.g. "2024-05-01 10:03". The chat asks only for style 3,
     * the one written here.
     */
    public static String format(long when, int style) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(when));
    }
}
