/*
 * Three collect callbacks: one receives a CollectListBean.Data item, and two carry no payload.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CollectListBean;

/*
* 收藏接口
* **/
public interface CollectManageView extends BaseView {

	void showCollectItem(CollectListBean.Data bean);

	void showCollectCleared();

	void showCollectRefresh();

}
