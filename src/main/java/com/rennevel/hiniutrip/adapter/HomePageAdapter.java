/*
 * Feeds a tabbed ViewPager with prebuilt fragments and their tab titles, both taken by position
 * from the caller's lists.
 */
package com.rennevel.hiniutrip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennevel.hiniutrip.base.BaseFragment;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private FragmentManager fragmentManager;
    private List<String> titles;

    public HomePageAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as the fragment list, so titles needs at least as many entries as
        // fragments.
        return titles.get(position);
    }
}
