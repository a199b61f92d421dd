/*
 * loadGroupList sends through sendPlain and deleteGroup sends the params, both against the path
 * set last. onSuccess routes by requestPath. The group list path parses GroupList and hands its
 * data to onGroupListLoaded on code 0. The delete path parses DeleteGroup, and unknown paths are
 * ignored.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.view.DataView;

import java.io.InputStream;
import java.util.Map;

/**
 * Loads the message groups and deletes one. Replies are routed by the path they were sent for; a
 * failed request without a reply ends in onRequestFinished.
 */
public class MessagePresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private DataView view;
	private Context context;

	public MessagePresenter(Context context, DataView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return MessagePresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return MessagePresenter.this.getParams();
			}
		};
	}

	public void loadGroupList(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void deleteGroup(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		if (requestPath.equals("my/user_msg_group_list_v02")) {
			GroupList groupList = JSON.parseObject(result, GroupList.class);
			if (groupList.getCode() == 0) {
				view.onGroupListLoaded(groupList.getData());
			} else {
				showMessage(groupList.getMessage());
			}
		} else if (requestPath.equals("my/user_msg_group_set_delete")) {
			DeleteGroup deleteGroup = JSON.parseObject(result, DeleteGroup.class);
			if (deleteGroup.getCode() == 0) {
				view.onDeleteSuccess(deleteGroup.getData());
			} else {
				// A failed delete does two things in this order: it toasts the first message, then
				// passes the reply's data to onDeleteFailure. A failed list load only toasts.
				showMessage(deleteGroup.getMessage());
				view.onDeleteFailure(deleteGroup.getData());
			}
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {
		// onError does not check the path, so a failure of either request reaches
		// onRequestFinished, whereas a reply with a nonzero code does not.
		view.onRequestFinished();
	}
}
