/*
 * Single callback, showCollectList, receiving HomeType.Data, plus the inherited hideLoading.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.HomeType;

public interface HomeTypeView extends BaseView{
    void showCollectList(HomeType.Data response);
}
