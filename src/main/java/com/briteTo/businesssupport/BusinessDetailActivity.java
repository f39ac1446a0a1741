/*
 * Sets up the business support detail screen. onCreate adds its layout to the distributor base
 * layout, shows a back button and the title, sizes the tab root through the base class's
 * setPanelWidth and puts a BusinessDetailFragment in the detail container. The destroy, pause and
 * stop overrides only call super.
 */
package com.briteTo.businesssupport;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;

public class BusinessDetailActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_business_support_details);

        showBackButton();
        setPageTitle(getString(R.string.Business_support_page_title));
        setPanelWidth(R.id.business_activity_tab_root);

        showBusinessDetail();
    }

    private void showBusinessDetail() {
        BusinessDetailFragment newFragment = new BusinessDetailFragment();
        replaceFragment(newFragment);
    }

    /**
     * Replaces the detail container's content under the tag "tag". commit() schedules the
     * transaction, so the fragment is attached after this call returns.
     */
    private void replaceFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.business_support_detail_validation_container, fragment, "tag")
                .commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation this sizes the tab root, as in onCreate.
        setPanelWidth(R.id.business_activity_tab_root);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
