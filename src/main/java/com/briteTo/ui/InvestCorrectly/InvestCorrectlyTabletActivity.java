/*
 * Runs the tablet screen that puts a video list and an article list on a slider panel over a
 * detail pane. A tap or a horizontal fling on the slider icon slides the panel open or closed.
 * setUpScreen reads the intent, derives width ratios from integer resources, wires the gesture
 * detector, sends two support requests when online and installs both list fragments. The lists
 * report their load state and each picked item back here; a pick opens the slider if needed, sizes
 * the detail pane and swaps in a detail fragment. sliderOpen is the state that the toggle,
 * animation, rotation and back-press paths all read. The download handler is bound when a media
 * item is selected and unbound in onStop.
 */
package com.briteTo.ui.InvestCorrectly;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaItem;
import com.briteTo.download.DownloadManager2;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.StorageUtils;

/**
 * Presents Invest Correctly for tablets
 */
public class InvestCorrectlyTabletActivity extends BaseActivity implements View.OnClickListener,
        InvestCorrectlyCallbacks.ArticleCallbacks, InvestCorrectlyCallbacks.VideoCallbacks {
    private static final String TAG = InvestCorrectlyTabletActivity.class.getSimpleName();
    private LinearLayout sliderLayout;
    private ImageView sliderIcon;
    private MediaItem selectedMedia;
    private FeedItem selectedNews;
    /**
     * True while the slider is shifted right by the detail pane's width. toggleSlider flips it
     * before any animation starts, so every later step reads the target state.
     */
    private boolean sliderOpen;
    /**
     * Used only on the pre-Honeycomb path: it is set when a TranslateAnimation starts and cleared
     * in applySliderLayout, so animateSliderLegacy starts no second animation while one is
     * running.
     */
    private boolean sliderAnimating;
    /**
     * Screen width recorded at the end of the last tablet configuration change, for
     * computeSliderPoint; it is 0 until the first such change.
     */
    private int lastScreenWidth;
    /**
     * Set between onResume and onPause. A selection that arrives outside that window still updates
     * the selected item but commits no detail fragment.
     */
    private boolean isResumed;

    /**
     * Mode codes for computeWidth. modePortrait yields the offset share of the screen and
     * modeLandscape the width share, and each chooses its ratio by the current orientation, not by
     * the mode name.
     */
    private final byte modePortrait = 0;
    private final byte modeLandscape = 1;

    /**
     * Each ratio comes from an integer resource read as a percentage. A value of 75 gives 0.75
     * here and 0.25 for the matching offset ratio. All four stay zero until setUpScreen runs.
     */
    private float portraitWidthRatio = 0f;
    private float landscapeWidthRatio = 0f;
    private float portraitOffsetRatio = 0f;
    private float landscapeOffsetRatio = 0f;

    /**
     * While true, a selection does not open the slider. Any selection clears it, and it starts out
     * false when the screen is opened from a notification.
     */
    private boolean firstLoad = true;
    /**
     * These are load reports from the two callback sets: onDownloadStateChanged sets loadComplete
     * and onEmptyStateChanged sets emptyResult, and each report adds one to loadedCount for
     * loadWhatsNewItems.
     */
    private boolean loadComplete = false;
    private boolean emptyResult = false;
    private boolean openedFromNotification = false;
    private int loadedCount = 0;
    /**
     * Tracks whether a client handler is bound to DownloadManager2, so onStop unbinds only what
     * was bound and onMediaSelected binds only while it is false.
     */
    private boolean handlerRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invest_correctly_tabet);
        setUpScreen();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that setUpScreen and addListFragments read the new extras.
        setIntent(intent);
        // Resets the count so the pair of load reports from the freshly added lists can reach
        // loadWhatsNewItems' threshold of 2 again.
        loadedCount = 0;
        setUpScreen();

    }


    /**
     * Runs on create and on each new intent. It resets the views and installs new list fragments.
     */
    private void setUpScreen() {
        setPageTitle(getString(R.string.invest_correctly));


        Bundle bundle = getIntent().getExtras();
        // A "from_notification" key marks a notification launch whatever its value. In that case
        // firstLoad is cleared so the first selection opens the slider, and the extras are later
        // handed to both list fragments.
        if (bundle != null && bundle.containsKey("from_notification")) {
            openedFromNotification = true;
            firstLoad = false;

        }

        portraitWidthRatio = getResources().getInteger(R.integer.video_details_widthratio_port) / 100f;
        landscapeWidthRatio = getResources().getInteger(R.integer.video_details_widthratio_land) / 100f;
        portraitOffsetRatio = 1 - portraitWidthRatio;
        landscapeOffsetRatio = 1 - landscapeWidthRatio;

        sliderLayout = (LinearLayout) findViewById(R.id.invest_correctly_slider);
        sliderIcon = (ImageView) findViewById(R.id.invest_correctly_slider_icon);
        sliderIcon.setVisibility(View.VISIBLE);
        findViewById(R.id.invest_correctly_fragments_container_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.share_btn_textview).setOnClickListener(this);
        hideEmptyView();
        // On a notification launch the detail pane is sized at once, because the slider will open
        // on the first selection.
        if (!firstLoad)
            updateDetailWidth();

        final GestureDetector gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // Every touch on the icon goes to the gesture detector, and its result tells the view
        // whether the event was consumed. A tap or a long enough fling then toggles the slider.
        sliderIcon.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));


        // The two support requests are sent only while a network is connected. When offline, they
        // are skipped.
        if (NetworkUtils.isNetworkConnected(getApplicationContext()))
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getApplicationContext(), 27, ""));

        if (NetworkUtils.isNetworkConnected(getApplicationContext()))
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    getApplicationContext(), 28, ""));

        addListFragments();
    }

    private void addListFragments() {

        Bundle bundle = getIntent().getExtras();
        VideoListFragment videoFragment = new VideoListFragment();
        ArticleListFragment newsFragment = new ArticleListFragment();
        // Only a notification launch passes the intent extras to the list fragments; otherwise
        // they start without arguments.
        if (openedFromNotification) {
            videoFragment.setArguments(bundle);
            newsFragment.setArguments(bundle);
        }
        FragmentNavigator.clearAndReplace(this, R.id.invest_correctly_video_frgmnt_container, videoFragment);
        FragmentNavigator.clearAndReplace(this, R.id.invest_correctly_news_frgmnt_container, newsFragment);

    }

    /**
     * Hides the slider and its shadow and shows the no-data text in their place.
     */
    private void showNoData() {
        findViewById(R.id.invest_correctly_slider).setVisibility(View.GONE);
        findViewById(R.id.slider_detail_shadow).setVisibility(View.GONE);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.no_data);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onArticleSelected(FeedItem newsFeedItem, int position) {
        // Clearing selectedMedia makes the next video pick count as a change, even if it is the
        // same item as before.
        selectedMedia = null;
        closeSidePanelIfOpen();
        // Opens the slider unless firstLoad is still set. After the first selection, every pick
        // made while the slider is closed opens it.
        if (!sliderOpen && !firstLoad)
            toggleSlider();

        // Picking the same article again (by equals) skips the rebuild. Only a different article
        // resizes the pane, replaces the detail fragment and clears the video list selection.
        if (selectedNews == null || (selectedNews != null && !selectedNews.equals(newsFeedItem))) {
            updateDetailWidth();
            selectedNews = newsFeedItem;
            // While paused, selectedNews still changes but no fragment transaction is made, so the
            // pane keeps its previous content.
            if (isResumed)
                selectTab(position);
            refreshVideoList();
        }

        // Cleared after the first selection, whatever its source.
        firstLoad = false;
    }

    /**
     * Clears the video list's highlight and refreshes its adapters. It does nothing if the
     * container holds some other fragment.
     */
    private void refreshVideoList() {

        Fragment frgmnt = getSupportFragmentManager().findFragmentById(R.id.invest_correctly_video_frgmnt_container);
        if (frgmnt != null && frgmnt instanceof VideoListFragment) {
            ((VideoListFragment) frgmnt).clearSelection();
            ((VideoListFragment) frgmnt).refreshAdapters();
        }
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // Reported through the article callbacks. Together with onDownloadStateChanged it forms
        // the pair that loadedCount counts.
        this.emptyResult = isEmpty;
        loadedCount += 1;
        loadWhatsNewItems();
    }

    @Override
    public void onNewClientRequested() {
        if (selectedNews != null) {
            String htmlBody = MediaShareHelper.buildArticleShareHtml(selectedNews, this);
            showHtmlDialog(selectedNews.getTitle(), Html.fromHtml(htmlBody));
        }
    }

    @Override
    public void onPreviousMonth() {
        if (selectedMedia != null) {
            String htmlBody = MediaShareHelper.buildMediaShareHtml(selectedMedia, this);
            showHtmlDialog(selectedMedia.getTitle(), Html.fromHtml(htmlBody));
        }
    }

    /**
     * Passes the index as "feed_position" and the article as "news_id" to a new detail fragment,
     * which replaces whatever detail is showing.
     */
    private void selectTab(int tabIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("feed_position", tabIndex);
        bundle.putParcelable("news_id", selectedNews);

        Fragment frgmnt = new InvestCorrectlyNewsDetailFragment();
        frgmnt.setArguments(bundle);

        FragmentNavigator.clearAndReplace(this, R.id.investor_correctly_detail_frgmt_container, frgmnt);
    }


    @Override
    public void onMediaSelected(MediaItem mediaItem, int position) {
        closeSidePanelIfOpen();
        // Clearing selectedNews means the article share path does nothing while a video is shown.
        selectedNews = null;
        if (!sliderOpen && !firstLoad)
            toggleSlider();

        // Only a different media item rebuilds the detail, binds the download handler if none is
        // bound, and clears the article list selection.
        if (selectedMedia == null || (selectedMedia != null && !selectedMedia.equals(mediaItem))) {
            updateDetailWidth();
            selectedMedia = mediaItem;
            if (isResumed)
                showMediaDetail(position);

            // This covers a first pick made after onStart, when selectedMedia was still null and
            // onStart bound nothing.
            if (!handlerRegistered)
                bindMediaHandler();
            loadNewsList();
        }
        firstLoad = false;
    }

    /**
     * Only clears the article list's selection; unlike refreshVideoList, it does not refresh
     * adapters.
     */
    private void loadNewsList() {
        Fragment frgmnt = getSupportFragmentManager().findFragmentById(R.id.invest_correctly_news_frgmnt_container);
        if (frgmnt != null && frgmnt instanceof ArticleListFragment) {
            ((ArticleListFragment) frgmnt).clearSelection();
        }
    }

    @Override
    public void onDownloadStateChanged(boolean isDownloaded) {
        // loadWhatsNewItems acts only if this value is true at the moment the count reaches 2.
        this.loadComplete = isDownloaded;
        loadedCount += 1;
        loadWhatsNewItems();
    }

    @Override
    public void onQualityAction(boolean isDownloaded, MediaFormat mediaFormat) {

        if (mediaFormat != null) {

            switch (mediaFormat) {

                case LOWRES:
                    if (isDownloaded) {
                        // Without mounted external storage, the local copy is not looked for: the
                        // high YouTube link opens and the method returns.
                        if (!StorageUtils.isExternalStorageMounted()) {
                            String youTubeLink = selectedMedia.getYoutubeLinkHigh();
                            openYouTubeVideo(youTubeLink);
                            return;
                        }
                        final String videoPath = selectedMedia.getServerLinkLow();
                        // The local path is derived from the server link, duration, id and format
                        // under "InvestCorrectly/Video" with the "Low_Res" label. The existence
                        // check finds the file only if the download was saved with the same
                        // inputs.
                        final String savePath = FileStorage.buildMediaFilePath(
                                this, videoPath, selectedMedia.getDuration(), selectedMedia.getId(),
                                mediaFormat, "InvestCorrectly/Video", "Low_Res");
                        // A file that exists while a download of this id is still running is not
                        // played; the low YouTube link opens instead.
                        if (!FileStorage.fileExists(savePath) ||
                                DownloadManager2.INSTANCE.isMediaDownloading(selectedMedia.getId())) {
                            String youTubeLink = selectedMedia.getYoutubeLinkLow();
                            openYouTubeVideo(youTubeLink);
                        } else
                            playVideo(savePath);
                    } else {
                        // Downloads the low-res server link under the "Low_Res" label, the same
                        // label used to build the path above.
                        if (NetworkUtils.isNetworkConnected(this))
                            MediaShareHelper.downloadMedia(getApplicationContext(), selectedMedia, mediaFormat,
                                    selectedMedia.getServerLinkLow(),
                                    "Low_Res");
                        else
                            DialogUtils.showNetworkError(this);
                    }
                    break;

                case HD:
                    if (isDownloaded) {
                        if (!StorageUtils.isExternalStorageMounted()) {
                            String youTubeLink = selectedMedia.getYoutubeLinkHigh();
                            openYouTubeVideo(youTubeLink);
                            return;
                        }
                        final String videoPath = selectedMedia.getServerLinkHigh();
                        // The HD path is built with the application context; the other inputs
                        // mirror the low-res case, with the "HD" label.
                        final String savePath = FileStorage.buildMediaFilePath(
                                getApplicationContext(), videoPath, selectedMedia.getDuration(), selectedMedia.getId(),
                                mediaFormat, "InvestCorrectly/Video", "HD");

                        if (!FileStorage.fileExists(savePath) ||
                                DownloadManager2.INSTANCE.isMediaDownloading(selectedMedia.getId())) {
                            String youTubeLink = selectedMedia.getYoutubeLinkHigh();
                            openYouTubeVideo(youTubeLink);
                        } else
                            playVideo(savePath);

                    } else {
                        if (NetworkUtils.isNetworkConnected(this))
                            MediaShareHelper.downloadMedia(getApplicationContext(), selectedMedia, mediaFormat,
                                    selectedMedia.getServerLinkHigh(),
                                    "HD");
                        else
                            DialogUtils.showNetworkError(this);
                    }
                    break;

                case MP3:
                    if (isDownloaded) {
                        if (!StorageUtils.isExternalStorageMounted()) {
                            String youTubeLink = selectedMedia.getYoutubeLinkHigh();
                            openYouTubeVideo(youTubeLink);
                            return;
                        }
                        // The MP3 branch also uses the "InvestCorrectly/Video" folder and differs
                        // only in its links and the "MP3" label.
                        final String videoPath = selectedMedia.getServerLinkMp3();
                        final String savePath = FileStorage.buildMediaFilePath(
                                this, videoPath, selectedMedia.getDuration(), selectedMedia.getId(),
                                mediaFormat, "InvestCorrectly/Video", "MP3");

                        if (!FileStorage.fileExists(savePath) ||
                                DownloadManager2.INSTANCE.isMediaDownloading(selectedMedia.getId())) {
                            String youTubeLink = selectedMedia.getYoutubeLinkMp3();
                            openYouTubeVideo(youTubeLink);
                        } else
                            playVideo(savePath);
                    } else {
                        if (NetworkUtils.isNetworkConnected(this))
                            MediaShareHelper.downloadMedia(getApplicationContext(), selectedMedia, mediaFormat,
                                    selectedMedia.getServerLinkMp3(),
                                    "MP3");
                        else
                            DialogUtils.showNetworkError(this);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void showMediaDetail(int position) {
        // Records the media id in preferences under "News_Selected_Item_Id" before the detail pane
        // is replaced with a video detail fragment that receives the item as "Media".
        PreferenceManager.getInstance().putLong("News_Selected_Item_Id", (long) selectedMedia.getId());
        Bundle bundle = new Bundle();
        bundle.putParcelable("Media", selectedMedia);

        Fragment frgmnt = new InvestCorrectlyVideoDetailFragment();
        frgmnt.setArguments(bundle);

        FragmentNavigator.clearAndReplace(this, R.id.investor_correctly_detail_frgmt_container, frgmnt);
    }


    @Override
    public void onNextMonth() {

        // Requires selectedMedia. A non-empty local path plays directly; otherwise the item's link
        // opens in YouTube.
        String path = MediaShareHelper.findLocalMedia(this, selectedMedia);
        if (!TextUtils.isEmpty(path))
            playVideo(path);
        else
            openYouTubeVideo(MediaShareHelper.getMediaLink(selectedMedia));
    }


    private void toggleSlider() {
        sliderOpen = !sliderOpen;

        // Property animators exist only from Honeycomb on. Older devices use a TranslateAnimation,
        // and slideListener fixes up the final layout when it ends.
        if (DeviceUtils.isHoneycombOrLater())
            animateSliderWithAnimator();
        else
            animateSliderLegacy();

        final Handler handler = new Handler();
        // After one media_list_anim_duration, an opening slider is narrowed in landscape and both
        // lists scroll their selected row into view. The casts rely on addListFragments having
        // placed both list fragments.
        handler.postDelayed(() -> {
            if (sliderOpen)
                restoreSliderWidthIfLandscape();

            VideoListFragment frgmnt = (VideoListFragment) getSupportFragmentManager().findFragmentById(R.id.invest_correctly_video_frgmnt_container);
            ArticleListFragment frgmntn = (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.invest_correctly_news_frgmnt_container);

            frgmnt.scrollToSelected();
            frgmntn.scrollToSelected();

        }, (long) getResources().getInteger(R.integer.media_list_anim_duration));

    }


    /**
     * A TranslateAnimation moves only the drawing, not the layout. On end, the animation is
     * cleared and the layout params are set to the final position.
     */
    Animation.AnimationListener slideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            sliderLayout.clearAnimation();
            applySliderLayout();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateSliderWithAnimator() {
        if (sliderOpen) {
            int sliderWidth = computeWidth(modeLandscape);
            ObjectAnimator animator = ObjectAnimator.ofFloat(sliderLayout, "x", sliderWidth);
            animator.setDuration((long) getResources().getInteger(R.integer.media_list_anim_duration));
            animator.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(sliderLayout, "x", 0);
            setSliderNarrowWidth();
            animator.setDuration(600);
            animator.start();
        }
    }

    /**
     * Opening slides by the detail width and closing slides by its negative, after widening the
     * slider to the screen. On a 1280 px landscape screen with a 0.75 width ratio, the shift is
     * 960 px.
     */
    private void animateSliderLegacy() {
        if (!sliderAnimating) {
            Animation slideAnim;
            if (sliderOpen) {
                slideAnim = new TranslateAnimation(0, computeWidth(modeLandscape), 0, 0);
            } else {
                int sliderWidth = -computeWidth(modeLandscape);
                slideAnim = new TranslateAnimation(0, sliderWidth, 0, 0);
                setSliderNarrowWidth();
            }
            slideAnim.setDuration(getResources().getInteger(R.integer.animation_duration));
            slideAnim.setAnimationListener(slideListener);
            sliderLayout.startAnimation(slideAnim);
            sliderAnimating = true;
        }
    }

    /**
     * When open, the slider gets the full screen width and a left margin equal to the detail
     * width, matching where the animation ended. When closed, the margin is cleared and the width
     * is reset to match-parent, then to the exact screen width.
     */
    private void applySliderLayout() {
        sliderAnimating = false;

        if (sliderOpen) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DeviceUtils.getScreenWidth(this), FrameLayout.LayoutParams.MATCH_PARENT);

            int sliderWidth = computeWidth(modeLandscape);
            layoutParams.setMargins(sliderWidth, 0, 0, 0);
            layoutParams.gravity = Gravity.LEFT;
            sliderLayout.setLayoutParams(layoutParams);
        } else {

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            sliderLayout.setLayoutParams(layoutParams);
            setSliderNarrowWidth();
        }
    }

    /**
     * Scales the current screen width by a ratio chosen from the current orientation: the width
     * ratio for modeLandscape, the offset ratio for modePortrait. A 1280 px landscape screen at
     * 0.75 gives 960 and 320, truncated to int. Any other mode returns 0.
     */
    private int computeWidth(int mode) {
        int sliderWidth = 0;

        switch (mode) {
            case modePortrait:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sliderWidth = (int) (DeviceUtils.getScreenWidth(this) * landscapeOffsetRatio);
                else
                    sliderWidth = (int) (DeviceUtils.getScreenWidth(this) * portraitOffsetRatio);
                break;

            case modeLandscape:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    sliderWidth = (int) (DeviceUtils.getScreenWidth(this) * landscapeWidthRatio);
                else
                    sliderWidth = (int) (DeviceUtils.getScreenWidth(this) * portraitWidthRatio);
                break;

            default:
                break;
        }
        return sliderWidth;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet(this)) {
            int screenWidth = 0;
            int slideWidth = 0;

            if (sliderOpen) {
                updateDetailWidth();
                restoreSliderWidthIfLandscape();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Point point = computeSliderPoint(Configuration.ORIENTATION_LANDSCAPE);
                    screenWidth = point.x;
                    slideWidth = point.y;
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Point point = computeSliderPoint(Configuration.ORIENTATION_PORTRAIT);
                    screenWidth = point.x;
                    slideWidth = point.y;
                }
                setSliderOffset(slideWidth, screenWidth, sliderLayout);

            } else {
                updateDetailWidth();
                setSliderNarrowWidth();
            }

            // Recorded after the move, so the next change's computeSliderPoint works from this
            // width.
            lastScreenWidth = DeviceUtils.getScreenWidth(this);
        }
    }

    /**
     * Adding back the product it subtracted, x comes out as computeWidth(modeLandscape) up to int
     * truncation, and y is that product. Example: landscape, a previous width of 800 and a 0.75
     * portrait ratio give y = 600; (int)(960 - 600) + 600 gives x = 960.
     */
    private Point computeSliderPoint(int orientation) {
        Point point = new Point();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            int screeWidth = (int) ((int) (computeWidth(modeLandscape) - lastScreenWidth * landscapeOffsetRatio) + lastScreenWidth * landscapeOffsetRatio);
            point.x = screeWidth;
            point.y = (int) (lastScreenWidth * landscapeOffsetRatio);
        } else {
            int screeWidth = (int) ((int) (computeWidth(modeLandscape) - lastScreenWidth * portraitWidthRatio) + lastScreenWidth * portraitWidthRatio);
            point.x = screeWidth;
            point.y = (int) (lastScreenWidth * portraitWidthRatio);
        }

        return point;
    }

    /**
     * Puts the slider's left edge at screenWidth. On Honeycomb and later this is a 100 ms x
     * animation; otherwise any running animation is cleared and the left margin is set directly.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setSliderOffset(int slideWidth, int screenWidth, View view) {

        if (DeviceUtils.isHoneycombOrLater()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(sliderLayout, "x", screenWidth);
            animator.setDuration(100);
            animator.start();
        } else {
            sliderLayout.clearAnimation();
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.invest_correctly_slider);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.setMargins(screenWidth, 0, 0, 0);
            sliderLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the detail pane's parent to computeWidth(modeLandscape). It must run after setUpScreen
     * reads the ratios, or the width is 0.
     */
    private void updateDetailWidth() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.investor_correctly_detail_frgmt_container_parent)).getLayoutParams();
        params.width = computeWidth(modeLandscape);

        findViewById(R.id.investor_correctly_detail_frgmt_container_parent).setLayoutParams(params);
    }

    /**
     * In landscape, narrows the slider to the offset share, for example 320 px of 1280 with a 0.75
     * width ratio. In portrait, the width is left as is.
     */
    private void restoreSliderWidthIfLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setSliderLandscapeWidth();
    }

    private void setSliderLandscapeWidth() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderLayout.getLayoutParams();
        params.width = computeWidth(modePortrait);
        sliderLayout.setLayoutParams(params);
    }

    /**
     * Sets the slider to exactly the current screen width, undoing any landscape narrowing.
     */
    private void setSliderNarrowWidth() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sliderLayout.getLayoutParams();
        params.width = DeviceUtils.getScreenWidth(this);
        sliderLayout.setLayoutParams(params);
    }

    private void loadWhatsNewItems() {

        // Acts only on the call that brings loadedCount to exactly 2, one report from each list,
        // and only if the video list reported true. Later reports push the count past 2, so this
        // does not run again until a new intent resets the count.
        if (loadedCount == 2 && loadComplete) {

            // The first article is selected only if the article list fragment is in place. Loading
            // dialogs are dismissed in that case, or after the no-data view is shown.
            if (!emptyResult) {
                Fragment frgmnt = getSupportFragmentManager().findFragmentById(R.id.invest_correctly_news_frgmnt_container);
                if (frgmnt != null && frgmnt instanceof ArticleListFragment) {

                    ((ArticleListFragment) frgmnt).selectFirstArticle();
                    DialogUtils.dismissAllDialogs();
                }
            } else {
                showNoData();
                DialogUtils.dismissAllDialogs();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // On tablets, back first closes an open slider and consumes the press. Only a closed
        // slider lets back leave the screen.
        if (DeviceUtils.isTablet(this) && sliderOpen)
            toggleSlider();
        else
            super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Binds again on each start when a media item is selected, pairing with the unbind in
        // onStop.
        bindMediaHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        AnalyticsHelper.trackScreen(this, getString(R.string.invest_correctly_videos_articles_main_screen));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds only what was bound, then clears the flag so the next onStart or media pick can
        // bind again.
        if (handlerRegistered) {
            DownloadManager2.INSTANCE.unbindClientHandler();
            handlerRegistered = false;
        }
    }


    @SuppressLint("HandlerLeak")
    private void bindMediaHandler() {
        if (selectedMedia != null) {
            handlerRegistered = true;

            Handler detailsHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        Fragment frgmt = getSupportFragmentManager().findFragmentById(R.id.investor_correctly_detail_frgmt_container);
                        Fragment videoFrgmt = getSupportFragmentManager().findFragmentById(R.id.invest_correctly_video_frgmnt_container);

                        if (frgmt != null && frgmt instanceof InvestCorrectlyVideoDetailFragment) {
                            ((InvestCorrectlyVideoDetailFragment) frgmt).handleMessage(msg);

                            // After forwarding, an arg1 of 50 on a tablet also refreshes the video
                            // list adapters; other values reach only the detail fragment.
                            int videoId = msg.arg1;
                            if (DeviceUtils.isTablet((Context) InvestCorrectlyTabletActivity.this) && videoId == 50) {
                                if (frgmt != null && videoFrgmt instanceof VideoListFragment) {
                                    ((VideoListFragment) videoFrgmt).refreshAdapters();
                                }
                            }
                        }
                    }
                }
            };

            DownloadManager2.INSTANCE.bindClientHandler(detailsHandler, 91, selectedMedia.getId());
        }
    }

    /**
     * A tap toggles the slider in either state. A fling toggles it only when its x moves more than
     * 60 px leftward while open, or rightward while closed, between the down and up events.
     */
    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int swipeThreshold = 60;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;

            // check if the user has swipe enough distance
            if (e1.getX() - e2.getX() > swipeThreshold && sliderOpen      // right to left swipe
                    || e2.getX() - e1.getX() > swipeThreshold && !sliderOpen) {  // left to right swipe
                toggleSlider();
                result = true;
            }
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            toggleSlider();
            return true;
        }
    }

}
