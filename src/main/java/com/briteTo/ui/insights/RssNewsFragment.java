/*
 * Shows RSS news items handed in through the fragment arguments under "Rss_News" and passes clicks
 * and selections to the hosting activity through InsightsHost. Phones get a vertical ListView that
 * opens items directly. Tablets get a horizontal HListView, and selecting an item there also saves
 * its type and id in PreferenceManager. On tablets, launch flags in the arguments can restore that
 * saved selection with a background lookup, or select the item that came with a notification.
 * newsList, adapter and selectedPosition are shared by the setup, selection and refresh paths.
 */
package com.briteTo.ui.insights;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.NewsListAdapter3;
import com.briteTo.h.model.RssNews;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class RssNewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private HListView horizontalListView;
    private NewsListAdapter3 adapter;
    private ArrayList<RssNews> newsList;
    /**
     * Set in onAttach by casting the activity, so any host that does not implement InsightsHost
     * fails with a ClassCastException on attach.
     */
    private InsightsHost hostListener;
    /**
     * -1 until selectNews or the restore lookup records an index; refreshAfterAnimation passes it
     * to the horizontal list.
     */
    private int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // Both layouts hold a view with id list_view, and onActivityCreated casts it to ListView
        // or HListView using this same tablet test.
        if (!DeviceUtils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.vertical_list_view, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragments_news_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostListener = (InsightsHost) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.rss_in_Insights));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // adapter stays null when no list was built, for example when the arguments were missing,
        // so nothing is scheduled then.
        if (DeviceUtils.isTablet(getActivity())) {
            if (adapter != null) {
                refreshAfterAnimation();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }

        // Without arguments holding "Rss_News", no list view is looked up and no adapter is built,
        // so refreshAdapter later does nothing.
        if (getArguments() != null) {
            if (getArguments().containsKey("Rss_News")) {
                newsList = getArguments().getParcelableArrayList("Rss_News");
            } else {
                return;
            }
        } else {
            return;
        }

        if (getView() == null) {
            return;
        }

        if (!DeviceUtils.isTablet(getActivity())) {
            listView = (ListView) getView().findViewById(R.id.list_view);
        } else {
            horizontalListView = (HListView) getView().findViewById(R.id.list_view);
        }

        // The list views must be found before updateEmptyView builds the adapter, and
        // handleNotificationLaunch relies on newsList already being set.
        updateEmptyView();

        handleNotificationLaunch();
    }

    private void handleNotificationLaunch() {
        // On phones nothing else happens here; only tablets show the header label and handle
        // restore or notification launches.
        if (!DeviceUtils.isTablet(getActivity())) {
            return;
        }
        TextView newsBucket = (TextView) getView().findViewById(R.id.news_bucket);
        newsBucket.setText(R.string.news_cap);

        if (getArguments() != null && getArguments().getBoolean("Launch_Old_News")) {
            restoreSelection();
        }

        if (getArguments() != null && getArguments().getBoolean("Launched_From_Notification")) {
            if (getArguments().containsKey("Selected_News_Type")) {
                String newsType = getArguments().getString("Selected_News_Type");
                // Only a notification of type "Rss_News" is handled; its item is matched to
                // newsList by id, not by object identity.
                if (newsType != null && newsType.equalsIgnoreCase("Rss_News")) {

                    RssNews rssNews = getArguments().getParcelable("Selected_Notification_News");

                    // With ids [5, 9, 12] and a notification item of id 9, index 1 is selected
                    // with animation; an id missing from the list makes the host request a new
                    // client instead.
                    int selectedNewsInx = findNewsIndex(newsList, rssNews.getId());
                    if (selectedNewsInx != -1) {
                        selectNews((ViewGroup) getView().getParent(), selectedNewsInx, true);
                        DialogUtils.dismissAllDialogs();
                    } else {
                        hostListener.onNewClientRequested();
                    }
                }
            }
        }
    }

    private void updateEmptyView() {

        if (getActivity() == null || getView() == null) {
            return;
        }

        // The label text is always set; only its visibility depends on the list.
        TextView emptyLabel = (TextView) getView().findViewById(android.R.id.empty);
        emptyLabel.setText(R.string.no_data);

        if (newsList != null) {
            if (newsList.size() > 0) {
                if (!DeviceUtils.isTablet(getActivity())) {
                    setupListView();
                } else {
                    emptyLabel.setVisibility(View.GONE);
                    setupHorizontalListView();
                }
            } else if (newsList != null && newsList.size() == 0) {
                emptyLabel.setVisibility(View.VISIBLE);
                if (!DeviceUtils.isTablet(getActivity())) {
                    listView.setEmptyView(emptyLabel);
                } else {
                    emptyLabel.setVisibility(View.VISIBLE);
                }
            }
        } else {
            emptyLabel.setVisibility(View.VISIBLE);
            if (!DeviceUtils.isTablet(getActivity())) {
                listView.setEmptyView(emptyLabel);
            } else {
                emptyLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Linear search by id that skips null entries and returns the first match, or -1 for no match
     * or an empty list.
     */
    private int findNewsIndex(List<RssNews> newsList, int newsId) {
        int count = newsList.size();
        for (int i = 0; i < count; i++) {
            RssNews news = newsList.get(i);
            if (news != null && news.getId() == newsId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The Handler uses the calling thread's looper and waits for news_list_short_anim_duration
     * before passing selectedPosition to the horizontal list and refreshing the adapter.
     */
    public void refreshAfterAnimation() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            horizontalListView.c(selectedPosition);
            refreshAdapter();
        }, getResources().getInteger(R.integer.news_list_short_anim_duration));
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Phone path: opens the tapped item directly, without changing selectedPosition or the
        // saved selection.
        this.hostListener.openRssNews(position, this.newsList, true);
    }

    private void setupListView() {
        adapter = new NewsListAdapter3(getActivity(), newsList, R.layout.news_views_list_item, 0);
        listView.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            TextView emptyLabel = (TextView) getView().findViewById(android.R.id.empty);
            emptyLabel.setText(R.string.no_data);
            listView.setEmptyView(emptyLabel);
        }

        listView.setOnItemClickListener(this);
    }

    private void setupHorizontalListView() {
        adapter = new NewsListAdapter3(getActivity(), newsList, R.layout.news_views_list_item, 0);
        horizontalListView.setAdapter(adapter);
        if (adapter.getCount() == 0) {
            TextView emptyLabel = (TextView) getView().findViewById(android.R.id.empty);
            emptyLabel.setText(R.string.no_data);
            horizontalListView.setEmptyView(emptyLabel);
        }

        // Tablet path: a tap goes through selectNews with animation and passes the fragment's
        // parent view so the host can highlight it.
        horizontalListView.setOnItemClickListener((adapterView, view, position, id) -> {
            selectNews((ViewGroup) getView().getParent(), position, true);
        });
    }

    /**
     * Order matters: the position is recorded first, then the host opens the item, learns which
     * fragment and position are selected, and highlights; the type and id are saved last for
     * restoreSelection. position must be a valid index into newsList.
     */
    private void selectNews(ViewGroup parent, int position, boolean animate) {
        selectedPosition = position;
        RssNews news = newsList.get(position);
        hostListener.openRssNews(position, newsList, animate);
        hostListener.selectNewsFragment(true, RssNewsFragment.this, position);
        hostListener.highlightNewsItem(parent);

        // Remember the selection so it can be restored later
        PreferenceManager.getInstance().putString("Selected_News_Type", "Rss_News");
        PreferenceManager.getInstance().putInt("News_Id", news.getId());
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Read items refresh after the animation delay, while markNewsUnread refreshes at once.
     */
    public void markNewsRead(int position) {
        if (newsList != null) {
            RssNews news = newsList.get(position);
            news.setRead(true);

            refreshAfterAnimation();
        }
    }

    public void markNewsUnread(int position) {
        if (newsList != null
                && newsList.size() > 0) {
            RssNews news = newsList.get(position);
            news.setRead(false);

            refreshAdapter();
        }
    }

    /**
     * Selects index 0 without animation; needs an attached view and a non-empty newsList.
     */
    public void selectFirstNews() {
        selectNews((ViewGroup) getView().getParent(), 0, false);
    }

    /**
     * Searches for an item by id off the main thread, then applies the selection on the main
     * thread in onPostExecute.
     */
    private class NewsLookupTask extends AsyncTask<Void, Void, RssNews> {

        List<RssNews> newsList;
        int newsId;

        public NewsLookupTask(List<RssNews> newsList, int newsId) {
            this.newsList = newsList;
            this.newsId = newsId;
        }

        @Override
        protected RssNews doInBackground(Void... params) {
            // Returns the first item whose id matches; the default id -1 from restoreSelection
            // finds nothing unless an item really has id -1.
            for (RssNews news : newsList) {
                if (news.getId() == newsId) {
                    return news;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(RssNews result) {
            super.onPostExecute(result);
            if (result != null) {
                // indexOf runs on the fragment's own list, the same list restoreSelection passed
                // in, so the index matches the displayed order.
                selectedPosition = RssNewsFragment.this.newsList.indexOf(result);
                hostListener.openRssNews(selectedPosition, newsList, false);
                hostListener.selectNewsFragment(true, RssNewsFragment.this, selectedPosition);
                if (getView() != null) {
                    hostListener.highlightNewsItem((ViewGroup) getView().getParent());
                }
            } else if (getView() != null) {
                // onNextMonth selects through the screen's list views, gone once it was left.
                hostListener.onNextMonth();
            }
            // The progress dialogs are dismissed whether or not the item was found.
            DialogUtils.dismissAllDialogs();
        }
    }

    public void restoreSelection() {
        // The saved type picks the path: empty, meaning nothing saved, goes to onNextMonth;
        // "Rss_News" starts the id lookup; "Bucket_News" goes to onPreviousMonth; any other value
        // leads to no action.
        String type = PreferenceManager.getInstance().getString("Selected_News_Type", "");

        if (type.equals("")) {
            hostListener.onNextMonth();
            DialogUtils.dismissAllDialogs();
            return;
        }

        if (type.equalsIgnoreCase("Rss_News")) {
            int newsId = PreferenceManager.getInstance().getInt("News_Id", -1);
            new NewsLookupTask(newsList, newsId).execute();
        } else if (type.equalsIgnoreCase("Bucket_News")) {
            hostListener.onPreviousMonth();
            DialogUtils.dismissAllDialogs();
        }
    }
}
