/*
 * Callbacks through which the insights fragments hand selection and navigation to their activity;
 * NewsDetailsFragment and NewsListFragment each cast the attached activity to this type in
 * onAttach, so that activity must implement it.
 */
package com.briteTo.ui.insights;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.RssNews;

import java.util.List;

public interface InsightsHost {

	public abstract void openRssNews(int position, List<RssNews> rssNews,
                           boolean isDetailsReplace);

	public abstract void onBucketNewsSelected(int position, List<NewsItem> newsItem,
						   boolean isDetailsReplace);

	public abstract void selectNewsFragment(boolean b, Fragment fragment, int i);

	public abstract void onPreviousMonth();

	public abstract void onNextMonth();

	/**
	 * NewsDetailsFragment passes the current index and item on phones, and 0 with a null item from
	 * the tablet email button.
	 */
	public abstract void openNewsItem(int index, RssNews rssNews);

	public abstract void openBucketNews(int index, List<NewsItem> news);

	public abstract void highlightNewsItem(ViewGroup parent);

	public abstract void onNewClientRequested();

}
