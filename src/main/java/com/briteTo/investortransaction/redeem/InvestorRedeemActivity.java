/*
 * Hosts RedeemSubmitFragment in the details container and runs the sub-screens it asks for. The
 * fragment's callbacks start the terms screen, the scheme list or broker details with request
 * codes 103, 100 and 101, and the FIRC terms use 62. onActivityResult routes each RESULT_OK back
 * to the matching fragment method by that code. onCancelled pops a broker-detail fragment and
 * refreshes a switch fragment found underneath.
 */
package com.briteTo.investortransaction.redeem;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.BrokerDetailFragment;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.switching.InvestorSwitchSubmitFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class InvestorRedeemActivity extends DistributorBaseActivity implements FragmentCallback, BundleReceiver, PurchaseCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.investor_redeem_activity);
        showBackButton();
        setPageTitle(getString(R.string.redeem_page_title));
        setPanelWidth(R.id.investor_redeem_tab_layout);
        setupLayout();
    }

    private void setupLayout() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.investor_redeem_tab_layout);
        }
        showRedeemFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any progress dialog is cleared on every return, whatever the result code.
        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }

        // Other result codes are dropped, so the fragment only hears from sub-screens that
        // finished with RESULT_OK.
        if (resultCode == RESULT_OK) {
            RedeemSubmitFragment submitFragment = (RedeemSubmitFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.investor_redeem_details_container);

            // 103 returns from the terms screen started in onReceive2, and 100 from the scheme
            // list in handleResult. 101 returns from broker details in onDataReady and needs no
            // data. 62 returns from showFircTermsAndConditions.
            if (requestCode == 103) {

                if (data != null && submitFragment != null) {
                    submitFragment.handleTncResult(data.getExtras());
                }

            } else if (requestCode == 100) {

                if (data != null) {
                    Bundle resultBundle = data.getExtras();
                    if (submitFragment != null) {
                        submitFragment.handleSchemeSelectionResult(resultBundle);
                    }
                }

            } else if (requestCode == 101) {
                if (submitFragment != null) {
                    submitFragment.syncPlanType();
                }
            }else if (requestCode == 62) {
                if (submitFragment != null && data!=null) {

                    submitFragment.restoreTncState(data.getExtras());

                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.investor_redeem_tab_layout);
        }
    }

    /**
     * Opens the FIRC terms for an investor user; the reply returns as request 62 and reaches
     * restoreTncState.
     */
    public void showFircTermsAndConditions() {
        Bundle bundle = new Bundle();
        bundle.putString("user_type", "Investor");
        bundle.putSerializable("COMPLIANCE", TncType.FIRC_T_AND_C);
        bundle.putInt("section",18);
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 62);
    }

    private void showRedeemFragment() {
        // Passes the launching extras, or null, straight through as the fragment arguments.
        Bundle args = getIntent() != null ? getIntent().getExtras() : null;

        Fragment fragment = new RedeemSubmitFragment();

        fragment.setArguments(args);

        FragmentNavigator.replaceFragment(this, R.id.investor_redeem_details_container, fragment);
    }

    /**
     * Forwards the fragment's bundle as the terms activity's extras; the result comes back as 103
     * to handleTncResult.
     */
    @Override
    public void onReceive2(Bundle args) {

        Bundle bundle = args;

        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);

        intent.putExtras(bundle);

        startActivityForResult(intent, 103);

    }

    /**
     * Unlike the other launches, the bundle is nested under one key instead of spread into extras,
     * so the list activity reads it from "distributor_scheme_list_args_key".
     */
    @Override
    public void handleResult(Bundle args) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        startActivityForResult(intent, 100);
    }

    /**
     * Result 101 triggers syncPlanType on the submit fragment.
     */
    @Override
    public void onDataReady(Bundle bundle) {
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onCancelled() {
        // A BrokerDetailFragment on top is popped first. The container is looked up again because
        // the immediate pop changes which fragment it holds. An InvestorSwitchSubmitFragment found
        // there then refreshes its broker details.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.investor_redeem_details_container);
        if (f != null && f instanceof BrokerDetailFragment) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        f = getSupportFragmentManager().findFragmentById(R.id.investor_redeem_details_container);
        if (f != null && f instanceof InvestorSwitchSubmitFragment) {
            ((InvestorSwitchSubmitFragment) f).refreshBrokerDetails();
        }
    }
}
