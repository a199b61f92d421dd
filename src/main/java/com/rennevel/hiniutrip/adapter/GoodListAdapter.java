/*
 * Feeds a list view with one good per row, binding each good's name, points, type label, label
 * colour and cover image into a recycled row layout. No click handling is set here, and the list
 * is read by reference as given to the constructor.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.Good;

import java.util.List;

public class GoodListAdapter extends BaseAdapter {

    private List<Good> goods;
    private Context    context;

    public GoodListAdapter(List<Good> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per good, so position is also the index into goods.
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodViewHolder holder = null;
        // The row's views are inflated and cached only when there is no recycled view; a recycled
        // view brings its GoodViewHolder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate
                    (R.layout.layout_weal_good_list_item,
                            null, false);
            holder = new GoodViewHolder();
            holder.pointView = (TextView) convertView.findViewById(R.id.good_item_count);
            holder.desView = (TextView) convertView.findViewById(R.id.good_item_des);
            holder.imageView = (ImageView) convertView.findViewById(R.id.good_item_image);
            holder.tagView = (TextView) convertView.findViewById(R.id.good_item_tag);
            holder.typeView = (TextView) convertView.findViewById(R.id.good_item_type);
            convertView.setTag(holder);
        } else {
            holder = (GoodViewHolder) convertView.getTag();
        }
        final Good good = goods.get(position);

        String name = good.getName();
        String point = good.getPoint();
        String type = good.getType();
        String type_label = good.getType_label();

        holder.desView.setText(name);
        holder.pointView.setText(point);
        holder.tagView.setText(type_label);
        // Each of type 1, 2 and 3 selects one tag background; parseInt throws
        // NumberFormatException on a null or non-numeric type.
        switch (Integer.parseInt(type)) {
            case 1://绿色
                holder.tagView.setBackgroundResource(R.drawable.green_back);
                break;
            case 2://蓝色
                holder.tagView.setBackgroundResource(R.drawable.blue_back);
                break;
            case 3://橙色
                holder.tagView.setBackgroundResource(R.drawable.orange_back);
                break;
        }


        // Glide loads the cover scoped to context, cropped to fill the image, and shows ic_place
        // until it arrives.
        com.bumptech.glide.Glide.with(context).load(good.getCover()).centerCrop().placeholder(R.drawable.ic_place).into(holder.imageView);
        return convertView;
    }

    static class GoodViewHolder {
        public ImageView imageView;
        private TextView pointView;
        private TextView tagView;
        private TextView desView;
        private TextView typeView;
    }
}
