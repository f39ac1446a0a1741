/*
 * Runs the investor SIP order form: it tracks the chosen broker code, schemes, bank or mandate and
 * terms, checks them, and sends the SIP registration. submitForm takes one of two paths. With an
 * empty cart (schemeItemList) it validates a single entry; otherwise it validates every cart
 * entry. Both paths end in showConfirmation. After confirmation, submitSchemeList sends the legacy
 * request, and a confirmed result reaches submitTransactionRequest. For OTM that step submits
 * straight away; otherwise it first refreshes the bank details. submitSip then builds one
 * TransactionRequest from transactionData, the bank item and the cart. State is shared through
 * transactionData, the cart and the OTM and non-OTM radio buttons, which choose the request fields
 * and what happens after a successful submit.
 */
package com.briteTo.investortransaction.sip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.SipRegistration;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.api.request.SchemeDetails;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.api.response.OtmScheme;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.SchemeInfo;
import com.briteTo.transaction.model.SipRecord;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.RequestCallback;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks, checkbox and radio-group changes, scheme picks and date picks for the form. Most
 * methods dereference transactionData and the view fields without null checks, so these must be
 * set before any validation or submit runs.
 */
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();

    private ImageView calendarIcon;
    private ImageView frequencyIcon;
    private SchemeInfo schemeInfo;
    private SchemeInfo schemeInfo2;
    private SchemeInfo customerInfo;
    private SchemeInfo sourceSchemeInfo;
    /**
     * The order being built. Its plan name decides between direct and regular broker, and its
     * tertiary code is sent as the folio number in every request built here.
     */
    private TransactionOrder transactionData;
    private LinearLayout folioLayout;
    private LinearLayout schemeLayout;
    private LinearLayout targetSchemeLayout;
    private LinearLayout amountLayout;
    private LinearLayout frequencyLayout;
    private LinearLayout sipDateLayout;
    private LinearLayout durationLayout;
    private LinearLayout mafLayout;
    private LinearLayout euinLayout;
    private LinearLayout schemeListLayout;
    private SchemeListContainer schemeListContainer;
    private LinearLayout dateLayout;
    private CheckBox minorTermsCheckbox;
    private CheckBox fircTermsCheckbox;
    private EditText noteInput;
    private AmountToWords amountToWords;
    private TextView endDateText;
    private RadioGroup mandateGroup;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private LinearLayout nomineeLayout;
    private LinearLayout otmLayout;
    private LinearLayout sipTypeLayout;
    private RadioButton nomineeRadio;
    private RadioButton monthlyRadio;
    private RadioButton quarterlyRadio;
    private LinearLayout fircLayout;
    private LinearLayout minorTermsLayout;
    private LoginRedirectListener redirectListener;
    private TextView distributorCodeText;
    private TextView installmentsText;
    private TextView tenureText;
    private TextView nomineeText;
    private TextView mafText;
    private AmountToWords swpInvestAmountView;
    private SchemeInfo swpSchemeInfo;
    private Long selectedTimestamp;
    private boolean isSubmitted;
    /**
     * Cart of SIP entries. When it is empty, submitForm takes the single-entry path.
     * submitSchemeList and submitSip each append a createNewEntry() result to the item list when
     * it is empty, so a request carries at least one scheme.
     */
    private PurchaseCart<SipTransaction> schemeItemList;
    private boolean isCartMode;
    private TextView sipTypeText;
    private int installmentCount;
    private TextView swpDateText;
    private TextView swpMonthText;
    private TextView swpFrequencyText;
    private TextView swpTenureText;
    private ImageView swpInfoIcon;
    private LinearLayout freedomSipLayout;
    private SchemeInfo selectedBank;
    private FragmentCallback fragmentCallback;
    private PurchaseCallback purchaseCallback;
    private RequestCallback activityCallback;
    private BundleReceiver bundleReceiver;
    private SipFormHelper formHelper;
    private TextView brokerCodeText;
    private TextView folioText;
    private TextView schemeText;
    private TextView schemeText2;
    private TextView frequencyText;
    private TextView sipDateText;
    private TextView startDateText;
    private CheckBox euinCheckbox;
    private CheckBox mafTncCheckbox;
    private ImageView folioIcon;
    private ImageView schemeIcon;
    private boolean isFolioSelected = false;
    private boolean isSchemeSelected = false;
    private boolean isTargetSelected = false;
    private boolean isAmountValid = false;
    private boolean isDateSelected = false;
    /**
     * Set by syncFromTransaction. It chooses order groups over folio groups in
     * releaseSchemeSelections and is passed to SipPairUtils when each scheme's limit value is
     * resolved.
     */
    private boolean directBroker = false;
    private boolean fromPortfolio = false;
    private boolean isFolioPrefilled = false;
    private boolean isEditMode = false;
    private boolean isTopUpShown = false;
    private boolean isNomineeShown = false;
    /**
     * Compared case-insensitively with the plan code in syncFromTransaction. While it is empty,
     * the broker-change reset is skipped.
     */
    private String lastBrokerCode = "";
    private boolean isFircShown = false;
    private boolean isMinorFolio = false;
    private int selectedModeId = R.id.radio_otm;
    private boolean isNomineeDefault = true;
    private boolean isSwpEnabled = false;
    private boolean isDurationSelected = false;
    private boolean isPaused = false;
    private boolean isFirstLoad = true;
    /**
     * OTM schemes. When OTM is checked and this list is not empty, submitSip builds one scheme
     * entry per item here instead of one per cart entry.
     */
    private List<OtmScheme> schemeList = new ArrayList<>();
    private boolean hasOtmSchemes = false;
    /**
     * A boxed flag that is unboxed directly in if-conditions, so it must stay non-null.
     */
    private Boolean isFreedomSip = false;
    private String emptyString = "";

    public void syncFromTransaction()
    {
        // Without a loaded order nothing is checked or changed.
        if (transactionData!=null) {

            String planCode=transactionData.getPlanCode();
            if (!TextUtils.isEmpty(lastBrokerCode) && !TextUtils
                    .isEmpty(planCode) && !lastBrokerCode.equalsIgnoreCase(planCode)) {
                //Broker code changed so reset selections
                resetSelection();
            }

            // A prefilled folio with no earlier broker code is also reset as soon as a plan code
            // is present, dropping the prefilled scheme picks.
            if (isFolioPrefilled && TextUtils.isEmpty(lastBrokerCode) && !TextUtils.isEmpty(planCode)) {
                resetSelection();
            }


            String planName = transactionData.getPlanName();
            if (!TextUtils.isEmpty(planName)) {
                showBrokerCode(planName);
            }

            String planNameCheck = transactionData.getPlanName();
            if (!TextUtils.isEmpty(planNameCheck)) {

                // A plan name of "Direct" in any case, or one containing "INA" or "INZ" (these are
                // case-sensitive), gets display name "D" and counts as a direct broker. Any other
                // name gets "R". For example, "direct" gives "D" and "Regular" gives "R".
                if (planNameCheck.equalsIgnoreCase("Direct") || planNameCheck
                        .contains("INA") || planNameCheck
                        .contains("INZ")) {
                    transactionData.setDisplayName("D");
                    directBroker = true;
                } else {
                    transactionData.setDisplayName("R");
                    directBroker = false;
                }

            }

            brokerCodeText.requestFocus();

        }
    }

    // Nothing is restored from the bundle on this screen
    public void restoreState(Bundle bundle) {}

    /**
     * Returns the form to its pre-selection state. It unselects group entries, blanks the scheme
     * and target views, empties the cart, shows the scheme list again and hides the date section.
     */
    private void resetSelection()
    {
        releaseSchemeSelections();
        clearSelectionViews();

        schemeItemList.clear();

        schemeListLayout.setVisibility(View.VISIBLE);
        dateLayout.setVisibility(View.GONE);
    }

    /**
     * Blanks both scheme labels back to the hint colour with their icons visible, and drops the
     * target scheme, customer pick and both selection flags. For Freedom SIP it also drops the
     * selectedBank pick and clears the distributor code label.
     */
    private void clearSelectionViews()
    {
        schemeText.setText("");
        schemeText2.setText("");

        schemeText.setTextColor(getResources().getColor(R.color.black_light));
        schemeIcon.setVisibility(View.VISIBLE);

        schemeText2.setTextColor(getResources().getColor(R.color.black_light));
        calendarIcon.setVisibility(View.VISIBLE);

        schemeInfo2 = null;

        resetSchemeState();

        customerInfo = null;

        isSchemeSelected = false;
        isTargetSelected = false;

        mafLayout.setVisibility(View.GONE);

        if (isFreedomSip) {
            selectedBank=null;
            distributorCodeText.setText("");
            distributorCodeText.setTextColor(getResources().getColor(R.color.black_light));
        }
    }

    /**
     * Finds the detail list keyed "accountNo-transactionRef" in the order groups for a direct
     * broker, or in the folio groups otherwise. Account 12345 with reference 7 gives the key
     * "12345-7". Only enabled entries are unselected and have their channel value cleared;
     * disabled entries keep their state. Attachments are cleared before the lookup.
     */
    private void releaseSchemeSelections()
    {
        // Selections are released once a category is set; otherwise the group lists are left as
        // they are.
        if (primaryTransaction != null) {
            transactionData.setAttachments(null);

            HashMap<String, List<TransactionDetail>> groupList=null;
            if (directBroker) {
                groupList = transactionData.getOrderGroups();
            } else {
                groupList = transactionData.getFolioGroups();
            }


            if (groupList != null) {
                List<TransactionDetail> txnList = groupList
                        .get(primaryTransaction.getAccountNo()+"-"+primaryTransaction.getTransactionRef());
                if (txnList != null) {
                    for (TransactionDetail ti : txnList) {

                        if (ti.isEnabledEntry()) {
                            ti.setSelectedFlag(false);
                            ti.setChannelValue(null);
                        }
                    }
                }
            }
        }
    }

    // Fetch the details of scheme
    private void fetchSchemeDetails(String selectedSchemeCode, final boolean isSwpFlag) {
        // Snapshot of the field, passed with the request so the value sent is the one in force
        // when the call was made.
        final boolean isFolioPrefilled = this.isFolioPrefilled;

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // Uses the SWP scheme's account number and reference when isSwpFlag is set, and the main
        // scheme's otherwise, so whichever of the two is used must be non-null.
        SipTransactionApi.fetchPurchaseSchemeCodes(isSwpFlag,
                isSwpFlag ? swpSchemeInfo.getAccountNo()
                        : schemeInfo.getAccountNo(),
                isSwpFlag ? swpSchemeInfo.getTransactionRef()
                        : schemeInfo.getTransactionRef(), selectedSchemeCode,
                isFolioPrefilled, transactionData.getTertiaryCode(),
                new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((Void) result);
                    }

                    // Any success opens the selection list: type 10 for SWP and 2 otherwise. The
                    // edit variant is used when the form was opened from the portfolio. The result
                    // value itself is not read.
                    public void handleResult(Void result) {
                        DialogUtils.dismissAllDialogs();
                        if (isSwpFlag) {
                            if (fromPortfolio) {
                                showEditSelectionList(10);
                            } else {
                                openSelectionList(10);
                            }
                        } else {
                            if (fromPortfolio) {
                                showEditSelectionList(2);
                            } else {
                                openSelectionList(2);
                            }
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode,false);
                        // Re-enables the tappable layouts so the user can try the fetch again
                        // after an error.
                        enableClickableLayouts();
                    }
                });
    }

    public void submitForm() {
        // Layouts are re-enabled before validation, so a failed check leaves the form usable.
        enableClickableLayouts();

        if (schemeItemList.getCount() == 0) {
            validateAndSubmit();
        } else {
            validateAndSubmitSchemes();
        }
    }

    private void validateAndSubmit() {
        // The && chain stops at the first failing check, and only that check shows its message.
        // Top-up and nomination checks run only after every field check passes.
        if (validateScheme() && validateSipDates()
                && validateBankDetails() && validateAmount()
                && validateOtmEndDate()
                && validateSipPlusTenure()
                && validateTermsAcceptance()
                && validateSipPlusTerms()
                && validateSipType()
                && validateTermsAccepted()
                && validateFircTerms()) {

            if (isTopUpSectionValid()) {

                if (validateNomination()) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        showConfirmation();
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                }
            } else {
                // When the top-up section does not pass, the user is asked whether to set up a
                // top-up instead of being shown the confirmation.
                showTopUpPrompt();
            }
        }
    }

    private boolean validateTermsAccepted() {
        boolean status = true;

        // The minor-folio terms are required only while their layout is visible. A hidden layout
        // passes even if the box is unchecked.
        if (minorTermsLayout.getVisibility() == View.VISIBLE && !minorTermsCheckbox.isChecked()) {
            status = false;
        }

        if (!status) {
            DialogUtils
                    .showAlertDialog(
                            getActivity(),
                            R.string.minor_folio_terms_condition_acceptance_required_msg,
                            R.string.ok,
                            DialogUtils.createNoOpListener(getActivity()));
        }

        return status;
    }

    private boolean isFircTermsAccepted() {

        boolean accepted;

        // On a tablet, acceptance comes from the host activity's onPreviousMonth; on a phone, from
        // the checkbox. The cast requires the host to be a SIPInvestorTransactionActivity.
        if (DeviceUtils.isTablet(getActivity())) {
            accepted = ((SIPInvestorTransactionActivity) getActivity())
                    .onPreviousMonth();
        } else {
            accepted = fircTermsCheckbox.isChecked();
        }


        return accepted;
    }

    private boolean validateFircTerms() {
        boolean status = true;

        // Acceptance is checked only when CommonUtils.requiresFircTerms says the order needs FIRC
        // terms. Otherwise this check passes.
        if (CommonUtils.requiresFircTerms(transactionData, false)) {
            status = isFircTermsAccepted();
        }

        if (!status) {
            DialogUtils.showAlertDialog(getActivity(),
                    R.string.firc_terms_condition_acceptance_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }

        return status;
    }

    private boolean validateSipType() {
        boolean status = true;

        // Fails only when both radio buttons exist and neither is checked. If either button is
        // null, the SIP type check passes.
        if ((monthlyRadio != null && !monthlyRadio.isChecked()) && (quarterlyRadio!=null && !quarterlyRadio.isChecked())) {
            status = false;
            showMessageResId(R.string.select_sip_type);
        } else if (isFreedomSip) {

            if (TextUtils.isEmpty(emptyString)) {
                status = false;
                showMessageResId(R.string.freedom_sip_duration_empty_message);
            } else if (TextUtils.isEmpty(swpDateText.getText()) || TextUtils
                    .isEmpty(swpMonthText.getText())) {
                status = false;
                showMessageResId(R.string.freedom_sip_swp_date_empty_message);
            } else if (selectedBank == null) {
                status = false;
                showMessageResId(R.string.freedom_sip_target_scheme);
            } else if (TextUtils
                    .isEmpty(swpInvestAmountView.getText())) {
                status = false;
                showMessageResId(R.string.freedom_sip_swp_amount_empty_message);
            }
        }

        return status;
    }

    private boolean validateOtmEndDate() {
        boolean status = true;

        // Applies only to OTM. It needs a SIP record and alerts with the default mandate's
        // formatted end date when SipTransactionUtils.isWithinDate returns true for that bank item
        // and the record's customer date.
        if (otmRadio.isChecked()) {
            SipRecord si = getSipTransaction();
            if (si != null) {
                TransactionItem bd=getDefaultBankAccount();
                if (SipTransactionUtils.isWithinDate(bd, si.getCustomerDate())) {
                    DialogUtils.showAlertMessage(getActivity(), getString(R.string.sip_otm_end_date_validation_error,
                            SipHelper.formatEndDate(bd.getMandateEndDate())), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    status = false;
                }
            }
        }

        return status;
    }

    private boolean validateOtmEndDateForSchemes() {
        boolean status = true;

        if (otmRadio.isChecked()) {
            SipRecord si = getSipTransaction();
            if (si != null) {
                TransactionItem bd=getDefaultBankAccount();
                // The cart version: one alert if anyWithinDate returns true for any cart item. It
                // still requires getSipTransaction() to be non-null before checking the cart.
                if (SipTransactionUtils.anyWithinDate(bd, schemeItemList.getItems())) {
                    DialogUtils.showAlertMessage(getActivity(), getString(R.string.sip_otm_end_date_validation_error,
                            SipHelper.formatEndDate(bd.getMandateEndDate())), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    status = false;
                }
            }
        }

        return status;
    }

    private void validateAndSubmitSchemes() {

        // Both limit lists are built from the same default bank item before validation, so they
        // are computed even when a validator later fails.
        List<String> exceeding = SipTransactionUtils.collectExceedingNames(schemeItemList.getItems(), getDefaultBankAccount());
        List<String> exceedingCap = SipTransactionUtils.collectExceedingEntries(schemeItemList.getItems(), getDefaultBankAccount());

        if (validateBankDetails()
                && validateOtmEndDateForSchemes()
                && validateSipPlusTenure()
                && validateTermsAcceptance()
                && validateSipPlusTerms()
                && validateTermsAccepted()
                && validateFircTerms()) {

            // show error if installment amount exceeds limit for multiple schemes
            if (otmRadio.isChecked() && !exceeding.isEmpty()) {
                new AppDialog(getContext()).setMessage(R.string.msg_multiple_scheme_amounts_exceed_limit).show();
                return;
            }

            // show error if capped amount exceeds limit for multiple schemes
            if (otmRadio.isChecked() && !exceedingCap.isEmpty()) {
                new AppDialog(getContext()).setMessage(R.string.msg_multiple_scheme_cap_amounts_exceed_limit).show();
                return;
            }

            // Only carts with a non-recurring entry that lacks bank details need the user's
            // agreement. In that case confirmation also requires a network connection; every other
            // cart goes straight to confirmation.
            if (SipTransactionUtils.hasNonRecurringEntry(schemeItemList.getItems())) {
                if (SipTransactionUtils.allHaveBankDetails(schemeItemList.getItems())) {
                    showConfirmation();
                } else {
                    DialogUtils.showOptionalAppUpdateDialog(getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean cancelled) {
                            if (cancelled == false) {
                                if (NetworkUtils.isNetworkConnected(getActivity())) {
                                    showConfirmation();
                                } else {
                                    DialogUtils.showNetworkError(getActivity());
                                }
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    });
                }
            } else {
                showConfirmation();
            }
        }
    }

    private void showTopUpPrompt() {
        DialogUtils.showOptionalAppUpdateDialog(getActivity(),
                new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean cancelled) {
                        // Here a cancelled dialog opens the top-up flow, and a non-cancelled one
                        // continues to confirmation when there is a network connection.
                        if (cancelled) {
                            openSipTopUpFlow();
                        } else if (NetworkUtils
                                .isNetworkConnected(getActivity())) {
                            showConfirmation();
                        } else {
                            DialogUtils
                                    .showNetworkError(getActivity());
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                });
    }

    private void submitSchemeList() {
        List<SipTransaction> sList = schemeItemList.getItems();

        // Appends a fresh entry when the item list is empty, so the request carries one scheme.
        if (sList.isEmpty()) {
            sList.add(createNewEntry());
        }

        TransactionService service = new TransactionService(false);
        service.getLegacySipRequest(transactionData.getTertiaryCode(), sList);

        // The progress dialog opens on subscribe and closes on either outcome. The results then go
        // to TransactionConfirmation, and only a true result moves on to the SIP submit. A false
        // result ends the flow without a message.
        service.submit()
                .doOnSubscribe(disposable -> DialogUtils.showProgressDialog(getActivity(), R.string.loading))
                .doOnEvent((tResults, throwable) -> DialogUtils.dismissAllDialogs())
                .flatMap(tResults -> TransactionConfirmation.confirm(getContext(), tResults))
                .subscribe(
                        success -> {
                            if (success) {
                                submitTransactionRequest();
                            }
                        },
                        error -> {
                            // Only TransactionException maps to its own server error code; any
                            // other error is shown with the generic code used for failed submits.
                            if (error instanceof TransactionErrors.TransactionException) {
                                handleServerError(
                                        ((TransactionErrors.TransactionException) error).errorCode,
                                        false);
                            } else {
                                handleServerError((byte) 21, false);
                            }
                        });
    }

    private void submitTransactionRequest() {
        TransactionItem bd = getDefaultBankAccount();
        SipRecord si = getSipTransaction();

        // Both a default bank item and a SIP record are required; without either, the submit ends
        // silently.
        if (bd == null || si == null) {
            return;
        }

        if (otmRadio.isChecked()) {
            // Submit sip right away if otm
            submitSip(null);
            return;
        }

        if (!NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showNetworkError(getContext());
            return;
        }

        // Fetch updated bank info
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // Non-OTM needs current bank data, so the investor bank is fetched by tertiary code and
        // bank code with type "I" before the submit.
        SipTransactionApi.fetchSipInvestorBank(transactionData.getTertiaryCode(), "I", bd.getBankCode(),
                new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        handleBankDetails((BankDetails) result);
                    }


                    public void handleBankDetails(BankDetails result) {
                        DialogUtils.dismissAllDialogs();
                        // Copies the fresh bank details into the same item that is then passed to
                        // submitSip, so the request uses the refreshed values.
                        bd.fillFrom(result);

                        //Submit sip after committing bank info
                        submitSip(bd);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode,false);
                    }
                });
    }

    private void submitSip(final TransactionItem bd) {

        TransactionItem bd2;

        // A null argument, as on the OTM path, means the default bank account is used.
        if (bd == null) {
            bd2 = getDefaultBankAccount();
        } else {
            bd2 = bd;
        }

        if (bd2 == null) {
            return;
        }

        if (nonOtmRadio.isChecked()) {
            // Keep note for non otm mode
            bd2.setNote(noteInput.getText().toString());
        }

        TransactionRequest ti = new TransactionRequest();
        // Account number and masked id are decrypted before they go into the request. A null
        // masked id is sent as empty.
        ti.setAccountNumber(CommonUtils.decryptValue(bd2.getAccountNumber()));
        ti.setAccountType(bd2.getAccountType());
        // Non-OTM sends an empty bank city, instrument type "Q" and, further down, SIP type "II".
        // OTM sends the bank's city and an empty instrument type.
        ti.setBankCity(nonOtmRadio.isChecked() ? "" : bd2.getBankCity());
        ti.setBankCode(bd2.getBankCode());
        ti.setBankName(bd2.getBankName());
        ti.setBranchName(bd2.getBranchName());
        ti.setFolioNumber(transactionData.getTertiaryCode());
        ti.setCheckDigit(transactionData.getPrimaryCode());
        ti.setEmail(CommonUtils.nullToEmpty(transactionData.getBranchName()));
        ti.setMobileNumber(CommonUtils
                .nullToEmpty(transactionData.getDealerCode()));
        // Uses the plan name, or the order reference for a direct plan (see resolvedDirectCode).
        ti.setBrokerCode(resolvedDirectCode());
        ti.setSubBrokerArn(CommonUtils.nullToEmpty(transactionData.getSubBrokerArn()));
        ti.setSubBrokerCode(CommonUtils.nullToEmpty(transactionData.getSubBrokerCode()));
        ti.setEuin(CommonUtils.nullToEmpty(transactionData.getClientRef()));
        ti.setIsEuinChecked(transactionData.isEnabled() ? "Y" : "N");
        ti.setAppType("I");
        // For non-OTM, this is the text typed into noteInput, stored on the bank item just above.
        ti.setUmrn(bd2.getNote());
        ti.setMaskedId(bd2.getMaskedId() != null ? CommonUtils.decryptValue(bd2.getMaskedId()) : "");

        ti.setVersion("1.0");
        ti.setInvestorName(CommonUtils.nullToEmpty(transactionData
                .getFundName()));
        ti.setMode("ISIP");
        ti.setInstrumentType(nonOtmRadio.isChecked() ? "Q" : "");
        ti.setMaf(nominationFlag());

        // The FIRC flag is set only when the order needs FIRC terms; otherwise the field is left
        // unset.
        if (CommonUtils.requiresFircTerms(transactionData, false)) {
            ti.setFircFlag(isFircTermsAccepted() ? "Y" : "N");
        }

        // Edit mode copies the existing registration's scheme, transaction numbers, frequency,
        // amount, dates, SIP plus and top-up values into the E-prefixed fields. The session's
        // options and registration must then be non-null. Top-up is marked "YES" only when the old
        // top-up amount is non-empty. Source is "M" here and "F" for a new SIP.
        if (isEditMode) {
            ti.setCamsSchemeCode(transactionData.getSipDetails().getOptions()
                    .getRegistration().getSchemeName());
            ti.setCamsTrxnNo(transactionData.getSipDetails().getOptions()
                    .getRegistration().getRequestRefNo());
            ti.setCamsCseInitBy("I");
            ti.setSource("M");
            ti.setCamsRequestRefNo(transactionData.getSipDetails().getOptions()
                    .getRegistration().getTrxnNo());

            SipRegistration sti = this.transactionData
                    .getSipDetails().getOptions().getRegistration();
            ti.setESchOptionCode(sti.getSchemeOptionCode());
            ti.setEBrokCode(resolvedDirectCode());
            ti.setESubBrokArn(CommonUtils.nullToEmpty(transactionData
                    .getSubBrokerArn()));
            ti.setESubBrokCode(CommonUtils.nullToEmpty(transactionData
                    .getSubBrokerCode()));
            ti.setEBrokEuin(CommonUtils.nullToEmpty(transactionData
                    .getClientRef()));
            ti.setEIsEuinChecked(transactionData.isEnabled() ? "Y" : "N");
            ti.setEFrequency(sti.getSipFrequency());
            ti.setEAmount(sti.getAutoAmount());
            ti.setESipDate(sti.getSipDate());
            ti.setESipDateFrom(sti.getStartDate());
            ti.setESipDateTo(sti.getEndDate());
            ti.setESipPlus(sti.getAllowSipPlus());
            ti.setETrxnType(sti.getAtrxnType());
            ti.setETopUpAmount(sti.getTopupAmount());
            ti.setETopUpFreq(sti.getTopupFrequency());
            ti.setETopUpCapAmount(sti.getTopupCapAmount());
            ti.setETopUpCapDate(sti.getTopupCapDate());
            ti.setETopUpReq(!TextUtils.isEmpty(sti.getTopupAmount())?"YES":"NO");
        } else {
            ti.setSource("F");
        }

        if (nonOtmRadio.isChecked()) {
            ti.setSipType("II");
        }

        List<SipTransaction> sList = schemeItemList.getItems();

        if (sList.isEmpty()) {
            sList.add(createNewEntry());
        }

        List<SchemeDetails> cList = new ArrayList<>();
        SchemeDetails sd;

        // Each entry's SIP plus flag comes from isValidEntry. For Freedom SIP entries with
        // details, the SWP amount, target scheme code and tenure name are added. The SWP date is
        // the day joined to the month-year, read as "dd MMM,yyyy" and sent as "dd-MM-yyyy".
        for (SipTransaction si : sList) {
            sd = si.toRequest(isOtmSelected());
            sd.setSipPlus(isValidEntry(si) ? "Y" : "N");
            sd.setFreedomSip(isFreedomSip?"Y":"N");

            if (si.getTransactionDetails()!=null && isFreedomSip) {
                sd.setSwpAmt(si.getTransactionDetails()
                        .getLabel());
                sd.setTargetSchCode(si.getTransactionDetails().getAttachmentInfo().getSchemeCode());
                sd.setSwpDate(DateUtils.normalizeDate(si.getTransactionDetails().getSwpDay()+si.getTransactionDetails().getSwpMonthYear(),"dd MMM,yyyy","dd-MM-yyyy",false,false));
                sd.setSipTenure(findSchemeNameByCode(si.getTransactionDetails().getTenureCode()));
            }

            sd.setLimitSub(SipPairUtils.resolveAccountPair(transactionData,
                    directBroker, si
                            .getDebitAccount(), si.getFundAccount()));

            cList.add(sd);
        }

        // For OTM with OTM schemes, the request uses the per-OTM-scheme list and the first
        // scheme's package name, and the per-entry list built above is not sent.
        if (otmRadio.isChecked() && this.schemeList!=null && this.schemeList.size() > 0) {
            ti.setSchemeInfoList(buildSchemeRequests(sList,
                    transactionData.getSipDetails(), this.schemeList,
                    otmRadio.isChecked()));
            if(sList!=null && sList.size()>0){

                ti.setPackageName(firstSchemeCode());
            }
        } else {
            ti.setSchemeInfoList(cList);

        }

        Customer c = null;

        // The nominee flag always follows the radio button. Nominee details are added only when it
        // is checked and the SIP record has a customer; missing fields are sent as empty strings.
        ti.setNomineeForInsurance(
                (nomineeRadio.isChecked()) ? "Y" : "N");


        if (getSipTransaction() != null) {
            c = getSipTransaction().getCustomer();
            if (nomineeRadio.isChecked() && c != null) {
                ti.setNomineeName(CommonUtils.nullToEmpty(c.getNomineeName()));
                ti.setRelationship(CommonUtils.nullToEmpty(c.getRelationship()));
                ti.setNomineeDob(CommonUtils.nullToEmpty(c.getNomineeDob()));
                ti.setGuardianName(CommonUtils
                        .nullToEmpty(c.getGuardianName()));
                ti.setNomineeAddress(CommonUtils.nullToEmpty(c
                        .getNomineeAddress()));
            }
        }

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SipTransactionApi.submitSip(ti, new ExtendedListener() {
            @Override
            public void onSuccess(Object result) {
                 handleSubmitResult((List<SipPaymentInfo>) result);
            }


            public void handleSubmitResult(List<SipPaymentInfo> sipPaymentInfoList) {
                DialogUtils.dismissAllDialogs();

                // Success needs a non-empty list whose first item has a status. OTM then shows the
                // built message and finishes the activity when it is tapped. Non-OTM marks the
                // form submitted, resets it, clears the session and hands the payment info and
                // bank item to the activity. Any other result goes through onError with the
                // generic failure code also used in submitSchemeList.
                if (sipPaymentInfoList != null && !sipPaymentInfoList.isEmpty() && sipPaymentInfoList.get(0).getStatus() != null) {
                    // submit success
                    if (otmRadio.isChecked()) {
                        new AppDialog(getContext())
                                .setMessageText(buildSuccessMessage(sipPaymentInfoList))
                                .setFixedHeight(true)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    showSuccessAndFinish();
                                })
                                .show();
                    } else if (nonOtmRadio.isChecked()) {
                        //  open non otm payment info page
                        isSubmitted = true;
                        resetForm();
                        clearSipSession();
                        ((SIPInvestorTransactionActivity) getActivity())
                                .startNonOtmPaymentInfo(sipPaymentInfoList, bd2, transactionData);
                    }
                } else {
                    onError((byte) 21);
                }
            }

            @Override
            public void onError(byte responseCode) {
                DialogUtils.dismissAllDialogs();
                handleServerError(responseCode,false);
            }

            @Override
            public void onStatus(SchemeStatus status) {
                DialogUtils.dismissAllDialogs();
                new AppDialog(getContext()).setMessageText(status.getStatus()).setCancelable(true).show();
            }
        });
    }

    /**
     * Returns the name of the first fee mapping whose code matches case-insensitively. It returns
     * an empty string when there are no fees or no match, and a null code matches nothing.
     */
    private String findSchemeNameByCode(String code) {

        String name="";

        if (this.transactionData!=null && this.transactionData.getFees()!=null && !this.transactionData.getFees().isEmpty()) {

            for (BrokerCodeMapping m : this.transactionData.getFees()) {
                if (m.code!=null && m.code.equalsIgnoreCase(code)) {
                    name = m.name;
                    break;
                }
            }

        }

        return name;
    }

    /**
     * The package name of the first OTM scheme, or empty when the list, its first item or that
     * item's package name is missing.
     */
    private String firstSchemeCode() {
        String name = "";
        if (schemeList != null && schemeList.size() > 0) {
            OtmScheme otmScheme = schemeList.get(0);
            if (otmScheme != null && otmScheme.getPackageName() != null) {
                name = otmScheme.getPackageName();
            }
        }
        return name;
    }

    /**
     * Uses the first cart entry as a template for every OTM scheme, replacing the limit value,
     * scheme code and amount. submitSip calls this only when schemeList is non-empty, which keeps
     * the division by its size defined.
     */
    private List<SchemeDetails> buildSchemeRequests(List<SipTransaction> list,
                                                    SipSession sessionData,
                                                    List<OtmScheme> schemeList,
                                                    boolean otmPayment) {
        List<SchemeDetails> builtList = new ArrayList<>();
        SchemeDetails sd;

        if (list != null && list.size() > 0) {
            SipTransaction si = list.get(0);

            // Calculate amount per scheme = accountAmount / total selected schemes
            Long schAmount = (Long.parseLong(amountToWords.getText()) / schemeList.size());
            String schAmt = schAmount.toString();

            if (schemeList != null && schemeList.size() > 0) {
                for (OtmScheme scheme : schemeList) {
                    // A null OTM scheme stops the build with IllegalStateException, which escapes
                    // to the caller.
                    if (scheme == null) {
                        throw new IllegalStateException("Could not find scheme name before submit sip");
                    }

                    sd = si.toRequest(otmPayment);
                    sd.setLimitSub(scheme.getLimitSub());
                    sd.setSipPlus(isValidEntry(si) ? "Y" :
                            "N");
                    sd.setSchCode(scheme.getSchemeCode());
                    sd.setSchAmt(schAmt);

                    // create scheme list for each scheme
                    builtList.add(sd);
                }
            }


        }

        return builtList;
    }

    /**
     * For a plan named "direct" in any case with a non-empty order reference, the reference is
     * returned; otherwise the plan name is returned, with null turned into an empty string. Plan
     * "Direct" with reference "X" gives "X", and plan "Regular" gives "Regular".
     */
    private String resolvedDirectCode() {
        String c = CommonUtils.nullToEmpty(transactionData.getPlanName());
        if ("direct".equalsIgnoreCase(c)
            && transactionData.getOrderRef() != null
            && !TextUtils.isEmpty(transactionData.getOrderRef())) {
            c = transactionData.getOrderRef();
        }

        return c;
    }

    /**
     * Gives "Y" for an active order. Otherwise, with the MAF layout visible, it gives "Y" when the
     * terms box is checked, and "" in all other cases.
     */
    private String nominationFlag() {
        String maf;

        if (transactionData.isActive()) {
            maf = "Y";
        } else if (mafLayout.getVisibility() == View.VISIBLE) {
            maf = mafTncCheckbox.isChecked() ? "Y" : "";
        } else {
            maf = "";
        }

        return maf;
    }

    private void showSuccessAndFinish() {
        // Finishing goes through runWhenReady rather than happening directly inside the dialog
        // click.
        runWhenReady(() -> finishWithSuccess());
    }

    private void finishWithSuccess() {
        // Only on a tablet, and only with a callback set, is the activity callback told first. The
        // result is set before finish() so the calling screen receives is_success=true with
        // RESULT_OK.
        if (DeviceUtils.isTablet(getActivity()) && activityCallback != null) {
            activityCallback.onRequestCallBack();
        }

        isSubmitted = true;
        resetForm();
        clearSipSession();
        Intent data = new Intent();
        data.putExtra("is_success", true);

        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private boolean validateNomination() {
        boolean status = true;

        // On a tablet, a selected top-up in the top-up fragment is validated and submitted here,
        // and a failed validation blocks the flow. With no fragment, or no top-up selected, the
        // check passes.
        if (DeviceUtils.isTablet(getContext())) {
            OldSipTopUpFragment fragment = getTopUpFragment();
            if (fragment != null && fragment.isTopUpSelected()) {

                if (fragment.validateTopUp()) {
                    fragment.submitTopUp();
                } else {
                    status = false;
                }
            }
        } else {
            // On a phone, a missing SIP record fails the check. Top-up values are checked only
            // when the section passes and the record has bank info: an unflagged record checks the
            // top-up amount, a flagged one the cap date.
            SipRecord si = getSipTransaction();
            if (si != null) {
                if (isTopUpSectionValid()) {
                    if (!TextUtils.isEmpty(si.getBankInfo())) {
                        if (!si.isFlagged()) {
                            status = validateTopUpAmount(si);
                        } else {
                            status = validateSipCapDate(si);
                        }
                    }
                }
            } else {
                status = false;
            }
        }

        return status;
    }
}
