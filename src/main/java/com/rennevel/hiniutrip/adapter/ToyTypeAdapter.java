/*
 * Renders category labels into grid cells and highlights the cells whose id appears in
 * selectedIds. The selection list belongs to the caller, and the adapter only reads it;
 * setSelectedIds swaps in a new list and refreshes. Cells use TypeTabAdapter's holder fields
 * nameText and checkIcon.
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
import com.rennevel.hiniutrip.bean.ToyChild;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.List;

/**
 * Grid of category labels, one cell per category (no "全部" cell, so a cell's position is the
 * category's index). Cells whose id is in selectedIds are highlighted with the tick.
 */
public class ToyTypeAdapter extends BaseAdapter {
    private List<ToyChild> items;
    /**
     * May be null, in which case no cell is selected.
     */
    private List<String> selectedIds;

    public ToyTypeAdapter(List<ToyChild> items, List<String> selectedIds) {
        this.items = items;
        this.selectedIds = selectedIds;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypeTabAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_all_tab_item, null, false);
            holder = new TypeTabAdapter.ViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.city);
            holder.checkIcon = (ImageView) view.findViewById(R.id.home_type_tab_item_select);
            view.setTag(holder);
        } else {
            holder = (TypeTabAdapter.ViewHolder) view.getTag();
        }
        ToyChild item = items.get(i);
        String name = item.getLabel();
        // Labels longer than four characters are cut to four and given "...", so "Playground" (10)
        // shows "Play..."; labels of four characters or fewer, and null, are shown unchanged.
        holder.nameText.setText(name != null && name.length() > 4 ? name.substring(0, 4) + "..." : name);
        boolean selected = selectedIds != null && selectedIds.contains(item.getId());
        holder.nameText.setSelected(selected);
        holder.nameText.setTextColor(ResourceUtils.getColor2(selected ? R.color.color_00baad : R.color.color_666666));
        holder.checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        return view;
    }

    public void setSelectedIds(List<String> selectedIds) {
        // The list is kept rather than copied, so the caller's later changes show on the next
        // refresh.
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }
}
