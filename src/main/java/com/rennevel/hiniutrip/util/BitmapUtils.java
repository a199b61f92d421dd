/*
 * Static helpers that turn bitmaps into PNG bytes, draw any Drawable into a bitmap, and write a
 * bitmap to a file path. They share no state; each call works only on its arguments.
 */
package com.rennevel.hiniutrip.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转换与保存
 */
public class BitmapUtils {

    /**
     * 压缩成 PNG 字节（微信分享缩略图），needRecycle 为 true 时回收原图
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The bitmap is compressed before it is recycled, because a recycled bitmap can no longer
        // be read; PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        return output.toByteArray();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable gives back its own bitmap rather than a copy, so recycling the
            // result also affects the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a fixed size report -1 as their intrinsic size, and createBitmap needs
        // sizes of at least 1, so each side is raised to 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到文件；保存失败只记日志
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The FileOutputStream constructor throws FileNotFoundException, an IOException, when
            // the path cannot be opened, so that case is logged too; the result of compress is not
            // checked.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.log("hiniutrip", "saveBitmap " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
