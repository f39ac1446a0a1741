package com.briteTo.ui.insights;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.RssNews;

import java.util.List;

/**
 * Callbacks from the news fragments to their activity; both fragments cast getActivity() to this
 * type in onAttach.
 */
public interface InsightsHost {

	public abstract void showRssNewsDetails(int position, List<RssNews> rssNews,
                           boolean isDetailsReplace);

	/**
	 * position indexes newsItem.
	 */
	public abstract void showNewsDetails(int position, List<NewsItem> newsItem,
						   boolean isDetailsReplace);

	public abstract void updateSelection(boolean b, Fragment fragment, int i);

	public abstract void onOtherBucketSelected();

	public abstract void onSelectionNotRestored();

	public abstract void onRssNewsChanged(int index, RssNews rssNews);

	public abstract void showNews(int index, List<NewsItem> news);

	public abstract void refreshDetails(ViewGroup parent);

	public abstract void onNewsNotFound();

}
