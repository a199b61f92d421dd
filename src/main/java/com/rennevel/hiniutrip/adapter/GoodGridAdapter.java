/*
 * Feeds a list view whose rows each show two goods side by side, taken in order from one list.
 * getCount turns the goods count into a row count, and getView maps row p to goods 2p and 2p+1. It
 * binds name, points, type label, tag colour and cover image into the left and right halves of a
 * recycled row layout. Tapping either half opens GetWebViewActivity with that Good as the "good"
 * extra. appendGoods grows the list and asks the view to redraw, so the next getCount and getView
 * calls see the new items.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.Good;
import com.rennevel.hiniutrip.ui.activity.GetWebViewActivity;

import java.util.List;

/**
 * Shows two goods per row.
 */
public class GoodGridAdapter extends BaseAdapter {

    /**
     * Held by reference as passed to the constructor, so appendGoods adds to the caller's list
     * object too.
     */
    private List<Good> goods;
    private Context    context;

    public GoodGridAdapter(List<Good> goods, Context context) {
        this.goods = goods;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Rounds the half up: 5 goods give 5 / 2 + 1 = 3 rows, and the last row holds only
        // goods[4]. 4 goods give exactly 2 rows, and an empty list gives 0.
        return goods.size() % 2 == 0 ? goods.size() / 2 : (goods.size() / 2 + 1);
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
        // The two-slot layout is inflated only when the list has no view to recycle; the holder
        // kept in the tag saves the twelve findViewById lookups on later reuse.
        PairViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout
                    .layout_good_list_item, null, false);
            holder = new PairViewHolder();
            holder.pointView = (TextView) convertView.findViewById(R.id.good_item_count);
            holder.tagView = (TextView) convertView.findViewById(R.id.good_item_tag);
            holder.desView = (TextView) convertView.findViewById(R.id.good_item_des);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.good_item_ll1);
            holder.imageView = (ImageView) convertView.findViewById(R.id.good_item_image);
            holder.typeView = (TextView) convertView.findViewById(R.id.good_item_type);

            holder.pointView2 = (TextView) convertView.findViewById(R.id.good_item_count2);
            holder.tagView2 = (TextView) convertView.findViewById(R.id.good_item_tag2);
            holder.desView2 = (TextView) convertView.findViewById(R.id.good_item_des2);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.good_item_ll2);
            holder.imageView2 = (ImageView) convertView.findViewById(R.id.good_item_image2);
            holder.typeView2 = (TextView) convertView.findViewById(R.id.good_item_type2);
            convertView.setTag(holder);
        } else {
            holder = (PairViewHolder) convertView.getTag();
        }
        // Row p starts at goods index 2p, so row 2 shows goods[4] on the left.
        final Good good = goods.get(position * 2);

        final String cover = good.getCover();
        final String url = good.getUrl();
        String name = good.getName();
        String point = good.getPoint();
        String type = good.getType();
        String type_label = good.getType_label();

        holder.desView.setText(name);
        holder.pointView.setText(point);
        holder.tagView.setText(type_label);
        // Values 1, 2 and 3 each select one tag background; Integer.parseInt throws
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

        // Set again on every bind, replacing the listener from the row this view showed before, so
        // a recycled row opens its current good.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RenneVelApplication.getInstance(), GetWebViewActivity.class);
                intent.putExtra("good", good);
                context.startActivity(intent);

            }
        });
        // Glide shows ic_place until the cover arrives and crops the cover to fill the image view.
        com.bumptech.glide.Glide.with(context).load(cover).centerCrop().placeholder(R.drawable.ic_place).into(holder.imageView);

        // The right half exists only if index 2p+1 is in range; with 5 goods, row 2 tests 5 > 5
        // and takes the else branch.
        if (goods.size() > position * 2 + 1) {
            // Made visible again because this recycled view may have been a short last row before.
            holder.rightLayout.setVisibility(View.VISIBLE);
            final Good good2 = goods.get(position * 2 + 1);
            final String cover2 = good2.getCover();
            final String url2 = good2.getUrl();
            final String name2 = good2.getName();
            final String point2 = good2.getPoint();
            final String type2 = good2.getType();
            final String type_label2 = good2.getType_label();

            holder.desView2.setText(name2);
            holder.pointView2.setText(point2);
            holder.tagView2.setText(type_label2);
            switch (Integer.parseInt(type2)) {
                case 1://绿色
                    holder.tagView2.setBackgroundResource(R.drawable.green_back);
                    break;
                case 2://蓝色
                    holder.tagView2.setBackgroundResource(R.drawable.blue_back);
                    break;
                case 3://橙色
                    holder.tagView2.setBackgroundResource(R.drawable.orange_back);
                    break;
            }


            com.bumptech.glide.Glide.with(context).load(cover2).centerCrop().placeholder(R.drawable.ic_place).into(holder.imageView2);

            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(RenneVelApplication.getInstance(), GetWebViewActivity.class);
                    intent.putExtra("good", good2);
                    context.startActivity(intent);

                }
            });
        } else {
            // INVISIBLE keeps the half's space, so the left good keeps its width. Clearing the
            // listener stops a recycled view from opening the good it showed earlier.
            holder.rightLayout.setVisibility(View.INVISIBLE);
            holder.rightLayout.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Adds to the same list that getCount and getView read. notifyDataSetChanged then makes the
     * list view ask for the new row count and rebind its rows.
     */
    public void appendGoods(List<Good> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of both halves; the fields ending in 2 belong to the right half.
     */
    static class PairViewHolder {
        private TextView pointView;
        private TextView tagView;
        private TextView desView;
        private TextView typeView;
        private LinearLayout leftLayout;
        private ImageView imageView;

        private TextView pointView2;
        private TextView tagView2;
        private TextView desView2;
        private TextView typeView2;
        private LinearLayout rightLayout;
        private ImageView imageView2;
    }
}
