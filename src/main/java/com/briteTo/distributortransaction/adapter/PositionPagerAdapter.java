/*
 * Builds a pager of CurrentPointsFragment pages, each given its own page index in its arguments.
 * The page count is fixed when the adapter is created.
 */
package com.briteTo.distributortransaction.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteTo.distributortransaction.chairmancircle.CurrentPointsFragment;

public class PositionPagerAdapter extends FragmentPagerAdapter {

    private int count;

    public PositionPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int i) {
        CurrentPointsFragment fragment = new CurrentPointsFragment();
        Bundle args = new Bundle();
        // Each page learns its index through this key; a fresh fragment is built per request.
        args.putInt("CURRENT_POS", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
