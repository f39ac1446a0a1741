/*
 * Hosts a two-page pager with videos on page 0 and news on page 1, each with its own toggle, and
 * opens a detail screen when a fragment reports a selected article or media item. On creation it
 * builds the pager and toggles and sends the videos request when the network is connected. It then
 * moves to the news page unless the launching intent's feed type names the videos sub-menu.
 * Tapping a toggle sends that page's request again and switches page, while the page-change
 * listener keeps both toggles' selected states in step with the visible page.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.briteTo.R;
import com.briteTo.adapters.InvestCorrectlyPagerAdapter;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaItem;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.TwoStateTextView;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;

/**
 * Activity that holds the videos and news fragments as
 * tabs.
 */
public class InvestCorrectlyHomeActivity extends BaseActivity
		implements
		InvestCorrectlyCallbacks.ArticleCallbacks,
		 InvestCorrectlyCallbacks.VideoCallbacks {
	private static final String TAG = InvestCorrectlyHomeActivity.class
			.getSimpleName();

	private ViewPager pager;
	private TwoStateTextView videosToggle;
	private IPruMFTextView newsToggle;
	/**
	 * Empty by default, so an intent without the invest_correctly extra still leads to the news
	 * page on creation.
	 */
	private String feedType = "";
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int i) {

		}

		@Override
		public void onPageSelected(int i) {
			AppLogger.debug(TAG, "page selected " + i);
			// Any position other than 0 selects the news toggle and clears the videos toggle.
			if (i == 0) {
				videosToggle.setSelected(true);
				newsToggle.setSelected(false);
			} else {
				newsToggle.setSelected(true);
				videosToggle.setSelected(false);
			}
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentLayout(R.layout.activity_invest_correctly);
		// Reads the optional invest_correctly extra, builds the pager, then switches to page 1
		// unless the side menu's Videos entry opened the screen.
		setUpFromIntent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper
				.trackScreen(this,
						getString(R.string.invest_correctly_videos_articles_main_screen));
	}

	private void setUpFromIntent() {

		Bundle bu = getIntent().getExtras();
		if (bu != null) {
			if (bu.containsKey("invest_correctly"))
				feedType = bu
						.getString("invest_correctly");
		}
		setUpPager();
		setPageTitle(getString(R.string.invest_correctly));
		// The comparison ignores case, so an extra equal to the videos sub-menu string in any
		// letter case keeps the screen on page 0. Any other value, including the empty default,
		// moves it to page 1.
		if (!getString(R.string.videos_sub_menu).equalsIgnoreCase(feedType))
			onRequestCallBack();

	}

	public void onRequestCallBack() {
		// Sends request type 28 when connected, as the news toggle does, then shows page 1.
		if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
			RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
					28, ""));
		}
		// The page switches even when offline, with no request sent; the page-change listener then
		// updates the toggles.
		pager.setCurrentItem(1);
	}

	/**
	 * Sets up the pager and the videos/news toggles, starting on the videos tab.
	 */
	private void setUpPager() {

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new InvestCorrectlyPagerAdapter(getSupportFragmentManager()));
		pager.setOnPageChangeListener(pageChangeListener);

		videosToggle = (TwoStateTextView) findViewById(R.id.videos_toggle_view);
		// Each toggle sends its request again on every tap, even when its page is already shown.
		videosToggle.setOnClickListener(view -> {
			if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
				RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
						27, ""));
			}
			pager.setCurrentItem(0);
		});
		newsToggle = (IPruMFTextView) findViewById(R.id.news_toggle_view);
		newsToggle.setOnClickListener(view -> {
			if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
				RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
						28, ""));
			}
			pager.setCurrentItem(1);
		});
		// The initial toggle state is set directly, so the videos toggle is selected before any
		// page-change callback runs.
		videosToggle.setSelected(true);
		newsToggle.setSelected(false);
		pager.setCurrentItem(0);
		// On a default launch with a connection, this request 27 is followed by request 28 when
		// onRequestCallBack moves the screen to page 1.
		if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
			RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(),
					27, ""));
		}

	}

	@Override
	public void onArticleSelected(FeedItem feedItem, int pos) {
		// The detail screen receives the list position and the FeedItem itself under the news_id
		// key, so FeedItem must be storable as an intent extra.
		Intent intent = new Intent(this, NewsDetailedActivity.class);
		intent.putExtra("feed_position", pos);
		intent.putExtra("news_id", feedItem);
		startActivity(intent);
	}

	/**
	 * These remaining callbacks do nothing here; only article and media selection lead to
	 * navigation.
	 */
	@Override
	public void onEmptyStateChanged(boolean empty) {

	}

	@Override
	public void onNewClientRequested() {

	}

	@Override
	public void onPreviousMonth() {

	}

	@Override
	public void onMediaSelected(MediaItem mediaItem, int pos) {

		// The media detail screen reads the item under Media and its position under feed_position,
		// the same position key the article path uses.
		Bundle mediaItemBundle = new Bundle();
		mediaItemBundle.putParcelable("Media", mediaItem);
		mediaItemBundle.putInt("feed_position", pos);
		Intent intent = new Intent(this, VideoDetailedActivity.class);
		intent.putExtras(mediaItemBundle);
		startActivity(intent);

	}

	@Override
	public void onDownloadStateChanged(boolean downloaded) {

	}

	@Override
	public void onQualityAction(boolean actionShown, MediaFormat f) {

	}

	@Override
	public void onNextMonth() {


	}


}
