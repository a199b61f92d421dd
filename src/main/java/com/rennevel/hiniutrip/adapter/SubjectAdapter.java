/*
 * Shows subjects using the home place item layout: the subject icon goes into its shaped image and
 * the name into its text field. Rows are recycled through a SubjectViewHolder kept in each row
 * view's tag.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.AllSubject;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.widget.ShapedImageView;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {

    private List<AllSubject.Data.Subject> subjects;
    /**
     * Context handed to Glide for image loads.
     */
    private Context context;

    public SubjectAdapter(List<AllSubject.Data.Subject> subjects, Context context) {
        this.subjects = subjects;
        this.context = context;

    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder;
        if (convertView == null) {
            // Inflated only for a new row; later binds reuse the views found here.
            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_place_item, null, false);
            holder = new SubjectViewHolder();
            holder.image = (ShapedImageView) convertView.findViewById(R.id.fragment_home_place_imageview);
            holder.nameText = (TextView) convertView.findViewById(R.id.fragment_home_place_text);
            holder.introText = (TextView) convertView.findViewById(R.id.fragment_home_place_name);
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        AllSubject.Data.Subject subject = subjects.get(position);
        String name = subject.getName();
        String icon = subject.getIcon();
        subject.getId();
        subject.getIntro_short();

        // The layout's second text field is hidden and the name is limited to two lines. Both are
        // set on every bind, along with the text color.
        holder.introText.setVisibility(View.GONE);
        holder.nameText.setMaxLines(2);

        holder.nameText.setText(name);
        holder.nameText.setTextColor(ResourceUtils.getColor2(R.color.color_333333));
        // Glide.with(context) ties the load to that context, and ic_place shows until the icon
        // arrives.
        Glide.with(context).load(icon).placeholder(R.drawable.ic_place).into(holder.image);

        return convertView;
    }

    static class SubjectViewHolder {
        TextView introText;
        TextView nameText;
        ShapedImageView image;
    }
}
