/*
 * sendRequest fires the AuthRequest through sendPlain against the path set last. onSuccess handles
 * a reply only while getPath() is still lx/tour-comment-list. It parses the reply as CommentList
 * and passes the data to showCommentList on code 0, or toasts the first message otherwise.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.CommentList;
import com.rennevel.hiniutrip.callback.CommentView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Loads a page of a tour's comments.
 */
public class CommentListRequest extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private CommentView view;
	private Context context;

	public CommentListRequest(Context context, CommentView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return CommentListRequest.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return CommentListRequest.this.getParams();
			}
		};
	}

	public void sendRequest(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// This tests the current path, not requestPath, so if setUrl changes the path before the
		// reply arrives, the reply is dropped.
		if (getPath().equals("lx/tour-comment-list")) {
			CommentList commentList = JSON.parseObject(result, CommentList.class);
			if (commentList.getCode() == 0) {
				view.showCommentList(commentList.getData());
			} else {
				// Same rule as BasePresenter.showMessage, written out here: a null or empty list
				// shows no toast.
				List<String> message = commentList.getMessage();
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
