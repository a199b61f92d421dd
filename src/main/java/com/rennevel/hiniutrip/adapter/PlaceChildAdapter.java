/*
 * Backs the right-hand place list. children maps a group index to that group's places, and group
 * selects which list is shown. Checked place ids are held in one list that stays the same when the
 * group changes, so picks made in several groups stay together and are read through
 * getSelectedIds. setGroup and toggle change state without a refresh, while clearSelected and
 * reset refresh. It reuses DayOptionAdapter's ViewHolder and row layout.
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
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Right column of the place filter: the places of the open group, each with a check. Picks are
 * ids kept here across groups.
 */
public class PlaceChildAdapter extends BaseAdapter {
    /**
     * Keyed by group index; a key with no entry is treated as an empty group.
     */
    private Map<Integer, List<ToyChild>> children;
    private Context context;
    private int group;
    private List<String> selectedIds = new ArrayList<>();

    public PlaceChildAdapter(Map<Integer, List<ToyChild>> children, Context context, int group) {
        this.children = children;
        this.context = context;
        this.group = group;
    }

    /**
     * A group with no entry yields an immutable empty list, so getCount returns 0 and no row is
     * bound.
     */
    private List<ToyChild> current() {
        List<ToyChild> list = children.get(group);
        return list == null ? Collections.<ToyChild>emptyList() : list;
    }

    @Override
    public int getCount() {
        return current().size();
    }

    @Override
    public Object getItem(int i) {
        return current().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DayOptionAdapter.ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_home_type_bottom_item, viewGroup, false);
            holder = new DayOptionAdapter.ViewHolder();
            holder.labelText = (TextView) view.findViewById(R.id.home_type_bottom_item_text);
            holder.checkBox = (ImageView) view.findViewById(R.id.home_type_bottom_item_checkbox);
            view.setTag(holder);
        } else {
            holder = (DayOptionAdapter.ViewHolder) view.getTag();
        }
        // Resolved through current() on each bind, so the rows follow the group field as it stands
        // when they are drawn.
        ToyChild place = current().get(i);
        // Only the id decides the check, so an id that appears in two groups shows as checked in
        // both.
        boolean checked = selectedIds.contains(place.getId());
        holder.checkBox.setVisibility(checked ? View.VISIBLE : View.GONE);
        holder.labelText.setTextColor(ResourceUtils.getColor2(checked ? R.color.color_00baad : R.color.color_666666));
        holder.labelText.setText(place.getLabel());
        return view;
    }

    /**
     * Shows the places of another group; the caller sets the adapter again.
     */
    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * Checks the id when it is unchecked, unchecks it otherwise. The caller notifies.
     */
    public void toggle(String id) {
        // As in DayOptionAdapter, a failed remove means the id was absent, so it is added.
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
     * Back to the first group with nothing checked, as for a new toy tab.
     */
    public void reset() {
        // group is reset before clearSelected so that its refresh draws the first group.
        group = 0;
        clearSelected();
    }
}
