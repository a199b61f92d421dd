/*
 * Wraps one AuthRequest whose path and parameters come from this presenter, and sends it either
 * plain or with the parameters. Every reply is first read as a code/message envelope: a non-zero
 * code only shows the first message as a toast, and a zero code turns the "data" object into the
 * Kotlin class chosen by the path. Routing reads getPath() when the reply arrives, not the
 * requestPath passed in, so the path must stay unchanged until the reply for it comes back. A
 * failed request reaches the view only through showLoadFail.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.kotlin.PushUserInfoData;
import com.rennevel.hiniutrip.kotlin.WalletData;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep1;
import com.rennevel.hiniutrip.kotlin.WalletGetMoneyStep2;
import com.rennevel.hiniutrip.kotlin.WalletListData;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.ToastUtil;
import com.rennevel.hiniutrip.view.WalletView;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The wallet: balance, the two withdrawal steps, the withdrawal itself and the list of records.
 * Replies are routed by getPath(); their data is read into the Kotlin wallet classes.
 */
public class WalletPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private WalletView view;
	private Context context;

	public WalletPresenter(Context context, WalletView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return WalletPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return WalletPresenter.this.getParams();
			}
		};
	}

	/**
	 * Sends the balance request.
	 */
	public void setLoading(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void getMoneyStep1(boolean isLast) {
		// The first step sends no parameters; the second step and request() both send the current
		// parameters.
		request.sendPlain(isLast, context, this);
	}

	public void getMoneyStep2(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void request(boolean isLast) {
		// Used for both the withdrawal submit and the record list; the path set beforehand decides
		// which.
		request.sendWithParams(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		NormalLoginBean reply = JSON.parseObject(result, NormalLoginBean.class);
		// On a failure the view is never called; the user sees at most the first message, and an
		// empty or null list shows nothing.
		if (reply.getCode() != 0) {
			List<String> message = reply.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
			return;
		}
		// The body is parsed again as a raw JSONObject so that the same "data" node can be
		// converted into whichever class the path calls for.
		JSONObject data = JSON.parseObject(result).getJSONObject("data");
		// getPath() is read at reply time, so changing the path on this presenter before the reply
		// arrives would route this data to a different view method.
		if (getPath().equals("user-money/index")) {
			view.initWallet(data.toJavaObject(WalletData.class));
		} else if (getPath().equals("user-money/encashment-step1")) {
			view.initWalletMoney(data.toJavaObject(WalletGetMoneyStep1.class));
		} else if (getPath().equals("user-money/encashment-step2")) {
			view.initWalletMoneyStep2(data.toJavaObject(WalletGetMoneyStep2.class));
		} else if (getPath().equals("user-money/encashment-step2-do")) {
			view.pushUserInfoResult(data.toJavaObject(PushUserInfoData.class));
		} else if (getPath().equals("user-money/money-list")) {
			view.initWalletList(data.toJavaObject(WalletListData.class));
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {
		// Any failed request shows the load-failure view, whatever path it was for.
		view.showLoadFail();
	}
}
