/*
 * Static helpers that read resources, display metrics, the shared handler and the typeface from
 * the application instance, so they need no caller context. The screen-height helpers instead use
 * the caller's context to reach the window manager.
 */
package com.rennevel.hiniutrip.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;

import java.lang.reflect.Method;

public class ResourceUtils {

    public static Resources getAppResources() {
        return RenneVelApplication.getInstance().getResources();
    }

    public static String[] getStringArray2(int arrayId) {
        return getAppResources().getStringArray(arrayId);
    }

    public static DisplayMetrics getDisplayMetrics2() {
        return getAppResources().getDisplayMetrics();
    }

    public static int getScreenWidth(){
        return getDisplayMetrics2().widthPixels;
    }

    public static int dpToPx(int dpValue) {
        final float scale = getAppResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the value rounds: density 1.5 and 5 dp give 7.5 + 0.5 = 8
        // px.
        return (int) (scale * dpValue + 0.5);
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = ResourceUtils.getAppResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        if (resourceId > 0)
            statusBarHeight = ResourceUtils.getAppResources().getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    public static int getColor2(int id) {
        return getAppResources().getColor(id);
    }

    public static Drawable getDrawable2(int id) {
        return getAppResources().getDrawable(id);
    }


    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Usable height, which leaves out the navigation bar where one is drawn.
        return dm.heightPixels;

    }

    public static int getNavigationBarHeight(Context context) {

        // Full panel height minus usable height, e.g. 2340 - 2208 = 132. If reading the real
        // height fails, that height is 0 and the result is negative.
        return getRealScreenHeight(context) - getScreenHeight(context);

    }

    public static int getRealScreenHeight(Context context) {
        int heightPixels = 0;

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = manager.getDefaultDisplay();

        try {
            // getRealMetrics is reached by reflection; any failure is logged and leaves the height
            // at 0.
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            heightPixels = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightPixels;
    }

    public static Handler getHandler() {
        return RenneVelApplication.getHandler();
    }

    public static void setNormalTypeface(TextView view){
        // Uses the typeface held by the application class; setBoldTypeface applies the same face
        // with bold style.
        view.setTypeface(RenneVelApplication.typeface,Typeface.NORMAL);
    }

    public static void setBoldTypeface(TextView view){
        view.setTypeface(RenneVelApplication.typeface,Typeface.BOLD);
    }
}
