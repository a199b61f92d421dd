/*
 * uploadFiles hands the files, their names, their keys and the params to sendWithFiles as one
 * request. onSuccess parses a reply as NormalLoginBean only while getPath() is
 * my/order-comment-add. Code 0 calls onSkip, and any other code toasts the first message. onError
 * only hides the progress.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.callback.ProgressView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Posts an order comment with its photos. Every reply and every failure ends in hideProgress.
 */
public class CommentSubmitRequest extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private ProgressView view;
	private Context context;

	public CommentSubmitRequest(Context context, ProgressView view) {
		this.context = context;
		this.view = view;
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return CommentSubmitRequest.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return CommentSubmitRequest.this.getParams();
			}
		};
	}

	/**
	 * Each file is sent under its key with its file name, followed by the params.
	 */
	public void uploadFiles(boolean isLast, List<File> files, List<String> fileNames, List<String> keys) {
		request.sendWithFiles(isLast, context, files, fileNames, keys, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// Runs before the path check, so the progress is hidden even for a reply that this class
		// then ignores.
		view.hideProgress();
		// Routes by the current path, like CommentListRequest, so if the path changes after the
		// upload starts, the reply calls neither onSkip nor the toast.
		if (getPath().equals("my/order-comment-add")) {
			NormalLoginBean bean = JSON.parseObject(result, NormalLoginBean.class);
			if (bean.getCode() == 0) {
				view.onSkip();
			} else {
				List<String> message = bean.getMessage();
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
		view.hideProgress();
	}
}
