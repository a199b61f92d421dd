/*
 * Order callbacks: detail and list beans, a status string, an empty signal, or raw order fields.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.OrderDetailInfo;
import com.rennevel.hiniutrip.bean.OrderInfo;

/*
* 订单回调界面
* **/
public interface OrderDetailView extends BaseView {

	void showOrderDetail(OrderDetailInfo response);
	void showOrderStatus(String msg);
	void showOrderEmpty();
	void showOrderList(OrderInfo response);
	/**
	 * All seven parameters are Strings, so a swapped argument still compiles.
	 */
	void showOrderInfo(String type, String orderType, String orderInfoId, String status, String failStatus, String orderId, String couponId);

}
