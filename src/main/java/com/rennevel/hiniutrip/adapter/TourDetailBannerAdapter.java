/*
 * Pages through tour images endlessly by mapping each ViewPager position onto the URL list and
 * loading the image with Glide into a full-size ImageView. The page view is its own key, so
 * isViewFromObject compares identity and destroyItem removes it.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;

import java.util.List;

public class TourDetailBannerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context context;

    public TourDetailBannerAdapter(List<String> imageUrls, Context context) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    // Endless paging: positions wrap around the image list.
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView itemView = new ImageView(RenneVelApplication.getInstance());
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With 4 URLs, position 9 gives index 1. An empty list makes this modulo throw
        // ArithmeticException.
        int index = position % imageUrls.size();
        Glide.with(context).load(imageUrls.get(index)).placeholder(R.drawable.ic_place).into(itemView);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
