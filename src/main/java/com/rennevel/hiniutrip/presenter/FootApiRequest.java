/*
 * load uses sendPlain, addRecentView sends the params and postJson sends a text body, all against
 * the path set last. onSuccess routes by the reply's requestPath. The list path parses
 * CollectListBean and passes it to showCollectItem. The delete and add paths parse NormalLoginBean
 * and call showCollectCleared or showCollectRefresh on code 0, and any nonzero code shows the
 * first message. Unknown paths are ignored.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.CollectManageView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;

import java.io.InputStream;
import java.util.Map;

/**
 * Lists, deletes and adds recently viewed tours (footprints). Replies are routed by the path they were sent for.
 */
public class FootApiRequest extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private CollectManageView view;
	private Context context;

	public FootApiRequest(Context context, CollectManageView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return FootApiRequest.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return FootApiRequest.this.getParams();
			}
		};
	}

	public void load(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	/**
	 * The body is a JSON list of [id, type] pairs.
	 */
	public void postJson(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	public void addRecentView(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// Using requestPath rather than getPath() keeps each reply with the call that sent it,
		// even if setUrl runs again before the reply returns.
		if (requestPath.equals("my/recent-view-list")) {
			CollectListBean footList = JSON.parseObject(result, CollectListBean.class);
			if (footList.getCode() == 0) {
				view.showCollectItem(footList.getData());
			} else {
				showMessage(footList.getMessage());
			}
		} else if (requestPath.equals("my/recent-view-delete") || requestPath.equals("my/recent-view-add")) {
			NormalLoginBean bean = JSON.parseObject(result, NormalLoginBean.class);
			// The code is checked before the path, so a failed delete toasts and never calls
			// showCollectCleared, and a failed add never calls showCollectRefresh.
			if (bean.getCode() != 0) {
				showMessage(bean.getMessage());
			} else if (requestPath.equals("my/recent-view-delete")) {
				view.showCollectCleared();
			} else {
				view.showCollectRefresh();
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
