/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, then
 * submits the code. Both requests go through one RegisterPresenter, whose URL and params are
 * overwritten before each call. Replies come back through the LoginView callbacks implemented
 * here: showShareError starts the resend countdown, showCountdownStart opens the password step,
 * and showLoginSms returns to the caller with 557. When the password step ends with 404 or 557,
 * this screen also finishes and reports 31 to whatever opened it.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.callback.LoginView;
import com.rennevel.hiniutrip.presenter.RegisterPresenter;
import com.rennevel.hiniutrip.util.CodeCountDownTimer;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Register1Activity extends BaseActivity implements LoginView {

	private RegisterPresenter passportPresenter;
	private TextView phoneEdit;
	private TextView codeEdit;
	private TextView getCodeButton;
	private FrameLayout container;
	private TextView nextButton;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		passportPresenter = new RegisterPresenter(this, this);
	}

	@Override
	public void initListeners() {
		// These views are assigned in initEvents, so it must have run before this.
		nextButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		nextButton = (TextView) findViewById(R.id.register1_next);
		container = (FrameLayout) findViewById(R.id.register1_fl);
		// The phone and code fields belong to a separately inflated layout placed in the frame, so
		// they are looked up on that view rather than on the activity.
		View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_login_sport, null);
		container.removeAllViews();
		container.addView(inflate);
		phoneEdit = (TextView) inflate.findViewById(R.id.login_et_phone);
		codeEdit = (TextView) inflate.findViewById(R.id.login_et_code);
		getCodeButton = (TextView) inflate.findViewById(R.id.login_get_code);
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register1;
	}

	@Override
	protected void onRetryLoad() {
	}

	@Override
	public void setTitleView(TextView textView) {
		textView.setText("注册1/2");
	}

	@Override
	public void handleClick(View view) {
		switch (view.getId()) {
		case R.id.register1_next:
			if (validateInput()) {
				passportPresenter.setUrl("passport/register2-step1");
				HashMap<String, String> params = new HashMap<String, String>();
				// Only the SMS code goes into this request; the phone number is checked locally
				// but not sent here.
				params.put("sms_code", codeEdit.getText().toString());
				passportPresenter.setParams(params);
				passportPresenter.loadRegisterStep1(true);
			}
			break;
		case R.id.login_get_code:
			String phone = phoneEdit.getText().toString();
			// Only emptiness is checked, so any non-empty text is sent as the cellphone value.
			if (!TextUtils.isEmpty(phone)) {
				passportPresenter.setUrl("passport/register-sms");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("cellphone", phone);
				passportPresenter.setParams(params);
				passportPresenter.loadRegisterSms(true);
			} else {
				ToastUtil.showWrongToast("请输入手机号").show();
			}
			break;
		}
	}

	/**
	 * Checks the phone first, then the code, and toasts only for the first empty one. Returns true
	 * only when both are non-empty.
	 */
	private boolean validateInput() {
		boolean validate = false;
		String phone = phoneEdit.getText().toString();
		String code = codeEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showWrongToast("请输入手机号").show();
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.showWrongToast("请输入验证码").show();
		} else {
			validate = true;
		}
		return validate;
	}

	@Override
	public void showShareError(String obj) {
		// obj must be a decimal integer string, or parseInt throws NumberFormatException. For
		// example, "60" becomes a 60000 ms countdown on the get-code button, ticking every 1000
		// ms.
		int code = Integer.parseInt(obj);
		new CodeCountDownTimer(getCodeButton, (int) code * 1000, 1000L, null, null).start(); // 获取验证码倒计时
	}

	@Override
	public void showCountdownStart() {
		Intent intent = new Intent(RenneVelApplication.getInstance(), Register2Activity.class);
		intent.putExtra("phone", phoneEdit.getText().toString());
		// Request code 405 is never compared in onActivityResult; only the result code from the
		// password step is checked.
		startActivityForResult(intent, 405);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 404 is the result Register2Activity.onSkip sets. Either code ends this step too and
		// passes 31 up to this activity's caller.
		if (resultCode == 404) {
			setResult(31);
			finish();
		} else if (resultCode == 557) {
			setResult(31);
			finish();
		}
	}

	@Override
	public void showCountdownEnd() {
	}

	@Override
	public void showLoginSms(LoginSms loginSms) {
		Intent intent = new Intent();
		intent.putExtra("phone", phoneEdit.getText().toString());
		intent.putExtra("login", "sport");
		// Hands the entered phone and the marker "sport" back to the caller under result code 557.
		setResult(557, intent);
		finish();
	}

	@Override
	public void hideLoading() {
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Register1Activity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Register1Activity");
		MobclickAgent.onPause(this);
	}

}
