package com.briteTo.ui.customviews;

import android.support.v4.view.ViewPager;

/**
 * Adds no members to ViewPager.OnPageChangeListener.
 */
public interface PagerChangeListener extends ViewPager.OnPageChangeListener {
}
