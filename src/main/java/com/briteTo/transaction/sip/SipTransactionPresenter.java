/*
 * Runs a SIP entry form. It keeps the shared form state in a view model and leads the user through
 * list dialogs for scheme type, scheme name, scheme option and target scheme, then collects
 * frequency, dates, amount and Freedom SIP tenure. Scheme and frequency lookups go through the
 * helper service with asynchronous callbacks. Chosen records come back through onBundle under a
 * request key, and changing one choice clears the fields that depend on it. Before a schedule is
 * added or updated, the inner validator runs its checks in a fixed order and stops at the first
 * failure. Start, end and tenure-end dates live in fields here beside the view model, and
 * buildRequestModel copies all of them into a SipTransactionItem.
 */
package com.briteTo.transaction.sip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipTransactionHelper2.ResultCallback;
import com.briteTo.transaction.sip.SipTransactionItem.SipSchemeCallback;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sipplus.nominee.SipNomineeActivity;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipPlusActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

/**
 * Implements the activity's date and bundle callbacks and the view contract, so date pickers, list
 * dialogs and the screen all call back into this one object. The field named view is the
 * contract's SipPresenter type and receives every validation message and loading call.
 */
public class SipTransactionPresenter implements SipActivity.DateSelectListener, SipActivity.BundleCallback, SipContract.SipView {
    /**
     * UI state presenter for the SIP form, supporting both NON_OTM and OTM mandates.
     */

    /*
     * Validation rules for the form fields
     */
    private class Validator {
        /**
         * Passes in modify mode; otherwise the session must hold an STP record, because onBack,
         * validateScheme, updateSubmitState and onSelectFund read isStpEnabled from it. Every
         * validator reports a failure with a string resource and returns false, so callers can
         * chain them with && and stop at the first message.
         */
        boolean validateBroker() {
            if (!isModify && broker.getStpRecord() == null) {
                view.onIndicatorIndexChanged(R.string.broker_details_required_msg);
                return false;
            }
            return true;
        }

        /**
         * A scheme type counts as chosen only if its record carries a non-empty account number. A
         * record with an empty account number fails the same way as no record.
         */
        boolean validateSchemeType() {
            if (formState.schemeType.get() == null || formState.schemeType.get().getAccountNo() == null ||
                    TextUtils.isEmpty(formState.schemeType.get().getAccountNo())) {
                view.onIndicatorIndexChanged(R.string.scheme_type_selected_required_msg);
                return false;
            }
            return true;
        }

        /**
         * Uses the same rule as the scheme type: the scheme name record must exist and have a
         * non-empty account number.
         */
        boolean validateSchemeName() {
            if (formState.scheme.get() == null || formState.scheme.get().getAccountNo() == null ||
                    TextUtils.isEmpty(formState.scheme.get().getAccountNo())) {
                view.onIndicatorIndexChanged(R.string.scheme_selected_required_msg);
                return false;
            }
            return true;
        }

        /**
         * Only checks that an option is present. Its account number is not inspected here, unlike
         * the type and name checks.
         */
        boolean validateSchemeOption() {
            if (formState.schemeOption.get() == null) {
                view.onIndicatorIndexChanged(R.string.scheme_option_selected_required_msg);
                return false;
            }

            return true;
        }

        /**
         * Only checks that the text is present. Numeric parsing happens later in
         * validateAmountLimits and buildRequestModel with Long.parseLong, which throws
         * NumberFormatException on non-digit text.
         */
        boolean validateAmount() {
            if (TextUtils.isEmpty(formState.amount.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_amount_dialog_message);
                return false;
            }
            return true;
        }

        boolean validateFrequency() {
            if (TextUtils.isEmpty(formState.frequency.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_frequency_dialog_message);
                return false;
            }

            return true;
        }

        /**
         * For NON_OTM the SIP day label is checked first. After that, every mandate, including
         * NON_OTM with a day chosen, must have a start month. Example: NON_OTM with sipDate set
         * and startMonth empty skips the first branch and reports the start-date message.
         */
        boolean validateStartDate() {
            if (isNonOtm() && TextUtils.isEmpty(formState.sipDate.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_date_dialog_message);
                return false;
            } else if (TextUtils.isEmpty(formState.startMonth.get())) {
                view.onIndicatorIndexChanged(R.string.select_sip_start_date_dialog_message);
                return false;
            }

            return true;
        }

        boolean validateEndDate() {
            if (TextUtils.isEmpty(formState.endMonth.get())) {
                // A Freedom SIP's end date follows from its duration (computeStartDate).
                view.onIndicatorIndexChanged(formState.freedomSip.get() ? R.string.freedom_sip_duration_empty_message
                        : R.string.select_sip_end_date_dialog_message);
                return false;
            }
            return true;
        }

        /**
         * The order matters. The presence checks run before validateDates and
         * validateAmountLimits, which read the frequency and scheme without null checks. The
         * broker check and the top-up check are not part of this chain.
         */
        boolean validateAll() {
            return validateSchemeType() && validateSchemeName() &&
                    validateSchemeOption() && validateFrequency() && validateStartDate() &&
                    validateEndDate() && validateAmount() && validateDates() && validateAmountLimits();
        }

        /**
         * Reads the day limit for the current mandate from the session's SIP config. It then
         * checks, in order: the minimum lead days, the maximum gap for the frequency, start before
         * end, and that the start-to-end span covers the frequency's period.
         */
        boolean validateDates() {
            String sipLimits;
            if (isOtm()) {

                sipLimits = transactionData.getSipDetails().getSipConfig().getDayLimits().getOtmLimit();
            } else {
                sipLimits = transactionData.getSipDetails().getSipConfig().getDayLimits().getNonOtmLimit();
            }
            String freqString = formState.frequency.get();
            // Monthly means any OTM frequency except index 4, or NON_OTM index 0. Here it only
            // chooses which span-too-short message to show.
            boolean isMonthly = (isOtm() && !freqString.equalsIgnoreCase(getPeriodOptions()[4])) ||
                    (!isOtm() && freqString.equalsIgnoreCase(getPeriodOptions()[0]));

            if (SipDateUtils.isBeforeSipDay(startDate, sipLimits)) {
                String minDay;
                // Builds the wording for the limit. A limit of "1" gives "1 day" and "7" gives "7
                // days". The message goes to activity.showErrorMessage instead of the indicator,
                // and control then reaches the final return false.
                if (sipLimits.equals("1"))
                    minDay = sipLimits.concat(" day");
                else minDay = sipLimits.concat(" days");

                activity.showErrorMessage(activity.getString(R.string.sip_date_lesser_dialog_message, minDay));

            } else if (SipDateUtils.isAfterSipDay(startDate, freqString)) {
                // The number of days comes from SipDateUtils.periodDays for the frequency text.
                // With Locale.US the digits are always ASCII, for example "30 days".
                String minDay = String.format(Locale.US, "%d days", SipDateUtils.periodDays(freqString));
                activity.showErrorMessage(activity.getString(R.string.sip_date_greater_than_frequency_dialog_message, minDay));

            } else if (startDate.isAfter(endDate)) {
                view.onIndicatorIndexChanged(R.string.sip_start_date_after_end_date);

            } else if (!SipDateUtils.isWithinPeriod(startDate, endDate, freqString)) {
                if (isMonthly) {
                    view.onIndicatorIndexChanged(R.string.sip_month_frequency_start_and_end_date_diff_is_less);
                } else {
                    view.onIndicatorIndexChanged(R.string.sip_quaterly_frequency_start_and_end_date_diff_is_less);
                }
                return false;
            } else {
                return true;
            }
            // Reached by the first three failure branches, which show their message but do not
            // return inside the if chain.
            return false;
        }

