/*
 * Runs the SIP flow for a new investor. onCreate stamps broker defaults onto the session's SIP
 * plan, adds NewInvestorSipFragment to sip_container and builds a SipPresenter over it. As
 * SipNavigator, the activity swaps in SipTopUpFragment for a scheme, AddMoreSipFragment with a
 * SipFlowController for confirmation, and SipConfirmationFragment for the summary, each pushed on
 * the back stack. Date picks and activity results are routed to whichever fragment sits in
 * sip_container or, on tablets, tablet_root. The distributor check in onPreviousMonth decides how
 * the presenter is set up and whether a submit ends in a dialog or a success activity.
 */
package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.NewInvestorSetLoginActivity;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.TransactionRecord;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse2;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewInvestorSIPActivity extends DistributorBaseActivity implements DatePickerFragment.DateSelectedListener,
        SipNavigator, SipTopUpFragment.TopUpListener, SipTopUpFragment.CapDatePickerHost {

    public boolean pendingFlag;
    /**
     * Captured once in onCreate. It decides where the confirmation fragment goes and which
     * container date picks are routed to.
     */
    private boolean tabletLayout;
    private NewInvestorSipFragment sipFragment;
    /**
     * Request code for the terms screen opened by openTermsAndConditions; its RESULT_OK restores
     * scheme arguments on NewInvestorSipFragment.
     */
    private int termsRequestCode = 3;
    private int retryRequestCode = 4;
    private SipContract.SipPresenter presenter;
    /**
     * Listener from the latest onCapDatePickRequested; each new request replaces it, and CAP_DATE
     * picks are delivered to it.
     */
    private DateSelectionListener capDateCallback;
    /**
     * Returned as the live list by onNextMonth and replaced wholesale by setSelectedItems.
     */
    private List<SipTransaction> selectedItems = new ArrayList<>();

    /**
     * Stored user type, falling back to an empty string when none is saved, which makes both
     * comparisons in onPreviousMonth false.
     */
    public static String onNewClientRequested() {
        return PreferenceManager.getInstance().getString("current_user_type", "");
    }

    public List<SipTransaction> onNextMonth() {
        return selectedItems;
    }

    public void setSelectedItems(List<SipTransaction> selectedItems) {
        this.selectedItems = selectedItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_sip);
        setPageTitle(getString(R.string.title_sip));

        applyPanelWidth();
        tabletLayout = DeviceUtils.isTablet(this);
        showBackButton();
        fillBrokerInfo();
        showSipFragment();
    }

    /**
     * Only acts when the session has a contact. It builds a BrokerInfo, replaces each null field
     * with a default and attaches it to the SIP plan through setStpDetails; with no contact, the
     * plan keeps whatever it had.
     */
    private void fillBrokerInfo() {

        if (InvestorSession.getInstance().getContact() != null) {
            BrokerInfo obj = new BrokerInfo();
            if (obj.getAdditionalCode() == null) {
                obj.setAdditionalCode("");
            }
            if (obj.getBrokerCode() == null) {
                // With no stored ARN_CODE, relationship managers fall back to "DIRECT" and
                // everyone else to an empty string.
                if (NewInvestorService.isRelationshipManager()) {
                    obj.setBrokerCode(PreferenceManager.getInstance().getString("ARN_CODE", "DIRECT"));
                } else {
                    obj.setBrokerCode(PreferenceManager.getInstance().getString("ARN_CODE", ""));
                }
            }
            if (obj.getSubBrokerCode() == null) {
                obj.setSubBrokerCode("");
            }
            if (obj.getSubBrokerArnCode() == null) {
                obj.setSubBrokerArnCode("");
            }
            if (obj.getEuin() == null) {
                obj.setEuin("");
            }
            if (obj.getEuinCheckStatus() == null) {
                obj.setEuinCheckStatus("");
            }
            /**
             * Before proceed lets set the broker obj to sip obj to hold the broker code
             */
            InvestorSession.getInstance().getSipPlan().setStpDetails(obj);
        }
    }

    /**
     * Also called from onConfigurationChanged so the tablet panel width is reapplied after
     * rotation; phones are left untouched.
     */
    private void applyPanelWidth() {
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.tablet_root);
        }
    }

    private void showSipFragment() {
        // Local instance, so the sipFragment field is not set here. The same fragment is passed as
        // both view arguments of the presenter.
        NewInvestorSipFragment sipFragment = new NewInvestorSipFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.sip_container, sipFragment).commit();

        // Only the ETF new-investor case shows a loading dialog here; nothing in this class
        // dismisses it.
        if (EtfUtils.isNewInvestorEtf()) {
            DialogUtils.showProgressDialog(this, R.string.loading);
        }
        // Main-list presenter: second argument is the distributor flag, with no form model and
        // false. SipFlowController builds its top-up presenter with a model and true.
        presenter = new SipPresenter(this, onPreviousMonth(), sipFragment, sipFragment, null, false);

        hideKeyboard();
    }

    /**
     * Case-insensitive match on either distributor type. For example "distributor" gives true,
     * while "Investor" or an empty string gives false.
     */
    public boolean onPreviousMonth() {
        return onNewClientRequested().equalsIgnoreCase("Distributor") ||
                onNewClientRequested().equalsIgnoreCase("New_Investor_Distributor");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }
    @Override
    public void startForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Replaces the list with the top-up screen and registers this activity as its listener, so a
     * choice comes back through onInvestorSelected; the back stack lets back return to the list.
     */
    @Override
    public void showSchemeDetail(SipTransaction scheme, boolean isNewSip) {
        SipTopUpFragment fragment = SipTopUpFragment.newInstance(scheme, isNewSip);
        fragment.setTopUpListener(this);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                .replace(R.id.sip_container, fragment)
                .addToBackStack(null)
                .commit();

        hideKeyboard();
    }

    @Override
    public void showConfirmFragment(final SipTransaction scheme, final NewInvestorSipFragment fragment) {
        final AddMoreSipFragment confirmFragment = new AddMoreSipFragment();
        // On tablets the confirmation is added over tablet_root, leaving sip_container intact
        // beneath; on phones it replaces sip_container. This is why isAddMoreShown and date
        // routing check both containers.
        if (tabletLayout) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter,
                            R.anim.fragment_pop_exit)
                    .add(R.id.tablet_root, confirmFragment)
                    .addToBackStack(null)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                            R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                    .replace(R.id.sip_container, confirmFragment)
                    .addToBackStack(null)
                    .commit();
        }
        // The controller is not stored here; its constructor hands itself to confirmFragment
        // through attachTopUpPresenter, and that reference keeps it in use.
        new SipFlowController(this, confirmFragment, scheme, onPreviousMonth(), confirmFragment);
        hideKeyboard();
    }

    public void showSummaryFragment(Bundle extras) {
        SipConfirmationFragment sipConfirmationFragment = new SipConfirmationFragment();
        sipConfirmationFragment.setArguments(extras);
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, at the cost of losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                .replace(R.id.sip_container, sipConfirmationFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        hideKeyboard();
    }

    @Override
    public void openTermsAndConditions(int terms, Bundle bundle) {
        // Only value 7 opens the terms activity; any other value is ignored. Its result comes back
        // under termsRequestCode.
        switch (terms) {
            case 7:
                Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, termsRequestCode);
                hideKeyboard();
                break;
        }
    }

    /**
     * Both containers are checked because on tablets the confirmation fragment lives in
     * tablet_root rather than sip_container.
     */
    private boolean isAddMoreShown() {
        return getSupportFragmentManager().findFragmentById(R.id.sip_container) instanceof AddMoreSipFragment ||
                getSupportFragmentManager().findFragmentById(R.id.tablet_root) instanceof AddMoreSipFragment;
    }

    @Override
    public void onDateSelected(int year, int month, int day, String name) {
        // END_DATE goes to the confirmation fragment when it is showing, otherwise to the list
        // fragment. CAP_DATE goes to the stored listener, so onCapDatePickRequested must run first
        // or capDateCallback is null. Other names are ignored.
        switch (name) {
            case "END_DATE":
                if (isAddMoreShown()) {
                    if (tabletLayout) {
                        // AddMoreSipFragment takes the date as day, month, year, the reverse of
                        // onDateSet below.
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.tablet_root);
                        if (fragment != null && fragment instanceof AddMoreSipFragment) {
                            ((AddMoreSipFragment) fragment).onDateSelected(day, month, year);
                        }
                    } else {
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_container);
                        if (fragment != null && fragment instanceof AddMoreSipFragment) {
                            ((AddMoreSipFragment) fragment).onDateSelected(day, month, year);
                        }
                    }
                } else {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_container);
                    if (fragment != null && fragment instanceof NewInvestorSipFragment) {
                        ((NewInvestorSipFragment) fragment).onDateSet(year, month, day);
                    }
                }
                break;
            case "CAP_DATE":
                capDateCallback.onDateSelected(year, month, day);
            default:
                break;
        }
    }

    @Override
    public void onInvestorSelected(SipTransaction.TopUp value) {
        // On phones, popping the back stack first removes SipTopUpFragment so the fragment found
        // in sip_container is the list or confirmation beneath it; tablets skip the pop.
        if (!DeviceUtils.isTablet(this)) {
            onBackPressed();
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_container);
        if (fragment != null && fragment instanceof NewInvestorSipFragment) {
            ((NewInvestorSipFragment) fragment).onInvestorSelected(value);
        } else if (fragment != null && fragment instanceof AddMoreSipFragment) {
            ((AddMoreSipFragment) fragment).onInvestorSelected(value);
        }
    }

    /**
     * Opens terms with FIRC compliance, section 18 and user type Investor. A RESULT_OK under
     * request 62 is handled in onActivityResult by saving a draft on the list fragment.
     */
    public void onRequestCallBack() {
        Bundle extras = new Bundle();
        extras.putString("user_type", "Investor");
        extras.putSerializable("COMPLIANCE", TncType.FIRC_T_AND_C);
        extras.putInt("section", 18);
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, 62);
    }

    @Override
    public void onCapDatePickRequested(Date minDate, DateSelectionListener listener) {
        // The listener is stored before the picker is shown so the CAP_DATE branch of
        // onDateSelected can hand the pick back.
        capDateCallback = listener;
        showDatePicker("CAP_DATE", minDate);
    }

    private void showDatePicker(String dateRangeKey, Date date) {
        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setArguments(createDatePickerArgs(dateRangeKey, date));
        // Shown through the platform fragment manager, not the support manager used for the SIP
        // screens.
        dateFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Only CAP_DATE fills values: the minimum is the current time in millis, and the initial date
     * is the given date or today. Month follows Calendar.MONTH and is 0-based, so a date on the
     * 15th of the fourth month gives day 15, month 3. Other keys pass -1 everywhere, and the
     * maximum is always -1.
     */
    private Bundle createDatePickerArgs(String dateRangeKey, Date date) {
        long mindt = -1;
        int day = -1;
        int month = -1;
        int year = -1;
        long maxDt = -1;
        if ("CAP_DATE".equals(dateRangeKey)) {
            Calendar calender = Calendar.getInstance();
            // today is the earliest selectable date
            mindt = calender.getTimeInMillis();
            if (date != null) {
                calender.setTime(date);
            }
            day = calender.get(Calendar.DAY_OF_MONTH);
            month = calender.get(Calendar.MONTH);
            year = calender.get(Calendar.YEAR);
        }
        Bundle options = new Bundle();
        options.putString("date_range_key", dateRangeKey);
        options.putInt("day", day);
        options.putInt("month", month);
        options.putInt("year", year);
        options.putLong("minimum_date", mindt);
        options.putLong("maximum_date", maxDt);
        return options;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.sip_container);

        if (resultCode == RESULT_OK) {
            if (requestCode == 101 && fragment != null && fragment instanceof NewInvestorSipFragment) {
                ((NewInvestorSipFragment) fragment).resetForm();
            }
            if (requestCode == 105) {
                if (fragment != null && fragment instanceof NewInvestorSipFragment && data != null) {
                    ((NewInvestorSipFragment) fragment).submitPayload(data.getExtras());
                } else if (fragment != null && fragment instanceof AddMoreSipFragment && data != null) {
                    ((AddMoreSipFragment) fragment).onSchemeSelected(data.getExtras());
                }
            }
            if (requestCode == termsRequestCode && fragment != null && fragment instanceof NewInvestorSipFragment &&
                    data != null) {
                ((NewInvestorSipFragment) fragment).restoreSchemeArgs(data.getExtras());
            }
            // 171 is the request code used by startSuccessActivity, so OK from the success screen
            // moves on to setting up a login.
            if (requestCode == 171) {
                startActivity(new Intent(this, NewInvestorSetLoginActivity.class));
            }

            if (requestCode == 62) {
                ((NewInvestorSipFragment) fragment).saveDraft(data.getExtras());
            }
        }
        // Left outside the RESULT_OK block because handleAmountResult treats cancel differently
        // from other non-OK results.
        if (requestCode == 2000) {
            handleAmountResult(data, resultCode);
        }
        if (requestCode == 129) {
            handleSipPlusNomineeResult(resultCode, data, fragment);
        }
    }

    /**
     * OK with extras stores the nominee and clears the selection; cancel only clears the
     * selection; any other result code, or OK without data or extras, does nothing.
     */
    private void handleSipPlusNomineeResult(int resultCode, Intent data, Fragment fragment) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Customer customer = bundle.getParcelable("sip_plus_nominee");
                    saveSipPlusNominee(customer);
                    if (fragment != null && fragment instanceof NewInvestorSipFragment) {
                        ((NewInvestorSipFragment) fragment).cancelSelection();
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (fragment != null && fragment instanceof NewInvestorSipFragment) {
                ((NewInvestorSipFragment) fragment).cancelSelection();
            }
        }
    }

    private void saveSipPlusNominee(Customer customer) {
        // The nominee is saved only when the session has a SIP plan.
        if (InvestorSession.getInstance().getSipPlan() != null) {
            InvestorSession.getInstance().getSipPlan().getPlan().setNominee(customer);
        }
    }

    private void handleAmountResult(Intent data, int resultCode) {
        // Tablets look in tablet_root first and fall back to sip_container when it is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(tabletLayout ? R.id.tablet_root :
                R.id.sip_container);
        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.sip_container);
        }
        // A non-empty SIP_AMOUNT fills the amount. Any other non-cancel result clears it: for
        // example, RESULT_OK with an empty SIP_AMOUNT clears the list amount or the top-up date.
        // Cancel leaves everything as it was.
        if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("SIP_AMOUNT"))) {
            String amount = data.getStringExtra("SIP_AMOUNT");
            if (fragment instanceof NewInvestorSipFragment) {
                sipFragment = (NewInvestorSipFragment) fragment;
                sipFragment.setAmountText(amount);
            } else if (fragment instanceof AddMoreSipFragment) {
                ((AddMoreSipFragment) fragment).applyAmount(amount);
            }
        } else if (resultCode != RESULT_CANCELED) {
            if (fragment instanceof NewInvestorSipFragment) {
                sipFragment = (NewInvestorSipFragment) fragment;
                sipFragment.clearAmount();
            } else if (fragment instanceof AddMoreSipFragment) {
                ((AddMoreSipFragment) fragment).clearTopUpDate();
            }
        }
    }

    /**
     * Each of these three methods pops the detail screen off the back stack, then has the
     * presenter update the list for the given scheme.
     */
    public void removeScheme(SipTransaction scheme) {
        getSupportFragmentManager().popBackStack();
        presenter.removeSipItem(scheme);
    }

    public void replaceScheme(SipTransaction oldScheme, SipTransaction newScheme) {
        getSupportFragmentManager().popBackStack();
        presenter.replaceSip(oldScheme, newScheme);
    }

    public void refreshScheme(SipTransaction scheme) {
        getSupportFragmentManager().popBackStack();
        presenter.showSipItem(scheme);
    }

    public interface SipStepMarker {

    }

    interface SipFlowMarker {

    }

    public void showSubmitResult(List<SipSubmitResponse2> response, TransactionRecord bankDetails) {
        // Non-distributors get NewInvestorSipSuccessActivity under request 171; distributors get
        // an in-place dialog.
        if (!onPreviousMonth()) {
            startSuccessActivity(response, bankDetails);
        } else {
            showSuccessDialog(response);
        }
    }

    void startSuccessActivity(List<SipSubmitResponse2> response, TransactionRecord bankDetails) {
        startActivityForResult(NewInvestorSipSuccessActivity.createIntent(this, response, bankDetails), 171);
        hideKeyboard();
    }

    public void showSuccessDialog(List<SipSubmitResponse2> response) {
        AppDialog dialog = new AppDialog(this);
        dialog.setMessage(buildTransactionSummary(response)).
                setFixedHeight(true).
                setOnClickListener((dialog1, which) -> {
                    new SipInitializer().initialize();
                    dialog1.dismiss();
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }).show();
    }

    /**
     * Numbers items only when there are several. Three responses give "1. A, ", newline, "2. B, ",
     * newline, "3. C", where A, B and C are the formatted item strings; one response gives just
     * its item. An empty list yields an empty summary inside the success message.
     */
    private String buildTransactionSummary(List<SipSubmitResponse2> response) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < response.size(); i++) {
            SipSubmitResponse2 item = response.get(i);
            if (i != 0) {
                builder.append(", ").append("\n").append(i + 1).append(". ");
            }
            builder.append(getString(R.string.new_investor_sip_transaction_item,
                    String.valueOf(item.amount), item.schemeName));
        }
        if (response.size() > 1) {
            builder.insert(0, "1. ");
        }
        return String.format(getString(R.string.new_investor_sip_transaction_success), builder
                .toString());
    }
}
