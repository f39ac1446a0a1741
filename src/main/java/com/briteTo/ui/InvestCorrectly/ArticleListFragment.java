/*
 * Loads the news feed through DataRepository and shows it in one of two ways: a vertical ListView
 * on phones, or a horizontal grid RecyclerView on tablets. Taps are reported to the host activity
 * through ArticleCallbacks. onActivityCreated reads the optional arguments, wires the tablet grid
 * and starts the load; onResult then replaces the articles list and builds the adapter that fits
 * the device. Selection is kept both in selectedIndex and in each FeedItem's read flag, and
 * clearSelection, setSelectedPosition and notifyDataChanged keep the two in step. When the
 * arguments name an article, its id is matched after the load and that article is selected.
 */
package com.briteTo.ui.InvestCorrectly;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.NewsListAdapter2;
import com.briteTo.h.model.FeedItem;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener,
        InvestCorrectlyNewsAdapter.OnNewsClickListener {

    private ListView listView;
    private List<FeedItem> articles;
    private NewsListAdapter2 articleAdapter;
    private RecyclerView horzRecyclerView;
    private InvestCorrectlyNewsAdapter horzAdapter;
    /**
     * Position of the highlighted article in the tablet grid, or -1 when none; scrollToSelected
     * uses it after a configuration change.
     */
    private int selectedIndex = -1;
    private GridLayoutManager layoutManager;
    private InvestCorrectlyCallbacks.ArticleCallbacks callback;
    /**
     * Set when the arguments contain "video_feeds", which switches onResult from its default
     * tablet path to the argument-driven one.
     */
    private boolean hasFeedArgument = false;
    /**
     * True when the "video_feeds" boolean is false, meaning an article must be opened by id once
     * the list arrives.
     */
    private boolean openArticleByIdFlag = false;
    private int targetNewsId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any data exists, while articles is still null;
        // setupHorizontalList later gives it the loaded list through setItems.
        horzAdapter = new InvestCorrectlyNewsAdapter(articles, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // listView is looked up later on every device, but only the phone path uses it; the tablet
        // layout must hold R.id.news_bucket and R.id.horz_list.
        return DeviceUtils.isTablet((Context) getActivity()) ? inflater.inflate(R.layout.invest_correctly_news_list_fragment, container, false) : inflater.inflate(R.layout.vertical_list_view, container, false);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // callback is used by onItemClick, selectFirstArticle, onNewsClick and showEmptyState, so
        // it has to be set here before any of them can run.
        callback = asInsightsListener(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(getActivity(), getString(R.string.invest_correctly_article_section));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // layoutManager exists only on tablets, so the same tablet check guards its use; the
        // rows/columns array is read again because its resources can differ per configuration.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            scrollToSelected();
            int val[] = getActivity().getResources().getIntArray(R.array.horz_gv_rows_columns);
            layoutManager.setSpanCount(val[0]);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("video_feeds")) {
                hasFeedArgument = true;
                // The flag is inverted: video_feeds false means open by id. The "news_id" parcel
                // must then be present, since its id is read without a null check.
                openArticleByIdFlag = !bundle.getBoolean("video_feeds");
                if (openArticleByIdFlag) {
                    FeedItem item = (FeedItem) bundle.getParcelable("news_id");
                    targetNewsId = item.getId();
                }
            }
        }
        if (DeviceUtils.isTablet((Context) getActivity())) {
            TextView header = (TextView) getView().findViewById(R.id.news_bucket);
            header.setText(R.string.article_label_new);
            horzRecyclerView = (RecyclerView) getView().findViewById(R.id.horz_list);
            horzRecyclerView.setAdapter(horzAdapter);

            // Number of rows depending on device
            int val[] = getResources().getIntArray(R.array.horz_gv_rows_columns);
            // For a HORIZONTAL GridLayoutManager the span count sets the number of rows, so val[0]
            // fixes how many rows the grid shows.
            int gridColumns = val[0];
            int gvRows = val[1];
            layoutManager = new GridLayoutManager(getContext(), gridColumns, GridLayoutManager.HORIZONTAL, false);
            horzRecyclerView.setLayoutManager(layoutManager);

        }
        listView = (ListView) getView().findViewById(R.id.list_view);
        // The progress dialog stays up until one of the onResult paths that calls
        // dismissAllDialogs.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        DataRepository.getInstance(getActivity().getApplicationContext()).loadNews(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The ListView position maps straight into articles, because the phone adapter is built
        // from that same list.
        callback.onArticleSelected(articles.get(position), position);
    }

    public void scrollToSelected() {
        if (selectedIndex != -1) {
            // horzRecyclerView is only assigned on tablets; the caller in onConfigurationChanged
            // checks for a tablet first.
            horzRecyclerView.scrollToPosition(selectedIndex);
        }
    }

    /**
     * Reports the first article as selected and marks it read; notifyDataChanged runs even when
     * the list is null or empty.
     */
    public void selectFirstArticle() {
        if (articles != null && articles.size() > 0) {
            callback.onArticleSelected(articles.get(0), 0);
            articles.get(0).setRead(true);
        }
        notifyDataChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void onResult(final ApiResult<T> result) {
        // A result can arrive after the fragment is detached or its view destroyed; both checks
        // return before any view is touched.
        if (getActivity() == null)
            return;
        if (getView() == null)
            return;
        TextView empty = (TextView) getView().findViewById(R.id.empty);
        if (empty != null)
            empty.setText(R.string.no_data);
        // A null result and a null payload both lead to the empty state.
        if (result == null || result.getData() == null) {
            showEmptyState(empty);
            return;
        }

        try {
            // If the payload is not an ArrayList, the cast throws and the catch below ends the
            // method without setting up either view; element types are not checked.
            articles = (ArrayList<FeedItem>) result.getData();
            // The payload is already known to be non-null, so this branch is reached only for an
            // empty list, which shows the empty state.
            if (articles == null || articles.size() <= 0) {
                if (articles != null && articles.size() == 0) {
                    showEmptyState(empty);
                }
                return;
            }
            AppLogger.debug("TEST", "Head Start feed List Size = "
                    + articles.size());
            // Tablets hide the empty view and fill the grid in all three cases. With no arguments
            // the host is also told the list is not empty, and with the by-id flag the matching
            // article is selected.
            if (!DeviceUtils.isTablet((Context) getActivity())) {
                setupListView();
                DialogUtils.dismissAllDialogs();
            } else {
                empty.setVisibility(View.GONE);
                if (!hasFeedArgument) {
                    setupHorizontalList();
                    callback.onEmptyStateChanged(false);
                } else {
                    if (openArticleByIdFlag) {
                        setupHorizontalList();
                        selectNewsById();
                        DialogUtils.dismissAllDialogs();
                    } else {
                        setupHorizontalList();
                        DialogUtils.dismissAllDialogs();
                    }
                }
            }
        } catch (ClassCastException e) {
        }

    }

    /**
     * On phones the empty view is attached to the ListView so it shows while the adapter has no
     * rows. On tablets it is shown directly and the host is told through
     * onEmptyStateChanged(true).
     */
    private void showEmptyState(TextView empty) {
        if (!DeviceUtils.isTablet((Context) getActivity())) {
            DialogUtils.dismissAllDialogs();
            listView.setEmptyView(empty);
        } else {
            empty.setVisibility(View.VISIBLE);
            callback.onEmptyStateChanged(true);
        }
    }

    private void setupListView() {
        articleAdapter = new NewsListAdapter2(getActivity(), articles, R.layout.news_list_item, 0);
        listView.setAdapter(articleAdapter);
        // onResult calls this only with a non-empty list, so this branch is not reached from
        // there.
        if (articleAdapter.getCount() == 0) {
            TextView empty = (TextView) getView().findViewById(R.id.empty);
            empty.setText(R.string.no_data);
            listView.setEmptyView(empty);
        }
        listView.setOnItemClickListener(this);
    }

    private void setupHorizontalList() {
        // setItems must come before the notify so the grid redraws from the new list.
        horzAdapter.setItems(articles);
        horzAdapter.notifyDataSetChanged();
        if (horzAdapter.getItemCount() == 0) {
            TextView empty = (TextView) getView().findViewById(R.id.empty);
            empty.setText(R.string.no_data);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewsClick(int pos) {
        FeedItem item = articles.get(pos);
        // The item is marked read and highlighted before the host is told, so the host sees the
        // updated state.
        setSelectedPosition(pos);
        callback.onArticleSelected(item, pos);
    }

    public void clearSelection() {
        if (articles != null) {
            for (FeedItem article : articles) {
                article.setRead(false);
            }
            notifyDataChanged();

            selectedIndex = -1;
        }

    }

    /**
     * On phones articleAdapter is set, so only it refreshes. On tablets it stays null and
     * horzAdapter refreshes.
     */
    public void notifyDataChanged() {
        if (articleAdapter != null)
            articleAdapter.notifyDataSetChanged();
        else if (horzAdapter != null)
            horzAdapter.notifyDataSetChanged();

    }

    public void setSelectedPosition(int position) {
        // Clearing first keeps at most one article read; for example, selecting 3 after 1 clears
        // every flag, sets articles[3] read and sets selectedIndex to 3.
        clearSelection();
        if (articles != null) {
            articles.get(position).setRead(true);
            notifyDataChanged();
        }
        this.selectedIndex = position;
    }

    private void selectNewsById() {
        if (articles != null && articles.size() > 0) {
            for (int i = 0; i < articles.size(); i++) {
                // The first article with a matching id wins; if none matches, nothing is selected
                // and the host is not called.
                if (targetNewsId == articles.get(i).getId()) {
                    setSelectedPosition(i);
                    callback.onArticleSelected(articles.get(i), i);
                    break;
                }
            }
        }
    }
}
