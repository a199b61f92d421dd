/*
 * Holds one AuthRequest whose path and parameters are read back from this presenter, so whatever
 * path and parameters are set on the presenter when a send is made decide which endpoint is
 * called. setLoading sends with no body, while calcOrder and submitOrder send the given text as
 * the body, and every send passes this object as the callback. onSuccess parses each reply with
 * fastjson and hands code-0 data to the OrderMoneyView, or shows the server message through
 * showMessage otherwise. Stream and error callbacks do nothing.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.EditOrder;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.bean.OrderMoneyResult;
import com.rennevel.hiniutrip.callback.OrderMoneyView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;

import java.io.InputStream;
import java.util.Map;

/**
 * Loads the booking page, prices a booking and submits the order. Replies are routed by
 * the path they were sent for.
 */
public class OrderRequest extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private OrderMoneyView view;
	private Context context;

	public OrderRequest(Context context, OrderMoneyView view) {
		this.context = context;
		this.view = view;
		// The anonymous request delegates getPath and getParams to this presenter each time it
		// asks for them, so it follows the presenter's current path and parameters instead of
		// keeping its own copy.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return OrderRequest.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return OrderRequest.this.getParams();
			}
		};
	}

	/**
	 * Sends the booking page request.
	 */
	public void setLoading(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	public void calcOrder(boolean isLast, String body) {
		// This is the same call as submitOrder; the two differ only in the path set on the
		// presenter before calling.
		request.sendWithText(isLast, context, body, this);
	}

	public void submitOrder(boolean isLast, String body) {
		request.sendWithText(isLast, context, body, this);
	}

	@Override
	public void onSuccess(String requestPath, String result) {
		// Routing uses the requestPath handed back with the reply, so these literals must match
		// the path the caller set, character for character.
		if (requestPath.equals("lx/order-page-book-v02")) {
			EditOrder editOrder = JSON.parseObject(result, EditOrder.class);
			if (editOrder.getCode() == 0) {
				view.showEditOrder(editOrder);
			} else {
				showMessage(editOrder.getMessage());
			}
		} else if (requestPath.equals("lx/tour-book-calc")) {
			// A refused new-user discount comes back with a non-zero code, its message and the
			// amounts priced without it.
			OrderMoneyResult orderMoney = JSON.parseObject(result, OrderMoneyResult.class);
			if (orderMoney.getCode() == 0) {
				view.showOrderMoney(orderMoney.getData());
			} else {
				showMessage(orderMoney.getMessage());
				// On a failure the message is always shown; the second view call runs only when
				// the failed reply still carries data.
				if (orderMoney.getData() != null) {
					view.showRefundMoney(orderMoney.getData());
				}
			}
		} else if (requestPath.equals("lx/tour-order-new")) {
			// The reply carries only the new order's id, which opens the payment page.
			NormalLoginBean order = JSON.parseObject(result, NormalLoginBean.class);
			if (order.getCode() == 0) {
				// The reply is parsed a second time as a raw JSONObject to read data.id, because
				// NormalLoginBean is used here only for its code and message.
				view.showOrderError(JSON.parseObject(result).getJSONObject("data").getString("id"));
			} else {
				showMessage(order.getMessage());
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
