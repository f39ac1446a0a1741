/*
 * Hosts SettingsFragment in the settings container, titles the page from the settings string and
 * records a screen view on every resume.
 */
package com.briteTo.ui.settings;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.FragmentNavigator;

/**
 * Settings screen which allows editing profile information.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_settings);

        FragmentNavigator.replaceFragment(SettingsActivity.this, R.id.settings_fragment_container,
                new SettingsFragment());

        setPageTitle(getString(R.string.settings));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.settings_screen));
    }

}
