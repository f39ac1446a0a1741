/*
 * Runs the new-investor bank details screen. It collects the account type, the account number and
 * its confirmation, the IFSC, the payment mode (net banking or UPI) and the bank's branch data,
 * and keeps all of it in the shared InvestorSession singleton. Entering an IFSC calls
 * NewInvestorService.fetchBankDetails, and the result becomes the profile's primary applicant
 * BankDetails. A good result fills the read-only info layout; a rejected one switches to the
 * editable layout, where the user picks a bank from the profile's attachments and types the city,
 * branch and address. onPause writes the form into the contact's CustomerData and onResume reads
 * it back, so the session object, not the views, carries state across navigation. Submit runs
 * form, account-match, UPI and net-banking checks, copies the data into CustomerData, posts it
 * with NewInvestorService.submitBankDetails and reports success to the host's
 * ConfirmationCallback.
 */
package com.briteTo.newinvestor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.investortransaction.isave.IsaveProductValidator;
import com.briteTo.io.model.BankRecord;
import com.briteTo.newinvestor.model2.BankAccount;
import com.briteTo.newinvestor.model2.BankDetails;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.upi.VpaRepository;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and radio changes. Results from the phone list pages arrive through
 * SavedStateListener.onRestoreState, and the tablet bank dialog reports back through
 * OnSchemeSelectedListener.
 */
public class BankDetailsFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, SavedStateListener, SchemeListDialogFragment.OnSchemeSelectedListener {

    /**
     * Tag for the verbose logs of the JSON-serialised BankDetails and CustomerData.
     */
    private static final String TAG = BankDetailsFragment.class.getSimpleName();

    /**
     * Set to true only by showAccountTypeText, when a non-empty account type label is shown, and
     * set to false by resetForm. validateForm checks it first.
     */
    private boolean accountTypeSelected = false;
    /**
     * Becomes true once markUpiSelected writes a non-empty VPA into the UPI text. In UPI mode it
     * decides whether the submit button is enabled, and validateForm checks it while the UPI
     * button is visible.
     */
    private boolean upiSelected = false;

    /**
     * Views for the bank picker and the branch details. The edit texts are read only while
     * bank_details_editable_info_layout is visible; the value texts show fetched or saved branch
     * data.
     */
    private ImageView bankNameStar;
    private IPruMFTextView bankNameText;
    private IPruMFEditText cityEditText;
    private IPruMFEditText branchEditText;
    private IPruMFEditText branchAddressEditText;
    private IPruMFTextView bankNameValueText;
    private IPruMFTextView cityValueText;
    private IPruMFTextView branchText;
    private IPruMFTextView branchAddressText;

    /**
     * Host activity cast in onAttach. On phones it receives the bank list bundle built by
     * openSchemeListPage.
     */
    private BundleReceiver listener;
    /**
     * On phones it receives the account type list arguments through onSaveState.
     */
    private BundleSaveListener fragmentNavigator;
    /**
     * Told RESULT_OK after a successful server submit; submit does nothing visible when this is
     * null.
     */
    private ConfirmationCallback bankCallback;
    /**
     * Bank picked from the profile's attachments. As built by getBankList, startDate holds the
     * bank code, accountNo the bank name and retryCount the 1-based list position. findBankRecord
     * matches on the first two.
     */
    private TransactionRecord selectedBank;
    private EditText accountNumberEditText, confirmAccountNumberEditText;
    private IPruMFEditText ifscEditText;
    private LinearLayout submitButton;
    private TextView nextButtonText;
    /**
     * IFSC of the last lookup that passed onIfscResponse. While the read-only layout is shown,
     * validateForm rejects the form if the IFSC field no longer equals this value, ignoring case.
     */
    private String previousIfscCode = "";
    /**
     * Set in initViews from the arguments. It makes saves store an empty payment mode and adds the
     * SIP-allowed bank checks.
     */
    private boolean isSipScreen;
    private boolean bankChosen = false;

