/*
 * Message callbacks; only showMessageError carries data, a message string.
 */
package com.rennevel.hiniutrip.callback;

/*
*
* 消息通知接口
* **/
public interface MessageView extends BaseView{

	void showMessages();

	void showMessageError(String message);

	void showMessageEmpty();

}
