/*
 * Supplies one media list page per bucket to a view pager, building a new fragment each time the
 * pager asks for a position. Each fragment gets the total bucket count and that bucket's id and
 * name as arguments. Every fragment built is also stored by position in a map that callers reach
 * through getFragments.
 */
package com.briteTo.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.briteTo.h.model.MediaBucket;
import com.briteTo.ui.media.MediaListFragment;
import com.briteTo.utils.AppLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaPagerAdapter extends FragmentStatePagerAdapter {

    private List<MediaBucket> items;
    private static final String TAG = MediaPagerAdapter.class.getSimpleName();
    /**
     * Entries are only added or replaced by this class, never removed, so a position keeps the
     * last fragment built for it.
     */
    private Map<Integer, MediaListFragment> fragments = new HashMap<Integer, MediaListFragment>();

    public MediaPagerAdapter(FragmentManager fm, List<MediaBucket> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {

        MediaListFragment fragment = new MediaListFragment();
        Bundle bundle = new Bundle();
        // media_count is the total number of buckets and is the same for every page.
        bundle.putInt("media_count", items.size());
        // Position 0 sends the id -1 instead of its bucket's id; every other position sends its
        // bucket's own id, while the name always comes from the bucket.
        bundle.putInt("ID", position == 0 ? -1 : items.get(position).getId());
        bundle.putString("NAME", items.get(position).getName());

        fragment.setArguments(bundle);
        AppLogger.debug(TAG, "Position : " + position);

        // The map keeps the latest fragment built for each position. A later call returns the new
        // fragment and replaces the stored one.
        if (fragments.containsKey(position)) {
            AppLogger.debug(TAG, "Replacing in list");
            fragments.put(position, fragment);
        } else {
            AppLogger.debug(TAG, "Adding to list");
            fragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null bucket list gives zero pages instead of an exception.
        return items != null ? items.size() : 0;
    }

    public Map<Integer, MediaListFragment> getFragments() {
        return fragments;
    }
}
