/*
 * Pages two fragments in a ViewPager, a new VideoListFragment at position 0 and a new
 * ArticleListFragment elsewhere.
 */
package com.briteTo.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briteTo.ui.InvestCorrectly.ArticleListFragment;
import com.briteTo.ui.InvestCorrectly.VideoListFragment;

import java.util.ArrayList;

public class InvestCorrectlyPagerAdapter extends FragmentStatePagerAdapter{

    private ArrayList<String> titles;

    public InvestCorrectlyPagerAdapter(FragmentManager fm) {
        super(fm);
        // The two titles set the page count through getCount.
        titles = new ArrayList<>(2);
        titles.add("VIDEOS");
        titles.add("ARTICLES");

    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 gets an ArticleListFragment, so position 1 maps to articles.
        if(position == 0){
            fragment = new VideoListFragment();
        }else{
            fragment = new ArticleListFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
