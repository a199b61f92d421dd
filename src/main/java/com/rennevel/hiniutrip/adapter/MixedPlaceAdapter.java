/*
 * Lists places in one of two row styles, chosen for the whole adapter by the viewType string: an
 * image card with name and short intro, or a plain text row. getItemViewType turns that string
 * into a type index, and getViewTypeCount reports two types so the list view keeps a separate
 * recycle pool for each. getView branches on the type to inflate and fill the matching layout with
 * its own holder. Card images are loaded with Glide into the ShapedImageView, with a placeholder
 * while loading.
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

public class MixedPlaceAdapter extends BaseAdapter {
    private List<Place> places;
    private String viewType;
    private Context context;
    private LayoutInflater inflater;

    public MixedPlaceAdapter(List<Place> places,String viewType, Context context){
        this.places = places;
        this.viewType = viewType;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this returns 2, matching the two indices
        // getItemViewType can give.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's getItemViewType returns 0, so "1" yields type 0 (the image card) and any
        // other value yields type 1 (the text row); a null viewType throws here.
        if(this.viewType.equals("1")){
            return super.getItemViewType(position);
        }else{
            return super.getItemViewType(position) + 1;
        }
    }

    @Override
    public int getCount() {
        return this.places.size();
    }

    @Override
    public Object getItem(int i) {
        return places.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        // The convertView passed in comes from the pool for this same type, so the tag cast below
        // matches the holder made in this branch.
        if(itemViewType == 1){
            TextViewHolder textViewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.place_list_item, null, false);
                textViewHolder = new TextViewHolder();
                textViewHolder.alphaText = (TextView) view.findViewById(R.id.alpha);
                textViewHolder.nameText = (TextView) view.findViewById(R.id.name);
                view.setTag(textViewHolder);
            } else {
                textViewHolder = (TextViewHolder) view.getTag();
            }

            Place place = this.places.get(i);
            String name = place.getName();
            // The alphaText view in this shared row layout is always hidden; only the name is
            // shown.
            textViewHolder.alphaText.setVisibility(View.GONE);
            textViewHolder.nameText.setText(name);
        }else{
            PlaceViewHolder placeViewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.fragment_home_place_item, null, false);
                placeViewHolder = new PlaceViewHolder();
                placeViewHolder.image = (ShapedImageView) view.findViewById(R.id.fragment_home_place_imageview);
                placeViewHolder.introText = (TextView) view.findViewById(R.id.fragment_home_place_text);
                placeViewHolder.nameText = (TextView) view.findViewById(R.id.fragment_home_place_name);
                view.setTag(placeViewHolder);
            } else {
                placeViewHolder = (PlaceViewHolder) view.getTag();
            }
            Place place = this.places.get(i);
            String name = place.getName();
            String iconUrl = place.getIcon();
            place.getId();
            String description = place.getIntro_short();
            placeViewHolder.nameText.setText(name);
            placeViewHolder.introText.setText(description);
            // Glide ties the load to the lifecycle of context and replaces any earlier request on
            // the recycled image view, so a reused row ends up showing this place's icon.
            com.bumptech.glide.Glide.with(context).load(iconUrl).placeholder(R.drawable.ic_place).into(placeViewHolder.image);
        }
        return view;
    }

    static class PlaceViewHolder {
        ShapedImageView image;
        TextView introText;
        TextView nameText;
    }
    private class TextViewHolder {
        TextView alphaText;
        TextView nameText;
    }
}
