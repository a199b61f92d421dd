/*
 * Sends one page request for the nearby or play-type tour list, with the given JSON text as the
 * body. Both load methods make the same call, so the path set on this requester beforehand picks
 * the endpoint. onSuccess accepts only those two paths, read from getPath() at reply time, hands
 * the ToyList data to the PagedListCallback on code 0, and shows the first server message as a
 * toast otherwise.
 */
package com.rennevel.hiniutrip.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.ToyList;
import com.rennevel.hiniutrip.callback.PagedListCallback;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.presenter.BasePresenter;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of the nearby or play-type tour list. The body is the JSON of a RequestToy; both
 * replies are a ToyList.
 */
public class ToyListRequester extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private PagedListCallback view;
	private Context context;

	public ToyListRequester(Context context, PagedListCallback view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return ToyListRequester.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return ToyListRequester.this.getParams();
			}
		};
	}

	public void loadNearbyList(boolean isLast, String body) {
		// Identical to loadToyList; only the path set beforehand tells the two apart.
		request.sendWithText(isLast, context, body, this);
	}

	public void loadToyList(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// The check uses getPath(), not requestPath, so the path must not change before the reply
		// arrives, or the reply is dropped.
		if (getPath().equals("lx/tour-list-nearby-v3") || getPath().equals("lx/tour-list-toy-v3")) {
			ToyList toyList = JSON.parseObject(result, ToyList.class);
			if (toyList.getCode() == 0) {
				view.onToyListLoaded(toyList.getData());
			} else {
				// On a failure the callback is not told; an empty or null message list shows no
				// toast either.
				List<String> message = toyList.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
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
