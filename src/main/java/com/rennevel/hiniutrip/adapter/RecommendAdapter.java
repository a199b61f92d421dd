/*
 * Shows recommended entries as rows of a cover image and title, reusing rows through a view holder
 * in the row tag. Glide loads each cover with a placeholder, scaled to fit inside the view with a
 * cross-fade.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.GroupList;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {

    public RecommendAdapter(Context context, List<GroupList.Data.Recommend> recommends) {
        this.recommends = recommends;
        this.context = context;
    }

    /**
     * Static, so it holds no adapter reference; caches the two views of a row.
     */
    public static class RecommendViewHolder{
        ImageView coverImage;
        TextView title;
    }
    /**
     * The constructor's list is kept, not copied; setRecommends refills this same list in place,
     * so the list the caller passed in changes too.
     */
    private List<GroupList.Data.Recommend> recommends;
    private Context context;

    @Override
    public int getCount() {
        return recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(RenneVelApplication.getInstance(), R.layout.layout_message_recommand_item, null);
            viewHolder = new RecommendViewHolder();
            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.message_recommand_item_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.message_recommand_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }
        GroupList.Data.Recommend recommend = recommends.get(position);
        String url = recommend.getCover();
        String title = recommend.getTitle();
        com.bumptech.glide.Glide.with(context).load(url).placeholder(R.drawable.ic_place).fitCenter().crossFade().into(viewHolder.coverImage);
        viewHolder.title.setText(title);
        return convertView;
    }

    public void setRecommends(List<GroupList.Data.Recommend> recommends) {
        // Clearing and then adding keeps the adapter bound to one list object; the new entries
        // replace all old ones before the refresh.
        this.recommends.clear();
        this.recommends.addAll(recommends);
        notifyDataSetChanged();
    }
}
