/*
 * Hosts the KYC details fragment, sends its list requests to SimpleListActivity and hands the
 * picked values back, then moves on to the nominee step. Confirmation with request code 1 opens
 * NomineeActivity under code 127; an OK from there finishes this screen with OK, unwinding the
 * flow.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class KycDetailsActivity extends DistributorBaseActivity implements ConfirmationCallback, BundleSaveListener {

    /**
     * Activity request code for list pickers; it is separate from the requestCode passed to
     * onResult even though both equal 1.
     */
    private final int simpleListRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_kyc_details);
        setPageTitle(getString(R.string.investor_kyc_title));
        showBackButton();
        showKycDetails();
    }

    private void showKycDetails() {
        FragmentNavigator.clearAndReplace(this, R.id.kyc_fragment_container, new KycDetailsFragment());
        applyPanelWidth();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_kyc_tab_root);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    public void onSaveState(Bundle bundle) {
        Intent intent = new Intent(KycDetailsActivity.this, SimpleListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, simpleListRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // The fragment is read from the container at result time rather than kept in a field;
            // the cast expects the container to hold a KycDetailsFragment.
            KycDetailsFragment fragment = (KycDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.kyc_fragment_container);
            if (requestCode == simpleListRequestCode) {
                if (data != null && fragment != null) {
                    fragment.handleListResult(data.getExtras());
                }
            }

            // OK from NomineeActivity closes this screen with OK.
            if (requestCode == 127) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // Only requestCode 1 from the fragment moves on; any other value is ignored.
        if (requestCode == 1) {
            Intent intent = new Intent(this, NomineeActivity.class);
            startActivityForResult(intent, 127);
        }
    }

    @Override
    public void onNewClientRequested() {
        finish();
    }

    @Override
    public void onError(int requestCode, Bundle data) {

    }
}
