/*
 * Supplies a fixed number of calendar fragment pages to a ViewPager. It keeps a map from position
 * to fragment for the pages that currently exist, so callers can reach a live page through
 * getFragment.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.briteTo.distributortransaction.ifa.calendarsync.calendar.CalendarFragment;

/**
 * This class manages Fragments for each page of the {@link android.support.v4.view.ViewPager}
 */
public class CalendarPagerAdapter extends FragmentPagerAdapter {


    private static final String TAG = CalendarPagerAdapter.class.getSimpleName();

    private int count;
    /**
     * Filled in instantiateItem and emptied in destroyItem, so it holds only pages that currently
     * exist.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public CalendarPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int i) {

        // Every page gets a new, identical CalendarFragment; the position is not passed on.
        return CalendarFragment.newInstance();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the map is filled here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for a position whose page is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged makes the ViewPager destroy and
        // instantiate all current pages again, which also refreshes the fragments map.
        return PagerAdapter.POSITION_NONE;
    }
}
