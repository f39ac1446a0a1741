/*
 * Sets up the business support list screen. onCreate sets the layout and title, sizes the tab root
 * panel on tablets, calls the base class's hideTransactionImage and hideMessageContainer, and
 * places a BusinessFragment in the validation container. selectTab does all the panel sizing and
 * does nothing on phones. It runs from onCreate and again from onConfigurationChanged. The
 * remaining overrides only log lifecycle callbacks.
 */
package com.briteTo.businesssupport;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;

public class BusinessActivity extends BaseActivity {
    private static final String TAG = "BusinessActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.verbose(TAG, "onCreate");
        setContentLayout(R.layout.activity_business_support);
        setPageTitle(getString(R.string.Business_support_page_title));
        // Must run after setContentLayout, because selectTab looks up a view in that layout.
        onNextMonth();
        hideTransactionImage();
        hideMessageContainer();
        showBusinessFragment();
    }

    private void showBusinessFragment() {
        BusinessFragment newFragment = new BusinessFragment();
        replaceFragment(newFragment);
    }

    /**
     * Replaces the container's content under the tag "tag". commit() schedules the transaction, so
     * the fragment is attached later on the main thread, not inside this call.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.business_support_validation_container, fragment, "tag")
                .commit();
    }

    /**
     * This tablet check repeats the one inside selectTab, so phones skip the call entirely.
     */
    private void onNextMonth() {
        if (DeviceUtils.isTablet(this))
            selectTab(R.id.business_activity_tab_root);
    }

    /**
     * Runs for configuration changes that the activity handles itself. The screen width may have
     * changed, so the panel is sized again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet(this)) {
            selectTab(R.id.business_activity_tab_root);
        }
    }

    protected void selectTab(int id) {
        if (DeviceUtils.isTablet(this)) {
            ViewGroup rlLeftPanel = (ViewGroup) findViewById(id);
            rlLeftPanel.setBackgroundColor(Color.WHITE);
            // Set width for the tablet
            double panelWidth = DeviceUtils.getScreenWidth(this) * 0.8;
            // The cast truncates rather than rounds: a screen width of 1366 gives 1092.8 and then
            // 1092.
            int panelWidthInt = (int) panelWidth;
            ViewGroup.LayoutParams params = rlLeftPanel.getLayoutParams();
            // The width is written into the view's existing params, so it applies at the view's
            // next layout pass.
            params.width = panelWidthInt;
        }
    }
    
    /**
     * This and the other lifecycle overrides below only log the callback name under TAG before or
     * after calling super.
     */
    @Override
    public void onStop() {
        AppLogger.verbose(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onPause() {
        AppLogger.verbose(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStart() {
        AppLogger.verbose(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        AppLogger.verbose(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppLogger.verbose(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        AppLogger.verbose(TAG, "onRestart");
        super.onRestart();
    }
}
