package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.LetPeopleRegister;

import java.io.InputStream;

/*
* 游客开屏接口
* **/
public interface RegisterView {
	//显示个人信息
	void showPeopleRegister(LetPeopleRegister.Data response);
	//保存游客图片数据
	void showRegisterImage(InputStream inputStream);

}