        /**
         * Sets the maximum before checking. It starts at 5000, rises to 30000 for OTM when the
         * scheme's allowMmcp is "Y", and for monthly frequencies is replaced by the scheme's
         * monthly SIP amount, truncated to int. Example: OTM, frequency not index 4,
         * monthSipAmount "1000.0" gives max 1000. A scheme that findSchemeByCode cannot resolve
         * throws IllegalStateException instead of reporting a message.
         */
        boolean validateAmountLimits() {
            SchemeDetails schemeDetails = schemeService.findSchemeByCode(formState.scheme.get());
            if (schemeDetails == null) {
                throw new IllegalStateException("Could not find scheme name api object for scheme " + formState.scheme.get().getAccountNo());
            }
            String[] periods = SipTransactionUtils.getTransactionPeriods(activity.getResources(), isOtm());
            String freqString = formState.frequency.get();
            int max = 5000;
            if (isOtm() && schemeDetails.getAllowMmcp() != null &&
                    "Y".equals(schemeDetails.getAllowMmcp())) {
                max = 30000;
            }

            if ((isOtm() && !freqString.equalsIgnoreCase(periods[4])) || (!isOtm() && freqString.equalsIgnoreCase(periods[0]))) {
                max = Double.valueOf(schemeDetails.getMonthSipAmount()).intValue();
            }
            // The amount text, frequency, monthly amount and computed max as a string go to
            // SipHelper.isWithinLimits. A failure is worded by showAmountError, which fills in
            // max.
            if (!SipHelper.isWithinLimits(formState.amount.get(), freqString, schemeDetails.getMonthSipAmount(), String.valueOf(max))) {
                return showAmountError(max);

            } else if (isOtm() &&
                    SipHelper.isCurrentMonthAmountExceeded(formState.amount.get(), transactionData.getSipDetails())) {
                view.onIndicatorIndexChanged(R.string.sip_amount_otm_limit_message);
                return false;
            } else if (transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0 && isOtm()) {
                if (Long.valueOf(Long.parseLong(formState.amount.get())) % 4 == 0) {
                    return true;
                } else {
                    view.onIndicatorIndexChanged(R.string.mmcp_multiples_of_four);
                    return false;
                }
            }
            return true;
        }

