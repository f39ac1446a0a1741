/*
 * Opens the details screen for the folio named by the selected_folio extra and prepares the shared
 * DistributorSession orders for it. onCreate shows a SearchFolioDetailsFragment, then
 * setupFolioDetails builds the page and clears session selections. It also resets a previously
 * active order of another folio along with TransactionCache, and marks this folio's order urgent
 * when no order is active or is_folio_already_selected is false. clearTransactionState, called
 * from there, wipes the first urgent order's entry fields and resets the stored amount, units and
 * option preferences, unless a recreation asked otherwise. A KYC result starts
 * FatcaSummaryActivity under request code 4, and its success closes this screen with is_success
 * passed back to the caller.
 */
package com.briteTo.distributortransaction.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

public class InvestorDetailsActivity extends DistributorBaseActivity implements SearchListener, FatcaKycListener {

    private boolean isInitialLoad = true;

    /**
     * A missing saved state, or any ActivityRecreation value other than 1, gives reloadAll true.
     * Only a saved value of exactly 1 keeps the urgent order's entry fields and the stored amount,
     * units and option.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFolioDetails();
        if (savedInstanceState != null) {
            // a recreated activity keeps its transaction state
            byte recreationFlag = savedInstanceState.getByte("ActivityRecreation", (byte) 0);
            setupFolioDetails(recreationFlag != 1);
        } else {
            setupFolioDetails(true);
        }
    }

    /**
     * Places a folio fragment from the intent extras before setupFolioDetails adds the layout;
     * setupFolioDetails later replaces it with a new fragment built on the same extras.
     */
    private void showFolioDetails() {
        final Bundle args = getIntent().getExtras();
        final Fragment fragment = new SearchFolioDetailsFragment();
        fragment.setArguments(args);
        FragmentNavigator.clearAndReplace(this, R.id.investor_details_container,
                fragment);
    }

    private void setupFolioDetails(boolean reloadAll) {
        addContentLayout(R.layout.investor_details);
        setPageTitle(getString(R.string.details_page_title));
        hideHomeButton();
        showBackButton();
        showLogoutDistributorButton();
        // Selections are cleared on every setup, recreation included.
        DistributorSession.getInstance().clearSelections();

        final Bundle args = getIntent().getExtras();
        if (args != null) {
            final String folioNumber = args.getString("selected_folio");

            DistributorSession distributorSession = DistributorSession.getInstance();

            TransactionOrder previousTransaction = distributorSession.findActiveTransaction();


            // Example: folio F1, no active order, reloadAll true. F1's order becomes urgent here.
            // clearTransactionState then removes its urgency and entry fields if it is the first
            // urgent order in the list, and the loop below marks it urgent again.
            if (previousTransaction == null) {
                TransactionOrder folioTransaction = DistributorSession.getInstance().findTransaction(folioNumber, null);
                if (folioTransaction != null) {
                    folioTransaction.setUrgent(true);
                }
            }


            // reset the previously selected folio when another folio is opened
            if (previousTransaction != null &&
                    !distributorSession.findActiveTransaction().getTertiaryCode().equals(folioNumber)) {
                // Runs only when an active order exists and its tertiary code differs from this
                // folio. It clears that order's purchase details, groups and summary, and empties
                // the whole TransactionCache.
                previousTransaction.resetPurchaseDetails();
                previousTransaction.clearSchemeGroups();
                previousTransaction.clearFundGroups();
                previousTransaction.getSummary().reset();
                TransactionCache.getInstance().clearEntries();
            }


            // clear the selected transaction state only on the initial load
            final boolean isMultipleFolioSelected = args.getBoolean("is_folio_already_selected", false);

            clearTransactionState(reloadAll, isMultipleFolioSelected);

            // Marks only the first order whose tertiary code equals the folio number. With
            // is_folio_already_selected true, the urgent flags stay as clearTransactionState left
            // them.
            if (!isMultipleFolioSelected) {
                List<TransactionOrder> transactions = distributorSession.getTransactions();
                if (transactions != null) {
                    for (TransactionOrder transactionOrder : transactions) {
                        if (transactionOrder.getTertiaryCode().equals(folioNumber)) {
                            transactionOrder.setUrgent(true);
                            break;
                        }
                    }
                }
            }

            // Built after the session changes above and replaces whatever the container shows.
            final Fragment fragment = new SearchFolioDetailsFragment();
            fragment.setArguments(args);
            FragmentNavigator.clearAndReplace(this, R.id.investor_details_container,
                    fragment);
            if (ScreenUtils.isTablet(this)) {
                setPanelWidth(R.id.investor_details_base_layout);
            }
        }
    }

