/*
 * Feeds hot items into a tab list and highlights one position, chosen by index rather than by id.
 * The caller moves the highlight with setSelectedPosition, which stores the index and triggers a
 * redraw. On that redraw, getView re-applies the selected state to every visible tab.
 */
package com.rennevel.hiniutrip.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;

import java.util.List;

public class HotTabAdapter extends BaseAdapter {
    private List<HomeIndexInfo.Data.Hot.HotItem> items;
    /**
     * Index into items; a value outside 0..size-1 leaves every tab unselected.
     */
    private int selectedPosition;
    private int spareCount;

    public HotTabAdapter(List<HomeIndexInfo.Data.Hot.HotItem> items, int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The notifyDataSetChanged call makes the visible rows rebind; setting the field alone would
     * not change what is on screen.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_recommand_child_tab_item, null, false);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.home_recommand_child_tab_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The selection is cleared as well as set because a recycled view may still carry an old
        // highlight.
        if(this.selectedPosition == position){
            holder.text.setSelected(true);
        }else{
            holder.text.setSelected(false);
        }
        HomeIndexInfo.Data.Hot.HotItem item = items.get(position);
        holder.text.setText(item.getName());
        return view;
    }

    static class ViewHolder {
        TextView text;
    }

}
