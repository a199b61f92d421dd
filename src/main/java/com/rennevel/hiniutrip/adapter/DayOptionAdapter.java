/*
 * Backs a multi-select list of day options: each ToyChild row shows its label, and a row whose id
 * is picked gets the check icon and the accent color. The selection lives in selectedIds. toggle
 * changes it without a refresh, while clearSelected changes it and refreshes; callers read the
 * picks through getSelectedIds. Its ViewHolder is shared with the other filter adapters that
 * inflate the same row layout.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.ToyChild;
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Day filter rows with a check each; several days may be checked. The picks are ids kept here.
 */
public class DayOptionAdapter extends BaseAdapter {
    private List<ToyChild> options;
    private Context context;
    /**
     * Holds ids rather than positions, so picks survive a change to the options list; contains and
     * remove compare with equals.
     */
    private List<String> selectedIds = new ArrayList<>();

    public DayOptionAdapter(List<ToyChild> options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int i) {
        return options.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_type_bottom_item, viewGroup, false);
            holder = new ViewHolder();
            holder.labelText = (TextView) view.findViewById(R.id.home_type_bottom_item_text);
            holder.checkBox = (ImageView) view.findViewById(R.id.home_type_bottom_item_checkbox);
            // The holder is stored on the row so that a recycled view skips findViewById.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ToyChild option = options.get(i);
        // The icon and color are set on every bind, because a recycled row may still show an
        // earlier row's check.
        boolean checked = selectedIds.contains(option.getId());
        holder.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.labelText.setTextColor(ResourceUtils.getColor2(checked ? R.color.color_00baad : R.color.color_666666));
        holder.labelText.setText(option.getLabel());
        return view;
    }

    /**
     * Checks the id when it is unchecked, unchecks it otherwise. The caller notifies.
     */
    public void toggle(String id) {
        // remove returns false when the id was absent, which turns the call into an add; toggling
        // "3" twice leaves the list as it was.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
    }

    /**
     * The live list of checked ids, not a copy.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public void clearSelected() {
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Package-visible so that PlaceChildAdapter, PlaceGroupAdapter and SortOptionAdapter can reuse
     * it for the same row layout.
     */
    static class ViewHolder {
        TextView labelText;
        ImageView checkBox;
    }
}
