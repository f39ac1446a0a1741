/*
 * Runs the investor SIP order form: the OTM or non-OTM payment mode choice, list pickers for
 * frequency, SIP day and duration, date pickers for the start and end dates, and the end-date
 * labels. Picker choices and date results are written both to on-screen labels and to the record
 * returned by getSipTransaction(). That record and transactionData are the shared state. SIP days
 * and durations are fetched over the network only when the record or transactionData has none
 * cached, and the matching list dialog opens once the fetch succeeds. After the first load, a
 * non-empty cart locks the payment mode.
 */
package com.briteTo.investortransaction.sip;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.CustomDatePickerDialog;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.SipDate;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.network.ResultListener;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.TransactionUtils;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sipplus.nominee.NomineeListener;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Handles SIP day, date and duration pickers, payment mode selection and the end-date views.
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();
    /**
     * Cart of schemes; when it holds any item after the first load, onCheckedChanged refuses to
     * change the payment mode.
     */
    private PurchaseCart<SipTransaction> schemeItemList;
    private BundleReceiver investorCommon;
    private LoginRedirectListener commonHelper;
    private SchemeListContainer schemeListContainer;
    private FragmentCallback bankHelper;
    private boolean bankSelected = false;

    private boolean fromPortfolio = false;
    private NomineeListener nomineeManager;
    private TransactionOrder transactionData;
    private TextView amountInput;
    /**
     * When true, switching to non-OTM checks the record's pending items and can send the user back
     * to the dashboard.
     */
    private boolean bankCheckRequired = false;
    private LinearLayout schemeSelectionLayout,otmLayout;
    private ImageView bankListStar;
    private TextView distributorCodeText;
    private LinearLayout bankLayout;
    private TransactionRecord bankSelection;
    private LinearLayout cityDistributorLayout;
    /**
     * Radio id of the last accepted payment mode, starting as OTM; used to check the group back
     * when a change is refused.
     */
    private int selectedPaymentMode = com.briteTo.R.id.radio_otm;
    private TextView  brokerLabel;
    private TextView monthText;
    private TextView capDateView;
    private RadioButton otmRadio;
    private LinearLayout frequencyBlock;

    private LinearLayout endDateLayout;

    private RadioButton nonOtmRadio;
    private RadioButton frequencyRadio;
    private LinearLayout bankBlock;
    private LinearLayout autoDebitTypeLayout;
    private FrameLayout contentFrame;
    private LinearLayout dayBlock;
    private CheckBox extraCheckBox;
    private LinearLayout nonOtmFieldsLayout;
    private LinearLayout dayPickerBlock;
    private TextView schemeLabel;
    private TextView dayText;
    private TextView endDateDayText;
    private TextView endDateYearText;

    private LinearLayout monthlyOptionsLayout;

    private TextView dayTextCopy;
    private TextView folioView;
    private LinearLayout frequencyOptionsLayout;
    private CheckBox monthlyCheckBox;
    private TextView durationLabel;
    private RadioGroup dayGroup;
    private TextView accountText;
    private TextView bankNameText2;
    private SipSelectionListener adapter;
    private TextView branchText;
    private TextView endDateLabel;
    private RadioGroup endRadioGroup;
    private TextView addMoreScheme;
    private  PurchaseCallback purchaseHelper;

    private boolean firstLoad = true;

    private LinearLayout otmFieldsLayout;

    /**
     * One-shot flag: the next accepted mode change skips clearSipFields and resets the flag to
     * false.
     */
    private boolean ignoreCheckChange = false;
    private ImageView calendarIcon;
    private TextView capDateLabelView;
    /**
     * A non-empty list, while boolBs is false, makes switching to non-OTM show a warning that
     * forces OTM back.
     */
    private List<SchemeDetails> schemeList = new ArrayList<>();
    /**
     * Held true for about 2000 ms after the non-OTM warning checks OTM back.
     */
    private boolean isUpdate = false;
    /**
     * Gates the end-date view swap in updateEndDateViews and the end-date calculation, and
     * suppresses the non-OTM warning.
     */
    private Boolean boolBs = false;
    private RadioGroup paymentMethodGroup;
    private String emptyString = "";


    /**
     * Opens the duration list straight away when fees are already cached on transactionData;
     * otherwise fetches them first when online, or shows the no-network dialog and opens nothing.
     */
    private void selectDuration() {
        if (transactionData == null || transactionData.getFees() == null || transactionData.getFees().isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                fetchSipDurations();
            } else {
                DialogUtils.showNoNetworkDialog((Context) getActivity());
            }
        } else {
            showDurationDialog();
        }
    }

    /**
     * Phones toggle the layout in this fragment; tablets hand the change to the host, so on
     * tablets the host must be a SIPInvestorTransactionActivity or the cast fails.
     */
    private void setSectionVisibility(int visibility) {
        if (!ScreenUtils.isTablet((Context) getActivity())) {
            frequencyOptionsLayout.setVisibility(visibility);
        } else {
            ((SIPInvestorTransactionActivity) getActivity()).setNoteDividendVisibility(visibility);
        }
    }

    /**
     * Loads broker code mappings and stores them as transactionData's fees, which
     * getDurationLabels turns into the duration list. Each callback dismisses open dialogs first.
     */
    private void fetchSipDurations() {
        IfaTransactionService service = new IfaTransactionService();
        service.fetchInvestmentCodesAlt(false, new ExtendedListener() {
            @Override
            public void onSuccess(Object result) {
                // The untyped result is forwarded as a raw list, so its elements are treated as
                // BrokerCodeMapping.
                onDistributorsLoaded((List) result);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
            }

            public void onDistributorsLoaded(List<BrokerCodeMapping> list) {
                DialogUtils.dismissAllDialogs();
                // With a null list or no transactionData the result is dropped and no dialog
                // appears.
                if (list != null && transactionData != null) {
                    transactionData.setFees(list);
                    showDurationDialog();
                }
            }

            @Override
            public void onError(byte b) {
                DialogUtils.dismissAllDialogs();
                handleServerError(b, false);
            }
        });
    }

    private void showDurationDialog() {
        // Request code 20 is the one showSelectionDialog and onPickerItemSelected map to the
        // duration list.
        showSelectionDialog(20);
    }

    /**
     * Pushes the record's nominee details to the listener; does nothing when either one is
     * missing.
     */
    private void updateNominee() {
        if (getSipTransaction() != null && nomineeManager != null) {
            nomineeManager.onNomineeSelected(getSipTransaction().getNomineeDetails());
        }
    }

    private void showTermsAndConditions() {
        showTermsCondition(TncType.INVESTOR_SIP_PLUS_TERMS_CONDITIONS);
    }

    /**
     * Handles the payment mode radio group. A change is accepted only while the cart is empty or
     * on first load. Otherwise the group is checked back to selectedPaymentMode. That check fires
     * this handler again with the old id, which equals selectedPaymentMode, so the second pass
     * does nothing. Example: the cart holds 2 schemes, OTM is stored and the user taps non-OTM.
     * The group reverts to OTM and the message dialog is shown once.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        if (schemeItemList.size() <= 0 || firstLoad) {
            selectedPaymentMode = checkId;
            if (ignoreCheckChange) {
                ignoreCheckChange = false;
            } else {
                clearSipFields();
            }

            // Any accepted switch discards the bank choice, amount and record selection, so values
            // picked under the old mode do not carry over.
            bankSelection = null;
            amountInput.setText("");
            bankListStar.setVisibility(View.VISIBLE);
            bankSelected = false;
            TransactionUtils.resetSelection(getSipTransaction());
            // The bank list is rebuilt for OTM only when the OTM radio is the one checked.
            boolean flag = checkId == com.briteTo.R.id.radio_otm;
            populateBankAccounts(flag);
            switch (checkId) {
                case com.briteTo.R.id.radio_non_otm:

                    toggleOtmFields(false);
                    clearNonOtmFields();
                    checkBankAllowed();
                    if (getSipTransaction() != null) {
                        getSipTransaction().setOtm(false);
                    }
                    // The warning only fires when addMoreScheme is hidden, schemes are present and
                    // boolBs is false. Its OK checks OTM again, which re-enters this handler and
                    // runs the OTM branch.
                    if (addMoreScheme.getVisibility() == View.INVISIBLE ||
                            addMoreScheme.getVisibility() == View.GONE) {
                        if (schemeList != null && schemeList.size() > 0 && !boolBs) {
                            addMoreScheme.setVisibility(View.VISIBLE);
                            DialogUtils.showMessageDialog(getActivity(), com.briteTo.R.string.Non_Otm_not_allowed_for_selected_scheme, com.briteTo.R.string.ok,
                                    (dialogInterface, i) -> {
                                        dialogInterface.dismiss();
                                        isUpdate = true;
                                        radioGroup.check(com.briteTo.R.id.radio_otm);
                                        // The Handler is created in the dialog click callback, so
                                        // the reset runs on that thread 2000 ms later.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                isUpdate = false;
                                            }
                                        }, 2000);
                                    });
                        }
                    }
                    updateEndDateViews();

                    break;
                case com.briteTo.R.id.radio_otm:
                    toggleOtmFields(true);
                    hideBankCityLayout();
                    if (getSipTransaction() != null) {
                        getSipTransaction().setOtm(true);
                    }
                    validateOtmSelection();
                    updateEndDateViews();
                    break;
            }

        } else {
            // Locked state: only a different id needs reverting; the re-entrant call with the
            // stored id falls through silently.
            if (checkId != selectedPaymentMode) {
                radioGroup.check(selectedPaymentMode);
                DialogUtils.showMessageDialog(getActivity(), com.briteTo.R.string.payment_mode_cannot_change, com.briteTo.R.string.ok,
                        (dialogInterface, i) -> dialogInterface.dismiss());
            }
        }
    }

    /**
     * Only when boolBs is set: OTM shows the duration end-date view and the OTM SWP date view and
     * hides the other two, and non-OTM does the reverse. Nothing happens before the view exists.
     */
    private void updateEndDateViews() {
        if (boolBs) {
            boolean isOtmSelected = otmRadio.isChecked();
            if (getView() != null) {
                getView().findViewById(com.briteTo.R.id.sip_duration_end_date_view).setVisibility(
                        isOtmSelected ? View.VISIBLE : View.GONE);
                getView().findViewById(com.briteTo.R.id.sip_date_duration_view).setVisibility(
                        isOtmSelected ? View.GONE : View.VISIBLE);
                getView().findViewById(com.briteTo.R.id.sip_end_date_swp_date_layout).setVisibility(
                        isOtmSelected ? View.GONE : View.VISIBLE);
                getView().findViewById(com.briteTo.R.id.otm_swp_date_view).setVisibility(
                        isOtmSelected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Needs the fragment attached because it reads a string array from resources. While non-OTM is
     * checked, it clears a frequency that matches any of the first three entries of that OTM
     * period array, so one must be picked again. It then shows exactly one of the OTM or non-OTM
     * field layouts.
     */
    private void toggleOtmFields(boolean isOtm) {
        if (!isAdded()) {
            return;
        }
        String[] durationPeriods = getResources().getStringArray(com.briteTo.R.array.sip_otm_transaction_period);
        String currentFrequency = brokerLabel.getText().toString();
        if (nonOtmRadio.isChecked() && !TextUtils.isEmpty(currentFrequency)
                && (durationPeriods[2].equalsIgnoreCase(currentFrequency)
                || durationPeriods[1].equalsIgnoreCase(currentFrequency)
                || durationPeriods[0].equalsIgnoreCase(currentFrequency))) {
            brokerLabel.setText("");
        }
        otmFieldsLayout.setVisibility(isOtm ? View.VISIBLE : View.GONE);
        nonOtmFieldsLayout.setVisibility(!isOtm ? View.VISIBLE : View.GONE);
    }

    private void clearNonOtmFields() {
    }



    /**
     * Must run only after the view is created, since getView() is dereferenced directly.
     */
    private void hideBankCityLayout() {
        getView().findViewById(com.briteTo.R.id.bank_city_layout).setVisibility(View.GONE);
    }

    /**
     * With the check on, an empty or null pending list, or one without a yes flag, shows a dialog
     * whose OK opens the investor dashboard. The check reads getSipTransaction() without a null
     * test, so the record must exist.
     */
    private void checkBankAllowed() {
        if (bankCheckRequired) {
            List<TransactionItem> items = getSipTransaction().getPendingItems();
            if (items == null || items.isEmpty() || !TransactionUtils.containsYesFlag(items)) {
                new AppDialog(getContext()).setMessage(com.briteTo.R.string.sip_bank_not_allowed)
                        .setOnClickListener((dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(getActivity(), InvestorDashBoardActivity.class);
                            intent.setFlags(67108864);
                            startActivity(intent);
                        }).show();
            }
        }
    }

    /**
     * Disables both day layouts so repeated taps cannot open several pickers. An empty SIP date
     * list triggers a fetch, with the day list opened on success. A null list goes straight to the
     * day list dialog. Every path other than the dialog path re-enables the layouts here, right
     * away, without waiting for the fetch to finish.
     */
    private void startSipDaySelection() {
        disableClick(dayBlock);
        disableClick(dayPickerBlock);

        if (transactionData != null) {
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                List<SipDate> dates = sipTransaction.getItemList();
                if (dates != null && dates.isEmpty()) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.showToast(getActivity(), com.briteTo.R.string.loading);
                        fetchSipDays(true);
                    } else {
                        DialogUtils.showNoNetworkDialog((Context) getActivity());
                    }
                    enableClickableLayouts();
                } else {
                    showSelectionDialog(14);
                }
            } else {
                enableClickableLayouts();
            }
        } else {
            enableClickableLayouts();
        }
    }

    /**
     * With showDialog true, a successful fetch opens the day list. With false, it refreshes the
     * form fields and runs the distributor check instead, and an error runs that same refresh
     * before the error is reported. The first argument is the char 'I'.
     */
    private void fetchSipDays(boolean showDialog) {
        DialogUtils.showToast(getActivity(), com.briteTo.R.string.loading);
        SipTransactionApi.fetchSipDates("Investor".charAt(0), fromPortfolio, getSipTransaction(), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                if (showDialog) {
                    DialogUtils.dismissAllDialogs();
                    showSelectionDialog(14);
                } else {
                    refreshAllFields();
                    checkDistributorAndLoad();
                }
            }

            @Override
            public void onError(byte responseCode) {
                DialogUtils.dismissAllDialogs();
                if (!showDialog) {
                    refreshAllFields();
                    checkDistributorAndLoad();
                }
                handleServerError(responseCode, false);
            }
        });
    }

    /**
     * Maps a request code to a title and options: 13 gives frequencies from getTransactionPeriods,
     * 14 gives SIP days from getBankNames, and 20 gives durations from getDurationLabels. Any
     * other code leaves both null. Layouts disabled here are re-enabled before the dialog opens. A
     * tap passes the index and the same array to onPickerItemSelected, and taps are ignored when
     * the options are null.
     */
    private void showSelectionDialog(int requestCode) {
        String title = null;
        String[] options = null;
        switch (requestCode) {
            case 13:
                disableClick(frequencyBlock);
                disableClick(otmFieldsLayout);
                title = getString(com.briteTo.R.string.sip_frequency_label);
                options = getTransactionPeriods();
                break;
            case 14:
                disableClick(dayBlock);
                disableClick(dayPickerBlock);
                title = getString(com.briteTo.R.string.pick_sip_day);
                options = getBankNames();
                break;
            case 20:
                title = getString(com.briteTo.R.string.sip_duration);
                options = getDurationLabels();
                break;
        }
        enableClickableLayouts();
        // An effectively final copy is needed for the lambda, since options is reassigned inside
        // the switch.
        String[] finalOptions = options;
        DialogUtils.showListDialog(getActivity(), title, options, (dialogInterface, i) -> {
            dialogInterface.dismiss();
            if (finalOptions != null) {
                onPickerItemSelected(requestCode, finalOptions, i);
            }
        });
    }

    /**
     * Copies each fee mapping's label in list order, so dialog index i matches fee i. For example,
     * three mappings give a three-label array. Returns null when no fees are cached.
     */
    private String[] getDurationLabels() {
        String[] labels = null;
        if (transactionData != null && transactionData.getFees() != null && !transactionData.getFees().isEmpty()) {
            labels = new String[transactionData.getFees().size()];
            int index = 0;
            for (BrokerCodeMapping mapping : transactionData.getFees()) {
                labels[index] = mapping.label;
                index++;
            }
        }
        return labels;
    }

    /**
     * Code 15 opens the start-date picker, DatePickerFragment keyed otm_start_date for OTM or
     * CustomDatePickerDialog keyed from_date otherwise. Code 16 opens the end-date picker keyed
     * to_date. Other codes are ignored.
     */
    @TargetApi(11)
    private void showDatePicker(int requestCode) {
        switch (requestCode) {
            case 15:
                if (isOtmSelected()) {
                    showDatePickerDialog(new DatePickerFragment(), "otm_start_date");
                } else {
                    showDatePickerDialog(new CustomDatePickerDialog(), "from_date");
                }
                break;
            case 16:
                showDatePickerDialog(new DatePickerFragment(), "to_date");
                break;

        }
    }

    /**
     * Uses the same request codes as showSelectionDialog. For 13, applyFrequency runs before
     * onFrequencyChanged, so in OTM mode any start date set by applyFrequency is then cleared. For
     * 14, the chosen day such as "5th" is split and stored. For 20, the chosen label is saved and
     * the end date and SWP amount are recomputed.
     */
    private void onPickerItemSelected(int requestCode, String[] options, int selectedIndex) {
        switch (requestCode) {
            case 13:
                applyFrequency(options, selectedIndex);
                onFrequencyChanged(options, selectedIndex);
                break;
            case 14:
                applyDuration(options, selectedIndex);
                break;
            case 20:
                setOtmDate(options[selectedIndex]);
                updateDurationEndDate(false);
                updateSwpAmount();
                break;
        }
    }

    /**
     * Ignores its arguments; it only clears the start-date fields when OTM is checked.
     */
    private void onFrequencyChanged(String[] options, int selectedIndex) {
        if (otmRadio.isChecked()) {
            clearSipFields();
        }
    }

    /**
     * Writes the chosen frequency to two labels and the record. It moves the start date to the
     * mode's limit unless the limit is at least a full day past the from date. Quarterly also sets
     * the top-up frequency. Any frequency other than Monthly hides the top-up section and unchecks
     * both boxes. Monthly with top-up allowed unchecks the monthly box, shows its options and
     * turns top-up off on the record.
     */
    private void applyFrequency(String[] options, int selectedIndex) {
        if (options != null) {
            brokerLabel.setText(options[selectedIndex]);
            capDateLabelView.setText(options[selectedIndex]);
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setFrequency(options[selectedIndex]);
            }
            if (!isStartDateInFuture()) {
                setDefaultStartDate();
            }
            // The literal names are compared case-insensitively, so "quarterly" and "QUARTERLY"
            // take the same branch.
            if (options[selectedIndex].equalsIgnoreCase("Quarterly")) {
                setQuarterlyDay();
            }

            if (!options[selectedIndex].equalsIgnoreCase("Monthly")) {
                setTopUpSectionVisibility(View.GONE);
                if (monthlyCheckBox != null) {
                    monthlyCheckBox.setChecked(false);
                }

                if (monthlyOptionsLayout != null && monthlyOptionsLayout.getVisibility() == View.VISIBLE) {
                    monthlyOptionsLayout.setVisibility(View.GONE);
                }
                if (extraCheckBox != null) {
                    extraCheckBox.setChecked(false);
                }
            } else if (shouldShowTopUp()) {
                if (monthlyCheckBox != null) {
                    monthlyCheckBox.setChecked(false);
                }
                if (monthlyOptionsLayout != null) {
                    monthlyOptionsLayout.setVisibility(View.VISIBLE);
                }
                getSipTransaction().setTopUpEnabled(false);

                monthlyOptionsLayout.setVisibility(shouldShowTopUp() ? View.VISIBLE : View.GONE);


            }
        }
    }

    /**
     * Sets the record's top-up frequency to the second entry of getTopUpFrequencies() and mirrors
     * it to the top-up fragment when one exists.
     */
    private void setQuarterlyDay() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setTopUpFrequency(getTopUpFrequencies()[1]);
            if (getTopUpFragment() != null) {
                getTopUpFragment().restoreFrequency(getTopUpFrequencies()[1]);
            }
        }
    }

    /**
     * Takes the mode-dependent limit from getStartDateMillis and splits it with Calendar into day,
     * 0-based month and year. It then sends them through onDateChosen under the OTM or non-OTM
     * key, the same path a picker result takes. Example: a limit in March gives month 2, which
     * onDateChosen prints as the short name for index 2.
     */
    private void setDefaultStartDate() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            long startTime = getStartDateMillis(sipTransaction);
            Date startDate = new Date();
            startDate.setTime(startTime);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(startDate);

            int day = cal1.get(Calendar.DAY_OF_MONTH);
            int month = cal1.get(Calendar.MONTH);
            int year = cal1.get(Calendar.YEAR);

            if (isOtmSelected()) {
                onDateChosen(year, month, day, "otm_start_date");
            } else {
                onDateChosen(year, month, day, "from_date");
            }


        }
    }

    /**
     * Each option must contain a digit followed by a non-digit, since tokens[1] is read
     * unconditionally. "5th" gives tokens "5" and "th". The day is stored as text, as a suffix and
     * as the integer 5. The record's from month, which is 0-based, is stored plus one; with
     * fromMonth 2 the stored string starts "5-3-" followed by the from year.
     */
    private void applyDuration(String[] options, int selectedIndex) {
        if (options != null) {
            // Splits e.g. "5th" into the day number and its suffix
            String[] tokens = options[selectedIndex].split("(?<=\\d)(?=\\D)");
            capDateView.setText(tokens[0]);
            monthText.setText(tokens[1]);
            folioView.setText(tokens[1]);
            dayTextCopy.setText(tokens[0]);
            TransactionRecord2 sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                sipTransaction.setSipDay(tokens[0]);
                sipTransaction.setSipDaySuffix(tokens[1]);
                sipTransaction.setStartDay(Integer.valueOf(tokens[0]));
                String endDate = Integer.valueOf(tokens[0]) + "-" + (sipTransaction.getFromMonth() + 1) + "-" + sipTransaction.getFromYear();
                sipTransaction.setStartDate(endDate);
                checkBufferValues();
                updateDurationEndDate(false);
            }
            // Date fields are enabled even when no record exists.
            setDateFieldsEnabled(true);
        }
    }


    /**
     * Builds the start date from the labels. On the OTM path it uses the day-month label and the
     * year label. On the non-OTM path, or when called from the month dialog, it prefixes the
     * capDateView day. It then derives the end date from the cached fees and shows it, plus the
     * day after it in two label pairs. Month names use the US locale, so they stay English on any
     * device.
     */
    private void updateDurationEndDate(boolean fromSipDurationMonthDialog) {
        if (boolBs && !TextUtils.isEmpty(emptyString)) {
            LocalDate startDate = null;
            if (!fromSipDurationMonthDialog && otmRadio.isChecked() && !TextUtils.isEmpty(schemeLabel.getText()) && !TextUtils.isEmpty(dayText.getText())) {
                startDate = SipDateUtils.parseDayMonthYearDate(schemeLabel.getText().toString(), dayText.getText().toString());
            } else if ((fromSipDurationMonthDialog || nonOtmRadio.isChecked()) && !TextUtils.isEmpty(capDateView.getText()) && !TextUtils.isEmpty(schemeLabel.getText()) && !TextUtils.isEmpty(dayText.getText())) {
                startDate = SipDateUtils.parseDayMonthYearDate(capDateView.getText().toString() + " " + schemeLabel.getText().toString(), dayText.getText().toString());
            }
            if (startDate != null) {
                LocalDate endDate = SipDateUtils.computeAmountDate(emptyString, startDate, transactionData.getFees());
                if (endDate != null) {
                    // The month is passed 0-based, matching the Calendar-style month that
                    // onDateChosen hands to updateDateDisplay.
                    updateDateDisplay(endDate.getYear(), endDate.getMonthValue() - 1, endDate.getDayOfMonth(), endDate.getMonth().getDisplayName(TextStyle.SHORT, Locale.US));
                    LocalDate nextDay = SipDateUtils.nextDay(endDate);
                    if (nextDay != null) {
                        bankNameText2.setText(String.format("%s %s, ", String.valueOf(nextDay.getDayOfMonth()), nextDay.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)));
                        accountText.setText(String.valueOf(nextDay.getYear()));
                        branchText.setText(String.format("%s %s, ", String.valueOf(nextDay.getDayOfMonth()), nextDay.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)));
                        endDateLabel.setText(String.valueOf(nextDay.getYear()));
                    }
                }
            }

        }
    }


    /**
     * Resets the record's start month and year to 0, the date to empty and the day to 1, then
     * blanks the four start and end labels. Zero values later read as unset, for example
     * buildDatePickerArgs turns a 0 year into -1.
     */
    private void clearSipFields() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setStartMonth(0);
            sipTransaction.setStartYear(0);
            sipTransaction.setStartDate("");
            sipTransaction.setStartDay(1);
        }

        schemeLabel.setText("");
        dayText.setText("");
        endDateDayText.setText("");
        endDateYearText.setText("");

    }

    /**
     * Places a Calendar on the record's from date, keeping the current time of day, and
     * integer-divides the gap to the limit by 86,400,000 ms. Truncation means a gap under one day
     * counts as 0. For example, 36 hours gives 1 and returns true, while 20 hours gives 0 and
     * returns false. Returns false without a record.
     */
    private boolean isStartDateInFuture() {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {

            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, sipTransaction.getFromDay());
            c.set(Calendar.MONTH, sipTransaction.getFromMonth());
            c.set(Calendar.YEAR, sipTransaction.getFromYear());

            int daysDiff = (int) ((getStartDateMillis(sipTransaction) - c.getTimeInMillis())
                    / (1000 * 60 * 60 * 24));
            return daysDiff > 0;
        }
        return false;
    }

    /**
     * OTM compares the frequency with period entry 4 and non-OTM with entry 1; a match picks the
     * extended maximum, otherwise the plain maximum. The frequency must be non-null because
     * equalsIgnoreCase is called on it.
     */
    private long getStartDateMillis(TransactionRecord2 item) {
        long dateInMillis;
        if (otmRadio.isChecked()) {
            dateInMillis = !item.getFrequency().equalsIgnoreCase(getTransactionPeriods()[4])
                    ? item.getMaxDateMillis() : item.getExtendedMaxDateMillis();
        } else {
            dateInMillis = !item.getFrequency().equalsIgnoreCase(getTransactionPeriods()[1])
                    ? item.getMaxDateMillis() : item.getExtendedMaxDateMillis();
        }
        return dateInMillis;
    }

    /**
     * An existing OTM start date is kept and only the earliest-date fields are refreshed.
     * Otherwise it sets the first SIP date to today plus days, moving it on a month for non-OTM
     * when past the last listed SIP day. It also sets the earliest-date fields and limits of today
     * plus 90 and plus 100 days.
     */
    private void setStartDateFromDays(int days) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            if (!TextUtils.isEmpty(sipTransaction.getOtmStartDate()) && sipTransaction.getOtmStartDate() != null) {
                sipTransaction.getFromDay();
                sipTransaction.getFromMonth();
                sipTransaction.getFromYear();
                toggleOtmFields(isOtmSelected());
                setDateFields(days, sipTransaction);
            } else {
                Date date = SipTransactionUtils.getTodaysDate();

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date);
                cal1.add(Calendar.DATE, days);

                int monthArg = cal1.get(Calendar.DAY_OF_MONTH);


                if (!isOtmSelected()) {
                    List<SipDate> itemList = sipTransaction.getItemList();
                    // Past the last available SIP day, move on to the next month
                    if (itemList.size() > 1 && monthArg > Integer.valueOf(itemList.get(itemList.size() - 1).getDate())) {
                        cal1.add(Calendar.MONTH, 1);
                    }
                }

                DateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");


                format.format(cal1.getTime());


                format.getCalendar().get(Calendar.DAY_OF_MONTH);
                format.getCalendar().get(Calendar.MONTH);
                format.getCalendar().get(Calendar.YEAR);

                toggleOtmFields(isOtmSelected());

                // Stores the first SIP date after any one-month shift.
                sipTransaction.setFirstSipDateMillis(cal1.getTimeInMillis());
                setDateFields(days, sipTransaction);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(date);
                cal2.add(Calendar.DATE, 90);
                // These two limits, 90 and 100 days from today, are what getStartDateMillis later
                // chooses between by frequency.
                sipTransaction.setMaxDateMillis(cal2.getTimeInMillis());

                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(date);
                cal3.add(Calendar.DATE, 100);
                sipTransaction.setExtendedMaxDateMillis(cal3.getTimeInMillis());

            }


        }
    }

    /**
     * The earliest date is always today plus days with no month shift, so in non-OTM mode it can
     * differ from the first SIP date. It is stored as day, 0-based month, year and millis.
     */
    private void setDateFields(int days, TransactionRecord2 sipTransaction) {
        Calendar c = Calendar.getInstance();

        c.setTime(SipTransactionUtils.getTodaysDate());
        c.add(Calendar.DAY_OF_MONTH, days);

        sipTransaction.setEarliestDay(c.get(Calendar.DAY_OF_MONTH));
        sipTransaction.setEarliestMonth(c.get(Calendar.MONTH));
        sipTransaction.setEarliestYear(c.get(Calendar.YEAR));
        sipTransaction.setEarliestDateMillis(c.getTimeInMillis());
    }

    /**
     * An OTM start-date request with an OTM frequency goes to showOtmStartDatePicker and the
     * passed fragment is unused. Otherwise the fragment gets the built arguments and is shown
     * through the activity's framework FragmentManager under the tag "Dialog". A null fragment
     * shows nothing.
     */
    @TargetApi(11)
    public void showDatePickerDialog(DialogFragment dialogFragment, String requestKey) {
        if (requestKey.equals("otm_start_date") && isOtmFrequency()) {
            showOtmStartDatePicker(buildDatePickerArgs(requestKey));
        } else if (dialogFragment != null) {
            dialogFragment.setArguments(buildDatePickerArgs(requestKey));
            dialogFragment.show(getActivity().getFragmentManager(), "Dialog");
        }
    }

    /**
     * True when the frequency label matches any of the first three period entries, ignoring case.
     */
    private boolean isOtmFrequency() {
        String freq = capDateLabelView.getText().toString();
        return getTransactionPeriods()[0].equalsIgnoreCase(freq)
                || getTransactionPeriods()[1].equalsIgnoreCase(freq)
                || getTransactionPeriods()[2].equalsIgnoreCase(freq);
    }


    /**
     * -1 marks every unset value. Start keys read the from fields and treat 0 as unset for day and
     * year, but not month, since month 0 is valid. The maximum uses the mode-dependent limit only
     * when a plain maximum exists. to_date fills only day, month and year. An unknown key yields
     * all -1 with the key still stored.
     */
    private Bundle buildDatePickerArgs(String requestKey) {
        int day = -1;
        int month = -1;
        int year = -1;
        long minDate = -1;
        long maxDate = -1;
        TransactionRecord2 sipTransaction;
        if (requestKey.equals("from_date") || requestKey.equals("otm_start_date")) {
            sipTransaction = getSipTransaction();
            if (sipTransaction != null) {
                day = sipTransaction.getFromDay() != 0 ? sipTransaction.getFromDay() : -1;
                month = sipTransaction.getFromMonth();
                year = sipTransaction.getFromYear() != 0 ? sipTransaction.getFromYear() : -1;
                year = sipTransaction.getFromYear() != 0 ? sipTransaction.getFromYear() : -1;
                minDate = sipTransaction.getMinDateMillis() != 0 ? sipTransaction.getMinDateMillis() : -1;
                maxDate = sipTransaction.getMaxDateMillis() != 0 ? getStartDateMillis(sipTransaction) : -1;
            }
        } else if (requestKey.equals("to_date") && (sipTransaction = getSipTransaction()) != null) {
            day = sipTransaction.getToDay() != 0 ? sipTransaction.getToDay() : -1;
            month = sipTransaction.getToMonth();
            year = sipTransaction.getToYear() != 0 ? sipTransaction.getToYear() : -1;
        }
        Bundle args = new Bundle();
        args.putString("date_range_key", requestKey);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", maxDate);
        return args;
    }

    /**
     * The month is a 0-based index into the default locale's month names, cut to three letters;
     * index 2 gives "Mar" in English. The start keys need a non-zero day and year and a month
     * other than -1, while to_date is passed on unchecked.
     */
    public void onDateChosen(int year, int month, int day, String requestKey) {
        String monthString = new DateFormatSymbols().getMonths()[month].substring(0, 3);
        switch (requestKey) {
            case "from_date":
                if (day != 0 && month != -1 && year != 0) {
                    applyDateSelection(year, month, day, monthString);
                }
                break;
            case "to_date":
                updateDateDisplay(year, month, day, monthString);
                break;
            case "otm_start_date":
                if (day != 0 && month != -1 && year != 0) {
                    applyOtmStartDate(year, month, day, monthString);
                }
                break;
        }
    }

    /**
     * Stores the date as d-M-yyyy with a 1-based month; day 5 with month index 2 becomes "5-3-"
     * followed by the year.
     */
    private void applyOtmStartDate(int year, int month, int day, String monthString) {
        String tempDate;
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            tempDate = day + "-" + (month + 1) + "-" + year;

            sipTransaction.setStartDay(day);
            sipTransaction.setStartMonth(month);
            sipTransaction.setStartYear(year);

            sipTransaction.setStartDate(tempDate);

        }
        // These label texts are what updateDurationEndDate reads back as the start date, so they
        // must be set before it runs.
        schemeLabel.setText(String.valueOf(day) + " " + monthString + ", ");
        dayText.setText(String.valueOf(year));
        endDateDayText.setText(String.valueOf(day) + " " + monthString + ", ");
        endDateYearText.setText(String.valueOf(year));
        updateDurationEndDate(false);
    }


}
