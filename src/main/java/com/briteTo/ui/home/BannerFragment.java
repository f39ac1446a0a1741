/*
 * Shows a paged banner carousel on the home screen: each resume asks DataRepository for banners
 * matched to the user type and login state, sorts them by display priority, binds them to a
 * ViewPager with a circle indicator, and starts a timer that moves the pager every five seconds.
 * Page changes from swipes or the timer are kept in currentPage, so a reload can return to the
 * same page. Touching the pager, tapping a banner or pausing stops the timer. A tap is routed by
 * EtfUtils flags to a web view, the login screen or the new-investor screen.
 */
package com.briteTo.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.briteTo.R;
import com.briteTo.adapters.HomeBannerPagerAdapter;
import com.briteTo.config.ConfigManager;
import com.briteTo.h.model.FundScheme;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.common.WebViewActivity;
import com.briteTo.ui.customviews.CirclePageIndicator;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerFragment extends BaseFragment implements HomeBannerPagerAdapter.OnBannerClickListener {

    private static final String TAG = BannerFragment.class.getSimpleName();

    /**
     * Set in onAttach from the host activity; notified at the end of every load result, even when
     * the activity is gone or the load returned no data.
     */
    private HomeCategoryListener loadCallback;
    private HomeBannerPagerAdapter adapter;
    /**
     * Null until a load returns data, and reset to null at the start of each result so a failed
     * reload hides the pager.
     */
    private List<FundScheme> banners;
    private ViewPager viewPager;

    /**
     * Index of the visible page, written by the page listener and by the timer task; kept across
     * reloads.
     */
    private int currentPage = 0;
    private CirclePageIndicator indicator;
    private Timer scrollTimer;
    private BannerTimerTask scrollTask;
    /**
     * Checked on the UI thread by each timer tick, so a tick already posted before stopAutoScroll
     * does nothing.
     */
    private boolean autoScrolling;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_pager, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadCallback = asHomeListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The pager lookup needs the inflated view, which exists by this point; banners are bound
        // later, from onResume.
        setupPager();
    }

    /**
     * Maps the stored user type to the request code: "Distributor" gives 0, anything else,
     * including the empty default, gives 1.
     */
    private byte userTypeCode(String str) {
        return (str.equals("Distributor") ? (byte) 0 : (byte) 1);
    }

    private byte loggedInCode() {
        return (DeviceUtils.isSessionActive(getActivity()) ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns 2 with an active session and -1 otherwise, unlike loggedInCode's 1 and 0.
     */
    private byte loggedOutCode() {
        return (DeviceUtils.isSessionActive(getActivity()) ? (byte) 2 : (byte) -1);
    }

    private void setupPager() {
        viewPager = (ViewPager) getView().findViewById(R.id.pager);

        // Returning false lets the pager still handle the swipe; auto-scroll stays off until the
        // next load restarts it.
        viewPager.setOnTouchListener((v, event) -> {
            stopAutoScroll();
            return false;
        });

        // Replaces ViewPager's private mScroller through reflection so page changes animate at
        // FixedSpeedScroller's fixed duration with linear easing; if the field cannot be found or
        // set, the exception is swallowed and the default scroller stays.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);

            Interpolator sInterpolator = new LinearInterpolator();

            Scroller mScroller;
            mScroller = new FixedSpeedScroller(viewPager.getContext(), sInterpolator);
            mField.set(viewPager, mScroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        indicator = (CirclePageIndicator) getView().findViewById(R.id.circle_indicator);

        // Both scroll and selection events store the page index in currentPage, which the timer
        // task advances from.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });

    }

    private void refreshBanners() {
        if (viewPager != null && indicator != null) {
            // A null list, from no load yet or a failed one, hides both the pager and the
            // indicator.
            if (banners == null) {
                viewPager.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                adapter = new HomeBannerPagerAdapter(getActivity(), banners, this);
                viewPager.setAdapter(adapter);
                // Restores the last page only if the new list still has it; page 4 with only 3
                // banners leaves the pager on its default page.
                if (currentPage < banners.size()) {
                    viewPager.setCurrentItem(currentPage, false);
                }
                updateIndicator();
            }
        }
    }

    private void updateIndicator() {
        // With zero or one banner there is nothing to page between, so the indicator is hidden.
        if (adapter == null || adapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            // Drawable alpha runs from 0 to 255, so 178 leaves the background about 70 percent
            // opaque.
            indicator.getBackground().setAlpha(178);
            indicator.setViewPager(viewPager);
            indicator.setCurrentItem(viewPager.getCurrentItem());
        }
    }

    public void reloadBanners() {
        refreshBanners();
    }

    public void startAutoScroll(int autoScrollDuration) {
        stopAutoScroll();
        scrollTimer = new Timer();
        scrollTask = new BannerTimerTask();
        // First tick after 5000 ms, then every 5000 ms; java.util.Timer runs the task on its own
        // thread.
        scrollTimer.scheduleAtFixedRate(scrollTask, 5000, 5000);
        autoScrolling = true;
    }

    @Override
    public void onBannerClick(int position) {


        // Clears any existing ConfigManager state before the tapped banner is stored.
        if (ConfigManager.getInstance() != null) {
            ConfigManager.resetInstance();
        }
        // Records the tapped index in preferences even when the banner is not followed.
        PreferenceManager.getInstance().putInt("BANNER_POSITION", position);

        // Only banners that are in range, non-null and allow deep linking are followed; other taps
        // only stop auto-scroll.
        if (banners.size() > position && banners.get(position) != null && banners.get(position).isDeepLinkAllowed()) {

            ConfigManager.getInstance().setData(banners.get(position));

            // The EtfUtils checks are tried in order and only the first match acts; the paths that
            // open the login or new-investor screen first set the new and existing investor flags
            // to opposite values.
            if (EtfUtils.isEtfAllowed()) {
                openBannerLink();

            } else if (EtfUtils.isEtfAvailable()) {
                if (EtfUtils.isEtfSupported()) {
                    ((NewHomeActivity) getActivity()).onNextMonth();
                } else if (EtfUtils.isEtfForNonInvestor() || EtfUtils.isEtfForInvestor()) {
                    EtfUtils.setNewInvestorEtf(false);
                    EtfUtils.setExistingInvestorEtf(true);
                    openLoginScreen();
                } else if (EtfUtils.isEtfForOtherUser()) {
                    EtfUtils.setExistingInvestorEtf(false);
                    EtfUtils.setNewInvestorEtf(true);
                    openLoginScreen();
                } else if (EtfUtils.isEtfForInvestorUser()) {
                    EtfUtils.setExistingInvestorEtf(false);
                    EtfUtils.setNewInvestorEtf(true);
                    openNewInvestorScreen();
                }

            }
        }


        // Runs whether or not the banner is followed, so the carousel stays on the tapped page.
        stopAutoScroll();

    }

    private void openNewInvestorScreen() {
        Intent intent = new Intent(getActivity(), NewInvestorInitialScreenActivity.class);
        PreferenceManager.getInstance().putString("current_new_investor_user_type",  "New_Investor");
        startActivity(intent);
    }

    private void openLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("etf_login", true);
        startActivity(intent);
    }

    private void openBannerLink() {

        if (isAdded()) {
            // A link whose last dot-separated part is pdf opens in WebViewActivity; any other link
            // opens HomeWebViewActivity.
            if (isPdfLink(EtfUtils.getEtfCodeOne())) {
                startActivity(WebViewActivity.createIntent(getActivity(), "", EtfUtils.getEtfCodeOne(), true));
            } else {
                startActivity(HomeWebViewActivity.createIntent(getActivity(), false));
            }
        }
    }

    /**
     * Splits on literal dots and compares the last piece case-sensitively: "docs/fund.pdf" gives
     * true, "fund.PDF" false, and "pdf" with no dot true. String.split drops trailing empty
     * pieces, so "fund.pdf." also gives true.
     */
    public boolean isPdfLink(String link) {
        String[] array = link.split("\\.");
        return array[array.length - 1].equals("pdf");
    }

    private void stopAutoScroll() {
        // A cancelled Timer cannot be reused, so it is dropped and startAutoScroll creates a new
        // one.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
        }

        autoScrolling = false;
    }

    @Override
    public void onPause() {
        // Keeps the timer from posting page changes while the fragment is paused.
        stopAutoScroll();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the banners and restarts the auto-scroll that
        // onPause stopped.
        loadBanners();
    }

    private void loadBanners() {

        if (isAdded()) {
            // Defaults to the empty string, which userTypeCode maps to 1.
            String userTypeStr = PreferenceManager.getInstance().getString("User_Type", "");

            DataRepository.getInstance(getActivity().getApplicationContext())
                    .loadBanners(getActivity(), userTypeCode(userTypeStr), loggedInCode(), loggedOutCode(), new ResultListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public <T> void onResult(ApiResult<T> result) {
                            // If the activity is gone or closing, the pager is left untouched but
                            // the listener is still notified.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                loadCallback.onNewClientRequested();
                                return;
                            }
                            // Cleared first so a result without data hides the pager rather than
                            // keeping old banners.
                            banners = null;
                            if (result != null && result.getData() != null) {
                                banners = (List<FundScheme>) result.getData();
                                // Sorting must precede refreshBanners so the adapter sees priority
                                // order; auto-scroll starts only after a load that returned data.
                                sortBanners();
                                refreshBanners();
                                startAutoScroll(3);
                                loadCallback.onNewClientRequested();

                            } else {
                                refreshBanners();
                                loadCallback.onNewClientRequested();

                            }
                        }
                    });
        }
    }

    private void sortBanners() {
        // Ascending by display priority, so lower values come first; Collections.sort is stable,
        // so equal priorities keep the order they arrived in.
        Collections.sort(banners, (lhs, rhs) -> lhs.getDisplayPriority() > rhs.getDisplayPriority() ? 1
                : (lhs.getDisplayPriority() < rhs.getDisplayPriority()) ? -1 : 0);
    }

    /**
     * Runs on the Timer's thread and posts each page change to the UI thread, where the ViewPager
     * must be touched.
     */
    private class BannerTimerTask extends TimerTask {

        @Override
        public void run() {

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    if (autoScrolling) {
                        // At the last page it jumps back to page 0 without animation; otherwise it
                        // animates forward.
                        if (currentPage == adapter.getCount() - 1) {
                            currentPage = 0;
                            viewPager.setCurrentItem(currentPage, false);

                        } else {
                            currentPage++;
                            viewPager.setCurrentItem(currentPage++, true);
                        }
                    }
                });
            }
        }

    }

    public class FixedSpeedScroller extends Scroller {

        /**
         * Duration in milliseconds used for every scroll, whatever duration the pager asks for.
         */
        private int scrollDuration = 600;

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

}
