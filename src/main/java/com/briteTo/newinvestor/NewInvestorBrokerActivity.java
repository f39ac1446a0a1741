/*
 * Hosts the broker-details step of new-investor onboarding and closes with RESULT_OK once that
 * step reports that a new client is wanted. The content is a single InvestorBrokerDetailsFragment.
 * On tablets the panel width is set at start and set again after every configuration change.
 */
package com.briteTo.newinvestor;

import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class NewInvestorBrokerActivity extends DistributorBaseActivity implements ConfirmationCallback {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_broker);
        setPageTitle(getString(R.string.select_broker_details));
        showBackButton();
        showBrokerDetails();

    }

    private void showBrokerDetails() {
        // Each call puts a new InvestorBrokerDetailsFragment into the container. Its callbacks
        // come back to this activity through ConfirmationCallback.
        FragmentNavigator.clearAndReplace(this, R.id.new_investor_broker_fragment_container, new InvestorBrokerDetailsFragment());
        applyPanelWidth();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_broker_tab_root);
        }
    }

    @Override
    public void onResult(int requestCode, Bundle bundle) {
    }

    @Override
    public void onNewClientRequested() {
        // NewInvestorPurchaseActivity launches this screen with requestBroker and tells its
        // purchase fragment that a broker was chosen only when the result is RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(int errorCode, Bundle bundle) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }
}