        // checks whether the linked top-up
        // a) has an amount that the modified SIP amount does not fall below
        // b) still fits the start date and frequency being submitted
        boolean validateTopUp() {
            if (topUpListener == null) {
                return true;
            } else if (SipHelper.isRelatedSipTopupLesser(formState.amount.get(), topUpListener)) {
                view.onIndicatorIndexChanged(R.string.modified_sip_top_up_amount_lesser_dialog_message);
                return false;

            } else if (topUpListener.getCapLocalDate() != null && !topUpListener.getCapLocalDate().isAfter(startDate)) {
                view.onIndicatorIndexChanged(R.string.sip_date_modified_after_topup);
                return false;

            } else if (SipDateUtils.isScheduleInvalid(startDate, topUpListener)) {
                // Unlike the other checks, this shows a dialog and returns false straight away.
                // Its OK button calls onSelectDate, which reruns validateAll and adds the
                // schedule. On a tablet it does so only when the view is not read-only.
                new AppDialog(activity)
                        .setMessage(R.string.sip_date_modified_after_topup)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if (!ScreenUtils.isTablet(activity)) {
                                onSelectDate();
                            } else {
                                if (!view.isReadOnly()) {
                                    onSelectDate();
                                }
                            }
                        })
                        .show();
                return false;

            } else if (getPeriodOptions()[1].equalsIgnoreCase(formState.frequency.get()) &&
                    !"yearly".equalsIgnoreCase(topUpListener.getModeCode())) {
                new AppDialog(activity)
                        .setMessage(R.string.sip_frequency_modified_after_topup)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if (!ScreenUtils.isTablet(activity)) {
                                onSelectDate();
                            } else {
                                if (!view.isReadOnly()) {
                                    onSelectDate();
                                }
                            }
                        })
                        .show();
                return false;
            }
            return true;
        }

        /**
         * Chooses the message by the frequency's index in the current mandate's array: OTM indices
         * 0 to 4, NON_OTM indices 0 and 1. If no branch matches, msg stays empty and an empty text
         * is sent. It reports through onIndicatorNameChanged with ready text instead of a resource
         * id, and always returns false so validateAmountLimits can return its result directly.
         */
        private boolean showAmountError(int max) {
            String freqString = formState.frequency.get();
            String[] periods = getPeriodOptions();
            String msg = "";

            if (isOtm() && freqString.equalsIgnoreCase(periods[0])) {
                msg = activity.getString(R.string.sip_amount_daily_frequency_sip_amount_lesser);

            } else if (isOtm() && freqString.equalsIgnoreCase(periods[1])) {
                msg = activity.getString(R.string.sip_amount_weekly_frequency_sip_amount_lesser);

            } else if (isOtm() && freqString.equalsIgnoreCase(periods[2])) {
                msg = activity.getString(R.string.sip_amount_fortnightly_frequency_sip_amount_lesser);

            } else if ((isOtm() && freqString.equalsIgnoreCase(periods[3])) ||
                    (!isOtm() && freqString.equalsIgnoreCase(periods[0]))) {
                msg = activity.getString(R.string.sip_amount_lesser_dialog_message);

            } else if ((isOtm() && freqString.equalsIgnoreCase(periods[4])) ||
                    (!isOtm() && freqString.equalsIgnoreCase(periods[1]))) {
                msg = activity.getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser);
            }
            // String.format puts max into the resource text's placeholder. If the text has no
            // placeholder, the extra argument is ignored.
            view.onIndicatorNameChanged(String.format(msg, max));
            return false;
        }

        boolean validateTenure() {

            // Only runs when SIP Plus is both eligible and selected. It builds the item so it
            // checks the same dates that would be submitted, and fails unless SipDateUtils.isAfter
            // holds for the item's start and end dates.
            if (formState.sipPlusEligible.get() && formState.sipPlusSelected.get()) {
                SipTransactionItem item = buildRequestModel();
                if (item != null && !SipDateUtils.isAfter(item.getStartDate(), item.getEndDate())) {

                    view.onIndicatorIndexChanged(R.string.sip_plus_tenure_error_msg);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Receives every indicator message and every loading, refresh and schedule call.
     */
    SipContract.SipPresenter view;
    /**
     * Hosts the dialogs, date pickers and list dialogs, supplies resources, and starts the nominee
     * and SIP Plus screens for a result.
     */
    SipActivity activity;
    /**
     * The order is shared with the helper service. Its SIP details, attachments and fees (duration
     * mappings) are read and written by this class.
     */
    TransactionOrder transactionData;
    /**
     * Passed in by the caller and changed in place, so every field set here is visible to whoever
     * holds the same model.
     */
    SipViewModel formState;

    private List<SipTransactionItem> transactions = new ArrayList<>();
    /**
     * The MMCP schemes fetched by validateScheme. It is replaced with a new empty list whenever a
     * scheme name is chosen.
     */
    List<SchemeDetails> selectedSchemes = new ArrayList<>();
    /**
     * A one-shot flag. When proceedWithTopUpCheck finds it true, it clears the flag and does not
     * open the SIP Plus upgrade screen.
     */
    public boolean isTopUp = false;

    /**
     * Null means not chosen. showError clears it for OTM, and buildRequestModel clears it when
     * both start month and start year are empty.
     */
    private LocalDate startDate;
    /**
     * The Freedom SIP tenure end, derived by computeEndDate from endDate.
     */
    private LocalDate transactionEndDate;
    /**
     * Set by the end-date picker, by the default from initDefaults, or for Freedom SIP by
     * computeStartDate.
     */
    private LocalDate endDate;

    private SipSession broker;
    private SipTransactionHelper2 schemeService;
    /**
     * The linked top-up. Null means there is none and validateTopUp passes. It is set by
     * showSchedule(SipSchemeCallback) and the two restore methods, and cleared by resetForm.
     */
    private SipSchemeCallback topUpListener;

    /**
     * In modify mode the broker check passes and the STP flag passed to the service is always
     * false.
     */
    private boolean isModify;

    /**
     * Source value 5 limits the scheme-name list to references "01" and "02" (see
     * filterAllowedSchemes).
     */
    int source;
    private Validator validator;

    /**
     * Holds the period array for the mandate at construction time. The rest of the class calls
     * getPeriodOptions, which reads the array for the current mandate on each call.
     */
    private final String[] periodOptions;

    public SipTransactionPresenter(SipContract.SipPresenter view,
                                   SipActivity activity, TransactionOrder order, SipViewModel cached, boolean isModify, int source) {
        // The order of assignments matters. formState must be set before getPeriodOptions and
        // initDefaults, which read the mandate type through isOtm. The view is registered with
        // onIndicatorsChanged before initDefaults starts calling it.
        this.view = view;
        this.activity = activity;
        this.transactionData = order;
        this.broker = transactionData.getSipDetails();
        this.schemeService = new SipTransactionHelper2(isModify, activity, order);
        this.formState = cached;
        this.isModify = isModify;
        this.source = source;
        this.validator = new Validator();
        this.view.onIndicatorsChanged(this);

        periodOptions = getPeriodOptions();
        initDefaults();
    }

    /**
     * Index meanings come from the resource arrays. The validators treat OTM index 4 and NON_OTM
     * index 1 as the non-monthly choice, and initDefaults uses OTM index 3 or NON_OTM index 0 as
     * the default frequency.
     */
    public String[] getPeriodOptions() {
        return isOtm() ?
                activity.getResources().getStringArray(R.array.sip_otm_transaction_period) :
                activity.getResources().getStringArray(R.array.sip_transaction_period);
    }

    /**
     * Category events need no action in this form.
     */
    @Override
    public void onCategorySelected() {
    }

    @Override
    public void onCategoryDeselected() {
    }

    private void initDefaults() {

        // showError is the frequency setter here. Calling it also clears OTM start fields and
        // resets or recomputes the SIP Plus state.
        showError(isOtm() ? getPeriodOptions()[3] : getPeriodOptions()[0]);

        // A Freedom SIP gets its end date from its tenure, so only other SIPs get the default far
        // end date. Month index 11 is zero-based, so onDateSelected stores month 12, day 31 of
        // year 2099.
        if (!formState.freedomSip.get() && !formState.freedomSip.get()) {
            onDateSelected(2099, 11, 31, "END_DATE");
        }

        // Neither the labels nor an error change the form here. The frequency list shown to the
        // user is fetched again in onCancel.
        schemeService.loadFrequencyLabels(new ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
            }

            @Override
            public void onError(byte code) {
            }
        }, isOtm());

        view.clearView();
    }

    /**
     * Loads the scheme types and shows them for selection.
     */
    @Override
    public void onStart() {
        // Fetches scheme types, filtered by whether this is a Freedom SIP, and opens the list with
        // key SCHEME_TYPE. The current type is passed as the preselected entry. Errors go through
        // BaseCallback.
        view.loadView();
        schemeService.getSipSchemes(new BaseCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> data) {
                view.refreshView();
                showSelectionDialog(
                        data,
                        formState.schemeType.get(),
                        activity.getString(R.string.scheme_type_title),
                        "SCHEME_TYPE");
            }
        }, formState.freedomSip.get());
    }

    /* Generic method to show a dialog to select a scheme.
    The request key lets onListItemSelected identify the selection.
    * */
    private void showSelectionDialog(List<TransactionRecord> records, TransactionRecord defaultValue, String title, String requestKey) {
        // Adds extra list arguments by key: value 7 for scheme names and target schemes, and the
        // current scheme's status for the option list. The activity shows the list with this
        // presenter as its BundleCallback, so the pick returns through onBundle.
        Bundle bundle = SchemeListDialogFragment.newArguments(records, defaultValue, title, requestKey);
        if ("SCHEME_NAME".equals(requestKey)) {
            bundle.putInt("transaction_scheme_list_key", 7);
        } else if ("TARGET_SCHEME".equals(requestKey)) {
            bundle.putInt("transaction_scheme_list_key", 7);
        } else if ("SCHEME_OPTION".equals(requestKey)) {
            SchemeDetails currentSchemeName = schemeService.findSchemeByCode(formState.scheme.get());
            if (currentSchemeName != null) {
                bundle.putString("transaction_target_scheme_type_status", currentSchemeName.getStatus());
            }
        }
        activity.showSchemeList(bundle, this);
    }

    @Override
    public void onBack() {
        // Opens the scheme-name list. It needs a scheme type and, outside modify mode, the
        // broker's STP record, and stops silently after the validator's message if either is
        // missing.
        if (validator.validateSchemeType() && validator.validateBroker()) {


            final boolean isStpForUser = !isModify && broker.getStpRecord().isStpEnabled();
            view.loadView();
            // The type's transaction reference selects the names. The STP flag is always false in
            // modify mode, and the trailing false is passed through to the service unchanged.
            schemeService.getSchemesOrFetch(isStpForUser, formState.schemeType.get().getTransactionRef(), new BaseCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> data) {
                    view.refreshView();
                    List<TransactionRecord> recordsList = source == 5
                            ? filterAllowedSchemes(data) : data;
                    showSelectionDialog(recordsList, formState.scheme.get(), activity.getString(R.string.scheme_name_title), "SCHEME_NAME");
                }
            }, formState.freedomSip.get(), false);
        }
    }

    /**
     * Keeps only records whose transaction reference is "01" or "02", ignoring case, in their
     * original order. A record with a null reference throws NullPointerException here.
     */
    private List<TransactionRecord> filterAllowedSchemes(List<TransactionRecord> dataList) {
        List<TransactionRecord> stpRecords = new ArrayList<>();
        for (TransactionRecord record : dataList) {
            if (record.getTransactionRef().equalsIgnoreCase("01") ||
                    record.getTransactionRef().equalsIgnoreCase("02")) {
                stpRecords.add(record);
            }
        }
        return stpRecords;
    }

    @Override
    public void onSubmit() {
        // The options belong to the chosen scheme name, so without a valid name no request is
        // made.
        if (!validator.validateSchemeName()) return;
        view.loadView();
        schemeService.getSubSchemes(formState.scheme.get(), new BaseCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> data) {
                view.refreshView();
                showSelectionDialog(data, formState.schemeOption.get(), activity.getString(R.string.scheme_option_title), "SCHEME_OPTION");
            }
        });
    }

    @Override
    public void onBundle(Bundle schemeBundle) {
        // The request key is read from "RequestKeyKey", and the chosen record is stored under that
        // key itself. An empty key throws IllegalStateException, and a key matching no case is
        // ignored.
        String requestKey = schemeBundle.getString("RequestKeyKey");
        TransactionRecord record = schemeBundle.getParcelable(requestKey);
        if (TextUtils.isEmpty(requestKey))
            throw new IllegalStateException("No request key found in list item selected callback argument");

        switch (requestKey) {
            case "SCHEME_TYPE":
                showSchedule(record);
                break;
            case "SCHEME_NAME":
                onSchemeNameSelected(record);
                break;
            case "SCHEME_OPTION":
                onSchemeOptionSelected(record);
                break;
            case "TARGET_SCHEME":
                setTargetScheme(record);
                break;
        }
    }

    public void showSchedule(TransactionRecord record) {
        // Choosing a different type, by TransactionRecord.equals, clears the name, option and
        // target scheme. Picking the same type again, or the first type, keeps them.
        if (formState.schemeType.get() != null && !formState.schemeType.get().equals(record)) {
            setSchemeName(null);
            setSchemeOptionValue(null);
            setTargetScheme(null);
        }
        setSchemeType(record);
    }

    public void onSchemeNameSelected(TransactionRecord record) {
        // If the activity reports the scheme as already chosen, a dialog explains this and its OK
        // button reopens the scheme-name list through onBack.
        if (activity.onInvestorSelected(record)) {
            new AppDialog(activity)
                    .setMessage(R.string.msg_scheme_already_selected)
                    .setOnClickListener((dialog1, which) -> {
                        dialog1.dismiss();
                        onBack();
                    })
                    .show();
        } else {
            // Clears top-up, MMCP and attachment state from the previous scheme. The option is
            // dropped only when the name actually changed.
            isTopUp = false;
            selectedSchemes = new ArrayList<>();
            transactionData.setAttachments((List<SchemeDetails>) null);
            if (formState.scheme.get() != null && !formState.scheme.get().equals(record)) {
                setSchemeOptionValue(null);
            }
            // The name must be stored before validateScheme and loadSchemeFromServer, which read
            // it from formState. setSchemeName also clears the session's selected fields.
            setSchemeName(record);
            setTargetScheme((TransactionRecord) null);
            updateSubmitState();
            validateScheme(record);
            loadSchemeFromServer();
        }
    }

    public void validateScheme(TransactionRecord record) {
        /* When switching is enabled for the selected scheme, only an OTM mandate
           without an MMCP scheme already added may continue; it then loads the MMCP schemes.
        */
        if (formState.schemeType.get() != null && record != null) {
            // The switch check takes the type reference, the chosen scheme's reference and the STP
            // flag. Both refusal dialogs reset the selections and reopen the name list, and their
            // early return skips the MMCP fetch.
            boolean isStpForUser = !isModify && broker.getStpRecord().isStpEnabled();
            String schemeTypeRef = formState.schemeType.get().getTransactionRef();
            String schemeCodeRef = record.getTransactionRef();
            if (schemeService.isSwitchEnabled(schemeTypeRef, schemeCodeRef, isStpForUser)) {
                if (activity.isMmcpSchemeAdded()) {
                    /* An MMCP scheme is already added */
                    new AppDialog(activity)
                            .setMessage(R.string.add_more_mmcp_alert)
                            .setCancelable(false)
                            .setOnClickListener((dialog1, which) -> {
                                dialog1.dismiss();
                                resetSelections();
                                onBack();
                            })
                            .show();
                    return;
                } else {
                    if (!isOtm()) {
                        /* Not allowed for a NON OTM mandate */
                        new AppDialog(activity)
                                .setMessage(R.string.Non_Otm_not_allowed_for_selected_scheme)
                                .setOnClickListener((dialog1, which) -> {
                                    dialog1.dismiss();
                                    resetSelections();
                                    onBack();
                                })
                                .show();
                        return;
                    } else {
                        /* OTM mandate with no MMCP scheme added yet */
                        formState.mmcpSelected.set(true);
                    }
                }
            } else {
                formState.mmcpSelected.set(false);
            }

            // The fetch runs only when the branch above set mmcpSelected. A non-empty result goes
            // into both selectedSchemes and the order's attachments, which turns on the
            // multiple-of-4 amount rule. An empty list or an error leads to showMmcpEmptyDialog.
            if (formState.mmcpSelected.get()) {
                schemeService.fetchMmcpSchemes(isStpForUser, formState.schemeType.get().getTransactionRef(),
                        formState.scheme.get().getTransactionRef(), new BaseCallback<List<SchemeDetails>>() {
                            @Override
                            public void onResult(List<SchemeDetails> data) {
                                if (data != null && data.size() > 0) {
                                    selectedSchemes = data;
                                    transactionData.setAttachments(data);
                                    view.refreshView();
                                    showMmcpPopup(data);
                                } else {
                                    showMmcpEmptyDialog();
                                }
                            }

                            @Override
                            public void onError(byte code) {
                                handleError(code);
                            }
                        });
            }
        }
    }

    final void showMmcpEmptyDialog() {
        // The flag is cleared before the activity check, so MMCP stays off even when no dialog can
        // be shown. The dialog cannot be cancelled, and its OK button resets the selections and
        // reopens the name list.
        formState.mmcpSelected.set(false);
        if (activity != null) {
            new AppDialog(activity)
                    .setMessage(R.string.mmcp_empty_response)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        resetSelections();
                        onBack();
                    })
                    .show();
        }
    }

    public void handleError(byte errorCode) {
        // Code 20 goes to the activity's own error handling. Every other code is treated like an
        // empty MMCP list.
        switch (errorCode) {
            case 20:
                if (activity != null) {
                    activity.handleError(errorCode);
                }
                break;
            default:
                showMmcpEmptyDialog();
                break;
        }
    }

    /**
     * Numbers the scheme names from 1 with a newline between entries and none after the last.
     * Example: schemes A and B give "1. A\n2. B". A null or empty list shows nothing.
     */
    private void showMmcpPopup(List<SchemeDetails> specs) {
        if (activity != null && specs != null && specs.size() > 0) {
            int listSize = specs.size();
            String messageString = "";
            for (int i = 0; i < listSize; i++) {
                if (i == (listSize - 1)) {
                    messageString = messageString.concat((i + 1) + ". " + specs.get(i).getSchemeName());
                } else {
                    messageString = messageString.concat((i + 1) + ". " + specs.get(i).getSchemeName() + "\n");
                }
            }

            new AppDialog(activity)
                    .setTitle(R.string.mmcp_popup_msg)
                    .setMessage(messageString)
                    .setPositiveButtonText(R.string.ok_text)
                    .setCancelable(true)
                    .setFixedHeight(true)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void resetSelections() {
        // Keeps the scheme type but drops the MMCP flag, attachments, scheme name, the session's
        // selected fields and the option. Clearing the option also turns off targetSchemeAllowed.
        formState.mmcpSelected.set(false);
        transactionData.setAttachments((List<SchemeDetails>) null);
        formState.scheme.set((TransactionRecord) null);
        clearSelectedList();
        setSchemeOptionValue(null);
    }

    /**
     * Recomputes the SIP Plus eligibility for the selected scheme type and name.
     */
    public void updateSubmitState() {
        // Needs both type and name. It always clears sipPlusSelected, so the user must opt in
        // again. Eligibility needs all three: the service's SIP check, the owner check in
        // isTenureValid, and a monthly frequency.
        if (formState.schemeType.get() != null && formState.scheme.get() != null) {
            boolean isStpForUser = !isModify && broker.getStpRecord().isStpEnabled();
            String schemeType = formState.schemeType.get().getTransactionRef();
            String schemeName = formState.scheme.get().getTransactionRef();
            formState.sipPlusSelected.set(false);
            formState.sipPlusEligible.set(schemeService.isSipEnabled(schemeType, schemeName, isStpForUser) && isTenureValid() && isMonthlyFrequency() ? true : false);
        }
    }

    public boolean isMonthlyFrequency() {
        // True when there is no model, no frequency field, or empty frequency text, so an unset
        // frequency counts as monthly. Otherwise it compares with the literal "Monthly", ignoring
        // case, not with a resource. The frequency value must not be null here.
        return formState == null || formState.frequency == null ||
                formState.frequency.get().isEmpty() ||
                formState.frequency.get().equalsIgnoreCase("Monthly");

    }

    public void onSchemeOptionSelected(TransactionRecord record) {
        // Stores the option and then offers the SIP Plus dialog through confirmTerms when the form
        // is eligible.
        setSchemeOptionValue(record);
        confirmTerms();
    }

    public void setTargetScheme(TransactionRecord record) {
        formState.targetScheme.set(record);
    }

    public void setSchemeType(TransactionRecord record) {
        formState.schemeType.set(record);
    }

    private void setSchemeName(TransactionRecord record) {
        formState.scheme.set(record);
        clearSelectedList();
    }

    public void setSchemeOptionValue(TransactionRecord record) {
        formState.schemeOption.set(record);

        // A null option forces targetSchemeAllowed off. A non-null option sets it to whether the
        // scheme's status is "Y", ignoring case. An empty status or a scheme that cannot be found
        // leaves the previous value.
        if (record != null) {
            SchemeDetails currentSchemeName = schemeService.findSchemeByCode(formState.scheme.get());
            if (currentSchemeName != null &&
                    !TextUtils.isEmpty(currentSchemeName.getStatus())) {
                formState.targetSchemeAllowed.set(currentSchemeName.getStatus().equalsIgnoreCase("Y") ? true : false);
            }
        } else {
            formState.targetSchemeAllowed.set(false);
        }
    }

    /*
     * If a scheme name has only one
     * option, that option is set as the current
     * selection automatically.
     * */
    private void loadSchemeFromServer() {
        // With two or more options nothing is chosen and the user picks through onSubmit. Errors
        // go through BaseCallback.
        view.loadView();
        schemeService.getSubSchemes(formState.scheme.get(), new BaseCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> schemeOptions) {
                view.refreshView();
                if (schemeOptions.size() == 1) {
                    setSchemeOptionValue(schemeOptions.get(0));
                    confirmTerms();
                }
            }
        });
    }

    private boolean isOtm() {
        // When the mandate type is unset, both isOtm and isNonOtm return false. Most checks then
        // take the non-OTM path, but validateStartDate skips its SIP-day branch.
        return SipModeRadios.SipMode.OTM == formState.mandateType.get();
    }

    private boolean isNonOtm() {
        return SipModeRadios.SipMode.NON_OTM == formState.mandateType.get();
    }

    @Override
    public void onDone() {
        // Shows the frequency choices for the current mandate.
        view.showDates(getPeriodOptions());
    }

    @Override
    public void showError(String error) {
        // Despite its name, this stores the given text as the frequency. On a tablet the schedule
        // built from the current form is then removed from the view.
        formState.frequency.set(error);

        if (ScreenUtils.isTablet(activity)) {
            view.removeSchedule(buildRequestModel(), isOtm());
        }

        // The OTM start-date picker is opened with the frequency, so a start picked under the old
        // frequency is dropped.
        if (isOtm()) {
            formState.startMonth.set(null);
            formState.startYear.set(null);
            startDate = null;
        }

        // Any frequency other than the literal "Monthly" turns off all SIP Plus state and the
        // top-up flag. "Monthly" recomputes eligibility through updateSubmitState.
        if (!error.equalsIgnoreCase("Monthly")) {
            formState.sipPlusOptionShown.set(false);
            isTopUp = false;
            formState.sipPlusSelected.set(false);
            formState.sipPlusInfoShown.set(false);
            formState.sipPlusEligible.set(false);
        } else {
            updateSubmitState();
        }
    }

    @Override
    public void onCancel() {
        // Fetches the frequency labels for the current mandate and shows them as an array. Errors
        // go through BaseCallback.
        view.loadView();
        schemeService.loadFrequencyLabels(new BaseCallback<List<String>>() {
            @Override
            public void onResult(List<String> data) {
                view.refreshView();
                view.showFrequencies(data.toArray(new String[]{}));
            }
        }, isOtm());
    }

    @Override
    public void showFolio(String folio) {
        // Receives the chosen NON_OTM day option. sipDate stores the matching label from the
        // session, and sipDayText stores the same text with its digits removed.
        formState.sipDate.set(SipDateUtils.findLabelByValue(folio, transactionData.getSipDetails()));
        formState.sipDayText.set(SipDateUtils.stripDigits(folio));
        formState.dateSelected.set(true);

        // The start date is rebuilt from the day label, start month and start year. For a Freedom
        // SIP the end date must be recomputed before the tenure end, which reads endDate.
        startDate = SipDateUtils.parseDateWithComma(formState.sipDate.get(), formState.startMonth.get(), formState.startYear.get());
        if (formState.freedomSip.get()) {
            computeStartDate(formState.tenure.get());
            computeEndDate(formState.tenure.get());
        }
    }

    @Override
    public void onReset() {
        // OTM opens a calendar whose pick returns through onDateSelected with START_DATE. NON_OTM
        // shows a list of day options built for the frequency, and the pick returns through
        // showFolio.
        if (isOtm()) {
            activity.showDatePickerForSession(isOtm(), startDate, this, "START_DATE", transactionData.getSipDetails(), formState.frequency.get());
        } else {
            this.view.showOptions(isOtm(), SipDateUtils.buildDateOptions(isOtm(), formState.frequency.get(), transactionData.getSipDetails()));
        }
    }

    @Override
    public void showStatus(boolean firstLoad, String status) {
        // The status text carries month and year tokens. The month gets ", " appended, which
        // matches the NON_OTM format restoreDates writes.
        formState.startMonth.set(SipDateUtils.firstToken(status) + ", ");
        formState.startYear.set(SipDateUtils.secondToken(status));

        startDate = SipDateUtils.parseMonthYearDate(formState.sipDate.get(), status);
        if (formState.freedomSip.get()) {
            computeStartDate(formState.tenure.get());
            computeEndDate(formState.tenure.get());
        }
    }

    @Override
    public void onRefresh() {
        // Opens the end-date calendar at the current end date. The pick returns through
        // onDateSelected with END_DATE.
        activity.showDatePickerForSession(isOtm(), endDate, this, "END_DATE", transactionData.getSipDetails(), formState.frequency.get());
    }

    @Override
    public void onDateSelected(int year, int month, int day, String target) {
        // month is zero based
        switch (target) {
            case "START_DATE":
                // The text fields take the zero-based month index, while LocalDate needs month +
                // 1. Example: month 0 and day 15 give a LocalDate in month 1 on day 15.
                formState.startMonth.set(SipDateUtils.formatMonthYear(month, day));
                formState.startYear.set("" + year);

                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, day);

                startDate = LocalDate.of(year, month + 1, day);
                // A new start date moves a Freedom SIP's end date and tenure end date, in that
                // order.
                if (formState.freedomSip.get()) {
                    computeStartDate(formState.tenure.get());
                    computeEndDate(formState.tenure.get());
                }

                break;
            case "END_DATE":
                // Stores the end date directly. Unlike the start date, it does not trigger a
                // Freedom SIP recompute.
                formState.endMonth.set(SipDateUtils.formatMonthYear(month, day));
                formState.endYear.set("" + year);

                Calendar c2 = Calendar.getInstance();
                c2.clear();
                c2.set(year, month, day);

                endDate = LocalDate.of(year, month + 1, day);
                break;
        }
    }

    @Override
    public void onSelectDate() {
        // Adds the schedule only when every field check passes. The top-up dialogs in
        // validateTopUp call this again after their OK button.
        if (validator.validateAll()) {
            view.addSchedule(buildRequestModel(), isOtm());
        }
    }

    public void goToReview() {
        // Same checks as onSelectDate, but updates the existing schedule instead of adding one.
        if (validator.validateAll()) {
            view.updateSchedule(buildRequestModel(), isOtm());
        }
    }

    @Override
    public void showSchedule(SipSchemeCallback topUpListener) {
        // Passing null removes the top-up link, so validateTopUp then passes.
        this.topUpListener = topUpListener;
    }

    @Override
    public void onSelectEndDate() {
        openNomineePage();
    }

    private void openNomineePage() {
        // Only when a nominee exists
        if (transactionData.getSipDetails().getNominee() != null) {
            activity.startActivityForResult(SipNomineeActivity.createIntent(activity,
                    transactionData.getSipDetails().getNominee().getNomineeId()), 129);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only acts when a box becomes checked. The upgrade checkbox is ignored unless an upgrade
        // is allowed; any other checked box goes to the top-up check, which may consume a pending
        // skip flag.
        if (buttonView.isChecked()) {
            if (buttonView.getId() == R.id.add_more_upgrade_to_sip_plus_checkbox
                    && !formState.sipPlusUpgradeAllowed.get()) {
                return;
            }
            proceedWithTopUpCheck();
        }
    }

    @Override
    public void onSelectStartDate() {
        // Setting isTopUp makes the next proceedWithTopUpCheck skip the upgrade screen once.
        isTopUp = true;
        formState.sipPlusSelected.set(true);
    }

    @Override
    public void onSelectFrequency() {
        isTopUp = false;
        formState.sipPlusSelected.set(false);
    }

    @Override
    public void setLoading(boolean loading) {
        // True with an upgrade allowed runs the check. False first clears isTopUp, so the screen
        // opens unless the model's skip flag is set. True without an upgrade allowed does nothing.
        if (loading && formState.sipPlusUpgradeAllowed.get()) {
            proceedWithTopUpCheck();
        } else if (!loading) {
            isTopUp = false;
            proceedWithTopUpCheck();
        }
    }

    @Override
    public void onSelectAmount() {
        // The SIP Plus option is shown only with an option that has an account number and an
        // eligible form.
        formState.sipPlusOptionShown.set(formState.schemeOption.get() != null && !TextUtils.isEmpty(formState.schemeOption.get().getAccountNo()) && formState.sipPlusEligible.get() ? true : false);
    }

    public void onTenureSelected(String value) {
        // The tenure must be stored first, because onSelectMode looks up its multiplier. The dates
        // are recomputed before the total.
        formState.tenure.set(value);
        computeStartDate(value);
        computeEndDate(value);
        onSelectMode();
    }

    /**
     * Despite its name, this sets the end date: the tenure is added to startDate using the order's
     * duration mappings, and the result fills endMonth, endYear and endDate. Empty tenure or any
     * exception leaves those values unchanged.
     */
    private void computeStartDate(String tenureMonth) {
        if (!TextUtils.isEmpty(tenureMonth)) {
            try {
                LocalDate newEndDate = CommonUtils.addTenureToLocalDate(tenureMonth, startDate, transactionData.getFees());
                formState.endMonth.set(SipDateUtils.formatMonthYearFromIndex(newEndDate.getMonthValue(), newEndDate.getDayOfMonth()));
                formState.endYear.set("" + newEndDate.getYear());
                endDate = LocalDate.of(newEndDate.getYear(), newEndDate.getMonthValue(), newEndDate.getDayOfMonth());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Derives the tenure end from endDate, so it must run after computeStartDate. It writes
     * tenureEndMonth, tenureEndYear and transactionEndDate, and any exception leaves them
     * unchanged.
     */
    private void computeEndDate(String tenureMonth) {
        if (!TextUtils.isEmpty(tenureMonth)) {
            try {
                LocalDate newEndDate = CommonUtils.plusOneMonth(tenureMonth, endDate, transactionData.getFees());
                formState.tenureEndMonth.set(SipDateUtils.formatMonthYearFromIndex(newEndDate.getMonthValue(), newEndDate.getDayOfMonth()));
                formState.tenureEndYear.set("" + newEndDate.getYear());
                transactionEndDate = LocalDate.of(
                        newEndDate.getYear(), newEndDate.getMonthValue(), newEndDate.getDayOfMonth());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSelectMode() {
        // Only a Freedom SIP with duration mappings gets a total. The multiplier comes from the
        // entry whose tenure matches, ignoring case, and the last match wins. No match leaves the
        // duration empty, which Double.parseDouble rejects.
        if (formState.freedomSip.get() && transactionData.getFees() != null && !transactionData.getFees().isEmpty()) {
            String duration = "";
            for (BrokerCodeMapping codeMapping : transactionData.getFees()) {
                duration = codeMapping.tenure.equalsIgnoreCase(formState.tenure.get()) ? codeMapping.multiplier : duration;
            }
            if (!TextUtils.isEmpty(formState.amount.get()) && !TextUtils.isEmpty(formState.tenure.get())) {
                // The total is amount times multiplier, truncated to int. Example: "1000" × "12"
                // gives "12000", and "333.5" × "3" gives 1000.5, stored as "1000".
                Integer monthlySIpAmount = (int) (Double.parseDouble(formState.amount.get()) * Double.parseDouble(duration));
                formState.totalAmount.set(String.valueOf(monthlySIpAmount));
            } else if (TextUtils.isEmpty(formState.amount.get())) {
                // With no amount, the view's folio text is cleared instead of computing a total.
                view.setFolio("");
            }
        }
    }

    @Override
    public void onSelectType() {
        // Shows the Freedom SIP information through the shared utility.
        CommonUtils.showFreedomSipInfo(activity, true);
    }

    public void setTopUpFlag(boolean b) {
        // Lets the caller preset the one-shot flag read by proceedWithTopUpCheck.
        this.isTopUp = b;
    }

    @Override
    public void onSelectFund() {
        // The target-scheme list needs a type, a name and the broker's STP record.
        if (!validator.validateSchemeType() || !validator.validateSchemeName() ||
                !validator.validateBroker())
            return;

        boolean isStpForUser = !isModify && broker.getStpRecord().isStpEnabled();
        FlagSettings settings = new FlagSettings();
        // Both request flags are encrypted with TransactionApi.encryptPkcs1. The freedom flag is
        // sent only when the current scheme can be found.
        settings.setFlag(TransactionApi.encryptPkcs1("sch_name"));
        if (schemeService.findSchemeByCode(formState.scheme.get()) != null) {
            settings.setAllowFrdm2code(TransactionApi.encryptPkcs1(schemeService.findSchemeByCode(formState.scheme.get()).getAllowFreedomSip2()));
        }

        schemeService.getSchemeList(new ResultCallback<List<SchemeDetails>>() {

            @Override
            public void onResult(List<SchemeDetails> data) {
                view.refreshView();

                // Each returned scheme becomes a record of its name and code. A null or empty
                // result still opens the list, with no entries, under key TARGET_SCHEME.
                List<TransactionRecord> recordslist = new ArrayList<>();
                if (data != null && !data.isEmpty()) {
                    for (SchemeDetails schemeDetails : data) {
                        recordslist.add(TransactionRecord.of(schemeDetails.getSchemeName(), schemeDetails.getSchemeCode()));
                    }
                }
                showSelectionDialog(recordslist, formState.targetScheme.get(), activity.getString(R.string.scheme_name_title), "TARGET_SCHEME");
            }

            @Override
            public void onError(byte code) {
                view.refreshView();
                if (activity != null) {
                    activity.handleError(code);
                }
            }
        }, settings, activity);
    }

    public void clearEndDate() {
        // Empty strings and a null date together mark the end date as unchosen.
        formState.endMonth.set("");
        formState.endYear.set("");
        endDate = null;
    }

    private void clearSelectedList() {
        // Clears the session config's selected fields. setSchemeName, resetSelections and
        // resetForm call it when the scheme context changes.
        transactionData.getSipDetails().getSipConfig().setSelectedFields((List) null);
    }

    @Override
    public void onSelectBank() {
        // Opens the Freedom SIP duration list, fetching it first if needed.
        loadDurations();
    }

    private void proceedWithTopUpCheck() {
        // Either flag skips the upgrade screen exactly once. Both flags are cleared together, so
        // the next call opens the screen.
        if (isTopUp || formState.skipSipPlusUpgrade) {
            isTopUp = false;
            formState.skipSipPlusUpgrade = false;
            return;
        }
        openPlusUpgrade();
    }

    // Shows the SIP durations, fetching them first when they are not cached
    private void loadDurations() {
        // Uses the durations cached in the order's fees when present. Otherwise it fetches them
        // when online, and shows a network error when offline.
        boolean isCacheExist = transactionData != null && transactionData.getFees() != null && !transactionData.getFees().isEmpty();
        if (isCacheExist) {
            showDurationDialog();
        } else if (NetworkUtils.isNetworkConnected(activity)) {
            fetchInvestorTransactions();
        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    private void fetchInvestorTransactions() {
        view.loadView();
        IfaTransactionService transactionService = new IfaTransactionService();
        transactionService.fetchInvestmentCodesAlt(false, new ExtendedListener() {

            @Override
            public void onSuccess(Object data) {
                // The result is cast to a list of duration mappings. A null list keeps the old
                // fees, but the duration dialog still opens.
                List<BrokerCodeMapping> brokerCodesList = (List<BrokerCodeMapping>) data;
                onBrokerListLoaded(brokerCodesList);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
            }

            public void onBrokerListLoaded(List<BrokerCodeMapping> brokerCodesList) {
                // DialogUtils.dismissAllDialogs ends the loading state here, instead of
                // view.refreshView.
                DialogUtils.dismissAllDialogs();
                if (brokerCodesList != null) {
                    transactionData.setFees(brokerCodesList);
                }
                showDurationDialog();
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                if (activity != null) {
                    activity.handleError(code);
                }
            }
        });
    }

    private void showDurationDialog() {
        // Builds the labels in fee order, so the list index maps straight back to the same tenure.
        // With no fees the array stays null.
        String duration[] = null;
        if (transactionData != null && transactionData.getFees() != null && !transactionData.getFees().isEmpty()) {
            duration = new String[transactionData.getFees().size()];
            int count = 0;
            for (BrokerCodeMapping codeMapping : transactionData.getFees()) {
                duration[count] = codeMapping.tenure;
                count++;
            }
        }
        String[] durations = duration;
        DialogUtils.showListDialog(activity, activity.getString(R.string.sip_duration), duration, (dialog, which) -> {
            dialog.dismiss();
            onTenureSelected(durations[which]);
        });
    }

    // Opens the SIP Plus upgrade screen
    private void openPlusUpgrade() {
        // OTM needs the session's OTM bank. Without it the bank message is shown and no screen
        // opens.
        if (isOtm() && (transactionData.getSipDetails() == null
                || SipHelper.getOtmBank(transactionData.getSipDetails()) == null)) {
            view.onIndicatorIndexChanged(R.string.bank_selected_required_msg);
            return;
        }
        // The bank code is only sent for OTM and is null for NON_OTM. The amount text is passed
        // unparsed, and the result returns with request code 2000.
        String bankCode = isOtm() ? SipHelper.getOtmBank(transactionData.getSipDetails()).getBankCode() : null;
        Intent intent = SipPlusActivity.createIntent(activity, bankCode, formState.amount.get(), isOtm());
        activity.startActivityForResult(intent, 2000);
    }

    void confirmTerms() {
        // Re-checks eligibility, the owner check and a monthly frequency before offering the
        // dialog. Accepting runs the top-up check, and declining does nothing.
        if (formState.sipPlusEligible.get() && isTenureValid() && isMonthlyFrequency()) {
            DialogUtils.showSipPlusUpgradeDialog(activity, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean flag) {
                    if (flag) {
                        onTermsAccepted();
                    } else {
                        onTermsDeclined();
                    }
                }

                @Override
                public void onViewReady() {
                }
            });
        }
    }

    private boolean isTenureValid() {
        boolean flag = false;
        // Despite its name, this checks the order's owner name: it must be non-empty and accepted
        // by SipHelper.isSipPlusEnabled.
        if (!TextUtils.isEmpty(transactionData.getOwnerName())
                && SipHelper.isSipPlusEnabled(transactionData.getOwnerName())) {
            flag = true;
        }
        return flag;
    }

    private void onTermsDeclined() {
    }


    private void onTermsAccepted() {
        proceedWithTopUpCheck();
    }

    /**
     * Validates all form fields.
     */
    public boolean canProceed() {
        // Runs the whole validator chain. Its first failure sets the message.
        return validator.validateAll();
    }

    /**
     * Validates all form fields and the linked top-up.
     */
    public boolean hasTopUpData() {
        // The top-up is checked only after every field passes, because && stops early. Its dialogs
        // also return false straight away.
        return validator.validateAll() && validator.validateTopUp();
    }


    public SipTransactionItem buildRequestModel() {
        // Copies the form into a new item. An empty amount leaves the item's default amount, and
        // non-digit text makes Long.parseLong throw.
        SipTransactionItem item = new SipTransactionItem();
        item.setSchemeType(formState.schemeType.get());
        item.setSchemeRecord(formState.scheme.get());
        item.setSchemeOption(formState.schemeOption.get());


        if (!TextUtils.isEmpty(formState.amount.get())) {
            item.setAmount(Long.parseLong(formState.amount.get()));
        }

        item.setSipDate(formState.sipDate.get());
        item.setSipDayText(formState.sipDayText.get());
        // This also changes the presenter: when both start month and start year are empty, the
        // stored start date is dropped before it is copied.
        if (TextUtils.isEmpty(formState.startMonth.get()) && TextUtils.isEmpty(formState.startYear.get())) {
            startDate = null;
        }
        // The tenure, tenure end, SWP amount and target scheme are copied only for a Freedom SIP.
        if (formState.freedomSip.get()) {
            item.setTenure(formState.tenure.get());
            item.setTenureEndMonth(formState.tenureEndMonth.get());
            item.setTenureEndDate(transactionEndDate);
            item.setTenureEndYear(formState.tenureEndYear.get());
            item.setSwpAmount(formState.swpAmount.get());
            item.setTargetScheme(formState.targetScheme.get());
        }
        item.setStartDate(startDate);
        item.setEndDate(endDate);
        item.setFrequency(formState.frequency.get());
        item.setTopUpInfo(topUpListener);
        item.setSipPlusSelected(formState.sipPlusSelected.get());
        item.setSipPlusEligible(formState.sipPlusEligible.get() ? true : false);
        // On a tablet the item's editable flag takes the view's read-only state.
        if (ScreenUtils.isTablet(activity)) {
            item.setEditable(view.isReadOnly());
        }
        return item;
    }

    public void restoreState(SipTransactionItem item) {
        formState.schemeType.set(item.getSchemeType());
        formState.scheme.set(item.getScheme());
        // The amount is always written, so an item amount of 0 becomes "0". restoreFromModel
        // instead leaves the amount alone when it is 0.
        formState.amount.set("" + item.getAmount());
        // A null date on the item keeps the presenter's current date, and empty frequency text
        // keeps the current frequency.
        if (item.getStartDate() != null) startDate = item.getStartDate();
        if (item.getEndDate() != null) endDate = item.getEndDate();
        if (!TextUtils.isEmpty(item.getFrequency())) formState.frequency.set(item.getFrequency());
        topUpListener = item.getTopUp();
        restoreDates(item);
        if (endDate != null) {
            formState.endMonth.set(SipDateUtils.formatDayMonth(endDate));
            formState.endYear.set(SipDateUtils.dayOfMonthValue(endDate));
        }
        formState.sipPlusSelected.set(item.isSipPlusSelected());
        formState.sipPlusEligible.set(item.isSipPlusEligible());

        // The option is set last, so targetSchemeAllowed is recomputed for the restored scheme. On
        // a tablet an editable item is then removed from the schedule view.
        setSchemeOptionValue(item.getSchemeOption());
        if (ScreenUtils.isTablet(activity) && item.isEditable()) {
            view.removeSchedule(item, isOtm());
        }
    }

    private void restoreDates(SipTransactionItem item) {
        // OTM shows the start date as day-month text with a year value. NON_OTM looks up the day
        // label and month name in the session. Without a start date, the item's stored day label
        // and text are used.
        if (startDate != null) {
            formState.dateSelected.set(true);
            if (isOtm()) {
                formState.startMonth.set(SipDateUtils.formatDayMonth(startDate));
                formState.startYear.set(SipDateUtils.dayOfMonthValue(startDate));
            } else {
                formState.sipDate.set(SipDateUtils.findLabel(startDate, transactionData.getSipDetails()));
                formState.sipDayText.set(SipDateUtils.findLabelWithoutDigits(startDate, transactionData.getSipDetails()));
                formState.startMonth.set(SipDateUtils.monthShortName(startDate) + ", ");
                formState.startYear.set(SipDateUtils.dayOfMonthString(startDate));
            }
        } else {
            formState.sipDate.set(item.getSipDate());
            formState.sipDayText.set(item.getSipDayText());
        }
    }

    void restoreFromModel(SipTransactionItem item) {
        formState.schemeType.set(item.getSchemeType());
        formState.scheme.set(item.getScheme());
        setSchemeOptionValue(item.getSchemeOption());
        // Loads the options again, so a scheme with a single option is chosen and the SIP Plus
        // dialog may appear after the restore.
        loadSchemeSelection();
        if (item.getAmount() != 0) {
            formState.amount.set("" + item.getAmount());
        }

        if (!TextUtils.isEmpty(item.getFrequency())) formState.frequency.set(item.getFrequency());

        if (item.getStartDate() != null) startDate = item.getStartDate();

        if (item.getEndDate() != null) endDate = item.getEndDate();

        // The Freedom SIP fields come from the item, and onSelectMode recomputes the total from
        // the amount and tenure restored above.
        if (formState.freedomSip.get()) {
            formState.tenure.set(item.getTenure());
            formState.tenureEndMonth.set(item.getTenureEndMonth());
            formState.tenureEndYear.set(item.getTenureEndYear());
            formState.swpAmount.set(item.getSwpAmount());
            // The total is the amount times the duration's multiplier; the item keeps the amount.
            onSelectMode();
            transactionEndDate = item.getTenureEndDate();
            formState.targetScheme.set(item.getTargetScheme());
        }

        topUpListener = item.getTopUp();

        restoreDates(item);
        if (endDate != null) {
            formState.endMonth.set(SipDateUtils.formatDayMonth(endDate));
            formState.endYear.set(SipDateUtils.dayOfMonthValue(endDate));
        }
        if (ScreenUtils.isTablet(activity) && item.isEditable()) {
            view.removeSchedule(item, isOtm());
        }
    }

    private void loadSchemeSelection() {
        view.loadView();
        // Works like loadSchemeFromServer, but an error only ends the loading state and is not
        // passed to the activity.
        schemeService.getSubSchemes(formState.scheme.get(), new ResultCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> data) {
                view.refreshView();
                if (data.size() == 1) {
                    setSchemeOptionValue(data.get(0));
                    confirmTerms();
                }
            }

            @Override
            public void onError(byte code) {
                view.refreshView();
            }
        });
    }

    void resetForm(Boolean isTopup) {
        formState.schemeType.set((TransactionRecord) null);
        formState.scheme.set((TransactionRecord) null);
        setSchemeOptionValue(null);
        // The session's selected fields survive a top-up reset. isTopup must not be null, because
        // it is unboxed here.
        if (!isTopup) {
            clearSelectedList();
        }

        startDate = null;
        endDate = null;
        formState.sipDate.set("");
        formState.sipDayText.set("");
        // The date-chosen flag is cleared only for non-OTM mandates.
        if (!isOtm()) formState.dateSelected.set(false);
        formState.amount.set("");
        topUpListener = null;
        // Restores the default frequency and, except for a Freedom SIP, the default end date.
        initDefaults();
    }

    abstract class BaseCallback<T> implements ResultCallback<T> {
        @Override
        public void onError(byte code) {
            view.refreshView();
            activity.handleError(code);
        }
    }

    public boolean isTopUpValid() {
        // Runs the SIP Plus tenure check, which passes whenever SIP Plus is not both eligible and
        // selected.
        return validator.validateTenure();
    }

    // The multi-scheme SIP presenter drives this form through these calls.
    private boolean changed;

    public String[] getDurations() {
        // Returns the frequency choices for the current mandate.
        return getPeriodOptions();
    }

    /** The Freedom SIP's frequency (its period options' Monthly), set as initDefaults sets it. */
    public void setDuration(String duration) {
        // Goes through showError, so any text passed here is stored as the frequency with the same
        // side effects.
        showError(duration);
    }

    public void setDate(int year, int month, int day, String target) {
        // Uses the same zero-based month as onDateSelected, with target "START_DATE" or
        // "END_DATE".
        onDateSelected(year, month, day, target);
    }

    public void setSchedule(SipSchemeCallback schedule) {
        // Links a top-up, or clears the link when given null.
        showSchedule(schedule);
    }

    public void onSchemeChanged(TransactionRecord scheme) {
        // Runs the full scheme-name flow, including the duplicate check and the MMCP fetch.
        onSchemeNameSelected(scheme);
    }

    public void loadItem(SipTransactionItem item) {
        // Restores from an item the way restoreState does, including a 0 amount.
        restoreState(item);
    }

    public void restoreItem(SipTransactionItem item) {
        // Restores from an item the way restoreFromModel does, which reloads options and
        // recomputes the Freedom SIP total.
        restoreFromModel(item);
    }

    public void prefillForm() {
        // Reapplies the default frequency and end date.
        initDefaults();
    }

    public void refreshViews() {
        // Recomputes SIP Plus eligibility and clears the SIP Plus selection.
        updateSubmitState();
    }

    public void setChanged(boolean changed) {
        // Only stores the value.
        this.changed = changed;
    }

    /** The form can go on: a valid tenure and a scheme chosen. */
    public boolean validateInput() {
        // Runs only the field validator chain. The tenure and top-up checks are not part of it.
        return canProceed();
    }

    /** Each field checked as the scheme screen checks it on a phone: the SIP date among them. */
    public boolean validateFields() {
        // Runs the field checks, then the top-up, then the SIP Plus tenure, stopping at the first
        // failure.
        return hasTopUpData() && isTopUpValid();
    }

    public void applyAgreement() {
        // Treated like accepting the SIP Plus terms: the upgrade screen opens unless a skip flag
        // is pending.
        onTermsAccepted();
    }
}
