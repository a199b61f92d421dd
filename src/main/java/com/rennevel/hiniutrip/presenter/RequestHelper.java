/*
 * Wraps one AuthRequest whose path and parameters come from this presenter, so the caller sets
 * them before calling send, post, put, sendJson or postJson. send goes out with no body, post and
 * put send the parameters, and the two JSON methods send the given text as the body. onSuccess
 * handles the traveller list on its own and reads every other reply as a plain code/message
 * envelope, telling the BaseListView which action succeeded. Stream and error callbacks do
 * nothing.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.BaseListView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Lists, adds, saves, deletes and selects the user's travellers. Replies are routed by the path they were sent for.
 */
public class RequestHelper extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private BaseListView view;
	private Context context;

	public RequestHelper(Context context, BaseListView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return RequestHelper.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return RequestHelper.this.getParams();
			}
		};
	}

	public void send(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void post(boolean isLast) {
		// post and put make the same call; the HTTP action is fixed by the path set beforehand,
		// not by which method is used.
		request.sendWithParams(isLast, context, this);
	}

	public void put(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * The body is a JSON list of traveller ids to delete.
	 */
	public void sendJson(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	/**
	 * The body is a JSON list of the chosen traveller ids.
	 */
	public void postJson(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// The list reply has its own bean and paging logic, so it is handled first and returns
		// before the generic envelope parsing below.
		if (requestPath.equals("my/travel-person-list")) {
			CommonPeople people = JSON.parseObject(result, CommonPeople.class);
			if (people.getCode() == 0) {
				List<CommonPeople.People.Info> list = people.getData().getList();
				view.showPeople(list);
				// A full page means there may be more.
				if (list != null && list.size() >= Integer.parseInt(getParams().get("page_size"))) {
					view.enableLoadMore();
				} else {
					view.disableLoadMore();
				}
			} else {
				showMessage(people.getMessage());
			}
			return;
		}
		// Every other path shares the code/message envelope, so a non-zero code shows the message
		// whatever action was sent, and no view callback runs.
		NormalLoginBean bean = JSON.parseObject(result, NormalLoginBean.class);
		if (bean.getCode() != 0) {
			showMessage(bean.getMessage());
		} else if (requestPath.equals("my/travel-person-delete")) {
			view.reloadList();
		} else if (requestPath.equals("my/travel-person-add")) {
			view.onAddSuccess();
		} else if (requestPath.equals("my/travel-person-save")) {
			view.onSaveSuccess();
		} else if (requestPath.equals("my/travel-person-select")) {
			view.confirmSelection();
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {

	}
}
