/*
 * Refund callbacks receiving money results, an error string, or an EditOrder bean.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.EditOrder;
import com.rennevel.hiniutrip.bean.OrderMoneyResult;

/*
* 退款接口
* **/
public interface OrderMoneyView extends BaseView {

	void showOrderMoney(OrderMoneyResult.Data orderMoney);

	void showOrderError(String orderError);

	void showEditOrder(EditOrder editOrder);

	/**
	 * Takes the same Data type as showOrderMoney.
	 */
	void showRefundMoney(OrderMoneyResult.Data data);

}