    /**
     * Acts only when the session list is non-null and reloadAll is true. The first urgent order in
     * list order then loses its type code (set to 0), channel, bank, branch, agent, dealer, client
     * reference, charges and purchase details, and also its urgent flag unless
     * isMultipleFolioSelected. Later urgent orders keep theirs. The three preferences are reset
     * even when no order is urgent.
     */
    public void clearTransactionState(boolean reloadAll, boolean isMultipleFolioSelected) {
        List<TransactionOrder> transactions = DistributorSession.getInstance().getTransactions();
        if (transactions != null) {
            if (reloadAll) {
                for (TransactionOrder order : transactions) {
                    if (order.isUrgent()) {
                        if (!isMultipleFolioSelected) {
                            order.setUrgent(false);
                        }
                        order.setTypeCode((byte) 0);
                        order.setChannelCode(null);
                        order.setBankName(null);
                        order.setBranchCode(null);
                        order.setAgentCode(null);
                        order.setDealerCode(null);
                        order.setClientRef(null);
                        order.setBranchName(null);
                        order.setCharges(null);
                        order.setBankDetails(null);
                        order.getPurchaseDetails().clear();
                        // Stops after the first urgent order, so at most one order is cleared per
                        // call.
                        break;
                    }
                }

                PreferenceManager manager = PreferenceManager.getInstance();
                manager.putString("transaction_amount", "0");
                manager.putString("transaction_units", "0");
                manager.putByte("transaction_option", (byte) 1);
            }
        }
    }

    @Override
    public void onSearch(final Bundle args) {

    }

    @Override
    public void onSyncError(final String message) {
        setPageTitle(message);
    }

    @Override
    public void onNewClientRequested() {

    }

    /**
     * Calls setPanelWidth on every configuration change, without the tablet check used in
     * setupFolioDetails.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.investor_details_base_layout);
    }

    /**
     * Clears the existing-investor ETF flag before leaving. When the container holds
     * SearchFolioDetailsFragment, the activity finishes at once instead of running the default
     * back handling.
     */
    @Override
    public void onBackPressed() {
        EtfUtils.setExistingInvestorEtf(false);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.investor_details_container);
        if (fragment instanceof SearchFolioDetailsFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only request 4 from onKycResult is handled. An OK result whose is_success extra is true
     * clears the ETF flag, returns RESULT_OK with is_success to this activity's caller and
     * finishes. A false value or any other code leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 4) {
                boolean isSuccess = data.getExtras().getBoolean("is_success");
                // clear the etf flag
                if (isSuccess) {
                    EtfUtils.setExistingInvestorEtf(false);
                    Intent intent = new Intent();
                    intent.putExtra("is_success", isSuccess);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

    }


    /**
     * Starts FatcaSummaryActivity with the given extras under request code 4, the code
     * onActivityResult waits for.
     */
    @Override
    public void onKycResult(Bundle fatcaKycArgs) {
        Intent intentSipSchedule = new Intent(this, FatcaSummaryActivity.class);
        intentSipSchedule.putExtras(fatcaKycArgs);
        startActivityForResult(intentSipSchedule, 4);
    }
}
