/*
 * Second step of adding or changing an e-mail address. It shows the address passed in the intent,
 * asks the server to send a code to that address, and submits the code the user types. Each button
 * press points the shared ApiPresenter at a path, sets its parameters and starts the request. The
 * presenter answers through the BaseView2 callbacks, and only onCodeSent and onSubmitSuccess act
 * on them here. lastPage picks both the title and the result code returned on success.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.presenter.ApiPresenter;
import com.rennevel.hiniutrip.util.CodeCountDownTimer;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeEmailStep2Activity extends BaseActivity implements BaseView2 {

    private TextView codeLabel, emailText, getCodeButton, emailLabel, submitButton;
    private EditText codeEdit;
    private ApiPresenter presenter;
    /**
     * Both values come from intent extras and may be null; lastPage is only ever compared, never
     * shown.
     */
    private String email, lastPage;

    /**
     * Reads only the intent extras; this has to happen before initEvents, which writes email into
     * emailText.
     */
    @Override
    protected void initViews() {
        email = getIntent().getStringExtra("email");
        lastPage = getIntent().getStringExtra("lastPage");
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
    }

    @Override
    public void initListeners() {
        // getCodeButton and submitButton are assigned in initEvents, so calling this before it
        // would throw a NullPointerException.
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        emailText = (TextView) findViewById(R.id.step2_number);
        codeEdit = (EditText) findViewById(R.id.step2_code);
        getCodeButton = (TextView) findViewById(R.id.step2_getcode);
        submitButton = (TextView) findViewById(R.id.step2_button);
        emailLabel = (TextView) findViewById(R.id.step2_text1);
        codeLabel = (TextView) findViewById(R.id.step2_text2);

        emailLabel.setText("邮箱号");
        codeLabel.setText("验证码");
        emailText.setText(email);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_email_step2;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView view) {
        // Putting the literal first keeps this safe when no lastPage extra was passed; null and
        // any other value get the change title.
        if ("weal".equals(lastPage)) {
            view.setText("添加邮箱号2/2");
        } else {
            view.setText("邮箱号修改2/2");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.step2_getcode:
                // URL and params live in the one presenter and are overwritten per request, so
                // both must be set before the send call; the submit branch replaces them again.
                presenter.setUrl("my/set-email-sms");
                Map<String, String> param = new HashMap<>();
                // The address is read back from the label rather than from the email field, so it
                // is always the address on screen.
                param.put("email", emailText.getText().toString());
                presenter.setParams(param);
                presenter.sendEmailCode(true);
                break;
            case R.id.step2_button:
                // Only emptiness is checked here, so any non-blank code, whatever its length, is
                // sent.
                if (validateCode()) {
                    presenter.setUrl("my/set-email-step2");
                    Map<String, String> codeMap = new HashMap<>();
                    codeMap.put("sms_code", codeEdit.getText().toString());
                    presenter.setParams(codeMap);
                    presenter.verifyEmailCode(true);
                }
                break;
        }
    }

    /**
     * Shows an error toast and returns false for an empty code; otherwise returns true.
     */
    private boolean validateCode() {
        String code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.showWrongToast("验证码不能为空").show();
            return false;
        }

        return true;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onSaveSuccess() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSubmitSuccess() {
        // The intent is built before the branch, but it is attached only in the non-weal case.
        Intent intent = new Intent();
        intent.putExtra("email", emailText.getText().toString());
        // when opened from the weal page the new address is not passed back
        if ("weal".equals(lastPage)) {
            setResult(548);
        } else {
            setResult(516, intent);
        }
        finish();
    }

    @Override
    public void onCodeSent(String time) {
        // time is a number of seconds; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text. For example, "60" gives a 60000 ms countdown that ticks every 1000 ms,
        // and each call starts a new timer.
        int seconds = Integer.parseInt(time);
        new CodeCountDownTimer(getCodeButton, seconds * 1000, 1000L,
                ResourceUtils.getDrawable2(R.drawable.update_phone_step2_shape), ResourceUtils.getDrawable2(R.drawable.update_phone_step2_shape_default)).start();
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> data) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so that start and end pair up.
        MobclickAgent.onPageStart("ChangeEmailStep2Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangeEmailStep2Activity");
        MobclickAgent.onPause(this);
    }
}
