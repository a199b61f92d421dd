/*
 * Builds a dialog pinned to the bottom of the screen around a view that a subclass supplies
 * through createContentView. The dialog is as wide as the screen and as tall as the view's own
 * measured height. createDialog must run before show or dismiss, because both act on the dialog
 * field it assigns.
 */
package com.rennevel.hiniutrip.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.util.ResourceUtils;

public abstract class BottomDialog {
    private Dialog dialog;

    public Dialog createDialog(Context context) {
        dialog = new Dialog(context, R.style.bottom_dialog);
        View view = createContentView();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_enter_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // With BOTTOM gravity, y is an offset up from the bottom edge, so the dialog sits above
        // the navigation bar.
        lp.y = ResourceUtils.getNavigationBarHeight(RenneVelApplication.getInstance()); // 新位置Y坐标
        lp.width = ResourceUtils.getScreenWidth(); // 宽度
        // A 0 spec is UNSPECIFIED, so the view reports its natural height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight(); // 高度

        lp.alpha = 9f; // 透明度

        window.setAttributes(lp);
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public abstract View createContentView();
}
