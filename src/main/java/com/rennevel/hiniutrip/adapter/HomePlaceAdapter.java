/*
 * Feeds a list view of home-page sections: each Data row gets a title, a divider and a grid of its
 * Place items. getView builds a fresh MixedPlaceAdapter from the section's list and style for the
 * row's grid on every bind. Tapping a cell opens HomePlaceItemActivity with that place's id. One
 * row layout serves every row, so the view-type overrides only defer to BaseAdapter.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeAllPlace.Data;
import com.rennevel.hiniutrip.bean.Place;
import com.rennevel.hiniutrip.ui.activity.HomePlaceItemActivity;
import com.rennevel.hiniutrip.util.HtmlUtil;
import com.rennevel.hiniutrip.widget.NoScrollGridView;

import java.util.List;

public class HomePlaceAdapter extends BaseAdapter {

    private List<Data> places;
    private Context    context;

    public HomePlaceAdapter(Context context, List<Data> places) {
        this.places = places;
        this.context = context;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter gives one type and item type 0 for every row, so any recycled view fits any
        // position.
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PlaceViewHolder holder = null;

        // Title, grid and divider are inflated and cached only when no view is recycled.
        if (convertView == null) {

            convertView = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout
                    .layout_home_place_item, null, false);
            holder = new PlaceViewHolder();
            holder.title = (TextView) convertView.findViewById(R
                    .id.fragment_home_recommand_title_name);
            holder.grid = (NoScrollGridView) convertView.findViewById(R.id.home_place_item_gv);
            holder.divider = convertView.findViewById(R.id.home_place_item_view);
            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        final Data place = places.get(position);
        final String title = place.getTitle();
        // Hides the divider when HtmlUtil.isEmpty reports no title, and shows it again otherwise,
        // since the view may be recycled.
        if (HtmlUtil.isEmpty(title)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        List<Place> placeList = place.getList();
        holder.title.setText(title);

        // A new cell adapter on each bind replaces whatever the recycled grid showed before, so
        // the cells always match this section.
        MixedPlaceAdapter cellAdapter = new MixedPlaceAdapter(placeList, place.getStyle(),
                context);
        holder.grid.setAdapter(cellAdapter);
        // Inside onItemClick, position is the tapped cell's index in the grid, hiding the row
        // position, and it indexes place.getList() as read at tap time.
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //传id的跳转到HomePlaceItemActivity
                Intent intent = new Intent(RenneVelApplication.getInstance(),
                        HomePlaceItemActivity.class);
                intent.putExtra("id", place.getList().get(position).getId());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    static class PlaceCellHolder {
        TextView  title;
        LinearLayout layout;
        ImageView image;

    }

    static class PlaceViewHolder {
        TextView            title;
        NoScrollGridView    grid;
        LinearLayout container;
        View divider;
    }
}
