/*
 * Changes Universal Image Loader's ImageViewAware so that a loaded bitmap becomes the ImageView's
 * background instead of its image content. Drawables still go through the parent, so only bitmap
 * results are redirected.
 */
package com.rennevel.hiniutrip.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageBackgroundAware extends ImageViewAware {
    public ImageBackgroundAware(ImageView imageView) {
        this(imageView, true);
    }

    public ImageBackgroundAware(ImageView imageView, boolean checkActualViewSize) {
        super(imageView, checkActualViewSize);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Sets nothing and returns false when called off the main thread or when viewRef yields no view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ImageView imageView = (ImageView) viewRef.get();
            if (imageView != null) {
                // 通过ImageView的background来设置图片
                imageView.setBackground(new BitmapDrawable(bitmap));
                // Returning true tells the loader the bitmap was displayed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        // Only forwards to the parent, so drawables set here go into the image content, not the
        // background.
        return super.setImageDrawable(drawable);
    }
}
