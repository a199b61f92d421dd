/*
 * Callbacks a message-group screen implements to receive results: the unread count, the group
 * list, a group's messages, and whether a delete succeeded or failed. onRequestFinished covers a
 * request that ended without a reply.
 */
package com.rennevel.hiniutrip.view;

import com.rennevel.hiniutrip.bean.DeleteGroup;
import com.rennevel.hiniutrip.bean.GroupList;
import com.rennevel.hiniutrip.bean.GroupMessage;
import com.rennevel.hiniutrip.bean.UnReadMessageCount;

/*
* 消息分组界面接口
* **/
public interface DataView {

	void onUnReadCountLoaded(UnReadMessageCount.Data data);

	void onGroupListLoaded(GroupList.Data data);

	void onDeleteSuccess(DeleteGroup.Data data);

	void onDeleteFailure(DeleteGroup.Data data);

	void onGroupMessageLoaded(GroupMessage.Data data);

	/**
	 * A request that failed without a reply.
	 */
	void onRequestFinished();

}
