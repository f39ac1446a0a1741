/*
 * Shows the confirmation fragment and, once it is confirmed, starts the purchase or SIP screen
 * chosen by the bundle passed down from BankDetailsActivity. Both next steps use request code 127,
 * and an OK result for that code finishes this screen with OK as well.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.newinvestor.sip.NewInvestorSIPActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class ConfirmDetailsActivity extends DistributorBaseActivity implements ConfirmationCallback {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_confirm_details);
        setPageTitle(getString(R.string.confirm_detials_title));
        showBackButton();
        showConfirmDetails();
    }

    private void showConfirmDetails() {
        FragmentNavigator.clearAndReplace(this, R.id.new_investor_confirm_frag_container, new ConfirmDetailsFragment());
        applyPanelWidth();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_confirm_details_tab_root);
        }
    }

    @Override
    public void onResult(int requestCode, Bundle data) {
        // Nothing starts unless the intent carries BANK_DETAILS_ARGS with a non-null
        // NEW_INVESTOR_OPTIONS string; otherwise confirming does nothing.
        if (getIntent().hasExtra("BANK_DETAILS_ARGS")) {
            Bundle transferredData = getIntent().getBundleExtra("BANK_DETAILS_ARGS");
            if (transferredData != null && transferredData.getString("NEW_INVESTOR_OPTIONS") != null) {
                // Only the exact value PURCHASE_SCREEN opens NewInvestorPurchaseActivity; any
                // other string opens NewInvestorSIPActivity.
                if (transferredData.getString("NEW_INVESTOR_OPTIONS").equals("PURCHASE_SCREEN")) {
                    startActivityForResult(new Intent(this, NewInvestorPurchaseActivity.class), 127);
                } else {
                    startActivityForResult(new Intent(this, NewInvestorSIPActivity.class), 127);
                }
            }
        }
    }

    @Override
    public void onNewClientRequested() {
        finish();
    }

    @Override
    public void onError(int requestCode, Bundle data) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other codes, or without OK, are ignored; the empty intent reports completion
        // to whoever started this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 127) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        }


    }
}
