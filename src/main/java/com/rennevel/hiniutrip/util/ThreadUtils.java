/*
 * Posts work through the handler ResourceUtils returns, or hands it to one shared cached pool that
 * starts threads as needed and reuses idle ones, with no bound on how many.
 */
package com.rennevel.hiniutrip.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程与后台线程执行
 */
public class ThreadUtils {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void runOnUiThread(Runnable runnable) {
        ResourceUtils.getHandler().post(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        executor.execute(runnable);
    }
}
