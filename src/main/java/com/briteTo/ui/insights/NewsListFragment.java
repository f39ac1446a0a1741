/*
 * Lists the news items of one bucket, in a vertical ListView on phones and a horizontal HListView
 * on tablets, and hands taps to the host activity. onActivityCreated copies the bucket's items
 * into allNews, looks up the list widget, then calls refreshEmptyState, which builds the adapter,
 * and showBucketNews, which on tablets restores or applies a selection. Tablet selections are
 * saved under "Selected_News_Type", "News_Bucket_Id" and "News_Id" in SettingsManager, and
 * restoreSelection reads those keys back. In knowledge-center mode phones get a search box whose
 * text runs a FilterTask over allNews and refills the adapter with the matches.
 */
package com.briteTo.ui.insights;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.NewsListAdapter;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Read from the "Bucket_News" argument; refreshEmptyState, showBucketNews and the selection
	 * methods dereference it unchecked, so that argument must hold a bucket.
	 */
	private NewsBucket bucket;
	private InsightsHost host;
	private ListView listView;
	private NewsListAdapter adapter;
	private HListView horizontalListView;
	/**
	 * -1 until an item is selected; scrollToSelected passes it to horizontalListView.
	 */
	private int selectedPosition = -1;
	private EditText searchEditText;
	private ImageView clearText;
	/**
	 * Copy taken once in onActivityCreated; FilterTask reads this copy rather than the adapter's
	 * contents, which showSearchResults clears and refills.
	 */
	private ArrayList<NewsItem> allNews;
	/**
	 * The latest search, cancelled when a newer one starts.
	 */
	private FilterTask filterTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Both layouts hold R.id.list_view, but as different widget types, which onActivityCreated
		// casts to ListView on phones and HListView on tablets.
		if (ScreenUtils.isTablet(getActivity())) {
			return inflater.inflate(R.layout.fragments_news_list, container,
					false);
		} else {
			return inflater.inflate(R.layout.vertical_list_view, container,
					false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (InsightsHost) getActivity();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null && getArguments() != null
				&& getArguments().containsKey("Bucket_News")) {
			bucket = getArguments().getParcelable("Bucket_News");
			if (bucket != null) {
				allNews = new ArrayList<>(bucket.getNewsList());
			}

			if (getView() != null) {
				if (!ScreenUtils.isTablet(getActivity())) {
					listView = (ListView) getView().findViewById(
							R.id.list_view);
					// The search bar appears only on phones with "IS_KNOWLEDGE_CENTER" set;
					// otherwise searchEditText and clearText stay null.
					if(getArguments().getBoolean("IS_KNOWLEDGE_CENTER", false)){
						getView().findViewById(R.id.search_bar).setVisibility(
								View.VISIBLE);
						searchEditText = (EditText) getView().findViewById(R.id.et_search_investor);
						clearText = (ImageView) getView().findViewById(R.id.clear_text);
						clearText.setOnClickListener(this);
						searchEditText.addTextChangedListener(searchWatcher);
					}else{
						getView().findViewById(R.id.search_bar).setVisibility(
								View.GONE);
					}
				} else {
					horizontalListView = (HListView) getView()
							.findViewById(R.id.list_view);
				}

				// refreshEmptyState must come after the lookups above, since it uses listView or
				// horizontalListView.
				refreshEmptyState();
				showBucketNews();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets re-scroll, and only once refreshEmptyState has built an adapter.
		if (ScreenUtils.isTablet(getActivity())) {
			if (adapter != null) {
				scrollToSelected();
			}
		}
	}

	/**
	 * Refresh the empty view state.
	 */
	public void refreshEmptyState() {
		// Phones and tablets use different empty-view ids. A non-empty list gets an adapter, an
		// empty one shows the empty view, and a null list matches neither branch, so nothing is
		// set up.
		if (getView() != null) {
			TextView emptyTextView = (TextView) getView().findViewById(
					ScreenUtils.isTablet(getActivity()) ? android.R.id.empty
							: R.id.empty);
			emptyTextView.setText(R.string.no_data);
			if (bucket.getNewsList() != null
					&& bucket.getNewsList().size() > 0) {
				if (!ScreenUtils.isTablet(getActivity())) {
					setupListView();
				} else {
					emptyTextView.setVisibility(View.GONE);
					setupHorizontalList();
				}
			} else if (bucket.getNewsList() != null
					&& bucket.getNewsList().size() == 0) {
				if (!ScreenUtils.isTablet(getActivity())) {
					listView.setEmptyView(emptyTextView);
				} else {
					emptyTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Show the bucket title and select the saved or notified news item.
	 */
	private void showBucketNews() {

		// Tablet only. "Launch_Old_News" restores the saved selection; a notification launch
		// selects the notified item, or calls onNewClientRequested, which shows the lists as a
		// normal launch, when the bucket lacks it.
		if (ScreenUtils.isTablet(getActivity()) && getView() != null) {

			TextView bucketTitle = (TextView) getView()
					.findViewById(R.id.news_bucket);
			bucketTitle.setText(bucket.getBucketName());

			if (getArguments() != null
					&& getArguments().getBoolean("Launch_Old_News")) {
				restoreSelection();
			}

			if (getArguments() != null
					&& getArguments().getBoolean(
							"Launched_From_Notification")) {
				if (getArguments().containsKey(
						"Selected_Notification_News")) {
					NewsItem selectedNewsItem = getArguments()
							.getParcelable(
									"Selected_Notification_News");

					selectedPosition = findNewsIndex(
							bucket.getNewsList(), selectedNewsItem.getId());

					if (selectedPosition != ListView.INVALID_POSITION) {
						selectNews((ViewGroup) getView().getParent(),
								selectedPosition, true);
					} else {
						host.onNewClientRequested();
					}

				}
			}
		}
	}

	/**
	 * Linear scan that skips null entries and returns the first match: for ids [7, 9, 9] and id 9
	 * it returns 1; no match gives ListView.INVALID_POSITION.
	 */
	private int findNewsIndex(List<NewsItem> newsList, int id) {
		NewsItem currentEntry;
		int magazinesCount = newsList.size();
		for (int counter = 0; counter < magazinesCount; counter++) {
			currentEntry = newsList.get(counter);
			if (currentEntry != null) {
				if (currentEntry.getId() == id) {
					return counter;
				}
			}
		}
		return ListView.INVALID_POSITION;
	}

	/**
	 * Needs horizontalListView, which only tablets assign. The work is posted to the current
	 * thread's looper after the news_list_short_anim_duration resource in milliseconds, and the
	 * adapter is then refreshed so read-state changes show.
	 */
	public void scrollToSelected() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				horizontalListView.c(selectedPosition);
				refreshAdapter();
			}
		}, getResources().getInteger(R.integer.news_list_short_anim_duration));
	}

	/**
	 * call backs when the items in the list are clicked.
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView
	 *      , android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Phone taps go straight to the host with isDetailsReplace false and, unlike tablet taps
		// through selectNews, save nothing to SettingsManager.
		host.onBucketNewsSelected(
				position, bucket.getNewsList(), false);
	}

	/**
	 * Initialize the list with adapter.
	 */
	private void setupListView() {
		adapter = new NewsListAdapter(getActivity(),
				R.layout.news_views_list_item, bucket.getNewsList());
		listView.setAdapter(adapter);
		if (adapter.getCount() == 0) {
			TextView emptyTextView = (TextView) getView().findViewById(
					android.R.id.empty);
			emptyTextView.setText(R.string.no_data);
			listView.setEmptyView(emptyTextView);
		}
		listView.setOnItemClickListener(this);
	}

	/**
	 * Initialize the list with adapter.
	 */
	private void setupHorizontalList() {
		adapter = new NewsListAdapter(getActivity(),
				R.layout.news_views_list_item, bucket.getNewsList());
		horizontalListView.setAdapter(adapter);
		if (adapter.getCount() == 0) {
			TextView emptyTextView = (TextView) getView().findViewById(
					android.R.id.empty);
			emptyTextView.setText(R.string.no_data);
			horizontalListView.setEmptyView(emptyTextView);
		}
		horizontalListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						selectNews((ViewGroup) getView().getParent(), i, true);
					}
				});
	}

	/**
	 * Select the news item at the given position and save the selection.
	 * 
	 * @param parent
	 *            parent of this fragment's view.
	 * @param i
	 *            position of the news item which should be shown as selected.
	 * @param isReplaceDetails
	 *            passed on to the host when showing the news details.
	 */
	private void selectNews(ViewGroup parent, int i, boolean isReplaceDetails) {
		// The host is told first, then the item's bucket id and id are saved for restoreSelection;
		// for an item with bucket id 5 and id 41 that stores "Bucket_News", 5 and 41. i must be a
		// valid index into the bucket's list.
		selectedPosition = i;
		host.onBucketNewsSelected(
				i, bucket.getNewsList(), isReplaceDetails);
		host.selectNewsFragment(false, this, i);
		host.highlightNewsItem(parent);

		SettingsManager settings = SettingsManager.getInstance();
		settings.putString("Selected_News_Type", "Bucket_News");
		settings.putInt("News_Bucket_Id", bucket.getNewsList().get(i)
				.getBucketId());
		settings.putInt("News_Id", bucket.getNewsList().get(i).getId());

	}

	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes the item in the bucket's list in place; the adapter shows it when scrollToSelected
	 * refreshes after its delay.
	 */
	public void markNewsRead(int position) {
		if (bucket.getNewsList() != null) {
			NewsItem news = bucket.getNewsList().get(position);
			news.setRead(true);
			scrollToSelected();
		}
	}

	/**
	 * Refreshes at once without scrolling; position must be within the list.
	 */
	public void markNewsUnread(int position) {
		if (bucket.getNewsList() != null && bucket.getNewsList().size() > 0) { 
			NewsItem news = bucket.getNewsList().get(position);
			news.setRead(false);
			refreshAdapter();
		}
	}

	/**
	 * Needs an attached view and at least one item, since selectNews reads index 0.
	 */
	public void selectFirstNews() {
		selectNews((ViewGroup) getView().getParent(), 0,
				false);
	}

	/**
	 * Restore the selected news item from the settings.
	 */
	public void restoreSelection() {
		// An empty type means nothing was saved. A saved selection from another bucket goes to
		// onPreviousMonth. Any other type does nothing here.
		String type = SettingsManager.getInstance().getString(
				"Selected_News_Type", "");

		if (type.equals("")) {
			host.onNextMonth();
			DialogUtils.dismissProgressDialog();
		} else {
			if (type.equalsIgnoreCase("Bucket_News")) {
				int bucketId = SettingsManager.getInstance().getInt(
						"News_Bucket_Id", -1);
				if (bucket.getBucketId() == bucketId) {
					int newsId = SettingsManager.getInstance().getInt(
							"News_Id", -1);
					// The lookup runs in FindNewsTask, which shows and dismisses its own progress
					// dialog; the other branches here dismiss it directly.
					new FindNewsTask(bucket.getNewsList(), newsId).execute();
				} else {
					host.onPreviousMonth();
					DialogUtils.dismissProgressDialog();
				}
			}
		}
	}

	/**
	 * Finds the saved item by id off the main thread, then on the main thread maps it back to a
	 * position and selects it as selectNews does, but with isDetailsReplace false and without
	 * saving settings. If no item has the id, the host moves on with onNextMonth.
	 */
	private class FindNewsTask extends AsyncTask<Void, Void, NewsItem> {

		List<NewsItem> newsList;
		int newsId;

		public FindNewsTask(List<NewsItem> newsList, int newsId) {
			this.newsList = newsList;
			this.newsId = newsId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtils.showProgressDialog(getActivity(),
					R.string.loading);
		}

		@Override
		protected NewsItem doInBackground(Void... params) {
			NewsItem newsItem = null;
			for (NewsItem item : newsList) {
				if (item.getId() == newsId) {
					newsItem = item;
					break;
				}
			}
			return newsItem;
		}

		@Override
		protected void onPostExecute(NewsItem result) {
			super.onPostExecute(result);
			if (result != null) {
				// indexOf compares with equals, so the result maps to the first element equal to
				// the found item.
				selectedPosition = bucket.getNewsList().indexOf(
						result);
				host.onBucketNewsSelected(
						selectedPosition, bucket.getNewsList(), false);
				host.selectNewsFragment(false, NewsListFragment.this,
						selectedPosition);
				// getView() must still be non-null when the task finishes.
				host.highlightNewsItem((ViewGroup) getView().getParent());
			} else {
				host.onNextMonth();
			}
			DialogUtils.dismissProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Setting empty text already fires searchWatcher, which starts a search for ""; the
		// explicit startSearch here then cancels that task and starts another for the same empty
		// text, which restores the full list.
		case R.id.clear_text:
			clearSearchText();
			hideKeyboard(getActivity());
			if (adapter != null) {
				startSearch(searchEditText.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	private void clearSearchText() {
		if (searchEditText != null) {
			searchEditText.setText("");
		}
	}

	/**
	 * clearText exists only in knowledge-center mode, the only mode that attaches searchWatcher.
	 */
	private void setClearButtonVisible(boolean visibility) {
		if (visibility) {
			clearText.setVisibility(View.VISIBLE);
		} else {
			clearText.setVisibility(View.GONE);
		}

	}

	private final TextWatcher searchWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Each edit starts a new search once the adapter exists, and the clear button shows only
		// while there is text.
		public void afterTextChanged(Editable s) {
			if (adapter != null) {
				startSearch(s.toString());
			}
			if (s.toString().length() != 0) {
				setClearButtonVisible(true);
			} else {
				setClearButtonVisible(false);
			}
		}
	};

	/**
	 * Filtering itself is local, but a search starts only while the network is available; offline,
	 * the list stays as it is and a dialog appears. cancel(true) on the old task stops its loop at
	 * the next isCancelled check, and a cancelled AsyncTask does not deliver onPostExecute, so
	 * stale results never reach showSearchResults.
	 */
	private void startSearch(String filter) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			if (filterTask != null) {
				filterTask.cancel(true);
			}
			filterTask = new FilterTask();
			filterTask.execute(filter);
		} else {
			DialogUtils.showNoNetworkDialog(getActivity());
		}
	}

	/**
	 * Show the filtered news list or the empty view.
	 * 
	 * @param newsList
	 */
	private void showSearchResults(ArrayList<NewsItem> newsList) {

		if (getView() != null) {

			TextView emptyTextView = (TextView) getView().findViewById(
					ScreenUtils.isTablet(getActivity()) ? android.R.id.empty
							: R.id.empty);
			emptyTextView.setText(R.string.no_data);

			if (newsList != null && newsList.size() > 0) {
				if (!ScreenUtils.isTablet(getActivity())) {
					if (adapter != null) {
						emptyTextView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						adapter.clear();
						adapter.addAll(newsList);
						refreshAdapter();
					}
				} else {
					emptyTextView.setVisibility(View.GONE);
					setupHorizontalList();
				}
			} else if (newsList == null || newsList.size() == 0) {
				if (!ScreenUtils.isTablet(getActivity())) {
					listView.setEmptyView(emptyTextView);
					listView.setVisibility(View.GONE);
					emptyTextView.setVisibility(View.VISIBLE);
				} else {
					emptyTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private class FilterTask extends AsyncTask<String, Void, ArrayList<NewsItem>> {

		@Override
		protected ArrayList<NewsItem> doInBackground(String... params) {
			// A null or empty filter returns allNews itself; otherwise titles are matched
			// case-insensitively by upper-casing both sides, so "fund" matches "Mutual Fund
			// Update". Null entries are skipped, and a cancel mid-loop returns null.
			String filter = params[0];
			ArrayList<NewsItem> newsList = null;
			if (filter == null || TextUtils.isEmpty(filter)) {
				newsList = allNews;
			} else {
				newsList = new ArrayList<>();
				for (NewsItem newsItem : allNews) {
					if (isCancelled()) {
						return null;
					}
					if (newsItem != null && newsItem.getTitle().toUpperCase().contains(filter.toUpperCase())) {
						newsList.add(newsItem);
					}
				}
			}
			return newsList;
		}

		@Override
		protected void onPostExecute(ArrayList<NewsItem> result) {
			onFilterResult(result);
		}

		protected void onFilterResult(ArrayList<NewsItem> resultList) {
			showSearchResults(resultList);
		}
	}

}
