/*
 * Hosts the broker-detail fragment in a titled screen with a back button, passing the launching
 * intent's extras to it unchanged as fragment arguments. On tablets the panel width is set on
 * creation and set again in onConfigurationChanged. Cancelling from the fragment closes the
 * screen.
 */
package com.briteTo.investortransaction.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class BrokerDetailActivity extends DistributorBaseActivity implements FragmentCallback{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_broker_detail);
        setPageTitle(getString(R.string.select_broker_details));
        showBackButton();
        showBrokerDetail();
    }
    private void showBrokerDetail(){
        Bundle data = getIntent().getExtras();
        BrokerDetailFragment fragment = new BrokerDetailFragment();
        // If the intent carried no extras, this is null and the fragment gets no arguments.
        fragment.setArguments(data);
        FragmentNavigator.replaceFragment(this, R.id.investor_broker_detail_container,fragment);
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.broker_detail_container_tab_layout);
        }
    }

    @Override
    public void onDataReady(Bundle data) {

    }

    @Override
    public void onCancelled() {
        // Cancelling returns RESULT_OK with an empty intent to the caller, then closes the screen.
        Intent intent=new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.broker_detail_container_tab_layout);
        }
    }
}
