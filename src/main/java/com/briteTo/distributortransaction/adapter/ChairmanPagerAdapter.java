/*
 * Supplies a two-page fragment pager: position 0 builds a CurrentPointsFragment2 and position 1
 * builds a CurrentBusinessFragment.
 */
package com.briteTo.distributortransaction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.briteTo.distributortransaction.chairmancircle.CurrentBusinessFragment;
import com.briteTo.distributortransaction.chairmancircle.CurrentPointsFragment2;
import com.briteTo.ui.common.BaseFragment;

public class ChairmanPagerAdapter extends FragmentPagerAdapter {

    public ChairmanPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The page count is fixed, so the pager only requests positions 0 and 1.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new CurrentPointsFragment2();
                break;
            case 1:
                fragment = new CurrentBusinessFragment();
                break;
            // Any other position leaves fragment null and returns it.
            default:
                break;
        }
        return fragment;
    }
}
