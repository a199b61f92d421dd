package com.rennevel.hiniutrip.callback;

/*
* 空白界面接口
* **/
public interface BlankView extends BaseView {

}
