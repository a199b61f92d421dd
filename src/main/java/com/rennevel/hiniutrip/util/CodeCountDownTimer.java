/*
 * CountDownTimer that drives a verification-code button, showing the remaining seconds on each
 * tick and keeping the button unclickable while counting. On finish it restores the text that was
 * on the button when the timer was created and makes it clickable again.
 */
package com.rennevel.hiniutrip.util;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码按钮倒计时：计时中显示剩余秒数且不可点击，结束后恢复原文字并可再次点击。
 * 背景为 null 时不改变按钮背景。
 */
public class CodeCountDownTimer extends CountDownTimer {
    private TextView textView;
    private Drawable countingBackground;
    private Drawable idleBackground;
    private CharSequence idleText;

    public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval, Drawable countingBackground, Drawable idleBackground) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.countingBackground = countingBackground;
        this.idleBackground = idleBackground;
        // The idle text is captured here, so the timer must be created while the button still
        // shows its normal label.
        this.idleText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the remainder, so 59,980 ms left shows as "59秒后重发".
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
        if (countingBackground != null) {
            textView.setBackgroundDrawable(countingBackground);
        }
    }

    @Override
    public void onFinish() {
        textView.setText(idleText);
        textView.setClickable(true);
        if (idleBackground != null) {
            textView.setBackgroundDrawable(idleBackground);
        }
    }
}
