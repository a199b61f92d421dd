/*
 * Drives an endlessly scrolling banner. Each ViewPager position is mapped onto the slide list by
 * modulo, the slide image is loaded into a new image view, and a tap opens a screen chosen by the
 * slide's type. The view built for a page is also its key, so isViewFromObject checks identity and
 * destroyItem removes that view. The slide list is read both when a page is bound and when it is
 * tapped, so it must be non-empty and stay in place while the pager shows it.
 */
package com.rennevel.hiniutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.bean.HomeIndexInfo;
import com.rennevel.hiniutrip.ui.activity.HomePlaceItemActivity;
import com.rennevel.hiniutrip.ui.activity.HomeToyActivity;
import com.rennevel.hiniutrip.ui.activity.HomeTypeSubjectActivity;
import com.rennevel.hiniutrip.ui.activity.MessageWebViewActivity;
import com.rennevel.hiniutrip.ui.activity.TourDetailActivity;
import com.rennevel.hiniutrip.widget.MyImageView;

import java.util.List;

public class HomeFragmentBannerAdapter extends PagerAdapter {

    private List<HomeIndexInfo.Data.Slide> slides;
    private Context context;

    public HomeFragmentBannerAdapter(Context context, List<HomeIndexInfo.Data.Slide> slides) {
        this.slides = slides;
        this.context = context;
    }

    // Endless paging: positions wrap around the slide list.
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
        MyImageView itemView = new MyImageView(RenneVelApplication.getInstance());
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Maps an unbounded position onto the list: with 3 slides, position 7 gives index 1. An
        // empty list makes this a division by zero, which throws ArithmeticException.
        int index = position % slides.size();
        // Glide shows ic_place until the slide image arrives.
        Glide.with(context).load(slides.get(index).getImage()).placeholder(R.drawable.ic_place).into(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the slide up again at click time, using the index fixed for this page.
                HomeIndexInfo.Data.Slide slide = slides.get(index);
                String type = slide.getType();
                // The types toy, tour, place_to and subject each open their own screen with the
                // slide param under the "id" extra. The url type passes the param under "url"
                // instead, and any unlisted type does nothing.
                if ("toy".equals(type)) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomeToyActivity.class);
                    intent.putExtra("id", slide.getParam());
                    context.startActivity(intent);
                } else if ("tour".equals(type)) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), TourDetailActivity.class);
                    intent.putExtra("id", slide.getParam());
                    context.startActivity(intent);
                } else if ("place_to".equals(type)) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomePlaceItemActivity.class);
                    intent.putExtra("id", slide.getParam());
                    context.startActivity(intent);
                } else if ("subject".equals(type)) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), HomeTypeSubjectActivity.class);
                    intent.putExtra("id", slide.getParam());
                    context.startActivity(intent);
                } else if ("word".equals(type)) {
                    // "word" slides have no click target
                } else if ("url".equals(type)) {
                    Intent intent = new Intent(RenneVelApplication.getInstance(), MessageWebViewActivity.class);
                    intent.putExtra("url", slide.getParam());
                    context.startActivity(intent);
                }
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
