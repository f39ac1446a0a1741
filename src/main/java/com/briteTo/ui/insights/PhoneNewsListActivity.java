/*
 * Lists news categories on a phone and opens a category's articles in an embedded fragment, or a
 * single article in a details activity. Loading runs as a chain: startLoading prepares the screen
 * and a progress dialog, loadSchemesFromDb reads the categories, and loadRssNews reads the RSS
 * items. Only after both reads are the categories shown and a support request sent; if both lists
 * are empty, an empty message appears instead. Tapping a category swaps the list for the fragment
 * container, and onBackToArticles swaps it back, while article selections from the fragments
 * arrive through the InsightsHost callbacks.
 */
package com.briteTo.ui.insights;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.NewsCategoryAdapter;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.RssNews;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.DownloadTask;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNewsListActivity extends BaseActivity implements View.OnClickListener, InsightsHost {

    private ListView categoryListView;
    private NewsCategoryAdapter categoryAdapter;
    /**
     * Set by loadSchemesFromDb before loadRssNews runs, and not null after that, because a missing
     * result gives an empty list.
     */
    private List<NewsBucket> categories;
    private List<RssNews> rssNews;
    private DownloadTask loadTask;
    /**
     * Holds the category's fragment and is shown in place of the list while a category is open.
     */
    private FrameLayout fragmentContainer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.news_list);
        startLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be set before reloading, because setUpScreen
        // reads its extras through getIntent().
        setIntent(intent);
        startLoading();
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is reported to analytics on every resume, not only the first.
        AnalyticsHelper.trackScreen(this, getString(R.string.insights_phone_tablet));
    }

    /**
     * The screen is set up before the load starts; the progress dialog is closed in the
     * loadRssNews callback.
     */
    private void startLoading() {
        setUpScreen();
        setPageTitle(getString(R.string.articles));
        DialogUtils.showProgressDialog(this, R.string.loading);
        loadSchemesFromDb();
    }

    private void setUpScreen() {

        // Extras are read once per setup; the click listener is replaced on every reload, so it
        // uses the latest intent's flag.
        Bundle data = getIntent().getExtras();

        findViewById(R.id.back_btn).setOnClickListener(this);

        fragmentContainer2 = findViewById(R.id.phone_news_fragment_container);
        categoryListView = findViewById(R.id.news_category_list_view);
        categoryListView.setOnItemClickListener((parent, view, position, id) -> {
            NewsListFragment fragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            if(data !=null) {
                // The knowledge-center flag is passed on only when extras exist, and defaults to
                // false.
                bundle.putBoolean("IS_KNOWLEDGE_CENTER", data.getBoolean("IS_KNOWLEDGE_CENTER", false));
            }
            // The chosen bucket goes to the fragment under the key Bucket_News.
            bundle.putParcelable("Bucket_News", categories.get(position));
            fragment.setArguments(bundle);
            FragmentNavigator.clearAndReplace(PhoneNewsListActivity.this, R.id.phone_news_fragment_container, fragment);
            showNewsFragment();

            if (categories != null) {

                String selectedBucket = categories.get(position).getBucketName();
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    // Sends a type 5 request with the chosen bucket name, the same type
                    // requestNews uses when there are several categories. It is
                    // skipped when offline.
                    RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 5, selectedBucket));
                }
            }
        });
    }

    @Override
    protected void onBackToArticles(){
        // Reverses showNewsFragment: the list is shown, the container hidden, canGoBack set to
        // true and the panel button restored.
        categoryListView.setVisibility(View.VISIBLE);
        fragmentContainer2.setVisibility(View.GONE);
        canGoBack = true;
        showPanelButton();
    }

    private void showNewsFragment() {
        categoryListView.setVisibility(View.GONE);
        fragmentContainer2.setVisibility(View.VISIBLE);
        canGoBack = false;
        showBackButtonHidePanel();
    }

    private void loadSchemesFromDb() {
        DataRepository.getInstance(getApplicationContext()).loadSchemeFromDb(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {

                // A result that arrives while the activity is finishing is dropped, and the chain
                // stops there.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    List<NewsBucket> tempSchemes = (ArrayList<NewsBucket>) result.getData();
                    // The result is copied into a fresh list each time, and the adapter is then
                    // built around that list.
                    categories = new ArrayList<>();
                    categories.addAll(tempSchemes);
                } else {
                    categories = new ArrayList<>();
                }
                // On the first load categoryAdapter is still null and is built later, in
                // showCategories. On a reload it is rebuilt here around the new list.
                if (categoryAdapter != null) {
                    showCategories();
                }

                // The RSS load starts only after categories has been set, because its callback
                // reads categories.size().
                loadRssNews();
            }
        });
    }

    private void loadRssNews() {

        DataRepository.getInstance(getApplicationContext()).loadAllRss(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    List<RssNews> tempRssNews = (ArrayList<RssNews>) result.getData();
                    rssNews = new ArrayList<>();
                    rssNews.addAll(tempRssNews);
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                } else {
                    rssNews = new ArrayList<>();
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                }

                // When both lists are empty, the dialog closes, the empty text appears, and an
                // offline device also gets a network alert. Otherwise the categories are shown,
                // the empty text is hidden and a support request is sent.
                if (rssNews.size() == 0 && categories.size() == 0) {
                    DialogUtils.dismissAllDialogs();
                    showNoData();
                    isDistributorHome();
                } else {
                    showCategories();
                    TextView empty = findViewById(R.id.empty);
                    if (empty != null) {
                        empty.setVisibility(View.GONE);
                    }
                    DialogUtils.dismissAllDialogs();
                    requestNews();
                }
            }
        });
    }

    private void requestNews() {
        int requestType;
        String selectedBucket;

        // With three categories, type 5 is sent with the first category's bucket name; with one
        // category, or none but some RSS items, type 6 is sent with an empty string.
        if (categories.size() > 1) {
            requestType = 5;
            selectedBucket = categories.get(0).getBucketName();
        } else {
            requestType = 6;
            selectedBucket = "";
        }

        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), requestType, selectedBucket));
        }
    }

    private void showCategories() {
        // A new adapter is built on every call, around the current categories list.
        categoryAdapter = new NewsCategoryAdapter(this, R.layout.news_category_list_item, categories);
        categoryListView.setAdapter(categoryAdapter);
    }

    private void showNoData() {
        TextView empty = findViewById(R.id.empty);
        if (empty != null) {
            empty.setText(R.string.no_data);
            empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openRssNews(int position, List<RssNews> news, boolean none) {
        Intent intent = new Intent(PhoneNewsListActivity.this, PhoneNewsDetailsActivity.class);
        intent.putExtra("Selected_News_Type", "Rss_News");
        intent.putExtra("Selected_News_Position", position);
        // The list is cast to ArrayList for the extra, which throws ClassCastException for any
        // other List type. The position and list keys match the ones NewsDetailFragment reads from
        // its arguments.
        intent.putExtra("Rss_News", (ArrayList<RssNews>) news);
        startActivity(intent);
    }

    @Override
    public void onBucketNewsSelected(int position, List<NewsItem> bucket, boolean none) {
        Intent intent = new Intent(PhoneNewsListActivity.this, PhoneNewsDetailsActivity.class);
        intent.putExtra("Selected_News_Type", "Bucket_News");
        intent.putExtra("Selected_News_Position", position);
        intent.putExtra("Bucket_News", (ArrayList<NewsItem>) bucket);
        startActivity(intent);
    }

    private void isDistributorHome() {
        // The alert appears only when the device is offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    // Host callbacks with nothing to do in the phone list.
    @Override
    public void selectNewsFragment(boolean none, Fragment fragment, int position) {
    }

    @Override
    public void highlightNewsItem(ViewGroup container) {
    }

    @Override
    public void onNewClientRequested() {
    }

    @Override
    public void onNextMonth() {
    }

    @Override
    public void onPreviousMonth() {
    }

    @Override
    public void openNewsItem(int position, RssNews news) {
    }

    @Override
    public void openBucketNews(int position, List<NewsItem> bucket) {
    }
}
