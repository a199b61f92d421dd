/*
 * Single callback receiving CommentList.Data, alongside the inherited hideLoading.
 */
package com.rennevel.hiniutrip.callback;

import com.rennevel.hiniutrip.bean.CommentList;

/*
* 评论界面接口
* **/
public interface CommentView extends BaseView{
    void showCommentList(CommentList.Data response);
}
