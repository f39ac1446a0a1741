/*
 * Hosts the details fragment for the portfolio scheme selected in TransactionCache and starts
 * purchase, redeem, switch, SIP, roll-over, STP or SWP screens pre-filled with that scheme when
 * the fragment reports an action through onError. onCreate loads the selected TransactionOrder and
 * its primary PortfolioScheme into transactionSession and schemeInfo, and most later methods read
 * these two fields. Most actions first clear leftover selections with resetTransactionState.
 * Distributor users then pass an IfaFatcaChecker gate before dispatchTransaction runs. Investors
 * load server data, mark the matching folio and scheme entries as selected, store the channel key
 * and pass a FatcaGuard check before the target activity opens. Server results arrive through
 * ResultListener callbacks that dismiss the progress dialog and send failures to
 * handleServerError.
 */
package com.briteTo.investortransaction.portfolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.redeem.RedeemActivity;
import com.briteTo.distributortransaction.redeem.RedeemRequests;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.portfolio.balance.BalanceUnitsDialog;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.redeem.RedeemApi;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.investortransaction.switching.SwitchTransactionService;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.transaction.purchase.PurchaseInfo;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.rollover.RolloverItem;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.transaction.sip.SipTransactionItem;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.transaction.stp.StpActivity;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.stp.model.StpScheme;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The activity is also its own LoginRedirectListener: asCallback casts this instance, so presenter
 * and showLoginRedirect resolve to the same object.
 */
public class PortfolioSchemeDetailsActivity extends DistributorBaseActivity implements PortfolioDetailsListener {

    private static final String LOG_TAG = PortfolioSchemeDetailsActivity.class.getSimpleName();
    /**
     * Assigned at the end of onCreate. handleServerError calls showLoginRedirect on it when the
     * server returns code 20.
     */
    private LoginRedirectListener presenter;
    /**
     * The order that was selected in the investor TransactionCache portfolio when the screen
     * opened. It may be null, and then schemeInfo stays null and getSchemeType returns an empty
     * string.
     */
    private TransactionOrder transactionSession;
    /**
     * Primary investment of transactionSession. Its folio number and scheme code always form the
     * source side of each pre-filled transaction, and its folio ref and investment id form the
     * target side.
     */
    private PortfolioScheme schemeInfo;
    private boolean fromDistributor;
    /**
     * Read from the IS_CORPORATE_USER extra, defaulting to false. It is copied onto the session's
     * submitted flag only when a session exists.
     */
    private boolean isCorporateUser;

