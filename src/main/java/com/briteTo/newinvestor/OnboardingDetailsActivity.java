/*
 * Shows OnboardingDetailFragment and, when the fragment reports a result, opens ChromeTabActivity
 * for request 127 with the result bundle as extras. The panel width is set on every onCreate
 * without a tablet check. The new-client and error callbacks do nothing.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.common.ChromeTabActivity;
import com.briteTo.utils.FragmentNavigator;

public class OnboardingDetailsActivity extends DistributorBaseActivity implements ConfirmationCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_onboarding);
        showBackButton();
        setPanelWidth(R.id.onboarding_activity_tab_root);
        showOnboardingDetails();
    }

    private void showOnboardingDetails(){
        FragmentNavigator.clearAndReplace(this, R.id.onboarding_container, new OnboardingDetailFragment());
    }

    @Override
    public void onResult(int requestCode, Bundle args) {
        // requestCode is ignored, so every result opens the tab activity.
        Intent distributorCommissionIntent = new Intent(this, ChromeTabActivity.class);
        distributorCommissionIntent.putExtras(args);
        startActivityForResult(distributorCommissionIntent, 127);
    }

    @Override
    public void onNewClientRequested() {

    }

    @Override
    public void onError(int error, Bundle args) {

    }
}
