/*
 * Feeds a list screen with one summary header followed by a product's comments. Position 0 shows
 * the satisfaction percentage and review count from the info object, and each later position n
 * binds commentList entry n-1, so getCount, getItem and getView all count the header. Comment rows
 * load a circular avatar with Glide, format the timestamp and map the rate code to a label. Each
 * bind also refills two child containers: a horizontal thumbnail strip through bindPicList and a
 * reply block through addReplyView. addComments appends a further page and refreshes.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CommentList;
import com.rennevel.hiniutrip.ui.activity.PreImageViewActivity;
import com.rennevel.hiniutrip.util.CircleTransform;
import com.rennevel.hiniutrip.util.DateUtil;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.io.Serializable;
import java.util.List;

public class CommentDetailAdapter extends BaseAdapter {
    private List<CommentList.Data.Comment> commentList;
    private CommentList.Data.Info info;
    /**
     * Header rows use type 1 and comment rows keep BaseAdapter's default type 0, so the two
     * layouts are never recycled into each other.
     */
    private static final int VIEW_TYPE_TOP = 1;// top类型
    private Context context;

    public CommentDetailAdapter(List<CommentList.Data.Comment> commentList,
                                CommentList.Data.Info info, Context context) {
        this.commentList = commentList;
        this.info = info;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 5 comments give 6 rows and an empty list still shows
        // the header.
        return commentList.size() + 1;// 加上头部集合的个数
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one view type, so this returns 2, which covers types 0 and 1.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 返回当前位置的view类型
        return position == 0 ? VIEW_TYPE_TOP : super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        // The header maps to the info object and position p maps to comment p-1, so position 3
        // returns commentList.get(2).
        return position == 0 ? info : commentList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Deciding by view type keeps each convertView paired with its own layout, so casting its
        // tag to TopHolder or CommentHolder matches.
        if (getItemViewType(position) == VIEW_TYPE_TOP) {
            TopHolder holder;
            if (convertView == null) {
                convertView = View.inflate(RenneVelApplication.getInstance(), R.layout.activity_comment_detail_item_top, null);
                holder = new TopHolder();
                holder.title = (TextView) convertView.findViewById(R.id.comment_detail_item_top_text1);
                holder.countText = (TextView) convertView.findViewById(R.id.comment_detail_item_top_text2);
                holder.percentText = (TextView) convertView.findViewById(R.id.comment_detail_item_top_percent);
                convertView.setTag(holder);
            } else {
                holder = (TopHolder) convertView.getTag();
            }
            // Degree and count are shown as sent, so a degree of "95" gives "95%" in the badge and
            // in the satisfaction sentence.
            String percent = info.getComment_degree();
            String count = info.getComment_num();
            holder.percentText.setText(percent + "%");
            holder.title.setText("购买此产品用户的满意度为" + percent + "%");
            holder.countText.setText("已有" + count + "位用户点评");
        } else {
            CommentHolder holder;
            if (convertView == null) {
                convertView = View.inflate(RenneVelApplication.getInstance(),
                        R.layout.layout_comment_detail_item, null);
                holder = new CommentHolder();
                holder.content = (TextView) convertView.findViewById(R.id.comment_detail_item_content);
                holder.picScroll = (HorizontalScrollView) convertView.findViewById(R.id.comment_detail_item_hsv);
                holder.picLayout = (LinearLayout) convertView.findViewById(R.id.comment_detail_item_hsv_pic_ll);
                holder.name = (TextView) convertView.findViewById(R.id.comment_detail_item_name);
                holder.photo = (ImageView) convertView.findViewById(R.id.comment_detail_item_photo);
                holder.rate = (TextView) convertView.findViewById(R.id.comment_detail_item_rate);
                holder.time = (TextView) convertView.findViewById(R.id.comment_detail_item_time);
                holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_detail_item_message_ll);
                convertView.setTag(holder);
            } else {
                holder = (CommentHolder) convertView.getTag();
            }
            // 绑定数据
            final CommentList.Data.Comment comment = commentList.get(position - 1);
            com.bumptech.glide.Glide.with(context).load(comment.getUser_avatar())
                    .bitmapTransform(new CircleTransform(context))
                    .into(holder.photo);
            holder.content.setText(comment.getContent());
            holder.name.setText(comment.getUser_show_name());
            // created_at is a decimal count of seconds and is multiplied by 1000 into milliseconds
            // before formatting, so "1500000000" becomes 1500000000000.
            holder.time.setText(DateUtil.formatDate(Long.parseLong(comment.getCreated_at()) * 1000));
            String rate = comment.getRate();
            // Codes "1", "2" and "3" map to good, average and poor labels, and any other code
            // changes nothing in this view.
            if ("1".equals(rate)) {
                holder.rate.setText("好评");
            } else if ("2".equals(rate)) {
                holder.rate.setText("一般");
            } else if ("3".equals(rate)) {
                holder.rate.setText("差评");
            }
            // 添加图片
            if (comment.getPic_arr_mini() != null && comment.getPic_arr_mini().size() > 0) {
                bindPicList(comment, holder.picLayout, holder.picScroll);
            } else {
                holder.picScroll.setVisibility(View.GONE);
            }
            // 添加回复信息
            if (!TextUtils.isEmpty(comment.getReply_content())) {
                addReplyView(comment, holder.replyLayout);
                holder.replyLayout.setVisibility(View.VISIBLE);
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the header row's three text views so a rebind skips findViewById.
     */
    static class TopHolder {
        TextView percentText;
        TextView title;
        TextView countText;
    }

    /**
     * Caches a comment row's views; replyLayout and picLayout are containers whose children are
     * rebuilt on every bind.
     */
    static class CommentHolder {
        TextView content;// 评论内容
        TextView name;// 昵称
        TextView time;// 时间
        TextView rate;// 评价描述
        ImageView photo;// 头像
        LinearLayout replyLayout;// 客服回复信息
        // 点评图片相关
        HorizontalScrollView picScroll;
        LinearLayout picLayout;
    }

    /**
     * Clears the container first so a recycled row does not stack replies. It then inflates one
     * reply view holding a fixed customer-service name, the reply text, and reply_time converted
     * from seconds to milliseconds as created_at is.
     */
    private void addReplyView(CommentList.Data.Comment comment, LinearLayout layout) {
        layout.removeAllViews();
        String content = comment.getReply_content();
        String time = comment.getReply_time();
        // 添加子布局
        View view = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_comment_detail_item_message, null);
        TextView name = (TextView) view.findViewById(R.id.comment_detail_item_message_name);
        TextView contentText = (TextView) view.findViewById(R.id.comment_detail_item_message_text);
        TextView timeText = (TextView) view.findViewById(R.id.comment_detail_item_message_time);
        name.setText("云帆出行客服");
        contentText.setText(content);
        timeText.setText(DateUtil.formatDate(Long.parseLong(time) * 1000));
        layout.addView(view);
    }

    /**
     * Rebuilds the thumbnail strip with one inflated cell per mini picture. Only the first cell
     * carries a caption with the total count, built from the list size. pic_arr_mini fills the
     * cells, while pic_arr holds the full-size pictures passed on for zoomed viewing.
     */
    private void bindPicList(CommentList.Data.Comment comment, LinearLayout layout, final HorizontalScrollView scrollView) {
        layout.removeAllViews();
        List<String> picList = comment.getPic_arr_mini();
        final List<String> bigPics = comment.getPic_arr();
        if (picList != null && picList.size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < picList.size(); i++) {
                String pic = picList.get(i);
                View view = View.inflate(RenneVelApplication.getInstance(), R.layout.tour_detail_minpic, null);
                ImageView image = (ImageView) view.findViewById(R.id.tour_detail_minpic_image);
                TextView text = (TextView) view.findViewById(R.id.tour_detail_minpic_text);
                if (i == 0) {
                    text.setText("共" + picList.size() + "张");
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }
                // 设置布局参数
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ResourceUtils.dpToPx(100), ResourceUtils.dpToPx(63));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                params.rightMargin = ResourceUtils.dpToPx(5);
                image.setLayoutParams(params);
                com.bumptech.glide.Glide.with(context).load(pic).placeholder(R.drawable.ic_place).into(image);
                layout.addView(view);
                // 点击事件 进行放大查看图片
                layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PreImageViewActivity.class);
                        // bigPics is cast to Serializable to travel in the "pics" extra, so the
                        // list object given must implement it.
                        intent.putExtra("pics", (Serializable) bigPics);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to the same list object the adapter renders, so the caller's list grows too, and the
     * header stays at position 0.
     */
    public void addComments(List<CommentList.Data.Comment> list) {
        commentList.addAll(list);
        notifyDataSetChanged();
    }
}
