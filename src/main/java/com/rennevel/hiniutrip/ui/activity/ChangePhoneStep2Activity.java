/*
 * Second step of changing or adding a phone number. It shows the number passed in the launching
 * Intent, asks the server to text a code to that number, then submits the typed code and returns a
 * result to the caller. Each request goes through the shared ApiPresenter by setting its URL, then
 * its parameters, then calling the request method, and those three calls must stay in that order.
 * Of the BaseView2 callbacks, only onCodeSent and onSaveSuccess do anything here. When the
 * lastPage extra equals "weal", both the title and the result sent back change.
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

public class ChangePhoneStep2Activity extends BaseActivity implements BaseView2 {

    private TextView phoneText;
    private EditText codeEdit;
    private TextView sendCodeView;
    private TextView submitView;

    /**
     * Number to verify, taken from the "phone" extra. It is null if the extra is absent, and the
     * text view then shows nothing.
     */
    private String phone;

    private ApiPresenter presenter;
    /**
     * Copied from the "lastPage" extra. The only value the code tests for is "weal".
     */
    private String lastPage;

    @Override
    protected void initViews() {
        phone = getIntent().getStringExtra("phone");
        lastPage = getIntent().getStringExtra("lastPage");
    }

    @Override
    protected void initData() {
        presenter = new ApiPresenter(this, this);
    }

    @Override
    public void initListeners() {
        // Needs initEvents to have run first, because these views are looked up there and would
        // still be null here.
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        phoneText = (TextView) findViewById(R.id.change_phone_step2_number);
        codeEdit = (EditText) findViewById(R.id.change_phone_step2_code);
        sendCodeView = (TextView) findViewById(R.id.change_phone_step2_getcode);
        submitView = (TextView) findViewById(R.id.change_phone_step2_button);

        // Relies on initViews having already read the phone extra.
        phoneText.setText(phone);
    }


    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone_step2;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        // The constant is on the left of equals, so a missing lastPage extra falls through to the
        // change-phone title instead of throwing.
        if("weal".equals(lastPage)) {
            titleView.setText("添加手机号2/2");
        }else {
            titleView.setText("手机修改2/2");
        }
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_step2_getcode:
                // Code request. The number is read back from the text view, which holds the same
                // value as phone.
                presenter.setUrl("my/set-cellphone-sms");

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("cellphone", phoneText.getText().toString());
                presenter.setParams(paramMap);
                presenter.sendSmsCode(true);
                break;

            case R.id.change_phone_step2_button:
                // Submits only the typed code; the number itself is not sent again in this
                // request.
                if(isCodeValid()) {
                    presenter.setUrl("my/set-cellphone-step2");

                    Map<String, String> paramMap2 = new HashMap<>();
                    paramMap2.put("sms_code", codeEdit.getText().toString());
                    presenter.setParams(paramMap2);
                    presenter.savePhone(true);
                }
                break;
        }
    }

    private boolean isCodeValid() {
        if(TextUtils.isEmpty(codeEdit.getText().toString())) {
            ToastUtil.showWrongToast("验证码不能为空").show();
            return false;
        }
        return true;
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showInterests(List<InterestList.Interest> interests) {

    }

    @Override
    public void onShowEmpty() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onNextStep() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onSaveSuccess() {
        // Built before the branch but passed along only in the else case.
        Intent intent = new Intent();
        intent.putExtra("phone", phoneText.getText().toString());

        // Coming from the "weal" page, the result carries no phone number
        if("weal".equals(lastPage)) {
            this.setResult(548);
        }else {
            this.setResult(511, intent);
        }

        finish();
    }

    @Override
    public void onSubmitSuccess() {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCodeSent(String seconds) {
        // seconds must be a plain decimal integer or parseInt throws. For example, "60" gives a 60
        // 000 ms countdown on the send-code view that ticks every 1000 ms.
        int delay = Integer.parseInt(seconds);
        CodeCountDownTimer timer = new CodeCountDownTimer(sendCodeView, delay * 1000, 1000L, ResourceUtils.getDrawable2(R.drawable.update_phone_step2_shape),
                ResourceUtils.getDrawable2(R.drawable.update_phone_step2_shape_default));
        timer.start();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: this onPageStart pairs with the onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ChangePhoneStep2Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePhoneStep2Activity");
        MobclickAgent.onPause(this);
    }
}
