package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CollectListBean;

/**
 * @Description: 收藏界面查询分发
 */

public interface CollectView extends BaseView {
    void showCollectList(CollectListBean.Data response);

    /**
     * Empty and error results come through these two methods, not showCollectList.
     */
    void showEmpty();

    void showError();
}
