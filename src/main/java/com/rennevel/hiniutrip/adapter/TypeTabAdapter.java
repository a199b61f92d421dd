/*
 * List-view tabs for option items: position 0 is a "全部" tab, and positions 1..n show items.get(i -
 * 1). getView inflates a tab with a label and check icon once, then on each bind sets the
 * shortened label. It marks the tab if the item's id is in selectedIds, or marks the leading tab
 * when selectedIds is null or empty.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeType;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

public class TypeTabAdapter extends BaseAdapter {
    private List<HomeType.Data.Option.Item> items;
    private List<String> selectedIds;

    public TypeTabAdapter(List<HomeType.Data.Option.Item> items, List<String> selectIds){
        this.items = items;
        this.selectedIds = selectIds;
    }

    @Override
    public int getCount() {
        // The extra row is the leading tab, so an empty items list still shows one tab.
        return this.items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Position 0 has no backing item and returns null.
        return i == 0 ? null : items.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_all_tab_item, null, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.city);
            holder.checkIcon = (ImageView) view.findViewById(R.id.home_type_tab_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Cleared first because a recycled view may still show the icon from its previous
        // position.
        holder.checkIcon.setVisibility(View.GONE);
        if(i == 0){
            holder.nameText.setText("全部");
        }else{
            HomeType.Data.Option.Item item = items.get(i - 1);
            String name = item.getLabel();
            item.getId();
            // Labels over four characters are cut, so "ABCDEFG" shows as "ABCD..."; the leading
            // tab's text is never cut.
            String nameShow = name.length() > 4 ? name.substring(0,4) + "..." : name;
            holder.nameText.setText(nameShow);
        }
        // Item tabs compare their own id with the selection; with no selection they fall through
        // to the last branch and are drawn unchosen.
        if(i > 0 && this.selectedIds != null && this.selectedIds.size() > 0){
            if(this.selectedIds.contains(this.items.get(i - 1).getId())){
                holder.nameText.setSelected(true);
                holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
                holder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                holder.nameText.setSelected(false);
                holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
                holder.checkIcon.setVisibility(View.GONE);
            }
        }else if((this.selectedIds == null || this.selectedIds.size() == 0) && i == 0){
            holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.nameText.setSelected(true);
        }else if((this.selectedIds != null && this.selectedIds.size() > 0) && i == 0){
            holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameText.setSelected(false);
        }else{
            holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            holder.checkIcon.setVisibility(View.GONE);
            holder.nameText.setSelected(false);
        }
        return view;
    }

    static  class  ViewHolder{
        TextView nameText;
        ImageView checkIcon;
    }
}
