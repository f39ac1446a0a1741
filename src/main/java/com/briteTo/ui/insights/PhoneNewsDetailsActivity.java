/*
 * Phone screen that shows one news article's detail fragment, chosen from the intent extras on
 * create and again on each new intent. When launched from a notification, it first loads the whole
 * RSS or bucket list, finds the article's index by id and passes the list and position to the
 * fragment; otherwise the extras go to the fragment unchanged. The share button builds an HTML
 * summary of the article set by openNewsItem or openBucketNews, or of the notification's RSS item,
 * sends a support request when online and shows the summary in a dialog.
 */
package com.briteTo.ui.insights;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.h.model.NewsBucket;
import com.briteTo.h.model.NewsItem;
import com.briteTo.h.model.RssNews;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneNewsDetailsActivity extends BaseActivity implements InsightsHost {


    private List<NewsBucket> sections;
    private NewsBucket selectedSection;
    private List<RssNews> rssArticles;
    private RssNews selectedRssArticle;
    private NewsItem selectedArticle;
    /**
     * Set only by openNewsItem and openBucketNews; onRequestCallBack treats "Bucket_News" as
     * bucket news and any other value, null included, as RSS.
     */
    private String newsSourceType;
    /**
     * Ids taken from the notification's parcelable, used to find the matching section or RSS item
     * once the list loads.
     */
    private int selectedSectionId;
    private int selectedRssId;
    /**
     * Compared case-insensitively with "Rss_News"; any other value selects the bucket path.
     */
    private String selectedNewsType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.phone_news_details);
        setUpScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so loadSelectedNews reads the new extras instead of those from the
        // first launch.
        setIntent(intent);
        setUpScreen();
    }

    /**
     * Sets up the title and buttons, routes share-button clicks to onClick, then loads the
     * article; this runs again on each new intent.
     */
    private void setUpScreen() {
        String title = getString(R.string.articles);
        setPageTitle(title);
        showShareButton();
        showBackButtonHidePanel();
        View requestCallback = findViewById(R.id.share_btn_textview);
        requestCallback.setOnClickListener(this);
        loadSelectedNews();
    }

    private void loadSelectedNews() {
        // Nothing is shown when there are no extras or no Selected_News_Type key.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("Selected_News_Type")) {
                selectedNewsType = bundle.getString("Selected_News_Type");
                // Bundle.getBoolean gives false when the key is absent, so such intents take the
                // direct path.
                boolean launchedFromNotification = bundle.getBoolean("Launched_From_Notification");
                if (launchedFromNotification) {
                    if (selectedNewsType.equalsIgnoreCase("Rss_News")) {
                        selectedRssArticle = bundle.getParcelable("Rss_News");
                        selectedRssId = selectedRssArticle.getId();
                        // The progress dialog stays up until the async load answers; every
                        // callback path dismisses it except the early return when the activity is
                        // finishing.
                        DialogUtils.showProgressDialog(this, R.string.loading);
                        loadRssNews(bundle);
                    } else {
                        selectedArticle = bundle.getParcelable("Bucket_News");
                        selectedSectionId = selectedArticle.getBucketId();
                        DialogUtils.showProgressDialog(this, R.string.loading);
                        loadSectionNews(bundle);
                    }

                } else {

                    // Direct path: the bundle is passed unchanged, without the list and position
                    // that the notification path adds.
                    if (selectedNewsType.equalsIgnoreCase("Rss_News")) {
                        NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
                        newsDetailsFragment.setArguments(bundle);
                        FragmentNavigator.clearAndReplace(this, R.id.phone_news_details_fragment_container, newsDetailsFragment);
                    } else {
                        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                        newsDetailFragment.setArguments(bundle);
                        FragmentNavigator.clearAndReplace(this, R.id.phone_news_details_fragment_container, newsDetailFragment);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.share_btn_textview:
                onRequestCallBack();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onNextMonth() {

    }

    @Override
    public void onPreviousMonth() {

    }

    @Override
    public void onNewClientRequested() {

    }


    /**
     * Loads the sections from the database, picks the one with selectedSectionId and looks up the
     * article's index in it. A missing section or article shows the empty view and hides sharing,
     * and an offline device also gets a network alert.
     */
    private void loadSectionNews(Bundle bundle) {
        DataRepository dataRepository = DataRepository.getInstance(getApplicationContext());
        dataRepository.loadSchemeFromDb(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                // Once the activity is finishing, the result is dropped so no views or dialogs are
                // touched.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    sections = (ArrayList<NewsBucket>) result.getData();
                    if (sections.size() > 0) {
                        boolean found = false;
                        for (NewsBucket newsBucket : sections) {
                            if (newsBucket.getBucketId() == selectedSectionId) {
                                found = true;
                                selectedSection = newsBucket;
                                // Dialogs are already dismissed here, so a missing article only
                                // needs the network check.
                                DialogUtils.dismissAllDialogs();
                                int articleIndex = findArticleIndex(newsBucket.getNewsList(), selectedArticle.getId());
                                if (articleIndex == -1) {
                                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                                    hideShareButton();
                                    showNetworkAlertIfOffline();
                                } else {
                                    openDetailFragment(bundle, articleIndex);
                                }
                                break;
                            }
                        }
                        if (!found) {
                            findViewById(R.id.empty).setVisibility(View.VISIBLE);
                            hideShareButton();
                            dismissDialogsAndCheckNetwork();
                        }
                    } else {
                        dismissDialogsAndCheckNetwork();
                    }
                } else {
                    dismissDialogsAndCheckNetwork();
                }
            }
        });
    }

    /**
     * Linear search for the first item with the given id, skipping nulls; returns -1 when none
     * matches. Example: ids 4, 9, 9 and target 9 give 1.
     */
    private int findArticleIndex(List<NewsItem> articles, int selectedArticleId) {
        int s = articles.size();
        int position = -1;
        for (int i = 0; i < s; ++i) {
            NewsItem articleItem = articles.get(i);
            if (articleItem != null && articleItem.getId() == selectedArticleId) {
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Same flow as loadSectionNews, applied to the full RSS list, with no section step.
     */
    private void loadRssNews(Bundle bundle) {
        DataRepository dataRepository = DataRepository.getInstance(getApplicationContext());
        dataRepository.loadAllRss(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    rssArticles = (ArrayList<RssNews>) result.getData();
                    if (rssArticles.size() > 0) {
                        int articleIndex = findRssIndex(rssArticles, selectedRssId);
                        DialogUtils.dismissAllDialogs();
                        if (articleIndex == -1) {
                            findViewById(R.id.empty).setVisibility(View.VISIBLE);
                            hideShareButton();
                            showNetworkAlertIfOffline();

                        } else {
                            openDetailFragment(bundle, articleIndex);
                        }
                    } else {
                        dismissDialogsAndCheckNetwork();
                    }
                } else {
                    dismissDialogsAndCheckNetwork();
                }
            }
        });
    }

    /**
     * Same first-match search as findArticleIndex, over RSS items.
     */
    private int findRssIndex(List<RssNews> rssNews, int selectedRssId) {
        int s = rssNews.size();
        int position = -1;
        for (int i = 0; i < s; ++i) {
            RssNews articleItem = rssNews.get(i);
            if (articleItem != null && articleItem.getId() == selectedRssId) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void openRssNews(int selectedNewsId, List<RssNews> newses, boolean isNext) {
    }

    @Override
    public void onBucketNewsSelected(int selectedNewsId, List<NewsItem> newses, boolean isNext) {
    }

    /**
     * Adds the full list and the selected position to the given bundle, then replaces the
     * container with the matching fragment. For Rss_News it reads rssArticles, otherwise
     * selectedSection, so the matching load must have set that field first.
     */
    public void openDetailFragment(Bundle bundle, int position) {
        if (selectedNewsType.equalsIgnoreCase("Rss_News")) {
            NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
            bundle.putParcelableArrayList("Rss_News", (ArrayList<RssNews>) rssArticles);
            bundle.putInt("Selected_News_Position", position);
            newsDetailsFragment.setArguments(bundle);
            FragmentNavigator.clearAndReplace(this, R.id.phone_news_details_fragment_container, newsDetailsFragment);
        } else {
            NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
            bundle.putParcelableArrayList("Bucket_News", (ArrayList<NewsItem>) selectedSection.getNewsList());
            bundle.putInt("Selected_News_Position", position);
            newsDetailFragment.setArguments(bundle);
            FragmentNavigator.clearAndReplace(this, R.id.phone_news_details_fragment_container, newsDetailFragment);
        }

    }

    @Override
    public void selectNewsFragment(boolean wasClicked, Fragment fragment, int calendarDate) {

    }

    /**
     * Builds an HTML summary with the title, then the description and, for bucket news, a link to
     * the file, each added only when non-empty. A support request with code 5 for bucket news or 6
     * for RSS is sent only when connected, while the dialog is shown either way. Nothing happens
     * when the chosen article is null.
     */
    public void onRequestCallBack() {
        if ("Bucket_News".equalsIgnoreCase(newsSourceType)) {
            if (selectedArticle != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.title)).append(selectedArticle.getTitle()).append("<br /><br />");
                String description = selectedArticle.getShortTxt();
                if (!TextUtils.isEmpty(description)) {
                    builder.append(getString(R.string.description));
                    builder.append(description).append("<br /><br />");
                }
                String filepath = selectedArticle.getFilePath();
                if (!TextUtils.isEmpty(filepath)) {
                    builder.append(getString(R.string.pdf_link));
                    builder.append("<a href = '").append(filepath).append("'>").append(filepath).append("</a>");
                }
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 5, "Share - " + selectedArticle.getTitle()));
                }
                showHtmlDialog(selectedArticle.getTitle(), Html.fromHtml(builder.toString()));
            }
        } else {
            if (selectedRssArticle != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.title)).append(selectedRssArticle.getHeading()).append("<br /><br />");
                String description = selectedRssArticle.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    builder.append(getString(R.string.description));
                    builder.append("<br />");
                    builder.append(description).append("<br /><br />");

                }
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
                                                                                 6, "Share - " + selectedRssArticle.getHeading()));
                }
                showHtmlDialog(selectedRssArticle.getHeading(), Html.fromHtml(builder.toString()));
            }

        }
    }

    @Override
    public void highlightNewsItem(ViewGroup itemView) {

    }

    @Override
    public void openNewsItem(int newsSourceType, RssNews newsSourceItem) {
        // Marks RSS as the share source and clears the bucket article so onRequestCallBack uses
        // this item; the int argument is not used.
        this.newsSourceType = "Rss_News";
        selectedArticle = null;
        selectedRssArticle = newsSourceItem;
    }

    @Override
    public void openBucketNews(int newsSourceType, List<NewsItem> newsSourceItem) {
        this.newsSourceType = "Bucket_News";
        selectedRssArticle = null;
        // The int argument is used as the index into the list, so it must be a valid position in
        // it.
        selectedArticle = newsSourceItem.get(newsSourceType);
    }

    private void dismissDialogsAndCheckNetwork() {
        DialogUtils.dismissAllDialogs();
        showNetworkAlertIfOffline();
    }

    /**
     * Shows an alert only when offline; its OK button closes it.
     */
    private void showNetworkAlertIfOffline() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }
}
