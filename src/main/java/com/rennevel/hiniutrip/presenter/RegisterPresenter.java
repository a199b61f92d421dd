/*
 * Runs the registration flow for a LoginView: requesting the SMS code, then step 1, then step 2.
 * Each request is posted with params through one AuthRequest that reads its path and params from
 * this presenter. The SMS reply passes the remaining value to the view. A successful step 1 calls
 * showCountdownStart, and a successful step 2 calls showCountdownEnd. Failures show the server's
 * first message as an error toast.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.LoginView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

public class RegisterPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private final LoginView view;
	private Context context;
	
	public RegisterPresenter(LoginView view, Context context) {
		this.context = context;
		this.view = view;
		// Forwards getPath() and getParams() to the presenter, so each send uses its current path
		// and params.
		request = new AuthRequest() {
			
			@Override
			public String getPath() {
				return RegisterPresenter.this.getPath();
			}
			
			@Override
			public Map<String, String> getParams() {
				return RegisterPresenter.this.getParams();
			}
		};
	}

	public void loadRegisterSms(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * Routing uses getPath(), so the path must still match the call when the response
	 * arrives.
	 */
	@Override
	public void onSuccess(String requestPath, String result) {
		if (getPath().equals("passport/register-sms")) {
			LoginSms loginSMS = JSON.parseObject(result, LoginSms.class);
			handleRegisterSms(loginSMS);
		} else if (getPath().equals("passport/register2-step1")) {
			NormalLoginBean normalLoginBean = JSON.parseObject(result, NormalLoginBean.class);
			handleRegisterStep1(normalLoginBean);
		} else if (getPath().equals("passport/register2-step2")) {
			NormalLoginBean step2Bean = JSON.parseObject(result, NormalLoginBean.class);
			handleRegisterStep2(step2Bean);
		}
	}

	/**
	 * The code is logged under the tag "home_recommand_lv" before branching. Any non-zero code
	 * reads message.get(0), so a failing reply must carry at least one message.
	 */
	private void handleRegisterStep2(NormalLoginBean step2Bean) {
		int code = step2Bean.getCode();
		LogUtils.log("home_recommand_lv", code+"");
		switch (code) {
		case 0:
			view.showCountdownEnd();
			break;
		default:
			ToastUtil.showWrongToast(step2Bean.getMessage().get(0)).show();
			break;
		}
	}

	/**
	 * Same shape as step 2. On success it calls showCountdownStart instead, and any non-zero code
	 * requires a non-empty message list.
	 */
	private void handleRegisterStep1(NormalLoginBean normalLoginBean) {
		int code = normalLoginBean.getCode();
		LogUtils.log("home_recommand_lv", code+"");
		switch (code) {
		case 0:
			view.showCountdownStart();
			break;
		default:
			ToastUtil.showWrongToast(normalLoginBean.getMessage().get(0)).show();
			break;
		}
	}

	/**
	 * Code 0 passes data.remain to showShareError and requires data to be present. Code 3065001
	 * also hands the whole bean to showLoginSms before the toast. Every other non-zero code only
	 * shows the toast.
	 */
	private void handleRegisterSms(LoginSms loginSMS) {
		int code = loginSMS.getCode();
		if (code == 0) {
			view.showShareError(loginSMS.getData().getRemain());
		} else {
			if (code == 3065001) {
				view.showLoginSms(loginSMS);
			}
			ToastUtil.showWrongToast(loginSMS.getMessage().get(0)).show();
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {
		
	}

	@Override
	public void onError(String requestPath, String result) {
		
	}

	/**
	 * Steps 1 and 2 are sent identically. Which handler runs depends on the path the presenter
	 * holds when the reply arrives.
	 */
	public void loadRegisterStep1(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}
	
	public void loadRegisterStep2(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}
	
}
