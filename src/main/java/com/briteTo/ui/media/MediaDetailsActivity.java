/*
 * Shows one media item's details beside a sliding list of media buckets, and plays, streams,
 * downloads or shares that item in a chosen format. On phones, setUpScreen puts a
 * MediaDetailsFragment straight into the details container. On tablets, initViews starts an
 * asynchronous chain: fetchMediaItems, then fetchMediaBuckets, then loadWhatsNewItems, then
 * showPreviewFragment, which builds one MediaListFragment per bucket. A failure at any stage shows
 * the empty view and an alert instead. The fields media, sliderOpen, fragments and the selection
 * indices are shared by the listener callbacks, the slider animation code and the download handler
 * registered between onStart and onStop.
 */
package com.briteTo.ui.media;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.MediaBucket;
import com.briteTo.h.model.MediaItem;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.MediaDownloadRequest;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.StorageUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class MediaDetailsActivity extends BaseActivity implements
		ActionCallback, MediaListener {

	private static final String TAG = MediaDetailsActivity.class
			.getSimpleName();

	/**
	 * Selectors for getSliderWidth: sideStart asks for the gap share of the screen width and
	 * sideEnd for the ratio share.
	 */
	private final byte sideStart = 0, sideEnd = 1;

	private MediaItem media;

	protected ArrayList<MediaBucket> buckets;

	/**
	 * Kept so downloadMedia can build the same local path and request format that onFormatSelected
	 * chose.
	 */
	private MediaFormat mediaQuality;

	/**
	 * subscribed records whether a download handler is bound, so onStop unbinds it at most once;
	 * resumed gates fragment replacement in openMediaDetails.
	 */
	private boolean fromSidePanel, subscribed, resumed;

	private LinearLayout slider;
	private ImageButton sliderIcon;
	/**
	 * sliderOpen is flipped at the start of toggleSlider, before any animation runs; animating
	 * blocks a second view animation in animateSlider until the first ends.
	 */
	private boolean sliderOpen, animating;

	/**
	 * Counts onPreviousMonth calls since showPreviewFragment reset it; selection is restored once
	 * it equals the number of list fragments.
	 */
	private int loadedCount;

	/**
	 * Fractions of the screen width set from integer resources in initViews; they stay 0 on
	 * phones, where initViews never runs, so getSliderWidth then returns 0.
	 */
	private float portraitRatio = 0f, landscapeRatio = 0f, portraitGap = 0f,
			landscapeGap = 0f;

	/**
	 * Screen width taken in initViews and updated at the end of onConfigurationChanged, so during
	 * a rotation it still holds the width from before the change.
	 */
	private int screenWidth;

	private ArrayList<MediaListFragment> fragments;
	/**
	 * Index of the list fragment and of the item inside it last passed to onTabChanged; -1 means
	 * nothing has been selected yet.
	 */
	private int selectedFragment = -1, selectedItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.media_details);
		setUpScreen();
	}

	@Override
	public void onClick(View view) {
		// The share button is wired to this listener in setUpScreen; unknown ids fall through to
		// the base class handler.
		switch (view.getId()) {
		case R.id.media_list_slider_icon:
			toggleSlider();
			break;

		case R.id.share_btn_textview:
			onNewClientRequested();
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogger.debug(TAG, "onNewIntent");
		// setIntent must come before setUpScreen, which reads the extras through
		// getIntent(). Otherwise the extras of the first launch would be read again.
		setIntent(intent);
		setUpScreen();
	}

	/**
	 * Subtracts a term from the sideEnd width, truncates, then adds the same term back, so x comes
	 * out at roughly getSliderWidth(sideEnd). Example: a sideEnd width of 720 with screenWidth
	 * 1200 and a gap of 0.3 gives (int)(720 - 360) + 360 = 720. State 1 uses landscapeGap and any
	 * other state uses portraitRatio; y is that same term.
	 */
	private Point getSliderPoint(int state) {
		Point p = new Point();
		if (state == 1) {
			p.x = (int) ((int) (getSliderWidth(sideEnd)
					- this.screenWidth * landscapeGap)
					+ this.screenWidth * landscapeGap);
			p.y = (int) (this.screenWidth * landscapeGap);

		} else {
			p.x = (int) ((int) (getSliderWidth(sideEnd)
					- this.screenWidth * portraitRatio)
					+ this.screenWidth * portraitRatio);
			p.y = (int) (this.screenWidth * portraitRatio);
		}

		return p;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void moveSlider(int yValue, int value, View view) {
		// The property animator changes the slider's x directly; the older path sets a left margin
		// instead, because without it the position is not kept in the layout.
		if (ScreenUtils.isHoneycombOrLater()) {
			ObjectAnimator xLayout = ObjectAnimator.ofFloat(slider, "x", value);
			xLayout.setDuration(100);
			xLayout.start();
		} else {
			slider.clearAnimation();
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slider
					.getLayoutParams();
			layoutParams.setMargins(value, 0, 0, 0);
			slider.setLayoutParams(layoutParams);
		}

	}

	/**
	 * Gives the details container's parent the sideEnd share of the current screen width, leaving
	 * the rest of the screen for the slider.
	 */
	private void adjustParentWidth() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.media_details_frgmnt_container_parent))
				.getLayoutParams();
		layoutParams.width = getSliderWidth(sideEnd);
		findViewById(R.id.media_details_frgmnt_container_parent)
				.setLayoutParams(layoutParams);
	}

	/**
	 * Reads the current orientation and screen width on every call. Example: with a resource value
	 * of 60 and a 1200-pixel portrait width, sideEnd gives 720 and sideStart gives 480; any value
	 * other than the two selectors gives 0.
	 */
	private int getSliderWidth(int end) {
		int sliderWidth = 0;
		switch (end) {
		case sideStart:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				sliderWidth = (int) (ScreenUtils.getScreenWidth(this) * landscapeGap);
			else
				sliderWidth = (int) (ScreenUtils.getScreenWidth(this) * portraitGap);
			break;
		case sideEnd:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				sliderWidth = (int) (ScreenUtils.getScreenWidth(this) * landscapeRatio);
			else
				sliderWidth = (int) (ScreenUtils.getScreenWidth(this) * portraitRatio);
			break;
		}
		return sliderWidth;
	}

	private void setSliderNarrowWidth() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slider
				.getLayoutParams();
		layoutParams.width = getSliderWidth(sideStart);
		slider.setLayoutParams(layoutParams);
	}

	private void setSliderFullWidth() {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slider
				.getLayoutParams();
		layoutParams.width = ScreenUtils.getScreenWidth(this);
		slider.setLayoutParams(layoutParams);
	}

	/**
	 * Runs from both onCreate and onNewIntent, so it must rebuild the fragment list and reread the
	 * extras each time.
	 */
	private void setUpScreen() {
		setPageTitle(getString(R.string.video_audio));
		fragments = new ArrayList<MediaListFragment>();
		// Phones get the share and back buttons only; tablets also get the slider, gestures and
		// the bucket loading chain started in initViews.
		if (!ScreenUtils.isTablet(this)) {
			showShareButton();
			showBackButtonHidePanel();
		} else {
			initViews();
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			media = bundle.getParcelable("Media");
			fromSidePanel = bundle
					.getBoolean("nav_frm_side_panel");
			// A media item passed directly, and not from the side panel, is stored in preferences
			// as the selected item so the list fragments can find and restore it.
			if (!fromSidePanel && media != null) {

				PreferenceManager preferenceManager = PreferenceManager.getInstance();
				preferenceManager.putLong("Bucket_Id", -2L);
				preferenceManager.putString("Bucket_Name", "");
				preferenceManager.putLong("Media_Selected_Item_Id", media.getId());

				if (!ScreenUtils.isTablet(this)) {
					Fragment fragment = new MediaDetailsFragment();
					fragment.setArguments(bundle);
					FragmentNavigator.replaceFragment(this,
							R.id.media_details_frgmnt_container, fragment);
				} else
					adjustParentWidth();
			}
		}
		findViewById(R.id.share_btn_textview).setOnClickListener(this);
	}

	private void initViews() {
		// Width ratios are stored as whole percentages, for example 60 becomes 0.6 with a gap of
		// 0.4.
		int portraitRatioPercent = getResources().getInteger(
				R.integer.video_details_widthratio_port);
		int landscapeRatioPercent = getResources().getInteger(
				R.integer.video_details_widthratio_land);

		portraitRatio = (float) (portraitRatioPercent) / 100.0f;
		landscapeRatio = (float) (landscapeRatioPercent) / 100.0f;

		portraitGap = 1.0f - portraitRatio;
		landscapeGap = 1.0f - landscapeRatio;

		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		// Cleared here and set to true later, once some list fragment has a selected item;
		// onPreviousMonth reads it to decide whether to pick a default item.
		preferenceManager.putBoolean("Media_Item_Selected", false);

		sliderIcon = (ImageButton) findViewById(R.id.media_list_slider_icon);
		slider = (LinearLayout) findViewById(R.id.media_list_slider);

		showMediaList();

		screenWidth = ScreenUtils.getScreenWidth(this);

		// Taps and flings on the slider icon go through GestureListener, which toggles the slider.
		final GestureDetector gestureDetector = new GestureDetector(this,
				new GestureListener());
		findViewById(R.id.media_list_slider_icon).setOnTouchListener(
				(view, event) -> gestureDetector.onTouchEvent(event));

		// The progress dialog stays up until a failure branch, onMediaSelected or onPreviousMonth
		// dismisses it.
		DialogUtils.showProgress(this, R.string.loading);
		fetchMediaItems();
	}

	private void fetchMediaItems() {
		DataRepository.getInstance(getApplicationContext()).fetchMedia(
				new ResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> void onResult(ApiResult<T> response) {
						// Callbacks can arrive after the activity has begun finishing; returning
						// early avoids touching its views.
						if (isFinishing())
							return;
						if (response != null && response.getData() != null) {
							try {
								ArrayList<MediaItem> items = (ArrayList<MediaItem>) response
										.getData();
								// An empty result counts as failure: the list area is hidden and
								// sendCallBackRequest explains why.
								if (items.size() > 0)
									fetchMediaBuckets();
								else {
									DialogUtils.dismissProgress();
									removeWhatsNewItems();
									sendCallBackRequest();
								}
							} catch (ClassCastException e) {
							}
						} else {
							DialogUtils.dismissProgress();
							removeWhatsNewItems();
							sendCallBackRequest();
						}
					}
				});
	}

	private void fetchMediaBuckets() {
		DataRepository.getInstance(getApplicationContext()).fetchBuckets(
				new ResultListener() {
					@Override
					public <T> void onResult(ApiResult<T> response) {
						if (isFinishing())
							return;
						if (response != null && response.getData() != null)
							loadWhatsNewItems();
						else {
							DialogUtils.dismissProgress();
							removeWhatsNewItems();
							sendCallBackRequest();
						}
					}
				});
	}

	/**
	 * When offline, it always shows a network error; when online, it warns that the item is gone
	 * only if a specific item was requested rather than the screen being opened from the side
	 * panel.
	 */
	private void sendCallBackRequest() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			DialogUtils.showAlert(this, R.string.network_error, R.string.ok,
					(dialog, buttonId) -> dialog.cancel());
		} else {
			if (!fromSidePanel && media != null)
				DialogUtils
						.showAlert(this, R.string.no_longer_found_video,
								R.string.ok, (dialog, buttonId) -> dialog.cancel());
		}
	}

	private void loadWhatsNewItems() {
		new AsyncDbTask(getApplicationContext(), QueryBuilder.selectBuckets(
				new DatabaseCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public <T> void onResult(T response) {
						// The progress dialog is dismissed even when finishing, so it does not
						// outlive the activity.
						if (isFinishing()) {
							DialogUtils.dismissProgress();
							return;
						}
						if (response != null) {
							try {
								buckets = (ArrayList<MediaBucket>) response;
								AppLogger.debug(TAG,
										"buckets response size = "
												+ buckets.size());
								// Empty buckets are dropped before counting, so a list of buckets
								// that are all empty is treated as no data.
								removeEmptyBuckets();
								if (buckets.size() > 0) {
									// A synthetic bucket with id 0, named from R.string.latest, is
									// put first; showPreviewFragment passes -1 instead of 0 as the
									// ID for position 0.
									MediaBucket bucket = new MediaBucket();
									bucket.setId(0);
									bucket.setName(getString(R.string.latest));
									buckets.add(0, bucket);
									showPreviewFragment();
								} else {
									DialogUtils.dismissProgress();
									removeWhatsNewItems();
									sendCallBackRequest();
								}
							} catch (ClassCastException e) {
							}
						} else {
							DialogUtils.dismissProgress();
							removeWhatsNewItems();
							sendCallBackRequest();
						}
					}
				})).execute();
	}

	/**
	 * Create bucket fragments which will be loaded in bucket slider.
	 */
	private void showPreviewFragment() {
		// Resets the counter that onPreviousMonth compares against the number of fragments created
		// below.
		loadedCount = 0;
		LinearLayout layout = (LinearLayout) findViewById(R.id.media_list_frgmnt_container);
		for (int i = 0; i < buckets.size(); i++) {
			FrameLayout fl = new FrameLayout(this);
			fl.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			// The first frame gets 1001 rather than 0, so every frame has a nonzero id for the
			// fragment container; the others use their index.
			fl.setId(i == 0 ? 1001
					: i);

			Bundle args = new Bundle();
			// Each fragment learns the total bucket count and its own position, matching its index
			// in fragments and in the container's children, which onTabChanged and scrollToItem
			// use.
			args.putInt("media_count", buckets.size());
			args.putInt("ID",
					(i == 0 ? -1 : buckets
							.get(i).getId()));
			args.putString("NAME", buckets.get(i).getName());
			args.putInt("Fragment_Position", i);
			args.putBoolean("New_media_available", buckets
					.get(i).isNewMediaAvailable());

			MediaListFragment fragment = new MediaListFragment();
			fragment.setArguments(args);

			FragmentNavigator.addFragment(this, fl.getId(),
					fragment);
			layout.addView(fl);
			((LinearLayout.LayoutParams) fl.getLayoutParams()).weight = 1.0f;
			// Kept in the same order as the frames, so position i here is child i of the
			// container.
			fragments.add(fragment);
		}
	}

	/**
	 * Show Empty view if there is no files to be show.
	 */
	private void removeWhatsNewItems() {
		findViewById(R.id.media_list_frgmnt_container_parent).setVisibility(
				View.GONE);
		findViewById(R.id.media_list_slider_icon).setVisibility(View.GONE);
		TextView tvNoData = (TextView) findViewById(R.id.empty_view);
		tvNoData.setText(R.string.no_data);
		tvNoData.setVisibility(View.VISIBLE);
	}

	/**
	 * Method is to show slider if there is any files to be shown
	 */
	private void showMediaList() {
		// Closes the slider first, so an open slider is back at its starting position before the
		// list becomes visible again.
		if (sliderOpen) {
			toggleSlider();
		}
		findViewById(R.id.media_list_frgmnt_container_parent).setVisibility(
				View.VISIBLE);
		findViewById(R.id.media_list_slider_icon).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.empty_view)).setVisibility(View.GONE);
	}

	/**
	 * Method is to remove Buckets which has no files to show.
	 */
	private void removeEmptyBuckets() {
		// Iterates over a copy because removing from buckets while iterating it would throw
		// ConcurrentModificationException.
		ArrayList<MediaBucket> disposableBuckets = new ArrayList<MediaBucket>();
		disposableBuckets.addAll(buckets);

		for (MediaBucket bucket : disposableBuckets)
			if (bucket.getMediaCount() == 0)
				buckets.remove(bucket);
	}

	@Override
	public void onNextMonth() {
		Intent intent = new Intent(this, MediaActivity.class);
		// REORDER_TO_FRONT brings an existing MediaActivity in the task forward instead of
		// stacking a new one; this activity then finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_bottom_up,
				R.anim.activity_bottom_out_up);
	}

	@Override
	public void openMediaDetails(MediaItem media, boolean landing) {
		closeSidePanelIfOpen();
		if (media != null) {
			// A landing request opens the slider if it is closed, even when the item is the same
			// as the current one.
			if (landing && !sliderOpen) {
				toggleSlider();
			}

			// Reselecting the current item does nothing more; a new item resizes the details area,
			// binds the download handler if needed and replaces the details fragment.
			if (this.media == null
					|| (this.media != null && !this.media.equals(media))) {
				adjustParentWidth();
				this.media = media;

				if (!subscribed)
					registerMediaHandler();

				// The fragment is replaced only while the activity is resumed; otherwise the new
				// item is just stored.
				if (resumed)
					showPreviewFragmentForMedia();
			}
		}
	}

	@Override
	public void onMediaSelected(MediaItem media) {
		// Tablets only. Items from the side panel just resize the details area; otherwise the
		// slider is opened one second later if it is still closed.
		if (ScreenUtils.isTablet(this)) {
			DialogUtils.dismissProgress();
			if (fromSidePanel)
				adjustParentWidth();
			else
				new Handler().postDelayed(() -> {
					if (!sliderOpen)
						toggleSlider();
				}, 1000);
		}
	}

	/**
	 * Shows the details fragment for the current media.
	 */
	private void showPreviewFragmentForMedia() {
		Bundle args = new Bundle();
		args.putParcelable("Media", media);
		// Unlike the phone path in setUpScreen, which reuses the intent bundle, this builds fresh
		// arguments with preview_screen set to false.
		args.putBoolean("preview_screen", false);

		Fragment fragment = new MediaDetailsFragment();
		fragment.setArguments(args);

		FragmentNavigator.replaceFragment(this,
				R.id.media_details_frgmnt_container, fragment);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binds nothing when no media is set; openMediaDetails binds later once an item is chosen.
		registerMediaHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		AppLogger.debug(TAG, "onResume");
		// Setup Analytics
		AnalyticsHelper
				.trackScreen(this, getString(R.string.video_landing_screen));
		// On tablets with a network connection, each resume submits a request of type 2 with an
		// empty label.
		if (ScreenUtils.isTablet(this) && NetworkUtils.isNetworkAvailable(getApplicationContext()))
			RequestProcessor.submit(RequestProvider.createRequest(getApplicationContext(),
					2, ""));
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Unbinds only when registerMediaHandler actually bound, and clears the flag so the next
		// onStart or openMediaDetails binds again.
		if (subscribed) {
			DownloadManager2.INSTANCE.unbindClientHandler();
			subscribed = false;
		}
	}

	/**
	 * Method is to register handler for asset download
	 */
	@SuppressLint("HandlerLeak")
	private void registerMediaHandler() {
		// The value 91 passed with the handler matches the category set on requests in
		// downloadMedia, and the handler is keyed by the current media id.
		if (media != null) {
			subscribed = true;
			DownloadManager2.INSTANCE.bindClientHandler(new Handler() {
				/**
				 * Forwards download progress to the details fragment.
				 */
				@Override
				public void handleMessage(Message message) {
					if (message != null) {
						// Messages are forwarded to whatever fragment is in the details container
						// at the time; if the container is empty, the message is dropped.
						MediaDetailsFragment fragment = (MediaDetailsFragment) getSupportFragmentManager()
								.findFragmentById(
										R.id.media_details_frgmnt_container);
						if (fragment != null) {
							fragment.handleDownloadMessage(message);

							int progress = message.arg1;
							// On tablets, a message with arg1 of 50 also refreshes every list
							// fragment's adapters.
							if (ScreenUtils.isTablet(MediaDetailsActivity.this)
									&& progress == 50
									&& fragments != null) {
								for (MediaListFragment frgmnnt : fragments)
									frgmnnt.refreshAdapters();
							}
						}
					}
				}
			}, 91, media.getId());
		}
	}

	@Override
	public void onFormatSelected(boolean landing, MediaFormat mediaFormat) {
		// Stored before the null check, so downloadMedia sees the latest format even if this call
		// returns early.
		mediaQuality = mediaFormat;

		if (media == null)
			return;

		// Each format follows the same pattern. When landing, without mounted storage the remote
		// URL is opened; otherwise a complete local file is played, or the URL is opened if the
		// file is missing or still downloading. When not landing, the asset is downloaded if a
		// network is available, or a network error is shown.
		switch (mediaFormat) {
		case HD:
			if (landing) {
				if (!StorageUtils.isStorageMounted()){
					openYouTubeVideo(media.getHdUrl());
					break;
				}
				String hdPath = FileStorage.getLocalPath(
						getApplicationContext(), media.getHdAssetId(),
						media.getDuration(), media.getId(),
						mediaFormat, "Media",
						"HD");

				if (FileStorage.exists(hdPath)
						&& !DownloadManager2.INSTANCE
								.isMediaDownloading(this.media.getId()))
					playVideo(hdPath);
				else
					openYouTubeVideo(media.getHdUrl());
			} else if (NetworkUtils.isNetworkAvailable(this))
				downloadMedia(media.getHdAssetId(),
						"HD");
			else
				DialogUtils.showNetworkError(this);
			break;
		case LOWRES:
			if (landing) {
				if (!StorageUtils.isStorageMounted()){
					openYouTubeVideo(media.getLowResUrl());
					break;
				}
				String lowResPath = FileStorage.getLocalPath(this,
						media.getLowResAssetId(), media.getDuration(),
						media.getId(), mediaFormat,
						"Media", "Low_Res");
				if (FileStorage.exists(lowResPath)
						&& !DownloadManager2.INSTANCE
								.isMediaDownloading(media.getId()))
					playVideo(lowResPath);
				else
					openYouTubeVideo(media.getLowResUrl());
			} else if (NetworkUtils.isNetworkAvailable(this))
				downloadMedia(media.getLowResAssetId(),
						"Low_Res");
			else
				DialogUtils.showNetworkError(this);
			break;
		case MP3:
			if (landing) {
				if (!StorageUtils.isStorageMounted()){
					openYouTubeVideo(media.getMp3Url());
					break;
				}
				String MP3Path = FileStorage.getLocalPath(this,
						media.getMp3AssetId(), media.getDuration(),
						media.getId(), mediaFormat,
						"Media", "MP3");
				if (FileStorage.exists(MP3Path)
						&& !DownloadManager2.INSTANCE
								.isMediaDownloading(media.getId()))
					playVideo(MP3Path);
				else
					openYouTubeVideo(media.getMp3Url());
			} else if (NetworkUtils.isNetworkAvailable(this))
				downloadMedia(media.getMp3AssetId(),
						"MP3");
			else
				DialogUtils.showNetworkError(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the local path from the asset id, duration, media id and the stored mediaQuality; an
	 * existing file only produces a message, so the same file is not downloaded twice.
	 */
	private void downloadMedia(String assetId, String assetQuality) {
		if (StorageUtils.isStorageMounted()) {
			String localPath = FileStorage.getLocalPath(
					getApplicationContext(), assetId,
					media.getDuration(), media.getId(), mediaQuality,
					"Media", assetQuality);
			if (FileStorage.exists(localPath))
				DialogUtils.showMessage(this, R.string.already_dloaded);
			else {
				// The type-2 tracking request is sent only with a network connection, but the
				// download below is started either way.
				if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
					RequestProcessor.submit(RequestProvider.createRequest(
							getApplicationContext(), 2,
							"Download - " + media.getTitle() + " - " + assetQuality));

				MediaDownloadRequest mediaRequest = new MediaDownloadRequest();
				// Category 91 is the same value registerMediaHandler binds with, and the media id
				// doubles as the download id.
				mediaRequest.setCategory((byte) 91);
				mediaRequest.setFilePath(localPath);
				mediaRequest.setDownloadId(media.getId());
				mediaRequest.setMedia(mediaQuality);
				mediaRequest.setFileName(assetId);
				DownloadManager2.INSTANCE.startMediaDownload(getApplicationContext(),
						mediaRequest);
			}
		} else
			DialogUtils.showAlert(this, R.string.ensure_sd_card_mount,
					R.string.ok, (dialog, buttonId) -> dialog.cancel());
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Minimum horizontal travel in pixels for a fling to toggle the slider.
		 */
		private final int SWIPE_MIN_DISTANCE = 60;

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			toggleSlider();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// A leftward fling of more than 60 pixels toggles an open slider and a rightward one
			// toggles a closed slider; other flings are not consumed.
			if ((e1.getX() - e2.getX() > this.SWIPE_MIN_DISTANCE && sliderOpen)
					|| (e2.getX() - e1.getX() > this.SWIPE_MIN_DISTANCE && !sliderOpen)) {
				toggleSlider();
				return true;
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {

		// On tablets, Back closes an open slider first; only a further press leaves the activity.
		if (ScreenUtils.isTablet(this) && sliderOpen) {
			toggleSlider();
		} else {
			super.onBackPressed();
		}
	}

	private void setSliderNarrowWidthIfLandscape() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setSliderNarrowWidth();
	}

	/**
	 * Used before Honeycomb. A TranslateAnimation moves only the drawing, so onSliderAnimationEnd
	 * later sets margins to keep the slider where the animation left it.
	 */
	private void animateSlider() {
		if (!animating) {

			Animation animation = null;
			if (sliderOpen) {
				// sliderOpen has already been flipped by toggleSlider, so true here means the
				// slider is moving right by the sideEnd width.
				animation = new TranslateAnimation(0, getSliderWidth(sideEnd),
						0, 0);
			} else {
				animation = new TranslateAnimation(0, -(getSliderWidth(sideEnd)),
						0, 0);
				setSliderFullWidth();
			}
			animation.setDuration(getResources().getInteger(
					R.integer.media_list_anim_duration));
			animation.setAnimationListener(slideListener);
			slider.startAnimation(animation);
			animating = true;
		}
	}

	Animation.AnimationListener slideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			slider.clearAnimation();
			onSliderAnimationEnd();
		}
	};

	/**
	 * Open: full screen width with a left margin equal to the sideEnd width, for example 720
	 * pixels. Closed: margins cleared and full width restored.
	 */
	private void onSliderAnimationEnd() {
		animating = false;
		if (sliderOpen) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					ScreenUtils.getScreenWidth(this), FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(getSliderWidth(sideEnd), 0, 0, 0);
			layoutParams.gravity = Gravity.LEFT;
			slider.setLayoutParams(layoutParams);

		} else {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.setMargins(0, 0, 0, 0);
			slider.setLayoutParams(layoutParams);
			setSliderFullWidth();
		}
	}

	/**
	 * When opening, the slider's x is animated to the sideEnd width. When closing, the full width
	 * is set first and the move to x 0 is posted, so it starts in a later message than the width
	 * change.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateSliderX() {
		if (sliderOpen) {
			int legWidth = getSliderWidth(sideEnd);
			ObjectAnimator xLayout = ObjectAnimator.ofFloat(slider, "x",
					(float) (legWidth));
			xLayout.setDuration(getResources().getInteger(
					R.integer.media_list_anim_duration));
			xLayout.start();

		} else {
			setSliderFullWidth();
			new Handler().post(() -> {
				ObjectAnimator xLayout = ObjectAnimator.ofFloat(slider, "x",
						(float) (0.0));
				xLayout.setDuration(400);
				xLayout.start();
			});
		}
	}

	@Override
	public void onTabChanged(int frgmtPosition, int itemPosition) {
		AppLogger.debug("TAG1", "Fragment Position : " + frgmtPosition);
		AppLogger.debug("TAG1", "Item Position : " + itemPosition);
		// First selection only marks the new item. After that, the old item is unmarked and the
		// new one marked only when the fragment or item position differs; both positions are
		// recorded either way.
		if (selectedFragment == -1) {
			MediaListFragment frgmnt = fragments.get(frgmtPosition);
			frgmnt.markSelected(itemPosition);
			frgmnt.refreshAdapters();
		} else {
			if (selectedFragment != frgmtPosition
					|| selectedItem != itemPosition) {
				MediaListFragment prevFrgmnt = fragments.get(selectedFragment);
				prevFrgmnt.markDeselected(selectedItem);
				prevFrgmnt.refreshAdapters();

				MediaListFragment currentFrgmnt = fragments.get(frgmtPosition);
				currentFrgmnt.markSelected(itemPosition);
				currentFrgmnt.refreshAdapters();
			}
		}
		selectedFragment = frgmtPosition;
		selectedItem = itemPosition;
	}

	@Override
	public void onNewClientRequested() {
		if (media != null) {
			StringBuilder message = new StringBuilder();
			// A ParseException from formatDate ends this block, so nothing after it in the block
			// is added, and building continues with the duration.
			try {
				message.append(getString(R.string.title))
						.append(media.getTitle()).append("<br /><br />");
				message.append(
						getString(R.string.date)).append(
						DateUtils.formatDate(media
								.getDate())).append("<br><br />");
			} catch (ParseException e) {
			}
			if (!TextUtils.isEmpty(media.getDuration()))
				message.append(getString(R.string.duration))
						.append(media.getDuration())
						.append("<br /><br />");
			String av = media.getHdUrl(), lr = media.getLowResUrl(), mp3 = media
					.getMp3Url();
			if (!TextUtils.isEmpty(av)) {
				message.append(getString(R.string.high_res_email))
						.append("<a href=\"").append(av).append("\">")
						.append(av).append("</a>")
						.append("<br /><br />");
			}
			if (!TextUtils.isEmpty(lr)) {
				message.append(getString(R.string.low_res_email))
						.append("<a href=\"").append(lr).append("\">")
						.append(lr).append("</a>")
						.append("<br /><br />");
			}
			if (!TextUtils.isEmpty(mp3)) {
				message.append(getString(R.string.mp3_email))
						.append("<a href=\"").append(mp3).append("\">")
						.append(mp3).append("</a>")
						.append("<br /><br />");
			}

			if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
				RequestProcessor.submit(RequestProvider.createRequest(getApplicationContext(),
						2, "Share - " + media.getTitle()));
			// Html.fromHtml turns the markup into styled text with clickable links for the dialog.
			showHtmlDialog(media.getTitle(), Html.fromHtml(message.toString()));
		}
	}

	/**
	 * From the side panel, the details area is resized and every list scrolls to its selection at
	 * once; otherwise the slider opens after 500 ms if it is still closed.
	 */
	private void scrollSlidersAfterDelay() {
		if (fromSidePanel) {
			adjustParentWidth();
			for (int i = 0; i < fragments.size(); i++) {
				MediaListFragment frgmnt = fragments.get(i);
				frgmnt.scrollToSelected();
			}
		} else
			new Handler().postDelayed(() -> {
				if (!sliderOpen)
					toggleSlider();
			}, 500);
	}

	private void toggleSlider() {
		sliderOpen = !sliderOpen;
		if (ScreenUtils.isHoneycombOrLater())
			animateSliderX();
		else
			animateSlider();

		// After one animation duration, an open slider is narrowed in landscape and every list
		// scrolls to its selected item, by which time the slider has reached its new position.
		new Handler().postDelayed(() -> {
			if (sliderOpen)
				setSliderNarrowWidthIfLandscape();
			for (int i = 0; i < fragments.size(); i++) {
				MediaListFragment frgmnt = fragments.get(i);
				frgmnt.scrollToSelected();
			}
		}, getResources().getInteger(R.integer.media_list_anim_duration));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only tablets react. An open slider is resized for the new orientation and its x moved to
		// the point from getSliderPoint; a closed one just goes back to full width.
		if (ScreenUtils.isTablet(this)) {
			if (sliderOpen) {
				adjustParentWidth();
				setSliderNarrowWidthIfLandscape();

				int xValue = 0, yValue = 0;
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// Landscape passes 2, which selects portraitRatio in getSliderPoint; portrait
					// passes 1, which selects landscapeGap.
					Point p = getSliderPoint(2);
					xValue = p.x;
					yValue = p.y;
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					Point p = getSliderPoint(1);
					xValue = p.x;
					yValue = p.y;
				}
				moveSlider(yValue, xValue, slider);
			} else {
				adjustParentWidth();
				setSliderFullWidth();
			}

			new Handler()
					.postDelayed(
							() -> {
								ScrollView view = (ScrollView) findViewById(R.id.media_list_frgmnt_container_parent);
								for (int i = 0; i < fragments.size(); i++) {
									MediaListFragment frgmnt = fragments
											.get(i);
									// A fragment whose scrollToSelected returns true also scrolls
									// the outer ScrollView: to the bottom for the last fragment,
									// or to that fragment's frame otherwise.
									if (frgmnt.scrollToSelected()) {
										if (i == fragments.size() - 1)
											view.post(() -> view
													.fullScroll(View.FOCUS_DOWN));
										else
											scrollToItem(i);
									}
								}
							},
							getResources().getInteger(
									R.integer.media_list_anim_duration));
			// Updated last, so getSliderPoint above still used the width from before the change.
			screenWidth = ScreenUtils.getScreenWidth(this);
		}
	}

	@Override
	public void onPreviousMonth() {
		// Each call counts one more fragment; the work below runs once the count equals the number
		// of list fragments, for example on the fifth call when there are five.
		loadedCount += 1;

		PreferenceManager preferenceManager = PreferenceManager.getInstance();
		ScrollView view = (ScrollView) findViewById(R.id.media_list_frgmnt_container_parent);
		if (fragments != null && fragments.size() > 0
				&& loadedCount == fragments.size()) {
			DialogUtils.dismissProgress();
			// Each fragment restores its selection in turn, and the loop stops at the first point
			// where the selected flag is set, scrolling to that fragment.
			for (int i = 0; i < fragments.size(); i++) {
				MediaListFragment frgmnt = fragments.get(i);
				frgmnt.restoreSelection();
				if (preferenceManager.getBoolean(
						"Media_Item_Selected", false)) {
					scrollSlidersAfterDelay();
					if (i == fragments.size() - 1)
						view.post(() -> view.fullScroll(View.FOCUS_DOWN));
					else
						scrollToItem(i);
					break;
				}
			}
			// With no restored selection, an item requested directly gets an alert: a network
			// error when offline, otherwise a message that becomes no_longer_found_video when the
			// media has a non-empty title.
			if (!preferenceManager.getBoolean(
					"Media_Item_Selected", false)) {
				if (!fromSidePanel) {
					if (!NetworkUtils.isNetworkAvailable(this))
						DialogUtils.showAlert(this, R.string.network_error,
								R.string.ok,
								(dialog, buttonId) -> dialog.cancel());
					else {
						String message = getString(R.string.file_corrupted);
						if (media != null) {
							String media_name = media.getTitle();
							if (!TextUtils.isEmpty(media_name)) {
								if (media_name.length() > 20)
									media_name = media_name.substring(0,
											20);
								message = getString(R.string.no_longer_found_video);
							}
						}
						DialogUtils.showAlertText(this, message, R.string.ok,
								(dialog, buttonId) -> dialog.cancel());
					}
				}
				// The first item of the first fragment is preferred, then the first fragment with
				// any items; if none have items, the list and slider icon are hidden and the empty
				// view is shown.
				MediaListFragment frgmnnt = fragments.get(0);
				if (frgmnnt != null && frgmnnt.hasItems()) {
					frgmnnt.selectFirst();
					preferenceManager.putBoolean(
							"Media_Item_Selected", true);
				} else if (!preferenceManager.getBoolean(
						"Media_Item_Selected", false)) {
					boolean selected = false;
					for (MediaListFragment _frgmnnt : fragments) {
						if (_frgmnnt != null && _frgmnnt.hasItems()) {
							_frgmnnt.selectFirst();
							preferenceManager.putBoolean(
									"Media_Item_Selected", true);
							selected = true;
							break;
						}
					}
					if (!selected) {
						findViewById(R.id.media_list_slider_icon).setVisibility(
								View.GONE);
						findViewById(R.id.media_list_frgmnt_container_parent)
								.setVisibility(View.GONE);
						removeWhatsNewItems();
					}
				}

			}
		} else if (fragments == null
				|| (fragments != null && fragments.size() == 0))
			DialogUtils.dismissProgress();
	}

	/**
	 * Takes the frame at the same index as the fragment and scrolls the ScrollView to its top-left
	 * corner in a posted runnable, so it runs after pending layout.
	 */
	private void scrollToItem(int position) {
		ScrollView view = (ScrollView) findViewById(R.id.media_list_frgmnt_container_parent);
		View child = ((LinearLayout) findViewById(R.id.media_list_frgmnt_container))
				.getChildAt(position);
		final int x = child.getLeft();
		final int y = child.getTop();
		view.post(() -> view.scrollTo(x, y));
	}

	@Override
	public void onRequestCallBack() {
		// A fully downloaded local file is preferred; otherwise the first non-empty of the HD,
		// low-res and MP3 URLs is opened remotely.
		String file = findPlayableFile();
		if (!TextUtils.isEmpty(file))
			playVideo(file);
		else {
			String av = media.getHdUrl(), lr = media.getLowResUrl(), mp3 = media
					.getMp3Url();

			if (TextUtils.isEmpty(av)) {
				if (!TextUtils.isEmpty(lr))
					av = lr;
				else if (!TextUtils.isEmpty(mp3))
					av = mp3;
				else
					av = file;
			}
			openYouTubeVideo(av);
		}
	}

	/**
	 * Returns the local path of the first fully downloaded HD, low-res or MP3
	 * file.
	 * 
	 * @return the local path, or null if none is available.
	 */
	private String findPlayableFile() {
		String assetId = media.getHdAssetId();
		if (!TextUtils.isEmpty(assetId)) {
			String localPath = FileStorage.getLocalPath(this, assetId,
					media.getDuration(), media.getId(), MediaFormat.HD,
					"Media", "HD");
			if (FileStorage.exists(localPath)
					&& !DownloadManager2.INSTANCE.isMediaTaskFor(
							media.getId(), MediaFormat.HD))
				return localPath;
		}

		assetId = media.getLowResAssetId();
		if (!TextUtils.isEmpty(assetId)) {
			String localPath = FileStorage.getLocalPath(this, assetId,
					media.getDuration(), media.getId(),
					MediaFormat.LOWRES, "Media",
					"Low_Res");
			if (FileStorage.exists(localPath)
					&& !DownloadManager2.INSTANCE.isMediaTaskFor(
							media.getId(), MediaFormat.LOWRES))
				return localPath;
		}

		assetId = media.getMp3AssetId();
		if (!TextUtils.isEmpty(assetId)) {
			String localPath = FileStorage.getLocalPath(this, assetId,
					media.getDuration(), media.getId(),
					MediaFormat.MP3, "Media", "MP3");
			if (FileStorage.exists(localPath)
					&& !DownloadManager2.INSTANCE.isMediaTaskFor(
							media.getId(), MediaFormat.MP3))
				return localPath;
		}
		return null;
	}

}
