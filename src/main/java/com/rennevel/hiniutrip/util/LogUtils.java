/*
 * Thin wrappers over android.util.Log at info and debug level; String.valueOf turns a null message
 * into the text null.
 */
package com.rennevel.hiniutrip.util;

import android.util.Log;

/**
 * 日志输出；消息为 null 时也可调用
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
