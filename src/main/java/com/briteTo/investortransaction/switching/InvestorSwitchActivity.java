/*
 * Hosts the investor switch screen: it puts an InvestorSwitchSubmitFragment, built from the
 * launching intent's extras, in the details container and connects that fragment to other screens.
 * The fragment's callbacks onDataReady, handleResult and onReceive2 start the broker detail,
 * scheme list and terms screens with request codes 101, 100 and 103. onActivityResult then sends
 * each result back to the fragment by that code. On tablets the scheme list opens as a dialog
 * aimed at the fragment, and the panel width is set at creation and again on every configuration
 * change. When launched through newIntent with a migration request, finish() rewrites the active
 * cached order from its Isave details before closing.
 */
package com.briteTo.investortransaction.switching;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.BrokerDetailFragment;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.isave.migrate.MigrationSwitchRequest;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

/**
 * Investor Switch Activity
 */

public class InvestorSwitchActivity extends DistributorBaseActivity
        implements View.OnClickListener, RefreshListener, FragmentCallback, BundleReceiver, PurchaseCallback {

    private static final String TAG = InvestorSwitchActivity.class.getSimpleName();
    /**
     * Set in onCreate from whether the intent carries the ISAVE_MIGRATION extra, and read only in
     * finish().
     */
    private boolean isMigration;

    /**
     * The request is stored under the same ISAVE_MIGRATION key that onCreate tests, so an intent
     * built here turns migration mode on, and the extra also reaches the fragment as an argument.
     */
    public static Intent newIntent(Context context, MigrationSwitchRequest migrationSwitchRequest) {
        Intent intent = new Intent(context, InvestorSwitchActivity.class);
        intent.putExtra("ISAVE_MIGRATION", migrationSwitchRequest);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.investor_switch_activity);
        setPageTitle(getString(R.string.switch_btn));
        showBackButton();
        onNextMonth();
        // Only the key's presence is tested here; the value reaches the fragment through the
        // arguments set in showSwitchSubmit.
        isMigration = getIntent().hasExtra("ISAVE_MIGRATION");
    }

    private void onNextMonth() {
        applyPanelWidth();
        showSwitchSubmit();
    }

    private void showSwitchSubmit() {
        // The fragment gets every extra as its arguments, a migration request included, and gets
        // null arguments if there is no intent.
        Bundle bundle = (getIntent() != null) ? getIntent().getExtras() : null;
        Fragment fragment = new InvestorSwitchSubmitFragment();
        fragment.setArguments(bundle);
        FragmentNavigator.replaceFragment(this, R.id.investor_switch_details_container, fragment);
    }

    @Override
    public void onDataReady(Bundle args) {
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(args);
        // Request code 101 makes onActivityResult call refreshBrokerDetails once an OK result with
        // data comes back.
        startActivityForResult(intent, 101);

    }

    @Override
    public void onCancelled() {
        // A BrokerDetailFragment on top of the container is popped first, so the second lookup
        // finds the switch fragment underneath and can refresh it.
        Fragment brokerFragment = getSupportFragmentManager().findFragmentById(R.id.investor_switch_details_container);
        if (brokerFragment != null && brokerFragment instanceof BrokerDetailFragment)
            getSupportFragmentManager().popBackStackImmediate();

        Fragment detailFragment = getSupportFragmentManager().findFragmentById(R.id.investor_switch_details_container);
        if (detailFragment != null && detailFragment instanceof InvestorSwitchSubmitFragment)
            ((InvestorSwitchSubmitFragment) detailFragment).refreshBrokerDetails();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.investor_switch_tab_layout);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.distributor_back_btn:
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                hideKeyboard();
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleResult(Bundle args) {
        // A tablet shows the list as a dialog over the form, which gets the choice back itself.
        if (ScreenUtils.isTablet(this)) {
            SchemeListDialogFragment dialog = new SchemeListDialogFragment();
            dialog.setArguments(args);
            // The request code 100 is the same one the phone path uses, and the target is whatever
            // fragment currently fills the details container.
            dialog.setTargetFragment(getSupportFragmentManager().findFragmentById(R.id.investor_switch_details_container), 100);
            dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
            return;
        }
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        // On phones the list opens as its own screen, with the args nested under one key, and the
        // choice comes back through onActivityResult with code 100.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Looked up once and shared by every request code below, and each branch still allows for
        // it being null.
        InvestorSwitchSubmitFragment switchFragment = (InvestorSwitchSubmitFragment) getSupportFragmentManager().
                findFragmentById(R.id.investor_switch_details_container);

        // A cancelled result or one without data changes nothing, but a list left without a choice
        // opens the selection rows again.
        if (resultCode != RESULT_OK || data == null) {
            if (requestCode == 100 && switchFragment != null) {
                switchFragment.enableSelectionButtons();
            }
            return;
        }

        if (requestCode == 100) {
            // The scheme list screen's extras are passed whole to the fragment.
            Bundle bundle = data.getExtras();
            if (switchFragment != null)
                switchFragment.handleSchemeListResult(bundle);
        } else if (requestCode == 101) {
            if (switchFragment != null) {
                switchFragment.refreshBrokerDetails();
            }
        } else if (requestCode == 103) {
            if (switchFragment != null) {
                // Code 103 passes the terms screen's extras to the fragment.
                switchFragment.onTcResult(data.getExtras());
            }
        }
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onReceive2(Bundle args) {
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The width is applied again before super, so tablets keep the panel layout after a
        // rotation.
        applyPanelWidth();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void finish() {
        // Only a migration launch changes the cached order; otherwise finishing goes straight to
        // super.
        if (isMigration) {
            // The active order first loses its fund groups, fund keys and tags, each cleared only
            // if the collection exists, and then takes values from the Isave details.
            TransactionOrder mTransactionOrder = TransactionCache.getInstance().findActiveOrder();

            if (mTransactionOrder.getFundGroups() != null) {
                mTransactionOrder.getFundGroups().clear();
            }

            if (mTransactionOrder.fundKeys() != null) {
                mTransactionOrder.fundKeys().clear();
            }

            if (mTransactionOrder.getTags() != null) {
                mTransactionOrder.getTags().clear();
            }

            // Migration mode needs the order to carry Isave details that hold a details object,
            // since neither is checked for null.
            TransactionDetails details = mTransactionOrder.getIsaveDetails().getDetails();

            if (details.getTransactionDate() != null) {
                // Enabled only when the value is exactly "Y"; any other non-null text disables the
                // order, and null leaves it unchanged.
                mTransactionOrder.setEnabled(details.getTransactionDate().equals("Y"));
            }

            if (details.getSchemeName() != null) {
                mTransactionOrder.setClientRef(details.getSchemeName());
            }

            if (details.getUnits() != null) {
                mTransactionOrder.setPlanName(details.getUnits());
            }

            if (details.getDate() != null) {
                mTransactionOrder.setDealerCode(details.getDate());
            }

            // "CB" gives "Change Broker" and "D" gives "Direct", while any other value, or null,
            // gives "Last Broker Code".
            if (details.getRemarks() != null) {
                if (details.getRemarks().equals("CB")){
                    mTransactionOrder.setPlanCode("Change Broker");
                } else if (details.getRemarks().equals("D")){
                    mTransactionOrder.setPlanCode("Direct");
                } else {
                    mTransactionOrder.setPlanCode("Last Broker Code");
                }
            } else {
                mTransactionOrder.setPlanCode("Last Broker Code");
            }


            if (details.getBrokerCode() != null) {
                mTransactionOrder.setBranchName(details.getBrokerCode());
            }
        }
        // super.finish() runs in both modes, after any order update.
        super.finish();
    }
}
