/*
 * Settings screen with entries for changing the password, clearing the cache, the about page and
 * logging out. refreshCacheState shows the logout entry only for a logged-in user and writes the
 * cache size into the clear-cache label. It runs at setup and again whenever a child screen
 * returns 530. Leaving by the back arrow or the back key sets result 31 and posts
 * SettingClosedEvent on EventBus. Every entry tap is reported to Umeng as a SettingButtonClick
 * event with a type label, and logging out first needs confirmation in a dialog.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.callback.ShareView;
import com.rennevel.hiniutrip.holder.IntHolder;
import com.rennevel.hiniutrip.holder.SettingClosedEvent;
import com.rennevel.hiniutrip.presenter.LoginHandler;
import com.rennevel.hiniutrip.util.CacheUtils;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.widget.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements ShareView {

	private RelativeLayout titleBar;
	private ImageView backButton;
	private TextView titleText;
	private TextView logoutButton;
	private RelativeLayout cleanCacheLayout;
	private RelativeLayout updatePwdLayout;
	private RelativeLayout aboutLayout;
	private TextView cacheText;
	private RelativeLayout contentLayout;
	private LoginHandler accountPresenter;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
		// Receives this activity as its callback target, so the ShareView methods below are where
		// its results arrive.
		accountPresenter = new LoginHandler(this, this);
	}

	@Override
	public void initListeners() {
		logoutButton.setOnClickListener(this);
		cleanCacheLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
	}

	@Override
	public void initEvents() {
		// Recolours the shared title bar, title text and back arrow for this screen.
		titleText = (TextView) findViewById(R.id.tv_title);
		titleBar = (RelativeLayout) findViewById(R.id.rl_top_title);
		titleBar.setBackgroundColor(ResourceUtils.getColor2(R.color.color_00baad));
		titleText.setTextColor(ResourceUtils.getColor2(R.color.color_ffffff));
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setImageResource(R.drawable.white_arrow_back);
		logoutButton = (TextView) findViewById(R.id.setting_loginout);
		cacheText = (TextView) findViewById(R.id.clean_cache);
		cleanCacheLayout = (RelativeLayout) findViewById(R.id.rl_clean_cache);
		updatePwdLayout = (RelativeLayout) findViewById(R.id.rl_update_pwd);
		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		refreshCacheState();
	}
	
	private void refreshCacheState() {
		// Checked on each refresh so the logout entry follows the current login state, for example
		// after returning from login.
		if (AuthRequest.isLoggedIn()) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		try {
			String calculateCacheSize = CacheUtils.getCacheSize(RenneVelApplication.getInstance());
			if (TextUtils.isEmpty(calculateCacheSize)) {
				cacheText.setText("清空缓存");
			} else {
				cacheText.setText("清空缓存(" + calculateCacheSize + ")");
				String msg = cacheText.getText().toString();
				SpannableString ss = new SpannableString(msg);
				// The span runs from "(" up to and including ")", so only the bracketed size is
				// coloured. indexOf finds the right brackets because the label text has none of
				// its own.
				ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.color_00baad)),
						msg.indexOf("("), msg.indexOf(")") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				cacheText.setText(ss);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cacheText.setText("清空缓存");
		}
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onRetryLoad() {
	}

	@Override
	public void setTitleView(TextView textView) {
		textView.setText("设置");
	}

	@Override
	public void handleClick(View view) {
		switch (view.getId()) {
		case R.id.rl_update_pwd:
			Map<String, String> value1 = new HashMap<String, String>();
			value1.put("type", "修改密码");
			MobclickAgent.onEvent(this, "SettingButtonClick", value1);
			// A logged-out user goes to login first with request 522; a later child result of 31
			// opens the password page from onActivityResult.
			if (AuthRequest.isLoggedIn()) {
				startActivityForResult(new Intent(RenneVelApplication.getInstance(), UpdatePasswordActivity.class), 521);
			} else {
				// 跳转到登录页面
				startActivityForResult(new Intent(RenneVelApplication.getInstance(), LoginActivity.class), 522);
			}
			break;
		case R.id.rl_clean_cache:
			Map<String, String> value3 = new HashMap<String, String>();
			value3.put("type", "清理缓存");
			MobclickAgent.onEvent(this, "SettingButtonClick", value3);
			ToastUtil.showTextToast("正在清理缓存").show();
			// The label is reset without measuring again, so no size is shown until the next
			// refreshCacheState.
			CacheUtils.clearCache(RenneVelApplication.getInstance());
			cacheText.setText("清空缓存");
			break;
		case R.id.rl_about:
			Map<String, String> value4 = new HashMap<String, String>();
			value4.put("type", "关于");
			MobclickAgent.onEvent(this, "SettingButtonClick", value4);
			startActivity(new Intent(RenneVelApplication.getInstance(), AboutUsActivity.class));
			break;
		case R.id.setting_loginout:
			Map<String, String> value5 = new HashMap<String, String>();
			value5.put("type", "退出登录");
			MobclickAgent.onEvent(this, "SettingButtonClick", value5);
			final ConfirmDialog dialog = ConfirmDialog.create(this, new ConfirmDialog.OnButtonClickListener() {

				@Override
				public void onButtonClick(View v) {
					switch (v.getId()) {
					case R.id.btn_ok:
						accountPresenter.setUrl("passport/logout");
						// The logout call is sent through requestSetPassword after the URL is
						// pointed at logout. The stored user_id is blanked and IntHolder(2) is
						// posted straight away, without waiting for the reply.
						accountPresenter.requestSetPassword();
						SpUtils.put("setting", "user_id", "");
						EventBus.getDefault().post(new IntHolder(2));
						break;
					}
				}
			});
			dialog.onWindowFocusChanged(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOkText("确定");
			dialog.setCancelText("取消");
			dialog.setMessage((CharSequence) "您确定要退出吗？");
			dialog.setOkTextColor(ResourceUtils.getColor2(R.color.dialog_green));
			dialog.setCancelTextColor(ResourceUtils.getColor2(R.color.dialog_green));
			dialog.show();
			break;
		}
	}

	@Override
	public void leftButton(View v) {
		// Both exits set 31 and post SettingClosedEvent before the base class closes the screen;
		// onSkip sets 31 but posts no event.
		setResult(31);
		EventBus.getDefault().post(new SettingClosedEvent());
		super.leftButton(v);
	}

	@Override
	public void onSkip() {
		setResult(31);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(31);
		EventBus.getDefault().post(new SettingClosedEvent());
		super.onBackPressed();
	}

	@Override
	public void showShareError(String obj) {
	}

	@Override
	public void onShareSuccess() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These are separate ifs, but the codes differ, so at most one runs. The request code is
		// ignored, so any child returning 31 opens the password page.
		if (resultCode == 520) {
			setResult(31);
			finish();
		}
		if (resultCode == 31) {
			startActivityForResult(new Intent(RenneVelApplication.getInstance(), UpdatePasswordActivity.class), 521);
		}
		if (resultCode == 530) {
			refreshCacheState();
		}
	}

	@Override
	public void hideLoading() {
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

}
