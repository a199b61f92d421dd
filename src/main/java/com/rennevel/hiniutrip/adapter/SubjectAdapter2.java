/*
 * Binds subjects to tiles that show a title and an icon loaded by Glide. A tile is inflated once,
 * with its image and title views kept in a ViewHolder tag. Each bind refills the tile from the
 * subject at that index.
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
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.widget.ShapedImageView;

import java.util.List;

public class SubjectAdapter2 extends BaseAdapter {

    private List<HomeIndexInfo.Data.Subject> subjects;
    private Context context;

    public SubjectAdapter2(List<HomeIndexInfo.Data.Subject> subjects, Context context){
        this.subjects = subjects;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.subjects.size();
    }

    @Override
    public Object getItem(int index) {
        return subjects.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Inflated with no parent, so layout params on the layout's root are not applied, and
            // the list view supplies its own.
            view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_subject_item, null, false);
            holder = new ViewHolder();
            holder.image = (ShapedImageView) view.findViewById(R.id.fragment_home_subject_imageview);
            holder.titleText = (TextView) view.findViewById(R.id.fragment_home_subject_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HomeIndexInfo.Data.Subject subject = this.subjects.get(index);
        String name = subject.getName();
        String iconUrl = subject.getIcon();
        subject.getId();
        holder.titleText.setText(name);
        // The placeholder shows until the icon arrives, and centerCrop fills the tile by cropping
        // whatever overflows.
        com.bumptech.glide.Glide.with(context).load(iconUrl).placeholder(R.drawable.ic_place).centerCrop().into(holder.image);
        return view;
    }
    /**
     * Holds the two child views so that each bind avoids repeated findViewById lookups.
     */
    static class ViewHolder {
        ShapedImageView image;
        TextView titleText;
    }
}
