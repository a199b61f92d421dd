/*
 * Countdown that writes the remaining seconds into a TextView as a skip label and calls an
 * OnSkipListener when time runs out.
 */
package com.rennevel.hiniutrip.util;

import android.annotation.TargetApi;
import android.os.CountDownTimer;
import android.widget.TextView;

public class SkipCountDownTimer extends CountDownTimer {
    private TextView textView;
    private OnSkipListener skipListener;
    public SkipCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 3500 ms shows "跳过3秒".
        textView.setText("跳过"+millisUntilFinished/1000+"秒");
        // At 1000 to 1999 ms left the skip fires about a second early. cancel then stops the
        // timer's own finish from calling the listener a second time.
        if (millisUntilFinished/1000 == 1){
            onFinish();
            cancel();
        }
    }

    @Override
    @TargetApi(16)
    public void onFinish() {
       if (skipListener != null){
           skipListener.onSkip();
       }
    }

    public void setSkipListener(OnSkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public interface OnSkipListener{
        void  onSkip();
    }
}
