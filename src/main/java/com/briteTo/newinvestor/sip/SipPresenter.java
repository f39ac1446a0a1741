/*
 * Drives the new-investor SIP form. The broker, scheme type, scheme name, scheme option,
 * frequency, dates, amount and Freedom SIP fields the user picks are written into a
 * SipFormViewModel, and SipTransactionRepository supplies the option lists. The inner
 * SipFormValidator gates adding schemes and moving on to the summary screen. The constructor calls
 * fetchDateOfBirth, whose result leads to resolveBrokerAndLoad and, in the prefilled flow, to an
 * automatic scheme type and scheme name choice; it then sets defaults through populateForm. State
 * is shared with NewInvestorSIPActivity, chiefly its pendingFlag, and with the InvestorSession
 * singleton. Most methods after the validator only forward to one handler above.
 */
package com.briteTo.newinvestor.sip;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.briteTo.R;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.transaction.tnc.TncLookup;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.newinvestor.BrokerTypeDialogFragment;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model.ApiResponse;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Portfolio;
import com.briteTo.newinvestor.sip.model.ApplicantDetails;
import com.briteTo.newinvestor.sip.model.SchemeDetails;
import com.briteTo.newinvestor.sip.model.InvestorSipItem;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.model.SipPlan;
import com.briteTo.newinvestor.sip.model.SipSession;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.newinvestor.sip.model.SipTransactionData;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.SipOptionMapper;
import com.briteTo.transaction.sip.TenureUtils;
import com.briteTo.transaction.sip.TransactionUtils;
import com.briteTo.transaction.sipplus.nominee.SipNomineeActivity;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.registration.ArnVerifier;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements four interfaces: the broker-type dialog listener, two NewInvestorSIPActivity markers
 * and the SipContract presenter. The views call the presenter and it answers through SipView,
 * SipActivityCallbacks and the host activity.
 */
