/*
 * Runs the SIP order flow. onCreate reads the launch extras and picks the order from the IFA or
 * distributor session, the investor portfolio or the investor cache. It then shows the user-info
 * fragment, the SIP form or both: phones use one container, and tablets use side panels. The
 * activity hands itself, the shared order and its flags to SipTransactionPresenter2 and
 * SipAddMorePresenterImpl, and exposes public methods that open scheme lists, date pickers, broker
 * details and the add-more form. Results from child activities and dialogs come back through
 * onActivityResult, onSchemeSelected and the date listeners, which route them to single callback
 * fields. Each of those fields holds the listener stored by the latest request.
 */
package com.briteTo.transaction.sip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.TransactionNavigator;
import com.briteTo.distributortransaction.common.TransactionUserInfoFragment;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.sip.SipNonOtmPaymentInfoActivity;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.callback.DateSetCallback;
import com.briteTo.transaction.sip.callback.SipTopUpFragment;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sip.scheme.SipAddMoreFragment;
import com.briteTo.transaction.sip.scheme.SipAddMorePresenterImpl;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.threeten.bp.LocalDate;

public class SipActivity extends DistributorBaseActivity implements TransactionNavigator, DatePickerFragment.DateSelectedListener,
        SchemeListDialogFragment.OnSchemeSelectedListener, SipTopUpFragment.DateRequestListener, DatePickerDialog.OnDateSetListener {


    /**
     * The order being edited. isDistributorHome picks it, and every presenter built in this class
     * receives this same object.
     */
    private TransactionOrder transaction;
    /**
     * The form fragment currently known to the activity. handleSipAmountResult re-reads it from
     * the fragment manager, and isMmcpSchemeAdded treats null as no scheme added.
     */
    private SipActivityFragment sipFragment;
    /**
     * Built together with each SipActivityFragment. Compliance results, broker changes and scheme
     * add, replace and remove calls all go to it, so it must exist before any of those paths run.
     */
    private SipOrderContract.SipOrderDetails presenter;
    private SipOptions sipData;
    private boolean isDistributor;
    private boolean isIfa;
    /**
     * This and the other callback fields each hold only the listener of the latest request. A new
     * picker or list call overwrites it, and a result goes to whichever listener is stored when it
     * arrives.
     */
    private DateSelectListener dateCallback;

    /**
     * Passed unchanged to both presenters. It defaults to 11 when the launch intent has no
     * IS_TAX_PLAN_PENDING extra.
     */
    private int taxPlanPending;
    private BundleCallback bundleCallback;
    private DateSetCallback capDateCallback;
    /**
     * The bottom bar and disclaimer views are bound only in the tablet path of onCreate, so they
     * stay null on phones.
     */
    private View bottomLayout;

    private ImageView disclaimerImage;
    private RelativeLayout bottomTextContainer;
    private TextView disclaimerText;
    private boolean isTablet;
    private boolean isModify = false;

    // Caches the server date under "CurrentDateForEtf", falling back to the local time on failure.
    public void onNewClientRequested() {

        RequestProcessor.process(RequestProvider.buildUserIdRequest(new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> data) {

                DialogUtils.dismissAllDialogs();
                if (data != null && data.value != null) {
                    // A non-null value is cast to Long, so a response of any other type would
                    // throw ClassCastException here.
                    long lastLogin = (Long) data.value;
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", lastLogin);
                } else {
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());

                }
            }

            @Override
            public void onInvestorSelected(StatusInfo data) {
                DialogUtils.dismissAllDialogs();
                // The error path stores the device time instead, so the key is written on either
                // outcome.
                PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return getApplicationContext();
            }
        }));
    }

    /**
     * Carries no SIP_DATA, so isDistributorHome leaves the order's SIP options as they are.
     */
    public static Intent createIntent(Context context, boolean isDistributor) {
        Intent intent = new Intent(context, SipActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", isDistributor);
        return intent;
    }

    public static Intent createIntentWithData(Context context, SipOptions data, boolean isDistributor) {
        Intent intent = new Intent(context, SipActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", isDistributor);
        intent.putExtra("SIP_DATA", data);
        return intent;
    }

    /**
     * onCreate also switches on distributor mode whenever IS_MODIFY is set, so this launch always
     * follows the distributor path.
     */
    public static Intent createModifyIntent(Context context, SipOptions data, boolean isDistributor) {
        Intent intent = new Intent(context, SipActivity.class);
        intent.putExtra("IS_MODIFY", true);
        intent.putExtra("IS_DISTRIBUTOR", true);
        intent.putExtra("SIP_DATA", data);
        return intent;
    }

    /**
     * Sets no IS_DISTRIBUTOR extra. onCreate switches on distributor mode from IS_IFA, and
     * isDistributorHome then takes the order from the session's selected transaction.
     */
    public static Intent createIfaIntent(Context context, SipOptions options, int taxPlanStatus) {
        Intent intent = new Intent(context, SipActivity.class);
        intent.putExtra("IS_IFA", true);
        intent.putExtra("IS_TAX_PLAN_PENDING", taxPlanStatus);
        intent.putExtra("SIP_DATA", options);
        return intent;
    }

    /**
     * The Portfolio flag makes onNextMonth return true. For a non-distributor launch, that takes
     * the order from the cached portfolio instead of the active order.
     */
    public static Intent createPortfolioIntent(Context context, SipOptions data, boolean isDistributor) {
        Intent intent = new Intent(context, SipActivity.class);
        intent.putExtra("IS_DISTRIBUTOR", isDistributor);
        intent.putExtra("SIP_DATA", data);
        intent.putExtra("Portfolio", true);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.sip_activity);
        setPageTitleRes(R.string.sip_transaction_title);
        showBackButton();

        // The date request runs asynchronously, and its result only lands in preferences, so
        // nothing below waits for it.
        onNewClientRequested();
        isTablet = ScreenUtils.isTablet(this);
        isDistributor = getIntent().getBooleanExtra("IS_DISTRIBUTOR", false);
        isIfa = getIntent().getBooleanExtra("IS_IFA", false);
        taxPlanPending = getIntent().getIntExtra("IS_TAX_PLAN_PENDING", 11);

        sipData = getIntent().getParcelableExtra("SIP_DATA");
        isModify = getIntent().getBooleanExtra("IS_MODIFY", false);
        // The flags must be final before isDistributorHome runs, because it picks the order source
        // from them. The order in turn must exist before any fragment or presenter below is built.
        if (isIfa || isModify) {
            isDistributor = true;
        }
        isDistributorHome();

        // Phone: distributors first see only the user-info fragment, and the SIP form is added
        // later through navigateTo. Investors go straight to the form.
        if (!isTablet) {
            if (isDistributor) {

                showGroupFragment(R.id.container);

            } else {
                addFirstFragment();
            }
        } else { // tablet

            // Tablet: views are bound before use, and distributors get the user-info panel beside
            // the form. For investors the disclaimer bar is hidden. The form is added in both
            // cases.
            bindViews();
            setPanelWidth(R.id.tablet_root);
            if (isDistributor) {
                showGroupFragment(R.id.user_info_container);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            addFirstFragment();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Panel widths depend on the screen, so they are recomputed on each configuration change.
        // Only the tablet layout has the panel root.
        if (isTablet)
            setPanelWidth(R.id.tablet_root);
    }

    private void isDistributorHome() {
        // IFA launches use the session's selected transaction and other distributors its active
        // one. Investors use the portfolio order when the Portfolio flag is set, and the cached
        // active order otherwise.
        if (isIfa) {
            transaction = DistributorSession.getInstance().getSelectedTransaction();
        } else if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else {

            if (onNextMonth()) {
                transaction = TransactionCache.getInstance().getPortfolio().getOrder();
            } else {
                transaction = TransactionCache.getInstance().findActiveOrder();
            }

        }
        // Options from the intent overwrite those on the order. This assumes the chosen source
        // returned an order with SIP details.
        if (sipData != null)
            transaction.getSipDetails().setOptions(sipData);
    }

    public boolean onNextMonth() {
        return getIntent().getBooleanExtra("Portfolio", false);
    }

    private void showGroupFragment(int containerID) {

        Bundle bundle = new Bundle();
        bundle.putByte("transaction_type_key", (byte) 4);
        bundle.putBoolean("IS_IFA", isIfa);
        TransactionUserInfoFragment tf = new TransactionUserInfoFragment();
        tf.setArguments(bundle);
        // The fragment is added rather than replaced, so it stays beneath later fragments in the
        // same container. commitAllowingStateLoss lets the commit proceed even after the activity
        // state has been saved.
        getSupportFragmentManager().beginTransaction().add(containerID, tf).commitAllowingStateLoss();

    }

    @Override
    public void navigateTo(byte path, Bundle args) {
        BrokerInfo info = BrokerInfo.fromBundle(args);

        // The broker from args always becomes the order's registration. On phones, a fresh form
        // fragment replaces the container content with a back-stack entry, and a new presenter is
        // bound to it. On tablets, the existing form and presenter are kept.
        transaction.getSipDetails().setRegistration(info);
        if (!isTablet) {

            sipFragment = new SipActivityFragment();

            getSupportFragmentManager().beginTransaction().
                    setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                            R.anim.fragment_replace_popenter, R.anim.fragment_replace_popexit)
                    .replace(R.id.container, sipFragment).addToBackStack(null)
                    .commit();

            presenter = new SipTransactionPresenter2(this, sipFragment, transaction, isDistributor, onNextMonth(),
                    taxPlanPending, isModify);
        }

    }

    private void addFirstFragment() {
        sipFragment = new SipActivityFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container, sipFragment).commit();
        // The presenter is built right after the commit is queued, with the same order and flags
        // that navigateTo uses.
        presenter = new SipTransactionPresenter2(this, sipFragment, transaction, isDistributor, onNextMonth(), taxPlanPending, isModify);
    }


    public void showSchemeList(Bundle args, BundleCallback callback) {
        // Both routes end in forwardBundle. The tablet dialog reports through onSchemeSelected,
        // and the phone list activity through onActivityResult with request code 1.
        bundleCallback = callback;
        if (isTablet)
            showSchemeDialog(args);
        else
            startSchemeListActivity(args);

    }

    private void showSchemeDialog(Bundle args) {
        SchemeListDialogFragment schemeList = new SchemeListDialogFragment();
        schemeList.setListener(this);
        schemeList.setArguments(args);
        schemeList.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    private void startSchemeListActivity(Bundle args) {
        Intent intent = new Intent(this, TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", args);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 1 is the scheme list, 2 the payment info screen, 101 broker detail, 129
        // the nominee, 3 compliance and 2000 the SIP amount. Any other code is ignored.
        switch (requestCode) {
            case 1:
                if (data != null)
                    forwardBundle(data.getExtras());
                break;
            case 2:

                // The payment info screen always ends this activity with success, whatever result
                // code it returns.
                Intent bIntent = new Intent();
                bIntent.putExtra("is_success", true);
                setResult(RESULT_OK, bIntent);
                finish();
                break;


            case 101:
                // Only a confirmed broker result pops the form and rebuilds the registration.
                if (resultCode == RESULT_OK) {
                    onPreviousMonth();
                }
                break;

            case 129:
                if (resultCode == RESULT_OK) {
                    // The nominee under sip_plus_nominee is set on the order's options, which must
                    // be non-null here, and the schedule is redrawn. A cancel redraws the schedule
                    // without changing the nominee.
                    if (data != null && transaction.getSipDetails() != null) {
                        SipOptions options = transaction.getSipDetails().getOptions();
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Customer nominee = (Customer) bundle.getParcelable("sip_plus_nominee");
                            options.setCustomer(nominee);
                            sipFragment.refreshSchedule();
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    if (transaction.getSipDetails() != null) {
                        sipFragment.refreshSchedule();
                    }
                }
                break;
            case 3:
                handleComplianceResult(data != null ? data.getExtras() : null);
                break;

            case 2000:
                handleSipAmountResult(data, resultCode);
                break;
        }

    }

    private void handleSipAmountResult(Intent data, int resultCode) {
        // Looks in the tablet root first on tablets, then in the phone container, and applies the
        // result to whichever form type is on top. OK with a non-empty SIP_AMOUNT sets the amount,
        // and cancel keeps the current amount. Any other outcome, including OK with an empty
        // amount, clears it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(isTablet ? R.id.tablet_root : R.id.container);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }

        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("SIP_AMOUNT"))) {
            String sipAmount = data.getStringExtra("SIP_AMOUNT");

            if (fragment instanceof SipActivityFragment) {
                // sipFragment is refreshed from the found fragment, so later calls reach the form
                // now on screen.
                sipFragment = (SipActivityFragment) fragment;
                sipFragment.setAmount(sipAmount);
            } else if (fragment instanceof SipAddMoreFragment) {
                ((SipAddMoreFragment) fragment).setAmountText(sipAmount);
            }
        } else if (resultCode == RESULT_CANCELED) {

            if (fragment instanceof SipActivityFragment) {
                sipFragment = (SipActivityFragment) fragment;
            } else if (fragment instanceof SipAddMoreFragment) {
                SipAddMoreFragment frag = (SipAddMoreFragment) fragment;
            }
        } else {
            if (fragment instanceof SipActivityFragment) {
                sipFragment = (SipActivityFragment) fragment;
                sipFragment.clearAmount();
            } else if (fragment instanceof SipAddMoreFragment) {
                SipAddMoreFragment frag = (SipAddMoreFragment) fragment;
                frag.clearAmount();
            }
        }

        // The top-up sync runs 100 ms later on the main thread and only when a SipActivityFragment
        // is known. If the add-more form was on top, sipFragment still holds the earlier form
        // fragment, if any.
        new Handler().postDelayed(() -> {
            if (sipFragment != null) {
                sipFragment.syncTopUpState();
            }
        }, 100);
    }


    @Override
    public void onSchemeSelected(Bundle data) {
        forwardBundle(data);
    }

    private void forwardBundle(Bundle data) {
        // bundleCallback must have been set by showSchemeList before a scheme result arrives.
        bundleCallback.onBundle(data);
    }

    public void handleError(byte errorCode) {

        // -1, 27 and any unlisted code show the generic network error. 20 redirects to the login
        // of the user's type, and 21 and 47 show server error dialogs.
        switch (errorCode) {
            case -1:
                DialogUtils.showNetworkError(this);
                break;
            case 20:
                showLoginRedirect(this, isDistributor ? "Distributor" : "Investor");
                break;
            case 21:
                showErrorDialog(R.string.server_internal_error);
                break;
            case 27:
                DialogUtils.showNetworkError(this);
                break;

            case 47:
                showErrorDialog(R.string.error_communicating_to_server);
                break;

            default:
                DialogUtils.showNetworkError(this);
                break;
        }
    }

    public void showDatePickerForSession(boolean topUp, LocalDate minDate, DateSelectListener callback, String selectedDate, SipSession sipSession, String selectedPeriod) {
        // Stores the listener for START_DATE and END_DATE results before a picker opens.
        dateCallback = callback;
        showDatePicker(topUp, selectedDate, minDate, sipSession, selectedPeriod);
    }

    private void showDatePicker(boolean topUp, String selectedDate, LocalDate minDate, SipSession sipSession, String selectedPeriod) {
        String TRANSACTION_PERIOD[] = getResources().getStringArray(R.array.sip_otm_transaction_period);
        // START_DATE with one of the first three periods in sip_otm_transaction_period opens the
        // calendar dialog, which can restrict selectable days. Every other case, including
        // END_DATE and CAP_DATE, opens DatePickerFragment with a range bundle.
        if ("START_DATE".equalsIgnoreCase(selectedDate)
                && (TRANSACTION_PERIOD[0].equalsIgnoreCase(selectedPeriod) || TRANSACTION_PERIOD[1].equalsIgnoreCase(selectedPeriod) || TRANSACTION_PERIOD[2].equalsIgnoreCase(selectedPeriod))) {
            Bundle args = SipDateUtils.buildDateBundle(topUp, selectedDate, minDate, sipSession, selectedPeriod);
            showDatePickerDialog(args, selectedPeriod);
        } else {
            DatePickerFragment dialog;
            dialog = new DatePickerFragment();
            dialog.setArguments(SipDateUtils.buildDateRangeBundle(topUp, selectedDate, minDate, sipSession, selectedPeriod));
            dialog.show(getFragmentManager(), "DatePicker");
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day, String tag) {


        // Routes by tag: START_DATE and END_DATE go to the session date listener, and CAP_DATE
        // goes to the cap date listener. Any other tag is dropped.
        switch (tag) {
            case "END_DATE":
            case "START_DATE":
                dateCallback.onDateSelected(year, month, day, tag);
                break;

            case "CAP_DATE":
                capDateCallback.onDateSet(year, month, day);
                break;
        }
    }


    public void openBrokerDetail(Bundle args) {
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(args);
        // Request code 101 makes a confirmed result call onPreviousMonth.
        startActivityForResult(intent, 101);
    }

    public void onPreviousMonth() {
        // popBackStackImmediate runs the pop now rather than queuing it. It therefore completes
        // before the registration is rebuilt from the order's scheme and the presenter is told the
        // broker changed, with false.
        getSupportFragmentManager().popBackStackImmediate();

        BrokerInfo info = BrokerInfo.fromScheme(transaction);
        transaction.getSipDetails().setRegistration(info);
        presenter.onBrokerChanged(Boolean.valueOf(false));
    }

    public void showSipPlusFragment(SipTransactionItem item, boolean defer, boolean topUp, SipTopUpFragment.TopUpListener listener) {
        SipTopUpFragment sip = SipTopUpFragment.newInstance(item, defer, topUp);
        sip.setTopUpListener(listener);
        // Replaces the phone container content on both layouts and adds a back-stack entry, so
        // back returns to the previous fragment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                .replace(R.id.container, sip)
                .addToBackStack(null)
                .commit();
        hideKeyboard();
    }

    @Override
    public void openDatePicker(boolean topUp, LocalDate maxDate, DateSetCallback callback) {
        capDateCallback = callback;

        // The CAP_DATE tag never matches START_DATE, so this always opens DatePickerFragment with
        // no session and no period. The choice comes back through onDateSelected to
        // capDateCallback.
        showDatePicker(topUp, "CAP_DATE", maxDate, null, null);
    }

    public long onRequestCallBack() {
        return SipDateUtils.millisUntilDebit(true, transaction.getSipDetails());
    }

    private void handleComplianceResult(Bundle args) {
        // A null bundle and any TncType not listed are ignored. The is_tc_accepted flag goes to
        // the presenter method matching the compliance type.
        if (args != null) {
            TncType type = (TncType) args.getSerializable("COMPLIANCE");
            boolean acceptTnc = args.getBoolean("is_tc_accepted");
            if (type == TncType.DISTRIBUTOR_PURCHASE_MAF ||
                    type == TncType.INVESTOR_PURCHASE_MAF) {
                presenter.onMandateRegisteredChanged(acceptTnc);
            } else if (type == TncType.INVESTOR_SIP_TERMS_CONDITION) {
                presenter.onMandateChecked(acceptTnc);
            } else if (type == TncType.DISTRIBUTOR_SIP_PLUS_TERMS_CONDITIONS) {
                presenter.onTermsAccepted(acceptTnc);
            }
        }

    }

    public void showDistributorSipFragment(boolean fullPayment) {

        // Opens the add-more form with a null item.
        showSipFormFragment((SipTransactionItem) null, fullPayment);
    }


    private void showSipFormFragment(SipTransactionItem registration, boolean topUp) {
        SipAddMoreFragment sip = new SipAddMoreFragment();
        // On tablets the form is added over the tablet root, so the view beneath stays. On phones
        // it replaces the container content. Both add a back-stack entry, which the popAnd methods
        // later pop. The new presenter receives this activity and the form, and is not stored
        // here.
        if (isTablet) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit,
                    R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                    .add(R.id.tablet_root, sip).addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                    R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                    .replace(R.id.container, sip).addToBackStack(null)
                    .commit();
        }
        new SipAddMorePresenterImpl(this, sip, registration, transaction,
                topUp, isDistributor, taxPlanPending);
        hideKeyboard();
    }


    public boolean onInvestorSelected(TransactionRecord order) {
        // True only when the add-more form is on top and the presenter reports the order's
        // reference as selected. Short-circuiting skips the presenter when the form is not
        // showing.
        return dismiss2()
                && presenter.isSchemeSelected(order.getTransactionRef());

    }

    public boolean dismiss2() {
        // Checks the same container that showSipFormFragment uses for this layout.
        int container = isTablet ? R.id.tablet_root : R.id.container;

        Fragment frag = getSupportFragmentManager().findFragmentById(container);
        return frag instanceof SipAddMoreFragment;
    }

    public void popAndApply(SipTransactionItem order) {
        // popBackStack queues the pop rather than running it, so the presenter change below
        // happens first. The same holds for the pair and remove variants that follow.
        getSupportFragmentManager().popBackStack();
        presenter.addScheme(order);
    }

    public void popAndApplyPair(SipTransactionItem registration, SipTransactionItem topUp) {
        getSupportFragmentManager().popBackStack();
        presenter.replaceScheme(registration, topUp);
    }

    public void popAndRefresh(SipTransactionItem order) {
        getSupportFragmentManager().popBackStack();
        presenter.removeScheme(order);
    }


    public void showSipFormFor(SipTransactionItem order, boolean topUp) {
        showSipFormFragment(order, topUp);
    }


    public void proceedToPayment(boolean isTelephoneContact, BankDetails bankDetails, List<SipPaymentInfo> transactionList) {
        TransactionItem currentBankDetail = TransactionItem.createFrom(bankDetails);
        // Telephone contacts and distributors get the success dialog at once. Other investors go
        // to the payment info screen with the bank converted to a TransactionItem and the order
        // reference. Request code 2 finishes this activity when that screen returns.
        if (isTelephoneContact || isDistributor) {
            showSuccessDialog(transactionList);
        } else {
            Intent intent = SipNonOtmPaymentInfoActivity.createIntent(this, transactionList, currentBankDetail,
                    transaction.getReference());

            startActivityForResult(intent, 2);
        }
    }

    public void showSuccessDialog(List<SipPaymentInfo> transactionList) {
        new AppDialog(SipActivity.this)
                .setMessage((CharSequence) buildSuccessMessage(transactionList))
                .setFixedHeight(true)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Finishing is posted to the main thread, so it runs after the current click
                    // handling returns.
                    postAction(this::finishWithSuccess);
                }).show();
    }

    /**
     * Fills sip_transaction_success with the order's tertiary and primary codes, the scheme list
     * and the first entry's transaction reference, so the list must not be empty. One entry gets
     * no number. With two entries A and B, the loop gives A then a comma, a newline and "2. B",
     * and "1. " is then inserted at the front.
     */
    private String buildSuccessMessage(List<SipPaymentInfo> paymentInfoList) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < paymentInfoList.size(); index++) {
            SipPaymentInfo paymentInfo = paymentInfoList.get(index);
            if (index != 0) {
                sb.append(", ").append("\n").append(index + 1).append(". ");
            }
            sb.append(getString(R.string.transaction_success_scheme_item, Long.valueOf(paymentInfo.getAmount()), paymentInfo.getSchemeName()));
        }
        if (paymentInfoList.size() > 1) {
            sb.insert(0, "1. ");
        }
        return String.format(getString(R.string.sip_transaction_success),
                transaction.getTertiaryCode(), transaction.getPrimaryCode(), sb.toString(), paymentInfoList.get(0).getTransactionRef());
    }

    private void finishWithSuccess() {
        Intent intent = new Intent();
        // Gives the same result as request code 2 in onActivityResult.
        intent.putExtra("is_success", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        bottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
        bottomLayout.setClickable(true);
        // Tablet only. The bottom bar sends its clicks to this activity's onClick.
        bottomLayout.setOnClickListener(this);
        disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
        bottomTextContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerText = (TextView) findViewById(R.id.distributor_disclaimer_textview);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.transaction_userInfo_bottom_layout:
                onDisclaimerToggle();
                break;
        }
    }

    private void onDisclaimerToggle() {
        // With no disclaimer in the distributor summary yet, the SIP disclaimer compliance is
        // submitted first and the panel toggles on success. Otherwise the panel toggles at once.
        if (DistributorSession.getInstance().getSummary().getDisclaimer() == null) {
            onDismissRequested();
        } else {
            toggleDisclaimer();
        }
    }


    protected void onDismissRequested() {
        // Offline, it shows the network error without calling the API. The progress dialog is
        // closed on both outcomes, and errors go through handleError.
        if (NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showProgressDialog(this, R.string.loading);

            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_SIP_DISCLAIMER, new ResultListener() {
                @Override
                public void onSuccess(Object data) {

                    DialogUtils.dismissAllDialogs();
                    // If the summary still has no disclaimer after the call, toggleDisclaimer
                    // changes nothing.
                    toggleDisclaimer();

                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode);

                }
            });
        } else {
            DialogUtils.showNetworkError(this);
        }
    }


    private void toggleDisclaimer() {
        // Acts only on tablets and only when a disclaimer exists. The text is refreshed each time.
        // A visible panel is hidden and shows an up chevron, and a hidden one slides in and shows
        // a down chevron.
        if (ScreenUtils.isTablet(this)) {

            TransactionSummary summary = DistributorSession.getInstance().getSummary().getDisclaimer();
            if (summary != null) {
                disclaimerText.setText(summary.getMessage());

                if (bottomTextContainer.getVisibility() == View.VISIBLE) {
                    bottomTextContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);

                } else {
                    expandDisclaimer();
                    disclaimerImage.setImageResource(R.drawable.chevron_down);
                }
            }
        }
    }

    private void expandDisclaimer() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        // The same bottom_up animation is attached to the bar and the text container before the
        // text becomes visible.
        bottomLayout.setAnimation(anim);
        bottomTextContainer.setAnimation(anim);
        bottomTextContainer.setVisibility(View.VISIBLE);
    }

    boolean shouldReceiveMessages() {
        // On distributor tablets, the user-info panel added to user_info_container in onCreate
        // must pass EUIN validation. It is then submitted and true is returned. Every other case
        // returns true.
        if (isDistributor && isTablet) {
            TransactionUserInfoFragment frag = (TransactionUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.user_info_container);
            if (frag.validateEuin()) {
                frag.submitForm();
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }
    }

    void selectMenuItemForActivity() {
        new AppDialog(this)
                .setMessage(R.string.sip_bank_not_allowed)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Distributors just close this screen. Investors go to the dashboard with
                    // CLEAR_TOP, which removes activities above an existing dashboard instance.
                    if (isDistributor) {
                        finish();
                    } else {
                        Intent intent = new Intent(this, InvestorDashBoardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }).show();
    }

    private void showDatePickerDialog(Bundle args, String selectedPeriod) {
        String TRANSACTION_PERIOD[] = getResources().getStringArray(R.array.sip_otm_transaction_period);

        // The initial date and both limits stay at -1 when args lacks them. A limit is applied to
        // the dialog only when it is not -1.
        long max = -1;
        long min = -1;
        int year = -1;
        int month = -1;
        int day = -1;
        if (args != null) {
            year = args.getInt("year", year);
            month = args.getInt("month", month);
            day = args.getInt("day", day);
            min = args.getLong("minimum_date", min);
            max = args.getLong("maximum_date", max);
        }
        // If any part of the initial date is missing, all three parts fall back to today. The
        // month stays zero-based as Calendar gives it.
        if (year < 0 || month < 0 || day < 0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(
                        SipActivity.this,
                        year,
                        month,
                        day
                );
        datePickerDialog.setAccentColor(getResources().getColor(R.color.date_picker_color));
        // One calendar instance is handed over for both the maximum and the minimum date.
        Calendar limitCal = Calendar.getInstance();
        if (max > -1) {
            limitCal.setTimeInMillis(max);
            datePickerDialog.setMaxDate(limitCal);
        }
        if (min > -1) {
            limitCal.setTimeInMillis(min);
            datePickerDialog.setMinDate(limitCal);
        }
        // Index 1 of sip_otm_transaction_period restricts selection to Wednesdays and index 2 to
        // the 1st and 16th. Index 0 leaves every day in range open. Both restricted lists come
        // back empty when no maximum was given.
        if (TRANSACTION_PERIOD[1].equalsIgnoreCase(selectedPeriod)) {
            Calendar sundays[] = buildWeeklyDates(min, max);
            datePickerDialog.setSelectableDays(sundays);
        } else if (TRANSACTION_PERIOD[2].equalsIgnoreCase(selectedPeriod)) {
            Calendar sundays[] = buildFortnightDates(min, max);
            datePickerDialog.setSelectableDays(sundays);
        }
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    // Collects the 1st and 16th of each month between min and max.
    private Calendar[] buildFortnightDates(long min, long max) {
        Calendar cal = Calendar.getInstance();
        if (min > -1) {
            cal.setTimeInMillis(min);
        }
        List<Calendar> result = new ArrayList<>();
        // Walks from min, or from now when min is -1, keeping the time of day, until max; with max
        // -1 the loop never runs. Example: min 10 Jan and max 20 Feb step day by day to 16 Jan and
        // keep it, then jump to 1 Feb and keep it, then 16 Feb and keep it. The next step is 1
        // Mar, which ends the loop.
        while (cal.getTimeInMillis() >= min && cal.getTimeInMillis() <= max) {
            if (cal.get(Calendar.DATE) == 1 || cal.get(Calendar.DATE) == 16) {
                // Each hit is copied into a new Calendar, because cal keeps moving after it is
                // added.
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(cal.getTimeInMillis());
                result.add(temp);
                // A hit on the 1st jumps straight to the 16th. From the 16th the walk continues at
                // the 1st of the next month.
                if (cal.get(Calendar.DATE) == 1) {
                    cal.set(Calendar.DATE, 16);
                } else {
                    cal.set(Calendar.DATE, 1);
                    cal.add(Calendar.MONTH, 1);
                }
            } else {
                // Calendar is lenient by default, so a day past the month's end rolls into the
                // next month.
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            }
        }
        return result.toArray(new Calendar[result.size()]);
    }

    // Collects every Wednesday between min and max.
    private Calendar[] buildWeeklyDates(long min, long max) {
        Calendar cal = Calendar.getInstance();
        if (min > -1) {
            cal.setTimeInMillis(min);
        }
        List<Calendar> result = new ArrayList<>();
        // Steps one day at a time until the first Wednesday, then a week at a time, rolling across
        // month ends. Example: min on Monday the 3rd and max on Thursday the 20th keep the 5th,
        // 12th and 19th, and the 26th ends the loop.
        while (cal.getTimeInMillis() >= min && cal.getTimeInMillis() <= max) {
            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(cal.getTimeInMillis());
                result.add(temp);
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 7);
            } else {
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
            }
        }
        return result.toArray(new Calendar[result.size()]);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The calendar dialog is opened only for START_DATE, so its result always goes to
        // dateCallback under that tag.
        dateCallback.onDateSelected(year, monthOfYear, dayOfMonth, "START_DATE");
    }

    /**
     * Receives START_DATE and END_DATE picks, whichever of the two pickers produced them.
     */
    public interface DateSelectListener {
        void onDateSelected(int year, int month, int day, String tag);
    }

    /**
     * Receives the chosen scheme bundle from either the tablet dialog or the phone list activity.
     */
    public interface BundleCallback {
        void onBundle(Bundle bundle);
    }

    /** True when the device is online. */
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(this);
    }

    /** Runs the action on the main thread after the current message. */
    private void postAction(Runnable action) {
        new Handler().post(action);
    }

    /** True when the SIP form already holds an MMCP scheme. */
    public boolean isMmcpSchemeAdded() {
        return sipFragment != null && sipFragment.isMmcpSelected();
    }

    /** Shown when the investor has neither a bank nor a registered mandate to pay from. */
    public void showEditBankFragment() {
        new AppDialog(this).setMessage(R.string.no_bank_available)
                .setOnClickListener((dialog, which) -> dialog.dismiss()).show();
    }
}
