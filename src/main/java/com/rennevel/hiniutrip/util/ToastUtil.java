/*
 * Builds toasts that are centered on screen and use the short duration. createImageToast and the
 * three show methods that return a Toast inflate a fresh custom layout on each call, with the
 * toast_shape background. createImageToast returns a new Toast every time. showTextToast,
 * showWrongToast and showCorrectToast each lazily create one cached static Toast and swap in the
 * new view on every call. These returning methods never call show(), so the caller must; only
 * showToast displays its toast itself.
 */
package com.rennevel.hiniutrip.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;

/**
 * View.setBackground needs API 16, and this annotation marks that level as the lint target.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ToastUtil {
    /**
     * The cached toasts are public and mutable, so outside code can replace or null them.
     */
    public static Toast correctToast;

    public static Toast wrongToast;

    public static Toast textToast;


    /**
     * Created on the first showToast call from the application context; later calls reuse it and
     * ignore their context argument.
     */
    private static Toast defaultToast;

    /**
     * imageId is a drawable resource shown beside the text, and nothing is cached.
     */
    public static Toast createImageToast(String toastText, int imageId) {

        View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_toast, null);
        ImageView toast_image = (ImageView) inflate.findViewById(R.id.toast_image);
        TextView toast_text = (TextView) inflate.findViewById(R.id.toast_text);
        toast_text.setText(toastText);
        inflate.setBackground(ResourceUtils.getDrawable2(R.drawable.toast_shape));
        toast_image.setImageResource(imageId);
        Toast toast = new Toast(RenneVelApplication.getInstance());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(inflate);
        return toast;
    }

    /**
     * 显示系统默认样式的toast，重复调用时复用同一实例
     */
    public static void showToast(Context context, String msg) {
        if (defaultToast == null) {
            defaultToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        }
        // On later calls, this replaces the text the cached toast was created with.
        defaultToast.setText(msg);
        defaultToast.show();
    }

    public static Toast showTextToast(String toastText) {
        if (textToast == null) {
            textToast = new Toast(RenneVelApplication.getInstance());
        }
        View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_toast_text, null);
        TextView toast_text = (TextView) inflate.findViewById(R.id.toast_text);
        inflate.setBackground(ResourceUtils.getDrawable2(R.drawable.toast_shape));
        textToast.setGravity(Gravity.CENTER, 0, 0);
        textToast.setDuration(Toast.LENGTH_SHORT);
        textToast.setView(inflate);
        // If the layout has no toast_text view, the text is left unset instead of failing.
        if (toast_text != null)
            toast_text.setText(toastText);
        return textToast;
    }

    public static Toast showWrongToast(String toastText) {

        if (wrongToast == null) {
            wrongToast = new Toast(RenneVelApplication.getInstance());

        }
        View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_toast, null);
        ImageView toast_image = (ImageView) inflate.findViewById(R.id.toast_image);
        TextView toast_text = (TextView) inflate.findViewById(R.id.toast_text);
        inflate.setBackground(ResourceUtils.getDrawable2(R.drawable.toast_shape));
        // Uses the wrong-icon drawable and is otherwise built like showCorrectToast.
        toast_image.setImageResource(R.drawable.toast_wrong);
        wrongToast.setGravity(Gravity.CENTER, 0, 0);
        wrongToast.setDuration(Toast.LENGTH_SHORT);
        wrongToast.setView(inflate);
        toast_text.setText(toastText);
        return wrongToast;
    }

    public static Toast showCorrectToast(String toastText) {
        if (correctToast == null) {
            correctToast = new Toast(RenneVelApplication.getInstance());
        }
        View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_toast, null);
        ImageView toast_image = (ImageView) inflate.findViewById(R.id.toast_image);
        TextView toast_text = (TextView) inflate.findViewById(R.id.toast_text);
        inflate.setBackground(ResourceUtils.getDrawable2(R.drawable.toast_shape));
        toast_image.setImageResource(R.drawable.toast_correct);
        correctToast.setGravity(Gravity.CENTER, 0, 0);
        correctToast.setDuration(Toast.LENGTH_SHORT);
        correctToast.setView(inflate);
        if(toast_text!=null)
            toast_text.setText(toastText);
        return correctToast;
    }
}
