/*
 * Runs the investor home screen. On creation it wires the menu tiles, loads call-center details
 * into preferences, and reroutes users who arrive from a notification without an investor session.
 * Tile taps in onClick do one of four things: start a screen directly, check cached data or
 * connectivity first, open the SIP options dialog whose choices come back to this activity, or run
 * the iSave flow. The iSave flow fetches saved details, checks them against the stored distributor
 * code, fills a TransactionOrder from the response and opens the matching screen. Errors from that
 * fetch become dialogs through handleErrorCode, and back press offers logout.
 */
package com.briteTo.investortransaction.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.Notice;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkActivity;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkHelper;
import com.briteTo.investortransaction.contactrm.ContactUsActivity;
import com.briteTo.investortransaction.contactrm.InvestorMailBoxActivity;
import com.briteTo.investortransaction.isave.ISaveEditScreenActivity;
import com.briteTo.investortransaction.isave.ISaveTransactionActivity;
import com.briteTo.investortransaction.isave.ISaveTransactionRepository;
import com.briteTo.investortransaction.isave.IsaveTransactionHelper;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.manageaccount.ManageAccountActivity;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryListActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.investortransaction.transactionhistory.TransactionHistoryActivity;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ResultListener;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.socxo.SOCXOActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.renewal.SIPRenewalActivity;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

public class InvestorDashBoardActivity extends DistributorBaseActivity implements View.OnClickListener, SipOptionsDialog.SipOptionsListener, ResultListener {