    /**
     * Transaction kinds used on the distributor path. hideFolioDetail turns them into byte codes:
     * purchase 1, redeem 2, switch 3, SIP 4, roll-over 6, SWP 10, and STP has no case and yields
     * 0.
     */
    private enum TransactionType {
        PURCHASE, REDEEM, SWITCH, SIP, ROLL_OVER, STP, SWP
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_scheme_details);
        setPageTitle(getString(R.string.scheme_details_title));
        showBackButton();
        showPortfolioBack();
        onDismissRequested();
        // shouldReceiveMessages loads the session and scheme before it adds the fragment, so both
        // fields are set by the time the fragment's arguments are applied.
        shouldReceiveMessages();
        selectMenuItemForActivity();
        // asCallback(this) returns this activity cast to LoginRedirectListener. This class
        // implements that interface, so the cast succeeds here.
        presenter = asCallback(this);
    }

    /**
     * Registers listener when user clicks back icon
     */
    private void onDismissRequested() {
        // The back icon finishes with is_clicked set to true. onBackPressed finishes with false,
        // and only once no fragment is left on the back stack.
        findViewById(R.id.portfolio_back_icn).setOnClickListener(v -> finishWithResult(true));
    }

    /**
     * Extract values from bundle
     */
    private void shouldReceiveMessages() {
        // Runs before the extras are read, so the corporate flag below can be copied onto the
        // session that was just loaded.
        isDistributorHome();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromDistributor = bundle.getBoolean("from_distributor");
            isCorporateUser = bundle.getBoolean("IS_CORPORATE_USER", false);
            // Without a selected portfolio order the corporate flag is read but not stored on any
            // session.
            if (transactionSession != null) {
                transactionSession.setSubmitted(isCorporateUser);
            }
            // The fragment is added only when the intent carries extras, and it receives the whole
            // extras bundle as its arguments. With no extras the container stays empty.
            addSchemeFragment(bundle);
        }
    }

    /**
     * Turns a failed cast into a ClassCastException whose message names the class that must
     * implement LoginRedirectListener.
     */
    @Override
    protected LoginRedirectListener asCallback(Object context) {
        try {
            return (LoginRedirectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName() + " must implement " + LoginRedirectListener.class.getName());
        }
    }

    /**
     * Adds portfolio fragment and bundle object
     *
     * @param bundle {@link Bundle} arguments
     */
    private void addSchemeFragment(Bundle bundle) {
        PortfolioSchemeDetailsFragment fragment = new PortfolioSchemeDetailsFragment();
        fragment.setArguments(bundle);
        // Places the details fragment in scheme_detail_container. onPreviousMonth later stacks the
        // unit-details fragment on top of it with a back stack entry.
        FragmentNavigator.clearAndReplace(this, R.id.scheme_detail_container, fragment);
    }

    /**
     * Adjusts tablet view layout width to the current orientation
     */
    private void selectMenuItemForActivity() {
        // Only tablets are adjusted: the tab layout gets 60% of the screen width in landscape and
        // 80% in portrait. For example, a 1280 px wide landscape screen gives 768 px.
        if (ScreenUtils.isTablet(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setTabLayoutWidth(R.id.scheme_details_tab_layout, 0.6);
            } else {
                setTabLayoutWidth(R.id.scheme_details_tab_layout, 0.8);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the width so it follows the new orientation. This callback only runs when the
        // activity handles configuration changes itself instead of being recreated.
        selectMenuItemForActivity();
    }

    /**
     * Sets layout width
     */
    private void setTabLayoutWidth(int resourceId, double percentage) {
        // Repeats the tablet check, so calling this on a phone changes nothing.
        if (ScreenUtils.isTablet(this)) {
            RelativeLayout layout = (RelativeLayout) findViewById(resourceId);
            layout.setBackgroundColor(Color.WHITE);
            // The int cast truncates the fraction, for example 1366 × 0.8 = 1092.8 becomes 1092.
            int width = (int) (ScreenUtils.getScreenWidth(this) * percentage);
            // The cast requires the layout's parent to be a LinearLayout; any other parent type
            // throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // The width is written into the existing params object without calling
            // setLayoutParams, so it shows only on the next layout pass.
            params.width = width;
        }
    }

    @Override
    public void onOpenFolioDetails(Bundle bundle) {

    }

    @Override
    public void onListTypeChanged(byte type) {

    }

    @Override
    public void onFolioSelected(byte type, int position) {

    }

    @Override
    public void onSummaryChanged(double gainLoss, double currentGainLoss, String gainLossPair, boolean nav, boolean isPartial) {

    }

    @Override
    public void onNoFolios() {

    }

    @Override
    public void onNextMonth() {

    }

    @Override
    public void onRequestCallBack() {

    }

    /**
     * Shows the balance units for schemeInfo. Tablets get a dialog. Phones get a replacement
     * fragment with a back stack entry and a new title, and onBackPressed later pops it and
     * restores the details title.
     */
    @Override
    public void onPreviousMonth() {
        BalanceUnitsDialog fragment = BalanceUnitsDialog.newInstance(schemeInfo);
        if (ScreenUtils.isTablet(this)) {
            fragment.show(getSupportFragmentManager(), "Unit_list_fragment");
        } else {
            setPageTitle(getString(R.string.unit_details_heading));
            showBackButton();
            FragmentNavigator.replaceWithBackStack(this, R.id.scheme_detail_container, fragment);
        }
    }

    /**
     * Dispatches the fragment's actions: 0 purchase, 1 redeem, 2 switch, 3 SIP, 4 roll-over, 5
     * STP, 6 SWP. Each one except roll-over first calls resetTransactionState with the code that
     * the later step uses (1, 2, 3, 4, 7, 10). Unknown values do nothing.
     */
    @Override
    public void onError(byte action) {
        switch (action) {
            case 0:
                resetTransactionState((byte) 1);
                startPurchaseLoading();
                break;
            case 1:
                resetTransactionState((byte) 2);
                // Redeem and switch both start with unit set to false. On the investor path this
                // value ends up as the portfolio_unit_flow_key extra.
                loadSchemeForTransaction(false);
                break;
            case 2:
                resetTransactionState((byte) 3);
                startSwitchFlow(false);
                break;
            case 3:
                resetTransactionState((byte) 4);
                startSip();
                break;
            case 4:
                // Roll-over skips resetTransactionState. Distributors pass the KYC check with hide
                // code 6 and reach startRollOver through dispatchTransaction, while investors call
                // it directly.
                if (NewInvestorService.isDistributorUser()) {
                    launchWithKycCheck(null, TransactionType.ROLL_OVER);
                } else {
                    startRollOver();
                }
                break;
            case 5:
                resetTransactionState((byte) 7);
                startStp();
                break;
            case 6:
                resetTransactionState((byte) 10);
                clearUserPreferences();
                break;
            default:
                break;
        }
    }

    private void clearUserPreferences() {
        // Runs after resetTransactionState(10) has cleared the summary, so the pair is added to a
        // freshly cleared summary.
        finishUnlessKeptOpen();
        Bundle bundle = new Bundle();
        if (NewInvestorService.isDistributorUser()) {
            bundle.putString("user_type", "D");
        } else {
            bundle.putString("user_type", "I");
        }
        bundle.putBoolean("portfolio_to_transaction_key", true);
        if (NewInvestorService.isDistributorUser()) {
            launchWithKycCheck(bundle, TransactionType.SWP);
        } else {
            launchWithFatcaCheck(bundle, (byte) 10);
        }
    }

    /**
     * Adds the portfolio scheme as an STP scheme to the transaction summary
     */
    private void finishUnlessKeptOpen() {
        // Builds the same from/to pair as submitStpOrder: folio number with scheme code as source,
        // folio ref with investment id as target. It goes into transactionSession's summary, not
        // its STP details, and always into the investor session, whatever the user type.
        TransactionRecord fromFolio = TransactionRecord.of(schemeInfo.getFolioNumber(), schemeInfo.getSchemeCode());
        TransactionRecord toFolio = TransactionRecord.of(schemeInfo.getFolioRef(), schemeInfo.getInvestmentId());
        StpScheme scheme = new StpScheme();
        scheme.setFromFolio(fromFolio);
        scheme.setToFolio(toFolio);
        transactionSession.getSummary().addScheme(scheme);
    }

    /**
     * Reads the selection from the investor TransactionCache for every user type. If nothing is
     * selected, schemeInfo keeps its previous value, which is null on the first call.
     */
    private void isDistributorHome() {
        transactionSession = TransactionCache.getInstance().getPortfolio().getSelectedOrder();
        if (transactionSession != null) {
            schemeInfo = transactionSession.getPrimaryInvestment();
        }
    }

    private void startSip() {
        // The dialog is shown before startTransactionFlow, which dismisses it on its early-exit
        // paths.
        DialogUtils.showProgressDialog(this, R.string.loading);
        startTransactionFlow(TransactionType.SIP);
    }

    private void startStp() {
        // The STP pair is stored in the right session's STP details before StpActivity is started.
        // The extras mirror the SWP ones, and the investor FATCA type is 7.
        submitStpOrder();
        Bundle bundle = new Bundle();
        if (NewInvestorService.isDistributorUser()) {
            bundle.putString("user_type", "D");
        } else {
            bundle.putString("user_type", "I");
        }
        bundle.putBoolean("portfolio_to_transaction_key", true);
        if (NewInvestorService.isDistributorUser()) {
            launchWithKycCheck(bundle, TransactionType.STP);
        } else {
            launchWithFatcaCheck(bundle, (byte) 7);
        }
    }

    private void submitStpOrder() {
        TransactionRecord fromFolio = TransactionRecord.of(schemeInfo.getFolioNumber(), schemeInfo.getSchemeCode());
        TransactionRecord toFolio = TransactionRecord.of(schemeInfo.getFolioRef(), schemeInfo.getInvestmentId());
        StpScheme scheme = new StpScheme();
        scheme.setFromFolio(fromFolio);
        scheme.setToFolio(toFolio);
        // Distributors write into DistributorSession's active transaction and skip the write when
        // there is none. Investors write into transactionSession.
        if (NewInvestorService.isDistributorUser()) {
            TransactionOrder dSession = DistributorSession.getInstance().findActiveTransaction();
            if (dSession != null) {
                dSession.getStpDetails().addScheme(scheme);
            }
        } else {
            transactionSession.getStpDetails().addScheme(scheme);
        }
    }

    private void openRollOverActivity() {
        Intent logIntent = new Intent(this, RollOverActivity.class);
        if (NewInvestorService.isDistributorUser()) {
            logIntent.putExtra("user_type", "D");
        } else {
            logIntent.putExtra("user_type", "I");
        }
        logIntent.putExtra("portfolio_to_transaction_key", true);
        startActivity(logIntent);
    }

    /**
     * Start Roll Over flow
     */
    private void startRollOver() {
        // Uses the investor session by default and switches to DistributorSession's active
        // transaction for distributors. With no session nothing happens and no message is shown.
        TransactionOrder dSession = transactionSession;
        if (NewInvestorService.isDistributorUser()) {
            dSession = DistributorSession.getInstance().findActiveTransaction();
        }
        if (dSession != null) {
            if (NetworkUtils.isNetworkConnected(this)) {
                DialogUtils.showProgressDialog(this, R.string.loading);
                // The callback reads the rollover list from DistributorSession or
                // TransactionCache, depending on the user type, after the fetch completes.
                TransactionApi.fetchRollOverDetails(dSession.getTertiaryCode(),
                        NewInvestorService.isDistributorUser(), new ResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                                DialogUtils.dismissAllDialogs();
                                List<RolloverItem> rollOverItems;
                                if (NewInvestorService.isDistributorUser()) {
                                    rollOverItems = DistributorSession.getInstance().getRollovers();
                                } else {
                                    rollOverItems = TransactionCache.getInstance().getRollovers();
                                }
                                // Activates only the first rollover whose scheme code equals
                                // schemeInfo's investment id, and leaves the other items' flags as
                                // they were. If nothing matches, RollOverActivity still opens.
                                for (RolloverItem item : rollOverItems) {
                                    if (item.getSchCode().equals(schemeInfo.getInvestmentId())) {
                                        item.setActive(true);
                                        break;
                                    }
                                }
                                openRollOverActivity();
                            }

                            @Override
                            public void onError(byte error) {
                                DialogUtils.dismissAllDialogs();
                                // Error 53 shows the roll-over-not-supported alert. Every other
                                // code goes to handleServerError, with the user type choosing the
                                // Distributor or Investor login label.
                                if (error == 53) {
                                    DialogUtils.showAlertDialog(PortfolioSchemeDetailsActivity.this, R.string.roll_over_error_not_supported,
                                            R.string.ok, DialogUtils.createNoOpListener(PortfolioSchemeDetailsActivity.this));
                                } else {
                                    handleServerError(error, NewInvestorService.isDistributorUser());
                                }
                            }
                        });
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }

    /**
     * Shared entry for purchase and SIP. An empty scheme type ends the flow with only the dialog
     * dismissed, and no connection shows the network error. Distributors go to the KYC check;
     * investors fetch broker details, whose success continues in resolveSchemeType.
     */
    private void startTransactionFlow(TransactionType type) {
        if (!TextUtils.isEmpty(getSchemeType())) {
            if (NetworkUtils.isNetworkConnected(this)) {
                if (NewInvestorService.isDistributorUser()) {
                    launchWithKycCheck(null, type);
                } else {
                    loadBrokerDetails(type);
                }
            } else {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showNetworkError(this);
            }
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    /**
     * Runs the distributor KYC check before dispatching the transaction
     */
    private void launchWithKycCheck(Bundle bundle, TransactionType type) {
        // Without an active distributor transaction nothing is launched. The checker receives the
        // hide code and the active transaction's tertiary code. dispatchTransaction runs only from
        // the proceed lambda, which captures the bundle and type for that later call.
        TransactionOrder dSession = DistributorSession.getInstance().findActiveTransaction();
        if (dSession != null) {
            new IfaFatcaChecker(PortfolioSchemeDetailsActivity.this, hideFolioDetail(type))
                    .checkFatcaAndProceed(false, "FF", "",
                            dSession.getTertiaryCode(), "", () -> dispatchTransaction(bundle, type),
                            getString(R.string.ces_kyc_not_allowed));
        }
    }

    /**
     * The codes match the reset codes that onError uses and the investor FATCA types, except
     * roll-over, which uses 6 and has no reset case.
     */
    private byte hideFolioDetail(TransactionType type) {
        byte hide = 0;
        switch (type) {
            case PURCHASE:
                hide = 1;
                break;
            case REDEEM:
                hide = 2;
                break;
            case SWITCH:
                hide = 3;
                break;
            case SIP:
                hide = 4;
                break;
            case ROLL_OVER:
                hide = 6;
                break;
            case SWP:
                hide = 10;
                break;
            default:
                break;
        }
        return hide;
    }

    /**
     * Distributor counterpart of dispatchAfterFatca. Purchase, switch and SIP go through launcher
     * classes fed from schemeInfo, roll-over re-enters startRollOver, and redeem, STP and SWP open
     * their activities with the given bundle.
     */
    private void dispatchTransaction(Bundle bundle, TransactionType type) {
        switch (type) {
            case PURCHASE:
                startPurchase();
                break;
            case REDEEM:
                openRedeemScreen(bundle);
                break;
            case SWITCH:
                startSwitch();
                break;
            case SIP:
                // Builds SIP options from schemeInfo and hands them to SipLauncher.
                dismiss2();
                break;
            case ROLL_OVER:
                startRollOver();
                break;
            case STP:
                openStpScreen(bundle);
                break;
            case SWP:
                openSwpScreen(bundle);
                break;
            default:
                break;
        }
    }

    private void startSwitch() {
        Bundle bundle = new Bundle();
        // The data is stored under transactionData, the same key the purchase and SIP launchers
        // receive.
        bundle.putParcelable("transactionData", buildSwitchData());
        SwitchLauncher launcher = new SwitchLauncher(this, 1);
        launcher.submitSwitch(bundle, true);
    }

    /**
     * Distributor purchase. Unlike startPurchaseWithStp it stores no broker info on the session
     * and passes true to startPurchaseAlt.
     */
    private void startPurchase() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", buildPurchaseData());
        PurchaseLauncher launcher = new PurchaseLauncher(this, 1);
        launcher.startPurchaseAlt(bundle, true);
    }

    /**
     * Redeem entry. If redirectIfNri returns false, the flow stops before any dialog is shown.
     * Distributors are checked by the session's investor name and email, investors by the scheme's
     * PAN and mobile.
     */
    private void loadSchemeForTransaction(boolean unit) {
        if (NewInvestorService.isDistributorUser()) {
            if (!CommonUtils.redirectIfNri(transactionSession.getInvestorName(),
                    transactionSession.getInvestorEmail(), this)) {
                return;
            }
        } else {
            if (!CommonUtils.redirectIfNri(schemeInfo.getPan(), schemeInfo.getMobile(), this)) {
                return;
            }
        }
        // Distributors fetch through the distributor redeem API, which later selects with unit
        // false. Investors pass unit on to applyRedeemSelection.
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            if (NewInvestorService.isDistributorUser()) {
                loadDistributorRedeem();
            } else {
                loadRedeemDetails(unit);
            }
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Clears what an earlier transaction left in the order before a new one starts. Distributors
     * use the active transaction and fall back to findDistributorSelected; investors use the
     * portfolio selection.
     */
    private void resetTransactionState(byte type) {
        TransactionOrder dSession;
        if (NewInvestorService.isDistributorUser()) {
            dSession = DistributorSession.getInstance().findActiveTransaction();
            if (dSession == null) {
                dSession = findDistributorSelected();
            }
        } else {
            dSession = TransactionCache.getInstance()
                    .getPortfolio().getSelectedOrder();
        }
        byte channelType = 0;
        if (dSession != null) {
            channelType = dSession.getTypeCode();
        }
        String channelCode = dSession != null ? dSession.getChannelCode() : null;
        // A null session forces case 0, the default, so no session field is touched. The
        // preference and cache resets at the end still run.
        switch (dSession == null ? 0 : type) {
            // Purchase (1) clears client, branch, dealer, approval and plan fields, empties the
            // summary and resets the purchase details.
            case 1:
                dSession.setClientRef(null);
                dSession.setBranchName(null);
                dSession.setDealerCode(null);
                dSession.setApproved(false);
                dSession.setPlanCode(null);
                dSession.setPlanName(null);
                dSession.getSummary().clear();
                dSession.getPurchaseDetails().reset();
                break;
            case 2:
                // Redeem (2) deselects the first selected statement under the stored channel key,
                // then clears the summary, the approval and the bank details.
                if (!TextUtils.isEmpty(channelCode)) {
                    clearHEntries(dSession, channelCode);
                }
                dSession.getSummary().clear();
                dSession.setApproved(false);
                dSession.setBankDetails((TransactionRecord) null);
                break;
            case 3:
                // Switch (3) deselects the first selected fund entry under the channel key, the
                // same fund groups that applySwitchSelection marks. Note that the plan code is set
                // to an empty string here, not null.
                if (!TextUtils.isEmpty(channelCode)) {
                    // reset investments
                    clearPurchaseEntries(dSession, channelCode);
                }
                dSession.getSummary().clear();
                dSession.setBranchCode(null);
                dSession.setAgentCode(null);
                dSession.setBankName(null);
                dSession.setApproved(false);
                dSession.setPlanCode("");
                break;
            case 4:
                // SIP (4) deselects entries in both folio groups and order groups, because
                // applySelection may have marked either map depending on the scheme type.
                if (!TextUtils.isEmpty(channelCode)) {
                    clearGEntries(dSession, channelCode);
                }
                dSession.getSummary().clear();
                dSession.setCharges(null);
                dSession.setPlanCode(null);
                dSession.setPlanName(null);
                dSession.setClientRef(null);
                dSession.setBranchName(null);
                dSession.setDealerCode(null);
                dSession.resetPaymentInfo();
                break;
            // STP (7) also empties the STP details, which submitStpOrder refills afterwards.
            // Otherwise it shares the SIP and SWP field resets.
            case 7:
                dSession.getStpDetails().clear();
                dSession.getSummary().clear();
                dSession.setCharges(null);
                dSession.setPlanCode(null);
                dSession.setPlanName(null);
                dSession.setClientRef(null);
                dSession.setBranchName(null);
                dSession.setDealerCode(null);
                dSession.resetPaymentInfo();
                break;
            case 10:
                dSession.getSummary().clear();
                dSession.setCharges(null);
                dSession.setPlanCode(null);
                dSession.setPlanName(null);
                dSession.setClientRef(null);
                dSession.setBranchName(null);
                dSession.setDealerCode(null);
                dSession.resetPaymentInfo();
                break;
            default:
                break;
        }
        // The channel code is cleared only when the type code is non-zero. channelType stays 0 for
        // a null session, so a null dSession is never dereferenced here.
        if (channelType != 0) {
            dSession.setChannelCode(null);
        }
        // Amount and units go back to "0" and the option byte to 1 for every reset code, including
        // unknown ones.
        PreferenceManager pref = PreferenceManager.getInstance();
        pref.putString("transaction_amount", "0");
        pref.putString("transaction_units", "0");
        pref.putByte("transaction_option", (byte) 1);
        // This is the transaction.model TransactionCache, not the imported investortransaction
        // one. Its entries are the DisplayOption list that loadPurchaseOptions stores and
        // findMatchingBrokers reads.
        com.briteTo.transaction.model.TransactionCache.getInstance().clearEntries();
    }

    /**
     * Looks up the channel key in the fund groups and deselects only the first selected entry,
     * also clearing its remark. A missing key changes nothing. The fund groups map itself must be
     * non-null.
     */
    private void clearPurchaseEntries(TransactionOrder transactionSession, String channelCode) {
        HashMap<String, List<TransactionSummary2>> investmentMap = transactionSession.getFundGroups();
        List<TransactionSummary2> summaries = investmentMap.get(channelCode);
        if (summaries != null && summaries.size() > 0) {
            for (TransactionSummary2 investments : summaries) {
                if (investments.isSelected()) {
                    investments.setSelected(false);
                    investments.setRemark(null);
                    break;
                }
            }
        }
    }

    /**
     * Deselects only the first selected statement under the key. An empty list simply skips the
     * loop.
     */
    private void clearHEntries(TransactionOrder transactionSession, String channelCode) {
        HashMap<String, List<TransactionStatement>> folioMap = transactionSession.getSchemeGroups();
        List<TransactionStatement> statements = folioMap.get(channelCode);
        if (statements != null) {
            for (TransactionStatement statement : statements) {
                if (statement.isSelected()) {
                    statement.setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * Clears the first selected entry and its account number in folio groups, then does the same
     * in order groups under the same key.
     */
    private void clearGEntries(TransactionOrder transactionSession, String channelCode) {
        HashMap<String, List<TransactionDetail>> folioMap = transactionSession.getFolioGroups();
        List<TransactionDetail> details = folioMap.get(channelCode);
        if (details != null && details.size() > 0) {
            for (TransactionDetail detail : details) {
                if (detail.isSelected()) {
                    detail.setSelected(false);
                    detail.setAccountNo(null);
                    break;
                }
            }
        }
        HashMap<String, List<TransactionDetail>> schemeMap = transactionSession.getOrderGroups();
        List<TransactionDetail> orderDetails = schemeMap.get(channelCode);
        if (orderDetails != null && orderDetails.size() > 0) {
            for (TransactionDetail detail : orderDetails) {
                if (detail.isSelected()) {
                    detail.setSelected(false);
                    detail.setAccountNo(null);
                    break;
                }
            }
        }
    }

    private void startPurchaseLoading() {
        DialogUtils.showProgressDialog(this, R.string.loading);
        //Set transaction type as purchase
        startTransactionFlow(TransactionType.PURCHASE);
    }

    /**
     * Investor step of the purchase and SIP flow. The broker details fetched here feed the summary
     * records that lastBrokerType and onSyncError read.
     */
    private void loadBrokerDetails(final TransactionType type) {
        AppLogger.debug(LOG_TAG, "Loading Broker Details from server");
        if (transactionSession != null) {
            // Avoids stacking a second progress dialog, since startSip and startPurchaseLoading
            // have already shown one.
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(this, R.string.loading);
            }
            TransactionApi.fetchAndMergeBrokerDetails(transactionSession.getTertiaryCode(), true, false, new ResultListener<Void>() {
                @Override
                public void onSuccess(Void object) {
                    // Success keeps the dialog up. resolveSchemeType continues the flow, and a
                    // later callback dismisses the dialog.
                    resolveSchemeType(type);
                }

                @Override
                public void onError(byte action) {
                    DialogUtils.dismissAllDialogs();
                    handleServerError(action, false);
                }
            });
        }
    }

    /**
     * Code 47 shows the communication-error alert and 21 the internal-error alert. Code 20 asks
     * the presenter for a login redirect labelled Distributor or Investor according to fromDHome.
     * Any other code shows the generic network error.
     */
    private void handleServerError(byte errorCode, boolean fromDHome) {
        switch (errorCode) {
            case 47:
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok,
                        DialogUtils.createNoOpListener(this));
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 20:
                if (fromDHome) {
                    presenter.showLoginRedirect(this, "Distributor");
                } else {
                    presenter.showLoginRedirect(this, "Investor");
                }
                break;
            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    /**
     * Sets the order's plan from the held scheme's type and, for Regular holdings, from the ARN
     * preference or the last broker. It then stores D or R as the session's display name. Plan
     * code and name are written only for purchase and SIP.
     */
    private void resolveSchemeType(TransactionType type) {
        String schemeType;
        String portfolioType = getSchemeType();
        if (portfolioType.equalsIgnoreCase("D")) {
            AppLogger.debug(LOG_TAG, "Portfolio Scheme type - Direct");
            schemeType = "D";
            if (type == TransactionType.PURCHASE || type == TransactionType.SIP) {
                transactionSession.setPlanCode("Direct");
                // The plan name is the localized direct string, unless the first summary record's
                // code contains INA or INZ, in which case that code is used.
                transactionSession.setPlanName(onSyncError(getString(R.string.direct)));
            }
        } else if (portfolioType.equals("R")) {
            // Regular scheme type
            AppLogger.debug(LOG_TAG, "Portfolio Scheme type - Regular");
            String brokerType;
            // With the default ARN preference on, the last broker is ignored and R is used
            // directly, so the Regular-broker branch below always runs.
            boolean useArn = PreferenceManager.getInstance().getBoolean2("default_arn_code", false);
            if (useArn) {
                brokerType = "R";
            } else {
                brokerType = lastBrokerType();
            }
            // No broker record gives scheme type R with an empty plan code and plan name.
            if (TextUtils.isEmpty(brokerType)) {
                AppLogger.debug(LOG_TAG, "Broker Detail list empty!");
                schemeType = "R";
                if (type == TransactionType.PURCHASE || type == TransactionType.SIP) {
                    transactionSession.setPlanCode("");
                    transactionSession.setPlanName("");
                }
            } else if (brokerType.equals("R")) {
                AppLogger.debug(LOG_TAG, "Portfolio Broker type - R");
                schemeType = "R";
                if (type == TransactionType.PURCHASE || type == TransactionType.SIP) {
                    transactionSession.setPlanCode("Last Broker Code");
                    transactionSession.setPlanName(lastBrokerCode());
                    applyReferral(type);
                }
            } else {
                // A Direct last broker turns a Regular holding into scheme type D. For example,
                // account type R with last broker code Direct yields D, and only the plan code is
                // blanked.
                if (brokerType.equals("D")) {
                    AppLogger.debug(LOG_TAG, "Portfolio Broker type - D [PRE-FILLING BLANK]");
                    if (type == TransactionType.PURCHASE || type == TransactionType.SIP) {
                        transactionSession.setPlanCode("");
                    }
                }
                schemeType = "D";
            }
        } else {
            schemeType = "D";
        }
        transactionSession.setDisplayName(schemeType);
        // Proceed with purchase/sip logic
        switch (type) {
            case PURCHASE:
                // Purchase goes straight to the FATCA check with type 1. SIP first chains three
                // loads that end in applySelection.
                launchWithFatcaCheck(null, (byte) 1);
                break;
            case SIP:
                loadSipOptions(schemeType, type);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the given default unless the first summary record has a non-empty code containing
     * INA or INZ. For example, a code XINA1 replaces the default.
     */
    private String onSyncError(String defaultString) {
        if (transactionSession != null && transactionSession.getSummaryRecords() != null
                && !transactionSession.getSummaryRecords().isEmpty()) {
            SummaryRecord broker = transactionSession.getSummaryRecords().get(0);
            if (broker != null && broker.getCode() != null && !TextUtils.isEmpty(broker.getCode())
                    && (broker.getCode().contains("INA") || broker.getCode().contains("INZ"))) {
                defaultString = broker.getCode();
            }
        }
        return defaultString;
    }

    public void dismiss2() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", buildSipData());
        SipLauncher launcher = new SipLauncher(this, 2);
        launcher.launchFromBundle(bundle, true);
    }

    /**
     * Builds one instalment: the from-account is the held scheme (scheme code as ref, folio number
     * as account) and the to-account is the investment id and folio ref. Arrays.asList returns a
     * fixed-size list.
     */
    private SipOptions buildSipData() {
        SipOptions options = new SipOptions();
        SipTransactionItem item = new SipTransactionItem();
        TransactionRecord primaryFolio = new TransactionRecord();
        primaryFolio.setTransactionRef(schemeInfo.getSchemeCode());
        primaryFolio.setAccountNo(schemeInfo.getFolioNumber());
        TransactionRecord secondaryFolio = new TransactionRecord();
        secondaryFolio.setTransactionRef(schemeInfo.getInvestmentId());
        secondaryFolio.setAccountNo(schemeInfo.getFolioRef());
        item.setFromAccount(primaryFolio);
        item.setToAccount(secondaryFolio);
        options.setInstalments(Arrays.asList(item));
        return options;
    }

    /**
     * Investor purchase after FATCA. It builds the same data as startPurchase, also stores
     * session-derived broker info in the purchase details, and passes false to the launcher.
     */
    private void startPurchaseWithStp() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", buildPurchaseData());
        transactionSession.getPurchaseDetails().setBrokerInfo(BrokerInfo.fromScheme(transactionSession));
        PurchaseLauncher launcher = new PurchaseLauncher(this, 1);
        launcher.startPurchaseAlt(bundle, false);
    }

    private SwitchTransactionData buildSwitchData() {
        SwitchTransactionData data = new SwitchTransactionData();

        // Scheme details
        TransactionRecord fromFolio = new TransactionRecord();
        fromFolio.setTransactionRef(schemeInfo.getSchemeCode());
        fromFolio.setAccountNo(schemeInfo.getFolioNumber());
        TransactionRecord toFolio = new TransactionRecord();
        toFolio.setTransactionRef(schemeInfo.getInvestmentId());
        toFolio.setAccountNo(schemeInfo.getFolioRef());
        // The loader reads the tax amount as the switch type and the fee amount as the scheme: the
        // scheme's record goes into setFeeAmount; the other record has no type, so the loader picks
        // the type when the folio switches from one only.
        data.setFeeAmount(fromFolio);
        data.setTaxAmount(toFolio);
        return data;
    }

    private PurchaseInfo buildPurchaseData() {
        PurchaseInfo data = new PurchaseInfo();

        // Scheme details
        TransactionRecord secondaryMode = new TransactionRecord();
        secondaryMode.setTransactionRef(schemeInfo.getSchemeCode());
        secondaryMode.setAccountNo(schemeInfo.getFolioNumber());
        TransactionRecord tertiaryMode = new TransactionRecord();
        tertiaryMode.setTransactionRef(schemeInfo.getInvestmentId());
        tertiaryMode.setAccountNo(schemeInfo.getFolioRef());
        data.setSecondaryMode(secondaryMode);
        data.setTertiaryMode(tertiaryMode);
        // Building the data has a side effect: the scheme's investor PAN is copied onto the
        // portfolio's selected order whenever one exists.
        if (TransactionCache.getInstance().getPortfolio() != null &&
                TransactionCache.getInstance().getPortfolio().getSelectedOrder() != null) {
            TransactionCache.getInstance().getPortfolio().getSelectedOrder().setInvestorPan(schemeInfo.getInvestorPan());
        }
        return data;
    }

    /**
     * First of three chained requests for investor SIP: scheme types, then purchase options, then
     * purchase scheme codes. Each request starts the next only on success. The last argument is
     * the character 'I'.
     */
    private void loadSipOptions(final String defaultType, final TransactionType transactionType) {
        SipTransactionApi.fetchSchemeTypes(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void object) {
                loadPurchaseOptions(defaultType, transactionType);
            }

            @Override
            public void onError(byte action) {
                DialogUtils.dismissAllDialogs();
                handleServerError(action, false);
            }
        }, true, "Investor".charAt(0));
    }

    /**
     * Classifies the first summary record. Direct (any case), or a code containing INA or INZ
     * (exact case), gives D; any other code gives R. For example, ina123 gives R. No session, no
     * records or a null first record gives an empty string.
     */
    private String lastBrokerType() {
        if (transactionSession != null) {
            if (transactionSession.getSummaryRecords() != null && transactionSession.getSummaryRecords().size() > 0) {
                SummaryRecord broker = transactionSession.getSummaryRecords().get(0);
                if (broker != null) {
                    String brokerType;
                    if (broker.getCode().equalsIgnoreCase("Direct")
                            || broker.getCode().contains("INA") || broker.getCode().contains("INZ")) {
                        brokerType = "D";
                        AppLogger.debug(LOG_TAG, "Last Broker Details - Direct ");
                    } else {
                        brokerType = "R";
                        AppLogger.debug(LOG_TAG, "Last Broker Details - Regular ");
                    }
                    return brokerType;
                }
            } else {
                AppLogger.debug(LOG_TAG, "Last Broker Details - Empty list (from server)");
                return "";
            }
        }
        return "";
    }

    /**
     * Reads the same first summary record as lastBrokerType and returns its code. It returns an
     * empty string when there is no session or no records.
     */
    private String lastBrokerCode() {
        if (transactionSession != null && transactionSession.getSummaryRecords() != null && transactionSession.getSummaryRecords().size() > 0) {
            SummaryRecord broker = transactionSession.getSummaryRecords().get(0);
            if (broker != null) {
                return broker.getCode();
            }
        }
        return "";
    }

    private String getSchemeType() {
        // Normalises the scheme's broker type (its plan) to "R" or "D", ignoring case. It returns "" when the
        // session or scheme is missing or the value is anything else, and startTransactionFlow then
        // does nothing.
        String schemeType = "";
        if (transactionSession != null) {
            if (schemeInfo != null) {
                // The account type must be non-null, since equalsIgnoreCase is called on it.
                String brokerType = schemeInfo.getAccountType();
                if (brokerType.equalsIgnoreCase("R")) {
                    schemeType = "R";
                    AppLogger.debug(LOG_TAG, "Scheme type is Regular!");
                } else if (brokerType.equalsIgnoreCase("D")) {
                    schemeType = "D";
                    AppLogger.debug(LOG_TAG, "Scheme type is Direct!");
                } else {
                    AppLogger.debug(LOG_TAG, "INVALID - Scheme type parameter");
                }
            }
        }
        return schemeType;
    }

    /**
     * Pre-selects scheme for SIP flow
     *
     * @param schemeType available broker type
     */
    private void applySelection(String schemeType) {
        // Investor SIP pre-selection, run after loadBrokerCheck succeeds. If any guard fails,
        // nothing is launched, and the dialog has already been dismissed. Type D works on order
        // groups and R on folio groups.
        if (schemeInfo != null && transactionSession != null && !TextUtils.isEmpty(schemeType)) {
            String folioNumber = schemeInfo.getFolioNumber();
            String schemeCode = schemeInfo.getSchemeCode();
            HashMap<String, List<TransactionDetail>> folioMap;
            if (schemeType.equals("D")) {
                folioMap = transactionSession.getOrderGroups();
            } else {
                folioMap = transactionSession.getFolioGroups();
            }
            // The folio part comes from the map's own folio-scheme keys. For example, keys F9-S1
            // and F2-S7 with scheme code S7 give F2-S7. With no match the folio number is used,
            // giving F5-S7 for folio F5.
            String correctKey = resolveMapKey(folioNumber, schemeCode, folioMap);
            correctKey += "-" + schemeCode;
            if (folioMap != null) {
                List<TransactionDetail> accounts = folioMap.get(correctKey);
                if (accounts != null) {
                    String preferredCode = schemeInfo.getInvestmentId();
                    String preferredFolio = schemeInfo.getFolioRef();
                    // Entries before the match are deselected. The first entry with the investment
                    // id is selected and moved to the target folio. Entries after it keep their
                    // previous flags.
                    for (TransactionDetail account : accounts) {
                        if (preferredCode.equals(account.getSchemeCode())) {
                            account.setFolioNumber(preferredFolio);
                            account.setSchemeCode(preferredCode);
                            account.setSelected(true);
                            // Auto selects the option code when only one matches
                            ArrayList<TransactionRecord> hEntries = findMatchingBrokers(preferredCode, accounts);
                            if (hEntries != null && hEntries.size() == 1) {
                                account.setAccountNo(hEntries.get(0).getTransactionRef());
                            }
                            break;
                        } else {
                            account.setSelected(false);
                        }
                    }
                }
                // The key is stored even if the map has no list under it. resetTransactionState's
                // clear helpers look up this key later.
                transactionSession.setChannelCode(correctKey);
            }
            // Set the transaction type as SIP(4)
            Bundle bundle = new Bundle();
            bundle.putByte("transaction_type_key", (byte) 4);
            bundle.putBoolean("portfolio_to_transaction_key", true);
            // user_type here is the full word Investor, unlike the single letters used by STP, SWP
            // and roll-over.
            bundle.putString("user_type", "Investor");
            launchWithFatcaCheck(bundle, (byte) 4);
        }
    }


    /**
     * Starts SIP investor flow
     *
     * @param bundle {@link Bundle} with pre-selected scheme
     */
    private void openSipScreen(Bundle bundle) {
        Intent sipIntent = new Intent(this, SIPInvestorTransactionActivity.class);
        sipIntent.putExtras(bundle);
        startActivity(sipIntent);
    }

    /**
     * Starts Switch investor flow
     *
     * @param bundle {@link Bundle} with bundle scheme
     */
    private void openSwitchScreen(Bundle bundle) {
        Intent switchIntent = new Intent(this, InvestorSwitchActivity.class);
        switchIntent.putExtras(bundle);
        startActivity(switchIntent);
    }

    /**
     * Starts STP investor flow
     *
     * @param bundle {@link Bundle} with bundle scheme
     */
    private void openStpScreen(Bundle bundle) {
        Intent stpIntent = new Intent(this, StpActivity.class);
        stpIntent.putExtras(bundle);
        startActivity(stpIntent);
    }

    /**
     * Starts SWP investor flow
     *
     * @param bundle {@link Bundle} with bundle scheme
     */
    private void openSwpScreen(Bundle bundle) {
        Intent swpIntent = new Intent(this, SwpActivity.class);
        swpIntent.putExtras(bundle);
        startActivity(swpIntent);
    }

    /**
     * Reached from dispatchTransaction and dispatchAfterFatca, so it repeats the NRI gate of
     * loadSchemeForTransaction. Distributors open RedeemActivity and investors open
     * InvestorRedeemActivity.
     */
    private void openRedeemScreen(Bundle bundle) {
        if (NewInvestorService.isDistributorUser()) {
            if (!CommonUtils.redirectIfNri(transactionSession.getInvestorName(),
                    transactionSession.getInvestorEmail(), this)) {
                return;
            }
        } else {
            if (!CommonUtils.redirectIfNri(schemeInfo.getPan(), schemeInfo.getMobile(), this)) {
                return;
            }
        }
        Intent redeemIntent;
        if (NewInvestorService.isDistributorUser()) {
            redeemIntent = new Intent(this, RedeemActivity.class);
        } else {
            redeemIntent = new Intent(this, InvestorRedeemActivity.class);
        }
        redeemIntent.putExtras(bundle);
        startActivity(redeemIntent);
    }

    /**
     * Switch entry with the same NRI gate as redeem. The plan code is blanked before the branch.
     * Distributors go straight to the KYC check; investors load switch schemes first.
     */
    private void startSwitchFlow(boolean unit) {
        if (NewInvestorService.isDistributorUser()) {
            if (!CommonUtils.redirectIfNri(transactionSession.getInvestorName(),
                    transactionSession.getInvestorEmail(), this)) {
                return;
            }
        } else {
            if (!CommonUtils.redirectIfNri(schemeInfo.getPan(), schemeInfo.getMobile(), this)) {
                return;
            }
        }
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            if (transactionSession != null) {
                transactionSession.setPlanCode("");
            }
            if (NewInvestorService.isDistributorUser()) {
                launchWithKycCheck(null, TransactionType.SWITCH);
            } else {
                loadSwitchDetails(unit);
            }
        } else {
            DialogUtils.showNetworkError(this);
        }
    }

    private void loadSwitchDetails(final boolean unit) {
        AppLogger.debug(LOG_TAG, "Loading Switch Details from server");
        SwitchTransactionService.loadSwitchSchemes(transactionSession.getTertiaryCode(),
                true, false, new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        DialogUtils.dismissAllDialogs();
                        // The dialog is dismissed before selection, so any later FATCA dialog is
                        // shown without the progress overlay.
                        applySwitchSelection(unit);
                    }

                    @Override
                    public void onError(byte action) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(action, false);
                    }
                });
    }

    /**
     * Same selection pattern as applySelection, but over fund groups, with the folio part resolved
     * from fundKeys instead of the map's key set.
     */
    private void applySwitchSelection(boolean unit) {
        if (schemeInfo != null && transactionSession != null) {
            String folioNumber = schemeInfo.getFolioNumber();
            String schemeCode = schemeInfo.getSchemeCode();
            String correctKey = resolveSchemeCode(folioNumber, schemeCode);
            HashMap<String, List<TransactionSummary2>> fundMap = transactionSession.getFundGroups();
            if (fundMap != null) {
                List<TransactionSummary2> schemes = fundMap.get(correctKey + "-" + schemeCode);
                if (schemes != null) {
                    for (TransactionSummary2 scheme : schemes) {
                        String preferredCode = schemeInfo.getInvestmentId();
                        String preferredFolio = schemeInfo.getFolioRef();
                        if (preferredCode.equals(scheme.getSchemeCode())) {
                            scheme.setFolioNumber(preferredFolio);
                            scheme.setSchemeCode(preferredCode);
                            scheme.setSelected(true);
                            break;
                        } else {
                            scheme.setSelected(false);
                        }
                    }
                }
                // Stored whenever fund groups exist. This is the key clearPurchaseEntries looks up
                // for reset code 3.
                transactionSession.setChannelCode(correctKey + "-" + schemeCode);
            }
            // Set the transaction type as Switch (3)
            Bundle bundle = new Bundle();
            bundle.putByte("transaction_type_key", (byte) 3);
            bundle.putBoolean("portfolio_to_transaction_key", true);
            bundle.putBoolean("portfolio_unit_flow_key", unit);
            launchWithFatcaCheck(bundle, (byte) 3);
        }
    }

    private void loadRedeemDetails(final boolean unit) {
        RedeemApi.fetchRedeemDetails(transactionSession.getTertiaryCode(), true, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void object) {
                DialogUtils.dismissAllDialogs();
                applyRedeemSelection(unit);
            }

            @Override
            public void onError(byte action) {
                DialogUtils.dismissAllDialogs();
                handleServerError(action, false);
            }
        });
    }

    /**
     * Distributor redeem load. Errors pass fromDHome true, so a code 20 redirect is labelled
     * Distributor.
     */
    private void loadDistributorRedeem() {
        TransactionOrder session = DistributorSession.getInstance().findActiveTransaction();
        if (session != null) {
            RedeemRequests.fetchRedeemDetails(session.getTertiaryCode(), new ResultListener() {
                @Override
                public void onSuccess(Object object) {
                    DialogUtils.dismissAllDialogs();
                    applyRedeemSelection(false);
                }

                @Override
                public void onError(byte action) {
                    DialogUtils.dismissAllDialogs();
                    handleServerError(action, true);
                }
            });
        }
    }

    /**
     * Shared by both user types, but it still requires transactionSession and schemeInfo to be
     * non-null. Distributors read statement groups from, and store the channel key on, the active
     * distributor transaction.
     */
    private void applyRedeemSelection(boolean unit) {
        if (schemeInfo != null && transactionSession != null) {
            String folioNumber = schemeInfo.getFolioNumber();
            String schemeCode = schemeInfo.getSchemeCode();
            String correctKey = resolveDistributorCode(folioNumber, schemeCode);
            HashMap<String, List<TransactionStatement>> statementMap = null;
            if (NewInvestorService.isDistributorUser()) {
                TransactionOrder session = DistributorSession.getInstance().findActiveTransaction();
                if (session != null) {
                    statementMap = session.getSchemeGroups();
                }
            } else {
                statementMap = transactionSession.getSchemeGroups();
            }
            List<TransactionStatement> statementList = null;
            // An empty map is treated like a missing one, so no statement is marked.
            if (statementMap != null && !statementMap.isEmpty()) {
                statementList = statementMap.get(correctKey + "-" + schemeCode);
            }
            if (statementList != null) {
                for (TransactionStatement statement : statementList) {
                    String preferredCode = schemeInfo.getInvestmentId();
                    String preferredFolio = schemeInfo.getFolioRef();
                    if (preferredCode.equals(statement.getSchemeCode())) {
                        statement.setFolioNumber(preferredFolio);
                        statement.setSchemeCode(preferredCode);
                        statement.setSelected(true);
                        break;
                    } else {
                        statement.setSelected(false);
                    }
                }
            }
            if (NewInvestorService.isDistributorUser()) {
                TransactionOrder session = DistributorSession.getInstance().findActiveTransaction();
                // Requires the active distributor transaction to still exist here.
                // loadDistributorRedeem only sends its request when one does.
                session.setChannelCode(correctKey + "-" + schemeCode);
            } else {
                transactionSession.setChannelCode(correctKey + "-" + schemeCode);
            }
            // Set the transaction type as Redemption (2)
            Bundle bundle = new Bundle();
            bundle.putByte("transaction_type_key", (byte) 2);
            bundle.putBoolean("portfolio_to_transaction_key", true);
            bundle.putBoolean("portfolio_unit_flow_key", unit);
            if (NewInvestorService.isDistributorUser()) {
                launchWithKycCheck(bundle, TransactionType.REDEEM);
            } else {
                launchWithFatcaCheck(bundle, (byte) 2);
            }
        }
    }

    private void loadPurchaseOptions(final String defaultType, final TransactionType type) {
        // The options go into com.briteTo.transaction.model.TransactionCache before loadBrokerCheck runs, because
        // applySelection reads them through findMatchingBrokers. An error without a detail only
        // dismisses the dialogs and shows no message.
        AppLogger.debug(LOG_TAG, "Loading Purchase Scheme Options from server");
        // The body carries the saved user_transaction_token, or an empty string when none is
        // stored. Gson parses the reply into a DisplayOption list through the TypeToken.
        String action = ServiceEndpoints.buildUrl(PortalAction.FILL_SCHEME_OPTION);
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        RequestHandler.getInstance().sendRequestWithBody(1, action, TransactionRequests.buildTokenRequest(token).toString(),
                new TypeToken<ArrayList<DisplayOption>>() {
                }.getType(), (ArrayList<DisplayOption> transactionOptions) -> {
                    com.briteTo.transaction.model.TransactionCache.getInstance().setEntries(transactionOptions);
                    loadBrokerCheck(defaultType, type);
                }, error -> {
                    DialogUtils.dismissAllDialogs();
                    if (error instanceof com.a.b.u && ((com.a.b.u) error).a != null) {
                        handleServerError(((com.a.b.u) error).a.a(), false);
                    }
                });
    }

    /**
     * Fetches purchase scheme codes for the held folio and scheme with the type chosen in
     * resolveSchemeType. Success runs applySelection with that same type.
     */
    private void loadBrokerCheck(final String defaultType, final TransactionType type) {
        SipTransactionApi.fetchPurchaseSchemeCodes(false, schemeInfo.getFolioNumber(), schemeInfo.getSchemeCode(),
                defaultType, true, transactionSession.getTertiaryCode(), new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void object) {
                        DialogUtils.dismissAllDialogs();
                        applySelection(defaultType);
                    }

                    @Override
                    public void onError(byte action) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(action, false);
                    }
                });
    }

    /**
     * Uses the first detail whose scheme code matches, and returns options with the value as ref
     * and the display as account. Type N takes options with value Z. Type Y with symbol Y takes Y,
     * with symbol P takes N, and otherwise takes both Y and N. For example, with options Y and N,
     * a Y detail without a symbol yields two records.
     */
    private ArrayList<TransactionRecord> findMatchingBrokers(String schemeCode, List<TransactionDetail> details) {
        ArrayList<TransactionRecord> oCodes = new ArrayList<>();
        ArrayList<DisplayOption> options = com.briteTo.transaction.model.TransactionCache.getInstance().getEntries();
        if (details == null || options == null) {
            return oCodes;
        }
        for (TransactionDetail detail : details) {
            if (detail.getSchemeCode().equals(schemeCode)) {
                if (options != null) {
                    if (!TextUtils.isEmpty(detail.getSchemeType()) && detail.getSchemeType().equals("N")) {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Z")) {
                                TransactionRecord newBroker = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue())) {
                                    newBroker.setTransactionRef(option.getValue());
                                }
                                if (!TextUtils.isEmpty(option.getDisplay())) {
                                    newBroker.setAccountNo(option.getDisplay());
                                }
                                oCodes.add(newBroker);
                            }
                        }
                    } else if (!TextUtils.isEmpty(detail.getSchemeType()) && detail.getSchemeType().equals("Y")) {
                        if (!TextUtils.isEmpty(detail.getSymbol()) && detail.getSymbol().equals("Y")) {
                            for (DisplayOption option : options) {
                                if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Y")) {
                                    TransactionRecord newBroker = new TransactionRecord();
                                    if (!TextUtils.isEmpty(option.getValue())) {
                                        newBroker.setTransactionRef(option.getValue());
                                    }
                                    if (!TextUtils.isEmpty(option.getDisplay())) {
                                        newBroker.setAccountNo(option.getDisplay());
                                    }
                                    oCodes.add(newBroker);
                                }
                            }
                        } else if (!TextUtils.isEmpty(detail.getSymbol()) && detail.getSymbol().equals("P")) {
                            for (DisplayOption option : options) {
                                if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("N")) {
                                    TransactionRecord newBroker = new TransactionRecord();
                                    if (!TextUtils.isEmpty(option.getValue())) {
                                        newBroker.setTransactionRef(option.getValue());
                                    }
                                    if (!TextUtils.isEmpty(option.getDisplay())) {
                                        newBroker.setAccountNo(option.getDisplay());
                                    }
                                    oCodes.add(newBroker);
                                }
                            }
                        } else {
                            for (DisplayOption option : options) {
                                if (!TextUtils.isEmpty(option.getValue()) && (option.getValue().equals("Y")
                                        || option.getValue().equals("N"))) {
                                    TransactionRecord newBroker = new TransactionRecord();
                                    if (!TextUtils.isEmpty(option.getValue())) {
                                        newBroker.setTransactionRef(option.getValue());
                                    }
                                    if (!TextUtils.isEmpty(option.getDisplay())) {
                                        newBroker.setAccountNo(option.getDisplay());
                                    }
                                    oCodes.add(newBroker);
                                }
                            }
                        }
                    }
                    // Stops after the first detail with the scheme code, so later duplicates are
                    // never examined.
                    break;
                }
            }
        }
        return oCodes;
    }

    /**
     * Scans fund keys of the form folio-scheme and returns the folio part of the first key whose
     * scheme part equals the code, ignoring case. When several keys match, set iteration order
     * decides. Extra hyphens split further: A-B-C compares B.
     */
    private String resolveSchemeCode(String folioNumber, String schemeCode) {
        String correctKey = folioNumber; // default
        if (!TextUtils.isEmpty(schemeCode)) {
            Set<String> comboKeys = transactionSession.fundKeys();
            if (comboKeys != null && !comboKeys.isEmpty()) {
                for (String key : comboKeys) {
                    if (!TextUtils.isEmpty(key) && key.contains("-")) {
                        String parts[] = key.split("-");
                        String sMap = parts[1];
                        String fMap = parts[0];
                        if (sMap.equalsIgnoreCase(schemeCode)) {
                            correctKey = fMap;
                            break;
                        }
                    }
                }
            }
        }
        return correctKey;
    }

    /**
     * Same scan over schemeKeys, taken from the active distributor transaction for distributors
     * and from transactionSession otherwise. An empty scheme code or no keys returns the folio
     * number.
     */
    private String resolveDistributorCode(String folioNumber, String schemeCode) {
        String correctKey = folioNumber; // default
        Set<String> comboKeys = null;
        if (!TextUtils.isEmpty(schemeCode)) {
            if (NewInvestorService.isDistributorUser()) {
                TransactionOrder session = DistributorSession.getInstance().findActiveTransaction();
                if (session != null) {
                    comboKeys = session.schemeKeys();
                }
            } else {
                comboKeys = transactionSession.schemeKeys();
            }
            if (comboKeys != null && !comboKeys.isEmpty()) {
                for (String key : comboKeys) {
                    if (!TextUtils.isEmpty(key) && key.contains("-")) {
                        String parts[] = key.split("-");
                        String sMap = parts[1];
                        String fMap = parts[0];
                        if (sMap.equalsIgnoreCase(schemeCode)) {
                            correctKey = fMap;
                            break;
                        }
                    }
                }
            }
        }
        return correctKey;
    }

    /**
     * Same scan over the given map's own key set. It returns the folio number at once when the map
     * or the scheme code is empty.
     */
    private String resolveMapKey(String folioNumber, String schemeCode, HashMap<String, List<TransactionDetail>> folioMap) {
        String correctKey = folioNumber; // default
        if (folioMap == null || folioMap.isEmpty() ||
                TextUtils.isEmpty(schemeCode)) {
            return correctKey;
        }
        Set<String> comboKeys = folioMap.keySet();
        if (comboKeys != null && !comboKeys.isEmpty()) {
            for (String key : comboKeys) {
                if (!TextUtils.isEmpty(key) && key.contains("-")) {
                    String parts[] = key.split("-");
                    String sMap = parts[1];
                    String fMap = parts[0];
                    if (sMap.equalsIgnoreCase(schemeCode)) {
                        correctKey = fMap;
                        break;
                    }
                }
            }
        }
        return correctKey;
    }

    /**
     * Always returns RESULT_OK. The is_clicked extra tells the caller whether the back icon (true)
     * or the back key (false) closed the screen.
     */
    private void finishWithResult(boolean button) {
        // Create intent to deliver some kind of result data
        Intent result = new Intent();
        result.putExtra("is_clicked", button);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Marks the investor's selected order as urgent and returns the last match
     */
    private TransactionOrder findInvestorSelected() {
        TransactionOrder selectedSession = null;
        TransactionOrder tempSession = TransactionCache.getInstance()
                .getPortfolio().getSelectedOrder();
        ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (tempSession != null) {
            if (orders != null && orders.size() > 0) {
                for (TransactionOrder order : orders) {
                    // Every order is reset to not urgent first. After the loop, only orders whose
                    // tertiary code equals the selection's, ignoring case, are urgent.
                    order.setUrgent(false);
                    if (order.getTertiaryCode().equalsIgnoreCase(tempSession.getTertiaryCode())) {
                        order.setUrgent(true);
                        selectedSession = order;
                    }
                }
            }
        }
        return selectedSession;
    }

    /**
     * Marks the distributor's active transaction as urgent and returns the last match
     */
    private TransactionOrder findDistributorSelected() {
        TransactionOrder found = null;
        TransactionOrder session = DistributorSession.getInstance().findActiveTransaction();
        ArrayList<TransactionOrder> sessions = DistributorSession.getInstance().getTransactions();
        if (session != null) {
            if (sessions != null && sessions.size() > 0) {
                for (TransactionOrder tempSession : sessions) {
                    // Every transaction is reset to not urgent first, so urgency ends up only on
                    // transactions matching the active tertiary code.
                    tempSession.setUrgent(false);
                    if (tempSession.getTertiaryCode().equalsIgnoreCase(session.getTertiaryCode())) {
                        tempSession.setUrgent(true);
                        found = tempSession;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The guard checks the order returned by the find-selected helpers, which also re-mark
     * urgency. Confirmation dispatches the pending transaction. Decline opens the FATCA summary
     * with the type and the original bundle, which is null for purchase.
     */
    private void launchWithFatcaCheck(Bundle otherBundle, byte transactionType) {
        FatcaGuard.FatcaCallback callback = new FatcaGuard.FatcaCallback() {
            @Override
            public void onConfirmed() {
                dispatchAfterFatca(transactionType, otherBundle);
            }

            @Override
            public void onDeclined() {
                openFatcaSummary(otherBundle, transactionType);
            }
        };
        FatcaGuard guard = new FatcaGuard(this);
        TransactionOrder tSession;
        if (NewInvestorService.isDistributorUser()) {
            tSession = findDistributorSelected();
        } else {
            tSession = findInvestorSelected();
        }
        guard.checkFatca(tSession, callback);
    }

    /**
     * Investor type codes: 1 purchase with broker info, 2 redeem, 3 switch, 4 SIP, 7 STP, 10 SWP.
     * Other values do nothing. No caller in this class passes roll-over's 6.
     */
    private void dispatchAfterFatca(byte type, Bundle bundle) {
        switch (type) {
            case 1:
                startPurchaseWithStp();
                break;
            case 2:
                openRedeemScreen(bundle);
                break;
            case 3:
                openSwitchScreen(bundle);
                break;
            case 4:
                openSipScreen(bundle);
                break;
            case 7:
                openStpScreen(bundle);
                break;
            case 10:
                openSwpScreen(bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fManager = getSupportFragmentManager();
        // Pops one entry, which is the unit-details fragment stacked on phones, and restores the
        // details title. With nothing stacked, the activity finishes with is_clicked set to false.
        if (fManager != null && fManager.getBackStackEntryCount() >= 1) {
            getSupportFragmentManager().popBackStackImmediate();
            setPageTitle(getString(R.string.scheme_details_title));
        } else {
            finishWithResult(false);
        }

    }

    /**
     * Applies broker referral code, if user has opted for ARN.
     *
     * @param type transaction type {@link TransactionType}
     */
    private void applyReferral(TransactionType type) {
        // Only called from the Regular-broker branch of resolveSchemeType for purchase and SIP.
        // Purchase sets the broker referral and SIP the sell-side referral.
        boolean useArn = PreferenceManager.getInstance().getBoolean2("default_arn_code", false);
        if (useArn) {
            switch (type) {
                case PURCHASE:
                    ReferralUtils.setBrokerReferral(transactionSession);
                    break;
                case SIP:
                    ReferralUtils.setBrokerReferralOnSell(transactionSession);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts Fatca Summary activity for a portfolio transaction
     *
     * @param bundle          bundle of the pending transaction
     * @param transactionType denotes which transaction started fatca guard
     */
    private void openFatcaSummary(Bundle bundle, byte transactionType) {
        // The pending bundle is nested under other_transaction_bundle, next to fatca_type
        // portfolio_transaction and the byte type. is_investor is always set to true.
        Intent fServiceIntent = new Intent(this, FatcaSummaryActivity.class);
        Bundle subBundle = new Bundle();
        subBundle.putString("fatca_type", "portfolio_transaction");
        subBundle.putByte("transaction_type", transactionType);
        subBundle.putBundle("other_transaction_bundle", bundle);
        fServiceIntent.putExtras(subBundle);
        fServiceIntent.putExtra("is_investor", true);
        startActivity(fServiceIntent);
    }

    @Override
    public void showLoginRedirect(Context context, String type) {

    }
}
