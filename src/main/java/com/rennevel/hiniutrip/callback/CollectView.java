package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CollectListBean;

/**
 * @Description: 收藏界面查询分发
 */

public interface CollectView extends BaseView {
    void showCollectList(CollectListBean.Data response);

    /**
     * Neither carries a payload: showEmpty follows a collect-delete, showError a collect-add.
     */
    void showEmpty();

    void showError();
}
