/*
 * Lets a user log in with an account and password, with a phone and SMS code, or through WeChat or
 * QQ authorization, then leaves toward a screen chosen by the page extra. Two tabs swap form
 * layouts inside loginContainer. The selected tab decides which fields validateLoginInput checks
 * and which request doLogin sends through the LoginHandler. Authorization results come back in
 * onAuthComplete, which sends a social login request through SocialLoginPresenter. showTourLoading
 * saves the login and calls onSkip, and showTourEmpty hands the nickname and avatar to
 * ThirdLoginActivity. The activity is registered on EventBus from initListeners until onDestroy,
 * and a LoginSuccessEvent also leads to onSkip.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.callback.ShareView;
import com.rennevel.hiniutrip.callback.TourView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.LoginResultEvent;
import com.rennevel.hiniutrip.holder.LoginSuccessEvent;
import com.rennevel.hiniutrip.holder.UserInfoChangedEvent;
import com.rennevel.hiniutrip.presenter.LoginHandler;
import com.rennevel.hiniutrip.presenter.SocialLoginPresenter;
import com.rennevel.hiniutrip.util.CodeCountDownTimer;
import com.rennevel.hiniutrip.util.ShareHelper;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
public class LoginActivity extends BaseActivity implements ShareHelper.AuthResultListener, ShareView, TourView {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText phoneInput;
    private ImageView passwordEyeButton;
    private EditText smsCodeInput;
    private TextView loginButton;
    private TextView registerButton;
    private TextView normalLoginTab;
    private TextView loginTabSport;
    private FrameLayout loginContainer;
    private TextView foundPwdButton;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private TextView getCodeButton;
    private LoginHandler loginPresenter;
    private Tencent tencent;
    /**
     * Set from a result with code 557. When resultLoginType is "sport", the SMS form opens with
     * resultPhone filled in.
     */
    private String resultPhone;
    private String resultLoginType;
    /**
     * Where to go after a successful login, read from the page extra and 0 when absent. onSkip and
     * leftButton branch on it.
     */
    private int page;
    private IWXAPI wxApi;
    /**
     * orderId and timeId come from the id and timeid extras and are passed on to EditOrderActivity
     * when page is 546.
     */
    private String orderId;
    private String timeId;
    private SocialLoginPresenter socialLoginPresenter;
    /**
     * Kept from the last social authorization so that showTourEmpty can pass them to
     * ThirdLoginActivity.
     */
    private String socialNickname, socialAvatarUrl;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onRetryLoad() {

    }

    @Override
    public void setTitleView(TextView titleView) {
        titleView.setText("安全登录");
    }

    @Override
    protected void initViews() {
        page = getIntent().getIntExtra("page", 0);
        orderId = getIntent().getStringExtra("id");
        timeId = getIntent().getStringExtra("timeid");
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginHandler(this, this);
    }

    @Override
    public void initListeners() {
        // Registered here and unregistered in onDestroy. The LoginSuccessEvent subscriber only
        // receives events while registered.
        EventBus.getDefault().register(this);
        normalLoginTab.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        foundPwdButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        loginTabSport.setOnClickListener(this);
        ShareHelper.getInstance().setResultListener(this);
    }

    @Override
    public void initEvents() {
        loginButton = (TextView) findViewById(R.id.login_btn_login);
        registerButton = (TextView) findViewById(R.id.login_btn_register);
        loginContainer = (FrameLayout) findViewById(R.id.login_fl);
        foundPwdButton = (TextView) findViewById(R.id.login_found);
        normalLoginTab = (TextView) findViewById(R.id.login_normal);
        loginTabSport = (TextView) findViewById(R.id.login_sport);
        wechatLayout = (LinearLayout) findViewById(R.id.login_wechat);
        qqLayout = (LinearLayout) findViewById(R.id.login_qq);
        // Selecting the normal tab before refreshLoginMode makes the account and password form the
        // first one shown.
        normalLoginTab.setSelected(true);
        refreshLoginMode();
    }

    /**
     * 根据当前选中的 TAB 设置正确的 FORM，默认是普通登录
     */
    private void refreshLoginMode() {
        if (normalLoginTab.isSelected()) {
            showNormalLoginForm();
        } else if (loginTabSport.isSelected()) {
            showSportLoginForm();
        }
    }

    private void showNormalLoginForm() {
        // Each switch discards the previous form and inflates a new one. Text typed in the other
        // form is lost, and the field references now point at the new views.
        loginContainer.removeAllViews();
        View normalLoginLayout = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_login_normal, null);
        accountInput = (EditText) normalLoginLayout.findViewById(R.id.login_et_number);
        passwordInput = (EditText) normalLoginLayout.findViewById(R.id.login_et_pwd);
        passwordEyeButton = (ImageView) normalLoginLayout.findViewById(R.id.login_eye);
        // The form always opens with the password hidden and the eye button unselected.
        passwordEyeButton.setSelected(false);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEyeButton.setOnClickListener(this);
        loginContainer.addView(normalLoginLayout);
    }

    private void showSportLoginForm() {
        loginContainer.removeAllViews();
        View sportLoginLayout = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_login_sport, null);
        phoneInput = (EditText) sportLoginLayout.findViewById(R.id.login_et_phone);
        smsCodeInput = (EditText) sportLoginLayout.findViewById(R.id.login_et_code);
        getCodeButton = (TextView) sportLoginLayout.findViewById(R.id.login_get_code);
        // getCodeButton exists only once this form has been shown, and showShareError runs its
        // countdown on it.
        getCodeButton.setOnClickListener(this);
        loginContainer.addView(sportLoginLayout);
    }

    @Override
    public void leftButton(View view) {
        // When page is 547, the activity finishes without setting a result. Otherwise result code
        // 3 is set, and then the base class handles the button.
        if (547 == page) {
            finish();
        } else {
            setResult(3);
        }
        super.leftButton(view);
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.login_normal:
                Map<String, String> map6 = new HashMap<>();
                map6.put("type", "使用账号密码登录");
                MobclickAgent.onEvent(this, "LoginWayClick", map6);
                // The two tabs are kept mutually exclusive. refreshLoginMode, validateLoginInput
                // and doLogin all test normalLoginTab first.
                normalLoginTab.setSelected(true);
                loginTabSport.setSelected(false);
                showNormalLoginForm();
                break;
            case R.id.login_sport:
                Map<String, String> map7 = new HashMap<>();
                map7.put("type", "动态登录");
                MobclickAgent.onEvent(this, "LoginWayClick", map7);
                loginTabSport.setSelected(true);
                normalLoginTab.setSelected(false);
                showSportLoginForm();
                break;
            case R.id.login_btn_login:
                if (validateLoginInput()) {
                    doLogin();
                }
                break;
            case R.id.login_btn_register:
                MobclickAgent.onEvent(this, "LoginRegisterButtonClick");
                Intent intent = new Intent(RenneVelApplication.getInstance(), Register1Activity.class);
                // Result codes 31 and 557 that come back are handled in onActivityResult, whatever
                // the request code.
                startActivityForResult(intent, 400);
                break;
            case R.id.login_found:
                MobclickAgent.onEvent(this, "LoginForgetPwdClick");
                Intent intent1 = new Intent(RenneVelApplication.getInstance(), FoundPwd1Activity.class);
                startActivity(intent1);
                break;
            case R.id.login_wechat:
                // Authorization results arrive in onAuthComplete through the listener set in
                // initListeners.
                ShareHelper.getInstance().authorize(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.login_qq:
                ShareHelper.getInstance().authorize(this, SHARE_MEDIA.QQ);
                break;
            case R.id.login_eye:
                // Toggles between hidden and visible password input, then puts the cursor back at
                // the end of the text.
                if (passwordEyeButton.isSelected()) {
                    passwordEyeButton.setSelected(false);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                } else {
                    passwordEyeButton.setSelected(true);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().toString().length());
                }
                break;
            case R.id.login_get_code:
                // Only the phone number is checked here. An empty one shows a toast and sends
                // nothing.
                String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.createImageToast("请输入手机号", R.drawable.toast_wrong).show();
                    return;
                }
                loginPresenter.setUrl("passport/login-dynamic-sms");
                Map<String, String> map = new HashMap<>();
                map.put("cellphone", phone);
                loginPresenter.setParams(map);
                // The dynamic SMS URL and the cellphone parameter are sent through requestLogout.
                loginPresenter.requestLogout();
                break;
        }
    }

    private void doLogin() {
        // Assumes validateLoginInput has passed for the same tab. The password login sends
        // username and password; the SMS login sends only the sms_code field.
        if (normalLoginTab.isSelected()) {
            loginPresenter.setUrl("passport/login");
            HashMap<String, String> data = new HashMap<>();
            String username = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            data.put("username", username);
            data.put("password", password);
            loginPresenter.setParams(data);
            loginPresenter.requestLogin(true);
        } else if (loginTabSport.isSelected()) {
            loginPresenter.setUrl("passport/login-dynamic");
            HashMap<String, String> data = new HashMap<>();
            data.put("sms_code", smsCodeInput.getText().toString());
            loginPresenter.setParams(data);
            loginPresenter.requestPasswordSet();
        }
    }

    /**
     * Shows a toast and returns false for the first empty field of the selected tab, checking
     * account before password and phone before code. With neither tab selected it returns true.
     */
    private boolean validateLoginInput() {
        if (normalLoginTab.isSelected()) {
            String account = accountInput.getText().toString();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(account)) {
                ToastUtil.createImageToast("请输入账号", R.drawable.toast_wrong).show();
                return false;
            } else if (TextUtils.isEmpty(password)) {
                ToastUtil.createImageToast("请输入密码", R.drawable.toast_wrong).show();
                return false;
            }
        } else if (loginTabSport.isSelected()) {
            String phone = phoneInput.getText().toString();
            String code = smsCodeInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.createImageToast("请输入手机号", R.drawable.toast_wrong).show();
                return false;
            } else if (TextUtils.isEmpty(code)) {
                ToastUtil.createImageToast("请输入验证码", R.drawable.toast_wrong).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSkip() {
        // Both events are posted on every call, before any routing.
        EventBus.getDefault().post(new UserInfoChangedEvent());
        EventBus.getDefault().post(new IntHolder(0));

        // Routes by page. For example, 531 opens OrderActivity with a title extra and finishes
        // with result 31. Pages 0, 523, 531 to 534, 538 and 539 return 31. 546 opens
        // EditOrderActivity and sets no result. 547 and 544 return 545, 561 returns 561, 555 posts
        // a LoginResultEvent, and any other value just finishes.
        if (page == 0) {
            setResult(31);
            finish();
        } else if (page == 523) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), CommonPeopleActivity.class);
            intent.putExtra("title", "常用出行人");
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 531) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
            intent.putExtra("title", "我的订单");
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 532) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
            intent.putExtra("title", "待支付");
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 533) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
            intent.putExtra("title", "待出行");
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 534) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), OrderActivity.class);
            intent.putExtra("title", "待点评");
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 538) {
            EventBus.getDefault().post(new UserInfoChangedEvent());
            Intent intent = new Intent(RenneVelApplication.getInstance(), MyFootActivity.class);
            startActivity(intent);
            setResult(31);
            finish();
        } else if (page == 539) {
            EventBus.getDefault().post(new UserInfoChangedEvent());
            Intent intent = new Intent(RenneVelApplication.getInstance(), MyCollectActivity.class);
            startActivity(intent);
            setResult(31);
            finish();
        } else if (546 == page) {
            Intent intent = new Intent(RenneVelApplication.getInstance(), EditOrderActivity.class);
            intent.putExtra("id", orderId);
            intent.putExtra("timeid", timeId);
            startActivity(intent);
            finish();
        } else if (547 == page) {
            // WealGetMoneyActivity is started for a result, but this activity finishes right away
            // with result 545.
            startActivityForResult(new Intent(RenneVelApplication.getInstance(), WealGetMoneyActivity.class), 558);
            setResult(545);
            finish();
        } else if (544 == page) {
            setResult(545);
            finish();
        } else if (561 == page) {
            setResult(561);
            finish();
        } else if (555 == page) {
            EventBus.getDefault().post(new LoginResultEvent());
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LoginSuccessEvent event) {
        onSkip();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 31 from a child screen is passed up to this activity's caller, and this
        // activity then closes too.
        if (resultCode == 31) {
            setResult(31);
            finish();
        } else if (resultCode == 557) {
            // For result 557, data must carry the phone and login extras. A null data intent
            // throws NullPointerException here.
            resultPhone = data.getStringExtra("phone");
            resultLoginType = data.getStringExtra("login");

            if ("sport".equals(resultLoginType)) {
                // showSportLoginForm inflates fresh fields, so the phone is set after it runs, and
                // focus then moves to the code field.
                loginTabSport.setSelected(true);
                showSportLoginForm();
                normalLoginTab.setSelected(false);
                phoneInput.setText(resultPhone);
                phoneInput.clearFocus();
                smsCodeInput.requestFocus();
            }
        }
        // Every result, including those handled above, is also forwarded to the Umeng share API so
        // it can process authorization callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showShareError(String message) {
        // The message is read as a number of seconds. For example, "60" becomes a 60000 ms
        // countdown on the get-code button that ticks every 1000 ms. A non-numeric message makes
        // Integer.parseInt throw NumberFormatException.
        int time = Integer.parseInt(message);
        new CodeCountDownTimer(getCodeButton, time * 1000, 1000L, null, null).start();
    }

    @Override
    public void onShareSuccess() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onAuthComplete(SHARE_MEDIA platform, Map<String, String> data) {
        String nickname, avator, type;
        // uid stays empty if the platform is neither WeChat nor QQ, and the type is then still qq.
        String uid = "";
        if (data != null) {
            nickname = data.get("name");
            avator = data.get("iconurl");
            // WeChat users are identified by unionid and QQ users by openid. A WeChat result, for
            // example, sends third_type wx with the unionid as third_uid.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                uid = data.get("unionid");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                uid = data.get("openid");
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                type = "wx";
            } else {
                type = "qq";
            }

            // A new presenter is made for each authorization. A null data map sends nothing at
            // all.
            socialLoginPresenter = new SocialLoginPresenter(this, this);
            socialLoginPresenter.setUrl("passport/social-login");
            socialNickname = nickname;
            socialAvatarUrl = avator;
            Map<String, String> params = new HashMap<>();
            params.put("third_type", type);
            params.put("third_uid", uid);
            params.put("third_nickname", nickname);
            params.put("third_avatar", avator);
            socialLoginPresenter.setParams(params);
            socialLoginPresenter.loadSocialLogin(false);
        }
    }

    @Override
    public void showTourLoading() {
        // Saves the login state before routing through onSkip.
        AuthRequest.saveLogin();
        onSkip();
    }

    @Override
    public void showTourEmpty() {
        // Hands the stored social nickname and avatar to ThirdLoginActivity and closes this
        // screen.
        Intent intent = new Intent(this, ThirdLoginActivity.class);
        intent.putExtra("nickname", socialNickname);
        intent.putExtra("headimgurl", socialAvatarUrl);
        startActivity(intent);
        finish();
    }

    @Override
    public void showTourMessage(String message) {

    }

    @Override
    public void showTourError() {

    }

    @Override
    public void hideTourLoading() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing and session analytics are started here and paired with the end calls in
        // onPause.
        MobclickAgent.onPageStart("LoginActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoginActivity");
        MobclickAgent.onPause(this);
    }

}
