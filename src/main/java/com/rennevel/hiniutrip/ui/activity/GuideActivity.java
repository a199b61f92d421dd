/*
 * First-run guide: a ViewPager pages through four images while a row of dots marks the current
 * page. guideImages sets the page count, and initPoints builds one dot per image in pointViews, so
 * the dot at index i belongs to page i. onPageSelected recolors the dots and shows the start
 * button only on the last page. The start button opens MainActivity and closes the guide. Building
 * the screen also records in SpUtils that the guide has been shown.
 */
package com.rennevel.hiniutrip.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.R;
import com.rennevel.hiniutrip.adapter.GuideAdapter;
import com.rennevel.hiniutrip.base.BaseActivity;
import com.rennevel.hiniutrip.util.ResourceUtils;
import com.rennevel.hiniutrip.util.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private TextView startButton;

    /**
     * Its length sets both the number of pages and the number of dots.
     */
    private int[] guideImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    /**
     * Holds the dots in page order for onPageSelected. initPoints clears it first, so a repeat
     * call leaves no stale entries.
     */
    private List<View> pointViews = new ArrayList<>();

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initListeners() {
        viewPager.setOnPageChangeListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    public void initEvents() {
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.guide_point_ll);
        startButton = (TextView) findViewById(R.id.guide_start);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when it appears.
        startButton.setVisibility(View.INVISIBLE);
        initPoints();
        GuideAdapter guideAdapter = new GuideAdapter(guideImages);
        viewPager.setAdapter(guideAdapter);
        // Written as soon as the guide is built, so the flag is set even if the user leaves before
        // pressing start.
        SpUtils.put("setting", "isFristApp", Boolean.valueOf(true));
    }

    @Override
    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.guide_start:
                startActivityOf(MainActivity.class);
                // finish removes the guide from the back stack, so going back from MainActivity
                // does not return here.
                finish();
                break;
        }

    }

    private void initPoints() {
        pointLayout.removeAllViews();
        pointViews.clear();
        for (int i = 0; i < guideImages.length; i++) {
            View pointView = new View(RenneVelApplication.getInstance());
            // Page 0 is shown first, so its dot starts as the selected one.
            if (i == 0) {
                pointView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.guide_point_selected));
            } else {
                pointView.setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.guide_point_normal));
            }
            // Each dot is 12 dp wide and 5 dp tall, with a 6 dp margin to its right and below it.
            int width = ResourceUtils.dpToPx(12);
            int height = ResourceUtils.dpToPx(5);
            int margin = ResourceUtils.dpToPx(6);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(0, 0, margin, margin);
            pointView.setLayoutParams(params);
            pointLayout.addView(pointView);
            pointViews.add(pointView);
        }
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onRetryLoad() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With four images the button shows only at position 3.
        if (position == guideImages.length - 1) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.INVISIBLE);
        }
        // Every dot is reset on each change, so exactly one dot is selected.
        for (int i = 0; i < pointViews.size(); i++) {
            if (position == i) {
                pointViews.get(i).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.guide_point_selected));
            } else {
                pointViews.get(i).setBackgroundDrawable(ResourceUtils.getDrawable2(R.drawable.guide_point_normal));
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GuideActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GuideActivity");
        MobclickAgent.onPause(this);
    }
}
