/*
 * Runs the second registration step: it takes the phone from the previous screen, collects a
 * password with a show/hide toggle, and sends the password to the register step-two endpoint. The
 * showCountdownEnd callback then logs in with the same phone and password through a separate
 * LoginHandler. onSkip ends with result 404, which Register1Activity turns into its own finish.
 * The shared login layout is trimmed to the password row only, and a link opens the usage
 * agreement in WebViewActivity.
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
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.callback.LoginView;
import com.rennevel.hiniutrip.callback.ShareView;
import com.rennevel.hiniutrip.presenter.LoginHandler;
import com.rennevel.hiniutrip.presenter.RegisterPresenter;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Register2Activity extends BaseActivity implements ShareView, LoginView {

	private TextView commitButton;
	private TextView ruleText;
	private EditText passwordEdit;
	private ImageView eyeIcon;
	private FrameLayout container;
	private LinearLayout numberLayout;
	private View lineView;
	private RegisterPresenter registerPresenter;
	private LoginHandler loginPresenter;
	private String phone;

	@Override
	protected void initViews() {
		// Null if the extra is absent; it is later sent as the login username without a check.
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	protected void initData() {
		registerPresenter = new RegisterPresenter(this, this);
		// registerPresenter sends the step-two request and loginPresenter sends the login. Each
		// receives this activity for both of its view roles.
		loginPresenter = new LoginHandler(this, this);
	}

	@Override
	public void initListeners() {
		eyeIcon.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		ruleText.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		container = (FrameLayout) findViewById(R.id.register2_fl);
		commitButton = (TextView) findViewById(R.id.register2_commit);
		View inflate = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_login_normal, null);
		container.removeAllViews();
		container.addView(inflate);
		numberLayout = (LinearLayout) inflate.findViewById(R.id.login_normal_number);
		// Hides the phone-number row and its divider so only the password field of the shared
		// login layout remains.
		numberLayout.setVisibility(View.GONE);
		// Looked up through the activity rather than the inflated view, which works because the
		// inflated layout is already attached to the container.
		lineView = findViewById(R.id.login_noraml_line);
		lineView.setVisibility(View.GONE);
		passwordEdit = (EditText) inflate.findViewById(R.id.login_et_pwd);
		eyeIcon = (ImageView) inflate.findViewById(R.id.login_eye);
		ruleText = (TextView) findViewById(R.id.register_rule);
		eyeIcon.setSelected(false);
		// Starts masked: the eye is unselected and the text class with the password variation
		// hides the characters.
		passwordEdit.setInputType(
				InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		// Changing the input type can reset the cursor, so it is moved back to the end of the
		// text.
		passwordEdit.setSelection(passwordEdit.getText().toString().length());
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_register2;
	}

	@Override
	protected void onRetryLoad() {
	}

	@Override
	public void setTitleView(TextView textView) {
		textView.setText("注册2/2");
	}

	@Override
	public void showShareError(String obj) {
	}

	@Override
	public void onShareSuccess() {
	}

	@Override
	public void showCountdownStart() {
	}

	@Override
	public void showCountdownEnd() {
		// Logs in with the phone from the previous screen and the password still in the field.
		loginPresenter.setUrl("passport/login");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", phone);
		params.put("password", passwordEdit.getText().toString());
		loginPresenter.setParams(params);
		loginPresenter.requestLogin(false);
	}

	@Override
	public void showLoginSms(LoginSms loginSms) {
	}

	@Override
	public void onSkip() {
		// 404 makes Register1Activity finish as well and pass 31 up to its own caller.
		setResult(404);
		finish();
	}

	@Override
	public void handleClick(View view) {
		switch (view.getId()) {
		case R.id.register2_commit:
			if (validateInput()) {
				registerPresenter.setUrl("passport/register2-step2");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("password", passwordEdit.getText().toString());
				registerPresenter.setParams(params);
				registerPresenter.loadRegisterStep2(true);
			}
			break;
		case R.id.login_eye:
			// The eye's selected state records whether the password is visible, and each tap flips
			// it together with the input type.
			if (eyeIcon.isSelected()) {
				eyeIcon.setSelected(false);
				passwordEdit.setInputType(
						InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
			} else {
				eyeIcon.setSelected(true);
				passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				passwordEdit.setSelection(passwordEdit.getText().toString().length());
			}
			break;
		case R.id.register_rule:
			Intent intent = new Intent(RenneVelApplication.getInstance(), WebViewActivity.class);
			// The agreement URL is read from the "setting" preferences under "usageAgreement",
			// with an empty string when nothing is stored.
			intent.putExtra("url", (String) SpUtils.get("setting", "usageAgreement", ""));
			intent.putExtra("title", "用户使用协议");
			startActivity(intent);
			break;
		}
	}

	/**
	 * Only checks that the password is non-empty; no length or content rule is applied.
	 */
	private boolean validateInput() {
		boolean validate = true;
		if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
			validate = false;
			ToastUtil.showWrongToast("请输入密码").show();
		}
		return validate;
	}

	@Override
	public void hideLoading() {
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Register2Activity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Register2Activity");
		MobclickAgent.onPause(this);
	}
}
