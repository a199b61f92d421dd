/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * submits the code before moving on to FoundPwd2Activity. One ResetPasswordHandler serves both
 * requests, and each click sets its URL and params just before the call. Results come back through
 * the MessageView callbacks: showMessageError starts the resend countdown and showMessages opens
 * step two. initListeners and handleClick use views that initEvents looks up, so initEvents must
 * run first.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.holder.FoundPwdBackEvent;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.presenter.ResetPasswordHandler;
import com.rennevel.hiniutrip.util.CodeCountDownTimer;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.callback.MessageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FoundPwd1Activity extends BaseActivity implements MessageView {

    private FrameLayout container;
    private TextView nextButton;
    private TextView getCodeButton;
    private EditText phoneEdit;
    private EditText codeEdit;

    /**
     * Both requests share this presenter, so each request sets its own URL and params right before
     * it is sent.
     */
    private ResetPasswordHandler authPresenter;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        authPresenter = new ResetPasswordHandler(this, this);
    }

    @Override
    public void initListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        container = (FrameLayout) findViewById(R.id.found1_fl);
        nextButton = (TextView) findViewById(R.id.found1_next);
        // The phone and code inputs come from a separately inflated layout. Calling removeAllViews
        // before addView keeps a repeated call from stacking a second copy in the container.
        View view = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_login_sport, null);
        container.removeAllViews();
        container.addView(view);
        // These three views belong to the inflated layout, so they are found on view rather than
        // on the activity.
        getCodeButton = (TextView) view.findViewById(R.id.login_get_code);
        phoneEdit = (EditText) view.findViewById(R.id.login_et_phone);
        codeEdit = (EditText) view.findViewById(R.id.login_et_code);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public void setTitleView(TextView tvTitle) {
        tvTitle.setText("找回密码1/2");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_found1;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.login_get_code:
                String phoneStr = phoneEdit.getText().toString();
                if (TextUtils.isEmpty(phoneStr)) {
                    ToastUtil.showWrongToast("请输入手机号").show();
                } else {
                    authPresenter.setUrl("passport/reset-password-sms");
                    Map<String, String> params = new HashMap<>();
                    // Only the phone number is sent. An empty field stops earlier with a toast and
                    // sends no request.
                    params.put("cellphone", phoneStr);
                    authPresenter.setParams(params);
                    authPresenter.requestSms(true);
                }
                break;
            case R.id.found1_next:
                if (checkInput()) {
                    authPresenter.setUrl("passport/reset-password2-step1");
                    Map<String, String> params = new HashMap<>();
                    // Only the SMS code is posted at this step, but checkInput still requires the
                    // phone field to be filled.
                    params.put("sms_code", codeEdit.getText().toString());
                    authPresenter.setParams(params);
                    authPresenter.requestStep1(true);
                }
                break;
        }
    }

    private boolean checkInput() {
        boolean isOk = false;
        String phoneStr = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showWrongToast("请输入手机号").show();
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showWrongToast("请输入验证码").show();
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new FoundPwdBackEvent());
        // Result 520 tells the caller the user backed out. The event is posted before the activity
        // closes.
        setResult(520);
        super.onBackPressed();
    }

    @Override
    public void showMessageError(String error) {
        // Expects error to hold a whole number of seconds, and Integer.parseInt throws on anything
        // else. For "60" the timer runs 60000 ms in 1000 ms ticks on getCodeButton.
        int limitSecond = Integer.parseInt(error);
        //开启获取验证码倒计时
        new CodeCountDownTimer(getCodeButton, limitSecond * 1000, 1000, null, null).start();
    }

    @Override
    public void showMessageEmpty() {
    }

    @Override
    public void showMessages() {
        Intent intent = new Intent(RenneVelApplication.getInstance(), FoundPwd2Activity.class);
        // Request code 403; step two's answer arrives in onActivityResult.
        startActivityForResult(intent, 403);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 第二步完成后一并关闭
        if (resultCode == 404) {
            // Step two returns 404 after a successful reset. The request code is not checked, so
            // any child that returns 404 closes this step as well.
            finish();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FoundPwd1Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoundPwd1Activity");
        MobclickAgent.onPause(this);
    }
}
