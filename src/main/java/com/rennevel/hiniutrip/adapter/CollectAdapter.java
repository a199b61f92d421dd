/*
 * Shows a list of saved trip items as recycled rows, with two optional controls on each row: a
 * delete-style tick used in edit mode and a collect toggle. Two lists are kept beside the items.
 * `selected` holds the rows ticked in edit mode, and `collected` holds the items toggled to
 * collected while this adapter exists. The click handlers set up in getView change these lists and
 * repaint the tapped row straight away. They then report the new state through CollectListener.
 * The public selection and item methods change the same lists and call notifyDataSetChanged so
 * that every row is bound again.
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

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CollectItem;
import com.rennevel.hiniutrip.account.AuthRequest;
import com.rennevel.hiniutrip.ui.activity.LoginActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
    /**
     * Used for Glide loads and for starting the login screen; row inflation uses the application
     * instance instead.
     */
    private Context context;

    /**
     * Held by reference, so replaceItems and appendItems change the caller's own list as well.
     */
    private List<CollectItem> items;

    /**
     * Rows ticked in edit mode. Membership is tested by id through isSelected, but removal on
     * click goes through List.remove, which uses CollectItem's equals.
     */
    private List<CollectItem> selected = new ArrayList<CollectItem>();

    private boolean editMode;

    /**
     * Starts empty, so every row first shows the not-collected state until it is tapped. Lookups
     * and removal use CollectItem's equals.
     */
    private List<CollectItem> collected = new ArrayList<CollectItem>();

    /**
     * When true, the collect button is hidden on every row and no collect click handler is set.
     */
    private boolean hideCollect;

    /**
     * May stay null; every callback site checks it first.
     */
    private CollectListener listener;

    public CollectAdapter(List<CollectItem> items, Context context,boolean hideCollect, boolean editMode) {
        super();
        this.items = items;
        this.context = context;
        this.editMode = editMode;
        this.hideCollect = hideCollect;
        collected.clear();
        selected.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectViewHolder holder = null;
        // A row is inflated and its views looked up only when no recycled view is given; the
        // holder travels in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_mycollect_item,
                    parent, false);
            holder = new CollectViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.collect_item_image);

            holder.typeView = (TextView) convertView.findViewById(R.id.collect_item_type);
            holder.collectLayout = (LinearLayout) convertView.findViewById(R.id.collect_item_collect_ll);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.collect_item_collect_image);
            holder.collectText = (TextView) convertView.findViewById(R.id.collect_item_collect_text);

            holder.goText = (TextView) convertView.findViewById(R.id.collect_item_go);
            holder.moneyText = (TextView) convertView.findViewById(R.id.collect_item_money);
            holder.descText = (TextView) convertView.findViewById(R.id.collect_item_des);
            holder.cityText = (TextView) convertView.findViewById(R.id.collect_item_city);

            holder.collectDayText = (TextView) convertView.findViewById(R.id.collect_day_text);
            holder.divider = convertView.findViewById(R.id.collect_line);
            holder.dayText = (TextView) convertView.findViewById(R.id.collect_item_day);
            holder.pointLayout = (LinearLayout) convertView.findViewById(R.id.collect_item_point);

            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.collect_item_delete);

            holder.peopleIcon = (ImageView) convertView.findViewById(R.id.item_many_people_iv);

            convertView.setTag(holder);
        } else {
            holder = (CollectViewHolder) convertView.getTag();
        }

        final CollectItem item = items.get(position);
        item.getCollect_entity_type();
        // A final copy lets the anonymous click handlers repaint this row's views without
        // rebinding the whole list.
        final CollectViewHolder clickHolder = holder;

        if (this.editMode) {
             holder.deleteIcon.setVisibility(View.VISIBLE);
             // The tick icon shows whether the item is selected, and isSelected matches by id.
             if (isSelected(item)) {
                 holder.deleteIcon.setImageResource(R.drawable.commonpeople_delete_icon);
             } else {
                 holder.deleteIcon.setImageResource(R.drawable.commonpeople_default);
             }

             // Toggles membership and swaps only this row's icon; no notifyDataSetChanged is
             // needed.
             holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     if (isSelected(item)) {
                         selected.remove(item);
                         clickHolder.deleteIcon.setImageResource(R.drawable.commonpeople_default);
                     } else {
                         selected.add(item);
                         clickHolder.deleteIcon.setImageResource(R.drawable.commonpeople_delete_icon);
                     }

                     // The count picks the callback. With 5 rows and 5 selected, onAllSelected(5)
                     // is called; with 0 selected, onNoneSelected; with 3 selected,
                     // onSelectionChanged(3).
                     if (selected.size() == items.size()) {
                         if (listener != null) {
                             listener.onAllSelected(selected.size());
                         }
                     } else if(selected.size() == 0) {
                         if (listener != null) {
                             listener.onNoneSelected();
                         }
                     } else {
                         if (listener != null) {
                             listener.onSelectionChanged(selected.size());
                         }
                     }
                 }
             });
        } else {
             holder.deleteIcon.setVisibility(View.GONE);
        }

        if(hideCollect) {
            holder.collectLayout.setVisibility(View.GONE);
        } else {
            holder.collectLayout.setVisibility(View.VISIBLE);
            // The label, icon and selected state all follow `collected`, so a recycled row never
            // keeps the look of its previous item.
            if (collected.contains(item)) {
                holder.collectText.setText("已收藏");
                holder.collectLayout.setSelected(true);
                holder.collectIcon.setVisibility(View.VISIBLE);
                holder.collectIcon.setImageResource(R.drawable.mine_collect_collect);
            } else {
                holder.collectText.setText("收藏");
                holder.collectIcon.setVisibility(View.VISIBLE);
                holder.collectIcon.setImageResource(R.drawable.mine_collect_none);
                holder.collectLayout.setSelected(false);
            }
            holder.collectLayout.setBackgroundResource(R.drawable.collect_item_right_shape);
            holder.collectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a logged-in user can toggle. Otherwise the login screen is opened and
                    // neither `collected` nor the listener is touched.
                    if (AuthRequest.isLoggedIn()) {
                        // The local state and row look change before the listener is told, so
                        // onCollect and onUncollect see the list already updated.
                        if (collected.contains(item)) {
                            clickHolder.collectLayout.setSelected(false);
                            clickHolder.collectText.setText("收藏");
                            clickHolder.collectIcon.setImageResource(R.drawable.mine_collect_none);
                            collected.remove(item);
                            if (listener != null) {
                                listener.onUncollect(item);
                            }
                        } else {
                            clickHolder.collectLayout.setSelected(true);
                            clickHolder.collectText.setText("已收藏");
                            collected.add(item);
                            clickHolder.collectIcon.setImageResource(R.drawable.mine_collect_collect);
                            if (listener != null) {
                                listener.onCollect(item);
                            }
                        }
                    } else {
                        Intent intent = new Intent(RenneVelApplication.getInstance(), LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        String hot = item.getIs_hot();
        // The new-user badge takes precedence. is_hot is checked only when is_ct1 is not "1", and
        // the badge is hidden when neither is "1".
        if ("1".equals(item.getIs_ct1())) {
            holder.typeView.setText("新用户专享");
            holder.typeView.setVisibility(View.VISIBLE);
            holder.typeView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.item_left_newuser));
        } else {
            holder.typeView.setVisibility(View.GONE);
            if ("1".equals(hot)) {
                holder.typeView.setText("当季爆款");
                holder.typeView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.item_left_hot));
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
        }

        // The group icon shows only when is_ct2 is exactly "1"; null or any other value hides it.
        if ("1".equals(item.getIs_ct2())) {
            holder.peopleIcon.setVisibility(View.VISIBLE);
        } else {
            holder.peopleIcon.setVisibility(View.GONE);
        }

        holder.descText.setText(item.getName());
        holder.moneyText.setText(item.getPrice());
        holder.cityText.setText(item.getPlace_to_name());
        // Shows the origin name followed by the word for "depart".
        holder.goText.setText(item.getPlace_from_name() + "出发");

        // Shows the placeholder while the cover loads, then centre-crops the image into the row.
        Glide.with(context).load(item.getCover()).placeholder(R.drawable.ic_place).centerCrop().into(holder.imageView);

        // Joins at most the first four batch strings with the Chinese list comma. For example,
        // [a,b,c,d,e] gives "a、b、c、d". A null or empty list gives "", which also clears a recycled
        // row.
        List<String> batchs = item.getBatch();
        String batchStr = "";
        if (batchs != null && batchs.size() > 0) {
            int count = batchs.size() < 4 ? batchs.size() : 4;

            for (int i = 0; i < count; i++) {
                batchStr += batchs.get(i);
                if (i < count - 1) {
                    batchStr += "、";
                }
            }
        }
        holder.dayText.setText(batchStr);

        List<String> points = item.getTag();

        int padding = ResourceUtils.dpToPx(13) * 2;

        // Recycled rows still hold the previous item's tag row, so it must be removed first. The
        // label row is added only when the item has at least one tag.
        holder.pointLayout.removeAllViews();
        if (points != null && points.size() > 0) {
            addTags(points, holder.pointLayout, item.getDay_night_label());
        }
        return convertView;
    }

    // Adds the label and up to three tags to a single row, stopping at the first tag that does not fit
    private void addTags(List<String> points, LinearLayout container, String label) {
        // A fresh horizontal row is built on every call and appended to the container.
        LinearLayout layout = new LinearLayout(RenneVelApplication.getInstance());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        // Assumes the container's layout params support margins. The usable width is the screen
        // width minus the container's left and right margins.
        int left = ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).leftMargin;
        int right = ((ViewGroup.MarginLayoutParams)container.getLayoutParams()).rightMargin;

        float screenWidth = ResourceUtils.getScreenWidth() - left - right;

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // One params object with an 8dp right margin is shared by the label and every tag view.
        tvParams.setMargins(0, 0, ResourceUtils.dpToPx(8), 0);
        TextView labelTV = (TextView) View.inflate(RenneVelApplication.getInstance(), R.layout.batch_textview, null);
        labelTV.setText(label);
        labelTV.setLayoutParams(tvParams);
        // measure(0, 0) measures with no limits, so getMeasuredWidth gives the natural text width
        // before layout.
        labelTV.measure(0, 0);
        layout.addView(labelTV);

        // The width left for tags after the label.
        float left1 = screenWidth - labelTV.getMeasuredWidth();

        int size = points.size() >= 3 ? 3 : points.size();
        for (int i = 0; i < size; i++) {
            String s = points.get(i);
            TextView textView = (TextView) View.inflate(RenneVelApplication.getInstance(), R.layout.batch_textview, null);
            textView.setText(s);
            textView.setLayoutParams(tvParams);
            textView.measure(0, 0);

            // Stops at the first tag that, with 8dp added, is wider than the whole row or than the
            // space left. Example: space 300 and label 60 leave 240. A 100-wide tag passes (108 ≤
            // 240), and 140 is left. A 150-wide tag fails (158 > 140).
            if (screenWidth < textView.getMeasuredWidth() + ResourceUtils.dpToPx(8) || left1 < (textView.getMeasuredWidth() + ResourceUtils.dpToPx(8))) {
                break;
            }

            // Only the tag's measured width is subtracted here, not its 8dp margin.
            left1 -= textView.getMeasuredWidth();

            if (layout.getChildCount() == 0) {
                layout.addView(textView);
            } else {
                layout.addView(textView);
            }
        }

        container.addView(layout);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rebinds every row so tick icons appear or hide; the selection list itself is kept.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }

    /**
     * Copies every current item into the selection, repaints all ticks, and reports the item count
     * through onAllSelected.
     */
    public void selectAll() {
        selected.clear();
        selected.addAll(items);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onAllSelected(selected.size());
        }
    }

    /**
     * Returns the live list, so changes made by the caller affect what rows show as ticked.
     */
    public List<CollectItem> getSelected() {
        return selected;
    }

    /**
     * Clears the selection and repaints the rows, so every tick goes back to the default icon.
     */
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        if (listener != null) {
            listener.onNoneSelected();
        }
    }

    /**
     * Refills the held list in place; `selected` and `collected` are left unchanged.
     */
    public void replaceItems(List<CollectItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Unlike clearSelection, this does not rebind, so visible ticks keep their old look until the
     * rows are bound again.
     */
    public void resetSelection() {
        this.selected.clear();
        if (listener != null) {
            listener.onNoneSelected();
        }
    }

    /**
     * Matches by id with equals, so every selected item must have a non-null id. An empty
     * selection returns false without looping.
     */
    public boolean isSelected(CollectItem item) {
        if (selected != null && selected.size() > 0) {
            for (CollectItem collectItem : selected) {
                if (collectItem.getId().equals(item.getId())) {
                    return true;
                }
            }

            return false;
        }
        return false;
    }

    /**
     * Re-reports the selection after growing the list; it never calls onAllSelected. For example,
     * with 5 of 5 selected, appending 3 reports onSelectionChanged(5).
     */
    public void appendItems(List<CollectItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
        if (selected.size() > 0) {
            if (listener != null) {
                listener.onSelectionChanged(selected.size());
            }
        } else {
            if (listener != null) {
                listener.onNoneSelected();
            }
        }
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    static class CollectViewHolder {
        ImageView imageView;
        TextView typeView;
        LinearLayout collectLayout;
        ImageView collectIcon;
        TextView collectText;
        TextView goText;
        TextView moneyText;
        TextView descText;
        TextView cityText;
        TextView dayText;
        TextView collectDayText;
        View divider;
        LinearLayout pointLayout;
        ImageView deleteIcon;
        ImageView peopleIcon;
    }

    public void setListener(CollectListener listener) {
        this.listener = listener;
    }

    /**
     * onCollect and onUncollect fire only for a logged-in user, after the local state has changed.
     * The selection callbacks carry the current selected count.
     */
    public interface CollectListener {
        public void onCollect(CollectItem item);
        public void onUncollect(CollectItem item);
        public void onAllSelected(int selectedCount);
        public void onNoneSelected();
        public void onSelectionChanged(int selectedCount);
    }
}
