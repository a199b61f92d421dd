// Stand-in for the GalleryFinal picker (cn.finalteam.galleryfinal.GalleryFinal). The gallery opens
// PhotoSelectActivity over the device's picture folder and hands the chosen photos to the
// callback; there is no camera here, so openCamera answers onHanlderFailure. init(Context) must
// run first (the application does it).
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static Context context;

    static int requestCode;

    static FunctionConfig config;

    static OnHanlderResultCallback callback;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Always reports failure and starts nothing, unlike the real GalleryFinal, which opens the
     * camera.
     */
    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        callback.onHanlderFailure(requestCode, "相机不可用");
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (context == null) {
            callback.onHanlderFailure(requestCode, "GalleryFinal.init was not called");
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.config = config;
        GalleryFinal.callback = callback;
        context.startActivity(new Intent(context, PhotoSelectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
