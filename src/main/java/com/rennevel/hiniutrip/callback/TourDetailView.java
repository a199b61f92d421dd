/*
 * Receives the whole CollectListBean rather than its Data part, and also a TourDetail bean.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CollectListBean;
import com.rennevel.hiniutrip.bean.TourDetail;

/**
 * Description: 行程详情接口
 */

public interface TourDetailView extends BaseView {
    void showCollectBean(CollectListBean response);
    void showTourDetail(TourDetail tourDetail);
}
