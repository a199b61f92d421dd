/*
 * Two public constructors pick the reply target, either a CollectView or a ToyListCallback, and
 * both chain to the private one that wires the AuthRequest. One of view and toyView is set, and
 * the other stays null. load uses sendPlain, addCollect sends the params and deleteCollect sends a
 * text body. onSuccess parses the list path into CollectListBean and the add and delete paths into
 * NormalLoginBean, and it ignores any other path.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.CollectView;
import com.rennevel.hiniutrip.callback.ToyListCallback;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;

import java.io.InputStream;
import java.util.Map;

/**
 * Lists, adds and deletes collects. Replies are routed by the path they were sent for. A screen passes a
 * CollectView; the home tab pages pass a ToyListCallback and only add and delete.
 */
public class CollectRequest extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private CollectView view;
	private ToyListCallback toyView;
	private Context context;

	public CollectRequest(Context context, CollectView view) {
		this(context);
		this.view = view;
	}

	public CollectRequest(Context context, ToyListCallback toyView) {
		this(context);
		this.toyView = toyView;
	}

	/**
	 * Shared wiring for both public constructors; it sets neither view field.
	 */
	private CollectRequest(Context context) {
		this.context = context;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return CollectRequest.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return CollectRequest.this.getParams();
			}
		};
	}

	public void load(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void addCollect(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * The body is a JSON list of [id, type] pairs.
	 */
	public void deleteCollect(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		if (requestPath.equals("my/collect-list")) {
			CollectListBean collectList = JSON.parseObject(result, CollectListBean.class);
			if (collectList.getCode() == 0) {
				view.showCollectList(collectList.getData());
			} else {
				showMessage(collectList.getMessage());
			}
		} else if (requestPath.equals("my/collect-add") || requestPath.equals("my/collect-delete")) {
			NormalLoginBean bean = JSON.parseObject(result, NormalLoginBean.class);
			if (bean.getCode() != 0) {
				showMessage(bean.getMessage());
			} else if (toyView != null) {
				toyView.onRequestEnd();
			} else if (requestPath.equals("my/collect-add")) {
				view.showError();
			} else {
				view.showEmpty();
			}
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {
		// Only ToyListCallback users hear of failures; a CollectView gets no call when a request
		// fails.
		if (toyView != null) {
			toyView.onLoadFailed();
		}
	}
}
