/*
 * Shows the HTML description of one RSS news item from a list passed in the arguments and, on
 * phones, lets the user step to neighbouring items. listIndex is the item in the top layout and
 * WebView, nextIndex the one previewed in the bottom layout, and previousIndex the one a tap or
 * downward fling on the top or navigator layout goes back to. Each step animates hiddenLayout
 * showing the incoming item, then in onAnimationEnd shifts the indices, rebinds, notifies the host
 * and loads content. Content is the item's cached description or is fetched by id, and displayHtml
 * writes it back into the item.
 */
package com.briteTo.ui.insights;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.h.model.RssNews;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class NewsDetailsFragment extends BaseFragment {

	/**
	 * nextGestureDetector reads touches on the bottom layout, previousGestureDetector those on the
	 * top and navigator layouts; both are fed only on phones.
	 */
	private GestureDetector nextGestureDetector, previousGestureDetector;
	private ArrayList<RssNews> newsList;
	private InsightsHost host;
	private IPruMFTextView titleTextView, pubDateTextView;
	private IPruMFTextView hiddenTitleTextView,
            hiddenPubDateTextView, bottomTitleTextView,
            bottomPubDateTextView;
	private WebView textDescription;
	private ScrollView scrollView;
	/**
	 * Last HTML shown; it is set to "" after a failed fetch, and displayHtml stores that back into
	 * the item too.
	 */
	private String html = null;
	/**
	 * previousIndex can drop to -1, for example at listIndex 0 after showPreviousNews or with a
	 * one-item list; showPreviousNews reads it only while listIndex > 0.
	 */
	private int listIndex = 0, nextIndex = 0, previousIndex = 0;

	private LinearLayout hiddenLayout, bottomLayout, navigatorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rss_news_details_screen,
				container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (InsightsHost) getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(getActivity(),
				getString(R.string.rss_details_in_Insights));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments holding both keys, or without a view, nothing is set up or loaded.
		if (getActivity() != null && getView() != null && bundle != null) {
			if (bundle.containsKey("Selected_News_Position")
					&& bundle.containsKey("Rss_News")) {
				// setupViews runs first because updateNavigation, notifyHost and loadNewsContent
				// all use views it looks up.
				setupViews();
				listIndex = bundle.getInt("Selected_News_Position");
				newsList = bundle.getParcelableArrayList("Rss_News");
				if (newsList != null) {
					updateNavigation();
					notifyHost();
					loadNewsContent();
				}
			}
		}
	}

	private void setupViews() {
		nextGestureDetector = new GestureDetector(getActivity(),
				new NextGestureListener());
		previousGestureDetector = new GestureDetector(getActivity(),
				new PreviousGestureListener());

		textDescription = (WebView) getView().findViewById(
				R.id.rss_news_des_webview);
		textDescription.setBackgroundColor(Color.parseColor("#edede8"));
		textDescription.setOnTouchListener(new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves each touch unconsumed, so the WebView still handles its own
            // scrolling.
            return false;
          }
        });

		textDescription.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels every navigation the page asks for, so links inside a
            // description never load in this WebView.
            return true;
          }
        });

		textDescription.getSettings().setDefaultTextEncodingName("utf-8");

		LinearLayout topLayout = (LinearLayout) getView().findViewById(
				R.id.rss_news_description_top_layout);
		bottomLayout = (LinearLayout) getView().findViewById(
				R.id.rss_news_description_bottom_layout);
		hiddenLayout = (LinearLayout) getView().findViewById(
				R.id.rss_news_hidden_layout);
		// INVISIBLE keeps the layout's space while hiding it until a step animation shows it.
		hiddenLayout.setVisibility(View.INVISIBLE);

		titleTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_top_layout_title);
		pubDateTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_top_layout_pub_date);
		hiddenTitleTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_hidden_layout_title);
		hiddenPubDateTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_hidden_layout_pub_date);

		bottomTitleTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_bottom_layout_title);
		bottomPubDateTextView = (IPruMFTextView) getView().findViewById(
				R.id.rss_news_bottom_layout_pub_date);

		navigatorLayout = (LinearLayout) getView().findViewById(
				R.id.rss_news_top_navigator_layout);

		navigatorLayout.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            showPreviousNews();
          }
        });

		// Tablets show only the top title and the content, with no step navigation, plus an email
		// button.
		if (ScreenUtils.isTablet(getActivity())) {
			bottomLayout.setVisibility(View.GONE);
			navigatorLayout.setVisibility(View.GONE);
			hiddenLayout.setVisibility(View.GONE);
			titleTextView.setTypeface(null, Typeface.BOLD);
			getView().findViewById(R.id.news_details_email_btn_container)
					.setVisibility(View.VISIBLE);
			getView().findViewById(R.id.news_details_email_btn)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							host.openNewsItem(0, (RssNews) null);
						}
					});
		} else {
			// Each listener returns true so the layout receives the whole touch sequence;
			// GestureDetector needs the down event as well as the later ones to report taps and
			// flings.
			topLayout.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                previousGestureDetector.onTouchEvent(event);
                return true;
              }
            });
			bottomLayout.setOnTouchListener(new View.OnTouchListener() {

              @Override
              public boolean onTouch(View v, MotionEvent event) {
                nextGestureDetector.onTouchEvent(event);
                return true;
              }
            });
			navigatorLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					previousGestureDetector.onTouchEvent(event);
					return true;
				}
			});
		}

		scrollView = (ScrollView) getView()
				.findViewById(R.id.rss_des_scrollView);
	}

	/**
	 * Steps forward on a single tap or an upward fling on the bottom layout. The fling test uses
	 * only distance in pixels: down at y=300 and up at y=200 gives d=100 > 80, so showNextNews
	 * runs; velocity is ignored.
	 */
	private class NextGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			showNextNews();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			final float d = e1.getY() - e2.getY();
			if (d > 80) {
				showNextNews();
				result = true;
			}
			return result;
		}
	}

	/**
	 * Mirror of NextGestureListener for the top and navigator layouts: a downward fling, such as
	 * down at y=100 and up at y=200 (d=100 > 80), steps back.
	 */
	private class PreviousGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			showPreviousNews();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			final float d = e2.getY() - e1.getY();
			if (d > 80) {
				showPreviousNews();
				result = true;
			}
			return result;
		}
	}

	/**
	 * On phones a non-last item gets previousIndex = max(listIndex - 1, 0) and nextIndex =
	 * listIndex + 1, and both top and bottom are bound; for a list of 5 at listIndex 0 that is 0
	 * and 1. The last item hides the bottom layout, so no touch reaches nextGestureDetector, and
	 * sets previousIndex to listIndex - 1. Tablets bind only the top.
	 */
	private void updateNavigation() {
		if (!ScreenUtils.isTablet(getActivity())) {
			if (listIndex < newsList.size() - 1) {
				if (listIndex == 0) {
					previousIndex = listIndex;
				} else {
					previousIndex = listIndex - 1;
				}
				nextIndex = listIndex + 1;
				bindTopNews();
				bindBottomNews();
			} else {
				bindTopNews();
				bottomLayout.setVisibility(View.GONE);
				hiddenLayout.setVisibility(View.INVISIBLE);
				previousIndex = listIndex - 1;
			}
		} else {
			bindTopNews();
		}
	}

	/**
	 * nextIndex must be below newsList.size(). A feed time that fails to parse leaves the previous
	 * date text in place.
	 */
	private void bindBottomNews() {
		RssNews news = newsList.get(nextIndex);
		bottomTitleTextView.setText(news.getHeading());
		try {
			bottomPubDateTextView.setText(DateUtils.formatTicksAsDate(news
					.getFeedTime()));
		} catch (ParseException e) {
		}

	}

	/**
	 * Runs on every step, so each time an item becomes current an event request carrying its
	 * heading is submitted while the network is available. On phones the navigator is hidden at
	 * the first item, where there is nothing to go back to.
	 */
	private void bindTopNews() {
		if (!ScreenUtils.isTablet(getActivity())) {
			if (listIndex == 0) {
				navigatorLayout.setVisibility(View.GONE);
			} else {
				navigatorLayout.setVisibility(View.VISIBLE);
			}
		}
		RssNews news = newsList.get(listIndex);
		titleTextView.setText(news.getHeading());

		if (getActivity() != null
				&& NetworkUtils.isNetworkAvailable(getActivity()
						.getApplicationContext())) {
			RequestProcessor
					.submit(RequestProvider
							.createEventRequest(getActivity().getApplicationContext(),
									6,
									news.getHeading()));
		}

		try {
			pubDateTextView.setText(DateUtils.formatTicksAsDate(news
					.getFeedTime()));
		} catch (ParseException e) {
		}
	}

	/**
	 * Fills hiddenLayout with the item about to become current, just before the step animation
	 * shows it.
	 */
	private void bindHiddenNews(int hiddenIndex) {
		RssNews news = newsList.get(hiddenIndex);
		hiddenTitleTextView.setText(news.getHeading());
		try {
			hiddenPubDateTextView.setText(DateUtils.formatTicksAsDate(news
					.getFeedTime()));
		} catch (ParseException e) {
		}
	}

	private void showNextNews() {
		// This branch keeps a next item after moving: for a list of 5, listIndex 0 to 2 move to 1
		// to 3 and the bottom layout shows the following item. From listIndex 3, or in any list of
		// 2 or fewer, the else branch moves to the last item and hides the bottom and hidden
		// layouts.
		if (newsList.size() > 2 && listIndex < newsList.size() - 2) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.bottom_up);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					bindHiddenNews(nextIndex);
					hiddenLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					// previousIndex takes the old listIndex before it is overwritten; swapping
					// these lines would lose it.
					previousIndex = listIndex;
					listIndex = nextIndex;
					nextIndex = nextIndex + 1;
					bindTopNews();
					bindBottomNews();
					bottomLayout.setVisibility(View.VISIBLE);
					hiddenLayout.setVisibility(View.INVISIBLE);
					notifyHost();
					loadNewsContent();
				}
			});
			hiddenLayout.startAnimation(animation);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.bottom_up);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					bindHiddenNews(nextIndex);
					hiddenLayout.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					previousIndex = listIndex;
					listIndex = nextIndex;
					bindTopNews();
					bottomLayout.setVisibility(View.GONE);
					hiddenLayout.setVisibility(View.GONE);
					notifyHost();
					loadNewsContent();
				}
			});
			hiddenLayout.startAnimation(animation);
		}
	}

	/**
	 * Acts only while listIndex > 0. At the end, for listIndex 3 with previousIndex 2, the indices
	 * become next 3, current 2, previous 1; bindBottomNews is in range because nextIndex is the
	 * old current item.
	 */
	private void showPreviousNews() {

		if (listIndex > 0) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.top_down);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					bindHiddenNews(previousIndex);
					bottomLayout.setVisibility(View.INVISIBLE);
					hiddenLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					nextIndex = listIndex;
					listIndex = previousIndex;
					previousIndex = previousIndex - 1;
					bindTopNews();
					bindBottomNews();
					bottomLayout.setVisibility(View.VISIBLE);
					hiddenLayout.setVisibility(View.INVISIBLE);
					notifyHost();
					loadNewsContent();
				}
			});
			hiddenLayout.startAnimation(animation);
		}
	}

	private void notifyHost() {
		if (!ScreenUtils.isTablet(getActivity())) {
			host.openNewsItem(listIndex, newsList.get(listIndex));
		}
	}

	/**
	 * The progress dialog is shown before loading; loadArticle dismisses it on its cached, offline
	 * and accepted-result paths.
	 */
	private void loadNewsContent() {
		DialogUtils.showProgressDialog(getActivity(),
				R.string.loading);
		clearWebView();
		loadArticle();
	}

	/**
	 * Blanks the WebView and scrolls to the top so the previous article is not shown while the
	 * next one loads.
	 */
	private void clearWebView() {
		textDescription.loadUrl("about:blank");
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	private synchronized void loadArticle() {
		final RssNews item = newsList.get(listIndex);
		// A stored description, including one fetched earlier and saved by displayHtml, is shown
		// at once without a request.
		if (!TextUtils.isEmpty(item.getDescription())) {
			html = item.getDescription();
			DialogUtils.dismissProgressDialog();
			displayHtml();
		} else {
			if (NetworkUtils.isNetworkAvailable(
					getActivity().getApplicationContext())) {
				DataRepository
						.getInstance(getActivity().getApplicationContext())
						.loadRssDescription(new ResultListener() {

                          @Override
                          public <T> void onResult(ApiResult<T> result) {
                            // A result that arrives after the fragment has lost its activity or
                            // view, or after another item has become current, is dropped.
                            if (getActivity() != null && getView() != null
                                && newsList.get(listIndex) == item) {
                              DialogUtils.dismissProgressDialog();

                              // Any non-null data is cast to String. On failure the page is blank,
                              // and one specific HTTP status from the result picks the no-network
                              // dialog over the generic server error message.
                              if (result != null && result.getData() != null) {
                                html = (String) result.getData();
                              } else {
                                html = "";
                                if (result != null && result.getHttpStatus() == 2221) {
                                  DialogUtils
                                      .showNoNetworkDialog(getActivity());
                                } else {
                                  DialogUtils.showMessage(getActivity(),
                                      R.string.error_communicating_to_server);
                                }
                              }
                              // Also runs after a failure, storing "" as the description;
                              // TextUtils.isEmpty treats that as missing, so the next visit to the
                              // item fetches again.
                              displayHtml();
                            }
                          }
                        }, item.getId());
			} else {
				// Offline with nothing cached, the WebView stays on the blank page from
				// clearWebView.
				DialogUtils.dismissProgressDialog();
				DialogUtils
						.showNoNetworkDialog(getActivity());
			}
		}
	}

	/**
	 * Loads the HTML as a string with no base URL, saves it into the current item as its cached
	 * description and returns to the top.
	 */
	private void displayHtml() {
		textDescription.loadDataWithBaseURL(null, html, "text/html", "utf-8",
				null);
		newsList.get(listIndex).setDescription(html);
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

}
