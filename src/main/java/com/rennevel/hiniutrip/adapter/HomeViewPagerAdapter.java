/*
 * Feeds a ViewPager from a replaceable list of BaseFragment pages: setFragments swaps the list and
 * calls notifyDataSetChanged, and because getItemPosition reports any page as gone, the pager
 * drops its current pages and asks getItem again for each position. When the device is connected,
 * the outgoing fragments are first removed from the FragmentManager in one transaction that runs
 * at once.
 */
package com.rennevel.hiniutrip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.rennevel.hiniutrip.RenneVelApplication;
import com.rennevel.hiniutrip.base.BaseFragment;
import com.rennevel.hiniutrip.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount returns 0 until setFragments is called.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private FragmentManager fragmentManager;

    public HomeViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {

        // Drop the old fragments from the manager before swapping in the new list
        if (NetworkUtils.isConnected(RenneVelApplication.getInstance()) && this.fragments != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();

            for (Fragment f : this.fragments) {
                tr.remove(f);
            }

            tr.commit();

            // Runs the queued removals now, so they are finished before the new list is installed
            // and notifyDataSetChanged rebuilds the pages.
            fragmentManager.executePendingTransactions();
        }

        this.fragments = fragments;

        notifyDataSetChanged();


    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
