/*
 * Shows news articles on a tablet as a vertical stack of per-bucket list fragments beside a detail
 * panel, which a sliding list layer uncovers. Setup runs on create and on each new intent. It
 * reads the panel ratios, loads buckets from the local database, then waits for the RSS load
 * before building one NewsListFragment per bucket, marking the bucket named by a notification
 * intent. Hosted fragments call back through InsightsHost to open an item in the detail container,
 * track which row is read, scroll to a bucket or share the current selection. An optional search
 * bar filters bucket titles on an AsyncTask and rebuilds the list from the result, while
 * isDetailOpen drives the slide animations, rotation handling and the back button.
 */
package com.briteTo.ui.insights;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabletNewsActivity extends BaseActivity implements View.OnClickListener, InsightsHost {

    /**
     * Search field; assigned only when the intent asks for the knowledge-center search bar, so it
     * stays null otherwise, which is why clearSearchText checks it.
     */
    private EditText searchEditText;
    /**
     * Buckets loaded from the database; null until the load callback runs, after which an empty
     * list stands in for a missing result. Searches filter this list, and an empty query returns
     * this same list object.
     */
    private ArrayList<NewsBucket> bucketNewsList;
    /**
     * Fragments built for the current bucket list, in display order; they are removed and the list
     * cleared before each rebuild, and a new list is created only when the new bucket list has
     * entries.
     */
    private List<NewsListFragment> newsListFragments;
    /**
     * Fallback target of onNextMonth when there are no bucket fragments.
     */
    private RssNewsFragment rssListFragment;
    /**
     * Latest search; cancelled before a new one starts, and a cancelled AsyncTask reports through
     * onCancelled instead of onPostExecute, so its result is not shown.
     */
    private NewsSearchTask searchTask;
    /**
     * List layer that slides sideways to uncover the detail container; its x position (or left
     * margin before Honeycomb) and its width reflect the open state.
     */
    private LinearLayout sliderLayout;
    /**
     * True while the detail panel is uncovered; only toggleSlider changes it.
     */
    private boolean isDetailOpen;
    /**
     * Screen width captured at init and after each tablet rotation; selectTab reads it before the
     * refresh, so there it is the width from before the rotation.
     */
    private int screenWidth;
    /**
     * Type of the item opened in the detail panel, "Rss_News" or "Bucket_News"; null until an item
     * is opened, and onRequestCallBack needs it set, so sharing must follow an opened item.
     */
    private String selectedNewsType;
    /**
     * RSS item currently shown; set to null when a bucket item is opened, so at most one of the
     * two selection fields holds an item.
     */
    private RssNews selectedRssNews;
    /**
     * Bucket item currently shown; set to null when an RSS item is opened.
     */
    private NewsItem selectedBucketNews;
    /* Used to make the detail panel "hidden" */
    private final byte modeHidden = 0;
    /* Used for the detail panel to be "visible" */
    private final byte modeShown = 1;
    /* Portrait: Part of parent view that detail panel occupied */
    private float portraitDetailRatio = 0f;
    /* Landscape: Part of parent view that detail panel occupied */
    private float landscapeDetailRatio = 0f;
    /* Portrait: Part of parent view that list panel occupied */
    private float portraitListRatio = 0f;
    /* Landscape: Part of parent view that list panel occupied */
    private float landscapeListRatio = 0f;
    /**
     * Guards the pre-Honeycomb translate animation: set when one starts, cleared in
     * loadWhatsNewItems when it ends.
     */
    private boolean isSliderAnimating;
    /**
     * Whether detailFragment is an RssNewsFragment (true) or a NewsListFragment (false); picks the
     * cast used when unmarking or refreshing it.
     */
    private boolean isRssDetail;
    /**
     * Row index last marked read in detailFragment, or -1 before any row is marked; toggleSlider
     * also checks it to decide whether to refresh that fragment after a slide.
     */
    private int selectedIndex = -1;
    /* Fragment containing the detail */
    private Fragment detailFragment;
    /**
     * Search and clear buttons are shown only while the field has text; both are assigned only in
     * knowledge-center mode, which setSearchButtonsVisible depends on.
     */
    private TextView searchButton;
    private ImageView clearTextButton;

    /**
     * The layout is set before setUpFromIntent because every setup step looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.tablet_news);
        setUpFromIntent();
    }

    /**
     * Re-runs the whole setup for a new intent, so panels, search bar and news are rebuilt from
     * its extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because setup and the later list builds read getIntent(), which
        // would otherwise still return the first intent.
        setIntent(intent);
        setUpFromIntent();
    }

    /**
     * Sets up the screen from the current intent.
     */
    private void setUpFromIntent() {
        setPageTitle(getString(R.string.articles));
        // init view
        initPanels();
        // set up the search bar
        setUpSearchBar();
        // With any extras present the detail container is sized now for the current orientation;
        // without extras it is sized when the first item opens or on rotation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            resetDetailWidth();
        }

        // Share clicks reach onClick, whose default branch hands them to the base activity.
        findViewById(R.id.share_btn_textview).setOnClickListener(this);
    }

    /**
     * Shows and wires the search bar when opened as knowledge center, hides it otherwise.
     */
    private void setUpSearchBar() {
        Bundle bundle = getIntent().getExtras();
        // getBoolean with a false default keeps the bar hidden when the key is absent.
        if (null != bundle && bundle.getBoolean("IS_KNOWLEDGE_CENTER", false)) {
            findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
            searchEditText = (EditText) findViewById(R.id.et_search_investor);
            clearTextButton = (ImageView) findViewById(R.id.clear_text);
            clearTextButton.setOnClickListener(this);
            searchEditText.addTextChangedListener(searchTextWatcher);

            // The keyboard Done action runs the same search as the search button; other actions
            // return false, so the system handles them.
            searchEditText.setOnEditorActionListener((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideSoftKeyboard();
                    searchNews(searchEditText.getText().toString());
                    handled = true;
                }
                return handled;
            });

            searchButton = (TextView) findViewById(R.id.btn_search);
            searchButton.setOnClickListener(this);
        } else {
            findViewById(R.id.search_bar).setVisibility(View.GONE);
        }
    }

    /**
     * Used to set the visibility of the search buttons (clear text and search button)
     *
     * @param visible : boolean
     */
    private void setSearchButtonsVisible(boolean visible) {
        if (visible) {
            clearTextButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
        } else {
            clearTextButton.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only afterTextChanged acts: typing one letter shows the clear and search buttons, and
     * deleting it hides them again.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() != 0) {
                setSearchButtonsVisible(true);
            } else {
                setSearchButtonsVisible(false);
            }
        }
    };

    /**
     * Each search needs a new task because an AsyncTask can run only once; the previous one is
     * cancelled first.
     */
    private void searchNews(String searchString) {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new NewsSearchTask();
        searchTask.execute(searchString);
    }

    /**
     * Adds the news item to the matching bucket in temp, creating that bucket if needed.
     */
    private ArrayList<NewsBucket> addToBucket(ArrayList<NewsBucket> temp, NewsBucket bucket, NewsItem newsItem) {
        boolean bucketFound = false;
        // If bucket already exists in temp, add newsItem
        for (NewsBucket newsBucket : temp) {
            // Names match ignoring case, and a bucket is only created here when none matches, so
            // temp holds at most one bucket per name and the item is added once.
            if (newsBucket.getBucketName().equalsIgnoreCase(bucket.getBucketName())) {
                newsBucket.getNewsList().add(newsItem);
                bucketFound = true;
            }
        }
        // If bucket does not exist, create bucket and add to temp arraylist
        if (!bucketFound) {
            // The result bucket is a new object carrying the source's last update, name and id, so
            // matches are added to it rather than to the source bucket.
            NewsBucket newsBucket = new NewsBucket();
            newsBucket.setLastUpdate(bucket.getLastUpdate());
            newsBucket.setBucketName(bucket.getBucketName());
            newsBucket.setBucketId(bucket.getBucketId());
            newsBucket.getNewsList().add(newsItem);
            temp.add(newsBucket);
        }
        return temp;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                hideSoftKeyboard();
                searchNews(searchEditText.getText().toString());
                break;

            // Clearing and then searching the empty text restores the full list, because an empty
            // query returns bucketNewsList itself.
            case R.id.clear_text:
                clearSearchText();
                hideSoftKeyboard();
                searchNews(searchEditText.getText().toString());
                break;

            // Other views, including the share button, are handled by the base activity.
            default:
                super.onClick(v);
        }
    }

    /**
     * Hides the soft keyboard.
     */
    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when isActive reports false for the root view, and only when
        // a focused view with a window token exists to hide it from.
        if (inputManager != null && !inputManager.isActive(getWindow().getDecorView().getRootView())) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * Clears the search text.
     */
    private void clearSearchText() {
        if (searchEditText != null) {
            // Setting empty text fires afterTextChanged, which hides the clear and search buttons.
            searchEditText.setText("");
        }
    }

    /**
     * Class used for news search in search text field, to get a non-UI thread for the asyncTask and search news in
     * background thread.
     */
    private class NewsSearchTask extends AsyncTask<String, Void, ArrayList<NewsBucket>> {

        /**
         * Runs off the main thread, so filtering only reads bucketNewsList and touches no views.
         */
        @Override
        protected ArrayList<NewsBucket> doInBackground(String... params) {
            return filterNews(params);
        }

        /**
         * Runs on the main thread, where showNewsList may rebuild fragments; a cancelled task
         * never reaches it.
         */
        @Override
        protected void onPostExecute(ArrayList<NewsBucket> result) {
            onSearchResults(result);
        }

        protected ArrayList<NewsBucket> filterNews(String... params) {
            // Only the first parameter is the query; searchNews always passes exactly one.
            String temp = params[0];
            ArrayList<NewsBucket> bucketSearchResult;
            // An empty query returns the loaded list itself, not a copy, so the full bucket set is
            // shown again.
            if (temp == null || TextUtils.isEmpty(temp)) {
                bucketSearchResult = bucketNewsList;
            } else {
                bucketSearchResult = new ArrayList<>();
                if (bucketNewsList.size() > 0) {
                    // Iterate through the entire bucketNewsList, and add
                    // NewsItem to temp.
                    for (NewsBucket newsBucket : bucketNewsList) {
                        if (newsBucket != null) {
                            List<NewsItem> newsItemList = newsBucket.getNewsList();
                            for (NewsItem item : newsItemList) {
                                // Cancellation is checked for each item so that a superseded
                                // search stops early; the null it returns is not shown because a
                                // cancelled task skips onPostExecute.
                                if (isCancelled()) {
                                    return null;
                                }
                                // A case-insensitive substring test on the title: query "gold"
                                // matches "Gold Prices Rise". Each match keeps its source bucket,
                                // and buckets with no match are left out of the result.
                                if (item != null && item.getTitle().toUpperCase().contains(temp.toUpperCase())) {
                                    bucketSearchResult = addToBucket(bucketSearchResult, newsBucket, item);
                                }
                            }
                        }
                    }
                }
            }
            return bucketSearchResult;
        }

        protected void onSearchResults(ArrayList<NewsBucket> bucketSearchResult) {
            showNewsList(bucketSearchResult);
        }
    }

    // SHOWING NEWS LIST
    private void showNewsList(ArrayList<NewsBucket> searchResults) {
        // A null or empty result, such as a search with no match, swaps the list for the no-data
        // view instead of building fragments.
        if (searchResults != null && !searchResults.isEmpty()) {
            // Closes the detail panel if open and makes the list visible again after an earlier
            // empty result.
            removeWhatsNewItems();
            // These locals shadow the fields of the same names, so rebuilding the list never
            // changes the detail panel's selection or the read-row tracking.
            NewsItem selectedBucketNews = null;
            RssNews selectedRssNews = null;
            String selectedNewsType = null;
            int selectedIndex = -1;
            Bundle bundle = getIntent().getExtras();
            // A notification launch names either a bucket item or an RSS item; for a bucket item,
            // its bucket's position in the results becomes selectedIndex, e.g. found as the third
            // result gives 2.
            if (bundle != null && bundle.containsKey("Launched_From_Notification")
                    && bundle.containsKey("Selected_News_Type")) {
                selectedNewsType = bundle.getString("Selected_News_Type");
                if (bundle.getBoolean("Launched_From_Notification") && selectedNewsType != null) {
                    if (selectedNewsType.equalsIgnoreCase("Bucket_News")) {
                        selectedBucketNews = bundle.getParcelable("Bucket_News");
                        if (selectedBucketNews != null) {
                            Iterator<NewsBucket> iterator = searchResults.iterator();
                            while (iterator.hasNext()) {
                                NewsBucket searchNews = iterator.next();
                                if (searchNews.getBucketId() == selectedBucketNews.getBucketId()) {
                                    selectedIndex = searchResults.indexOf(searchNews);
                                    break;
                                }
                            }
                        }
                        // If the bucket is absent from these results, dialogs are dismissed and an
                        // offline alert may appear; the list is still built with no bucket marked.
                        if (selectedIndex == -1) {
                            // the notified news bucket is not in the list
                            handleMissingNotification();
                        }
                    } else if (selectedNewsType.equalsIgnoreCase("Rss_News")) {
                        selectedRssNews = bundle.getParcelable("Rss_News");
                    }
                }
            }
            populateNewsList(searchResults, selectedNewsType, selectedRssNews, selectedBucketNews, selectedIndex, bundle);
        } else {
            logDisplayDensity();
        }
    }

    /**
     * Rebuilds the bucket column from the given results: old fragments and views go first, then
     * each bucket gets its own FrameLayout host and NewsListFragment, added in order so child
     * index follows bucket position.
     */
    private void populateNewsList(ArrayList<NewsBucket> bucketArrayList, String selectedNewsType,
                                  RssNews selectedRssNews,
                                  NewsItem selectedBucketNews, int selectedIndex,
                                  Bundle bundle) {
        // count is the 1-based bucket position and also becomes the host view id.
        int count = 1;
        removeNewsListFragments();
        LinearLayout newsListFragmentContainer = (LinearLayout) findViewById(R.id.news_list_frgmnt_container);
        newsListFragmentContainer.removeAllViewsInLayout();
        // The field is only replaced when there is something to add; otherwise it stays as
        // removeNewsListFragments left it.
        if (bucketArrayList.size() > 0) {
            newsListFragments = new ArrayList<>();
        }
        for (NewsBucket newsBucket : bucketArrayList) {
            FrameLayout newsListFragmentLayout = new FrameLayout(this);
            FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            newsListFragmentLayout.setLayoutParams(vp);
            newsListFragmentLayout.setBackgroundColor(getResources().getColor(R.color.iprumf_bg_color));
            // The last host gets id 1001 instead of its count, which highlightNewsItem treats as
            // "scroll to the bottom"; e.g. three buckets get ids 1, 2 and 1001, and a single
            // bucket gets 1001.
            if (count == bucketArrayList.size()) {
                newsListFragmentLayout.setId(1001);
            } else {
                newsListFragmentLayout.setId(count);
            }
            NewsListFragment newsList = createNewsFragment(bundle, newsBucket, selectedNewsType, count, selectedIndex,
                    selectedBucketNews);
            newsListFragments.add(newsList);
            FragmentNavigator.addFragment(this, newsListFragmentLayout.getId(), newsList);
            newsListFragmentContainer.addView(newsListFragmentLayout);
            // The cast holds because LinearLayout.addView replaced the FrameLayout params with
            // LinearLayout params generated from them; weight 1 is set on those.
            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) newsListFragmentLayout
                    .getLayoutParams();
            childParams.weight = 1;
            count++;
        }
    }

    /**
     * The screen view is tracked on every resume, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.insights_phone_tablet));
    }

    /**
     * Reads the panel ratios, sets up the slider and starts loading the news.
     */
    private void initPanels() {
        // Ratios come from integer percentage resources: a value of 40 gives a detail ratio of 0.4
        // and, below, a list ratio of 0.6.
        portraitDetailRatio = (float) getResources().getInteger(R.integer.news_details_widthratio_port) / 100f;
        landscapeDetailRatio = (float) getResources().getInteger(R.integer.news_details_widthratio_land) / 100f;
        portraitListRatio = 1f - portraitDetailRatio;
        landscapeListRatio = 1f - landscapeDetailRatio;

        ImageButton slider = (ImageButton) findViewById(R.id.news_list_slider_icon);
        sliderLayout = (LinearLayout) findViewById(R.id.news_list_slider_layout);

        // Runs before any news exists, so the list is visible and the empty view hidden while
        // loading.
        removeWhatsNewItems();

        screenWidth = DeviceUtils.getScreenWidth(this);
        final GestureDetector gestureDetector;
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());
        // The slider icon passes its touches to the detector, and the detector's return value
        // decides whether the touch is consumed.
        slider.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        // The dialog stays up until the RSS callback in loadBucketNews or
        // handleMissingNotification dismisses dialogs.
        DialogUtils.showProgressDialog(TabletNewsActivity.this, R.string.loading);
        isDistributorHome();
    }

    /**
     * Loads the news buckets, then the remaining news.
     */
    private void isDistributorHome() {
        // Buckets load first, so bucketNewsList is set before showInitialNews reads it in the
        // later RSS callback.
        DataRepository.getInstance(getApplicationContext()).loadSchemeFromDb(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                // A callback arriving while the activity is finishing does nothing, so no
                // fragments are added to a closing activity.
                if (isFinishing()) {
                    return;
                }

                if (result != null && result.getData() != null) {
                    // Unchecked cast: the repository's data is taken as a bucket list.
                    bucketNewsList = (ArrayList<NewsBucket>) result.getData();
                } else {
                    // An empty list replaces a missing result, so later loops over the buckets do
                    // not meet null.
                    bucketNewsList = new ArrayList<>();
                }

                loadBucketNews();
            }
        });
    }

    /**
     * Loads the remaining news, then shows the news list.
     */
    private void loadBucketNews() {
        DataRepository.getInstance(getApplicationContext()).loadAllRss(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                // The RSS result is not read here. The list is shown either way, and the progress
                // dialog opened in initPanels is closed.
                showInitialNews();
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    /**
     * Show news list.
     */
    private void showInitialNews() {
        // Same notification lookup as showNewsList but over the full bucketNewsList; the locals
        // again leave the detail selection fields untouched.
        NewsItem selectedBucketNews = null;
        RssNews selectedRssNews = null;
        String selectedNewsType = null;
        int selectedIndex = -1;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("Launched_From_Notification")
                && bundle.containsKey("Selected_News_Type")) {
            selectedNewsType = bundle.getString("Selected_News_Type");
            if (bundle.getBoolean("Launched_From_Notification") && selectedNewsType != null) {
                if (selectedNewsType.equalsIgnoreCase("Bucket_News")) {
                    selectedBucketNews = bundle.getParcelable("Bucket_News");
                    if (selectedBucketNews != null) {
                        // The first bucket whose id equals the notified item's bucket id sets
                        // selectedIndex.
                        Iterator<NewsBucket> iterator = bucketNewsList.iterator();
                        while (iterator.hasNext()) {
                            NewsBucket searchNews = iterator.next();
                            if (searchNews.getBucketId() == selectedBucketNews.getBucketId()) {
                                selectedIndex = bucketNewsList.indexOf(searchNews);
                                break;
                            }
                        }
                    }
                    // Either a missing bucket or a notification without its parcelable item leaves
                    // the index at -1 and leads to handleMissingNotification.
                    if (selectedIndex == -1) {
                        // the notified news bucket is not in the list
                        handleMissingNotification();
                    }
                } else if (selectedNewsType.equalsIgnoreCase("Rss_News")) {
                    selectedRssNews = bundle.getParcelable("Rss_News");
                }
            }
        }
        populateBucketList(selectedNewsType, selectedRssNews, selectedBucketNews, selectedIndex, bundle);
    }

    /**
     * Creates NewsListFragments for each NewsBucket
     */
    private void populateBucketList(String selectedNewsType, RssNews selectedRssNews, NewsItem selectedBucketNews,
                                    int selectedIndex, Bundle bundle) {
        // Same steps as populateNewsList but always over bucketNewsList; the id, argument and
        // weight rules described there apply here too.
        int count = 1;
        removeNewsListFragments();
        LinearLayout newsListFragmentContainer = (LinearLayout) findViewById(R.id.news_list_frgmnt_container);
        newsListFragmentContainer.removeAllViewsInLayout();
        // With an empty bucketNewsList no fragments are made and the container is left empty.
        if (bucketNewsList.size() > 0) {
            newsListFragments = new ArrayList<>();
        }
        for (NewsBucket newsBucket : bucketNewsList) {
            FrameLayout newsListFragmentLayout = new FrameLayout(this);
            FrameLayout.LayoutParams vp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            newsListFragmentLayout.setLayoutParams(vp);
            newsListFragmentLayout.setBackgroundColor(getResources().getColor(R.color.iprumf_bg_color));
            if (count == bucketNewsList.size()) {
                newsListFragmentLayout.setId(1001);
            } else {
                newsListFragmentLayout.setId(count);
            }
            NewsListFragment newsList = createNewsFragment(bundle, newsBucket, selectedNewsType, count, selectedIndex,
                    selectedBucketNews);
            newsListFragments.add(newsList);
            FragmentNavigator.addFragment(this, newsListFragmentLayout.getId(), newsList);
            newsListFragmentContainer.addView(newsListFragmentLayout);
            LinearLayout.LayoutParams childParams = (LinearLayout.LayoutParams) newsListFragmentLayout
                    .getLayoutParams();
            childParams.weight = 1;
            count++;
        }
    }

    /**
     * Removes the bucket list fragments of an earlier build from the fragment manager and the list.
     */
    private void removeNewsListFragments() {
        if (newsListFragments != null) {
            for (NewsListFragment oldFragment : newsListFragments) {
                // A fragment with no manager is skipped; commitAllowingStateLoss lets the removal
                // go through even after the activity's state has been saved.
                if (oldFragment.getFragmentManager() != null) {
                    oldFragment.getFragmentManager().beginTransaction().remove(oldFragment).commitAllowingStateLoss();
                }
            }
            // Clearing keeps the same list object, which the populate methods replace only when
            // they have buckets.
            newsListFragments.clear();
        }
    }

    /**
     * Builds one bucket fragment's arguments: the bucket itself, whether old news should launch,
     * and the notified item only for the bucket that matches selectedIndex.
     */
    private NewsListFragment createNewsFragment(Bundle bundle, NewsBucket newsBucket, String selectedNewsType,
                                                int count, int selectedIndex, NewsItem selectedBucketNews) {
        NewsListFragment newsList = new NewsListFragment();
        Bundle newsArguments = new Bundle();
        newsArguments.putParcelable("Bucket_News", newsBucket);
        // Launch_Old_News is false only when the intent's notification flag is true; a missing key
        // reads as false, giving true.
        if (bundle != null && bundle.getBoolean("Launched_From_Notification")) {
            newsArguments.putBoolean("Launch_Old_News", false);
        } else {
            newsArguments.putBoolean("Launch_Old_News", true);

        }
        // Only the fragment whose 0-based position equals selectedIndex gets the notified item,
        // e.g. selectedIndex 2 matches count 3, the third bucket; -1 matches none.
        if (selectedNewsType != null && selectedNewsType.equalsIgnoreCase("Bucket_News") && selectedIndex != -1
                && (count - 1) == selectedIndex) {
            newsArguments.putBoolean("Launched_From_Notification", true);
            newsArguments.putParcelable("Selected_Notification_News", selectedBucketNews);

        }
        newsList.setArguments(newsArguments);
        return newsList;
    }

    /**
     * Records the RSS item as the current selection, then shows it in the detail container,
     * opening the slider first when asked and it is closed.
     */
    @Override
    public void openRssNews(int position, List<RssNews> rssList, boolean toggleSlider) {
        selectedNewsType = "Rss_News";
        selectedBucketNews = null;
        // The item is stored before the null check, so a null entry still clears the bucket
        // selection and leaves nothing to share.
        selectedRssNews = rssList.get(position);
        this.closeSidePanelIfOpen();
        if (selectedRssNews != null) {
            if (toggleSlider && !isDetailOpen) {
                toggleSlider();
            }
            // The detail width is recomputed before each replace, so it fits the current
            // orientation.
            resetDetailWidth();
            NewsDetailsFragment details = new NewsDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Selected_News_Type", "Rss_News");
            bundle.putInt("Selected_News_Position", position);
            // The detail fragment gets the whole list plus the position; the cast requires the
            // caller to pass an ArrayList.
            bundle.putParcelableArrayList("Rss_News", (ArrayList<RssNews>) rssList);
            details.setArguments(bundle);
            FragmentNavigator.replaceFragment(TabletNewsActivity.this, R.id.news_details_frgmnt_container, details);
        }
    }

    /**
     * Bucket counterpart of openRssNews, using NewsDetailFragment and the Bucket_News keys.
     */
    @Override
    public void onBucketNewsSelected(int position, List<NewsItem> newsList, boolean toggleSlider) {
        selectedNewsType = "Bucket_News";
        selectedRssNews = null;
        selectedBucketNews = newsList.get(position);
        this.closeSidePanelIfOpen();
        if (selectedBucketNews != null) {
            if (toggleSlider && !isDetailOpen) {
                toggleSlider();
            }
            resetDetailWidth();
            NewsDetailFragment details = new NewsDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Selected_News_Type", "Bucket_News");
            bundle.putInt("Selected_News_Position", position);
            bundle.putParcelableArrayList("Bucket_News", (ArrayList<NewsItem>) newsList);
            details.setArguments(bundle);
            FragmentNavigator.replaceFragment(TabletNewsActivity.this, R.id.news_details_frgmnt_container, details);
        }
    }

    /**
     * Keeps one row marked read across all list fragments: the previous row is unmarked in the
     * fragment that owned it, then the new row is marked and remembered.
     */
    @Override
    public void selectNewsFragment(boolean isRssNews, Fragment newsFragment, int index) {

        // Nothing has been marked yet, so only the new row is marked.
        if (selectedIndex == -1) {
            if (isRssNews) {
                RssNewsFragment rssNewsFragment = (RssNewsFragment) newsFragment;
                rssNewsFragment.markNewsRead(index);
            } else {
                NewsListFragment newsListFragment = (NewsListFragment) newsFragment;
                newsListFragment.markNewsRead(index);
            }
        } else {
            // isRssDetail and detailFragment still describe the previous selection here, so the
            // unmark targets the old fragment, which may differ from newsFragment.
            if (isRssDetail) {
                RssNewsFragment rssListFragment = (RssNewsFragment) detailFragment;
                rssListFragment.markNewsUnread(selectedIndex);
            } else {
                NewsListFragment newsList = (NewsListFragment) detailFragment;
                newsList.markNewsUnread(selectedIndex);
            }
            if (isRssNews) {
                RssNewsFragment rssNewsFragment = (RssNewsFragment) newsFragment;
                rssNewsFragment.markNewsRead(index);
            } else {
                NewsListFragment newsListFragment = (NewsListFragment) newsFragment;
                newsListFragment.markNewsRead(index);
            }
        }
        // Stored last, so the next call can undo this mark; toggleSlider also reads these to
        // refresh the fragment.
        this.selectedIndex = index;
        this.isRssDetail = isRssNews;
        detailFragment = newsFragment;
    }

    @Override
    public void onNewClientRequested() {
        // Setting the notification flag to false makes the rebuild mark no bucket and gives every
        // fragment Launch_Old_News true.
        Intent intent = getIntent();
        intent.putExtra("Launched_From_Notification", false);
        setIntent(intent);
        DialogUtils.showProgressDialog(TabletNewsActivity.this, R.string.loading);
        showInitialNews();
        // handleMissingNotification closes the progress dialog just shown and alerts only when
        // offline.
        handleMissingNotification();
    }

    @Override
    public void onNextMonth() {
        // Selects the first news of the first bucket fragment, falling back to the RSS fragment
        // only when there are no bucket fragments.
        if (newsListFragments != null && newsListFragments.size() > 0) {
            NewsListFragment newsListFragment = newsListFragments.get(0);
            newsListFragment.selectFirstNews();
        } else if (rssListFragment != null) {
            rssListFragment.selectFirstNews();
        }
    }

    /**
     * Makes onPreviousMonth act only once for a bucket notification; for other types it stays
     * false and those calls return without effect.
     */
    boolean notificationHandled = false;

    @Override
    public void onPreviousMonth() {
        if (notificationHandled) {
            return;
        }
        // The notification target is read from preferences, not the intent; an absent type reads
        // as an empty string and does nothing.
        String selectedNewsType = PreferenceManager.getInstance().getString("Selected_News_Type", "");
        if (selectedNewsType.equalsIgnoreCase("Bucket_News")) {
            int bucketId = PreferenceManager.getInstance().getInt("News_Bucket_Id", -1);
            // If the stored bucket id is among the loaded buckets nothing else happens; otherwise
            // the first news of the first bucket is selected instead. Both outcomes set the flag.
            for (NewsBucket newsBucket : bucketNewsList) {
                if (newsBucket.getBucketId() == bucketId) {
                    notificationHandled = true;
                    break;
                }
            }
            if (!notificationHandled) {
                onNextMonth();
                notificationHandled = true;
            }
            return;
        }
    }

    /**
     * Both open callbacks ignore their arguments and share the item already stored by openRssNews
     * or onBucketNewsSelected.
     */
    @Override
    public void openNewsItem(int position, RssNews selectedRssNews) {
        onRequestCallBack();
    }

    @Override
    public void openBucketNews(int position, List<NewsItem> newsList) {
        onRequestCallBack();
    }

    @Override
    public void highlightNewsItem(ViewGroup selectedView) {
        // Maps a host id back to its child index: ids 1 to n-1 were set from count, so id 2 is
        // child 1, while 1001, the last bucket, scrolls to the bottom. With ids 1, 2 and 1001, id
        // 2 scrolls to the second child's top.
        int selectedId = selectedView.getId();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.news_list_frgmnt_container_parent);
        final LinearLayout newsListFragmentContainer = (LinearLayout) findViewById(R.id.news_list_frgmnt_container);
        int adjustedId;
        if (selectedId == 1001) {
            adjustedId = selectedId;
        } else {
            adjustedId = selectedId - 1;
        }
        final int viewId = adjustedId;
        // For 1001 getChildAt is out of range and returns null, but that branch does not use the
        // view.
        final View selectedListView = newsListFragmentContainer.getChildAt(adjustedId);
        // The scroll runs after one list-animation duration, so child positions are read once that
        // time has passed.
        new Handler().postDelayed(() -> {
            if (viewId == 1001) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                scrollView.smoothScrollTo(selectedListView.getLeft(), selectedListView.getTop());
            }
        }, getResources().getInteger(R.integer.news_list_anim_duration));
    }

    /**
     * Sets the detail panel width for the shown mode.
     */
    private void resetDetailWidth() {
        // Width is the detail ratio times the current screen width, e.g. 1280 px landscape with
        // ratio 0.4 gives 512 px; writing the params back applies it.
        FrameLayout parentView = (FrameLayout) findViewById(R.id.news_details_frgmnt_container_parent);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parentView.getLayoutParams();
        params.width = getDetailWidth(modeShown);
        findViewById(R.id.news_details_frgmnt_container_parent).setLayoutParams(params);
    }

    /**
     * The open state is flipped first because the animation methods read isDetailOpen to choose a
     * direction.
     */
    private void toggleSlider() {
        isDetailOpen = !isDetailOpen;
        // API 11 and later animate the view's x property; older versions use a translate animation
        // whose end handler fixes the layout.
        if (DeviceUtils.isHoneycombOrLater()) {
            animateSliderX();
        } else {
            sendCallBackRequest();
        }
        // After one animation duration an opened panel narrows the slider to the list width in
        // landscape, and the fragment holding the read row is refreshed or scrolled to it.
        new Handler().postDelayed(() -> {
            if (isDetailOpen) {
                updateSliderWidth();
            }
            if (selectedIndex != -1) {
                if (isRssDetail) {
                    RssNewsFragment rssNewsFragment = (RssNewsFragment) detailFragment;
                    rssNewsFragment.refreshAfterAnimation();
                } else {
                    NewsListFragment newsListFragment = (NewsListFragment) detailFragment;
                    newsListFragment.scrollToSelected();
                }
            }
        }, getResources().getInteger(R.integer.news_list_anim_duration));
    }

    /**
     * Sets the slider X position for Honeycomb.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSliderX() {
        // Opening animates the slider's x to the detail width, e.g. 512 px on a 1280 px landscape
        // screen with ratio 0.4.
        if (isDetailOpen) {
            int layoutWidth = getDetailWidth(modeShown);
            ObjectAnimator anim = ObjectAnimator.ofFloat(sliderLayout, "x", layoutWidth);
            anim.setDuration(getResources().getInteger(R.integer.news_list_anim_duration));
            anim.start();

        } else {
            // Closing first restores full screen width, then posts the slide back to x 0 so it
            // starts on a later main-thread message; this branch uses a fixed 400 ms, not the
            // resource duration.
            setSliderWidthFull();
            Handler handler = new Handler();
            handler.post(() -> {
                ObjectAnimator anim = ObjectAnimator.ofFloat(sliderLayout, "x", 0);
                anim.setDuration(400);
                anim.start();
            });
        }
    }

    /**
     * Slides the list panel with a translate animation (before Honeycomb).
     */
    private void sendCallBackRequest() {
        // While a slide is running, no new animation is started.
        if (!isSliderAnimating) {
            Animation anim;
            if (isDetailOpen) {
                // Animate layout open showing detail
                anim = new TranslateAnimation(0, getDetailWidth(modeShown), 0, 0);
            } else {
                // Animate layout closed to the left
                anim = new TranslateAnimation(0, -getDetailWidth(modeShown), 0, 0);
                setSliderWidthFull();
            }
            anim.setDuration(getResources().getInteger(R.integer.news_list_anim_duration));
            // A TranslateAnimation moves only the drawing, so the listener sets the real layout
            // when it ends.
            anim.setAnimationListener(sliderAnimationListener);
            sliderLayout.startAnimation(anim);
            isSliderAnimating = true;
        }
    }

    /**
     * When the translate animation ends, it is cleared and the slider's layout params are
     * rewritten to match the new state.
     */
    Animation.AnimationListener sliderAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Not Implemented
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Not Implemented
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            sliderLayout.clearAnimation();
            loadWhatsNewItems();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Non-tablets skip all panel adjustments on rotation.
        if (DeviceUtils.isTablet(this)) {
            // With the panel open, the detail width, landscape slider width and slider x are
            // recomputed for the new orientation; when closed, the slider just fills the new
            // width.
            if (isDetailOpen) {
                resetDetailWidth();
                updateSliderWidth();
                int progressX = 0;
                int progressY = 0;
                // Landscape asks selectTab for index 2 and portrait for 1; either way the x it
                // returns comes out as the new detail width.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Point point = selectTab(2);
                    progressX = point.x;
                    progressY = point.y;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Point point = selectTab(1);
                    progressX = point.x;
                    progressY = point.y;
                }
                positionSlider(progressY, progressX, sliderLayout);
            } else {
                resetDetailWidth();
                setSliderWidthFull();
            }
            // Refreshed last, so selectTab above still used the width from before the rotation.
            screenWidth = DeviceUtils.getScreenWidth(this);
        }
    }

    /**
     * Position Slider for rotation and animation
     *
     * @param progressY
     * @param progressX the new x position of the slider
     * @param view
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void positionSlider(int progressY, int progressX, View view) {
        // On API 11 and later the slider's x animates over 100 ms; older versions drop any
        // translate animation and set the left margin directly.
        if (DeviceUtils.isHoneycombOrLater()) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(sliderLayout, "x", progressX);
            anim.setDuration(100);
            anim.start();
        } else {
            sliderLayout.clearAnimation();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderLayout.getLayoutParams();
            params.setMargins(progressX, 0, 0, 0);
            sliderLayout.setLayoutParams(params);
        }
    }

    /**
     * @param index 1 or 2, the orientation to compute the slider position for
     */
    private Point selectTab(int index) {
        // For both indexes x adds back what it subtracted, so it equals the detail width up to int
        // truncation: detail width 512, old width 800, ratio 0.6 gives (int)(512 - 480) = 32, then
        // 32 + 480 = 512. y is old width times the ratio.
        Point point = new Point();

        if (index == 1) {
            point.x = (int) ((int) (getDetailWidth(modeShown) - (screenWidth * landscapeListRatio)) + (screenWidth * landscapeListRatio));
            point.y = (int) (screenWidth * landscapeListRatio);
        } else {
            point.x = (int) ((int) (getDetailWidth(modeShown) - (screenWidth * portraitDetailRatio)) + (screenWidth * portraitDetailRatio));
            point.y = (int) (screenWidth * portraitDetailRatio);
        }
        return point;
    }

    /**
     * Fixes the slider layout after the translate animation ends.
     */
    private void loadWhatsNewItems() {
        // Clears the animation guard, then applies the layout the translate only drew: open gets
        // screen width with a left margin of the detail width, closed gets zero margins and full
        // width.
        isSliderAnimating = false;
        FrameLayout.LayoutParams params;
        if (isDetailOpen) {
            params = new FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(this), FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(getDetailWidth(modeShown), 0, 0, 0);
            params.gravity = Gravity.LEFT;
            sliderLayout.setLayoutParams(params);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            sliderLayout.setLayoutParams(params);
            setSliderWidthFull();
        }
    }

    /**
     * Shows the list state: closes an open detail panel, shows the list and slider icon and hides
     * the empty view; logDisplayDensity does the opposite.
     */
    private void removeWhatsNewItems() {
        if (isDetailOpen) {
            toggleSlider();
        }
        findViewById(R.id.news_list_frgmnt_container_parent).setVisibility(View.VISIBLE);
        findViewById(R.id.news_list_slider_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    /**
     * Shows the no-data state: hides the list and slider icon and shows the empty view with the
     * no-data text.
     */
    private void logDisplayDensity() {
        findViewById(R.id.news_list_frgmnt_container_parent).setVisibility(View.GONE);
        findViewById(R.id.news_list_slider_icon).setVisibility(View.GONE);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.no_data);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Update slider width if orientation is landscape.
     */
    private void updateSliderWidth() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSliderWidthDetail();
        }
    }

    /**
     * Set slider width as per detail width.
     */
    private void setSliderWidthDetail() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderLayout.getLayoutParams();
        // Mode 0 is the list width, e.g. 0.6 of the screen, so the open slider in landscape spans
        // only the list part.
        params.width = getDetailWidth(0);
        sliderLayout.setLayoutParams(params);
    }

    private void setSliderWidthFull() {
        // Full width is read fresh from the device rather than from the cached screenWidth.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderLayout.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(this);
        sliderLayout.setLayoutParams(params);
    }

    /**
     * Set list and detail width as a ratio of the screen width.
     *
     * @param mode modeHidden or modeShown
     */
    private int getDetailWidth(int mode) {
        // Mode 0 gives the list width and mode 1 the detail width, both truncated to int, e.g.
        // 1000 px with ratio 0.35 gives 350; any other mode returns 0.
        int mWidth = 0;
        switch (mode) {
            // Only list shown, getList width
            case 0:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mWidth = (int) (DeviceUtils.getScreenWidth(this) * landscapeListRatio);
                } else {
                    mWidth = (int) (DeviceUtils.getScreenWidth(this) * portraitListRatio);
                }
                break;


            // Detail shown, getList detail width
            case 1:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mWidth = (int) (DeviceUtils.getScreenWidth(this) * landscapeDetailRatio);
                } else {
                    mWidth = (int) (DeviceUtils.getScreenWidth(this) * portraitDetailRatio);
                }
        }
        return mWidth;
    }

    /**
     * Shares the selected news item.
     */
    public void onRequestCallBack() {
        // selectedNewsType must already be set by an opened item; any type other than Bucket_News
        // is shared as RSS.
        if (selectedNewsType.equalsIgnoreCase("Bucket_News")) {
            if (selectedBucketNews != null) {
                // The share text is HTML rendered with Html.fromHtml: the title and the short
                // text, each followed by two breaks, then the file path as a link when it is
                // present.
                StringBuilder shareNewsBuilder = new StringBuilder();
                shareNewsBuilder.append(this.getString(R.string.title)).append(selectedBucketNews.getTitle())
                        .append("<br /><br />");

                String description = selectedBucketNews.getShortTxt();
                if (!TextUtils.isEmpty(description)) {
                    shareNewsBuilder.append(this.getString(R.string.description));
                    shareNewsBuilder.append(description);
                    shareNewsBuilder.append("<br /><br />");
                }

                if (!TextUtils.isEmpty(selectedBucketNews.getFilePath())) {
                    shareNewsBuilder.append(this.getString(R.string.pdf_link));
                    shareNewsBuilder.append("<a href = '").append(selectedBucketNews.getFilePath()).append("'" + ">");
                    shareNewsBuilder.append(selectedBucketNews.getFilePath()).append("</a>");
                }
                // The support request is sent only when connected; the dialog is shown either way.
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
                            5,
                            "" + "Share - " + selectedBucketNews.getTitle()));
                }
                showHtmlDialog(selectedBucketNews.getTitle(), Html.fromHtml(shareNewsBuilder.toString()));
            }
        } else {
            if (selectedRssNews != null) {
                StringBuilder shareNewsBuilder = new StringBuilder();
                shareNewsBuilder.append(this.getString(R.string.title)).append(selectedRssNews.getHeading())
                        .append("<br /><br />");
                // RSS text puts a break between the description label and its text, and has no
                // link section.
                String description = selectedRssNews.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    shareNewsBuilder.append(this.getString(R.string.description));
                    shareNewsBuilder.append("<br />");
                    shareNewsBuilder.append(description);
                    shareNewsBuilder.append("<br /><br />");
                }

                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
                            6, "" + "Share - "
                                    + selectedRssNews.getHeading()));
                }
                showHtmlDialog(selectedRssNews.getHeading(), Html.fromHtml(shareNewsBuilder.toString()));
            }
        }

    }

    /**
     * Toggles the slider on a tap or a horizontal fling.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance in pixels along x between fling start and end needed to count as a swipe.
         */
        private final int minFlingDistance = 60;

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // A leftward fling of over 60 px closes an open panel and a rightward one opens a
            // closed one, e.g. x 300 to 200 closes it; other flings return false and are not
            // consumed.
            if ((((event1.getX() - event2.getX()) > minFlingDistance) && isDetailOpen)
                    || (((event2.getX() - event1.getX()) > minFlingDistance) && !isDetailOpen)) {
                toggleSlider();
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap toggles whatever the current state is.
            toggleSlider();
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        // On a tablet with the panel open, back closes the panel and is consumed; otherwise the
        // base activity handles it.
        if (DeviceUtils.isTablet(this)) {
            if (isDetailOpen) {
                toggleSlider();
                return;
            }
        }
        super.onBackPressed();
    }

    private void handleMissingNotification() {
        // Closes open dialogs, including the loading one, then alerts only when offline; when
        // online nothing further is shown.
        DialogUtils.dismissAllDialogs();
        showNetworkError();
    }

    private void showNetworkError() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            // The alert's OK button only cancels the dialog.
            DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }
}
