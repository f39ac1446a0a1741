/*
 * Runs a SIP entry screen that works either on one scheme typed into the form or on a basket of
 * entries held in schemeItemList. Adding a second scheme snapshots the form as the basket's first
 * entry through createNewEntry. Editing the basket down to one entry loads that entry back into
 * the form through fillEntry and empties the basket again. After each basket change, updateCount,
 * updateWarning, updateInfoVisibility and setSectionVisibility re-derive the visible sections from
 * the basket. submitSip validates single-scheme input or passes the basket through
 * adapter.onSubmit, and a date picker limits selectable days by the chosen frequency label.
 */
package com.briteTo.investortransaction.sip;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.common.InvestorTransactionHelper;
import com.briteTo.newinvestor.model.NomineeDetails;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SipTransactionFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,
        SchemeListDialogFragment.OnSchemeSelectedListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();
    private boolean isUpdate = false;

    private boolean firstLoad = true;
    /**
     * One-shot flag set by applyNominee when the monthly checkbox was unchecked, so the checked
     * event its setChecked(true) fires skips submitTopUp; onCheckedChanged clears it.
     */
    private boolean ignoreCheck = false;
    /**
     * One-shot flag set by fillEntry when a restored entry turns the monthly checkbox on, so that
     * restore does not call submitTopUp; cleared with ignoreCheck in onCheckedChanged.
     */
    private boolean skipCheck = false;

    private IPruMFTextView infoView;
    private TransactionRecord primaryTransaction;
    private TransactionOrder transactionData;

    private TransactionRecord otherScheme;
    private TransactionRecord nomineeInfo;

    private FragmentCallback bankHelper;
    private com.briteTo.investortransaction.purchase.PurchaseCallback purchaseHelper;

    private AmountToWords amountToWords;
    private CheckBox monthlyCheckBox, extraCheckBox;
    /**
     * Empty while a single scheme is edited in the form; once a second scheme is added it holds
     * the form snapshot plus every added entry, so its size jumps from 0 to 2.
     */
    private PurchaseCart<SipTransaction> schemeItemList;

    private SipSelectionListener adapter;
    private RadioGroup endRadioGroup;
    private RadioButton topUpYesRadio, asPerFolioRadio;

    /**
     * Remembers whether showInfoView hid contentFrame on a tablet, so hideInfoView hides it again
     * after refreshing.
     */
    private boolean confirmed;

    private TextView swpDate;
    private TextView swpDateLabel;

    private Long selectedDate;
    private TextView durationLabel2;
    private TextView amountLabel;

    private AmountToWords swpInvestAmountView;
    private TextView accountText;
    private ImageView infoIcon;
    private TextView bankNameText2,branchText,endDateLabel;
    private CheckBox sipTncCheckbox;
    private CheckBox mafTncCheckbox;
    private TextView addMoreScheme;

    private InvestorTransactionHelper investorCommon;
    /**
     * Formatted into the minimum-amount message that showAmountLesserDialog shows.
     */
    private int bufferAmount;

    private LoginRedirectListener loginRedirectListener;
    private LinearLayout contentLayout;
    private LinearLayout detailsLayout;
    private LinearLayout summaryLayout;
    private LinearLayout warningLayout;
    private LinearLayout addLayout;
    private LinearLayout singleSchemeLayout;
    private LinearLayout dateLayout;
    private FrameLayout contentFrame;
    private TextView headerText;
    private TextView subHeaderText;
    private TextView labelText;
    private TextView valueText;
    private TextView hintText;
    private TextView noteText;
    private TextView countText;
    private TextView capDateLabelView;
    private RadioButton otmRadio;
    private LinearLayout optionsLayout;
    private LinearLayout monthlyOptionsLayout;
    private LinearLayout extraLayout;
    private LinearLayout bottomLayout;
    private LinearLayout footerLayout;
    private LinearLayout fircLayout;
    private TextView bankNameText;
    private TransactionRecord selectedBank;
    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean hasNominee = false;
    private boolean isPrefilled = false;
    private boolean directBroker = false;
    private boolean fromPortfolio = false;
    private boolean bankChanged = false;
    private boolean clearedFlag = false;
    private boolean isSuppressRadioEvent = false;
    private boolean isRegularRevertPending = false;
    private Boolean topUpSelected = false;
    private Boolean isSchemeResetPending = false;
    private Boolean isTopUpEdited = false;
    /**
     * Holds the last value given to setOtmDate, with null stored as "", and createNewEntry copies
     * it into fieldB.
     */
    private String emptyString = "";

    /**
     * Handles the Terms & Condition consent read from the given bundle.
     *
     * @param arguments
     */
    public void restoreTerms(Bundle arguments) {
        // Which checkbox is updated depends on the COMPLIANCE type; a missing flag reads as false,
        // and a null or other type changes nothing.
        if (arguments != null) {
            AppLogger.debug(TAG, "Got T & C");
            boolean tncAccepted = arguments.getBoolean("is_tc_accepted", false);
            TncType compliance = (TncType) arguments.getSerializable("COMPLIANCE");
            if (compliance == TncType.INVESTOR_PURCHASE_MAF) {
                // The MAF consent only updates the checkbox; the two SIP consents are also written
                // onto the transaction record.
                mafTncCheckbox.setChecked(tncAccepted);
            } else if (compliance == TncType.INVESTOR_SIP_TERMS_CONDITION) {
                sipTncCheckbox.setChecked(tncAccepted);
                setTermsAccepted(tncAccepted);
            } else if (compliance == TncType.INVESTOR_SIP_PLUS_TERMS_CONDITIONS) {
                extraCheckBox.setChecked(tncAccepted);
                setPlusTermsAccepted(tncAccepted);
            }
        }
    }

    /**
     * Does nothing when getSipTransaction returns null, so consent restored before a record exists
     * stays only on the checkbox.
     */
    private void setTermsAccepted(boolean accepted) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setTncAccepted(accepted);
        }
    }

    private void setPlusTermsAccepted(boolean accepted) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setSipPlusTncAccepted(accepted);
        }
    }

    /**
     * A null bundle and a bundle without a nominee both end in updateNomineeState(true); only a
     * parcelled nominee is stored, followed by updateNomineeState(false).
     */
    public void restoreNominee(Bundle bundle) {
        if (bundle == null) {
            updateNomineeState(true);
        } else {
            NomineeDetails nominee = (NomineeDetails) bundle.getParcelable("sip_plus_nominee");
            if (nominee != null) {
                setSipPlusNominee(nominee);
                updateNomineeState(false);
            } else {
                updateNomineeState(true);
            }
        }
    }

    private void setSipPlusNominee(NomineeDetails nominee) {
        TransactionRecord2 sipTransaction = getSipTransaction();
        if (sipTransaction != null) {
            sipTransaction.setNominee(nominee);
        }
    }

    /**
     * In single-scheme mode the basket has no entries, so a snapshot of the form is added to the
     * list that getItems returns before the confirmation dialog opens.
     */
    private void confirmBasketSubmission() {
        List<SipTransaction> items = schemeItemList.getItems();
        if (items.isEmpty()) {
            items.add(createNewEntry());
        }
        if (items != null && !items.isEmpty()) {
            for (SipTransaction item : items) {}
            showSubmitConfirmation();
        } else {
            showSubmitConfirmation();
        }
    }

    /**
     * Submission starts only after the user accepts and a network is available; a progress dialog
     * is shown first, and with no network only the network error appears. Cancel does nothing.
     */
    private void showSubmitConfirmation() {
        DialogUtils.showConfirmationDialog(getActivity().getString(R.string.transaction_confirmation_msg), getActivity(),
                new UserActionDialog.ActionCallback() {
            @Override
            public void onAction(boolean accepted) {
                if (accepted) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                        submitTransaction();
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            }

            @Override
            public void onCancel() {}
        });
    }

    /**
     * The returned listener ignores which button was pressed and always opens the old SIP flow.
     */
    private DialogInterface.OnClickListener buildDialogListener() {
        return (dialog, which) -> openOldSipFlow();
    }

    /**
     * Scheme picks from the list dialog go through the same path as other results.
     */
    @Override
    public void onSchemeSelected(Bundle bundle) {
        onResultReceived(bundle);
    }

    /**
     * Builds a numbered list when there are several payments. For three payments the loop gives
     * "A, \n2. B, \n3. C" and the insert adds "1. " in front. A single payment is shown without a
     * number. The response must hold at least one item, because the transaction id is read from
     * get(0).
     */
    private String buildSuccessMessage(List<SipPaymentInfo> response) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < response.size(); i++) {
            SipPaymentInfo sipPaymentInfo = response.get(i);
            if (i != 0) {
                stringBuilder.append(", ").append("\n").append(i + 1).append(". ");
            }
            stringBuilder.append(getString(R.string.transaction_success_scheme_item,
                    Long.valueOf(sipPaymentInfo.getAmount()), sipPaymentInfo.getSchemeName()));
        }
        if (response.size() > 1) {
            stringBuilder.insert(0, "1. ");
        }
        // The format arguments are, in order, the tertiary code, the primary code, the scheme list
        // and the first transaction id.
        return String.format(getString(R.string.sip_transaction_success), transactionData.getTertiaryCode(),
                transactionData.getPrimaryCode(), stringBuilder.toString(), response.get(0).getTransactionId());
    }

    /**
     * Picks the message by where the record's getAccountNo value sits in the period list. OTM uses
     * indexes 0 to 4, and non-OTM uses only 0 and 1. If nothing matches, error stays empty.
     * bufferAmount is formatted into the chosen text. Returns false in every case.
     */
    private boolean showAmountLesserDialog(TransactionRecord2 sipTransaction) {
        String error = "";
        String[] validTransactionPeriods = SipTransactionUtils.getTransactionPeriods(getResources(), isOtmSelected());
        if (isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[0])) {
            error = getString(R.string.sip_amount_daily_frequency_sip_amount_lesser);
        } else if (isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[1])) {
            error = getString(R.string.sip_amount_weekly_frequency_sip_amount_lesser);
        } else if (isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[2])) {
            error = getString(R.string.sip_amount_fortnightly_frequency_sip_amount_lesser);
        } else if ((isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[3])) ||
                (!isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[0]))) {
            error = getString(R.string.sip_amount_lesser_dialog_message);
        } else if ((isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[4])) ||
                (!isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(validTransactionPeriods[1]))) {
            error = getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser);
        }
        DialogUtils.showMessageAlert(getActivity(), String.format(error, Integer.valueOf(bufferAmount)),
                R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        return false;
    }

    /**
     * OTM with any period except index 4, or non-OTM with index 0, gets the month message; the
     * rest get the quarterly one. Returns false in every case.
     */
    private boolean showDateDiffDialog(TransactionRecord2 sipTransaction) {
        if ((isOtmSelected() && !sipTransaction.getAccountNo().equalsIgnoreCase(getTransactionPeriods()[4])) ||
                (!isOtmSelected() && sipTransaction.getAccountNo().equalsIgnoreCase(getTransactionPeriods()[0]))) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_month_frequency_start_and_end_date_diff_is_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_quaterly_frequency_start_and_end_date_diff_is_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return false;
    }

    /**
     * Clickable layouts are re-enabled first, so they are active again even when a check below
     * fails.
     */
    private void submitSip() {
        enableClickableLayouts();
        // Let's validate without basket transaction.
        if (schemeItemList.size() == 0) {
            // && short-circuits, so the validators run in this order and stop at the first
            // failure; later checks never run after an earlier one fails.
            if (validateScheme() && validateSipDates() && validateBankDetails() && validateAmount() &&
                    validateNomination() && validateSipPlusTenure()) {

                TransactionRecord2 sipTransaction = getSipTransaction();
                String sipType = transactionData.getPlanName();
                if(sipTransaction != null) {
                    // An empty plan name leaves directBroker at its previous value.
                    if (!TextUtils.isEmpty(sipType)) {
                        // "Direct" is matched ignoring case, but "INA" and "INZ" must appear as a
                        // case-sensitive substring.
                        if (sipType.equalsIgnoreCase("Direct") || sipType.contains("INA") || sipType.contains("INZ")) {
                            directBroker = true;
                        } else {
                            directBroker = false;
                        }
                    }
                    // Single-scheme mode submits a one-item list built from the form's current
                    // state.
                    transactionData.setCharges(Collections.singletonList(createNewEntry()));
                    adapter.onSubmit(null, directBroker, fromPortfolio,
                            getDefaultBankAccount(), otmRadio.isChecked());
                }
            }
        } else {
            // Basket mode skips the single-scheme validators and does not recompute directBroker;
            // the stored entries go out as they are.
            transactionData.setCharges(schemeItemList.getItems());
            adapter.onSubmit(null, directBroker, fromPortfolio, getDefaultBankAccount(),
                    otmRadio.isChecked());
        }
    }

    private void updateCount() {
        // Shows getTotal rather than size, so the number follows whatever total the basket
        // reports.
        countText.setText(String.valueOf(schemeItemList.getTotal()));
    }

    private void updateWarning() {
        // The warning shows only when transactionData is not active and the scheme list built from
        // the basket has the primary flag.
        if (!transactionData.isActive() && SipTransactionUtils.hasPrimaryFlag(
                SipPairUtils.buildSchemeList(transactionData, directBroker, schemeItemList.getItems()))) {
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }

    private void updateInfoVisibility() {
        if (hasSipEntries()) {
            setSectionVisibility2(View.VISIBLE);
        } else {
            setSectionVisibility2(View.GONE);
        }
    }

    /**
     * In basket mode both flags must hold across the entries. In single-scheme mode the selected
     * scheme's kind must be "Y" and the current record's fieldTwo must be set. A null basket
     * yields false.
     */
    private boolean hasSipEntries() {
        boolean sipFound = false;
        if (schemeItemList != null) {
            if (schemeItemList.size() > 0) {
                sipFound = SipPairUtils.hasBothFlags(schemeItemList.getItems());
            } else {
                TransactionDetail detail = findSelectedSchemeDetail();
                if (detail != null && "Y".equals(detail.getKind()) &&
                       getSipTransaction() != null && getSipTransaction().isFieldTwo()) {
                    sipFound = true;
                }
            }
        }
        return sipFound;
    }

    /**
     * In basket mode the given entry needs details with both fieldOne and fieldTwo set. In
     * single-scheme mode the argument is not consulted; the selected scheme and current record are
     * checked instead.
     */
    private boolean isValidEntry(SipTransaction sipTransaction) {
        boolean isValid = true;
        if (schemeItemList.size() > 0) {
            if (sipTransaction == null || sipTransaction.getTransactionDetails() == null ||
                    !sipTransaction.getTransactionDetails().isFieldOne() ||
                    !sipTransaction.getTransactionDetails().isFieldTwo()) {
                isValid = false;
            }
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            if (detail == null || !"Y".equals(detail.getKind()) ||  getSipTransaction() == null
                    || !getSipTransaction().isFieldTwo()) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Unlike hasSipEntries, the single-scheme branch only needs kind "Y" and ignores fieldTwo.
     */
    private boolean isSipEligible() {
        boolean isValid;
        if (schemeItemList.size() > 0) {
            isValid = SipTransactionUtils.hasSecondaryFlag(SipPairUtils.buildSchemeList(
                    transactionData, directBroker, schemeItemList.getItems()));
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            isValid = detail != null && "Y".equals(detail.getKind());
        }
        return isValid;
    }
/**
 * The enabled state is copied from the current record, so getSipTransaction must be non-null here.
 */
public void addEntry(SipTransaction sipTransaction) {
    sipTransaction.getTransactionDetails().setEnabled(getSipTransaction().isEnabled());
    if (schemeItemList.size() > 0) {
        schemeItemList.add(sipTransaction);
    } else {
        // First add from single-scheme mode: the form is snapshotted as entry one and the new
        // scheme becomes entry two, and the date section replaces the single-scheme section.
        dateLayout.setVisibility(View.VISIBLE);
        singleSchemeLayout.setVisibility(View.GONE);
        schemeItemList.add(createNewEntry());
        schemeItemList.add(sipTransaction);
    }

    updateCount();
    updateWarning();

    updateInfoVisibility();
    // On a tablet the info view opens only at exactly two entries, which is the size right after
    // leaving single-scheme mode.
    if (entryCount() == 2 && DeviceUtils.isTablet(getContext())) {
        showInfoView();
    }
    setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);

    // New entries share the values of the first entry in the basket.
    if(schemeItemList.getItems().size() > 0 && schemeItemList.getItems().get(0).getTransactionDetails() != null) {
        // Index 0 is the form snapshot when this call just left single-scheme mode, so the new
        // entry takes the form's dates.
        sipTransaction.getTransactionDetails().setStartDate(schemeItemList.getItems().get(0).getTransactionDetails().getStartDate());
        sipTransaction.getTransactionDetails().setEndDate(schemeItemList.getItems().get(0).getTransactionDetails().getEndDate());
    }
}

    /**
     * Returns true on the first entry whose scheme has plan flag "Y" in any case; an empty basket
     * returns false.
     */
    private Boolean hasSelectedPlan() {
        if (schemeItemList.getItems() != null && !schemeItemList.getItems().isEmpty()) {
            for (SipTransaction transaction : schemeItemList.getItems()) {
                TransactionDetail detail = findScheme(transaction.getDebitAccount(), transaction.getFundAccount());
                if (detail != null && !TextUtils.isEmpty(detail.getPlanFlag()) &&
                        detail.getPlanFlag().equalsIgnoreCase("Y")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the entry to the basket's update, then recomputes the section, count, warning and
     * info visibility from the new basket state.
     */
    public void removeEntry(SipTransaction sipTransaction) {
        schemeItemList.update(sipTransaction);
        setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
        updateCount();
        updateWarning();
        updateInfoVisibility();

    }

    /**
     * Removes the given entry. If exactly one entry is left, it is loaded back into the form and
     * removed as well, so two entries become zero and the screen returns to single-scheme mode.
     * With three entries, two remain and nothing is loaded.
     */
    public void editEntry(SipTransaction sipTransaction) {
        schemeItemList.remove(sipTransaction);
        updateCount();
        updateWarning();
        updateInfoVisibility();
        // The plan section is computed before the collapse below, so it reflects the basket as it
        // was with one entry left.
        setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
        if (schemeItemList.size() == 1) {
            dateLayout.setVisibility(View.GONE);
            singleSchemeLayout.setVisibility(View.VISIBLE);
            SipTransaction item = schemeItemList.getItems().get(0);
            fillEntry(item);
            schemeItemList.remove(item);
            updateCount();

        }
        // The tablet info view closes only once the basket is fully empty.
        if (entryCount() == 0 && DeviceUtils.isTablet(getContext())) {
            hideInfoView();
        }
    }

    /**
     * Writes the form state onto the object getSipTransaction returns and wraps it with the
     * current scheme selections. fieldTwo mirrors the monthly checkbox, and fieldOne records
     * whether the monthly options were visible.
     */
    private SipTransaction createNewEntry() {
        SipTransaction sipTransaction = new SipTransaction();
        sipTransaction.setDebitAccount(primaryTransaction);
        sipTransaction.setFundAccount(otherScheme);
        sipTransaction.setCreditAccount(nomineeInfo);
        sipTransaction.setTransactionDetails(getSipTransaction());
        sipTransaction.getTransactionDetails().setRemark(amountToWords.getText());
        sipTransaction.getTransactionDetails().setFieldTwo(monthlyCheckBox.isChecked());
        sipTransaction.getTransactionDetails().setFieldOne(monthlyOptionsLayout.getVisibility() == View.VISIBLE);
        sipTransaction.getTransactionDetails().setSipPlusTncAccepted(extraCheckBox.isChecked());
        sipTransaction.getTransactionDetails().setAsPerFolio(asPerFolioRadio.isChecked());
        // Top-up fields are stored only when isDateRestricted holds. OTM takes the bank and
        // account views, and non-OTM takes the branch and end-date views, in the same two fields.
        if (isDateRestricted()) {
            sipTransaction.getTransactionDetails().setFlaggedAgain(topUpSelected);
            sipTransaction.getTransactionDetails().setLabel(swpInvestAmountView.getText());
            sipTransaction.getTransactionDetails().setAttachmentInfo(selectedBank);
            sipTransaction.getTransactionDetails().setFieldA(otmRadio.isChecked() ? bankNameText2.getText().toString() : branchText.getText().toString());
            sipTransaction.getTransactionDetails().setFieldC(otmRadio.isChecked() ? accountText.getText().toString() : endDateLabel.getText().toString());
            // fieldB comes from the value setOtmDate last stored, not from any view.
            sipTransaction.getTransactionDetails().setFieldB(emptyString);
        }
        return sipTransaction;
    }

    private void fillEntry(SipTransaction sipTransaction) {
        // After a bank change the end-option radios are cleared with event suppression flags set.
        // Add-more is hidden and a regular-plan revert is marked pending.
        if (bankChanged) {
            isSuppressRadioEvent = true;
            endRadioGroup.clearCheck();
            clearedFlag = true;

            addMoreScheme.setVisibility(View.GONE);

            isRegularRevertPending = true;
        }

        if (sipTransaction.getTransactionDetails() != null &&
                sipTransaction.getTransactionDetails().isFlaggedAgain() && isDateRestricted() && !bankChanged) {
            isSchemeResetPending = true;

                topUpYesRadio.setChecked(true);
                swpInvestAmountView.setText(sipTransaction.getTransactionDetails().getLabel());
                bankNameText2.setText(sipTransaction.getTransactionDetails().getFieldA());
                accountText.setText(sipTransaction.getTransactionDetails().getFieldC());
            // The entry does not record which mode filled fieldA and fieldC, so both the OTM views
            // and the non-OTM views get the same values.
            branchText.setText(sipTransaction.getTransactionDetails().getFieldA());
            endDateLabel.setText(sipTransaction.getTransactionDetails().getFieldC());
            setOtmDate(sipTransaction.getTransactionDetails().getFieldB());

                initTransactionDefaults();
                selectedBank = sipTransaction.getTransactionDetails().getAttachmentInfo();
                bankNameText.setText(selectedBank != null ? selectedBank.getAccountNo() : "");
                bankNameText.setTextColor(getResources().getColor(R.color.red_symbol));
        }
        // Details are saved before the scheme records are replaced and shown, and the show methods
        // below read the newly assigned fields.
        saveTransaction(sipTransaction.getTransactionDetails());

        primaryTransaction = sipTransaction.getDebitAccount();
        otherScheme = sipTransaction.getFundAccount();
        nomineeInfo = sipTransaction.getCreditAccount();
        showSelectedCategory();
        showSelectedOption();
        showSelectedScheme();

        if (bankChanged) {
            markSchemeOptionSelected();
        }
        schemeTypeSelected = primaryTransaction != null;
        schemeSelected = otherScheme != null;
        hasNominee = nomineeInfo != null;
        // The remark holds the amount text captured by createNewEntry.
        amountToWords.setText(sipTransaction.getTransactionDetails().getRemark());
        if (bankChanged) {
            resetSchemeSearch();
            try {
                // After a bank change the amount is replaced by the scheme's detail amount with
                // the fraction dropped, so "1500.75" becomes 1500. A null anywhere in the chain is
                // swallowed and the remark amount is kept.
                if (!TextUtils.isEmpty(transactionData.getSipDetails().getScheme().getDetail().getAmount())) {
                    amountToWords.setText(String.valueOf(
                            (long) Double.parseDouble(transactionData.getSipDetails().getScheme().getDetail().getAmount())));
                }
            } catch (NullPointerException e) {
            }
        }
        amountToWords.setEnabled(true);
        populateFromTransaction(sipTransaction.getTransactionDetails());
        if (DeviceUtils.isTablet(getContext()) && getTopUpFragment() != null) {
            getTopUpFragment().setTransactionDetails(sipTransaction.getTransactionDetails());
            getTopUpFragment().refresh();
        }
        // Computed before setChecked: if the checkbox flips from off to on only because of this
        // restore, the listener skips submitTopUp.
        skipCheck = sipTransaction.getTransactionDetails().isFieldTwo() && !monthlyCheckBox.isChecked();
        monthlyCheckBox.setChecked(sipTransaction.getTransactionDetails().isFieldTwo());
        monthlyOptionsLayout.setVisibility(sipTransaction.getTransactionDetails().isFieldOne() ? View.VISIBLE : View.GONE);
        updateSipInfoVisibility();
        refreshVisibility();
        if(EtfUtils.isExistingInvestorEtf()) {
            showTopUpConsent();
        }
    }

    private void setOtmDate(String fieldB) {
        // The stored value is later copied into fieldB by createNewEntry, so the form keeps the
        // restored value for the next snapshot.
        emptyString = fieldB == null ? "" : fieldB;
        durationLabel2.setText(emptyString);
        amountLabel.setText(emptyString);
    }

    private int entryCount() {
        return schemeItemList.size();
    }

    /**
     * On a tablet it also records whether contentFrame was showing before hiding it, and
     * hideInfoView reads that record.
     */
    private void showInfoView() {
        infoView.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            if (contentFrame.getVisibility() == View.VISIBLE) {
                contentFrame.setVisibility(View.GONE);
                confirmed = true;
            } else {
                confirmed = false;
            }
        }
    }

    /**
     * Both branches refresh, and refreshInfoView shows the info view again only with two or more
     * entries. When showInfoView had hidden contentFrame, it is hidden again afterwards.
     */
    private void hideInfoView() {
        infoView.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        if (DeviceUtils.isTablet((Context) getActivity())) {
            if (confirmed) {
                refreshInfoView();
                contentFrame.setVisibility(View.GONE);
            } else {
                refreshInfoView();
            }
        }
    }

    /**
     * Handles checkbox state management.
     *
     * @param compoundButton
     * @param b
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Section visibility follows the checked state for any button routed here. Submission and
        // flag resets happen only on checking; unchecking leaves both flags set.
        setSectionVisibility2(compoundButton.isChecked() ? View.VISIBLE : View.GONE);
        if (compoundButton.isChecked()) {
            if (!ignoreCheck && !skipCheck) {
                submitTopUp();
            } else {
                // Both one-shot flags are cleared together, even if only one was set.
                ignoreCheck = false;
                skipCheck = false;
            }
        }
    }

    public void applyNominee(String nominee) {
        if (getSipTransaction() != null) {
            // The flag is needed only when the box is currently off, because setChecked(true) on
            // an already checked box fires no change event.
            ignoreCheck = !monthlyCheckBox.isChecked();
            // An empty argument keeps the record's existing remark as the amount.
            nominee = TextUtils.isEmpty(nominee) ? getSipTransaction().getRemark() : nominee;
            getSipTransaction().setFieldTwo(true);
            getSipTransaction().setRemark(nominee);
            amountToWords.setText(nominee);
            monthlyCheckBox.setChecked(getSipTransaction().isFieldTwo());
            setSectionVisibility2(View.VISIBLE);
            refreshLayout();
        }
    }

    public void clearNominee() {
        if (getSipTransaction() != null) {
            // Unchecking never reaches the submit path, so no suppression is needed.
            ignoreCheck = false;
            getSipTransaction().setRemark("");
            amountToWords.setText("");
            getSipTransaction().setFieldTwo(false);
            monthlyCheckBox.setChecked(getSipTransaction().isFieldTwo());
            setSectionVisibility2(View.GONE);
            refreshLayout();
        }
    }

    /**
     * Checks whether SIP flag is set or not.
     */
    public boolean isSipFlagSet() {
        // Same rule as hasSipEntries, except that the single-scheme branch does not check
        // fieldTwo.
        if (schemeItemList.size() > 0) {
            return SipPairUtils.hasBothFlags(schemeItemList.getItems());
        } else {
            TransactionDetail detail = findSelectedSchemeDetail();
            return detail != null && "Y".equals(detail.getKind());
        }
    }

    /**
     * Checks frequency is monthly or not.
     */
    public boolean isMonthlyFrequency() {
        // A missing record, or a null or empty frequency, counts as monthly; the comparison
        // ignores case.
        TransactionRecord2 sipTransaction = getSipTransaction();
        return (sipTransaction == null || sipTransaction.getFrequency() == null ||
                sipTransaction.getFrequency().isEmpty() ||
                sipTransaction.getFrequency().equalsIgnoreCase("Monthly"));
    }

    public void refreshInfoView() {
        // Also marks the scheme type as selected whenever the tablet info view is shown here.
        if (entryCount() >= 2 && DeviceUtils.isTablet(getContext())) {
            showInfoView();
            schemeTypeSelected = true;
        }
    }

    private String getDefaultFrequency() {
        // OTM uses index 3 when the list has more than three periods; otherwise index 0 is the
        // default.
        if (otmRadio.isChecked() && getTransactionPeriods().length > 3) {
            return getTransactionPeriods()[3];
        }
        return getTransactionPeriods()[0];
    }

    private int getBufferValue() {
        int bufferValue;
        if (otmRadio.isChecked()) {
            String frequency = capDateLabelView.getText().toString();
            // For the first three OTM periods the buffer is fixed at 7 whatever the preferences
            // say.
            if (getTransactionPeriods()[0].equalsIgnoreCase(frequency)
                    || getTransactionPeriods()[1].equalsIgnoreCase(frequency)
                    || getTransactionPeriods()[2].equalsIgnoreCase(frequency)) {
                return 7;
            }
        }
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // Otherwise each mode reads its own preference key, and 0 is used when the key is unset.
        bufferValue = otmRadio.isChecked() ? preferenceManager.getInt("buffer_value", 0)
                : preferenceManager.getInt("non_otm_buffer_value", 0);
        return bufferValue;
    }


    private void showLoadingState() {
        // On a tablet the host activity must be a SIPInvestorTransactionActivity for this cast.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            ((SIPInvestorTransactionActivity)getActivity()).onNextMonth();
        } else {
            getView().findViewById(R.id.firc_divider).setVisibility(View.VISIBLE);
            fircLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saved state gives the initial day and the limits, and -1 marks any value that is missing.
     */
    private void showDatePicker(Bundle savedInstanceState) {
        int year, month, day;
        long minConstrainDate, maxConstrainDate;
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt("year", -1);
            month = savedInstanceState.getInt("month", -1);
            day = savedInstanceState.getInt("day", -1);
            minConstrainDate = savedInstanceState.getLong("minimum_date", -1L);
            maxConstrainDate = savedInstanceState.getLong("maximum_date", -1L);
        } else {
            year = -1;
            month = -1;
            day = -1;
            minConstrainDate = -1;
            maxConstrainDate = -1;
        }

        // If any part of the saved date is negative, the picker opens on today.
        if (year < 0 || month < 0 || day < 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.date_picker_color));

        // One Calendar is reused: the maximum is applied first, then the same instance is reset to
        // the minimum.
        Calendar calendar = Calendar.getInstance();
        if (maxConstrainDate > -1) {
            calendar.setTimeInMillis(maxConstrainDate);
            datePickerDialog.setMaxDate(calendar);
        }

        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
            datePickerDialog.setMinDate(calendar);
        }
        // Period index 1 limits the days to Wednesdays and index 2 to the 1st and 16th of each
        // month. These lists are empty when no maximum was saved.
        if (getTransactionPeriods()[1].equalsIgnoreCase(capDateLabelView.getText().toString())) {
            datePickerDialog.setSelectableDays(buildFourthWeekDates(minConstrainDate, maxConstrainDate));
        } else if (getTransactionPeriods()[2].equalsIgnoreCase(capDateLabelView.getText().toString())) {
            datePickerDialog.setSelectableDays(buildWeekdayDates(minConstrainDate, maxConstrainDate));
        }
        datePickerDialog.show(getActivity().getFragmentManager(), "DatePickerDialog");
    }

    // Collects the 1st and 16th of each month between the two dates.
    private Calendar[] buildWeekdayDates(long minConstrainDate, long maxConstrainDate) {
        Calendar calendar = Calendar.getInstance();
        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
        }
        List<Calendar> fourthWeekList = new ArrayList<>();
        // Starts at the minimum, or at the current time when there is no minimum, and keeps that
        // time of day. With a maximum of -1 the loop never runs.
        while (calendar.getTimeInMillis() >= minConstrainDate && calendar.getTimeInMillis() <= maxConstrainDate) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == 1 || calendar.get(Calendar.DAY_OF_MONTH) == 16) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(calendar.getTimeInMillis());
                fourthWeekList.add(newCalendar);
                // After a match the day jumps to the next match, and the lenient Calendar rolls an
                // overflowing day into the next month. From the 1st this lands on the 16th; from
                // the 16th it lands one day past the month end, which is the 1st of the next month.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) == 1
                        ? 16 : calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1);
            } else {
                // Non-matching days advance one at a time, for example from the 10th through to
                // the 16th.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }
        return fourthWeekList.toArray(new Calendar[fourthWeekList.size()]);

    }

    // Collects every Wednesday between the two dates.
    private Calendar[] buildFourthWeekDates(long minConstrainDate, long maxConstrainDate) {
        Calendar calendar = Calendar.getInstance();
        if (minConstrainDate > -1) {
            calendar.setTimeInMillis(minConstrainDate);
        }
        List<Calendar> fourthWeekList = new ArrayList<>();
        while (calendar.getTimeInMillis() >= minConstrainDate && calendar.getTimeInMillis() <= maxConstrainDate) {
            // Days advance one by one until the first Wednesday and then jump a week at a time.
            // For a minimum on a Monday, two single steps reach Wednesday, then +7 follows, and
            // the lenient Calendar rolls day overflow into the next month.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTimeInMillis(calendar.getTimeInMillis());
                fourthWeekList.add(newCalendar);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }
        return fourthWeekList.toArray(new Calendar[fourthWeekList.size()]);
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog,
                          int year, int month, int day) {
        // The picker's month is zero-based like Calendar.MONTH, matching what showDatePicker
        // passed in. Each pick is reported under the OTM start-date key.
        onDateChosen(year, month, day, "otm_start_date");
    }

}
