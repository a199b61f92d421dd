/*
 * Backs the left-hand group list of the place filter. selectedPosition marks the open group, drawn
 * with a white background and accent text against grey rows. markedPositions lists the groups that
 * show the check icon; the caller works out which groups these are and passes them in. Only
 * clearMarked and reset refresh the list on their own.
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
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Left column of the place filter: group titles. The open group is highlighted; groups that hold
 * a picked place are marked with the check icon.
 */
public class PlaceGroupAdapter extends BaseAdapter {
    private List<String> titles;
    private Context context;
    /**
     * An index into titles; a value outside 0 to size-1 leaves no row highlighted.
     */
    private int selectedPosition;
    /**
     * Holds positions rather than ids, so the marks must be recomputed if the titles change order.
     */
    private List<Integer> markedPositions = new ArrayList<>();

    public PlaceGroupAdapter(List<String> titles, Context context, int selectedPosition) {
        this.titles = titles;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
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
        boolean selected = i == selectedPosition;
        // The background and text color are both set on every bind, so a recycled row loses any
        // old highlight.
        view.setBackgroundColor(ResourceUtils.getColor2(selected ? R.color.color_ffffff : R.color.color_f5f5f5));
        holder.labelText.setTextColor(ResourceUtils.getColor2(selected ? R.color.color_00baad : R.color.color_666666));
        holder.labelText.setText(titles.get(i));
        // i is autoboxed, so contains compares it by value with the stored Integers.
        holder.checkBox.setVisibility(markedPositions.contains(i) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * The caller notifies.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * The caller notifies.
     */
    public void setMarkedPositions(List<Integer> positions) {
        // The elements are copied in, so the caller may change its own list afterwards.
        markedPositions.clear();
        markedPositions.addAll(positions);
    }

    public void clearMarked() {
        markedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Back to the first group with no marks, as for a new toy tab.
     */
    public void reset() {
        // selectedPosition is reset before clearMarked so that its refresh draws row 0 as open.
        selectedPosition = 0;
        clearMarked();
    }
}