    /**
     * The layout is added before initClickListeners because findViewById needs the inflated views.
     * The Aadhaar screen and any notification redirect are started on top of this activity, which
     * is not finished.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_home_screen);
        initClickListeners();
        setPageTitle(getString(R.string.investor_home_screen_title));
        setupSideMenu();
        showLogoutDistributorButton();
        requestCallCenter();
        // A folio with a holder whose Aadhaar is not linked yet opens the Aadhaar linking screen.
        if (AadhaarLinkHelper.hasUnlinkedHolding()){
            startActivity(new Intent(this, AadhaarLinkActivity.class));
        }
        Bundle data=getIntent().getExtras();
        // Notification routing works in three cases. A logged-in user whose stored type is not
        // Investor (compared case-insensitively) goes to the distributor home. A user without the
        // transaction login flag goes to NewHomeActivity. A logged-in investor stays here.
        if(data!=null){
            if (data.getBoolean("from_notification")) {
                if(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false) ) {
                    if(!PreferenceManager.getInstance().getString("current_user_type", "").equalsIgnoreCase("Investor")) {
                        Intent i = new Intent(this, DistributorHomeActivity.class);
                        // On this branch the flag is already true, so this write leaves the login
                        // state as it was.
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(i);
                    }
                } else {
                    Intent i=new Intent(this,NewHomeActivity.class);
                    startActivity(i);
                }
            }
        }
    }
    /**
     * Repeats the onCreate notification routing for intents delivered to an instance that already
     * exists, so a notification tap while the dashboard is open reroutes the same way. A change to
     * one copy has to be made in the other as well.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle data=intent.getExtras();
        if(data!=null){
            if (data.getBoolean("from_notification")) {
                if(PreferenceManager.getInstance().getBoolean("transaction_Logged_In", false) ) {
                    if(!PreferenceManager.getInstance().getString("current_user_type", "").equalsIgnoreCase("Investor")) {
                        Intent i = new Intent(this, DistributorHomeActivity.class);
                        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
                        startActivity(i);
                    }
                } else {
                    Intent i=new Intent(this,NewHomeActivity.class);
                    startActivity(i);
                }
            }
        }
    }
    /**
     * When online, shows a progress dialog and loads call-center data with this activity as
     * listener, and onResult dismisses the dialog. When offline, only tablets report the network
     * error, and phones carry on without a message.
     */
    private void requestCallCenter() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            DataRepository.getInstance(getApplicationContext()).loadCallCenter(this);
        } else if (ScreenUtils.isTablet(this)) {
            DialogUtils.showNetworkError(this);
        }
    }

    /**
     * Every tile routes to onClick. manage_account_option and its separate button share one case
     * there.
     */
    private void initClickListeners() {
        findViewById(R.id.view_portfolio_option).setOnClickListener(this);
        findViewById(R.id.make_transaction_option).setOnClickListener(this);
        findViewById(R.id.view_statement_option).setOnClickListener(this);
        findViewById(R.id.transaction_history_option).setOnClickListener(this);
        findViewById(R.id.sip_option).setOnClickListener(this);
        findViewById(R.id.contact_rm_option).setOnClickListener(this);
        findViewById(R.id.manage_account_option).setOnClickListener(this);
        findViewById(R.id.manage_account_option_btn).setOnClickListener(this);
        findViewById(R.id.isave_option).setOnClickListener(this);
        findViewById(R.id.socxo_option).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // intent stays null for branches that show a dialog or start their own flow, so the
        // startActivity after the switch is skipped for them.
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.view_portfolio_option: {
                // Cached portfolio transactions let the screen open offline. With an empty cache,
                // the network must be up.
                PortfolioSummary portfolio = TransactionCache.getInstance().getPortfolio();
                if (portfolio.getTransactions() != null && portfolio.getTransactions().size() > 0) {
                    intent = new Intent(InvestorDashBoardActivity.this, PortFolioActivity.class);
                } else if (NetworkUtils.isNetworkConnected(InvestorDashBoardActivity.this)) {
                    intent = new Intent(InvestorDashBoardActivity.this, PortFolioActivity.class);
                } else {
                    DialogUtils.showNetworkError(InvestorDashBoardActivity.this);
                }
                break;
            }
            case R.id.transaction_history_option: {
                // Same pattern as the portfolio tile: cached history sub-items open the screen
                // without a network check.
                if (TransactionCache.getInstance().getSubItems().isEmpty()) {
                    if (NetworkUtils.isNetworkConnected(InvestorDashBoardActivity.this)) {
                        intent = new Intent(this, TransactionHistoryActivity.class);
                    } else {
                        DialogUtils.showNetworkError(InvestorDashBoardActivity.this);
                    }
                } else {
                    intent = new Intent(InvestorDashBoardActivity.this, TransactionHistoryActivity.class);
                }
                break;
            }

            case R.id.contact_rm_option: {
                // Tablets open the mailbox, which requires a connection. Phones open the contact
                // screen with no check.
                if (ScreenUtils.isTablet(InvestorDashBoardActivity.this)) {
                    if (NetworkUtils.isNetworkConnected(InvestorDashBoardActivity.this)) {
                        intent = new Intent(this, InvestorMailBoxActivity.class);
                    } else {
                        DialogUtils.showNetworkError(InvestorDashBoardActivity.this);
                    }
                } else {
                    intent = new Intent(this, ContactUsActivity.class);
                }

                break;
            }

            case R.id.view_statement_option:
                intent = new Intent(InvestorDashBoardActivity.this, StatementActivity.class);
                break;
            case R.id.make_transaction_option:
                intent = new Intent(InvestorDashBoardActivity.this, InvestorTransactActivity.class);
                break;
            case R.id.manage_account_option:
            case R.id.manage_account_option_btn:
                intent = new Intent(InvestorDashBoardActivity.this, ManageAccountActivity.class);
                break;
            case R.id.sip_option: {
                // The app_type bundle only reaches the SIP options dialog or activity. The
                // default-ARN path skips it and starts the transact screen directly in SIP mode.
                Bundle bundle = new Bundle();
                bundle.putString("app_type", "I");
                boolean isDefaultArn = PreferenceManager.getInstance().getBoolean("default_arn_code", false);
                if (isDefaultArn) {
                    intent = new Intent(this, InvestorTransactActivity.class);
                    intent.putExtra("start_sip", true);
                } else {
                    // This activity implements SipOptionsListener, and its onNewClientRequested,
                    // onNextMonth and onPreviousMonth methods open the screen for each choice.
                    if (ScreenUtils.isTablet(this)) {
                        SipOptionsDialog dialog = new SipOptionsDialog();
                        dialog.setArguments(bundle);
                        dialog.show(getSupportFragmentManager(), "SIP_OPTION");
                    } else {
                        intent = new Intent(InvestorDashBoardActivity.this, SIPOptionsActivity.class);
                        intent.putExtras(bundle);
                    }
                }
                break;
            }
            case R.id.isave_option:{
                shouldReceiveMessages();
                break;
            }
            // After falling through, super.onClick still runs and the SOCXO intent set here is
            // started after the switch.
            case R.id.socxo_option: {
                intent = new Intent(InvestorDashBoardActivity.this, SOCXOActivity.class);
                intent.putExtra("MenuOption", "Visited Fund Board from Investor menu");
                // falls through to default
            }
            default: {
                super.onClick(v);
                AppLogger.debug("TAG", "Undefined Click");
                break;
            }
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Back press never calls super. A true result from the logout confirmation cancels transaction
     * tasks, clears the ETF and multi-broker flags and returns to NewHomeActivity with CLEAR_TOP.
     * Any other result keeps the user on the dashboard.
     */
    @Override public void onBackPressed() {
        DialogUtils.showLogoutConfirmationDialog(this, new UserActionDialog.DialogListener() {
            @Override public void onViewReady() {

            }
            @Override public void onResult(boolean isError) {
                if (isError) {
                    cancelTransactionTasks();
                    resetTransactionFlags();
                    Intent intent = new Intent(InvestorDashBoardActivity.this, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Sets four preference flags and both EtfUtils investor flags to false, so ETF and
     * multi-broker modes do not carry over past logout.
     */
    private void resetTransactionFlags() {
        PreferenceManager.getInstance().putBoolean("ETF_SIP_SWITCHED", false);
        PreferenceManager.getInstance().putBoolean("ETF_DEEP_LINKING", false);
        PreferenceManager.getInstance().putBoolean("ETF_DEMAT_ACCOUNT", false);
        PreferenceManager.getInstance().putBoolean("IS_MULTIBROKER_FOLIO", false);
        EtfUtils.setNewInvestorEtf(false);
        EtfUtils.setExistingInvestorEtf(false);
    }

    @Override public <T> void onResult(ApiResult<T> result) {
        // Skips dialog and preference work once the activity is finishing, because the call-center
        // response can arrive after the user has left. A null result or null payload leaves
        // previously stored values as they were.
        if(!isFinishing()){
        DialogUtils.dismissAllDialogs();
        if (result != null && result.getData() != null) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            // The payload is cast to Notice to match the loadCallCenter request made in
            // requestCallCenter. Its message, number and title are stored in preferences for later
            // screens.
            Notice notice = (Notice) result.getData();
            AppLogger.debug("CALL CENTER INFO", "TITLE IS" + notice.getTitle());
            preferenceManager.putString("call_center_message", notice.getMessage());
            preferenceManager.putString("call_center_number", notice.getNumber());
            preferenceManager.putString("call_center_title", notice.getTitle());
        }
        }
    }

    /**
     * Starts the transact screen in SIP mode with request code 5, so its result is delivered back
     * to this activity.
     */
    @Override public void onNewClientRequested() {
        Intent i = new Intent(InvestorDashBoardActivity.this, InvestorTransactActivity.class);
        i.putExtra("start_sip", true);
        startActivityForResult(i, 5);
    }

    /**
     * Opens SIP renewal with app_type I, the same value onClick builds for the options screens.
     */
    @Override public void onNextMonth() {
        Intent intent = new Intent(InvestorDashBoardActivity.this, SIPRenewalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("app_type", "I");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override public void onPreviousMonth() {
        Intent intent;
        intent = new Intent(InvestorDashBoardActivity.this, SipTransactionHistoryListActivity.class);
        startActivity(intent);
    }

    /**
     * Maps repository error bytes to dialogs. 20 goes through the login redirect for the Investor
     * type. 21 and 47 each show an alert with its own message. -1, 27 and any unlisted code show
     * the generic network error.
     */
    public void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case -1: {
                DialogUtils.showNetworkError(this);
                break;
            }
            case 20: {
                showLoginRedirect(InvestorDashBoardActivity.this,"Investor");
                break;
            }
            case 21: {
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok,
                        DialogUtils.createNoOpListener(this));
                break;
            }
            case 27: {
                DialogUtils.showNetworkError(this);
                break;
            }
            case 47: {
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok,
                        DialogUtils.createNoOpListener(this));
                break;
            }
            default: {
                DialogUtils.showNetworkError(this);
                break;
            }
        }
    }
    /**
     * The isave tile's only entry into the iSave flow. It adds no checks of its own.
     */
    private void shouldReceiveMessages() {
        startISaveFlow();
    }
    /**
     * Creates a new repository per tap and shows the progress dialog before fetching. Both
     * callbacks dismiss all dialogs first, so the loader is cleared on either outcome.
     */
    private void startISaveFlow() {
        ISaveTransactionRepository repository = new ISaveTransactionRepository(this);
        DialogUtils.showProgressDialog(this, R.string.loading);
        repository.fetchSaveDetail(new ISaveTransactionRepository.ResultCallback < TransactionDetails >() {
            @Override public void onResult(TransactionDetails result) {
                DialogUtils.dismissAllDialogs();
                // Only a non-null result that passes isDistributorValid becomes an order, looked
                // up by the folio number from the response.
                if ((result != null && isDistributorValid(result))) {

                    TransactionOrder order = IsaveTransactionHelper.selectSchemeByCode(result.getFolioNo());

                    // When no order matches, the unavailable-folio message is shown, and the edit
                    // screen opens only if the dialog reports true.
                    if (order == null) {
                        String message = getString(R.string.isave_folio_details_unavailable);
                        DialogUtils.showSaveInfoDialog(InvestorDashBoardActivity.this, new UserActionDialog.DialogListener() {
                            @Override public void onViewReady() {

                            }

                            @Override public void onResult(boolean isValid) {
                                if (isValid) {
                                    openISaveEditScreen();
                                }
                            }
                        }, message);

                    }
                    else if(!TextUtils.isEmpty(order.getNominee())){
                        // A non-empty nominee text on the order stops the direct transaction. The
                        // text is shown in a dialog, and any button dismisses it and opens the
                        // edit screen.
                        new AppDialog(InvestorDashBoardActivity.this).setMessage(order.getNominee()).setOnClickListener((dialog, button) -> {
                                dialog.dismiss();
                            openISaveEditScreen();
                            }).show();
                    }else {
                        // Otherwise the order is registered with the repository, then filled from
                        // the response before the transaction screen opens.
                        repository.setTransaction(order);
                        // A transaction date of Y enables the order, any other non-null value
                        // disables it, and null leaves the flag unchanged.
                        if(result.getTransactionDate()!=null) {
                            if (result.getTransactionDate().equals("Y")){
                                order.setEnabled(true);
                            }else{
                                order.setEnabled(false);
                            }
                        }
                        // Response fields are copied across under different names: scheme name
                        // into clientRef, units into planName, date into dealerCode and broker
                        // code into branchName. Each copy is skipped when the value is null, so
                        // the order keeps its existing value.
                        if(result.getSchemeName()!=null) {
                            order.setClientRef(result.getSchemeName());
                        }
                        if(result.getUnits()!=null) {
                            order.setPlanName(result.getUnits());
                        }
                        if(result.getDate()!=null) {
                            order.setDealerCode(result.getDate());
                        }
                        // Remarks CB maps to Change Broker and D maps to Direct. Any other remark,
                        // including null, falls back to Last Broker Code.
                        if(result.getRemarks() != null) {
                            if(result.getRemarks().equals("CB")){
                                order.setPlanCode("Change Broker");
                            }else if(result.getRemarks().equals("D")){
                                order.setPlanCode("Direct");
                            }else{
                                order.setPlanCode("Last Broker Code");
                            }
                        }else{
                            order.setPlanCode("Last Broker Code");
                        }
                        if(result.getBrokerCode()!=null) {
                            order.setBranchName(result.getBrokerCode());
                        }
                        // When the order has iSave details, applyDetails passes the rest of the
                        // response to them.
                        if (order.getIsaveDetails() != null)
                            order.getIsaveDetails().applyDetails(result);
                        openISaveTransaction();
                    }
                }
                else if(result != null && PreferenceManager.getInstance().getBoolean("default_arn_code", false)) {
                    // Reached when a non-null result fails the distributor check while the default
                    // ARN flag is set. Units is replaced by the stored distributor code, and
                    // scheme code, NAV, amount and exit load are blanked before the edit screen
                    // opens.
                    result.setUnits(PreferenceManager.getInstance().getString("DistributorCode",""));
                    result.setSchemeCode("");
                    result.setNav("");
                    result.setAmount("");
                    result.setExitLoad("");
                    openISaveEditScreen();
                } else {
                    // A null result, or a failed check without the default ARN flag, goes straight
                    // to the edit screen.
                    openISaveEditScreen();
                }
            }
            // Fetch failures dismiss the loader, then show the dialog chosen by handleErrorCode.
            @Override public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode);
            }
        });
    }
    /**
     * True when no distributor code is stored, or when the default ARN flag is set and the stored
     * code matches the response's units value ignoring case. Example: stored X1, flag true and
     * units x1 give true; the same values with the flag false give false.
     */
    private boolean isDistributorValid(TransactionDetails details) {
        String code = PreferenceManager.getInstance().getString("DistributorCode", "");
        return TextUtils.isEmpty(code) || (PreferenceManager.getInstance().getBoolean("default_arn_code", false) &&
                code.equalsIgnoreCase(details.getUnits())) ;
    }
    private void openISaveEditScreen() {
        Intent intent = new Intent(this, ISaveEditScreenActivity.class);
        startActivity(intent);
    }
    private void openISaveTransaction() {
        Intent intent = new Intent(this, ISaveTransactionActivity.class);
        startActivity(intent);
    }
}
