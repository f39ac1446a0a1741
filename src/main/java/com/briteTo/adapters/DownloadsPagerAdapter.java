package com.briteTo.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.briteTo.ui.downloads.DownloadsFragment;

/**
 * Two pages of downloaded files: page 0 the PDFs, page 1 the videos.
 */
public class DownloadsPagerAdapter extends FragmentPagerAdapter {

    private final DownloadsFragment[] fragments = new DownloadsFragment[2];

    public DownloadsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        DownloadsFragment fragment = new DownloadsFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_media", position == 1);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Keeps the fragment the pager shows at each position, whether just built or restored.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DownloadsFragment fragment = (DownloadsFragment) super.instantiateItem(container, position);
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    public DownloadsFragment getFragment(int position) {
        return fragments[position];
    }
}
