// Stand-in for the flyco-style tab layout bound to a ViewPager (com.flyco.tablayout.widget.SlidingTabLayout).
// A tap turns the pager to that page; a page change moves the current tab and the indicator.
// It is also a TabLayout, so a layout that one screen reads as a TabLayout can use it.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.flyco.tablayout.TabLayout;

import java.util.Arrays;

public class SlidingTabLayout extends TabLayout {

    private ViewPager pager;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        this.pager = pager;
        setTitles(Arrays.asList(titles));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                slideIndicator(position + positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        showTab(pager.getCurrentItem());
    }

    /**
     * Adds a text tab; the last one of a rebuilt row marks the pager's page as the current tab.
     */
    public void addNewTab(String title, boolean last) {
        addTab(newLabel(title));
        if (last) {
            showTab(pager.getCurrentItem());
        }
    }

    /**
     * Removes the tabs, so a row can be rebuilt with addNewTab.
     */
    @Override
    public void removeAllViews() {
        tabs.removeAllViews();
    }

    @Override
    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        if (pager == null) {
            super.setCurrentTab(position);
        } else {
            pager.setCurrentItem(position, smoothScroll);
        }
    }
}
