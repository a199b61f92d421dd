/*
 * Login callbacks: an error message string, the LoginSms response, and two countdown signals with
 * no payload.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.LoginSms;

/*
* 登录接口
* **/
public interface LoginView extends BaseView {
	void showShareError(String msg);
	void showLoginSms(LoginSms response);
	void showCountdownEnd();
	void showCountdownStart();

}
