/*
 * Reports a collect-list load: request start and end, the loaded Data, or failure.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CollectListBean;

/*
* 首页分类列表收藏回调
* **/
public interface ToyListCallback {

	void onCollectListLoaded(CollectListBean.Data data);

	void onLoadFailed();

	void onRequestStart();

	void onRequestEnd();

}
