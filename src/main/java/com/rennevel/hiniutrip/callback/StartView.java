package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.InitInfo;

import java.io.InputStream;

/*
* 首页开屏接口
* **/
public interface StartView extends BaseView {

	//更新广告数据
	void showInit(InitInfo response);
	//保存首页广告数据
	void saveFile(String fileName, InputStream inputStream);

}
