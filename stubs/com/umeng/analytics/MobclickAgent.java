// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): records nothing.
// The one-letter methods are the names some callers use for the same calls (a(String) = onPageStart, ...).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }

    public static void onEvent(Context context, String event, Map<String, String> values) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void a(String page) {
        onPageStart(page);
    }

    public static void b(String page) {
        onPageEnd(page);
    }

    public static void b(Context context) {
        onResume(context);
    }

    public static void a(Context context) {
        onPause(context);
    }

    public static void c(Context context, String event) {
        onEvent(context, event);
    }

    public static void a(Context context, String event, Map<String, String> values) {
        onEvent(context, event, values);
    }

    public static void d(boolean track) {
        openActivityDurationTrack(track);
    }
}
