/*
 * Each public send method fires the same AuthRequest against the path and params set last,
 * differing only in whether it uses sendWithParams, sendPlain or sendWithText. onSuccess picks the
 * reply type by path: the two SMS-code paths parse LoginSms, the interest options parse
 * InterestList, and every other path parses NormalLoginBean. There a nonzero code toasts the first
 * message, and code 0 calls the view callback for that step.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.InterestList;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.BaseView2;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;

import java.io.InputStream;
import java.util.Map;

/**
 * Changes the user's profile: e-mail and cell phone in two steps each, interests, nickname, real
 * name, user name and sex. Replies are routed by the path they were sent for.
 */
public class ApiPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private BaseView2 view;
	private Context context;

	public ApiPresenter(Context context, BaseView2 view) {
		this.context = context;
		this.view = view;
		// Overriding getPath and getParams here is what ties the request to setUrl and setParams
		// on this presenter.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return ApiPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return ApiPresenter.this.getParams();
			}
		};
	}

	public void postRequest(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void sendEmailCode(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void verifyEmailCode(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void loadInterestOptions(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	/**
	 * The body is a JSON list of the chosen interests.
	 */
	public void saveInterests(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	public void saveNickname(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void submitPhoneStep1(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void sendSmsCode(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void savePhone(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * Real name and user name alike; the path set decides which.
	 */
	public void saveName(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void saveSex(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	@Override
	public void onSuccess(String path, String result) {
		// Routes by the path the reply came back under, not by getPath(), so a setUrl made while a
		// request is pending does not misroute the reply.
		if (path.equals("my/set-email-sms") || path.equals("my/set-cellphone-sms")) {
			LoginSms sms = JSON.parseObject(result, LoginSms.class);
			// Code 0 passes the reply data's remain count to onCodeSent.
			if (sms.getCode() == 0) {
				view.onCodeSent(sms.getData().getRemain());
			} else {
				showMessage(sms.getMessage());
			}
		} else if (path.equals("my/get-interest-option")) {
			InterestList interestList = JSON.parseObject(result, InterestList.class);
			if (interestList.getCode() == 0) {
				view.showInterests(interestList.getData());
			} else {
				showMessage(interestList.getMessage());
			}
		} else {
			NormalLoginBean bean = JSON.parseObject(result, NormalLoginBean.class);
			// The code is checked before the path, so a failed step never advances the view. An
			// unlisted path with code 0 reaches no callback.
			if (bean.getCode() != 0) {
				showMessage(bean.getMessage());
			} else if (path.equals("my/set-email-step1") || path.equals("my/set-cellphone-step1")) {
				// Both first steps lead to onNextStep. Only the e-mail second step gets
				// onSubmitSuccess, while the cell phone second step counts as a plain save below.
				view.onNextStep();
			} else if (path.equals("my/set-email-step2")) {
				view.onSubmitSuccess();
			} else if (path.equals("my/set-interest")) {
				view.onDone();
			} else if (path.equals("my/set-nickname") || path.equals("my/set-cellphone-step2")
					|| path.equals("my/set-real-name") || path.equals("my/set-username")
					|| path.equals("my/set-sex")) {
				view.onSaveSuccess();
			}
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {

	}
}
