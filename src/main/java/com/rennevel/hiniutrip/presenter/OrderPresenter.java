/*
 * Drives the order screens of an OrderDetailView: the list, the detail, delete, cancel and
 * fetching payment parameters. Every load method sends through the same AuthRequest, which reads
 * its path and params back from this presenter. deleteOrder and cancelOrder use sendWithParams,
 * and the others use sendPlain. A parsed reply with code 0 goes to one view method, while a
 * non-zero code shows the first server message as an error toast. The stream and error callbacks
 * do nothing here.
 */
package com.rennevel.hiniutrip.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.AliPayOrderInfo;
import com.rennevel.hiniutrip.bean.NormalLoginBean;
import com.rennevel.hiniutrip.bean.OrderDetailInfo;
import com.rennevel.hiniutrip.bean.OrderInfo;
import com.rennevel.hiniutrip.callback.OrderDetailView;
import com.rennevel.hiniutrip.net.HttpHelper.ResponseCallback;
import com.rennevel.hiniutrip.util.LogUtils;
import com.rennevel.hiniutrip.util.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order list, detail, delete, cancel and payment parameters share one request object. Each
 * response is routed by the path it was sent for.
 */
public class OrderPresenter extends BasePresenter implements ResponseCallback {

	private AuthRequest request;
	private OrderDetailView view;
	private Context context;

	public OrderPresenter(Context context, OrderDetailView view) {
		this.context = context;
		this.view = view;
		// Forwards getPath() and getParams() to the presenter, so each send uses the path and
		// params the presenter holds at that moment.
		request = new AuthRequest() {

			@Override
			public String getPath() {
				return OrderPresenter.this.getPath();
			}

			@Override
			public Map<String, String> getParams() {
				return OrderPresenter.this.getParams();
			}
		};
	}

	public void loadOrderList(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	@Override
	public void onStream(String requestPath, InputStream inputStream) {

	}

	@Override
	public void onError(String requestPath, String result) {

	}

	/**
	 * Delete and cancel are sent the same way and differ only by the path the presenter holds.
	 * Both end in showOrderEmpty on success.
	 */
	public void deleteOrder(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	public void cancelOrder(boolean isLast) {
		request.sendWithParams(isLast, context, this);
	}

	/**
	 * The reply is handled under "lx/pay-param-info". It may carry either of two kinds of payment
	 * data, and handlePayParams chooses between them.
	 */
	public void loadPayParams(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

	/**
	 * Dispatch uses the requestPath argument, so a response is parsed by the path it was
	 * sent with. A path not listed here is ignored.
	 */
	@Override
	public void onSuccess(String requestPath, String result) {
		// The raw reply is logged under the "hiniutrip" tag before any parsing, whatever its path.
		LogUtils.log("hiniutrip", result);
		if ("my/order-list".equals(requestPath)) {
			OrderInfo orderInfo = JSON.parseObject(result, OrderInfo.class);
			handleOrderList(orderInfo);
		} else if ("my/order-delete".equals(requestPath)) {
			NormalLoginBean normalLoginBean = JSON.parseObject(result,
					NormalLoginBean.class);
			handleDeleteResult(normalLoginBean);
		} else if ("my/order-cancel".equals(requestPath)) {
			NormalLoginBean normalLoginBean = JSON.parseObject(result,
					NormalLoginBean.class);
			handleCancelResult(normalLoginBean);
		} else if ("my/order-info-v02".equals(requestPath)) {
			OrderDetailInfo orderDetailInfo = JSON.parseObject(result,
					OrderDetailInfo.class);
			handleOrderDetail(orderDetailInfo);
		} else if ("lx/pay-param-info".equals(requestPath)) {
			AliPayOrderInfo aliPayOrderInfo = JSON.parseObject(result, AliPayOrderInfo.class);
			// The raw result string is passed along as well, because one payment branch rereads
			// its fields from the JSON text instead of the parsed bean.
			handlePayParams(aliPayOrderInfo, result);
		}
	}

	private void handlePayParams(AliPayOrderInfo payOrderInfo, String result) {
		if (payOrderInfo != null) {
			if (payOrderInfo.getCode() == 0) {
				AliPayOrderInfo.Data data = payOrderInfo.getData();
				if (data != null) {
					String payment = data.getPayment();// 判断支付方式
					// payment "5" passes data.getParam() unchanged to showOrderStatus. "6" pulls
					// seven named fields out of data.param instead. Any other value, including
					// null, leads to no view call.
					if ("5".equals(payment)) {
						view.showOrderStatus(data.getParam());
					} else if ("6".equals(payment)) {
						try {
							// getString throws JSONException if data, param or any of the seven
							// keys is absent. In that case the stack trace is printed and
							// showOrderInfo is not called.
							JSONObject jsonResult = new JSONObject(result);
							JSONObject jsonData = jsonResult.getJSONObject("data");
							JSONObject jsonParam = jsonData.getJSONObject("param");
							
							String appid = jsonParam.getString("appid");
							String partnerid = jsonParam.getString("partnerid");
							String prepayid = jsonParam.getString("prepayid");
							// Stored as pkg because package is a reserved word in Java.
							String pkg = jsonParam.getString("package");
							String noncestr = jsonParam.getString("noncestr");
							String timestamp = jsonParam.getString("timestamp");
							String sign = jsonParam.getString("sign");
							view.showOrderInfo(appid, partnerid, prepayid, pkg, noncestr, timestamp, sign);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}
			} else {
				List<String> message = payOrderInfo.getMessage();
				if (message != null && message.size() > 0) {
					ToastUtil.showWrongToast(message.get(0)).show();
				}
			}
		}
	}

	/**
	 * On code 0 the whole OrderDetailInfo bean, not only its data, is handed to showOrderDetail.
	 */
	private void handleOrderDetail(OrderDetailInfo orderDetailInfo) {
		int code = orderDetailInfo.getCode();
		if (code == 0) {
			view.showOrderDetail(orderDetailInfo);
		} else {
			List<String> message = orderDetailInfo.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
		}
	}

	/**
	 * Cancel is handled the same way as delete. Success calls showOrderEmpty, so the view gets the
	 * same signal for both actions.
	 */
	private void handleCancelResult(NormalLoginBean normalLoginBean) {
		int code = normalLoginBean.getCode();
		if (code == 0) {
			view.showOrderEmpty();
		} else {
			List<String> message = normalLoginBean.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
		}
	}

	private void handleDeleteResult(NormalLoginBean normalLoginBean) {
		int code = normalLoginBean.getCode();
		if (code == 0) {
			view.showOrderEmpty();
		} else {
			List<String> message = normalLoginBean.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
		}
	}

	/**
	 * On code 0 the whole OrderInfo bean goes to showOrderList, and the view pulls the list out of
	 * it.
	 */
	private void handleOrderList(OrderInfo orderInfo) {
		int code = orderInfo.getCode();
		if (code == 0) {
			view.showOrderList(orderInfo);
		} else {
			List<String> message = orderInfo.getMessage();
			if (message != null && message.size() > 0) {
				ToastUtil.showWrongToast(message.get(0)).show();
			}
		}
	}

	/**
	 * Sends plainly. The reply is handled only if it was sent for "my/order-info-v02".
	 */
	public void loadOrderInfo(boolean isLast) {
		request.sendPlain(isLast, context, this);
	}

}
