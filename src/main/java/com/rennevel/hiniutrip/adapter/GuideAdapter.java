/*
 * Shows a fixed series of full images in a ViewPager, one page for each drawable id in the given
 * array. Each page inflates layout_guide_item, puts its image into guide_image and adds itself to
 * the container. The page view is also its own key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.rennevel.hiniutrip.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;

public class GuideAdapter extends PagerAdapter {
    private int[] images;

    public GuideAdapter(int[] images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(RenneVelApplication.getInstance()).inflate(R.layout.layout_guide_item, null, false);
        ((ImageView) view.findViewById(R.id.guide_image)).setImageResource(images[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