    @Override
    public void onAttach(final Context aContext) {
        super.onAttach(aContext);
        // Direct cast, so a host that does not implement BundleReceiver makes onAttach throw
        // ClassCastException.
        listener = (BundleReceiver) aContext;
        bankCallback = asNewInvestorListener(aContext);
        fragmentNavigator = asInvestorFormListener(aContext);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        return inflater.inflate(R.layout.fragment_bank_details, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The views exist by this point, so initViews can look them up before
        // initAccountSelection, which may already show a default account type.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initAccountSelection();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and restores whatever onPause last stored in CustomerData.
        loadSavedDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the form in the session before the fragment leaves the screen, so a later
        // onResume can rebuild it.
        saveBankDetails();
    }

    /**
     * Maps the form into CustomerData using the setters as loadSavedDetails reads them back:
     * setFundName takes the account number, setFolioNumber the confirmation, setAmount the IFSC,
     * setTime the bank name, setUnits the city, setNav the branch and setDate the address. The
     * rest are copied from the primary applicant BankDetails.
     */
    private void saveBankDetails() {
        CustomerData transactionRecord = InvestorSession.getInstance().getContact().getCustomerData();
        BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
        // Nothing is saved unless both the customer record and the primary applicant exist.
        if (transactionRecord == null || bankDetails == null) {
            return;
        }

        final String accNumber = accountNumberEditText.getText().toString();
        final String ifsc = ifscEditText.getText().toString();
        final String confirmAccNumber = confirmAccountNumberEditText.getText().toString();
        // "NIIB" becomes "Internet Banking" and "NIDC" becomes "Debit Card". Any other code,
        // including "" and "NIUPI", becomes "UPI". selectPaymentRadio turns the first and last
        // labels back into radio choices.
        final String paymentMode = getSelectedPaymentMode().equalsIgnoreCase("NIIB") ? "Internet Banking" : getSelectedPaymentMode().equalsIgnoreCase("NIDC") ? "Debit Card" : "UPI";

        transactionRecord.setStatus(bankDetails.getBankCode());
        transactionRecord.setFundName(accNumber);
        transactionRecord.setFolioNumber(confirmAccNumber);
        transactionRecord.setAmount(ifsc);
        transactionRecord.setTime(bankDetails.getBankName());
        transactionRecord.setUnits(bankDetails.getCity());
        transactionRecord.setNav(bankDetails.getBranchName());
        transactionRecord.setDate(bankDetails.getAddress());
        // The picked bank is kept so that loadSavedDetails can reselect it, without clearing
        // fields, when the record is confirmed.
        transactionRecord.setFirstTransaction(selectedBank);
        if (!isSipScreen) {
            transactionRecord.setFundCode(paymentMode);
        } else {
            transactionRecord.setFundCode("");
        }
        // Remarks carries the net-banking status that isNetBankingAllowed compares with "Y"; the
        // bank name slot gets the LiquidAllowed value.
        transactionRecord.setRemarks(bankDetails.getStatus());
        transactionRecord.setBankName(bankDetails.getLiquidAllowed());
        View view = getView();
        if (view != null) {
            // "Confirmed" means the editable layout is on screen. In that case the typed city,
            // branch and address overwrite the BankDetails values set just above, so these lines
            // must come after them.
            boolean confirmed = view.findViewById(R.id.bank_details_editable_info_layout).getVisibility() == View.VISIBLE;
            transactionRecord.setConfirmed(confirmed);
            if (confirmed) {
                transactionRecord.setUnits(cityEditText.getText().toString());
                transactionRecord.setNav(branchEditText.getText().toString());
                transactionRecord.setDate(branchAddressEditText.getText().toString());
            }
        }

    }

    /**
     * If the profile holds no account types, fetch them and default to the first one. If types
     * exist but none is saved, default to the first one straight away. Otherwise the saved type is
     * left for loadSavedDetails.
     */
    private void initAccountSelection() {
        if (!hasBankList()) {
            fetchAccountTypes(false);
        } else if (TextUtils.isEmpty(getSavedAccountType())) {
            loadDefaultAccount();
        }
    }

    private void initViews() {

        View rootView = getView();
        if (rootView != null) {
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                // Only the "I_SIP_SCREEN" and "D_SIP_SCREEN" option values switch the fragment
                // into SIP mode.
                if (bundle != null && bundle.getString("NEW_INVESTOR_OPTIONS") != null && (bundle.getString("NEW_INVESTOR_OPTIONS").equals("I_SIP_SCREEN") || bundle.getString("NEW_INVESTOR_OPTIONS").equals("D_SIP_SCREEN"))) {
                    // SIP screens have no payment mode selection
                    View paymodeLayout = getView().findViewById(R.id.payment_mode_layout);
                    paymodeLayout.setVisibility(View.GONE);
                    View paymodeTitle = getView().findViewById(R.id.payment_mode_title);
                    paymodeTitle.setVisibility(View.GONE);
                    if (getView().findViewById(R.id.paymode_divider) != null) {
                        getView().findViewById(R.id.paymode_divider).setVisibility(View.GONE);
                    }
                    // From here on saves store an empty payment mode, and bank choices and IFSC
                    // results are checked against the SIP-allowed flag.
                    isSipScreen = true;

                }
            }
            ifscEditText = (IPruMFEditText) rootView.findViewById(R.id.bank_detail_ifsc_code_edittext);
            accountNumberEditText = (EditText) rootView.findViewById(R.id.bank_detail_account_number_edittext);
            confirmAccountNumberEditText = (EditText) rootView.findViewById(R.id.bank_detail_confirm_account_number_edittext);
            submitButton = (LinearLayout) rootView.findViewById(R.id.bank_details_submit_button);
            nextButtonText = (TextView) rootView.findViewById(R.id.bank_next_btn_textview);
            TextView accountHolderText = (TextView) rootView.findViewById(R.id.bank_details_account_holder_name);
            LinearLayout showAccountTypeButton = (LinearLayout) rootView.findViewById(R.id.bank_detail_acc_type_button);
            LinearLayout resetButton = (LinearLayout) rootView.findViewById(R.id.bank_detail_reset_button);
            LinearLayout checkButton = (LinearLayout) rootView.findViewById(R.id.new_investor_bank_detail_check_button);
            LinearLayout showUpiButton = (LinearLayout) rootView.findViewById(R.id.bank_detail_upi_type_button);
            RadioButton accountDetailsNetBankingRadio = (RadioButton) rootView.findViewById(R.id.account_detail_net_banking_radio);
            RadioButton accountDetailsUpiRadio = (RadioButton) rootView.findViewById(R.id.account_detail_upi_radio);
            View onInfoViewClicked = rootView.findViewById(R.id.upi_i);
            bankNameText = (IPruMFTextView) rootView.findViewById(R.id.bank_detail_bank_name_text);
            bankNameStar = (ImageView) rootView.findViewById(R.id.bank_detail_bank_name_star);
            cityEditText = (IPruMFEditText) rootView.findViewById(R.id.bank_detail_city_edit_text);
            branchEditText = (IPruMFEditText) rootView.findViewById(R.id.bank_detail_branch_edit_text);
            branchAddressEditText = (IPruMFEditText) rootView.findViewById(R.id.bank_detail_branch_address_edit_text);
            bankNameValueText = (IPruMFTextView) rootView.findViewById(R.id.bank_detail_bank_name_texttext);
            cityValueText = (IPruMFTextView) rootView.findViewById(R.id.bank_detail_city_texttext);
            branchText = (IPruMFTextView) rootView.findViewById(R.id.bank_detail_branch_textview);
            branchAddressText = (IPruMFTextView) rootView.findViewById(R.id.bank_detail_branch_address_texttext);

            LinearLayout selectBankDetailButton = (LinearLayout) rootView.findViewById(R.id.select_bank_detail_button);
            RadioGroup paymentModeRadioGrp = (RadioGroup) getView().findViewById(R.id.account_details_paument_mode_radio_group);
            showAccountTypeButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            showUpiButton.setOnClickListener(this);
            checkButton.setOnClickListener(this);
            accountDetailsNetBankingRadio.setOnCheckedChangeListener(this);
            accountDetailsUpiRadio.setOnCheckedChangeListener(this);
            onInfoViewClicked.setOnClickListener(this);
            selectBankDetailButton.setOnClickListener(this);
            // Any payment mode change clears the profile's attachments. getBankList and
            // findBankRecord then see no banks until onSelectBankClicked fetches a list for the
            // new mode.
            paymentModeRadioGrp.setOnCheckedChangeListener((group, checkedId) -> {
                InvestorSession.getInstance().getProfile().clearAttachments();
            });

            // The UPI radio and its info icon are hidden for distributor users, or when
            // IsaveProductValidator accepts the contact's primary account id.
            if (NewInvestorService.isDistributorUser() || isUpiRestricted()) {
                accountDetailsUpiRadio.setVisibility(View.GONE);
                onInfoViewClicked.setVisibility(View.GONE);
            }


            setupIfscListener();
            populateAccountHolder(accountHolderText);

            // Submit starts disabled. A passing IFSC lookup, a lookup error, or a UPI selection
            // enables it.
            setViewEnabled(submitButton, nextButtonText, false);

            // Starts on the read-only info layout.
            toggleInfoLayout(false);

            ifscEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int
                        count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    private boolean isUpiRestricted() {
        // Asks IsaveProductValidator.isAllowedProductCode about the contact's primary account
        // transaction ref, which is "" when none is set.
        return IsaveProductValidator.isAllowedProductCode(getSelectedBankId());
    }

    private void setupIfscListener() {
        if (ifscEditText != null) {
            ifscEditText.setOnEditorActionListener((v, actionId, event) -> {
                // The mask keeps only the action bits, so Done is recognised even with IME flags
                // set. An empty field is ignored, and returning false leaves the key to default
                // handling.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE && !TextUtils.isEmpty(v.getText())) {
                    fetchIfscDetails(v.getText().toString());
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Used when the fetched list holds exactly one bank. It selects that bank without showing a
     * list. On SIP screens the bank must first pass isSipAllowedForBank, otherwise a not-allowed
     * message names the bank.
     */
    private void selectSingleBank() {
        List<TransactionRecord> bankList = getBankList();
        if (bankList.isEmpty()) {
            return;
        }
        if (bankList.size() == 1) {
            if (!isSipScreen || isSipAllowedForBank(bankList.get(0))) {
                // Copies fields into the existing selectedBank, or into a new record when none is
                // set.
                if (selectedBank == null)
                    selectedBank = new TransactionRecord();
                selectedBank.setTransactionRef(bankList.get(0).getTransactionRef());
                selectedBank.setStartDate(bankList.get(0).getStartDate());
                selectedBank.setAccountNo(bankList.get(0).getAccountNo());
                selectedBank.setPurpose(bankList.get(0).getPurpose());
                bankChosen = true;
                showSelectedBank(true);
            } else {
                showMessage3(getString(R.string.new_investor_sip_bank_not_allowed, bankList.get(0).getAccountNo()));
            }
        }
    }

    /**
     * Shows the bank name in the picker in red and hides the required-field star on phones. When
     * asked, it also clears the branch fields typed for a previous bank.
     */
    private void showSelectedBank(boolean isClearFieldsNeeded) {
        if (selectedBank != null) {
            bankNameText.setText(selectedBank.getAccountNo());
            bankNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!ScreenUtils.isTablet(getActivity())) {
                bankNameStar.setVisibility(View.GONE);
            }
            if (isClearFieldsNeeded) {
                clearBankFields();
            }
        }
    }

    private void clearBankFields() {

        cityEditText.setText("");
        branchEditText.setText("");
        branchAddressEditText.setText("");

        // The session's city, branch and address slots are set to null here, while
        // clearSavedDetails blanks them to "".
        InvestorSession.getInstance().getContact().getCustomerData().setUnits(null);
        InvestorSession.getInstance().getContact().getCustomerData().setNav(null);
        InvestorSession.getInstance().getContact().getCustomerData().setDate(null);
    }

    /**
     * Hides the keyboard and shows a progress dialog that both callbacks dismiss. Without a
     * network it only shows the network error. The ResultListener's success value is cast to
     * BankDetails before onIfscResponse handles it.
     */
    private void fetchIfscDetails(final String aIfscCode) {
        hideKeyboard(getActivity());
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            String selectedPaymentMode = getSelectedPaymentMode();
            // A UPI selection is looked up as "NIIB", so both payment modes query the same way.
            if (selectedPaymentMode.equals("NIUPI")) {
                selectedPaymentMode = "NIIB";
            }
            NewInvestorService.fetchBankDetails(getIfscCode(), aIfscCode, selectedPaymentMode, new ResultListener() {
                @Override
                public void onSuccess(final Object result) {
                    onResult((BankDetails) result);
                }

                public void onResult(final BankDetails bankDetails) {
                    DialogUtils.dismissAllDialogs();
                    onIfscResponse(bankDetails, aIfscCode);
                }

                @Override
                public void onError(final byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Returns "NIIB" only when the net banking radio is checked and itself visible, and "NIUPI"
     * when the UPI radio is checked. It returns "" when neither holds or the view is gone.
     */
    private String getSelectedPaymentMode() {
        View view = getView();
        if (view != null) {
            RadioButton accountNumberNetBankingRadio = (RadioButton) view.findViewById(R.id.account_detail_net_banking_radio);
            RadioButton accountNumberUpiRadio = (RadioButton) view.findViewById(R.id.account_detail_upi_radio);
            if (accountNumberNetBankingRadio != null && accountNumberNetBankingRadio.isChecked() && accountNumberNetBankingRadio.getVisibility() == View.VISIBLE) {
                return "NIIB";
            } else if (accountNumberUpiRadio != null && accountNumberUpiRadio.isChecked()) {
                return "NIUPI";
            } else return "";
        }
        return "";
    }

    /**
     * Saves the response as the primary applicant first, because showBankInfo reads from the
     * profile. Three cases stop it: all six fields empty, net banking selected with a status other
     * than "Y", or a SIP screen whose bank has isipAllowed "N". A null response does nothing.
     */
    private void onIfscResponse(final BankDetails aBankDetails, final String aCode) {
        if (aBankDetails != null) {
            saveBankInfo(aBankDetails);
            String selectedPaymentMode = getSelectedPaymentMode();
            if (TextUtils.isEmpty(aBankDetails.getBankName()) && TextUtils.isEmpty(aBankDetails.getBankCode()) && TextUtils.isEmpty(aBankDetails.getBranchName())
                    && TextUtils.isEmpty(aBankDetails.getAddress()) && TextUtils.isEmpty(aBankDetails.getCity()) && TextUtils.isEmpty(aBankDetails.getIfscCode())) {
                String message = selectedPaymentMode.equalsIgnoreCase("NIIB") ?
                        getString(R.string.new_investor_invalid_ifsc_msg) : selectedPaymentMode.equalsIgnoreCase("NIDC") ?
                        getString(R.string.new_investor_invalid_ifsc_msg) : getString(R.string.new_investor_invalid_ifsc_msg);
                // Returns once the alert has been shown and the form switched to manual entry. An
                // empty message would fall through to showBankInfo.
                if (handleErrorMessage(message)) {
                    return;
                }
            } else if (selectedPaymentMode.equalsIgnoreCase("NIIB") && (aBankDetails.getStatus() == null || TextUtils.isEmpty(aBankDetails.getStatus()) || !"Y".equalsIgnoreCase(aBankDetails.getStatus()))) {
                if (handleErrorMessage(getString(R.string.new_investor_invalid_net_banking_response_msg))) {
                    return;
                }
            } else if (isSipScreen && "N".equals(aBankDetails.getIsipAllowed())) {
                showErrorAndReset(getString(R.string.new_investor_sip_bank_not_allowed, aBankDetails.getBankName()), submitButton, nextButtonText);
                return;
            }
            // Recorded only after the checks pass, so validateForm compares the field against the
            // last accepted lookup.
            previousIfscCode = aCode;
            showBankInfo();
        }
    }

    /**
     * true shows the editable layout and hides the read-only one; false does the reverse. Nothing
     * changes if either layout is missing. The editable layout's visibility is the flag that
     * saving, validation and submit read.
     */
    private void toggleInfoLayout(final boolean aEditable) {
        View rootView = getView();
        if (rootView != null) {
            LinearLayout infoLayout = (LinearLayout) rootView.findViewById(R.id.bank_details_info_layout);
            LinearLayout editableInfoLayout = (LinearLayout) rootView.findViewById(R.id.bank_details_editable_info_layout);
            if (aEditable) {
                if (infoLayout != null && editableInfoLayout != null) {
                    editableInfoLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                }
            } else {
                if (infoLayout != null && editableInfoLayout != null) {
                    editableInfoLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For any non-empty message: shows the alert, blanks the saved CustomerData fields and
     * attachments, drops the bank selection, switches to manual entry and enables submit so the
     * user can type the branch data. Returns whether this happened.
     */
    private boolean handleErrorMessage(final String message) {
        boolean errorFound = false;
        if (!TextUtils.isEmpty(message)) {
            errorFound = true;
            DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSavedDetails();
            clearBankSelection();
            toggleInfoLayout(true);
            setViewEnabled(submitButton, nextButtonText, true);
        }
        return errorFound;
    }

    private void showBankInfo() {
        hideKeyboard(getActivity());
        if (InvestorSession.getInstance().getProfile() == null) {
            return;
        }

        BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
        if (bankDetails == null) {
            return;
        }

        if (getView() != null) {

            // Clears first, so fields the new response leaves empty don't keep values from an
            // earlier lookup.
            bankNameValueText.setText("");
            cityValueText.setText("");
            branchText.setText("");
            branchAddressText.setText("");

            if (!TextUtils.isEmpty(bankDetails.getBankName())) {
                bankNameValueText.setText(bankDetails.getBankName());
            }
            if (!TextUtils.isEmpty(bankDetails.getCity())) {
                cityValueText.setText(bankDetails.getCity());
            }
            if (!TextUtils.isEmpty(bankDetails.getBranchName())) {
                branchText.setText(bankDetails.getBranchName());
            }
            String bankAddress = bankDetails.getAddress();
            if (!TextUtils.isEmpty(bankAddress)) {
                // keep only basic latin characters
                bankAddress = bankAddress.replaceAll("\\P{InBasic_Latin}", "");
                branchAddressText.setText(bankAddress);
            }
            // A shown lookup result enables submit and brings back the read-only layout.
            setViewEnabled(submitButton, nextButtonText, true);
            toggleInfoLayout(false);

        }
    }

    private void clearBankInfoText() {
        bankNameValueText.setText("");
        cityValueText.setText("");
        branchText.setText("");
        branchAddressText.setText("");
    }

    /**
     * Replaces the profile's primary applicant, which every later read of bank name, city, branch,
     * address, status and flags uses. Nothing happens when the session has no profile.
     */
    private void saveBankInfo(final BankDetails aBankDetails) {
        if (InvestorSession.getInstance().getProfile() == null) {
            return;
        }
        AppLogger.verbose(TAG, new Gson().toJson(aBankDetails));
        InvestorSession.getInstance().getProfile().setPrimaryApplicant(aBankDetails);
    }

    /**
     * Returns the first plan's investor name, or "" when the contact, plan or name is missing. It
     * is the first argument of fetchBankDetails and the last of submitBankDetails.
     */
    private String getIfscCode() {
        String ifscCode = "";

        com.briteTo.newinvestor.model.InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            NewInvestorData data = contact.getFirstPlan();
            if (data != null && !TextUtils.isEmpty(data.getInvestorName())) {
                ifscCode = data.getInvestorName();
            }
        }

        return ifscCode;
    }

    /**
     * Shows the first PAN name from the first plan's KYC status, or an empty string when any link
     * in that chain is missing.
     */
    private void populateAccountHolder(final TextView aView) {
        if (aView == null) {
            return;
        }

        String accountHolderName = "";

        com.briteTo.newinvestor.model.InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            NewInvestorData data = contact.getFirstPlan();
            if (data != null) {
                KycStatus kycStatus = data.getInvestorProfile();
                if (kycStatus != null && !TextUtils.isEmpty(kycStatus.getFirstPanName())) {
                    accountHolderName = kycStatus.getFirstPanName();
                }
            }
        }

        aView.setText(accountHolderName);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bank_detail_acc_type_button:
                onAccountTypeClicked();
                break;
            case R.id.bank_detail_reset_button:
                resetForm();
                break;
            case R.id.bank_details_submit_button:
                onSubmitClicked();
                break;
            case R.id.new_investor_bank_detail_check_button:
                onIfscCheckClicked();
                break;
            case R.id.select_bank_detail_button:
                onSelectBankClicked();
                break;
            case R.id.upi_i:
                showMessageResId(R.string.msg_upi_info);
                break;
        }
    }

    /**
     * On SIP screens the bank must pass isSipAllowedForBank. Otherwise any picked bank is accepted.
     */
    private void onBankSelectedResult(final Bundle aBundle) {

        TransactionRecord record = aBundle.getParcelable("transaction_bank_name_key");
        if (record != null) {
            if (isSipScreen) {
                if (isSipAllowedForBank(record)) {
                    selectBank(record, true);
                } else {
                    showMessage3(getString(R.string.new_investor_sip_bank_not_allowed, record.getAccountNo()));
                }
            } else {
                selectBank(record, true);
            }
        }
    }


    /**
     * Like handleErrorMessage, but it uses showMessage3 and also empties the IFSC field, so a new
     * code has to be entered.
     */
    private void showErrorAndReset(String message, LinearLayout layout, TextView nextButtonText) {
        showMessage3(message);
        ifscEditText.setText("");
        clearSavedDetails();
        clearBankSelection();
        toggleInfoLayout(true);
        setViewEnabled(layout, nextButtonText, true);
    }

    /**
     * Marks the record as the chosen bank and shows it. Pass false to keep the typed branch
     * fields, as the restore in loadSavedDetails does.
     */
    private void selectBank(final TransactionRecord aRecord, boolean isClearFieldsNeeded) {
        selectedBank = aRecord;
        bankChosen = true;
        showSelectedBank(isClearFieldsNeeded);
    }

    /**
     * A null record shows the select-bank message. Otherwise the record must match an attachment
     * by bank code and name, ignoring case, and that attachment's isipAllowed must be "Y" in any
     * case. A record with no matching attachment fails.
     */
    private boolean isSipAllowedForBank(TransactionRecord aRecord) {
        boolean isOperationAllowed = false;
        if (aRecord == null) {
            showMessage3(getString(R.string.select_bank));
            return false;
        } else {
            BankRecord bankRecord = findBankRecord(aRecord);
            if (bankRecord != null && bankRecord.getBankCode().equalsIgnoreCase(aRecord.getStartDate()) && bankRecord.getBankName().equalsIgnoreCase(aRecord.getAccountNo()) && bankRecord.getIsipAllowed().equalsIgnoreCase("Y")) {
                isOperationAllowed = true;
            }
            return isOperationAllowed;
        }
    }

    /**
     * Public entry for results from the phone bank list page. Only list type 4, the bank list, is
     * handled; a bundle without the key reads 0 and is ignored.
     */
    public void onBankSelectedResultDispatch(final Bundle aBundle) {
        if (aBundle != null) {
            int schmeListId = aBundle.getInt("transaction_scheme_list_key");
            switch (schmeListId) {
                case 4:
                    onBankSelectedResult(aBundle);
                    break;
            }
        }
    }

    /**
     * Clears the current bank before fetching the list for the current payment mode. On success
     * the result object is ignored and the profile's attachments are read: none shows a message,
     * one bank is chosen directly, and two or more open the picker.
     */
    private void onSelectBankClicked() {
        hideKeyboard(getActivity());
        selectedBank = null;
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            String purchaseMode = getSelectedPaymentMode();
            NewInvestorService.fetchPurchaseBankList(purchaseMode, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    DialogUtils.dismissAllDialogs();
                    if (InvestorSession.getInstance().getProfile().getAttachments() == null || InvestorSession.getInstance().getProfile().getAttachments().size() == 0) {
                        showMessage3(getString(R.string.no_bank_available));
                    } else {
                        if (InvestorSession.getInstance().getProfile().getAttachments().size() == 1) {
                            selectSingleBank();
                        } else if (InvestorSession.getInstance().getProfile().getAttachments().size() > 1) {
                            showBankList();
                        }
                    }
                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Tablets get a dialog and phones a full-screen page; both use list type 4.
     */
    private void showBankList() {
        if (ScreenUtils.isTablet(getActivity())) {
            showSchemeListDialog(4);
        } else {
            openSchemeListPage(4);
        }
    }

    /**
     * Builds the list bundle: the banks, the title, the empty-list text, the selected position and
     * the list type. The bundle goes to the host BundleReceiver; nothing is sent when listener is
     * null. For any type other than 4 the list is null.
     */
    private void openSchemeListPage(final int aListType) //NO I18N
    {
        ArrayList<TransactionRecord> records = null;
        Bundle bundle = new Bundle();
        switch (aListType) {
            case 4:
                records = getBankList();
                bundle.putString("page_title", getString(R.string.bank_list_title));
                bundle.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
        }
        bundle.putString("transaction_common_list_selected_key", getSelectedSchemeId(aListType));
        bundle.putInt("transaction_scheme_list_key", aListType);
        bundle.putParcelableArrayList("distributor_scheme_list_key", records);

        if (listener != null) {
            listener.onBundleReceived(bundle);
        }
    }

    /**
     * Same bundle as openSchemeListPage, shown as a dialog. This fragment is set as its target and
     * implements OnSchemeSelectedListener.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showSchemeListDialog(final int aListType) //NO I18N
    {
        ArrayList<TransactionRecord> records = null;
        Bundle bundle = new Bundle();
        switch (aListType) {
            case 4:
                records = getBankList();
                bundle.putString("page_title", getString(R.string.bank_list_title));
                bundle.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
        }
        bundle.putString("transaction_common_list_selected_key", getSelectedSchemeId(aListType));
        bundle.putInt("transaction_scheme_list_key", aListType);
        bundle.putParcelableArrayList("distributor_scheme_list_key", records);

        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG"); //NO I18N
    }

    /**
     * Converts attachments into list rows. Example: attachments [A, B] give rows with retryCount 1
     * and 2, startDate set to each bank code and accountNo to each bank name. Returns an empty
     * list, never null.
     */
    private ArrayList<TransactionRecord> getBankList() {
        ArrayList<TransactionRecord> bankList = new ArrayList<TransactionRecord>();
        List<BankRecord> records = InvestorSession.getInstance().getProfile().getAttachments();
        if (records == null || records.isEmpty()) {
            return bankList;
        }
        int pos = 1;
        for (BankRecord record : records) {
            TransactionRecord bank = new TransactionRecord();
            bank.setRetryCount(pos);
            bank.setStartDate(record.getBankCode());
            bank.setAccountNo(record.getBankName());
            bankList.add(bank);
            pos++;
        }
        return bankList;
    }

    /**
     * For list type 4, returns the chosen bank's retryCount as text, such as "2". It returns ""
     * when no bank is chosen or the count is -1.
     */
    private String getSelectedSchemeId(final int aListType) {
        String id = "";
        switch (aListType) {
            case 4:
                if (selectedBank != null && selectedBank.getRetryCount() != -1) {
                    id = String.valueOf(selectedBank.getRetryCount());
                }
                break;
        }
        return id;
    }

    /**
     * Starts the lookup for the typed IFSC, or asks for one when the field is empty.
     */
    private void onIfscCheckClicked() {
        String ifscCode = ifscEditText.getText().toString();
        if (!TextUtils.isEmpty(ifscCode)) {
            fetchIfscDetails(ifscCode);
        } else {
            DialogUtils.showMessageAlert(getActivity(), getString(R.string.bank_details_ifsc_code_required), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
    }

    /**
     * saveEditedBankDetails runs first so that, in manual mode, validateForm checks the typed
     * city, branch and address. validateForm, validateUpi and validateNetBanking show their own
     * alerts; only the account mismatch message is shown here.
     */
    private void onSubmitClicked() {
        hideKeyboard(getActivity());
        saveEditedBankDetails();
        String message = "";
        if (validateForm()) {
            if (accountNumbersMatch()) {
                if (validateUpi() && validateNetBanking()) {
                    submitBankDetails();
                } else {
                    return;
                }
            } else {
                message = getString(R.string.acc_number_mismatch_msg);
            }
        }
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
    }

    /**
     * Runs only while the editable layout is visible. It builds a new primary applicant from the
     * picker's bank name and the typed fields, replacing any looked-up BankDetails.
     */
    private void saveEditedBankDetails() {
        if (getView() == null) {
            return;
        }

        boolean infoEditable = getView().findViewById(R.id.bank_details_editable_info_layout).getVisibility() == View.VISIBLE;
        if (!infoEditable) {
            return;
        }

        BankRecord fetchedBankRecord = findBankRecord(selectedBank);
        BankDetails bankDetails = new BankDetails();
        bankDetails.setBankName(bankNameText.getText().toString());
        bankDetails.setAddress(branchAddressEditText.getText().toString());
        bankDetails.setCity(cityEditText.getText().toString());
        bankDetails.setBranchName(branchEditText.getText().toString());
        bankDetails.setIfscCode(ifscEditText.getText().toString());
        // When the chosen bank matches an attachment, its flags are copied: status from
        // getBranchName, the bank code, LiquidAllowed from getIfscCode, and isipAllowed. Without a
        // match those stay unset.
        if (fetchedBankRecord != null) {
            bankDetails.setStatus(fetchedBankRecord.getBranchName());
            bankDetails.setBankCode(fetchedBankRecord.getBankCode());
            bankDetails.setLiquidAllowed(fetchedBankRecord.getIfscCode());
            bankDetails.setIsipAllowed(fetchedBankRecord.getIsipAllowed());
        }

        InvestorSession.getInstance().getProfile().setPrimaryApplicant(bankDetails);
    }

    /**
     * Returns the first attachment whose bank code equals the record's startDate and whose bank
     * name equals its accountNo, ignoring case. It returns null for a null record, no attachments
     * or no match.
     */
    private BankRecord findBankRecord(TransactionRecord aRecord) {
        ArrayList<BankRecord> records = InvestorSession.getInstance().getProfile().getAttachments();
        if (aRecord != null && records != null && records.size() > 0) {
            for (BankRecord record : records) {
                if (record.getBankCode().equalsIgnoreCase(aRecord.getStartDate()) && record.getBankName().equalsIgnoreCase(aRecord.getAccountNo())) {
                    return record;
                }
            }

        }
        return null;
    }

    private boolean isNetBankingAllowed() {
        if (InvestorSession.getInstance().getProfile() != null) {
            BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
            // Net banking is allowed only when the primary applicant's status is "Y" in any case.
            if (bankDetails != null && !TextUtils.isEmpty(bankDetails.getStatus()) && bankDetails.getStatus().equalsIgnoreCase("Y")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Net banking checked: passes only when isNetBankingAllowed, otherwise shows an alert. UPI
     * checked: passes. Neither checked, or no view: fails without an alert, so onSubmitClicked
     * just returns.
     */
    private boolean validateNetBanking() {
        View v = getView();
        if (v != null) {
            RadioButton accountDetailsNetBankingRadio = (RadioButton) v.findViewById(R.id.account_detail_net_banking_radio);
            RadioButton accountDetailsUpiRadio = (RadioButton) v.findViewById(R.id.account_detail_upi_radio);
            if (accountDetailsNetBankingRadio != null && accountDetailsNetBankingRadio.isChecked()) {
                if (isNetBankingAllowed()) {
                    return true;
                } else {
                    DialogUtils.showMessageAlert(getActivity(), getString(R.string.new_investor_net_banking_not_allowed_msg), R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    return false;
                }
            } else if (accountDetailsUpiRadio != null && accountDetailsUpiRadio.isChecked()) {
                return true;
            }
        }
        return false;
    }

    private boolean accountNumbersMatch() {
        // Case-insensitive, so "12ab" and "12AB" count as a match.
        return accountNumberEditText.getText().toString().equalsIgnoreCase(confirmAccountNumberEditText.getText().toString());
    }

    /**
     * Applies only while the UPI radio is checked. The VPA text must be non-empty and contain "@":
     * "name@bank" passes, while "" and "name" each show their own alert.
     */
    private boolean validateUpi() {
        RadioButton accountDetailsUpiRadio = (RadioButton) getView().findViewById(R.id.account_detail_upi_radio);
        TextView upiTypeTextView = (TextView) getView().findViewById(R.id.bank_detail_upi_type_textview);
        if (accountDetailsUpiRadio.isChecked()) {
            if (upiTypeTextView.getText().toString().equalsIgnoreCase("")) {
                DialogUtils.showMessageAlert(getActivity(), "Please Enter VPA", R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return false;
            } else if (!upiTypeTextView.getText().toString().contains("@")) {
                DialogUtils.showMessageAlert(getActivity(), "Please Enter a Valid VPA", R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return false;
            } else return true;
        } else return true;
    }

    /**
     * Checks in order and shows only the first failure: account type, account number,
     * confirmation, IFSC, a changed IFSC, the UPI choice, then the manual-mode bank, city, branch
     * and address. Returns false when an alert was shown.
     */
    private boolean validateForm() {
        boolean formValidated = true;

        String accNumber = accountNumberEditText.getText().toString();
        String accountNumberAgain = confirmAccountNumberEditText.getText().toString();
        String ifsc = ifscEditText.getText().toString();
        boolean infoEditable = false;

        BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
        View rootView = getView();
        if (rootView != null) {
            infoEditable = rootView.findViewById(R.id.bank_details_editable_info_layout).getVisibility() == View.VISIBLE;
        }

        String errorMsg = "";
        if (!accountTypeSelected) {
            errorMsg = getString(R.string.bank_details_acc_type_required);
        } else if (TextUtils.isEmpty(accNumber)) {
            errorMsg = getString(R.string.bank_details_acc_no_required);
        } else if (TextUtils.isEmpty(accountNumberAgain)) {
            errorMsg = getString(R.string.bank_details_confirm_acc_no_required);
        } else if (TextUtils.isEmpty(ifsc)) {
            errorMsg = getString(R.string.bank_details_ifsc_code_required);
        } else if (!infoEditable && !TextUtils.isEmpty(previousIfscCode) && !previousIfscCode.equalsIgnoreCase(ifsc)) {

            errorMsg = getString(R.string.ifsc_code_changed_msg);
        } else if (getView().findViewById(R.id.bank_detail_upi_type_button).getVisibility() == View.VISIBLE && !upiSelected) {
            errorMsg = getString(R.string.purchase_select_upi_option);
        } else if (infoEditable && bankDetails != null && TextUtils.isEmpty(bankDetails.getBankName()) && selectedBank == null) {
            errorMsg = getString(R.string.select_bank);
        } else if (infoEditable && bankDetails != null && TextUtils.isEmpty(bankDetails.getCity())) {
            errorMsg = getString(R.string.bank_details_city_required);
        } else if (infoEditable && bankDetails != null && TextUtils.isEmpty(bankDetails.getBranchName())) {
            errorMsg = getString(R.string.bank_details_branch_name_required);
        } else if (infoEditable && bankDetails != null && TextUtils.isEmpty(bankDetails.getAddress())) {
            errorMsg = getString(R.string.bank_details_address_required);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            formValidated = false;
            DialogUtils.showMessageAlert(getActivity(), errorMsg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }

        return formValidated;
    }

    /**
     * Stops unless the contact, profile, customer record and primary applicant all exist. It
     * writes the same CustomerData fields as saveBankDetails, plus the VPA as the reference, then
     * posts the data.
     */
    private void submitBankDetails() {

        if (InvestorSession.getInstance().getContact() == null || InvestorSession.getInstance().getProfile() == null) {
            return;
        }

        CustomerData transactionRecord = InvestorSession.getInstance().getContact().getCustomerData();
        BankDetails bankDetails = InvestorSession.getInstance().getProfile().getPrimaryApplicant();
        if (transactionRecord == null || bankDetails == null) {
            return;
        }

        final String accNumber = accountNumberEditText.getText().toString();
        final String ifsc = ifscEditText.getText().toString();
        final String confirmAccNumber = confirmAccountNumberEditText.getText().toString();
        final String upiId = ((TextView) getView().findViewById(R.id.bank_detail_upi_type_textview)).getText().toString();
        final String paymentMode = getSelectedPaymentMode().equalsIgnoreCase("NIIB") ? "Internet Banking" : getSelectedPaymentMode().equalsIgnoreCase("NIDC") ? "Debit Card" : "UPI";
        transactionRecord.setStatus(bankDetails.getBankCode());
        transactionRecord.setFundName(accNumber);
        transactionRecord.setFolioNumber(confirmAccNumber);
        transactionRecord.setAmount(ifsc);
        transactionRecord.setReference(upiId);
        transactionRecord.setTime(bankDetails.getBankName());
        transactionRecord.setUnits(bankDetails.getCity());
        transactionRecord.setNav(bankDetails.getBranchName());
        transactionRecord.setDate(bankDetails.getAddress());
        if (!isSipScreen) {
            transactionRecord.setFundCode(paymentMode);
        } else {
            transactionRecord.setFundCode("");
        }
        transactionRecord.setRemarks(bankDetails.getStatus());
        AppLogger.verbose(TAG, new Gson().toJson(transactionRecord));
        transactionRecord.setBankName(bankDetails.getLiquidAllowed());

        // The server receives the raw account number and IFSC from the fields, together with the
        // primary applicant's name, code, city, branch and address.
        sendBankDetailsToServer(accNumber, ifsc, bankDetails);

    }

    /**
     * Posts the mandate investor id, the payment mode code, the saved account type id and the bank
     * fields. A progress dialog covers the call. Without a network it only shows the network
     * error.
     */
    private void sendBankDetailsToServer(String accNumber, String ifsc, BankDetails bankDetails) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.submitBankDetails(getInvestorId(), getSelectedPaymentMode(), getSavedBankId(), accNumber, bankDetails.getBankName(), bankDetails.getBankCode(),
                    ifsc, bankDetails.getCity(), bankDetails.getBranchName(), bankDetails.getAddress(), getIfscCode(), new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogUtils.dismissAllDialogs();
                            // Success is passed on only when the host supplied a
                            // ConfirmationCallback.
                            if (bankCallback != null) {
                                refreshAfterSubmit();
                                bankCallback.onResult(Activity.RESULT_OK, null);
                            }
                        }

                        @Override
                        public void onError(byte statusCode) {
                            DialogUtils.dismissAllDialogs();
                            handleStatusCodeWithHost(statusCode);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void refreshAfterSubmit() {
        if (getView() != null && EtfUtils.isNewInvestorEtf() && !TextUtils.isEmpty(getSelectedPaymentMode()) && !getSelectedPaymentMode().equalsIgnoreCase("NIIB")) {
            // intentionally empty
        }
    }

    /**
     * Returns the transaction ref of the account type stored by saveBankAccount, which
     * getAccountTypeList takes from getBankActValue, or "" when there is none.
     */
    private String getSavedBankId() {
        String id = "";
        if (InvestorSession.getInstance().getContact() != null) {
            CustomerData customerData = InvestorSession.getInstance().getContact().getCustomerData();
            if (customerData != null) {
                TransactionRecord bankRecord = customerData.getTransaction();
                if (bankRecord != null && !TextUtils.isEmpty(bankRecord.getTransactionRef())) {
                    id = bankRecord.getTransactionRef();
                }
            }
        }
        return id;
    }

    /**
     * Returns the contact's mandate id, or "" when the contact, mandate or id is missing.
     */
    private String getInvestorId() {
        String id = "";

        com.briteTo.newinvestor.model.InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            IdStatusResponse idStatusResponse = contact.getMandate();
            if (idStatusResponse != null && !TextUtils.isEmpty(idStatusResponse.getId())) {
                id = idStatusResponse.getId();
            }
        }
        return id;
    }

    /**
     * Shows the list straight away when account types are already in the profile; otherwise it
     * fetches them and then shows the list.
     */
    private void onAccountTypeClicked() {
        if (hasBankList()) {
            showAccountTypeList();
        } else {
            fetchAccountTypes(true);
        }
    }

    /**
     * The flag decides what success does: true opens the account type list, false picks the first
     * type as the default. The success result itself is ignored and the profile's documents are
     * read.
     */
    private void fetchAccountTypes(final boolean aShowAccountTypes) {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NewInvestorService.fetchBankAccountTypes(getInvestorCode(), getSelectedBankId(), new ResultListener() {
                @Override
                public void onSuccess(final Object result) {
                    DialogUtils.dismissAllDialogs();

                    if (aShowAccountTypes) {
                        showAccountTypeList();
                    } else {
                        loadDefaultAccount();
                    }
                }

                @Override
                public void onError(final byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleStatusCodeWithHost(statusCode);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Returns the contact's primary account transaction ref, or "". It is used both for the
     * account type request and for the UPI restriction check.
     */
    private String getSelectedBankId() {
        String id = "";

        com.briteTo.newinvestor.model.InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            TransactionRecord bankRecord = contact.getPrimaryAccount();
            if (bankRecord != null && !TextUtils.isEmpty(bankRecord.getTransactionRef())) {
                id = bankRecord.getTransactionRef();
            }
        }

        return id;
    }

    /**
     * Passes the types, the empty text, the saved selection and the title. Tablets get a dialog
     * targeting this fragment; phones hand the arguments to the host's onSaveState, and the choice
     * comes back through onRestoreState.
     */
    private void showAccountTypeList() {
        ArrayList<TransactionRecord> bankAccounts = getAccountTypeList();
        if (bankAccounts == null) {
            return;
        }
        // The saved account type id, which lets the list mark the current choice.
        String selectedKey = getSavedAccountType();
        Bundle args = new Bundle();
        args.putParcelableArrayList("simple_list_key", bankAccounts);
        args.putString("simple_list_empty_msg_key", getActivity().getString(R.string.empty_account_type_list_msg));
        args.putString("last_selected_item_key", selectedKey);
        args.putString("simple_list_page_title", getString(R.string.bank_account_type_title));
        if (ScreenUtils.isTablet(getActivity())) {
            SimpleListDialogFragment dialog = new SimpleListDialogFragment();
            dialog.setArguments(args);
            dialog.setTargetFragment(this, 0);
            dialog.show(getActivity().getSupportFragmentManager(), "simple_list_dialog_tag");
        } else if (fragmentNavigator != null) {
            fragmentNavigator.onSaveState(args);
        }
    }

    private String getSavedAccountType() {
        String id = "";
        if (InvestorSession.getInstance().getContact() != null) {
            CustomerData customerData = InvestorSession.getInstance().getContact().getCustomerData();
            if (customerData != null) {
                TransactionRecord bankRecord = customerData.getTransaction();
                if (bankRecord != null && !TextUtils.isEmpty(bankRecord.getTransactionRef())) {
                    id = bankRecord.getTransactionRef();
                }
            }
        }
        return id;
    }

    /**
     * Returns the first plan's investor name, or "". It is sent as the investor code when fetching
     * account types.
     */
    private String getInvestorCode() {
        String name = "";

        com.briteTo.newinvestor.model.InvestorProfile contact = InvestorSession.getInstance().getContact();
        if (contact != null) {
            NewInvestorData data = contact.getFirstPlan();
            if (data != null && !TextUtils.isEmpty(data.getInvestorName())) {
                name = data.getInvestorName();
            }
        }

        return name;
    }

    /**
     * True only when the session has a profile and its documents list, the account types, is
     * non-empty.
     */
    private boolean hasBankList() {
        boolean hasList = false;
        if (InvestorSession.getInstance().getProfile() == null) {
            return hasList;
        }
        ArrayList<BankAccount> bankAccounts = InvestorSession.getInstance().getProfile().getDocuments();

        if (bankAccounts != null && bankAccounts.size() > 0) {
            hasList = true;
        }
        return hasList;
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        String title = savedState.getString("simple_list_page_title");
        if (title.equals(getString(R.string.bank_upi_options_title))) {
            onAccountTypeSelected(savedState);
        } else {
            onBankSelected(savedState);
        }
    }

    /**
     * Reads "selected_item" and, when present, applies it as the UPI account.
     */
    public void onAccountTypeSelected(final Bundle aBundle) {
        TransactionRecord selectedRecord = null;
        if (aBundle != null && aBundle.containsKey("selected_item")) {
            selectedRecord = aBundle.getParcelable("selected_item");
        }

        if (selectedRecord != null) {
            onUpiAccountSelected(selectedRecord);
        }
    }

    /**
     * Stores the UPI record, shows its VPA and sets submit from upiSelected, so an empty VPA
     * leaves the button as before.
     */
    private void onUpiAccountSelected(final TransactionRecord aSelectedRecord) {
        saveSelectedAccount(aSelectedRecord);
        markUpiSelected(aSelectedRecord);
        setViewEnabled(submitButton, nextButtonText, upiSelected);
    }

    /**
     * Stores the picked account type in CustomerData and shows its label.
     */
    public void onBankSelected(final Bundle aBundle) {
        TransactionRecord selectedRecord = null;
        if (aBundle != null && aBundle.containsKey("selected_item")) {
            selectedRecord = aBundle.getParcelable("selected_item");
        }

        if (selectedRecord != null) {
            saveBankAccount(selectedRecord);
            showAccountTypeText(selectedRecord);
        }
    }

    /**
     * The UPI record is kept as CustomerData's second transaction; loadSavedDetails uses it to
     * restore the VPA. A null record is stored as well.
     */
    private void saveSelectedAccount(final TransactionRecord aSelectedRecord) {
        if (InvestorSession.getInstance().getContact() == null) {
            return;
        }

        CustomerData pgRecord = InvestorSession.getInstance().getContact().getCustomerData();
        if (pgRecord != null) {
            pgRecord.setSecondTransaction(aSelectedRecord);
        }
    }

    /**
     * Does nothing for a null record or an empty accountNo, so the text and upiSelected keep their
     * previous values.
     */
    private void markUpiSelected(final TransactionRecord aSelectedRecord) {
        View view = getView();
        if (view == null || aSelectedRecord == null) {
            return;
        }

        TextView typeText = (TextView) view.findViewById(R.id.bank_detail_upi_type_textview);
        if (typeText == null) {
            return;
        }

        if (!TextUtils.isEmpty(aSelectedRecord.getAccountNo())) {
            typeText.setText(aSelectedRecord.getAccountNo());
            upiSelected = true;
        }
    }

    /**
     * Stores the account type as CustomerData's transaction, which getSavedAccountType and
     * getSavedBankId read. resetForm passes null to clear it.
     */
    private void saveBankAccount(final TransactionRecord aSelectedRecord) {
        if (InvestorSession.getInstance().getContact() == null) {
            return;
        }

        CustomerData pgRecord = InvestorSession.getInstance().getContact().getCustomerData();
        if (pgRecord != null) {
            pgRecord.setTransaction(aSelectedRecord);
        }
    }

    /**
     * A null record or empty label changes nothing, so accountTypeSelected keeps its value. The
     * star is hidden only on phones.
     */
    private void showAccountTypeText(final TransactionRecord aRecord) {
        View view = getView();
        if (view == null || aRecord == null) {
            return;
        }

        TextView text = (TextView) view.findViewById(R.id.bank_detail_account_type_textview);
        ImageView star = (ImageView) view.findViewById(R.id.bank_details_acc_type_star);
        if (text != null && !TextUtils.isEmpty(aRecord.getAccountNo())) {
            text.setText(aRecord.getAccountNo());
            accountTypeSelected = true;
            if (!ScreenUtils.isTablet(getActivity()) && star != null) {
                star.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reverses the saveBankDetails mapping. The values are read into locals before
     * selectPaymentRadio because checking the net banking radio fires onCheckedChanged, whose
     * resetForm blanks these CustomerData fields and sets a default account type.
     */
    private void loadSavedDetails() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile == null) {
            return;
        }
        CustomerData record = profile.getCustomerData();
        if (record == null) {
            return;
        }
        String modeOfPayment = record.getFundCode();
        String accNumber = record.getFundName();
        String accNumberAgain = record.getFolioNumber();
        String ifscCode = record.getAmount();
        String bankName = record.getTime();
        String branch = record.getNav();
        String address = record.getDate();
        String city = record.getUnits();

        selectPaymentRadio(modeOfPayment);

        if (!TextUtils.isEmpty(bankName)) {
            bankNameValueText.setText(bankName);
        }

        if (!TextUtils.isEmpty(branch)) {
            branchText.setText(branch);
        }
        if (!TextUtils.isEmpty(address)) {
            branchAddressText.setText(address);
        }
        if (!TextUtils.isEmpty(city)) {
            cityValueText.setText(city);
        }

        if (!TextUtils.isEmpty(accNumber)) {
            accountNumberEditText.setText(accNumber);
        }

        if (!TextUtils.isEmpty(accNumberAgain)) {
            confirmAccountNumberEditText.setText(accNumberAgain);
        }

        if (!TextUtils.isEmpty(ifscCode)) {
            ifscEditText.setText(ifscCode);
        }

        // Restores the saved VPA and sets submit from the resulting upiSelected.
        if (record.getSecondTransaction() != null) {
            markUpiSelected(record.getSecondTransaction());
            setViewEnabled(submitButton, nextButtonText, upiSelected);
        }

        // The confirmed flag brings back the editable layout; otherwise the read-only layout is
        // shown.
        toggleInfoLayout(record.isConfirmed());

        setInfoLayoutVisible(!record.isConfirmed());

        // In manual mode the chosen bank is restored without clearing, and the typed city, branch
        // and address are put back; a null value becomes "".
        if (record.isConfirmed()) {
            if (record.getFirstTransaction() != null) {
                selectBank(record.getFirstTransaction(), false);
            }
            branchEditText.setText(CommonUtils.nullToEmpty(branch));
            cityEditText.setText(CommonUtils.nullToEmpty(city));
            branchAddressEditText.setText(CommonUtils.nullToEmpty(address));
        }
        // Restores the account type label, or leaves it unchanged when none is saved.
        showAccountTypeText(record.getTransaction());

    }

    /**
     * "Internet Banking" checks net banking and "UPI" checks UPI, ignoring case. "Debit Card", ""
     * or null check nothing.
     */
    private void selectPaymentRadio(String modeOfPayment) {
        if (!TextUtils.isEmpty(modeOfPayment) && getView() != null) {
            RadioButton accountDetailsNetBankingRadio = (RadioButton) getView().findViewById(R.id.account_detail_net_banking_radio);
            RadioButton accountDetailsUpiRadio = (RadioButton) getView().findViewById(R.id.account_detail_upi_radio);
            if (modeOfPayment.equalsIgnoreCase("Internet Banking") && accountDetailsNetBankingRadio != null) {
                accountDetailsNetBankingRadio.setChecked(true);
            } else if (modeOfPayment.equalsIgnoreCase("UPI") && accountDetailsUpiRadio != null) {
                accountDetailsUpiRadio.setChecked(true);
            }
        }
    }

    @Override
    public void onFocusChange(final View aView, final boolean aIsFocused) {
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.account_detail_net_banking_radio:
                if (isChecked) {
                    showNetBankingLayout();
                    resetForm();
                }
                break;
            case R.id.account_detail_upi_radio:
                if (isChecked) {
                    if (EtfUtils.isNewInvestorEtf()) {
                        showUpiLayout();
                        setViewEnabled(submitButton, nextButtonText, upiSelected);
                        applyExistingVpa(VpaRepository.getInstance(getActivity()).existingVpa);
                    } else {
                        showUpiLayout();
                        setViewEnabled(submitButton, nextButtonText, upiSelected);
                        applyExistingVpa(VpaRepository.getInstance(getActivity()).existingVpa);
                    }
                }
                break;
        }
    }

    /**
     * Stores the record as the UPI account and shows its VPA. A null or empty record is stored but
     * shown as nothing.
     */
    private void applyExistingVpa(final TransactionRecord aRecord) {
        saveSelectedAccount(aRecord);
        markUpiSelected(aRecord);
    }

    private void showNetBankingLayout() {
        View bankAccDetails = getView().findViewById(R.id.bank_acc_details_layout);
        View bankDetailsUpi = getView().findViewById(R.id.bank_detail_upi_type_button);
        bankAccDetails.setVisibility(View.VISIBLE);
        bankDetailsUpi.setVisibility(View.GONE);
    }

    /**
     * With a view, it blanks the fields and the account type, clears the saved data and bank
     * selection, shows the read-only layout and disables submit. Then it drops the saved account
     * type and reselects the first one, so accountTypeSelected is true again whenever types exist.
     */
    private void resetForm() {
        View view = getView();
        if (view != null) {
            TextView accountType = (TextView) view.findViewById(R.id.bank_detail_account_type_textview);
            if (accountType != null) {
                accountType.setText("");
            }

            accountNumberEditText.setText("");
            confirmAccountNumberEditText.setText("");
            ifscEditText.setText("");

            accountTypeSelected = false;


            clearSavedDetails();
            clearBankSelection();

            clearBankInfoText();
            toggleInfoLayout(false);

            setViewEnabled(submitButton, nextButtonText, false);
        }
        saveBankAccount(null);
        loadDefaultAccount();
    }

    /**
     * Drops the chosen bank and blanks the picker label and the typed branch fields, leaving the
     * session untouched.
     */
    private void clearBankSelection() {
        selectedBank = null;
        bankNameText.setText("");
        cityEditText.setText("");
        branchEditText.setText("");
        branchAddressEditText.setText("");
    }

    private void showUpiLayout() {
        View bankAccDetails = getView().findViewById(R.id.bank_acc_details_layout);
        View bankDetailsUpi = getView().findViewById(R.id.bank_detail_upi_type_button);
        bankAccDetails.setVisibility(View.VISIBLE);
        bankDetailsUpi.setVisibility(View.VISIBLE);
    }

    private void setInfoLayoutVisible(boolean visible) {
        if (getView() != null) {
            LinearLayout infoLayout = (LinearLayout) getView().findViewById(R.id.bank_details_info_layout);
            if (visible) {
                if (infoLayout != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (infoLayout != null) {
                    infoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Saves and shows the first account type; with none available it does nothing.
     */
    private void loadDefaultAccount() {
        ArrayList<TransactionRecord> accounts = getAccountTypeList();
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        TransactionRecord firstAccount = accounts.get(0);
        saveBankAccount(firstAccount);
        showAccountTypeText(firstAccount);
    }

    /**
     * Builds one row per document, with accountNo set to getBankActType as the shown label and
     * transactionRef to getBankActValue as the id. Returns an empty list, never null.
     */
    private ArrayList<TransactionRecord> getAccountTypeList() {
        ArrayList<TransactionRecord> accounts = new ArrayList<TransactionRecord>();
        if (InvestorSession.getInstance().getProfile() == null) {
            return accounts;
        }
        ArrayList<BankAccount> bankAccounts = InvestorSession.getInstance().getProfile().getDocuments();
        if (bankAccounts != null) {
            for (BankAccount account : bankAccounts) {
                TransactionRecord accountType = new TransactionRecord();
                accountType.setAccountNo(account.getBankActType());
                accountType.setTransactionRef(account.getBankActValue());
                accounts.add(accountType);
            }
        }
        return accounts;
    }

    /**
     * Blanks every string field the form writes into CustomerData and clears the attachments, so
     * the bank list must be fetched again. The stored transactions and the confirmed flag are
     * kept.
     */
    private void clearSavedDetails() {
        CustomerData transactionRecord = InvestorSession.getInstance().getContact().getCustomerData();
        transactionRecord.setFundName("");
        transactionRecord.setFolioNumber("");
        transactionRecord.setAmount("");
        transactionRecord.setTime("");
        transactionRecord.setUnits("");
        transactionRecord.setNav("");
        transactionRecord.setDate("");
        transactionRecord.setStatus("");
        transactionRecord.setFundCode("");
        transactionRecord.setRemarks("");
        transactionRecord.setBankName("");

        InvestorSession.getInstance().getProfile().clearAttachments();
    }

    @Override
    public void onSchemeSelected(final Bundle aSelectedSchemeId) {
        onBankSelectedResult(aSelectedSchemeId);
    }
}
