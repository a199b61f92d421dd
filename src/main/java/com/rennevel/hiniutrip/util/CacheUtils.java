/*
 * Measures and empties the app's internal and external cache directories. Both public methods walk
 * the directory trees recursively, and a missing or null directory counts as empty.
 */
package com.rennevel.hiniutrip.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录（内部与外部 cache）的大小与清理
 */
public class CacheUtils {

    /**
     * 缓存大小，如 "2.5M"；没有缓存时为空串
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; sizeOf counts
        // that as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size <= 0) {
            return "";
        }
        // 512 bytes gives "0.5K" and 2,621,440 bytes gives "2.5M"; Locale.US keeps the decimal
        // point a dot.
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024.0);
        }
        if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fG", size / (1024.0 * 1024 * 1024));
    }

    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        // listFiles returns null for a plain file or an unreadable path, so a file reaching this
        // method stops the recursion here.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before the entry is deleted, because a directory is only
            // removed once it is empty; the cache directories themselves are kept.
            deleteChildren(child);
            child.delete();
        }
    }
}
