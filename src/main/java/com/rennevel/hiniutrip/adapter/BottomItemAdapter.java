/*
 * Binds a list of option items to list rows, marking each row whose id appears in the selectedIds
 * list. getView inflates a row the first time, caches its label and check icon in a ViewHolder
 * tag, and then on every bind sets both views from the current selection. The adapter only reads
 * the selection list; a caller that edits it must ask the adapter to redraw before the rows
 * change.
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

public class BottomItemAdapter extends BaseAdapter {

    private List<HomeType.Data.Option.Item> items;
    /**
     * May be null; getView then draws every row as unselected.
     */
    private List<String> selectedIds;

    public BottomItemAdapter(List<HomeType.Data.Option.Item> items, List<String> selectedIds) {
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
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_bottom_item, null, false);
            holder = new ViewHolder();
            holder.labelText = (TextView) view.findViewById(R.id.home_type_bottom_item_text);
            holder.checkBox = (ImageView) view.findViewById(R.id.home_type_bottom_item_checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HomeType.Data.Option.Item item = this.items.get(i);
        // Both branches set visibility, selection and colour, because a recycled row keeps
        // whatever state its previous position left on it.
        if (this.selectedIds != null && this.selectedIds.contains(item.getId())) {
            holder.checkBox.setSelected(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkBox.setSelected(false);
            holder.labelText.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
        }
        holder.labelText.setText(item.getLabel());
        return view;
    }

    static class ViewHolder {
        TextView labelText;
        ImageView checkBox;
    }
}
