/*
 * Hosts the bank details fragment for the new investor flow. It routes the fragment's picker
 * requests to list screens and passes the chosen values back into that fragment. The
 * BANK_DETAILS_ARGS bundle from the launching intent is given to the fragment, then forwarded
 * again when the flow moves on to ConfirmDetailsActivity. Request code 127 marks that next step;
 * an OK result from it closes this screen with OK too, so a finished chain unwinds back to the
 * caller.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class BankDetailsActivity extends DistributorBaseActivity implements ConfirmationCallback, BundleReceiver, BundleSaveListener {

    /**
     * Request code for SimpleListActivity launches; results under it are split by page title in
     * onActivityResult.
     */
    private final int simpleListRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_bank_details);
        setPageTitle(getString(R.string.bank_account_details_title));
        showBackButton();
        showBankDetails();
    }

    private void showBankDetails() {
        BankDetailsFragment fragment = new BankDetailsFragment();
        if (getIntent().hasExtra("BANK_DETAILS_ARGS")) {
            fragment.setArguments(getIntent().getBundleExtra("BANK_DETAILS_ARGS"));
        }
        FragmentNavigator.clearAndReplace(this, R.id.bank_details_fragment_container, fragment);
        // Panel width is only set on tablets; onConfigurationChanged reapplies it after a
        // configuration change.
        applyPanelWidth();
    }

    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_bank_details_tab_root);
        }
    }

    @Override
    public void onResult(int requestCode, Bundle data) {

        // The incoming requestCode and data are ignored; any confirmation moves on to
        // ConfirmDetailsActivity, with the bank args copied only when this activity received them.
        Intent intent = new Intent(this, ConfirmDetailsActivity.class);
        if (getIntent().hasExtra("BANK_DETAILS_ARGS")) {
            intent.putExtra("BANK_DETAILS_ARGS", getIntent().getBundleExtra("BANK_DETAILS_ARGS"));
        }
        startActivityForResult(intent, 127);

    }

    @Override
    public void onNewClientRequested() {
        finish();
    }

    @Override
    public void onError(int requestCode, Bundle data) {

    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        // The bundle goes under the scheme list args key; the picked item returns with request
        // code 100 and is dispatched to the fragment.
        Intent intent = new Intent(BankDetailsActivity.this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        Intent intent = new Intent(BankDetailsActivity.this, SimpleListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, simpleListRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK == resultCode) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.bank_details_fragment_container);
            if (requestCode == 100) {
                if (data != null && currentFragment != null && currentFragment instanceof BankDetailsFragment) {
                    BankDetailsFragment detailsFragment = (BankDetailsFragment) currentFragment;
                    detailsFragment.onBankSelectedResultDispatch(data.getExtras());
                }
            } else if (requestCode == simpleListRequestCode) {
                if (data != null && currentFragment != null && currentFragment instanceof BankDetailsFragment) {
                    BankDetailsFragment detailsFragment = (BankDetailsFragment) currentFragment;
                    // Both pickers share simpleListRequestCode, so the returned page title
                    // decides: the UPI options title sends the extras to onAccountTypeSelected,
                    // any other title to onBankSelected.
                    String title = data.getExtras().getString("simple_list_page_title");
                    if (title.equals(getString(R.string.bank_upi_options_title))) {
                        detailsFragment.onAccountTypeSelected(data.getExtras());
                    } else {
                        detailsFragment.onBankSelected(data.getExtras());
                    }
                }
            }
            // An OK from ConfirmDetailsActivity finishes this screen with an empty OK intent,
            // passing completion up the chain.
            if (requestCode == 127) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }
}
