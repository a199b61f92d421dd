/*
 * Callbacks a list screen implements so its caller can show people, switch load-more on or off,
 * reload, and report adds, saves and a confirmed selection.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CommonPeople;

import java.util.List;

/*
* 常用出行人界面接口
* **/
public interface BaseListView extends BaseView {

	void disableLoadMore();

	void enableLoadMore();

	void showPeople(List<CommonPeople.People.Info> list);

	void reloadList();

	void onAddSuccess();

	void onSaveSuccess();

	void confirmSelection();

}
