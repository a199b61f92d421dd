/*
 * Binds a list of HotInfo products to rows of a collect list, filling each row's cover, price,
 * places, date batch and tag chips. getView reuses recycled rows through a view holder kept in the
 * row's tag, and it resets every per-row state before filling the row in. The collect button asks
 * AuthRequest whether a user is logged in. If so, it flips the row's selected state and reports
 * onCollect or onCancelCollect to the CollectListener given to setListener; otherwise it opens
 * LoginActivity. Tag chips are rebuilt on each bind by addTagViews.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

/**
 * 收藏项适配器
 */
public class CollectItemAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so a recycled row skips findViewById; one holder is created per
     * inflated row and stored as that row's tag.
     */
    static class CollectItemViewHolder {
        ImageView coverImage;
        TextView typeLabel, dayLabel;
        LinearLayout collectLayout;
        ImageView collectIcon;
        TextView collectText;
        TextView goText, moneyText;
        TextView descText, cityText, dayText;
        View divider;
        LinearLayout pointLayout;
        ImageView deleteIcon;
        ImageView peopleIcon;
    }
    private Context context;
    /**
     * Held by reference, not copied; getCount and getView read it on each call, so the owner's
     * changes show after notifyDataSetChanged.
     */
    private List<HomeIndexInfo.Data.Hot.HotItem.HotInfo> hotInfos;
    /**
     * May stay null; the click handler checks for null before each callback.
     */
    private CollectListener listener;
    public CollectItemAdapter(List<HomeIndexInfo.Data.Hot.HotItem.HotInfo> hotInfos, Context context) {
        this.hotInfos = hotInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hotInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectItemViewHolder viewHolder = null;
        // A null convertView means a new row: it is inflated with the parent for layout params but
        // not attached, and gets a new holder. Otherwise the holder comes from the recycled row's
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_mycollect_item, parent, false);
            viewHolder = new CollectItemViewHolder();
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.collect_item_image);
            viewHolder.typeLabel = (TextView) convertView.findViewById(R.id.collect_item_type);
            viewHolder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collect_item_collect_ll);
            viewHolder.collectIcon = (ImageView) convertView.findViewById(R.id.collect_item_collect_image);
            viewHolder.collectText = (TextView) convertView.findViewById(R.id.collect_item_collect_text);
            viewHolder.goText = (TextView) convertView.findViewById(R.id.collect_item_go);
            viewHolder.moneyText = (TextView) convertView.findViewById(R.id.collect_item_money);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.collect_item_des);
            viewHolder.cityText = (TextView) convertView.findViewById(R.id.collect_item_city);
            viewHolder.dayLabel = (TextView) convertView.findViewById(R.id.collect_day_text);
            viewHolder.divider = (View) convertView.findViewById(R.id.collect_line);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.collect_item_day);
            viewHolder.pointLayout = (LinearLayout) convertView.findViewById(R.id.collect_item_point);
            viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.collect_item_delete);
            viewHolder.peopleIcon = (ImageView) convertView.findViewById(R.id.item_many_people_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CollectItemViewHolder) convertView.getTag();
        }
        final HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo = hotInfos.get(position);
        final CollectItemViewHolder clickHolder = viewHolder;
        // 需要在这里再隐藏一下
        viewHolder.deleteIcon.setVisibility(View.GONE);
        // Because rows are recycled, the collect button always starts visible, unselected and
        // showing the empty icon. The collected state lives only in the button's selected flag, so
        // every bind shows the item as not collected.
        viewHolder.collectLayout.setVisibility(View.VISIBLE);
        viewHolder.collectText.setText("收藏");
        viewHolder.collectLayout.setBackgroundResource(R.drawable.collect_item_right_shape);
        viewHolder.collectIcon.setVisibility(View.VISIBLE);
        viewHolder.collectIcon.setImageResource(R.drawable.mine_collect_none);
        viewHolder.collectLayout.setSelected(false);
        // A new listener is set on each bind, so it captures the hotInfo now shown in this row
        // rather than an item bound earlier.
        viewHolder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the handler flips the selected flag, swaps the icon and reports
                // the new state; an unselected button becomes selected and onCollect is called.
                // When not logged in, nothing is toggled and the login screen is started through
                // the adapter's context.
                if (AuthRequest.isLoggedIn()) {
                    if (clickHolder.collectLayout.isSelected()) {
                        clickHolder.collectLayout.setSelected(false);
                        clickHolder.collectIcon.setImageResource(R.drawable.mine_collect_none);
                        if (listener != null) {
                            listener.onCancelCollect(hotInfo);
                        }
                    } else {
                        clickHolder.collectLayout.setSelected(true);
                        clickHolder.collectIcon.setImageResource(R.drawable.mine_collect_collect);
                        if (listener != null) {
                            listener.onCollect(hotInfo);
                        }
                    }
                } else {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        String isHot = hotInfo.getIs_hot();
        // An is_ct1 of "1" takes precedence, so the new-user label shows even if is_hot is also
        // "1". Only otherwise does is_hot choose between the hot label and no label.
        if ("1".equals(hotInfo.getIs_ct1())) {
            viewHolder.typeLabel.setText("新用户专享");
            viewHolder.typeLabel.setVisibility(View.VISIBLE);
            viewHolder.typeLabel.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.item_left_newuser));
        } else {
            viewHolder.typeLabel.setVisibility(View.GONE);
            if ("1".equals(isHot)) {
                viewHolder.typeLabel.setText("当季爆款");
                viewHolder.typeLabel.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.item_left_hot));
                viewHolder.typeLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.typeLabel.setVisibility(View.GONE);
            }
        }
        // The people icon shows only when is_ct2 equals "1"; any other value, including null,
        // hides it.
        if ("1".equals(hotInfo.getIs_ct2())) {
            viewHolder.peopleIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.peopleIcon.setVisibility(View.GONE);
        }
        viewHolder.descText.setText(hotInfo.getName());
        viewHolder.moneyText.setText(hotInfo.getPrice());
        viewHolder.cityText.setText(hotInfo.getPlace_to_name());
        viewHolder.goText.setText(hotInfo.getPlace_from_name() + "出发");
        com.bumptech.glide.Glide.with(context).load(hotInfo.getCover()).placeholder(R.drawable.ic_place).centerCrop().into(viewHolder.coverImage);
        String batchText = "";
        List<String> batch = hotInfo.getBatch();

        // Joins at most the first four batch dates with the separator. For example, five dates
        // a..e give len 4, and the separator follows only indices 0 to 2, yielding "a、b、c、d". A
        // null or empty batch leaves the text empty, which also clears a recycled row.
        if (batch != null && batch.size() > 0) {
            int len = 4;
            if (batch.size() < 4) {
                len = batch.size();
            }
            for (int i=0; i<len; i++) {
                String day = batch.get(i);
                batchText += day;
                if (i <= len -2) {
                    batchText += "、";
                }
            }

        }
        viewHolder.dayText.setText(batchText);
        List<String> tags = hotInfo.getTag();
        int padding = ResourceUtils.dpToPx(13) * 2;
        // Removes the chips left by the item previously bound to this recycled row; with null or
        // empty tags the area stays empty.
        viewHolder.pointLayout.removeAllViews();
        if (tags != null && tags.size() > 0) {
            addTagViews(tags, viewHolder.pointLayout, hotInfo.getDay_night_label());
        }
        return convertView;
    }

    /**
     * Builds one horizontal row: the day/night label first, then up to three tags. Each view comes
     * from batch_textview with an 8dp right margin and is measured with measure(0,0). Each tag
     * costs its width plus 8dp from the space left after the label (screen width minus 30dp), and
     * adding stops at the first tag that does not fit. Example, with 8dp as 24px: 1000px total
     * minus a 200px label leaves 800; 300px tags leave 476, then 152, so the third is dropped.
     */
    private void addTagViews(List<String> tags, LinearLayout parent, String label) {
        LinearLayout rootLayout = new LinearLayout(RenneVelApplication.getInstance());
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 总列宽
        float totalLineWidth = ResourceUtils.getScreenWidth() - ResourceUtils.dpToPx(30);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ResourceUtils.dpToPx(8), 0);
        TextView labelView = (TextView) View.inflate(RenneVelApplication.getInstance(), R.layout.batch_textview, null);

        labelView.setText(label);
        labelView.setLayoutParams(layoutParams);
        labelView.measure(0,0);
        rootLayout.addView(labelView);
        float freeWidth = totalLineWidth - labelView.getMeasuredWidth();
        int len = 3;
        if (tags.size() < len) {
            len = tags.size();
        }
        for (int i=0; i<len; i++) {
            String tag = tags.get(i);
            TextView textView = (TextView) View.inflate(RenneVelApplication.getInstance(), R.layout.batch_textview, null);
            textView.setText(tag);
            textView.setLayoutParams(layoutParams);
            textView.measure(0,0);
            if (totalLineWidth < textView.getMeasuredWidth() + ResourceUtils.dpToPx(8) || freeWidth < textView.getMeasuredWidth() + ResourceUtils.dpToPx(8)) {
                break;
            }
            freeWidth = freeWidth - (textView.getMeasuredWidth() + ResourceUtils.dpToPx(8));
            if (rootLayout.getChildCount() == 0) {
                rootLayout.addView(textView);
            } else {
                rootLayout.addView(textView);
            }
        }
        parent.addView(rootLayout);
    }

    /**
     * Can be set or replaced at any time, because the click handlers read the field only when
     * tapped.
     */
    public void setListener(CollectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the item whose collect button was toggled; called only after the login check
     * passes.
     */
    public interface CollectListener {
        void onCollect(HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo);
        void onCancelCollect(HomeIndexInfo.Data.Hot.HotItem.HotInfo hotInfo);
    }

}
