/*
 * Shows two kinds of modal dialog over an Activity, both built on the CustomProgressDialog style
 * and finished by the shared show helper. Each public method builds the content view and wires a
 * tap on the image, or on the OK button, to dismiss the dialog. It then calls show, which centres
 * the window and sizes it to three quarters of the screen width.
 */
package com.rennevel.hiniutrip.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

/**
 * 居中对话框（屏幕宽度的 75%）：图片对话框与带标题的文字对话框
 */
public class DialogUtils {

    /**
     * 显示图片（如二维码），点击图片关闭
     */
    public static void showImageDialog(Activity activity, Bitmap bitmap) {
        final Dialog dialog = new Dialog(activity, R.style.CustomProgressDialog);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        show(dialog);
    }

    /**
     * 标题、正文和一个确定按钮（layout_single_dialog）
     */
    public static void showTextDialog(Activity activity, String title, String content) {
        final Dialog dialog = new Dialog(activity, R.style.CustomProgressDialog);
        // Inflated with no parent, so the root's own layout width and height are dropped; the
        // window width set in show decides how wide the dialog is.
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_single_dialog, null, false);
        dialog.setContentView(layout);
        ((TextView) layout.findViewById(R.id.dialog_single_title)).setText(title);
        ((TextView) layout.findViewById(R.id.dialog_single_content)).setText(content);
        layout.findViewById(R.id.dialog_single_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show(dialog);
    }

    private static void show(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Example: on a 1080-pixel-wide screen this is (int) 810.0 = 810 pixels; the height is
        // left as the window attributes already had it.
        lp.width = (int) (ResourceUtils.getScreenWidth() * 0.75);
        window.setAttributes(lp);
        dialog.setCancelable(true);
        // The back key cancels either dialog but a touch outside does not, so the image dialog
        // closes only on a tap on the image or on back, and the text dialog only on OK or back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
