/*
 * Group callbacks, each receiving the Data part of its response bean.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;

/*
* 群组接口
* **/
public interface GroupView extends BaseView {

	void showGroupList(GroupList.Data response);

	/**
	 * showDeletedGroup and showGroupDeleteResult both take DeleteGroup.Data, so the caller chooses
	 * which one to invoke.
	 */
	void showDeletedGroup(DeleteGroup.Data deleteGroup);

	void showMessages(GroupMessage.Data response);

	void showUnreadCount(UnReadMessageCount.Data response);

	void showGroupDeleteResult(DeleteGroup.Data deleteResultBean);
}
