package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.UserInfo;

/*
* 个人信息界面
* **/
public interface UserView extends BaseView {
	//显示个人信息
	void showUserInfo(UserInfo response);

}
