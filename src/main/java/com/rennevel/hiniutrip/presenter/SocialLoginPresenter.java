/*
 * Handles signing in with a social account and binding it, for a TourView. loadSocialLogin,
 * loadBindSms and loadBindDo all post params through one AuthRequest that reads its path and
 * params from this presenter. In a social-login reply, is_need_bind decides the next view state.
 * The bind-SMS reply reports a remaining value. The bind reply either ends in showTourError or
 * hides loading and shows the server's message.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.LoginSms;
import com.rennevel.hiniutrip.bean.UploadPhoto;
import com.rennevel.hiniutrip.callback.TourView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.Map;

/**
 * 登录或注册
 */
public class SocialLoginPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private TourView view;
	private Context context;

	public SocialLoginPresenter(Context context, TourView view) {
		this.context = context;
		this.view = view;
		// Forwards getPath() and getParams() to the presenter, so every send uses the presenter's
		// current values.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return SocialLoginPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return SocialLoginPresenter.this.getParams();
			}
		};
	}

	public void loadSocialLogin(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * Routed by getPath(). Social-login and bind-do both parse as UploadPhoto, and bind-sms
	 * parses as LoginSms.
	 */
	@Override
	public void onSuccess(String requestPath, String result) {
		if (getPath().equals("passport/social-login")) {
			UploadPhoto socialLoginBean = JSON.parseObject(result, UploadPhoto.class);
			handleSocialLogin(socialLoginBean);
		} else if (getPath().equals("passport/social-bind-sms")) {
			LoginSms smsBeanResponse = JSON.parseObject(result, LoginSms.class);
			handleBindSms(smsBeanResponse);
		} else if (getPath().equals("passport/social-bind-do")) {
			UploadPhoto uploadPhoto = JSON.parseObject(result, UploadPhoto.class);
			handleBindDo(uploadPhoto);
		}
	}

	/**
	 * Code 0 calls showTourError. Any other code first hides loading and then shows
	 * message.get(0), so the message list must be non-empty.
	 */
	private void handleBindDo(UploadPhoto uploadPhoto) {
		int code = uploadPhoto.getCode();
		if (code == 0) {
			view.showTourError();
		} else {
			view.hideTourLoading();
			ToastUtil.showWrongToast(uploadPhoto.getMessage().get(0)).show();
		}
	}

	/**
	 * Both outcomes call showTourMessage with data.remain. On success data must be present. On
	 * failure, missing data means nothing is shown.
	 */
	private void handleBindSms(LoginSms smsBeanResponse) {
		int code = smsBeanResponse.getCode();
		if (code == 0) {
			String remain = smsBeanResponse.getData().getRemain();
			view.showTourMessage(remain);
		} else {
			if (smsBeanResponse != null) {
				LoginSms.DLoginSms data = smsBeanResponse.getData();
				if (data != null) {
					String remain = data.getRemain();
					view.showTourMessage(remain);
				}
			}
		}
	}

	/**
	 * On code 0, is_need_bind "0" calls showTourLoading and "1" calls showTourEmpty. A null, empty
	 * or any other value makes no view call. A non-zero code requires at least one message.
	 */
	private void handleSocialLogin(UploadPhoto socialLoginBean) {
		int code = socialLoginBean.getCode();
		if (code == 0) {
			String is_need_bind = socialLoginBean.getData().getIs_need_bind();
			if (!TextUtils.isEmpty(is_need_bind)) {
				if ("0".equals(is_need_bind)) {
					view.showTourLoading();
				} else if ("1".equals(is_need_bind)) {
					view.showTourEmpty();
				}
			}
		} else {
			ToastUtil.showWrongToast(socialLoginBean.getMessage().get(0)).show();
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {

	}

	/**
	 * Sends with params. The reply is parsed as LoginSms when the presenter's path is
	 * "passport/social-bind-sms".
	 */
	public void loadBindSms(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * Sends with params. The reply is parsed as UploadPhoto when the presenter's path is
	 * "passport/social-bind-do".
	 */
	public void loadBindDo(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

}