class SipPresenter
        implements
        BrokerTypeDialogFragment.BrokerTypeSelectListener,
        NewInvestorSIPActivity.SipFlowMarker,
        NewInvestorSIPActivity.SipStepMarker,
        SipContract.SipPresenter {

    /**
     * Used with DATE_PATTERN_DMY by isDobValid. It converts dateOfBirth from day-month-year order
     * to this year-month-day order before the age check.
     */
    private static String DATE_PATTERN_ISO = "yyyy-MM-dd";
    private static String DATE_PATTERN_DMY = "dd-MM-yyyy";

    /**
     * Receives loading state, pickers, scheme lists and indicator messages. The validator reports
     * each failed check through onIndicatorIndexChanged or onIndicatorNameChanged on this view.
     */
    SipContract.SipView view;

    /**
     * Holds the observable form state that the views bind to. When the constructor is given null,
     * it creates a fresh instance, so this field is not null once construction ends.
     */
    SipFormViewModel sipForm;

    /**
     * Loaded from the sip_transaction_period string array. Index 0 is the default frequency and is
     * the value that areDatesValid and isAmountValid compare against to decide "monthly". Index 1
     * is checked in isTopUpValid, so the array must hold at least two entries.
     */
    private final String[] periodOptions;

    /**
     * True when an existing SIP is being changed. It turns off the RIA default, folio creation and
     * the FIRC check, and it inverts the flag passed to date-of-birth formatting.
     */
    boolean isEditMode;

    /**
     * Loads scheme types, scheme names, fund options, SIP day codes, durations and applicant
     * details. Results arrive through SipResultCallback subclasses.
     */
    private SipTransactionRepository dataLoader;

    private SipFormValidator validator;

    /**
     * The host's channel for navigation, pickers, messages and error status.
     * SipResultCallback.onError routes every loader failure to its setStatus.
     */
    private SipActivityCallbacks callback;

    /**
     * Shared with the host activity. Its pendingFlag is read and written here to mark a direct
     * broker (true) or a regular one (false), and its onNextMonth list mirrors selectedSchemes.
     */
    NewInvestorSIPActivity activity;

    // Broker type that was last applied to the form
    private String brokerCode = "";

    // Broker type currently selected
    private String brokerType = "";

    /**
     * Set through setTopUp/applyTopUp or copied from a shown SIP. It is cleared by resets and the
     * Freedom SIP toggle. Null means no top-up, and isTopUpValid then passes.
     */
    private SipTransaction.TopUp topUp;

    /**
     * Entries of a multiple-scheme plan. Each is a snapshot built by getCurrentSip, so later form
     * edits do not change them. In single mode continueToNextStep clears this list and refills it
     * with the one current SIP.
     */
    private List<SipTransaction> selectedSchemes = new ArrayList<>();

    private TransactionRecord brokerSelection = new TransactionRecord();
    /**
     * startDate comes from the SIP day together with the start month. endDate comes from the end
     * picker or from the Freedom SIP duration. swpDate is always derived from endDate, so endDate
     * must be set first.
     */
    private Date startDate;
    private Date endDate;
    private Date swpDate;

    /**
     * Mirrors sipForm.mafScheme through setMafFlag and updateSchemeFlags. onSipAdded and
     * onSipRemoved also read it to decide whether to recompute the MAF flag.
     */
    private boolean mafEnabled = false;
    /**
     * Filled by fetchDateOfBirth from the first applicant. An empty value makes isDobValid false,
     * which blocks SIP Plus eligibility and the upgrade prompt.
     */
    String dateOfBirth = "";

    private boolean nomineeRequired = false;

    /**
     * A one-shot skip: while true, the next maybeLaunchSipPlus does not open SipPlusActivity and
     * resets this flag to false.
     */
    private boolean sipPlusUpgrade = false;

    /**
     * When true, resolveBrokerAndLoad does nothing, so the prefilled broker and scheme chain is
     * not started.
     */
    boolean skipSetup = false;

    /**
     * The order matters. Fields used by fetchDateOfBirth and populateForm (activity, callback,
     * skipSetup, dataLoader, periodOptions) are assigned before those two calls, because
     * populateForm reads activity.pendingFlag and periodOptions[0].
     */
    SipPresenter(NewInvestorSIPActivity activity, boolean isEditMode,
                 SipContract.SipView view, SipActivityCallbacks callback,
                 SipFormViewModel sipForm, boolean skipSetup) {
        this.view = view;
        // A null form model from the host is replaced by a new one, so every later access to
        // sipForm can skip the null check.
        if (sipForm == null) {
            this.sipForm = new SipFormViewModel();
        }
        else {
            this.sipForm = sipForm;

        }

        this.sipForm.editMode.set(isEditMode);
        this.view.setTopUpPresenter(this.sipForm);

        // Reads the resources through the constructor parameter, because the activity field is
        // assigned only further down.
        this.periodOptions = activity.getResources().getStringArray(R.array.sip_transaction_period);

        this.isEditMode = isEditMode;
        this.dataLoader = new SipTransactionRepository(this.isEditMode, activity);
        this.validator = new SipFormValidator();
        // Hands this presenter to the view before any loading begins, so the view can route its
        // events here while the first loads are pending.
        this.view.onInvestorSelected(this);
        // In the prefilled flow the loading indicator stays up from here until the automatic
        // scheme chain ends or finds no default.
        if(EtfUtils.isPrefilledFlow()){
            this.view.showLoading();
        }
        this.callback = callback;
        this.activity = activity;
        this.skipSetup = skipSetup;
        // Starts the applicant load; its success path goes on to resolveBrokerAndLoad.
        // populateForm then fills the default broker, frequency and dates.
        fetchDateOfBirth();
        populateForm();
    }

    /**
     * Sets fircRequired as soon as the FIRC terms are available. Cached terms in TncLookup mark it
     * at once; otherwise they are fetched first. On a fetch error only the loader is hidden,
     * fircRequired stays false, and isFircAccepted will not block the form.
     */
    final void checkTermsAndConditions() {
        TncType tocType = TncType.FIRC_T_AND_C;

        // Check FIRC term and conditions for M+ users
        if (TncLookup.getTermsCondition(TncType.FIRC_T_AND_C) != null) {
            markFircRequired();
        } else {
            view.showLoading();
            TransactionApi.submitCompliance(tocType, new ResultListener<TransactionSummary>() {
                @Override
                public void onSuccess(TransactionSummary result) {
                    view.hideLoading();
                    markFircRequired();
                }

                @Override
                public void onError(byte errorCode) {
                    view.hideLoading();
                }
            });
        }
    }

    /**
     * Any code other than "D" yields a regular broker record "R". For example, populateForm passes
     * "Last Broker Code" for a distributor, which becomes "R".
     */
    private static TransactionRecord createBroker(String name, String code) {
        return code.equals("D") ? TransactionRecord.of(name, "D")
                : TransactionRecord.of(name, "R");
    }

    /**
     * Runs only while dateOfBirth is empty. It stores the first applicant's formatted birth date.
     * dobRequired becomes false when that date is non-empty and not SipHelper's default date, and
     * true when the raw date is empty; other cases leave dobRequired as it was.
     * resolveBrokerAndLoad follows either way.
     */
    private void fetchDateOfBirth() {
        if (TextUtils.isEmpty(dateOfBirth)) {
            if (EtfUtils.isPrefilledFlow() && activity != null && !skipSetup) {
            }
            view.showLoadingInActivity(activity);
            dataLoader.fetchSchemes(new SipResultCallback<List<ApplicantDetails>>() {
                @Override
                public void onResult(List<ApplicantDetails> sipApplicantDetails) {
                    view.hideLoading();
                    if (sipApplicantDetails != null && sipApplicantDetails.size() > 0) {
                        // The second argument is !isEditMode, so a new SIP and an edited SIP
                        // format the same raw date with opposite flags.
                        dateOfBirth = CommonUtils.formatDateOfBirth(sipApplicantDetails.get(0).getAppDateOfBirth(), !isEditMode);
                        if (!TextUtils.isEmpty(CommonUtils.formatDateOfBirth(sipApplicantDetails.get(0).getAppDateOfBirth(), !isEditMode))
                                && !SipHelper.isDefaultDate(CommonUtils.formatDateOfBirth(sipApplicantDetails.get(0).getAppDateOfBirth(), !isEditMode))) {
                            sipForm.dobRequired.set(false);
                        }
                        else if(TextUtils.isEmpty(sipApplicantDetails.get(0).getAppDateOfBirth())){
                            sipForm.dobRequired.set(true);
                        }

                    }
                    // Runs even when the applicant list is null or empty, so the broker and scheme
                    // chain does not depend on a birth date being found.
                    resolveBrokerAndLoad();
                }

                @Override
                public void onError(byte errorCode) {
                    // Error 20 for a non-distributor goes to showServerError, which shows the
                    // session-expired dialog, and the chain stops here. Any other error hides the
                    // loader and still goes on to resolveBrokerAndLoad.
                    if (!NewInvestorService.isDistributorUser() && errorCode == 20) {
                        showServerError(errorCode);
                    }
                    else {
                        if(EtfUtils.isPrefilledFlow() && activity!=null && !skipSetup) {
                            view.hideLoading();
                        }
                        view.hideLoading();
                        resolveBrokerAndLoad();
                    }

                }
            });
        }
    }

    /**
     * Applies the defaults. A direct investor gets the Direct broker and pendingFlag true (plus
     * RIA for a new SIP); a distributor gets a regular broker named by the stored ARN code; other
     * users keep the current broker. It then runs the NRI FIRC check, the MAF and SIP Plus state,
     * the default frequency, the end date and the start date. resetFormFields and
     * onFreedomSipToggled call it too.
     */
    private void populateForm() {
        if (NewInvestorService.isDirectInvestor()) {
            this.sipForm.broker.set(createBroker("Direct", "D"));
            activity.pendingFlag = true;
            if (!isEditMode) {
                this.sipForm.riaEnabled.set(true);

            }
        } else if (NewInvestorService.isDistributorUser()) {
            this.sipForm.broker.set(
                    createBroker(PreferenceManager.getInstance().getString("ARN_CODE", ""),
                            "Last Broker Code"));
            this.sipForm.riaEnabled.set(false);

        }


        if (NewInvestorService.isNri()) {
           // For NRI users, FIRC terms are checked here and again after the scheme-code,
           // scheme-type and scheme-name loads. Each call sets fircRequired again when the terms
           // exist.
           checkTermsAndConditions();
        }
        // Runs before setMafFlag(false) at the end of this method, so the MAF flag always ends off
        // after populateForm.
        updateMafFlag();
        updateSipPlusState();
        onFrequencySelected(periodOptions[0]);
        if (!sipForm.freedomSip.get()) {
            // Calendar months are zero-based, so DECEMBER is 11. onEndDateSelected formats it with
            // day 31, stores the year digits in endYearText and builds endDate at midnight of that
            // day.
            onEndDateSelected(2099, Calendar.DECEMBER, 31);
        } else {

            sipForm.endDateText.set("");
            sipForm.endYearText.set("");
            endDate = null;
        }

        if (InvestorSession.getInstance().getContact().getSipSchedules() != null
                && InvestorSession.getInstance().getContact().getSipSchedules().size() > 0) {
            // Uses the contact's SIP schedules with the default frequency and picks the first
            // start option. onStartDateSelected then sets the month and year texts and startDate.
            onStartDateSelected(SipDateUtils.buildDateOptions(periodOptions[0],
                    InvestorSession.getInstance().getContact().getSipSchedules())[0]);
        } else {
            // With no schedules cached, the day codes are loaded. The result is used only to start
            // the NRI FIRC check; the returned dates are not applied to the form.
            dataLoader.loadSchemeCodes(new SipResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> dates) {
                    if (NewInvestorService.isNri()) {
                        checkTermsAndConditions();
                    }
                }
            });
        }


        setMafFlag(false);
        // Clears the edited mark, so the next maybeLaunchSipPlus may launch SipPlusActivity.
        sipForm.sipEdited = false;
    }

    /**
     * Makes sure the FIRC terms are loaded before asking the activity to show them through
     * onRequestCallBack. On a load error the DialogUtils progress is dismissed and the error goes
     * to showServerError.
     */
    @Override
    public void onFircTermsClicked() {
        TncType tocType = TncType.FIRC_T_AND_C;

        if (TncLookup.getTermsCondition(TncType.FIRC_T_AND_C) != null) {
            activity.onRequestCallBack();
        } else {
            view.showLoading();
            TransactionApi.submitCompliance(tocType, new ResultListener<TransactionSummary>() {
                @Override
                public void onSuccess(TransactionSummary result) {
                    view.hideLoading();
                    activity.onRequestCallBack();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissProgress();
                    showServerError(errorCode);
                }
            });
        }

    }

    /**
     * Runs only in the prefilled flow and when skipSetup is false. It picks the broker: a direct
     * investor gets "D"; a distributor, or a referral install, gets "R" with the stored ARN code;
     * anyone else gets "D". brokerCode is set equal to brokerType, so resetIfBrokerChanged finds
     * no change. Scheme types then load and go to applySchemeTypes.
     */
    final void resolveBrokerAndLoad() {
        if (!skipSetup && EtfUtils.isPrefilledFlow()) {
            view.showLoading();
            if (NewInvestorService.isDirectInvestor()) {
                brokerType = "D";
                sipForm.broker.set(createBroker("Direct", "D"));
                brokerCode = brokerType;
                activity.pendingFlag = true;
                if (!isEditMode) {
                    sipForm.riaEnabled.set(true);
                }
            } else if (NewInvestorService.isDistributorUser()) {
                brokerType = "R";
                String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
                sipForm.broker.set(createBroker(arnCode, brokerType));
                activity.pendingFlag = false;
                brokerCode = brokerType;
                sipForm.riaEnabled.set(false);
            } else if (PreferenceManager.getInstance().getBoolean("is_app_referral_install", false)) {
                brokerType = "R";
                String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
                sipForm.broker.set(createBroker(arnCode, brokerType));
                activity.pendingFlag = false;
                brokerCode = brokerType;
                sipForm.riaEnabled.set(false);
            } else {
                activity.pendingFlag = true;
                brokerType = "D";
                brokerCode = brokerType;
                sipForm.broker.set(createBroker("Direct", "D"));
                if (!isEditMode) {
                    sipForm.riaEnabled.set(true);
                }
            }
            // The current Freedom SIP flag is passed to the loader, so the types listed match the
            // form's mode.
            dataLoader.loadSipTransactions(new SipResultCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> records) {
                    applySchemeTypes(records);
                    if (NewInvestorService.isNri()) {
                        checkTermsAndConditions();
                    }
                }
            }, Boolean.valueOf(sipForm.freedomSip.get()));
        }
    }

    /**
     * Once set, isFircAccepted requires acceptance for NRI users, and prepareSubmitBundle adds
     * FIRC_VALUE.
     */
    final void markFircRequired() {
        sipForm.fircRequired.set(true);
    }

    /**
     * Every record that EtfUtils treats as the default type becomes the scheme type and starts a
     * scheme-name load. If several match, each starts its own load and the last one remains
     * selected. With no match the loader is hidden, which ends the prefilled chain.
     */
    private void applySchemeTypes(List<TransactionRecord> schemeTypes) {
        boolean found = false;
        for (TransactionRecord record : schemeTypes) {
            if (record != null && EtfUtils.isDefaultSchemeType(record.getCode())) {
                sipForm.schemeType.set(record);
                // A new SIP under a direct broker. The repository uses this flag to choose which
                // scheme list to serve.
                boolean isEligibleNiB = !isEditMode && activity.pendingFlag;
                dataLoader.loadTransactionsForScheme(isEligibleNiB, sipForm.schemeType.get().getCode(),
                        new SipResultCallback<List<TransactionRecord>>() {
                            @Override
                            public void onResult(List<TransactionRecord> transactionRecords) {
                                applySchemeNames(transactionRecords);
                            }
                        }, sipForm.freedomSip.get(), false);
                found = true;
            }
        }
        if (!found)
            view.hideLoading();
    }

    /**
     * Every default scheme name goes through handleSchemeName, as a user tap would, including the
     * duplicate check and the option load. With no match the loader is hidden.
     */
    private void applySchemeNames(List<TransactionRecord> schemeNames) {
            boolean found = false;
            for (TransactionRecord record : schemeNames) {
                if (record != null && EtfUtils.isDefaultScheme(record.getCode())) {
                    found = true;
                    handleSchemeName(record);
                }
            }
            if(NewInvestorService.isNri())
            {
                checkTermsAndConditions();
            }
            if (!found)
                view.hideLoading();

    }

    /**
     * Builds the SchemeListDialogFragment arguments and asks the host to navigate. The chosen
     * record comes back through onListItemSelected, whose switch uses the same menu keys.
     * SCHEME_NAME and TARGET_SCHEME add an int under transaction_scheme_list_key. SCHEME_OPTION
     * adds the selected scheme's Freedom SIP source flag.
     */
    final void openSchemeList(List<TransactionRecord> records, TransactionRecord selection,
                              String launcher, String menuKey, Boolean isTopUpScheme) {

        Bundle arguments = SchemeListDialogFragment.createArguments(records, selection, launcher, menuKey);
        if ("SCHEME_NAME".equals(menuKey)) {
            arguments.putInt("transaction_scheme_list_key", 2);
        } else if ("TARGET_SCHEME".equals(menuKey)) {
            arguments.putInt("transaction_scheme_list_key", 7);
        } else if ("SCHEME_OPTION".equals(menuKey)) {
            // findSchemeNode reads the scheme name's code, so this relies on a scheme name being
            // selected. onSchemeOptionClicked checks that before it loads.
            SchemeDetails node = findSchemeNode(sipForm.schemeName.get());
            if (node != null) {
                arguments.putString("transaction_target_scheme_type_status", node.getFreedomSipSource());
            }


        }
        // Navigation happens only when this Boolean is true. Every call in this class passes true.
        if(isTopUpScheme) {
            callback.navigateWithBundle(arguments, this);
        }
    }

    @Override
    public void onFlowStarted() {

    }

    @Override
    public void onFlowFinished() {

    }

    /**
     * A null bundle, a missing record or an empty code is ignored. "R" (any case) asks the host to
     * clear its selection. "D" switches to the Direct broker: it stores brokerType, resets the
     * form if the applied broker differs, sets pendingFlag and applies the Direct name. Other
     * codes do nothing.
     */
    @Override
    public void onBrokerTypeSelected(Bundle result) {
        if (result != null) {
            TransactionRecord selected = (TransactionRecord) result.getParcelable("selected_broker_type");

            if (selected != null && !TextUtils.isEmpty(selected.getCode())) {
                String code = selected.getCode();
                if (code.equalsIgnoreCase("R")) {
                    callback.clearSelection();
                }
                else if (code.equalsIgnoreCase("D")) {
                    this.brokerType = selected.getCode();
                    // The reset must come before pendingFlag and applyBroker. resetFormFields
                    // calls populateForm, which may rewrite the broker and pendingFlag, so the
                    // Direct choice is applied after it.
                    resetIfBrokerChanged();
                    activity.pendingFlag = true;
                    applyBroker(activity.getString(R.string.new_investor_broker_direct), "D");
                }
            }
        }
    }

    /**
     * Does nothing for an empty name. RIA is switched on for a new SIP when the name is "direct"
     * (any case) or contains INA or INZ. When the code differs from brokerCode, brokerCode takes
     * the value of brokerType, not of the code argument. For example, brokerCode "D", brokerType
     * "R" and code "R" leave brokerCode as "R".
     */
    private void applyBroker(String name, String code) {
        if (!TextUtils.isEmpty(name)) {
            this.sipForm.broker.set(createBroker(name, code));
            if (!isEditMode && name != null &&
                    (name.equalsIgnoreCase("direct") ||
                    name.contains("INA") ||
                    name.contains("INZ"))) {
                this.sipForm.riaEnabled.set(true);

            }
            if (!TextUtils.isEmpty(code)) {
                if (!code.equalsIgnoreCase(this.brokerCode)) {
                    this.brokerCode = this.brokerType;
                }
            }
        }
    }

    /**
     * Resets only when both codes are non-empty and differ, ignoring case. For example, brokerCode
     * "D" with brokerType "R" resets. An empty brokerCode, as before any broker was applied, never
     * resets.
     */
    private void resetIfBrokerChanged() {
        if (!TextUtils.isEmpty(brokerCode)) {
            if (!TextUtils.isEmpty(brokerType)) {
                if (!brokerCode.equalsIgnoreCase(brokerType)) {
                    resetSelection();

                }
            }
        }
    }

    /**
     * In multiple-scheme mode it empties both scheme lists, shows the empty list, sets the total
     * to "0" and leaves multi mode before resetting the fields. resetFormFields then runs once
     * more in any mode, so in multi mode populateForm runs twice.
     */
    private void resetSelection() {
        if(sipForm.multipleSchemes.get()) {
            selectedSchemes.clear();

            // The activity keeps its own list, which isSchemeSelected reads on the add-more
            // screen. Clearing it keeps both lists empty together.
            activity.onNextMonth().clear();
            view.showSipList(selectedSchemes);
            updateTotalAmount();
            sipForm.multipleSchemes.set(false);
            resetFormFields();
        }
        resetFormFields();
    }

    /**
     * Clears the scheme chain, the cached durations, the option (which also turns off
     * targetSchemeAvailable), both dates, the SIP day texts, the amount and the top-up, then lets
     * populateForm restore the defaults. Unlike onFreedomSipToggled, it keeps the target scheme,
     * SWP amount, SWP date texts and duration.
     */
    private void resetFormFields()
    {
        this.sipForm.schemeType.set(null);
        this.sipForm.schemeName.set(null);
        clearDurations();
        setSchemeOption(null);
        startDate = null;
        endDate = null;
        this.sipForm.sipDateText.set("");
        this.sipForm.sipDateLabel.set("");
        this.sipForm.dateSelected.set(false);
        this.sipForm.amount.set("");
        topUp = null;
        populateForm();
    }

    @Override
    public void onDistributorSelected() {
        // Needs both a profile and a SIP session. pendingFlag and RIA switch to regular even
        // without an ARN code. The form is reset and the broker applied only for a non-empty ARN
        // code. The reset comes first: its populateForm sets a direct investor's pendingFlag and RIA.
        if (InvestorSession.getInstance().getProfile() != null) {
            SipSession sipSession = InvestorSession.getInstance().getSipPlan();
            if (sipSession != null) {
                String arnCode = sipSession.getStpDetails().getBrokerCode();
                brokerType = "R";
                if (!TextUtils.isEmpty(arnCode)) {
                    resetIfBrokerChanged();
                }
                activity.pendingFlag = false;
                sipForm.riaEnabled.set(false);
                if (!TextUtils.isEmpty(arnCode)) {
                    applyBroker(arnCode, "R");

                }
            }
        }
    }

    /**
     * Loads the scheme types for the current Freedom SIP mode and opens the list with the current
     * type preselected.
     */
    @Override
    public void onSchemeTypeClicked() {
        view.showLoading();
        dataLoader.loadSipTransactions(new SipResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> records) {
                view.hideLoading();
                openSchemeList(records, sipForm.schemeType.get(),
                        activity.getString(R.string.scheme_type_title), "SCHEME_TYPE", Boolean.valueOf(true));
            }
        }, Boolean.valueOf(sipForm.freedomSip.get()));
    }

    /**
     * True when an AddMoreSipFragment sits in the phone container or in the tablet root. This
     * relaxes the scheme-name check and changes the duplicate test in isSchemeSelected.
     */
    private boolean isAddMoreSipShown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.sip_container) instanceof AddMoreSipFragment ||
                activity.getSupportFragmentManager().findFragmentById(R.id.tablet_root) instanceof AddMoreSipFragment;
    }

    /**
     * On the add-more screen only a scheme type is required; elsewhere a broker is required as
     * well. The && stops at the first failing check, so only that check's message appears.
     */
    @Override
    public void onSchemeNameClicked() {

        boolean validation;

        validation = isAddMoreSipShown() ? validator.isSchemeTypeSelected()
                : validator.isSchemeTypeSelected() && validator.isBrokerSelected();

        if (validation) {
            boolean isEligibleNiB = !isEditMode && activity.pendingFlag;
            view.showLoading();
            // The validator has confirmed a scheme type, so reading its code here cannot hit a
            // null type.
            dataLoader.loadTransactionsForScheme(isEligibleNiB, sipForm.schemeType.get().getCode(), new SipResultCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> records) {

                    view.hideLoading();
                    openSchemeList(records, sipForm.schemeName.get(),
                            activity.getString(R.string.scheme_name_title), "SCHEME_NAME", Boolean.valueOf(true));


                }
            }, sipForm.freedomSip.get(), false);
        }
    }

    /**
     * Loads the fund options of the selected scheme name and opens them with the current option
     * preselected. Without a scheme name, the validator shows its message and nothing loads.
     */
    @Override
    public void onSchemeOptionClicked() {

        if (validator.isSchemeNameSelected()) {
            view.showLoading();
            dataLoader.loadFundDetails(sipForm.schemeName.get(), new SipResultCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> records) {

                    view.hideLoading();
                    openSchemeList(records, sipForm.schemeOption.get(),
                            activity.getString(R.string.scheme_option_title), "SCHEME_OPTION", Boolean.valueOf(true));
                }
            });
        }
    }

    @Override
    public void onFrequencyClicked() {
        // Offers the frequencies from the resource array; the choice comes back through
        // onFrequencySelected.
        view.showFrequencyPicker(periodOptions);
    }

    /**
     * Loads the SIP day codes each time and shows them as a day picker. The loader stays visible
     * until the load ends, and a failed load ends in SipResultCallback.onError.
     */
    @Override
    public void onSipDateClicked() {

        view.showLoading();
        dataLoader.loadSchemeCodes(new SipResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> values) {
                view.hideLoading();
                view.showDayPicker(values.toArray(new String[0]));
            }
        });
    }

    @Override
    public void onStartDateClicked() {
        // The start options depend on the current frequency and on the contact's schedules, so
        // changing the frequency changes what this picker offers.
        this.view.showDatePicker(
                SipDateUtils.buildDateOptions(sipForm.frequency.get(), InvestorSession.getInstance().getContact().getSipSchedules()));
    }

    @Override
    public void onEndDateClicked() {
        // The picker starts from the current endDate, which may be null before any end date is
        // set.
        callback.pickDate(endDate, this);
    }

    /**
     * After full detail validation, the Freedom SIP flag is stored on the session plan, and then
     * the current form SIP goes to the host as an added scheme. addMoreOnTablet below does not
     * store that flag.
     */
    @Override
    public void onAddMoreClicked() {
        if (validator.isSipDetailsValid()) {
            InvestorSession.getInstance().getSipPlan().getPlan().setFreedomSip(sipForm.freedomSip.get());
            callback.onSchemeUpdated(getCurrentSip());
        }
    }

    public void addMoreOnTablet() {
        if (validator.isSipDetailsValid()) {
            callback.onSchemeChanged(getCurrentSip());
        }
    }

    /**
     * Stores the frequency. Any frequency other than "Monthly" (any case) switches off every SIP
     * Plus field, including eligibility. Monthly re-evaluates eligibility from the current scheme.
     * This literal check differs from the validator, which compares against periodOptions[0].
     */
    @Override
    public void onFrequencySelected(String frequency) {
        this.sipForm.frequency.set(frequency);

        // On tablets the SIP item preview is rebuilt from the form, so it follows each frequency
        // change.
        if (ScreenUtils.isTablet(activity)) { //Handling for tabs
            view.showSipItem(getCurrentSip());
        }

        if (!frequency.equalsIgnoreCase("Monthly")) {
            this.sipForm.sipPlusOptionVisible.set(false);
            this.sipPlusUpgrade = false;
            this.sipForm.sipPlusSelected.set(false);
            this.sipForm.sipPlusTncAccepted.set(false);
            this.sipForm.sipPlusEligible.set(false);
        } else {
            updateSipPlusEligibility();
        }

    }


    /**
     * Builds a new transaction on every call. The amount is set only when its text is non-empty,
     * and the Freedom SIP fields (duration, SWP date and year, SWP amount, target scheme) only
     * while Freedom SIP is on. On tablets the expanded state comes from whether the view shows the
     * top-up.
     */
    @Override
    public SipTransaction getCurrentSip() {
        SipTransaction transaction = new SipTransaction();

        transaction.setPrimaryFund(sipForm.schemeType.get());
        transaction.setFund(sipForm.schemeName.get());
        transaction.setSecondaryFund(sipForm.schemeOption.get());

        if (!TextUtils.isEmpty(sipForm.amount.get())) {
            transaction.setAmount(Long.parseLong(sipForm.amount.get()));
        }

        if (sipForm.freedomSip.get()) {
            transaction.setDuration(sipForm.duration.get());
            transaction.setSwpDateText(sipForm.swpDateText.get());
            transaction.setSwpDate(swpDate);
            transaction.setSwpYear(sipForm.swpYearText.get());
            if (!TextUtils.isEmpty(sipForm.swpAmount.get())) {
                transaction.setSwpAmount(Long.parseLong(sipForm.swpAmount.get()));
            }
            transaction.setTargetScheme(sipForm.targetScheme.get());
        }

        transaction.setStartDate(startDate);
        transaction.setEndDate(endDate);

        transaction.setFrequency(sipForm.frequency.get());
        transaction.setTopUp(topUp);

        transaction.setSipPlusSelected(sipForm.sipPlusSelected.get());

        transaction.setSipPlusEligible(sipForm.sipPlusEligible.get());

        //Adding for tabs
        if(ScreenUtils.isTablet(activity)) {
            transaction.setExpanded(view.isTopUpShown());
        }
          return transaction;
    }

    /**
     * The display text is looked up from the SIP day key only when schedules exist; otherwise the
     * previous sipDateText stays. startDate is then rebuilt from the day text, start month text
     * and year text. The end date is recomputed before the SWP date because the SWP date is
     * derived from endDate.
     */
    @Override
    public void onSipDateSelected(String date) {
          if(InvestorSession.getInstance().getContact().getSipSchedules()!=null) {
            sipForm.sipDateText.set(SipDateUtils.findLabelByKey(date, InvestorSession.getInstance().getContact().getSipSchedules()));
        }
        this.sipForm.sipDateLabel.set(SipDateUtils.stripDigits(date));
        this.sipForm.dateSelected.set(true);
        this.startDate = SipDateUtils.parseDayMonthYear(sipForm.sipDateText.get(), sipForm.startDateText.get(), sipForm.startYearText.get());
        calculateEndDate(sipForm.duration.get());
        calculateSwpDate(sipForm.duration.get());
    }

    @Override
    public void onStartDateSelected(String date) {

        // The first word of the option gets ", " appended and the second word becomes the year
        // text. An option whose words are M and Y yields "M, " and "Y".
        this.sipForm.startDateText.set(SipDateUtils.getFirstWord(date) + ", ");
        this.sipForm.startYearText.set(SipDateUtils.getSecondWord(date));
        // Combines the chosen month and year with the already chosen SIP day text, so picking a
        // new start month keeps the day.
        this.startDate = SipDateUtils.parseMonthYearDate(sipForm.sipDateText.get(), date);
        calculateEndDate(sipForm.duration.get());
        calculateSwpDate(sipForm.duration.get());
    }


    @Override
    public void setTopUp(SipTransaction.TopUp topUp) {
        this.topUp = topUp;
    }

    @Override
    public void onNomineeClicked() {

        launchNomineeActivity();
    }

    /**
     * Starts the nominee screen with request code 129 and the plan's current nominee. Without a
     * plan nothing opens.
     */
    private void launchNomineeActivity() {

        if (InvestorSession.getInstance().getSipPlan().getPlan() != null) {
            activity.startActivityForResult(SipNomineeActivity.createIntent(activity,
                    InvestorSession.getInstance().getSipPlan().getPlan().getNominee()), 129);
        }
    }

    /**
     * Acts only when a box is checked. The add-more upgrade checkbox also needs showTopUp; any
     * other box goes straight to maybeLaunchSipPlus.
     */
    @Override
    public void onSipPlusCheckChanged(CompoundButton topUp, boolean show) {

        if (topUp.isChecked()) {
            if (topUp.getId() != R.id.add_more_upgrade_to_sip_plus_checkbox ||
                    sipForm.showTopUp.get()) {
                maybeLaunchSipPlus();
            }
        }
    }

    @Override
    public void onNextClicked() {
        // Marks the upgrade as accepted. The next maybeLaunchSipPlus call consumes this flag
        // instead of opening SipPlusActivity.
        sipPlusUpgrade = true;
        sipForm.sipPlusSelected.set(true);
    }

    @Override
    public void onCancelClicked() {
        sipPlusUpgrade = false;
        sipForm.sipPlusSelected.set(false);
    }

    /**
     * Showing goes to maybeLaunchSipPlus only while showTopUp is on. Hiding clears sipPlusUpgrade
     * first, so SipPlusActivity opens unless sipEdited is set, in which case that mark is cleared
     * instead.
     */
    @Override
    public void setTopUpVisible(boolean show) {
        if (show) {
            if (sipForm.showTopUp.get()) {

                maybeLaunchSipPlus();
            }
        } else {
            sipPlusUpgrade = false;
            maybeLaunchSipPlus();
        }
    }

    @Override
    public void onSubmit() {
    }


    @Override
    public void onBackPressed2() {

    }

    @Override
    public void updateNomineeOption() {
        // A nominee on the plan selects ENTER_NOMINEE_FOR_LI. No plan or no nominee falls back to
        // AS_PER_FOLIO.
        SipPlan sipPlan = InvestorSession.getInstance().getSipPlan().getPlan();
        if (sipPlan != null && sipPlan.getNominee() != null) {
            this.sipForm.nomineeOption.set(SipOptionMapper.SipOptionType.ENTER_NOMINEE_FOR_LI);
        } else {
            this.sipForm.nomineeOption.set(SipOptionMapper.SipOptionType.AS_PER_FOLIO);
        }

        this.nomineeRequired = false;
    }

    @Override
    public void onNomineeOptionSelected() {
        // Launch the nominee screen when the folio has no nominee yet.
        if (this.sipForm.nomineeOption.get() == SipOptionMapper.SipOptionType.AS_PER_FOLIO &&
                InvestorSession.getInstance().getSipPlan().getPlan().getNominee() == null) {
            launchNomineeActivity();
        }
    }

    @Override
    public void updateSipPlusOption() {
        // Shown only when a scheme option with a non-empty name is chosen and the scheme is SIP
        // Plus eligible.
        sipForm.sipPlusOptionVisible.set(sipForm.schemeOption.get() != null
                && !TextUtils.isEmpty(sipForm.schemeOption.get().getName()) && sipForm.sipPlusEligible.get());
    }

    @Override
    public boolean isSipPlusTenureValid() {
        return validator.isSipPlusTenureValid();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    @Override
    public void onHelpClicked() {
            CommonUtils.showInfo(activity, isEditMode());
    }

    /**
     * Leaves multi mode in the same way as resetSelection, sets the new Freedom SIP flag, then
     * clears every scheme, date, amount, top-up and Freedom SIP field. The flag is set before
     * populateForm, so the end date branch and the later loads follow the new mode.
     */
    @Override
    public void onFreedomSipToggled(Boolean checked) {

        if(sipForm.multipleSchemes.get()) {
            selectedSchemes.clear();

            activity.onNextMonth().clear();
            view.showSipList(selectedSchemes);
            updateTotalAmount();
            sipForm.multipleSchemes.set(false);
        }

        sipForm.freedomSip.set(checked.booleanValue());


        this.sipForm.schemeType.set(null);
        this.sipForm.schemeName.set(null);
        clearDurations();
        setSchemeOption(null);
        startDate = null;
        endDate = null;

        this.sipForm.sipDateText.set("");
        this.sipForm.sipDateLabel.set("");
        this.sipForm.dateSelected.set(false);
        this.sipForm.amount.set("");
        this.sipForm.targetScheme.set(null);
        this.sipForm.swpAmount.set("");
        this.sipForm.duration.set("");
        this.sipForm.swpDateText.set("");
        this.sipForm.swpYearText.set("");
        topUp = null;
        // Resets the frequency to the default and with it the SIP Plus state; populateForm repeats
        // this call.
        onFrequencySelected(periodOptions[0]);
        populateForm();

    }

    /**
     * Drops the cached duration list on the session. calculateEndDate, calculateSwpDate and
     * updateSwpAmount skip their work while that list is null or empty.
     */
    private void clearDurations() {
        InvestorSession.getInstance().getSipPlan().getTransactionData().setInvestorTransactions(null);
    }

    @Override
    public void onDurationClicked() {

        view.showLoading();

        // Lists the duration labels in loader order. Picking index i sets the duration to the i-th
        // label. With a null or empty result, the options dialog receives a null array.
        dataLoader.loadInvestorTransactions(new SipResultCallback<List<BrokerCodeMapping>>() {
            @Override
            public void onResult(List<BrokerCodeMapping> mappings) {
                view.hideLoading();
                String[] myResArray = null;
                if (mappings != null && !mappings.isEmpty()) {
                    myResArray = new String[mappings.size()];
                    int k = 0;
                    for (BrokerCodeMapping mapping : mappings) {
                        myResArray[k++] = mapping.label;
                    }
                }
                final String[] stringsLocal = myResArray;
                DialogUtils.showOptions(activity, activity.getString(R.string.sip_duration),
                        myResArray, (dialog, which) -> {
                            dialog.dismiss();
                            setDuration(stringsLocal[which]);
                        });


            }
        });

    }

    /**
     * Recomputes the end date, then the SWP date from it, then the SWP amount. fromDuration is
     * true, so the SWP amount is always overwritten.
     */
    public void setDuration(String label) {
        this.sipForm.duration.set(label);
        calculateEndDate(label);
        calculateSwpDate(label);
        updateSwpAmount(sipForm.amount.get(), true);

    }

    /**
     * Works only for Freedom SIP with cached durations. The rate of the last mapping whose label
     * matches the duration (any case) is used as the multiplier, and amount times rate is
     * truncated to a long: "1000" at rate "1.5" gives 1500, "999" at "0.25" gives 249. An empty
     * amount clears the SWP amount; with an empty duration it is left unchanged.
     */
    public void updateSwpAmount(String amount, boolean fromDuration) {

        if(sipForm.freedomSip.get())
        {
            List<BrokerCodeMapping> durations = InvestorSession.getInstance().getSipPlan().getTransactionData().getInvestorTransactions();
        if (durations != null && !durations.isEmpty()) {

            String multiplier = "";
            for (BrokerCodeMapping mapping : durations) {

                multiplier = mapping.label.equalsIgnoreCase(sipForm.duration.get())? mapping.rate:multiplier;
            }
                if ((!TextUtils.isEmpty(amount)) && (!TextUtils.isEmpty(this.sipForm.duration.get()))) {
                    long result = (long) (Double.parseDouble(amount) * Double.parseDouble(multiplier));

                    if(fromDuration)
                    {
                        this.sipForm.swpAmount.set(String.valueOf(result));
                    }
                    else {
                        // When the change came from the amount field, the SWP amount is rewritten
                        // unless the typed amount already equals the current SWP amount text.
                        if(!fromDuration && !amount.equalsIgnoreCase(sipForm.swpAmount.get())){
                            this.sipForm.swpAmount.set(String.valueOf(result));
                        }
                    }
                }
                else{
                    if(TextUtils.isEmpty(amount)) {
                        this.sipForm.swpAmount.set("");
                    }
                }

            }
        }
    }

    /**
     * Needs a non-empty duration and the cached duration list. The end date is computed from
     * startDate and its day of month. Any exception is caught and ignored, leaving endDate and its
     * texts as they were.
     */
    private void calculateEndDate(String duration) {

        if(!TextUtils.isEmpty(duration)) {
            List<BrokerCodeMapping> durations = InvestorSession.getInstance().getSipPlan().getTransactionData().getInvestorTransactions();
            {
                if (durations != null && !durations.isEmpty()) {

                    try {
                        endDate = CommonUtils.calculateEndDate(duration, startDate, SipDateUtils.getDayOfMonth(startDate), durations);
                        sipForm.endDateText.set(SipDateUtils.formatDateShort(endDate));
                        sipForm.endYearText.set(SipDateUtils.getYearString(endDate));
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Same pattern as calculateEndDate, but it is based on endDate, so it must run after
     * calculateEndDate to see the new end date.
     */
    private void calculateSwpDate(String duration) {

        if(!TextUtils.isEmpty(duration)) {
            List<BrokerCodeMapping> durations = InvestorSession.getInstance().getSipPlan().getTransactionData().getInvestorTransactions();
            {
                if (durations != null && !durations.isEmpty()) {

                    try {
                        swpDate = CommonUtils.calculateSwpDate(duration, endDate, SipDateUtils.getDayOfMonth(endDate), durations);
                        sipForm.swpDateText.set(SipDateUtils.formatDateShort(swpDate));
                        sipForm.swpYearText.set(SipDateUtils.getYearString(swpDate));
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Needs both a scheme type and a scheme name. The request filter always includes the
     * "sch_name" filter and adds a category filter when the repository knows the selected scheme's
     * category. The list opens with the current target scheme preselected.
     */
    @Override
    public void onTargetSchemeClicked() {
        if (validator.isSchemeTypeSelected() && validator.isSchemeNameSelected()) {
            FlagSettings request = new FlagSettings();
            request.setAllowFrdm2code(CommonUtils.buildSchemeFilter("sch_name", Boolean.valueOf(isEditMode)));
            if (dataLoader.findSchemeByCode(sipForm.schemeName.get()) != null
                    && dataLoader.findSchemeByCode(sipForm.schemeName.get()).schemeCategory != null) {
                request.setFlag(CommonUtils.buildSchemeFilter(
                        dataLoader.findSchemeByCode(sipForm.schemeName.get()).schemeCategory, Boolean.valueOf(isEditMode)));
            }
            dataLoader.loadTransactionsWithProgress(activity, request, new SipResultCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> records) {
                    view.hideLoading();
                    openSchemeList(records, sipForm.targetScheme.get(),
                            activity.getString(R.string.scheme_name_title), "TARGET_SCHEME", Boolean.valueOf(true));
                }
            });
        }
    }

    @Override
    public void onAmountChanged(String amount) {
        // fromDuration is false, so a typed amount equal to the current SWP amount text leaves the
        // SWP amount alone.
        updateSwpAmount(amount, false);
    }

    @Override
    public boolean isFircAccepted() {
        return sipForm.fircAccepted.get();
    }

    @Override
    public void onFircTermsResult(Bundle data) {
        // A missing is_tc_accepted entry counts as not accepted; a null bundle leaves the flag
        // unchanged.
        if (data != null) {
            boolean isTcAccepted = data.getBoolean("is_tc_accepted", false);
            sipForm.fircAccepted.set(isTcAccepted);
        }

    }

    /**
     * Opens SipPlusActivity only when neither skip flag is set. Otherwise both flags are cleared,
     * so each skip is used once. After onNextClicked, the first call clears the flag without
     * launching and the following call launches.
     */
    private void maybeLaunchSipPlus() {
        if (!sipPlusUpgrade && !sipForm.sipEdited) {
            launchSipPlus();
        } else {
            sipPlusUpgrade = false;
            sipForm.sipEdited = false;
        }
    }

    private void launchSipPlus() {
        // Opens the SIP Plus screen with the amount text and request code 2000; the host activity
        // receives the result.
        Intent intent = SipPlusActivity.createIntent(activity, null,
                sipForm.amount.get(), false);
        activity.startActivityForResult(intent, 2000);
    }

    /**
     * Offers SIP Plus only when the scheme is eligible, the birth date passes the age check and
     * the frequency is monthly. Accepting goes through maybeLaunchSipPlus, so a pending skip flag
     * still blocks the launch; declining does nothing.
     */
    final void promptSipPlusUpgrade() {
        if (sipForm.sipPlusEligible.get() && isDobValid() && isMonthlyFrequency()) {
            DialogUtils.showSipPlusOffer(activity, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean accepted) {
                    if (accepted) {
                        onSipPlusAccepted();
                    } else {
                        onSipPlusDeclined();
                    }
                }

                @Override
                public void onViewReady() {

                }
            });
        }
    }

    public boolean isMonthlyFrequency() {
        // A missing form, a missing frequency field or an empty frequency also counts as monthly.
        // Otherwise it is a case-insensitive match against "Monthly".
        return sipForm == null || sipForm.frequency == null || sipForm.frequency.get().isEmpty()
                || sipForm.frequency.get().equalsIgnoreCase("Monthly");
    }

    /**
     * Converts the stored day-month-year birth date to year-month-day and passes that to
     * SipHelper.isEligibleAge. An empty birth date is never valid.
     */
    private boolean isDobValid() {
        boolean dobValid = false;

        if (!TextUtils.isEmpty(dateOfBirth)) {
            String dob = SipHelper.convertDate(dateOfBirth, DATE_PATTERN_DMY, DATE_PATTERN_ISO);
            if(!TextUtils.isEmpty(dateOfBirth) && SipHelper.isEligibleAge(dob)){
                dobValid = true;
            }
        }


        return dobValid;
    }

    private void onSipPlusDeclined() {

    }


    private void onSipPlusAccepted() {

        maybeLaunchSipPlus();

    }

    // An empty scheme code counts as selected.
    public boolean isSchemeSelected(String schemeCode) {
        // On the add-more screen with a non-empty activity list, the result is true only if some
        // listed SIP's fund code matches. With an empty list it compares against the form's scheme
        // name. Outside add-more a non-empty code is never reported as selected. A true result
        // makes handleSchemeName show the duplicate dialog.
        boolean selected = true;
        if (!TextUtils.isEmpty(schemeCode)) {
            if (isAddMoreSipShown()) {
                if (activity.onNextMonth() != null && activity.onNextMonth().size() > 0) {
                    for (SipTransaction selectedSip : activity.onNextMonth()) {
                        if (schemeCode.equals(selectedSip.getFund().getCode())) {
                            return true;
                        }
                    }
                    return false;
                }
                selected = sipForm.schemeName.get() != null && schemeCode.equals(sipForm.schemeName.get().getCode());
            } else {
                selected = false;
            }
        }
        return selected;
    }

    @Override
    public void removeSip(SipTransaction transaction) {

        // Hands the transaction to the same host callback that onAddMoreClicked uses.
        callback.onSchemeUpdated(transaction);

    }


    /**
     * true with exactly one selected scheme adds the current form SIP, using the tablet path or
     * the phone path. true with any other count does nothing. false submits at once with an empty
     * bundle.
     */
    @Override
    public void setFormEnabled(boolean show) {
        if (show) {
            if (selectedSchemes.size() == 1) {

                if (ScreenUtils.isTablet(activity)) {
                    addMoreOnTablet();
                }
                else {
                    onAddMoreClicked();
                }

            }
        } else {
            proceedWithBundle(new Bundle());
        }
    }


    public void proceedWithBundle(Bundle bundle) {

        // Both branches pass the bundle unchanged to prepareSubmitBundle, so the nominee check
        // does not change the outcome.
        SipPlan sipPlan = InvestorSession.getInstance().getSipPlan().getPlan();
        if (sipPlan != null && sipPlan.getNominee() != null) {
            prepareSubmitBundle(bundle);
        } else {
            prepareSubmitBundle(bundle);

        }
    }

    /**
     * Adds the MAF choice and the broker type ("D" when pendingFlag is set, else "R"). FIRC_VALUE
     * is added as "Y" or "N" for NRI users only when FIRC is required. RIA_CODE is "IN" plus the
     * code only for a new SIP with RIA on and a non-empty code; otherwise it is "". The Freedom
     * SIP flag is stored on the plan before submitting.
     */
    private void prepareSubmitBundle(Bundle bundle)
    {
        bundle.putBoolean("IS_MAF_SELECTED", sipForm.mafSelected.get());

        // Get selected broker
        if (activity.pendingFlag) {
            bundle.putString("last_selected_broker_type", "D");
        } else {
            bundle.putString("last_selected_broker_type", "R");
        }
        if (NewInvestorService.isNri() && sipForm.fircRequired.get()) {
            bundle.putString("FIRC_VALUE", sipForm.fircAccepted.get() ? "Y" : "N");
        }
        if (!isEditMode && sipForm.riaEnabled.get() && sipForm.riaCode.get() != null && !TextUtils.isEmpty(sipForm.riaCode.get())) {
            bundle.putString("RIA_CODE", "IN" + sipForm.riaCode.get());
        }
        else{
            bundle.putString("RIA_CODE", "");
        }

        InvestorSession.getInstance().getSipPlan().getPlan().setFreedomSip(sipForm.freedomSip.get());
        // confirmMafMix returns true when no dialog is needed, and the bundle is submitted at
        // once. When it returns false, a dialog is showing and submission waits for its positive
        // button.
        if (confirmMafMix((d, w) -> {
            d.dismiss();
            submitToServer(bundle);
        })) {
            submitToServer(bundle);
        }
    }

    /**
     * A new SIP with no Aadhaar-PAN KYC flag and no folio number first creates a folio. Return
     * code "0" stores the new folio number. Any other success, and any error except 20 for
     * non-distributors, still opens the summary. Error 20 for a non-distributor shows the session
     * error instead.
     */
    private void submitToServer(Bundle bundle) {
        if (!isFircRequired() && hasNoFolioNumber() && !isEditMode) {
            view.showLoading();
            NewInvestorService.createProsFolio(new ResultListener<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse resp) {
                    view.hideLoading();
                    if ("0".equals(resp.returnCode)) {
                        storeFolioNumber(resp.folioNumber);
                        activity.showSummaryFragment(bundle);
                    } else {
                        activity.showSummaryFragment(bundle);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    view.hideLoading();
                    if (!NewInvestorService.isDistributorUser() && errorCode == 20) {
                        showServerError(errorCode);
                    }
                    else{
                        activity.showSummaryFragment(bundle);
                    }

                }
            });
        } else {
            activity.showSummaryFragment(bundle);
        }
    }

    /**
     * Edit mode always gives false. Otherwise the result is true when the KYC status of the
     * contact's first, second or third plan reports isMaadharPan. A null status counts as false.
     * This is separate from sipForm.fircRequired.
     */
    private boolean isFircRequired() {
        boolean firc = false;
        if (!isEditMode) {
            InvestorProfile p = InvestorSession.getInstance().getContact();
            KycStatus s1 = p.getFirstPlan().getKycStatus();
            KycStatus s2 = p.getSecondPlan().getKycStatus();
            KycStatus s3 = p.getThirdPlan().getKycStatus();

            boolean am = s1 == null ? false : s1.isMaadharPan();
            boolean pm = s2 == null ? false : s2.isMaadharPan();
            boolean lf = s3 == null ? false : s3.isMaadharPan();

            if (am || pm || lf) {
                firc = true;
            }
        }
        return firc;
    }


    private void storeFolioNumber(String folioNumber) {
        // An empty folio number or a missing profile leaves the profile unchanged.
        if (!TextUtils.isEmpty(folioNumber) && InvestorSession.getInstance().getProfile() != null) {
            InvestorSession.getInstance().getProfile().setFolioNumber(folioNumber);
        }
    }

    private boolean hasNoFolioNumber() {
        // Reads the profile directly, so a profile must exist whenever this runs.
        return TextUtils.isEmpty(InvestorSession.getInstance().getProfile().getFolioNumber());
    }

    /**
     * Shows the mixed-MAF dialog only when selectedSchemes mixes MAF and non-MAF schemes and the
     * terms are accepted. The message lists the non-MAF names joined by ", ", with the plural form
     * chosen by their count. In that case it returns false and the listener performs the submit;
     * otherwise it returns true.
     */
    private boolean confirmMafMix(DialogInterface.OnClickListener listener) {
        boolean submit = false;
        boolean tncAccepted = sipForm.tncAccepted.get();

        if (hasMixedMafAndNonMaf() && tncAccepted) {

            List<String> names = namesOfNonMaf(selectedSchemes);
            String combined = TextUtils.join(", ", names);

            String schemes =
                    activity.getResources().getQuantityString(R.plurals.str_scheme, names.size());
            new AppDialog(activity)
                    .setTitle(R.string.sip_transaction_title)
                    .setMessage((CharSequence) activity.getString(R.string.msg_multiple_schemes_have_mix_of_maf_and_non_maf,
                            schemes, combined))
                    .setCancelable(true)
                    .setNegativeVisible(true)
                    .setPositiveListener(listener)
                    .show();
        } else submit = true;
        return submit;
    }

    private List<String> namesOfNonMaf(List<SipTransaction> schemes) {
        List<String> names = new ArrayList<>();
        for (SipTransaction transaction : schemes) {
            if (!isMafScheme(transaction)) {
                names.add(transaction.getDisplayName());
            }
        }
        return names;
    }

    /**
     * Each scheme clears one of the two flags. MAF plus non-MAF clears both and gives true. An
     * empty list or a single scheme keeps one flag set and gives false.
     */
    private boolean hasMixedMafAndNonMaf() {

        boolean allMaf = true;
        boolean allNonMaf = true;

        for (SipTransaction sip : selectedSchemes) {
            allMaf &= isMafScheme(sip);
            allNonMaf &= !isMafScheme(sip);
        }
        return !allMaf && !allNonMaf;
    }

    @Override
    public void onDoneClicked() {

        // In multi mode the host is told to finish with no transaction and no validation here. On
        // tablets the details and SIP Plus tenure are checked, the preview is refreshed, and the
        // view must accept it. On phones the details, top-up and tenure are checked. An empty list
        // is seeded with the current SIP.
        if(sipForm.multipleSchemes.get()) {
            callback.onSchemeUpdated(null);
        }
        else if (ScreenUtils.isTablet(activity)) {
            if (validator.isSipDetailsValid() && validator.isSipPlusTenureValid()) {
                view.showSipItem(getCurrentSip());
                if (!view.isValidForSubmit()) {
                    return;
                }
                if (selectedSchemes.size() == 0) {
                    selectedSchemes.add(getCurrentSip());
                }
                callback.onSchemeUpdated(null);

            }
        } else if (isSipValid() && validator.isSipPlusTenureValid()) {
            if (selectedSchemes.size() == 0) {
                selectedSchemes.add(getCurrentSip());
            }
            callback.onSchemeUpdated(null);
        }
        // Runs in every branch, even after a failed validation, so the activity always receives
        // the current list.
        activity.setSelectedItems(selectedSchemes);


    }


    /**
     * A cached application form finishes at once. Otherwise, when online, the form is loaded with
     * a key that depends on distributor status; success finishes and an error goes to setStatus.
     * Offline shows the no-internet dialog.
     */
    @Override
    public void onApplicationFormClicked() {
        if(hasApplicationForm()) {
            callback.onFinish();
        }
        else if (NetworkUtils.isConnected(activity)) {
            DialogUtils.showProgress(activity,R.string.loading);
            String key = NewInvestorService.isDistributorUser() ? "44" : "43";

            SipApi.submitComplianceCheck(new ResultListener<Object>() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissProgress();
                    callback.onFinish();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissProgress();
                    callback.setStatus(errorCode);
                }
            } , key
             );


        }
        else {
            DialogUtils.showNoInternet(activity);
        }
    }

    @Override
    public void onSipFormClicked() {
        // Same pattern as onApplicationFormClicked, for the SIP form: a cached form or a
        // successful load leads to callback.onRetry.
        if(hasSipForm()) {
            callback.onRetry();
        }
        else if (NetworkUtils.isConnected(activity)) {
            DialogUtils.showProgress(activity,R.string.loading);
            String key = NewInvestorService.isDistributorUser() ? "46" : "45";

            SipApi.submitComplianceCheck(new ResultListener<Object>() {
                 @Override
                 public void onSuccess(Object result) {
                     DialogUtils.dismissProgress();
                     callback.onRetry();
                 }

                 @Override
                 public void onError(byte errorCode) {
                     DialogUtils.dismissProgress();
                     callback.setStatus(errorCode);
                 }
             } , key
            );
       }
        else {
            DialogUtils.showNoInternet(activity);
        }
    }

    @Override
    public void onMandateFormClicked() {
        // Same pattern again, for the mandate form: a cached form or a successful load leads to
        // callback.onNext.
        if(hasMandateForm()) {
            callback.onNext();
        }
        else if (NetworkUtils.isConnected(activity)) {
            DialogUtils.showProgress(activity,R.string.loading);
            String key = NewInvestorService.isDistributorUser() ? "54" : "56";

            SipApi.submitComplianceCheck(new ResultListener<Object>() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissProgress();
                    callback.onNext();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissProgress();
                    callback.setStatus(errorCode);
                }
            } , key
            );
        }
        else {
            DialogUtils.showNoInternet(activity);
        }
    }


    // Each form is cached where SipApi.submitComplianceCheck stores the key it was loaded with.
    private boolean hasApplicationForm()
    {
        return InvestorSession.getInstance().getProfile() != null && InvestorSession.getInstance().getProfile().getBonusAccount() != null;
    }
    private boolean hasMandateForm()
    {
        // A distributor checks the dividend account; anyone else checks the switch account. A
        // missing profile means not cached.
        return InvestorSession.getInstance().getProfile() != null && (NewInvestorService.isDistributorUser()
                ? InvestorSession.getInstance().getProfile().getDividendAccount() : InvestorSession.getInstance().getProfile().getSwitchAccount()) != null;
    }
    private boolean hasSipForm()
    {
        // A distributor checks the ECS account; anyone else checks the cheque account. A missing
        // profile means not cached.
        return InvestorSession.getInstance().getProfile() != null && (NewInvestorService.isDistributorUser()
                ? InvestorSession.getInstance().getProfile().getEcsAccount() : InvestorSession.getInstance().getProfile().getChequeAccount()) != null;
    }


    @Override
    public void onTermsAccepted(Bundle args) {
        if (args != null) {
            // Get and update value according to the section
            int section = args.getInt("section");
            boolean value = args.getBoolean("is_tc_accepted", false);
            if (section == 13) {
                this.sipForm.mafSelected.set(value);
            }
            if (section == 14) {
                sipForm.sipPlusTncAccepted.set(value);

            } else {
                this.sipForm.tncAccepted.set(value);

            }

        }
    }

    @Override
    public void onProceedClicked() {
                // The plan is saved before validation, so the session holds the current selections
                // even when continueToNextStep stops early.
                saveSelections();
                continueToNextStep();

           }

    @Override
    public void onBrokerClicked() {

        // A cached broker list opens the broker screen at once with the last applied broker code.
        // Otherwise the list is loaded first (key by distributor status), and brokerCode is read
        // when the load succeeds. A failed load goes to setStatus; offline shows the no-internet
        // dialog.
        if (hasBrokerList()) {
            Bundle arguments = new Bundle();
            arguments.putString("last_selected_broker_type", this.brokerCode);
            if (callback != null) {
                callback.onDataLoaded(arguments);
            }
        } else {
            if (NetworkUtils.isConnected(activity)) {
                DialogUtils.showProgress(activity,R.string.loading);
                String key = NewInvestorService.isDistributorUser() ? "4" : "10";
                NewInvestorService.loadBrokerList(new ResultListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissProgress();
                        Bundle arguments = new Bundle();
                        arguments.putString("last_selected_broker_type", brokerCode);
                        if (callback != null) {
                            callback.onDataLoaded(arguments);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissProgress();
                        callback.setStatus(errorCode);
                    }
                } , key
                );

            } else {
                DialogUtils.showNoInternet(activity);
            }
        }


    }

    private boolean hasBrokerList() {
        Portfolio p = InvestorSession.getInstance().getProfile();
        return p!=null && p.getBrokerList()!=null;
    }

    @Override
    public boolean isSipValid() {
        // Unlike isSipDetailsValid, this also checks the top-up. The top-up check runs only when
        // the details pass.
        return validator.isSipDetailsValid() && validator.isTopUpValid();
    }


    @Override
    public void onListItemSelected(Bundle data) {

        // The request key names both the list and the bundle entry that holds the chosen record.
        // An empty key throws, and an unknown key is ignored.
        String key = data.getString("RequestKeyKey");
        TransactionRecord record = (TransactionRecord) data.getParcelable(key);

        // We require the result argument and its content

        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("No request key found in list item selected callback " +
                    "argument");
        }

        switch (key) {
            case "SCHEME_TYPE":

                handleSchemeType(record);
                break;

            case "SCHEME_NAME":

                handleSchemeName(record);
                break;
            case "SCHEME_OPTION":

                handleSchemeOption(record);
                break;
            case "TARGET_SCHEME":
                setTargetScheme(record);
                break;
            default:
                break;
        }

    }

    private void setTargetScheme(TransactionRecord option) {
            this.sipForm.targetScheme.set(option);
    }

    /**
     * Choosing a different type clears the name, option and target scheme. Picking the same type
     * again, or a first type, keeps them. The comparison uses TransactionRecord.equals.
     */
    private void handleSchemeType(TransactionRecord record) {
        // We clear the subsequent settings at every step
        if (this.sipForm.schemeType.get() != null && !this.sipForm.schemeType.get().equals(record)) {
            setSchemeName(null);
            setSchemeOption(null);
            setTargetScheme(null);
        }
        setSchemeType(record);
    }

    private void handleSchemeName(TransactionRecord record) {
        // In the prefilled flow the loader is left for fetchSchemeOptions to hide.
        if (!EtfUtils.isPrefilledFlow()) {
            view.hideLoading();
        }

        // A duplicate shows the already-selected dialog, and its button reopens the scheme-name
        // list. Otherwise the target scheme is cleared, a changed name also clears the option, and
        // the name is stored (clearing durations). Eligibility, the option load and the MAF flags
        // then follow.
        if(isSchemeSelected(record.getCode())) {
            new AppDialog(this.activity)
                    .setMessageResource(R.string.msg_scheme_already_selected)
                    .setPositiveListener((d, which) -> {
                        d.dismiss();
                        onSchemeNameClicked();
                    })
                    .show();
        }
        else {
            // We clear the subsequent settings at every step
            setTargetScheme(null);
            if (this.sipForm.schemeName.get() != null && !this.sipForm.schemeName.get().equals(record)) {
                setSchemeOption(null);
            }
            setSchemeName(record);
            updateSipPlusEligibility();
            fetchSchemeOptions();
            updateSchemeFlags(record);
        }

    }

    /**
     * Needs both a type and a name. SIP Plus selection is reset to false, and eligibility becomes
     * the repository's yes-flag for the type, scheme and direct-new flag, combined with the age
     * check and the monthly check.
     */
    private void updateSipPlusEligibility() {
        if (this.sipForm.schemeType.get() != null && this.sipForm.schemeName.get() != null) {
            boolean isEligibleNiB  = !isEditMode && activity.pendingFlag;
            String schemeTypeCode = this.sipForm.schemeType.get().getCode();
            String scheme = this.sipForm.schemeName.get().getCode();
            this.sipForm.sipPlusSelected.set(false);

            this.sipForm.sipPlusEligible.set(dataLoader.hasYesFlag(schemeTypeCode, scheme, isEligibleNiB)
                    && isDobValid() && isMonthlyFrequency());
        }
    }

    /**
     * A single option is chosen automatically and followed by the SIP Plus offer. With more
     * options the field waits for the user.
     */
    private void fetchSchemeOptions() {
        view.showLoading();
        dataLoader.loadFundDetails(sipForm.schemeName.get(), new SipResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> items) {

                view.hideLoading();
                if (items.size() == 1) {
                    setSchemeOption(items.get(0));
                    promptSipPlusUpgrade();
                }
            }
        });
    }



    private void handleSchemeOption(TransactionRecord record) {
        setSchemeOption(record);
        // Each chosen option may trigger the SIP Plus offer, subject to the checks in
        // promptSipPlusUpgrade.
        promptSipPlusUpgrade();
    }

    private void setSchemeType(TransactionRecord record) {
        this.sipForm.schemeType.set(record);
    }

    private void setSchemeName(TransactionRecord record) {
        this.sipForm.schemeName.set(record);
        // A new scheme name drops the cached durations, so the duration-based dates stop updating
        // until the list is loaded again.
        clearDurations();
    }
    /**
     * A non-null option whose scheme has Freedom SIP source "Y" (any case) turns
     * targetSchemeAvailable on. Other non-null options leave it as it was, and null turns it off.
     * A non-null option needs a selected scheme name for the lookup.
     */
    private void setSchemeOption(TransactionRecord record) {
        this.sipForm.schemeOption.set(record);
        if (record != null) {
            SchemeDetails node = findSchemeNode(sipForm.schemeName.get());
            if (node != null && node.getFreedomSipSource().equalsIgnoreCase("Y")) {
                sipForm.targetSchemeAvailable.set(true);
            }
        } else {
            sipForm.targetSchemeAvailable.set(false);
        }
    }


    @Override
    public void onEndDateSelected(int year, int month, int day) {
        // month is zero-based as in Calendar. calendar.clear() zeroes the time fields, so endDate
        // falls at midnight and compares cleanly with startDate.
        this.sipForm.endDateText.set(SipDateUtils.formatDayMonth(month, day));
        this.sipForm.endYearText.set("" + year);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        endDate = calendar.getTime();
    }

    @Override
    public boolean isSipDetailsValid() {
        return validator.isSipDetailsValid();
    }

    @Override
    public void onEditSip(SipTransaction sipTransaction) {


        // Only asks the activity to remove the scheme. The local list is updated when onSipRemoved
        // comes back.
        activity.removeScheme(sipTransaction);
    }

    @Override
    public void onSipAdded(SipTransaction sipTransaction) {

        // The first addition seeds the list with the SIP still in the form, so that SIP plus the
        // new one make two and switch on multi mode.
        if (selectedSchemes.isEmpty()) {
            selectedSchemes.add(getCurrentSip());
        }
        selectedSchemes.add(sipTransaction);
        if (selectedSchemes.size() > 1) {
            sipForm.multipleSchemes.set(true);
        }

        view.showSipList(selectedSchemes);
        // The MAF flag is recomputed only while it is off, so one MAF scheme turns it on and later
        // additions leave it on.
        if(!mafEnabled) {
            updateMafFlag();
        }
        sipForm.targetSchemeAvailable.set(hasTargetSchemeOption().booleanValue());
        updateTotalAmount();
        updateSipPlusState();
    }

    /**
     * True when any selected scheme has Freedom SIP source "Y" (any case). An empty list gives
     * false.
     */
    private Boolean hasTargetSchemeOption() {
        if(selectedSchemes == null || selectedSchemes.isEmpty()) {
            return false;
        }
        else {
            for(SipTransaction sipTransaction : selectedSchemes){
                       SchemeDetails node = findSchemeNode(sipTransaction.getFund());
                       if(node != null && node.getFreedomSipSource().equalsIgnoreCase("Y"))
                           return true;
            }
        }
        return false;
    }

    @Override
    public void onReplaceSip(SipTransaction oldTransaction, SipTransaction newTransaction) {

        // Only asks the activity; the local list changes in onSipReplaced.
        activity.replaceScheme(oldTransaction, newTransaction);
    }

    @Override
    public void onSipReplaced(SipTransaction oldTransaction, SipTransaction newTransaction) {

        // The new entry takes the old one's position. sipEdited then makes the next
        // maybeLaunchSipPlus skip its launch once.
        int i = selectedSchemes.indexOf(oldTransaction);
        selectedSchemes.remove(oldTransaction);
        selectedSchemes.add(i,newTransaction);
        view.showSipList(selectedSchemes);
        sipForm.sipEdited = true;
        sipForm.targetSchemeAvailable.set(hasTargetSchemeOption().booleanValue());
        updateTotalAmount();
        updateMafFlag();
        updateSipPlusState();

    }

    /**
     * In multi mode the whole list is checked, otherwise only the current form SIP. Both
     * sipPlusUpgrade and the selected flag are set from whether any entry is SIP Plus enabled.
     */
    private void updateSipPlusState() {
        List<SipTransaction> collect;
        if (sipForm.multipleSchemes.get()) {
            collect = selectedSchemes;
        } else {
            collect = Collections.singletonList(getCurrentSip());
        }

        sipPlusUpgrade = TransactionUtils.containsEnabledEntry(new ArrayList<InvestorSipItem>(collect));


        setSipPlusSelected(TransactionUtils.containsEnabledEntry(new ArrayList<InvestorSipItem>(collect)));
    }

    private void setSipPlusSelected(boolean selected) {

        this.sipForm.sipPlusSelected.set(selected);

    }

    @Override
    public void onDeleteSip(SipTransaction sipTransaction) {


        // Only asks the activity to refresh the scheme; it does not change selectedSchemes.
        activity.refreshScheme(sipTransaction);
    }

    @Override
    public void onSipRemoved(SipTransaction sipTransaction) {
        selectedSchemes.remove(sipTransaction);
        view.showSipList(selectedSchemes);
        updateTotalAmount();
        // When one scheme remains, multi mode ends and that scheme is loaded back into the form.
        // The MAF flag is recomputed only while it is on, so it can turn off but not on here.
        if (selectedSchemes.size() == 1) {
            sipForm.multipleSchemes.set(false);
            showSip(selectedSchemes.get(0));
        }
        if (mafEnabled) {
            updateMafFlag();
        }
        sipForm.targetSchemeAvailable.set(hasTargetSchemeOption().booleanValue());
        updateSipPlusState();
    }

    /**
     * Sums the long amounts of the selected schemes, so 500 and 1000 give "1500". An empty list
     * gives "0", which is what the resets rely on.
     */
    public void updateTotalAmount() {

        long sum = 0;
        for (SipTransaction selectedTransaction : selectedSchemes) {

            sum = selectedTransaction.getAmount() + sum;
        }
        sipForm.totalAmount.set(String.valueOf(sum));
    }

    public void saveSelections() {
        SipPlan sipPlan = InvestorSession.getInstance().getSipPlan().getPlan();
        if (selectedSchemes != null && !selectedSchemes.isEmpty()) {
            sipPlan.setTransactions(selectedSchemes);
        } else {
            // With no list, the plan holds just the current form SIP in a fixed-size list.
            sipPlan.setTransactions(Arrays.asList(new SipTransaction[]{getCurrentSip()}));
        }
        InvestorSession.getInstance().getSipPlan().setPlan(sipPlan);
    }


    private void updateMafFlag() {
        // Reads selectedSchemes only, so in single mode with an empty list the flag goes off.
        if (anyMafScheme(selectedSchemes)) {
            setMafFlag(true);
        } else {
            setMafFlag(false);
        }
    }




    @Override
    public void showSip(SipTransaction sipTransaction) {

        // Loads a stored transaction into the form. The date texts are rebuilt only for non-null
        // dates; otherwise the old texts stay. The option is set after the scheme name because its
        // Freedom SIP lookup uses that name.
        if (sipForm != null){
            sipForm.schemeType.set(sipTransaction.getPrimaryFund());

            sipForm.schemeName.set(sipTransaction.getFund());

            sipForm.amount.set("" + sipTransaction.getAmount());

            startDate = sipTransaction.getStartDate();
            endDate = sipTransaction.getEndDate();

            sipForm.frequency.set(sipTransaction.getFrequency());
            topUp = sipTransaction.getTopUp();
            if(startDate!=null) {
                sipForm.sipDateText.set(SipDateUtils.getDayLabel(startDate));
                sipForm.sipDateLabel.set(SipDateUtils.getMonthLabel(startDate));
                sipForm.startDateText.set(SipDateUtils.getMonthName(startDate) + ", ");
                sipForm.startYearText.set(SipDateUtils.getYearText(startDate));
            }
            if(endDate!=null)
            {
                sipForm.endDateText.set(SipDateUtils.formatDateShort(endDate));
                sipForm.endYearText.set(SipDateUtils.getYearString(endDate));
            }
            sipForm.sipPlusSelected.set(sipTransaction.isSipPlusSelected());
            sipForm.sipPlusEligible.set(sipTransaction.isSipPlusEligible());
            setSchemeOption(sipTransaction.getSecondaryFund());
            this.sipForm.dateSelected.set(true);

            if(ScreenUtils.isTablet(activity) && sipTransaction.isExpanded())//Handling for tabs
            {
                view.showSipItem(sipTransaction);
            }
        }
    }

    private void continueToNextStep() {


        // In single mode the list is rebuilt. A validation failure returns early and leaves the
        // list empty. After the check the plan is saved and the current SIP is added.
        if (!sipForm.multipleSchemes.get()) {
            selectedSchemes.clear();

            if (ScreenUtils.isTablet(activity)) //Handling for tabs
            {
                if (!isSipDetailsValid()) {
                    return;
                }

                view.showSipItem(getCurrentSip());

                if (!view.isValidForSubmit()) {
                    return;
                }
            } else {
                if (!isSipValid()) {
                    return;
                }
            }
            saveSelections();

            selectedSchemes.add(getCurrentSip());
        }


        // The full form check comes next. With a direct broker and a ten-character RIA code, the
        // code is verified remotely with an "IN" prefix before proceeding. Otherwise the
        // selections proceed when SipRules reports all requirements met or all entries enabled,
        // and the view's dialogs are dismissed otherwise.
        if(validator.isFormValid()){
            if(brokerType!=null && !TextUtils.isEmpty(brokerType) && brokerType.equalsIgnoreCase("D") && sipForm.riaCode.get()!=null &&
                    !TextUtils.isEmpty(sipForm.riaCode.get()) && sipForm.riaCode.get().length()==10 )
            {
                ArnVerifier.verifyRia("IN"+sipForm.riaCode.get(),new ResultListener<AgentInfo>() {
                    @Override
                    public void onSuccess(AgentInfo agent) {
                        DialogUtils.dismissProgress();
                        // An empty status message from the RIA check allows the same SipRules
                        // decision as the unverified path. A non-empty message is shown through
                        // the view and stops here.
                        if(TextUtils.isEmpty(agent.getEmplStatusMsg())) {
                            if (SipRules.allRequirementsMet(selectedSchemes)) {
                                Bundle arguments = new Bundle();
                                proceedWithBundle(arguments);
                            } else if (SipRules.allEnabled(selectedSchemes)) {
                                Bundle arguments = new Bundle();
                                proceedWithBundle(arguments);
                            } else {
                                view.dismissSipDialogs();
                            }
                        }
                        else {view.onIndicatorNameChanged(agent.getEmplStatusMsg());}
                    }

                    @Override
                    public void onError(byte errorCode) {

                        DialogUtils.dismissProgress();
                        // Error 28 shows the invalid-RIA alert; any other code goes to the shared
                        // server error handling.
                        if (errorCode == 28) {
                            DialogUtils.showAlert(activity,R.string.invalid_ria, R.string.ok, DialogUtils.closeListener(activity));
                        }
                        else{
                            showServerError(errorCode);
                        }
                    }
                });
            }
            else if (SipRules.allRequirementsMet(selectedSchemes)) {
                proceedWithBundle(new Bundle());
            } else if (SipRules.allEnabled(selectedSchemes)) {
                proceedWithBundle(new Bundle());
            } else {
                view.dismissSipDialogs();
            }
        }
    }

    /**
     * A scheme missing from the session data leaves both MAF flags unchanged. Otherwise "Y" (any
     * case) turns them on and any other value turns them off.
     */
    private void updateSchemeFlags(TransactionRecord record) {
        SchemeDetails node = findSchemeNode(record);
        if (node != null) {
            String flag = node.getAllowMaf();
            if(!TextUtils.isEmpty(flag)&& flag.equalsIgnoreCase("Y")) {
                mafEnabled = true;
                sipForm.mafScheme.set(true);
            }
            else{
                mafEnabled = false;
                sipForm.mafScheme.set(false);
            }
        }
    }


    private void setMafFlag(boolean enabled) {
        this.mafEnabled = enabled;
        sipForm.mafScheme.set(enabled);
    }

    /**
     * Code 20 sends a distributor to the login redirect and anyone else to the session-expired
     * dialog. Code 27 shows no-internet, and 47 shows the communication message. Code 21 and every
     * other code show the internal-error alert.
     */
    protected void showServerError(byte errorCode) {

        switch (errorCode) {
            case 20:
                if (NewInvestorService.isDistributorUser()) {
                    activity.showLoginRedirect(activity, "Distributor");
                    break;
                }
                activity.showSessionExpiredDialog(activity);
                break;
            case 21:
                DialogUtils.showAlert(activity, R.string.server_internal_error, R.string.ok,
                        DialogUtils.closeListener(activity));
                break;
            case 27:
                DialogUtils.showNoInternet(activity);
                break;
            case 47:
                DialogUtils.showAlert(activity, R.string.error_communicating_to_server, R.string.ok,
                        DialogUtils.closeListener(activity));
                break;
            default:
                DialogUtils.showAlert(activity, R.string.server_internal_error, R.string.ok,
                        DialogUtils.closeListener(activity));
                break;
        }
    }


    /**
     * True at the first MAF scheme; an empty list gives false.
     */
    private boolean anyMafScheme(List<SipTransaction> schemes) {
        for (SipTransaction transaction : schemes) {
            if (isMafScheme(transaction)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMafScheme(SipTransaction transaction) {
        // The scheme must be found in the session data, and its MAF flag must equal "Y" exactly.
        return findSchemeNode(transaction.getFund()) != null
                && "Y".equals(findSchemeNode(transaction.getFund()).getAllowMaf());
    }

    // find the name api object for the selected scheme.
    private SchemeDetails findSchemeNode(TransactionRecord scheme) {
        // The scheme must not be null, because its code is read first. With a direct broker the
        // category map is searched before the type map. A regular broker searches the type map
        // only. Null is returned when neither map has the code.
        String code = scheme.getCode();
        SipTransactionData sipApiObject = InvestorSession.getInstance().getSipPlan().getTransactionData();
        if (activity.pendingFlag && sipApiObject.getSchemesByCategory() != null) {
            for (List<SchemeDetails> schemes : sipApiObject.getSchemesByCategory().values()) {
                SchemeDetails node = findNodeByCode(code, schemes);
                if (node != null) {
                    return node;
                }
            }
        }
        if (sipApiObject.getSchemesByType() != null) {
            for (List<SchemeDetails> schemes : sipApiObject.getSchemesByType().values()) {
                SchemeDetails node = findNodeByCode(code, schemes);
                if (node != null) {
                    return node;
                }
            }
            return null;
        }

        return null;
    }

    /**
     * An empty code matches nothing. Otherwise the first node with an equal scheme code is
     * returned.
     */
    private SchemeDetails findNodeByCode(String schemeCode, List<SchemeDetails> nodes) {

        if (!TextUtils.isEmpty(schemeCode)) {
            for (SchemeDetails node : nodes) {
                if (schemeCode.equals(node.getSchemeCode())) {
                    return node;
                }
            }
            return null;
        }
        return null;
    }


    /**
     * Each check shows its own message on failure and returns false. Checks are combined with &&,
     * so only the first failing check's message appears.
     */
    private class SipFormValidator {

        boolean isFormValid() {
            // Checked in this order: details (including tenure), SIP Plus tenure, general terms,
            // SIP Plus terms, RIA code, Freedom SIP fields, and FIRC acceptance.
            return isSipDetailsValid() &&
                    isSipPlusTenureValid() &&
                    isTncAccepted() &&
                    isSipPlusTncAccepted() && isRiaCodeValid() && isFreedomSipValid() && isFircAccepted();
        }

        boolean isFircAccepted() {
            boolean valid;
            if (NewInvestorService.isNri() && sipForm.fircRequired.get() && !sipForm.fircAccepted.get()) {
                view.onIndicatorIndexChanged(R.string.firc_terms_condition_acceptance_required_msg);
                valid = false;
            } else {
                valid = true;
            }
            return valid;
        }

        /**
         * Applies only to Freedom SIP. It needs a duration, an SWP date, an SWP amount and a
         * target scheme with a non-empty name, checked in that order and reporting the first one
         * missing.
         */
        boolean isFreedomSipValid()
        {
           boolean valid;
           if(sipForm.freedomSip.get()){
                 if(TextUtils.isEmpty(sipForm.duration.get()))
                 {
                     view.onIndicatorIndexChanged(R.string.freedom_sip_duration_empty_message);
                     valid=false;
                 }
                 else if(TextUtils.isEmpty(sipForm.swpDateText.get())){
                     view.onIndicatorIndexChanged(R.string.freedom_sip_swp_date_empty_message);
                     valid=false;
                 }
                 else if(TextUtils.isEmpty(sipForm.swpAmount.get())){
                     view.onIndicatorIndexChanged(R.string.freedom_sip_swp_amount_empty_message);
                     valid=false;
                 }
                 else if(sipForm.targetScheme.get()!=null && !TextUtils.isEmpty(sipForm.targetScheme.get().getName())){
                     valid=true;
                 }
                 else {
                     view.onIndicatorIndexChanged(R.string.freedom_sip_target_scheme);
                     valid=false;
                 }
             } else {
               valid = true;
           }
            return valid;
        }

        private boolean isRiaCodeValid() {

            boolean isValid;

            // Applies only to a direct broker with a non-empty RIA code. matches() needs the whole
            // code to be the letter A or Z followed by nine digits, so "A123456789" passes and a
            // shorter code fails. An empty code passes.
            if(brokerType != null && !TextUtils.isEmpty(brokerType) && brokerType.equalsIgnoreCase("D")
                    && sipForm.riaCode.get()!=null && !TextUtils.isEmpty(sipForm.riaCode.get()) &&
                    (sipForm.riaCode.get().length() < 10 || !sipForm.riaCode.get().matches("^[AZ][0-9]{9}"))) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.ria_validation_error);
            } else {
                isValid = true;
            }

            return isValid;
        }

        private boolean isTncAccepted() {
            boolean valid;
            if (!sipForm.tncAccepted.get()) {
                view.onIndicatorIndexChanged(R.string.ekyc_biometric_accept_tnc);
                valid = false;
            } else {
                valid = true;
            }

            return valid;
        }

        private boolean isSipPlusTncAccepted() {

            boolean valid;
            // SIP Plus terms are required only when SipRules finds an active and valid SIP Plus
            // entry among the selected schemes. In single mode continueToNextStep has already put
            // the current SIP in that list.
            if(SipRules.anyActiveAndValid(selectedSchemes)) {
                valid = sipForm.sipPlusTncAccepted.get();
                if (!valid) {
                    view.onIndicatorIndexChanged(R.string.sip_plus_terms_condition_acceptance_required_msg);
                }
            } else {
                valid = true;
            }

            return valid;
        }

        boolean isBrokerSelected() {
            boolean valid = true;
            if (sipForm.broker.get() == null) {
                view.onIndicatorIndexChanged(R.string.broker_details_required_msg);
                valid = false;
            }
            return valid;
        }

        boolean isSchemeTypeSelected() {
            boolean valid = true;
            if (sipForm.schemeType.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
                valid = false;
            }
            return valid;
        }

        boolean isSchemeNameSelected() {
            boolean valid = true;
            if (sipForm.schemeName.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
                valid = false;
            }
            return valid;
        }

        boolean isSchemeOptionSelected() {
            boolean valid = true;
            if (sipForm.schemeOption.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_option_selected_required_msg);
                valid = false;
            }
            return valid;
        }

        boolean isAmountEntered() {
            boolean valid = true;
            if (TextUtils.isEmpty(sipForm.amount.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_amount_dialog_message);
                valid = false;
            }
            return valid;
        }

        boolean isFrequencySelected() {
            boolean valid = true;
            if (TextUtils.isEmpty(sipForm.frequency.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_frequency_dialog_message);
                valid = false;
            }
            return valid;
        }

        boolean isSipDateSelected() {

            boolean valid = true;
            if (TextUtils.isEmpty(sipForm.sipDateText.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_date_dialog_message);
                valid = false;
            } else if (TextUtils.isEmpty(sipForm.startDateText.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_start_date_dialog_message);
                valid = false;
            }

            return valid;
        }

        boolean isEndDateSelected() {

            boolean valid = true;
            if (TextUtils.isEmpty(sipForm.endDateText.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_end_date_dialog_message);
                valid = false;
            }
            return valid;
        }

        boolean isSipDetailsValid() {
            // Checked in order: type, name, option, frequency, SIP day and start month, end date,
            // amount, date rules, minimum amount and SIP Plus tenure. The amount minimum needs the
            // scheme's session data.
            return isSchemeTypeSelected() && isSchemeNameSelected() && isSchemeOptionSelected()
                    && isFrequencySelected() && isSipDateSelected() && isEndDateSelected()
                    && isAmountEntered() && areDatesValid() && isAmountValid() && isSipPlusTenureValid();
        }

        boolean isSipPlusTenureValid() {

            // Tenure is checked only when SIP Plus is both eligible and selected. Missing or
            // unparsable dates fail without a message; a tenure that TenureUtils rejects shows the
            // tenure error.
            if (sipForm.sipPlusEligible.get() && sipForm.sipPlusSelected.get()) {

                SipTransaction sip = getCurrentSip();
                if (sip != null) {

                    org.threeten.bp.LocalDate sipFrom = TenureUtils.toLocalDate(sip.getStartDate());
                    org.threeten.bp.LocalDate sipTo = TenureUtils.toLocalDate(sip.getEndDate());
                    if (sipFrom == null || sipTo == null) {
                        // No dates selected or date parse error.
                        return false;
                    }
                    if (!TenureUtils.isValidTenure(sipFrom, sipTo)) {
                        view.onIndicatorIndexChanged(R.string.sip_plus_tenure_error_msg);
                        return false;
                    }
                }

            }

            return true;
        }

        boolean areDatesValid() {
            boolean valid;
            // The minimum lead time comes from the contact's plan defaults. For example, "1" reads
            // "1 day" and "5" reads "5 days" in the message. The first two failures use
            // callback.showMessage and the rest use the view indicator.
            String minimumDays = InvestorSession.getInstance().getContact().getSipPlanWithDefaults().getOtm();
            final String frequency = sipForm.frequency.get();
            boolean isMonthly = frequency.equalsIgnoreCase(periodOptions[0]);


            if (SipDateUtils.isBeforeCutoff(startDate, minimumDays)) {
                String day = minimumDays.equals("1") ? minimumDays.concat(" day") :
                        minimumDays.concat(" days");
                callback.showMessage(activity.getString(
                        R.string.sip_date_lesser_dialog_message, day));
                valid = false;
            } else if (SipDateUtils.isAfterCutoff(startDate, frequency)) {

                // The allowed gap for the frequency is formatted with Locale.US, so the digits do
                // not change with the device locale.
                String day = String.format(Locale.US, "%d days", Integer.valueOf(SipDateUtils.getDaysForFrequency(frequency)));
                callback.showMessage(activity.getString(R.string.sip_date_greater_than_frequency_dialog_message, day));
                valid = false;

            } else if (startDate.after(endDate)) {
                view.onIndicatorIndexChanged(R.string.sip_start_date_after_end_date);
                valid = false;
            } else if (!SipDateUtils.isWithinFrequencyPeriod(startDate, endDate, frequency)) {
                // The monthly message is chosen when the frequency equals periodOptions[0]; any
                // other frequency gets the quarterly wording.
                if (isMonthly) {
                    view.onIndicatorIndexChanged(R.string.sip_month_frequency_start_and_end_date_diff_is_less);
                } else {
                    view.onIndicatorIndexChanged(R.string.sip_quaterly_frequency_start_and_end_date_diff_is_less);
                }
                valid = false;
            } else {
                valid = true;
            }

            return valid;
        }

        boolean isAmountValid() {
            SchemeDetails node = findSchemeNode(sipForm.schemeName.get());
            // A scheme missing from the session data throws instead of returning false, so callers
            // need the scheme lists loaded.
            if (node == null) {
                throw new IllegalStateException(
                        "Could not find scheme name api object for scheme " + sipForm.schemeName.get().getName());
            }

            String frequency = sipForm.frequency.get();
            boolean isMonthly = frequency.equalsIgnoreCase(periodOptions[0]);

            // Only the message uses this value: the scheme minimum truncated to int for monthly
            // (for example "500.0" becomes 500), and 5000 for other frequencies. The check itself
            // is SipRules.isMinimumAmountMet.
            int minimumAmount = isMonthly ? Double.valueOf(node.getMonthSipAmount()).intValue() : 5000;

            boolean valid;
            // The rule itself compares the amount text, frequency and scheme monthly minimum
            // through SipRules; the monthly and other-frequency cases differ only in the message.
            if (!SipRules.isMinimumAmountMet(sipForm.amount.get(), frequency, node.getMonthSipAmount())) {
                if (isMonthly) {
                    view.onIndicatorNameChanged(String.format(activity.
                                    getString(R.string.sip_amount_lesser_dialog_message),
                            Integer.valueOf(minimumAmount)));
                } else {
                    view.onIndicatorNameChanged(String.format(activity.
                                    getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser),
                            Integer.valueOf(minimumAmount)));
                }
                valid = false;
            } else {
                valid = true;
            }
            return valid;
        }

        boolean isTopUpValid() {
            boolean valid;

            // Checked in order: no top-up passes; an amount over the top-up limit fails; a cap
            // date not after the start (equal counts as failing) fails; an expired schedule fails.
            // The second frequency option with a top-up whose frequency is not "yearly" (any case)
            // also fails.
            if (topUp == null) {
                valid = true;
            } else if (SipRules.wouldExceedLimit(sipForm.amount.get(), topUp)) {
                showTopUpError(R.string.modified_sip_top_up_amount_lesser_dialog_message);
                valid = false;
            } else if (topUp.getCapDate() != null && !topUp.getCapDate().after(startDate)) {
                showTopUpError(R.string.sip_date_modified_after_topup);
                valid = false;
            } else if (SipRules.isScheduleExpired(startDate, topUp)) {
                showTopUpError(R.string.sip_date_modified_after_topup);
                valid = false;
            } else if (periodOptions[1].equalsIgnoreCase(sipForm.frequency.get()) &&
                    !"yearly".equalsIgnoreCase(topUp.getFrequency())) {
                showTopUpError(R.string.sip_frequency_modified_after_topup);
                valid = false;
            } else {
                valid = true;
            }

            return valid;
        }

        /**
         * After OK, phones reopen the add-more step through onAddMoreClicked, which validates the
         * details again. Tablets do so only when the top-up section is not shown.
         */
        private void showTopUpError(int message) {
            new AppDialog(activity)
                    .setMessageResource(message)
                    .setPositiveListener((d, w) -> {
                        d.dismiss();
                        if (!ScreenUtils.isTablet(activity)) {
                            onAddMoreClicked();
                        }
                        else if(!view.isTopUpShown()){
                            onAddMoreClicked();
                        }
                    }).show();
        }
    }


    /**
     * Shared error handling for loader callbacks: the progress is hidden and the error is shown
     * through callback. An error ends any chain of loads, such as the prefilled scheme selection.
     */
    // ---------------------------------------------------------------------------------------
    // SipContract.SipPresenter as the form's views and host screens call it. Each entry hands
    // on to the presenter step that does the work.
    // ---------------------------------------------------------------------------------------

    @Override
    public void onCategorySelected() {
        onFlowStarted();
    }

    @Override
    public void onCategoryDeselected() {
        onFlowFinished();
    }

    @Override
    public void showTopUp() {
        // May open SipPlusActivity, following the rules in setTopUpVisible.
        setTopUpVisible(true);
    }

    /** The scheme name field's tap. */
    @Override
    public void hideTopUp() {
        onSchemeNameClicked();
    }

    /** The phone form's terms row: the SIP form's terms, whose acceptance comes back to onTermsAccepted. */
    @Override
    public void hideTopUpSection() {
        onSipFormClicked();
    }

    @Override
    public void enableTopUp() {
        setTopUpVisible(true);
    }

    /** The frequency row's tap. */
    @Override
    public void scrollToBottom() {
        onFrequencyClicked();
    }

    @Override
    public void onTopUpToggled(CompoundButton button, boolean checked) {
        setTopUpVisible(checked);
    }

    @Override
    public void setTopUpEnabled(Boolean enabled) {
        // Stored as given; the value is unboxed from the Boolean argument when the observable is
        // set.
        sipForm.topUpEnabled.set(enabled);
    }

    /** The scheme type field's tap. */
    @Override
    public boolean isTopUpEnabled() {
        onSchemeTypeClicked();
        // Returns the stored flag at once, while the scheme-type load started above is still
        // pending.
        return sipForm.topUpEnabled.get();
    }

    @Override
    public void enableSipEditing() {
        sipForm.sipEnabled.set(true);
    }

    @Override
    public void resetState() {
        // Leaves multi mode and restores the defaults, as a broker change does.
        resetSelection();
    }

    /** Entered when the broker details screen returns: the broker it saved is applied. */
    @Override
    public void showNextStep() {
        onDistributorSelected();
    }

    @Override
    public boolean hasPendingSip() {
        // Runs the full detail validation, so a false result has already shown its message on the
        // view.
        return validator.isSipDetailsValid();
    }

    @Override
    public boolean isSipAmountValid() {
        // Throws when the selected scheme is not in the session data, as isAmountValid does.
        return validator.isAmountValid();
    }

    /** The start date row's tap. */
    @Override
    public void validateInputs() {
        onStartDateClicked();
    }

    @Override
    public boolean isMultiSip() {
        return sipForm.multipleSchemes.get();
    }

    @Override
    public boolean isNewSipSelected() {
        // Simply the inverse of the edit-mode flag given to the constructor.
        return !isEditMode;
    }

    @Override
    public void clearFocus() {
        // Guards against no focused view; otherwise the focused view loses focus, which hides its
        // cursor.
        if (activity.getCurrentFocus() != null) {
            activity.getCurrentFocus().clearFocus();
        }
    }

    /** The end date row's tap. */
    @Override
    public void showLoader() {
        onEndDateClicked();
    }

    /** The SIP date row's tap. */
    @Override
    public void dismissDialogs() {
        onSipDateClicked();
    }

    /** The form's proceed button. */
    @Override
    public void hideSipList() {
        onProceedClicked();
    }

    /** The broker field's tap. */
    @Override
    public void showSchemeDeleteConfirm() {
        onBrokerClicked();
    }

    /** The scheme option field's tap. */
    @Override
    public void showSummary() {
        onSchemeOptionClicked();
    }

    @Override
    public void onSaveClicked() {
        onDoneClicked();
    }

    @Override
    public void goBack() {
        onBackPressed2();
    }

    @Override
    public void onSipCancelled() {
        onCancelClicked();
    }

    @Override
    public void showFrequencyPicker() {
        onFrequencyClicked();
    }

    @Override
    public void showSelectedFrequency(String frequency) {
        onFrequencySelected(frequency);
    }

    @Override
    public void showDayPicker() {
        onSipDateClicked();
    }

    @Override
    public void showDayText(String day) {
        onSipDateSelected(day);
    }

    /** The Freedom SIP's target scheme field's tap. */
    @Override
    public void showDatePicker() {
        onTargetSchemeClicked();
    }

    @Override
    public void setDateText(String date) {
        onStartDateSelected(date);
    }

    @Override
    public void setSipDate(int day, int month, int year) {
        // The day, month, year arguments are reordered to year, month, day; month stays
        // zero-based.
        onEndDateSelected(year, month, day);
    }

    @Override
    public void onAmountSelected() {
        // Uses the amount already stored in the form, so the SWP amount follows the typed value
        // with fromDuration false.
        onAmountChanged(sipForm.amount.get());
    }

    @Override
    public void restoreState(Bundle arguments) {
        // The bundle must hold RequestKeyKey, or onListItemSelected throws.
        onListItemSelected(arguments);
    }

    @Override
    public void restoreSchemeArgs(Bundle savedInstanceState) {
        // A null bundle is ignored; otherwise the section number chooses which terms flag changes.
        onTermsAccepted(savedInstanceState);
    }

    @Override
    public void showSchemeList(Bundle arguments) {
        // Applies the FIRC acceptance from the bundle.
        onFircTermsResult(arguments);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        onSipPlusCheckChanged(button, checked);
    }

    @Override
    public void applyTopUp(SipTransaction.TopUp topUp) {
        setTopUp(topUp);
    }

    @Override
    public void clearSelection2() {
        updateNomineeOption();
    }

    @Override
    public void updateSipItem(SipTransaction item) {
        showSip(item);
    }

    @Override
    public void showNewInvestorSip(SipTransaction newSip) {
        showSip(newSip);
    }

    @Override
    public void showSipDetails(SipTransaction transaction) {
        // Both this and showSipItem add the transaction as a new selected scheme, seeding the list
        // on first use.
        onSipAdded(transaction);
    }

    @Override
    public void showSipItem(SipTransaction scheme) {
        onSipAdded(scheme);
    }

    @Override
    public void showSipChange(SipTransaction oldSipTransaction, SipTransaction sipTransaction) {
        // Asks the activity to replace the scheme, whereas replaceSip below updates the local
        // list.
        onReplaceSip(oldSipTransaction, sipTransaction);
    }

    @Override
    public void replaceSip(SipTransaction pendingSipMandate, SipTransaction newSip) {
        onSipReplaced(pendingSipMandate, newSip);
    }

    @Override
    public void removeSipItem(SipTransaction scheme) {
        // Removes the scheme locally and returns to single mode when one remains.
        onSipRemoved(scheme);
    }

    // The tablet form's handlers: each view of the large form reaches the step that the same view
    // of the phone form reaches.

    @Override
    public void onPrimaryFundClicked() {
        // Opens the broker list, loading it first when it is not cached.
        onBrokerClicked();
    }

    @Override
    public void onTopUpFundClicked() {
        onSchemeNameClicked();
    }

    @Override
    public void onThirdFundClicked() {
        onSchemeTypeClicked();
    }

    @Override
    public void onCapFundClicked() {
        onSchemeOptionClicked();
    }

    @Override
    public void onNomineeFundClicked() {
        onTargetSchemeClicked();
    }

    @Override
    public void onNomineeDetailsClicked() {
        // Runs the same completion as the phone form's save.
        onDoneClicked();
    }

    @Override
    public void onBankDetailsClicked() {
        onBackPressed2();
    }

    @Override
    public void onInvestmentHeaderClicked() {
        onSipDateClicked();
    }

    @Override
    public void onRegularSipClicked() {
        onFrequencyClicked();
    }

    @Override
    public void onRegularSipDateClicked() {
        onSipDateClicked();
    }

    @Override
    public void onRiaClicked() {
        // Loads the SIP form when it is not cached, as onSipFormClicked does.
        onSipFormClicked();
    }

    @Override
    public void onRiaInfoClicked() {
        onFrequencyClicked();
    }

    @Override
    public void onSipAmountClicked() {
        onStartDateClicked();
    }

    @Override
    public void onSipCardClicked() {
        // Only clears the current focus; form state is unchanged.
        clearFocus();
    }

    @Override
    public void onSipDividerClicked() {
        // Clears the selected schemes and the form fields.
        resetSelection();
    }

    @Override
    public void onSipFrequencyClicked() {
        onEndDateClicked();
    }

    @Override
    public void onSipSectionClicked() {
        onCancelClicked();
    }

    @Override
    public void onSubmitClicked() {
        onProceedClicked();
    }

    @Override
    public void onSwpClicked() {
        // May open SipPlusActivity, following setTopUpVisible.
        setTopUpVisible(true);
    }

    @Override
    public void onTermsCheckedChanged(CompoundButton button, boolean checked) {
        // Unchecking clears sipPlusUpgrade and may still launch SipPlusActivity when nothing was
        // edited.
        setTopUpVisible(checked);
    }

    /**
     * An inner class, so its callbacks reach this presenter's view and callback. Subclasses supply
     * onResult, which runs only on success, so an error ends any chain of loads. fetchDateOfBirth
     * overrides onError with its own handling.
     */
    abstract class SipResultCallback<T> implements SipTransactionRepository.ResultCallback<T> {

        abstract void onResult(T data);

        @Override
        public void onSuccess(T data) {
            onResult(data);
        }

        @Override
        public void onError(byte errorCode) {
            // The loader is hidden before the status is passed on, so a failed load does not leave
            // the indicator showing.
            view.hideLoading();
            callback.setStatus(errorCode);
        }
    }
}
