/*
 * Shows the values of a key-to-label map as tab labels. Each label whose key is in selectedKeys
 * gets a check mark and the highlight color. Positions map to keys through the keys array taken
 * from the map's key set, so getCount and getView agree only while that array matches options.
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
import java.util.Map;

/**
 * 类似于首页的
 */
public class HomeTypeTabAdapter extends BaseAdapter {

    /**
     * Map from option key to the label shown; keys decide selection, and values are only
     * displayed.
     */
    private Map<String, String> options;
    /**
     * Keys currently chosen; held by reference and read on every bind, so the owner can change the
     * list and then call notifyDataSetChanged.
     */
    private List<String> selectedKeys;

    static class HomeTypeViewHolder {
        TextView label;
        ImageView checkMark;
    }
    private Object[] keys;

    public HomeTypeTabAdapter(Map<String, String> options, List<String> selectedKeys) {
        this.options = options;
        this.selectedKeys = selectedKeys;
        // Which keys appear, and in what order, is fixed here from the key set's iteration order.
        // setOptions swaps the map that labels are read from and rebuilds this array from it.
        keys = options.keySet().toArray();
    }

    public HomeTypeTabAdapter(List<HomeType.Data.Option.Item> items, List<String> selectedKeys) {
        
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HomeTypeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_home_type_all_tab_item, null, false);
            viewHolder = new HomeTypeViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.city);
            viewHolder.checkMark = (ImageView) convertView.findViewById(R.id.home_type_tab_item_select);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (HomeTypeViewHolder) convertView.getTag();
        }
        String value = options.get(keys[position].toString());
        String key = keys[position].toString();
        // Every part of the row is reset on each bind because rows are recycled. A key in
        // selectedKeys gets the 00baad color, selected state and check mark. Any other key, or a
        // null or empty selection list, gets 333333, unselected and no mark.
        viewHolder.checkMark.setVisibility(View.GONE);
        if (selectedKeys != null && selectedKeys.size() > 0) {
            if (selectedKeys.contains(key)) {
                viewHolder.label.setSelected(true);
                viewHolder.checkMark.setVisibility(View.VISIBLE);
                viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            } else {
                viewHolder.checkMark.setVisibility(View.GONE);
                viewHolder.label.setSelected(false);
                viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
            }
        } else {
            viewHolder.label.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.label.setSelected(false);
        }
        viewHolder.label.setText(value);

        return convertView;
    }
    
    public void setOptions(Map<String, String> options) {
        this.options = options;
        keys = options.keySet().toArray();
        notifyDataSetChanged();
    }
}
