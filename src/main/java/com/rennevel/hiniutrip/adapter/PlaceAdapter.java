/*
 * Binds places to image cards that show a name, a short intro and an icon loaded by Glide. Each
 * row is inflated once against the parent list, and its three views are cached in a ViewHolder
 * tag. The row is then refilled from the place at that position on every bind.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.Place;
import com.rennevel.hiniutrip.widget.ShapedImageView;

import java.util.List;

public class PlaceAdapter extends BaseAdapter {
    private List<Place> places;
    private Context context;

    public PlaceAdapter(List<Place> places, Context context){
        this.places = places;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.places.size();
    }

    @Override
    public Object getItem(int position) {
        return this.places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Passing the parent with attachToRoot false lets the layout params from the XML apply
            // without adding the row to the list yet.
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_place_item, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (ShapedImageView) view.findViewById(R.id.fragment_home_place_imageview);
            holder.introText = (TextView) view.findViewById(R.id.fragment_home_place_text);
            holder.nameText = (TextView) view.findViewById(R.id.fragment_home_place_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Place place = this.places.get(position);
        String name = place.getName();
        String iconUrl = place.getIcon();
        place.getId();
        String description = place.getIntro_short();
        holder.nameText.setText(name);
        holder.introText.setText(description);
        // centerCrop scales the icon to fill the image view and crops the overflow; the
        // placeholder shows while the download is in progress.
        com.bumptech.glide.Glide.with(context).load(iconUrl).centerCrop().placeholder(R.drawable.ic_place).into(holder.image);
        return view;
    }

    static class ViewHolder {
        ShapedImageView image;
        TextView introText;
        TextView nameText;
    }
}
