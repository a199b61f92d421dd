/*
 * Second step of binding a social login to a phone number: it requests an SMS code for the phone
 * passed in the intent and submits the code once six characters are typed. Both requests go
 * through one SocialLoginPresenter, whose URL and parameters are set again before each call. Of
 * the TourView callbacks, three act. showTourMessage starts the resend countdown from a number of
 * seconds, and hideTourLoading clears the code field. showTourError saves the login, posts login
 * and bind events and returns 556 so ThirdLoginActivity also closes.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.callback.TourView;
import com.rennevel.hiniutrip.event.BindSuccessEvent;
import com.rennevel.hiniutrip.holder.LoginSuccessEvent;
import com.rennevel.hiniutrip.presenter.SocialLoginPresenter;
import com.rennevel.hiniutrip.util.CodeCountDownTimer;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录短信校验
 */

public class ThirdCodeActivity extends BaseActivity implements TourView {

    private ImageView backButton;
    private EditText codeEditText;
    private TextView recodeView;
    private TextView nameView;
    private TextView phoneView;

    /**
     * Both come from the intent extras that ThirdLoginActivity puts; phone is the number sent with
     * every SMS request.
     */
    private String nickname;
    private String phone;
    private SocialLoginPresenter socialBindRequester;
    private CodeCountDownTimer countDownHelper;

    @Override
    protected void initViews() {
        nickname = getIntent().getStringExtra("nickname");
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initData() {
        socialBindRequester = new SocialLoginPresenter(this,this);
        socialBindRequester.setUrl("passport/social-bind-sms");
        Map<String,String> args = new HashMap<>();
        args.put("cellphone",phone);
        socialBindRequester.setParams(args);
        // The first code is requested as soon as the screen opens; the resend button in
        // handleClick repeats this same request.
        socialBindRequester.loadBindSms(false);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        recodeView.setOnClickListener(this);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // Runs after every edit, so the code is submitted the moment its length is exactly
                // 6; a seventh character makes the length 7 and sends nothing.
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    // The bind request is built with sms_code as its only parameter; the cellphone
                    // is not added again here.
                    socialBindRequester.setUrl("passport/social-bind-do");
                    Map<String,String> args = new HashMap<>();
                    args.put("sms_code",code);
                    socialBindRequester.setParams(args);
                    socialBindRequester.loadBindDo(false);
                }
            }
        });
    }

    @Override
    public void initEvents() {
        backButton = (ImageView) findViewById(R.id.third_back);
        recodeView = (TextView) findViewById(R.id.third_recode);
        nameView = (TextView) findViewById(R.id.third_name);
        codeEditText = (EditText) findViewById(R.id.third_et_code);
        phoneView = (TextView) findViewById(R.id.third_phone);
        nameView.setText(nickname);
        phoneView.setText(phone);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.third_back:
                finish();
                break;
            case R.id.third_recode:
                socialBindRequester.setUrl("passport/social-bind-sms");
                Map<String,String> args = new HashMap<>();
                args.put("cellphone",phone);
                socialBindRequester.setParams(args);
                socialBindRequester.loadBindSms(false);
                break;
        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_third_code;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void showTourLoading() {

    }

    @Override
    public void showTourEmpty() {

    }

    @Override
    public void showTourMessage(String message) {
        // message must be a whole number of seconds. For "60" the timer runs 60000 ms in 1000 ms
        // ticks on recodeView, switching between the two drawables passed in.
        int time = Integer.parseInt(message);
        countDownHelper = new CodeCountDownTimer(recodeView, time * 1000, 1000L, ResourceUtils.getDrawable2(R.drawable.third_code_cricle_back), ResourceUtils.getDrawable2(R.drawable.login_btn_shape));
        countDownHelper.start();
    }

    @Override
    public void showTourError() {
        // Saves the login, tells subscribers about both login and bind, then finishes with 556,
        // the code ThirdLoginActivity waits for to finish as well.
        AuthRequest.saveLogin();
        EventBus.getDefault().post(new LoginSuccessEvent());
        EventBus.getDefault().post(new BindSuccessEvent());
        setResult(556);
        finish();
    }

    @Override
    public void hideTourLoading() {
        // Clearing the field triggers afterTextChanged with an empty string, which is shorter than
        // 6, so no new bind request goes out.
        codeEditText.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer exists only after showTourMessage has run; recodeView is hidden before the timer
        // is cancelled.
        if (countDownHelper != null) {
            recodeView.setVisibility(View.GONE);
            countDownHelper.cancel();
        }
    }
    @Override
    public void hideLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "ThirdCodeActivity" );
        MobclickAgent.onResume( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( "ThirdCodeActivity" );
        MobclickAgent.onPause( this );
    }
}
