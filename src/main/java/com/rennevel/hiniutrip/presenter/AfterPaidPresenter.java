/*
 * Loads the after-payment page through one AuthRequest and passes the outcome to a RegisterView.
 * The request takes its path and params from this presenter, so it uses whatever the presenter
 * holds when a send happens. A text reply is parsed as LetPeopleRegister and is either shown or
 * reported as a toast. A stream reply, such as one started by loadPageByUrl, goes straight to the
 * view as an image.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.LetPeopleRegister;
import com.rennevel.hiniutrip.callback.RegisterView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class AfterPaidPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private RegisterView view;
	private Context context;
	
	public AfterPaidPresenter(Context context, RegisterView view) {
		this.context = context;
		this.view = view;
		// The anonymous subclass forwards getPath() and getParams() to the presenter, so the
		// request always asks the presenter for its current values.
		this.request = new AuthRequest() {

			@Override
			public String getPath() {
				return AfterPaidPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return AfterPaidPresenter.this.getParams();
			}
		};
	}
	
	public void loadAfterPaid(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// Routing checks getPath() rather than requestPath, so a reply is handled only while the
		// presenter's path still equals the after-paid path; otherwise it is dropped without
		// notice.
		if (getPath().equals("lx/order-page-after-paid")) {
			LetPeopleRegister afterPaidRegister = JSON.parseObject(result, LetPeopleRegister.class);
			handleAfterPaid(afterPaidRegister);
		}
	}

	private void handleAfterPaid(LetPeopleRegister afterPaidRegister) {
		if (afterPaidRegister != null) {
			int code = afterPaidRegister.getCode();
			// Code 0 means success. Any other code shows only the first message, and a null or
			// empty message list shows nothing.
			if (code == 0) {
				view.showPeopleRegister(afterPaidRegister.getData());
			} else {
				List<String> message = afterPaidRegister.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showTextToast(message.get(0)).show();
				}
			}
		}
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {
		view.showRegisterImage(inputStream);
	}

	@Override
	public void onError(String requestPath, String result) {
		
	}

	public void loadPageByUrl(String url) {
		request.sendRaw(url, this);
	}
	
}
