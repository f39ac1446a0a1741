/*
 * Loads media buckets and shows one tab and one pager page for each bucket that has media, with an
 * extra "latest" bucket in front. Loading chains three async steps: a bucket count from
 * DataRepository, a media load, then a database read of the buckets, which are filtered by media
 * count. A null or empty result at any step dismisses the dialogs and shows the no-data label. The
 * tab strip and the ViewPager stay in step: a tab click moves the pager, and a page change marks
 * the bucket seen, highlights its tab and scrolls the strip. selectedTab holds the highlighted
 * index, and selectTab needs it to clear the old highlight.
 */
package com.briteTo.ui.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.adapters.MediaPagerAdapter;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.MediaItem;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.DownloadTask;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.BucketScrollView;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MediaActivity extends BaseActivity implements MediaListener {

    private static final String TAG = MediaActivity.class.getSimpleName();

    /**
     * Null until the database read finishes; after that, index 0 is the synthetic latest bucket
     * and each index matches a tab child and a pager page.
     */
    private List<MediaBucket> buckets;
    private BucketScrollView bucketScrollView;
    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Must still hold the old index when selectTab runs, because selectTab resets that tab's
     * background before highlighting the new one.
     */
    private int selectedTab = 0;

    private DownloadTask loadTask;
    private MediaItem media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support request is sent only when a network is connected, and its outcome is not
        // used here.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 2, ""));
        }

        setContentLayout(R.layout.media_list);

        startLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 2, ""));
        }

        // setIntent makes getIntent return the new intent, then the whole load runs again.
        setIntent(intent);
        startLoading();
    }

    /**
     * Wires the views and clears old tabs, sets the title, shows the progress dialog and the
     * loading shadow, then starts the async chain that ends in buildTabs.
     */
    private void startLoading() {
        setupSlideMenu();
        setPageTitle(getString(R.string.video_audio));

        DialogUtils.showProgressDialog(this, R.string.loading);

        showLoading();

        loadBuckets();
    }

    private void setupSlideMenu() {
        findViewById(R.id.back_btn).setOnClickListener(this);

        bucketScrollView = (BucketScrollView) findViewById(R.id.horizontal_scroll_bar);

        tabsContainer = (LinearLayout) findViewById(R.id.tabs_container);
        // Clearing the tabs keeps a reload through onNewIntent from adding a second set of tabs.
        tabsContainer.removeAllViews();

        viewPager = (ViewPager) findViewById(R.id.pager);

        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (buckets != null) {
                    markBucketSeen(buckets.get(position).getId(),
                            position);

                    // selectTab runs before selectedTab is updated so the previous tab loses its
                    // highlight.
                    selectTab(position);
                    selectedTab = position;
                    scrollToTab(tabsContainer.getChildAt(position));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    private void selectTab(int position) {
        tabsContainer.getChildAt(selectedTab).setBackgroundResource(
                R.drawable.tab_1_normal_with_separator);
        tabsContainer.getChildAt(position).setBackgroundResource(R.drawable.tab_1_selected_with_separator);
    }

    private void buildTabs() {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int counter = 0;
        // The running counter becomes each tab's id and tag, so tab i matches pager page i.
        for (MediaBucket bucket : buckets) {
            addTab(factory, bucket.getName(), counter++, bucket.isNewMediaAvailable());
        }

        int width = measureTabsWidth();
        AppLogger.debug("TAG", "width : " + width);
        // Spread the tabs over the screen when they fit, otherwise size them by their text
        if (width < DeviceUtils.getScreenWidth(this)) {
            // Example: a 1080 px screen and three tabs with text widths 120, 200 and 150 give 770
            // px with padding, which fits, so each tab gets 1080 / 3 = 360 px. Integer division
            // drops any remainder, e.g. 1080 / 7 = 154 leaves 2 px.
            int newWidth = DeviceUtils.getScreenWidth(this) / buckets.size();
            for (int i = 0; i < buckets.size(); i++) {
                setTabWidth(i, newWidth);
            }
        } else {
            for (int i = 0; i < buckets.size(); i++) {
                int textWidth = measureTabText(i);
                AppLogger.debug("MediaList", "textWidth : " + textWidth);

                // The same 100 px padding is used in measureTabsWidth, so the fit test and
                // the sizes agree.
                setTabWidth(i, textWidth + 100);
            }
        }

    }

    /**
     * getTextBounds measures only the glyph bounds of the bucket_name text with the view's own
     * paint, without padding or drawables, which is why callers add 100.
     */
    private int measureTabText(int position) {

        Rect bounds = new Rect();
        TextView textView = (TextView) tabsContainer.getChildAt(position).findViewById(R.id.bucket_name);
        String text = textView.getText()
                .toString();

        AppLogger.debug("MediaList", "position : " + position);
        AppLogger.debug("MediaList", "Bucket Name: " + text);

        Paint textPaint = textView.getPaint();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    private int measureTabsWidth() {
        int width = 0;
        for (int i = 0; i < buckets.size(); i++) {
            width += measureTabText(i) + 100;
        }
        return width;
    }

    private void setTabWidth(int position, int width) {

        // Weight 1 lets the LinearLayout also share any leftover strip width among the tabs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        RelativeLayout layout = ((RelativeLayout) tabsContainer.getChildAt(position));
        layout.setLayoutParams(layoutParams);
    }

    private void addTab(LayoutInflater factory, String name, int counter, boolean isNewMedialAvailable) {

        // Inflated without a parent; its layout params are replaced later by setTabWidth.
        RelativeLayout rl = (RelativeLayout) factory.inflate(
                R.layout.cat_button, null);

        IPruMFTextView btnText = (IPruMFTextView) rl.findViewById(R.id.bucket_name);
        btnText.setText(name);

        btnText.setTag(counter);
        rl.setId(counter);
        rl.setTag(counter);

        if (isNewMedialAvailable) {
            rl.findViewById(R.id.bucket_new_notification_image).setVisibility(View.VISIBLE);
        }

        // setCurrentItem fires onPageSelected when the page actually changes, which marks the
        // bucket seen, highlights the tab and scrolls; the tag read back here is the tab index.
        rl.setOnClickListener(v -> {
            viewPager.setCurrentItem((Integer) v.getTag());
            selectedTab = (Integer) v.getTag();
        });

        tabsContainer.addView(rl);
        // Each added tab resets the selection to 0, so after the loop the first tab is the
        // highlighted one.
        selectedTab = 0;
        selectTab(0);
    }

    /**
     * x is the tab's offset inside the strip. A tab at least as wide as the screen is scrolled to
     * its left edge, and a tab that ends past the screen edge is scrolled by x - width + 60.
     * Example: screen 1080, x 1000, width 200 gives 1200 > 1080, so the scroll goes to 860.
     * Otherwise, a tab that starts on screen scrolls the strip back to 0.
     */
    private void scrollToTab(View view) {
        int x = view.getLeft();
        int y = view.getTop();

        int screenWidth = DeviceUtils.getScreenWidth(this);

        AppLogger.debug("TAG", "x : " + x);
        AppLogger.debug("TAG", "y : " + y);
        AppLogger.debug("TAG", "view width : " + view.getWidth());

        if (view.getWidth() >= screenWidth) {
            bucketScrollView.scrollTo(x, y);
        } else if ((view.getWidth() + x) > screenWidth) {
            bucketScrollView.scrollTo(x - view.getWidth() + 60, y);
        } else if (x < screenWidth) {
            bucketScrollView.scrollTo(0, y);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first onResume comes before the load finishes, so the pager, adapter and fragment
        // map can all be null; later resumes refresh each page fragment the adapter holds.
        if (viewPager != null) {
            MediaPagerAdapter adapter = (MediaPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                Map<Integer, MediaListFragment> fragments = adapter.getFragments();
                if (fragments != null) {
                    Collection<MediaListFragment> fragmentList = fragments.values();
                    for (MediaListFragment fragment : fragmentList) {
                        fragment.refreshAdapters();
                    }
                }
            }
        }

        AnalyticsHelper.trackScreen(this, getString(R.string.video_section_screen));
    }

    @Override
    public void onMediaSelected(MediaItem media) {
    }

    @Override
    public void onTabChanged(int oldPosition, int newPosition) {

    }

    @Override
    public void onNextMonth() {

    }

    @Override
    public void onPreviousMonth() {

    }

    @Override
    public void openMediaDetails(MediaItem media, boolean invokedFromSidePanel) {
        this.media = media;

        Bundle bundle = new Bundle();
        bundle.putParcelable("Media", this.media);
        bundle.putBoolean("nav_frm_side_panel", false);
        bundle.putBoolean("preview_screen", false);

        Intent intent = new Intent(this, MediaDetailsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onFormatSelected(boolean allowScroll, MediaFormat format) {

    }

    @Override
    public void onClick(View v) {

        // The back button pops the fragment back stack; any other id goes to the base activity.
        switch (v.getId()) {

            case R.id.back_btn:
                FragmentNavigator.popBackStackSafely(getSupportFragmentManager());
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // cancel(true) may interrupt the task's thread; the field is cleared so no reference
        // outlives the activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onRequestCallBack() {

    }

    private void loadBuckets() {

        DataRepository.getInstance(getApplicationContext()).getAllBuckets(new ResultListener() {

            @Override
            public <T> void onResult(ApiResult<T> result) {
                // Results that arrive after the activity has begun finishing are dropped so no
                // views are touched.
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    DialogUtils.dismissAllDialogs();
                    isDistributorHome();
                    return;
                }
                try {
                    // Only the size of this list is used; the buckets shown later come from the
                    // database after the media load.
                    ArrayList<MediaBucket> loadedBuckets = (ArrayList<MediaBucket>) result.getData();
                    AppLogger.debug(TAG, "buckets response size = " + loadedBuckets.size());
                    if (loadedBuckets.size() > 0) {
                        fetchMedia();
                    } else {
                        DialogUtils.dismissAllDialogs();
                        isDistributorHome();
                    }
                } catch (ClassCastException e) {
                }
            }
        });
    }

    private void fetchMedia() {
        showLoading();

        DataRepository.getInstance(getApplicationContext()).loadAllMedia(new ResultListener() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null || result.getData() == null) {
                    DialogUtils.dismissAllDialogs();
                    isDistributorHome();
                    return;
                }
                // The result data itself is not used; a non-null result only means the media load
                // finished, so the buckets are then read from the database.
                loadBucketsFromDatabase();
            }
        });
    }

    private void loadBucketsFromDatabase() {
        new AsyncDbTask(getApplicationContext(), QueryBuilder.selectBuckets(new DatabaseCallback() {

            @Override
            public <T> void onResult(T result) {
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    DialogUtils.dismissAllDialogs();
                    isDistributorHome();
                    return;
                }
                try {

                    // The cast replaces the buckets field with the database list.
                    buckets = (ArrayList<MediaBucket>) result;

                    // Filtering happens before the latest bucket is inserted, so the synthetic
                    // bucket is never dropped for its media count.
                    removeEmptyBuckets();
                    if (buckets.size() > 0) {
                        DialogUtils.dismissAllDialogs();
                        // Prepend a "latest" tab before the loaded buckets
                        MediaBucket latestBucket = new MediaBucket();
                        latestBucket.setId(0);
                        latestBucket.setName(getString(R.string.latest));

                        buckets.add(0, latestBucket);

                        // Tabs are built before the adapter is set so a tab child exists for every
                        // page index the page callbacks use.
                        buildTabs();

                        MediaPagerAdapter pagerAdapter = new MediaPagerAdapter(
                                getSupportFragmentManager(), buckets);
                        viewPager.setAdapter(pagerAdapter);
                    } else {

                        DialogUtils.dismissAllDialogs();
                        isDistributorHome();
                    }
                } catch (ClassCastException e) {

                }
            }
        })).execute();
    }

    /**
     * Shows the no-data state: the shadow is hidden and the empty label is shown, the reverse of
     * showLoading.
     */
    private void isDistributorHome() {
        findViewById(R.id.media_list_shadow).setVisibility(View.GONE);

        TextView emptyLabel = (TextView) findViewById(android.R.id.empty);
        emptyLabel.setText(R.string.no_data);
        emptyLabel.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        findViewById(R.id.media_list_shadow).setVisibility(View.VISIBLE);
        ((TextView) findViewById(android.R.id.empty)).setVisibility(View.GONE);
    }

    private void removeEmptyBuckets() {
        // Iterates over a copy so that removing from buckets cannot throw
        // ConcurrentModificationException; remove(Object) drops the first equal element.
        ArrayList<MediaBucket> selectBuckets = new ArrayList<>();

        selectBuckets.addAll(buckets);
        for (MediaBucket bucket : selectBuckets) {
            if (bucket.getMediaCount() == 0) {
                buckets.remove(bucket);
            }
        }
    }

    /**
     * Clears the new-media flag in memory, runs the bucket query with the database callback's
     * result ignored, and hides the tab's new indicator; this also runs for the latest tab, whose
     * id is 0.
     */
    private void markBucketSeen(int selectedBucketId, int position) {
        buckets.get(position).setNewMediaAvailable(false);

        new AsyncDbTask(MediaActivity.this, QueryBuilder.selectBucketById(new DatabaseCallback() {

            @Override
            public <T> void onResult(T result) {
            }
        }, selectedBucketId, false)).execute();

        if (tabsContainer != null) {
            tabsContainer.getChildAt(position).findViewById(R.id.bucket_new_notification_image).setVisibility(View.GONE);
        }
    }
}
