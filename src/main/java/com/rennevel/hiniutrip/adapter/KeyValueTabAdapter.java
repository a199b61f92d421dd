/*
 * Shows the entries of a key-to-name map as tabs, one per key, and marks the tab whose key equals
 * selectedKey. The constructor copies the keys into an array once, so each position maps to a key
 * in the map's iteration order. getView looks up the name through that array, shortens it, and
 * applies the selected or unselected style. setSelectedKey moves the mark and redraws.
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
import com.rennevel.hiniutrip.util.ResourceUtils;

import java.util.Map;

public class KeyValueTabAdapter extends BaseAdapter {
    private Map<String, String> map;
    private String selectedKey;
    /**
     * Fixed at construction, so keys added to the map later get no position. The order is whatever
     * the map iterates in: a HashMap gives no set order, while a LinkedHashMap keeps insertion
     * order.
     */
    private Object[] keys;
    public KeyValueTabAdapter(Map<String, String> map, String selectedKey){
        this.map = map;
        this.selectedKey = selectedKey;
        this.keys = map.keySet().toArray();
    }

    @Override
    public int getCount() {
        return this.map.size();
    }

    @Override
    public Object getItem(int i) {
        return this.map.get(i);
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
            holder.textView = (TextView) view.findViewById(R.id.city);
            holder.checkIcon = (ImageView) view.findViewById(R.id.home_type_tab_item_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.checkIcon.setVisibility(View.GONE);
        String name = this.map.get(this.keys[i]);
        String id = this.keys[i].toString();
        // Names longer than four characters are cut to four plus an ellipsis, so "ABCDEFG" becomes
        // "ABCD..."; a four-character name is shown whole.
        String nameShow = name.length() > 4 ? name.substring(0,4) + "..." : name;
        holder.textView.setText(nameShow);
        // selectedKey must be non-null here because equals is called on it; it is compared with
        // the key's toString.
        if(this.selectedKey.equals(id)){
            holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_00baad));
            holder.textView.setSelected(true);
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.textView.setTextColor(ResourceUtils.getColor2(R.color.color_666666));
            holder.checkIcon.setVisibility(View.GONE);
            holder.textView.setSelected(false);
        }

        return view;
    }

    static class ViewHolder {
        TextView textView;
        ImageView checkIcon;
    }
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }
}
