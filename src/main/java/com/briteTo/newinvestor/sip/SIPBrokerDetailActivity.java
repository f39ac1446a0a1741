/*
 * Hosts BrokerDetailsFragment, passing this activity's intent extras to it as arguments, and
 * serves as its fragment and confirmation callback. The error, data-ready and result callbacks do
 * nothing. Both onCancelled and onNewClientRequested finish with RESULT_OK, onCancelled with an
 * empty Intent and onNewClientRequested with none. On tablets the panel width is set after the
 * fragment is placed and again on each configuration change.
 */
package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FragmentNavigator;

public class SIPBrokerDetailActivity extends DistributorBaseActivity implements FragmentCallback, ConfirmationCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_broker_detail);
        setPageTitle(getString(R.string.select_broker_details));
        showBackButton();

        showBrokerDetails();
    }

    private void showBrokerDetails() {
        Bundle extras = getIntent().getExtras();
        BrokerDetailsFragment fragment = new BrokerDetailsFragment();
        fragment.setArguments(extras);
        FragmentNavigator.replaceFragment(this, R.id.investor_broker_detail_container, fragment);
        if(DeviceUtils.isTablet(this)){
            setPanelWidth(R.id.broker_detail_container_tab_layout);
        }
    }



    @Override
    public void onError(int requestCode, Bundle bundle) {}

    @Override
    public void onDataReady(Bundle bundle) {}

    @Override
    public void onResult(int requestCode, Bundle bundle) {}

    @Override
    public void onCancelled() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.broker_detail_container_tab_layout);
        }
    }

    @Override
    public void onNewClientRequested() {
        setResult(RESULT_OK);
        finish();
    }
}
