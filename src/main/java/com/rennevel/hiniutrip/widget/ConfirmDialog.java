/*
 * Shows a centered dialog from the dialog_custom layout, with OK and cancel text views that both
 * report to one OnButtonClickListener and then close it. create keeps the new dialog in a static
 * field, and the other methods look views up through that field, so each create replaces the
 * dialog they act on. The button fields are filled only in onWindowFocusChanged. hideButtons, the
 * text setters and the color setters therefore work only after the shown window has changed focus.
 */
package com.rennevel.hiniutrip.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private static ConfirmDialog instance = null;
    private Context context = null;
    private OnButtonClickListener listener;

    public TextView okButton;
    public TextView cancelButton;

    private TextView messageView;
    private View dividerView;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, int theme, OnButtonClickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    /**
     * 创建Dialog
     */
    public static ConfirmDialog create(Context context, OnButtonClickListener listener) {
        instance = new ConfirmDialog(context, R.style.CustomProgressDialog, listener);
        instance.setContentView(R.layout.dialog_custom);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean is) {
        // This runs on every focus change, gaining or losing, so the lookups and click listeners
        // are set again each time.
        if (instance != null) {
            okButton = (TextView) instance.findViewById(R.id.btn_ok);
            cancelButton = (TextView) instance
                    .findViewById(R.id.btn_cancel);
            messageView = (TextView) instance.findViewById(R.id.tv_message);
            dividerView = instance.findViewById(R.id.btn_line);

            okButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
    }

    /**
     * 只显示一个OK按钮
     */
    public void hideButtons() {
        cancelButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    /**
     * 设置确定按钮的文字
     */
    public void setOkText(String text) {
        okButton.setText(text);
    }

    /**
     * 设置取消按钮的文字
     */
    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    /**
     * 设置文本内容
     */
    public void setMessage(CharSequence text) {
        // Unlike the other setters, this looks the view up itself, so it works before focus
        // arrives. It does nothing if the layout has no tv_message.
        TextView textView = (TextView) instance.findViewById(R.id.tv_message);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public TextView getMessageView() {
        if (messageView != null) {
            return messageView;
        } else {
            messageView = (TextView) instance.findViewById(R.id.tv_message);
            return messageView;
        }
    }

    @Override
    public void onClick(View view) {
        // The listener gets the clicked view and must tell OK from cancel by itself, for example
        // by its id. The dialog then closes whichever button was pressed.
        listener.onButtonClick(view);
        dismiss();
    }

    /**
     * 设置确定按钮的文字颜色
     */
    public void setOkTextColor(int color) {
        okButton.setTextColor(color);
    }

    /**
     * 设置取消按钮的文字颜色
     */
    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public interface OnButtonClickListener {
        public void onButtonClick(View view);
    }
}
