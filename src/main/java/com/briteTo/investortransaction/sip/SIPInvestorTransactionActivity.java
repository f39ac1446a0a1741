/*
 * Runs the SIP transaction screen. onCreate loads the layout, wires the buttons that only the
 * tablet layout has, and puts a SipTransactionFragment into the phone or tablet container, giving
 * it all the intent extras as arguments. After that the activity mostly routes work. Fragments
 * call it through its listener interfaces, and it either starts a child activity under a request
 * code or adds a SipSchemeAddFragment or OldSipTopUpFragment on the back stack. onActivityResult
 * matches the request code and passes the result to whichever SIP fragment is in the current
 * container. DeviceUtils.isTablet decides every container id, and isPortfolioFlow, read from the
 * extras, decides which cached order is used and where the user returns after success.
 */
package com.briteTo.investortransaction.sip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.PortfolioSchemeDetailsActivity;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.NomineeDetails;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.sipplus.nominee.SipNomineeActivity;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.briteTo.transaction.tnc.TncCompliance;
import com.briteTo.transaction.tnc.TncLookup;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

import java.util.List;

public class SIPInvestorTransactionActivity extends DistributorBaseActivity implements LoginRedirectListener, TransactionNavigator,
        DatePickerFragment.DateSelectedListener, FragmentCallback, BundleReceiver, PurchaseCallback, SipSelectionListener,
        SipSchemeAddFragment.SipCallbacks, SipTransactionListener, NomineeListener, SipAmountListener {
    private static final String LOG_TAG = SIPInvestorTransactionActivity.class.getSimpleName();

    /**
     * These three views are looked up only in the tablet branch of setUpTabletViews, so they stay
     * null on phones. setNoteDividendVisibility checks for null. onNextMonth, setFircTncChecked
     * and onPreviousMonth do not, so they need the tablet layout.
     */
    private LinearLayout noteDividendLayout;
    private LinearLayout fircTncLayout;
    private CheckBox fircTncCheckBox;

    /**
     * Set from the extra portfolio_to_transaction_key and false when there are no extras. On a
     * cancelled nominee pick it chooses the portfolio's order over the active order, and after
     * success it chooses the return screen.
     */
    private boolean isPortfolioFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setUpTabletViews looks up its views.
        addContentLayout(R.layout.sip_transaction_activity);
        showBackButton();
        setPageTitle(getString(R.string.sip_transaction_title));
        setUpTabletViews();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SIPInvestorTransactionActivity.class);
        // IS_MODIFY reaches SipTransactionFragment as an argument, because showTransactionFragment
        // hands all intent extras to it.
        intent.putExtra("IS_MODIFY", true);
        return intent;
    }

    /**
     * Apart from the tablet wiring, it also shows the transaction fragment on every device type.
     */
    private void setUpTabletViews() {
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.sip_tab_layout);
            findViewById(R.id.sip_transaction_userInfo_bottom_container).setVisibility(View.GONE);
            findViewById(R.id.sip_investor_purchase_detail_tc_button).setVisibility(View.VISIBLE);
            findViewById(R.id.tandc_devider).setVisibility(View.VISIBLE);
            LinearLayout submitButton = (LinearLayout) findViewById(R.id.investor_sip_transaction_submitButton);
            ScrollView scrollView = (ScrollView) findViewById(R.id.distributor_tab_parent_scrollview);
            LinearLayout termsCondition = (LinearLayout) findViewById(R.id.sip_investor_purchase_detail_tc_button);
            LinearLayout mafBtn = (LinearLayout) findViewById(R.id.maf_tnc);
            LinearLayout sipPlusTncBtn = (LinearLayout) findViewById(R.id.sip_plus_tnc);
            noteDividendLayout = (LinearLayout) findViewById(R.id.note_dividend);
            fircTncLayout = (LinearLayout) findViewById(R.id.firc_tnc);
            fircTncCheckBox = (CheckBox) findViewById(R.id.firc_tnc_checkbox);
            // Tapping the FIRC area asks the SipTransactionFragment in the detail container to
            // show its FIRC terms.
            fircTncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDistributorHome().showFircTnc();
                }
            });
            scrollView.setSmoothScrollingEnabled(true);
            // These four buttons reach this activity's onClick, which turns each id into a terms
            // request or a form submit.
            submitButton.setOnClickListener(this);
            termsCondition.setOnClickListener(this);
            mafBtn.setOnClickListener(this);
            sipPlusTncBtn.setOnClickListener(this);
        }
        // Runs on phones too, so both layouts get the form fragment.
        showTransactionFragment();
    }

    public void onNextMonth() {
        fircTncLayout.setVisibility(View.VISIBLE);
    }

    public void setFircTncChecked(Boolean isFircTncChecked) {
        fircTncCheckBox.setChecked(isFircTncChecked);
    }

    public boolean onPreviousMonth() {
        return fircTncCheckBox.isChecked();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the tablet panel width for the new configuration before the base class
        // handles the change.
        setPanelWidth(R.id.sip_tab_layout);
        super.onConfigurationChanged(newConfig);
    }

    public void setNoteDividendVisibility(int noteDividendVisibility) {
        if (noteDividendLayout != null)
            noteDividendLayout.setVisibility(noteDividendVisibility);
    }

    /**
     * Puts a new {@link SipTransactionFragment}, given the intent extras, into the container of the current layout.
     */
    private void showTransactionFragment() {
        // A new fragment is built on each call, and clearAndReplace puts it into the phone or the
        // tablet container.
        SipTransactionFragment transactionFragment = new SipTransactionFragment();
        Bundle bundle = getIntent().getExtras();
        // Without extras the fragment gets no arguments and isPortfolioFlow keeps its earlier
        // value.
        if (bundle != null) {
            transactionFragment.setArguments(bundle);
            isPortfolioFlow = bundle.getBoolean("portfolio_to_transaction_key");
        }
        if (!DeviceUtils.isTablet(this))
            FragmentNavigator.clearAndReplace(this, R.id.sip_transaction_container, transactionFragment);
        else
            FragmentNavigator.clearAndReplace(this, R.id.sip_detail_fragment_container, transactionFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialogs still open, such as the progress dialog started in
        // requestTermsAndConditions.
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onClick(View view) {
        // Only the four buttons wired on tablets are handled here; any other id goes to the base
        // class.
        switch (view.getId()) {
            case R.id.maf_tnc:
                requestTermsAndConditions(TncType.INVESTOR_PURCHASE_MAF);
                break;
            case R.id.sip_investor_purchase_detail_tc_button:
                requestTermsAndConditions(TncType.INVESTOR_SIP_TERMS_CONDITION);
                break;
            case R.id.sip_plus_tnc:
                requestTermsAndConditions(TncType.INVESTOR_SIP_PLUS_TERMS_CONDITIONS);
                break;
            case R.id.investor_sip_transaction_submitButton:
                selectMenuItemForActivity();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * If TncLookup already holds the terms for this type, they open at once. Otherwise, when
     * online, a progress dialog is shown while TncCompliance.saveTermsCondition runs. On success
     * the dialog closes and the terms open; on error the dialog closes and handleErrorCode shows
     * the matching message. When offline, only the network error is shown and no request is made.
     */
    private void requestTermsAndConditions(final TncType type) {
        if (TncLookup.hasTermsCondition(type)) {
            launchTermsAndConditions(type);
        } else {
            if (NetworkUtils.isNetworkConnected(this)) {
                DialogUtils.showProgressDialog(this, R.string.loading);
                TncCompliance.saveTermsCondition(type, new ResultListener<TransactionSummary>() {
                    @Override
                    public void onSuccess(TransactionSummary result) {
                        handleSummary(result);
                    }

                    @Override
                    public void onError(byte code) {
                        DialogUtils.dismissAllDialogs();
                        handleErrorCode(code);
                    }

                    // The summary is not used; a successful call is only the signal to go on.
                    public void handleSummary(TransactionSummary result) {
                        DialogUtils.dismissAllDialogs();
                        launchTermsAndConditions(type);
                    }
                });
            } else {
                DialogUtils.showNetworkError(this);
            }
        }
    }

    /**
     * onReceive2 opens the terms with request code 103, and its result goes back through
     * restoreTerms.
     */
    private void launchTermsAndConditions(TncType type) {
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putSerializable("COMPLIANCE", type);
        onReceive2(args);
    }

    @Override
    public void onRequestCallBack() {
    }

    private void selectMenuItemForActivity() {
        submitTransactionForm();
    }

    /**
     * Looks only in the tablet detail container, which fits the submit button being wired only on
     * tablets. Nothing happens if another fragment type is there.
     */
    private void submitTransactionForm() {
        Fragment fragment;
        fragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        if (fragment != null && fragment instanceof SipTransactionFragment) {
            ((SipTransactionFragment) fragment).submitForm();
        }
    }

    @Override
    public void onDataReady(Bundle bundle) {
        // Request code 101 comes back through onActivityResult, where the fragment syncs from the
        // transaction.
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onCancelled() {
        // Picks the container by device type, then has the form reload its state from the
        // transaction.
        Fragment fragment = getSupportFragmentManager().findFragmentById(DeviceUtils.isTablet(this) ? R.id.sip_detail_fragment_container : R.id.sip_transaction_container);
        if (fragment != null && fragment instanceof SipTransactionFragment) {
            ((SipTransactionFragment) fragment).syncFromTransaction();
        }
    }

    /**
     * First finds the fragment to receive the result. On a phone that is the main container, where
     * a scheme-add fragment sits on top of the form while it is open. On a tablet it is the side
     * panel if it holds a fragment, otherwise the detail container. At most one of the two typed
     * references ends up set. Codes 129, 2000 and 62 handle both OK and cancel; the other codes
     * are handled only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment;
        SipTransactionFragment transactionFragment = null;
        SipSchemeAddFragment schemeAddFragment = null;
        if (!DeviceUtils.isTablet(this)) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.sip_transaction_container);
        } else if (getSupportFragmentManager().findFragmentById(getSchemeAddContainerId()) != null) {
            fragment = getSupportFragmentManager().findFragmentById(getSchemeAddContainerId());
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        }
        if (fragment instanceof SipTransactionFragment) {
            transactionFragment = (SipTransactionFragment) fragment;
        } else if (fragment instanceof SipSchemeAddFragment) {
            schemeAddFragment = (SipSchemeAddFragment) fragment;
        }
        // The nominee picker started by onNomineeSelected. OK with data passes the returned extras
        // on. Cancel rebuilds the nominee from the cached order, so the form goes back to the
        // stored nominee, or to none if the order has none.
        if (requestCode == 129) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (transactionFragment != null) {
                        transactionFragment.restoreNominee(bundle);
                    }

                }
            } else if (resultCode == RESULT_CANCELED) {
                TransactionOrder transactionOrder;
                // A portfolio flow reads the portfolio's order; any other flow reads the active
                // order.
                if (isPortfolioFlow) {
                    transactionOrder = TransactionCache.getInstance().getPortfolio().getOrder();
                } else {
                    transactionOrder = TransactionCache.getInstance().findActiveOrder();
                }
                if (transactionOrder.getPaymentInfo().getNominee() == null) {
                    if (transactionFragment != null) {
                        transactionFragment.restoreNominee(null);
                    }
                } else {
                    Customer customer = transactionOrder.getPaymentInfo().getNominee();
                    Bundle bundle = new Bundle();
                    // Wraps the stored nominee in a bundle, so restoreNominee receives it the same
                    // way as a returned result.
                    bundle.putParcelable("sip_plus_nominee", customer);
                    if (transactionFragment != null) {
                        transactionFragment.restoreNominee(bundle);
                    }
                }

            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("SIP_AMOUNT"))) {
                    String amount = data.getStringExtra("SIP_AMOUNT");
                    if (transactionFragment != null) {
                        transactionFragment.applyNominee(amount);
                    } else if (schemeAddFragment != null) {
                        schemeAddFragment.onTopUpAmountSet(amount);
                    }
                } else {
                    if (transactionFragment != null) {
                        transactionFragment.clearNominee();
                    } else if (schemeAddFragment != null) {
                        schemeAddFragment.onTopUpCleared();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                if (transactionFragment != null) {
                    transactionFragment.updateTopUpPanel();
                } else if (schemeAddFragment != null) {
                    schemeAddFragment.scheduleTopUpRefresh();
                }
            }
        } else if (requestCode == 62) {
            if (resultCode == RESULT_OK && isDistributorHome() != null && data != null && data.getExtras() != null) {
                boolean isTermsConditionAccepted = data.getExtras().getBoolean("is_tc_accepted", false);
                if (DeviceUtils.isTablet(this))
                    fircTncCheckBox.setChecked(isTermsConditionAccepted);
                else
                    isDistributorHome().setFircTncChecked(isTermsConditionAccepted);
            }

        } else if (resultCode == RESULT_OK) {
            // The scheme list from handleResult on phones. The form takes it if shown, otherwise
            // the scheme-add fragment does.
            if (requestCode == 100) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (transactionFragment != null) {
                        transactionFragment.onResultReceived(bundle);
                    } else if (schemeAddFragment != null) {
                        schemeAddFragment.onSchemeListResult(bundle);
                    }

                }
            } else if (requestCode == 101) {
                //Result came back from Broker Activity
                if (data != null && transactionFragment != null) {
                    transactionFragment.syncFromTransaction();
                }
            } else if (requestCode == 19) {
                // Request code 19: the returned extras go to the form's restoreState.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (transactionFragment != null) {
                        transactionFragment.restoreState(bundle);
                    }
                }
            } else if (requestCode == 103) {
                // The terms result for request code 103, started by onReceive2.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (transactionFragment != null) {
                        transactionFragment.restoreTerms(bundle);
                    }
                }
            } else if (requestCode == 5) {
                // On success, CLEAR_TOP together with SINGLE_TOP brings back the existing
                // portfolio or transact screen, reusing it and removing the activities above it.
                boolean isSuccess = data.getExtras().getBoolean("is_success");
                if (isSuccess) {
                    Intent intent;
                    if (isPortfolioFlow) {
                        intent = new Intent(this, PortfolioSchemeDetailsActivity.class);
                    } else {
                        intent = new Intent(this, InvestorTransactActivity.class);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            } else if (requestCode == 1) {
                // The payment screen started by startNonOtmPaymentInfo succeeded. The activity
                // passes is_success=true to its own caller and closes.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("is_success", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    public void startNonOtmPaymentInfo(List<SipPaymentInfo> paymentInfo, TransactionItem item, TransactionOrder transactionOrder) {
        // Joins the two codes with a slash: tertiary code "X" and primary code "Y" give "X/Y".
        String tickerSymbol = transactionOrder.getTertiaryCode() + "/" + transactionOrder.getPrimaryCode();
        startActivityForResult(SipNonOtmPaymentInfoActivity.createIntent(this, paymentInfo, item, tickerSymbol), 1);
    }

    @Override
    public void showLoginRedirect(Context context, String action) {
        // Ignores the given context and action and always redirects as "Investor".
        super.showLoginRedirect(this, "Investor");
    }

    @Override
    public void handleResult(Bundle args) {
        // A tablet shows the list as a dialog over the form, which gets the choice back itself:
        // the side panel's fragment when one is open, as request 100 below picks it.
        if (DeviceUtils.isTablet(this)) {
            Fragment target = getSupportFragmentManager().findFragmentById(getSchemeAddContainerId());
            SchemeListDialogFragment dialog = new SchemeListDialogFragment();
            dialog.setArguments(args);
            dialog.setTargetFragment(target != null ? target
                    : getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container), 100);
            dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
            return;
        }
        // On phones the list opens as its own activity, and its choice comes back as request code
        // 100.
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        startActivityForResult(intent, 100);
    }

    /**
     * Hands a picked date to the SIP fragment that is showing; on tablets cap dates
     * picked over the SIP transaction fragment go to that fragment's top-up part.
     */
    @Override
    public void onDateSelected(int day, int month, int year, String tag) {
        // f is set only on tablets and only when the side panel holds a fragment. When it is
        // non-null, the detail fragment is not given the date in the block below.
        Fragment f = null;
        Fragment sipTransactionFragment = null;
        if (!DeviceUtils.isTablet(this)) {
            sipTransactionFragment = getSupportFragmentManager().findFragmentById(R.id.sip_transaction_container);
        } else {
            sipTransactionFragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
            f = getSupportFragmentManager().findFragmentById(getSchemeAddContainerId());
            if (f instanceof SipSchemeAddFragment) {
                // A cap date picked in the side panel goes through forwardDate; every other tag
                // goes to setDate.
                if ("sip_cap_date".equals(tag))
                    ((SipSchemeAddFragment) f).forwardDate(day, month, year, tag);
                else
                    ((SipSchemeAddFragment) f).setDate(day, month, year, tag);
            }
        }
        if (f == null && sipTransactionFragment != null) {
            // Cap dates never go to the form's onDateChosen here; on tablets they reach its top-up
            // part below. tag must not be null on this path.
            if (sipTransactionFragment instanceof SipTransactionFragment && !tag.equals("sip_cap_date"))
                ((SipTransactionFragment) sipTransactionFragment).onDateChosen(day, month, year, tag);
            else if (sipTransactionFragment instanceof SipSchemeAddFragment) {
                ((SipSchemeAddFragment) sipTransactionFragment).setDate(day, month, year, tag);
            } else if (sipTransactionFragment instanceof OldSipTopUpFragment) {
                ((OldSipTopUpFragment) sipTransactionFragment).onDateSelected(day, month, year, tag);
            }
        }
        if (DeviceUtils.isTablet(this) && f != null && !(f instanceof SipSchemeAddFragment) && sipTransactionFragment instanceof SipTransactionFragment && "sip_cap_date".equals(tag)) {
            isDistributorHome().updateTopUpFragment(day, month, year, tag);
        }
        // On tablets a cap date also goes to updateTopUpFragment whenever the detail fragment is
        // the SIP form, even after the side panel has handled it.
        if (DeviceUtils.isTablet(this) && sipTransactionFragment instanceof SipTransactionFragment && "sip_cap_date".equals(tag)) {
            isDistributorHome().updateTopUpFragment(day, month, year, tag);
        }
    }

    @Override
    public void onDataLoaded(Bundle args, TransactionRecord2 transaction) {
        // No arguments and no transaction means nothing was loaded. On a phone this pops the
        // fragment on top; on a tablet nothing changes.
        if (args == null && transaction == null) {
            if (!DeviceUtils.isTablet(this)) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            // The top-up fragment is built on every device type, but only phones add it over the
            // form, on the back stack with the custom animations.
            OldSipTopUpFragment topUpFragment = new OldSipTopUpFragment();
            topUpFragment.setArguments(args);
            topUpFragment.setTransaction(transaction);
            if (!DeviceUtils.isTablet(this))
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit).add(R.id.sip_transaction_container, topUpFragment).addToBackStack(null).commit();

        }
    }

    @Override
    public void navigateTo(byte target, final Bundle args) {
    }

    /**
     * Starts {@link TransactionTermsAndConditionActivity} with the given arguments.
     */
    @Override
    public void onReceive2(Bundle args) {
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(args);
        startActivityForResult(intent, 103);
    }

    private void handleErrorCode(byte code) {
        // Maps each listener error code to a dialog. Code 20 sends the user to the investor login
        // redirect, 27 shows the network error, 47 shows the communication alert, and 21 or any
        // other code shows the server-error alert.
        switch (code) {
            case 47:
                DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 20:
                showLoginRedirect(this, "Investor");
                break;
            case 21:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            default:
                DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
                break;
        }
    }

    //Present fragment for SIP Info Adding.
    @Override
    public void showSchemeAddFragment(SipTransaction sipTransaction, boolean usePlan, boolean isEdit, TransactionItem selectedItem, boolean setByDate) {
        // The fragment is added, not swapped, so the form stays underneath. The onOrder callbacks
        // pop it to get back.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit).add(getSchemeAddContainerId(), SipSchemeAddFragment.newInstance(sipTransaction, usePlan, isEdit, selectedItem, setByDate)).addToBackStack(null).commit();
    }

    private int getSchemeAddContainerId() {
        // On tablets the scheme-add fragment goes into the side panel; on phones it covers the
        // form in the main container.
        return DeviceUtils.isTablet(this) ? R.id.sip_tab_layout : R.id.sip_transaction_container;
    }

    @Override
    public void onOrderSubmitted(SipTransaction sipTransaction) {
        // popBackStackImmediate runs at once, so on a phone the form is back in the container
        // before isDistributorHome looks it up. The same order holds in the two methods below.
        getSupportFragmentManager().popBackStackImmediate();
        isDistributorHome().addEntry(sipTransaction);
    }

    @Override
    public void onOrderUpdated(SipTransaction sipTransaction) {
        getSupportFragmentManager().popBackStackImmediate();
        isDistributorHome().editEntry(sipTransaction);
    }

    @Override
    public void onOrderCancelled(SipTransaction sipTransaction) {
        getSupportFragmentManager().popBackStackImmediate();
        isDistributorHome().removeEntry(sipTransaction);
    }

    /**
     * Returns the fragment in the device's form container cast to the form type. It returns null
     * if the container is empty, and the cast throws ClassCastException if another fragment type
     * is on top there.
     */
    private SipTransactionFragment isDistributorHome() {
        Fragment fragment;
        if (!DeviceUtils.isTablet(this)) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.sip_transaction_container);
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.sip_detail_fragment_container);
        }
        return ((SipTransactionFragment) fragment);
    }

    public void dismiss2() {
        // Opens the FIRC terms with section 18, under request code 62, which onActivityResult
        // handles before the generic OK branch.
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putSerializable("COMPLIANCE", TncType.FIRC_T_AND_C);
        args.putInt("section", 18);
        Intent tncIntent = new Intent(this, TransactionTermsAndConditionActivity.class);
        tncIntent.putExtras(args);
        startActivityForResult(tncIntent, 62);
    }

    @Override
    public void onNomineeSelected(Customer nominee) {
        // Its result comes back as request code 129.
        startActivityForResult(SipNomineeActivity.createIntent(this, nominee), 129);
    }

    @Override
    public void onSipAmountSelected(String amount, String message, boolean status) {
        // Its result comes back as request code 2000.
        startActivityForResult(SipPlusActivity.createIntent(this, amount, message, status), 2000);
    }
}
