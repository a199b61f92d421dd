/*
 * Shows saved travellers for picking, with a circle icon marking each chosen entry. The selected
 * list holds the choice: getView sets each icon by comparing ids through isSelected. A row tap
 * toggles membership, flips the icon directly and writes is_use as "1" or "0" on the entry.
 * setSelected replaces the list's contents and redraws, and getSelected hands the list back to the
 * caller. Name, phone and card blocks hide when empty, and the edit icon reports its entry to an
 * OnEditClickListener.
 */
package com.rennevel.hiniutrip.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.CommonPeople;
import com.rennevel.hiniutrip.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonPeopleSelectAdapter extends BaseAdapter {
    private List<CommonPeople.People.Info> people;
    /**
     * The constructor argument replaces this initial list and may be null; later code creates a
     * list when it finds null.
     */
    private List<CommonPeople.People.Info> selected = new ArrayList<>();
    private OnEditClickListener listener;

    public CommonPeopleSelectAdapter(List<CommonPeople.People.Info> people,
                                     List<CommonPeople.People.Info> selected) {
        this.people = people;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int i) {
        return people.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(),
                    R.layout.commonpeople_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.commonpeople_item_name);
            holder.cardNoText = (TextView) convertView.findViewById(R.id.commonpeople_item_card);
            holder.circleIcon = (ImageView) convertView.findViewById(R.id.commonpeople_item_cricle);
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.commonpeople_item_ll_card);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.commonpeople_item_ll_phone);
            holder.phoneText = (TextView) convertView.findViewById(R.id.commonpeople_item_phone);
            holder.cardTypeText = (TextView) convertView.findViewById(R.id.commonpeople_card_type);
            holder.editIcon = (ImageView) convertView.findViewById(R.id.commonpeople_item_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绑定数据
        final CommonPeople.People.Info info = people.get(position);
        // 每一项选择状态的设置
        holder.circleIcon.setVisibility(View.VISIBLE);
        if (isSelected(info)) {
            holder.circleIcon.setImageResource(R.drawable.common_select);
        } else {
            holder.circleIcon.setImageResource(R.drawable.commonpeople_default);
        }
        if (!TextUtils.isEmpty(info.getName())) {
            holder.nameText.setText(info.getName());
            holder.nameText.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getTel())) {
            holder.phoneText.setText(HtmlUtil.formatTel(info.getTel()));
            holder.phoneLayout.setVisibility(View.VISIBLE);
        } else {
            holder.phoneLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getCard_type_label())) {
            holder.cardTypeText.setText(info.getCard_type_label() + "：");
            holder.cardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardTypeText.setText("");
            holder.cardLayout.setVisibility(View.GONE);
        }

        // As with the card-type check above, this later check decides the card block's visibility,
        // so the block shows only when a card number exists.
        if (!TextUtils.isEmpty(info.getCard_no())) {
            holder.cardNoText.setText(HtmlUtil.formatCardNo(info.getCard_no()));
            holder.cardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.cardLayout.setVisibility(View.GONE);
        }
        // 编辑icon的point事件
        holder.editIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClick(info);
                }
            }
        });
        // 条目的point事件
        final ViewHolder rowHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 之前状态是已经选择的，那么点击后该条目变为非选择状态
                if (selected != null && selected.contains(info)) {
                    rowHolder.circleIcon.setImageResource(R.drawable.commonpeople_default);
                    // is_use mirrors the choice on the entry itself: "0" when dropped and "1" when
                    // added.
                    info.setIs_use("0");
                    selected.remove(info);
                } else {// 不在已经选择区，那么进行增加
                    if (selected == null) {
                        selected = new ArrayList<>();
                    }
                    rowHolder.circleIcon.setImageResource(R.drawable.common_select);
                    info.setIs_use("1");
                    selected.add(info);
                }
            }
        });
        return convertView;
    }

    /**
     * Scans the list comparing getId with equals and returns false for a null or empty list; each
     * entry in selected needs a non-null id.
     */
    public boolean isSelected(CommonPeople.People.Info info) {
        if (selected != null && selected.size() > 0) {
            for (CommonPeople.People.Info i : selected) {
                if (i.getId().equals(info.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<CommonPeople.People.Info> getPeople() {
        return people;
    }

    static class ViewHolder {
        ImageView circleIcon;// 选择图标
        TextView nameText;
        TextView cardNoText;// 身份证号
        TextView phoneText;
        TextView cardTypeText;
        ImageView editIcon;
        LinearLayout cardLayout;
        LinearLayout phoneLayout;
    }

    public void addPeople(List<CommonPeople.People.Info> list) {
        people.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(OnEditClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items into the existing list instead of swapping the reference, so a list
     * passed to the constructor is cleared and refilled in place. A null argument throws from
     * addAll.
     */
    public void setSelected(List<CommonPeople.People.Info> selected) {
        if (this.selected == null) {
            this.selected = new ArrayList<>();
        }
        this.selected.clear();
        this.selected.addAll(selected);
        notifyDataSetChanged();
    }

    /**
     * Returns the same list that row taps change.
     */
    public List<CommonPeople.People.Info> getSelected() {
        return selected;
    }
    public interface OnEditClickListener {
        public void onEditClick(CommonPeople.People.Info info);
    }
}
