/*
 * Loads the signed-in user's profile for a UserView. Every successful reply is stored under
 * setting/mineData, so onError can show the last profile while offline. hasUserData instead runs
 * the request directly and reports whether the reply carries non-null data. Unlike the other
 * presenters, its AuthRequest is built with the context.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.UserInfo;
import com.rennevel.hiniutrip.callback.UserView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.NetworkUtils;
import com.rennevel.hiniutrip.util.SpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Response;

public class UserInfoPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private UserView view;
	private Context context;
	
	public UserInfoPresenter(Context context, UserView view) {
		this.view = view;
		this.context = context;
		// Built with the context, and forwards getPath() and getParams() to the presenter.
		request = new AuthRequest(context) {

			@Override
			public String getPath() {
				return UserInfoPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return UserInfoPresenter.this.getParams();
			}
		};
	}

	public void loadUserInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	/**
	 * Waits on the calling thread for the Response from buildRequest. Returns false for an
	 * unsuccessful status, an IOException while reading the body, or a parsed UserInfo whose data
	 * is null.
	 */
	public boolean hasUserData() {
		Response response = request.buildRequest();
		if (response.isSuccessful()) {
			try {
				String string = response.body().string();
				UserInfo userInfo = JSON.parseObject(string, UserInfo.class);
				if (userInfo.getData() != null) {
					return true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		LogUtils.log("hiniutrip", result);
		// No code check is made: every reply that reaches onSuccess is shown and replaces the
		// stored copy, whatever its path.
		UserInfo mineInfo = JSON.parseObject(result, UserInfo.class);
		SpUtils.put("setting", "mineData", result);
		view.showUserInfo(mineInfo);
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {
		
	}

	@Override
	public void onError(String requestPath, String result) {
		// Falls back only while NetworkUtils reports no connection, and only if a profile was
		// stored earlier. Otherwise nothing is shown.
		if (!NetworkUtils.isConnected(context)) {
			String mineDataStr = (String) SpUtils.get("setting", "mineData", "");
			if (!TextUtils.isEmpty(mineDataStr)) {
				UserInfo mineInfo = JSON.parseObject(mineDataStr, UserInfo.class);
				view.showUserInfo(mineInfo);
			}
		}
	}

}
