/*
 * Collects the inputs for an OTM registration and submits it through IfaTransactionService. The
 * PanData argument fills the read-only investor fields. Tapping the bank selector fetches the
 * investor's accounts, merges entries that share an account number, and launches
 * BankSelectionActivity for a result; selectBank then records the chosen bank. The submit tap
 * validates the bank, the amount and, when its row shows, an end date, then builds a mandate
 * request from selectedBank and shows the returned OTM id in a dialog. selectedBank and the picked
 * day, month and year are the state these steps share.
 */
package com.briteTo.distributortransaction.ifa.otmregistration;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.databinding.FragmentOtmRegistrationBinding;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.adapter.FolioOrContactAdapter;
import com.briteTo.distributortransaction.ifa.model.PanData;
import com.briteTo.distributortransaction.ifa.request.BankAccountRequest;
import com.briteTo.distributortransaction.ifa.request.BankMandateRequest;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.distributortransaction.ifa.report.model.OtmSlot;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OtmRegistrationFragment extends IfaBaseFragment implements View.OnClickListener {
    private PanData panData;
    private FragmentOtmRegistrationBinding binding;
    /**
     * A value of -1 in any of the three means no end date has been picked. onDatePicked feeds the
     * month straight into Calendar.MONTH, so it uses Calendar's zero-based months.
     */
    private int selectedMonth = -1, selectedDay = -1, selectedYear = -1;
    /**
     * Stays null until selectBank runs. validateAmount blocks submission while it is null, and
     * submitRegistration reads nearly every request field from it.
     */
    private BankInfo selectedBank;
    /**
     * Assigned in onAttach only when the host implements TransactionListView. While it is null,
     * tapping the folio field does nothing.
     */
    private TransactionListView listener;

    public static OtmRegistrationFragment newInstance(PanData panData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAN_DATA", panData);
        OtmRegistrationFragment fragment = new OtmRegistrationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_otm_registration, container,
                false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setClickListeners(view);
        if (getArguments() != null) {
            panData = getArguments().getParcelable("PAN_DATA");
        }
        hideKeyboard(getActivity());
        // The investor fields stay empty when no PAN_DATA argument was supplied.
        bindPanData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionListView) {
                listener = (TransactionListView) context;
            }
        } catch (ClassCastException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    private void bindPanData() {
        if (panData != null) {
            binding.investorNameText.setText(panData.getInvestorName());
            binding.emailIdText.setText(panData.getEmailAddress());
            binding.mobileNumberText.setText(panData.getMobileNumber());
            binding.folioText.setText(TransactionFormatter.joinFolioNames(panData.getFolioNumbers()));
            // The PAN goes through CommonUtils.decryptValue before display, as it does before
            // being placed in both requests.
            binding.panText.setText(CommonUtils.decryptValue(panData.getInvestorPan()));
        }
    }

    /**
     * The isAdded check returns before anything needs getActivity, which the progress dialog, the
     * intent and the error handling all depend on.
     */
    private void openBankPicker() {
        if (!isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            BankAccountRequest request = new BankAccountRequest();
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Without panData the request is sent with panNo left unset.
            if (panData != null) {
                request.panNo = CommonUtils.decryptValue(panData.getInvestorPan());
            }
            new IfaTransactionService(false).fetchBranchDetails(request, new ExtendedListener() {

                @Override
                public void onSuccess(Object response) {
                    onBanksLoaded((List<BankInfo>) response);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    // A status reply only closes the progress dialog; no picker is opened.
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }

                private void onBanksLoaded(List<BankInfo> response) {
                    DialogUtils.dismissAllDialogs();
                    if (response != null) {
                        Intent intent = new Intent(getActivity(), BankSelectionActivity.class);
                        // Duplicates are merged before the launch, so the picker gets one entry
                        // per account number.
                        intent.putParcelableArrayListExtra("BANK_LIST", (ArrayList<BankInfo>) removeDuplicateBanks(response));
                        intent.putExtra("SELECTED_BANK", selectedBank);
                        // The current selection is passed in so the picker can scroll to it. The
                        // result goes to the host activity's onActivityResult under request code
                        // 7, because the activity starts the picker rather than this fragment.
                        getActivity().startActivityForResult(intent, 7);
                    } else {
                        // A null list is reported with error code 21, the same code
                        // submitRegistration uses for a null reply.
                        handleErrorCode((byte) 21, getActivity(), false);
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError((Context) getActivity());
        }
    }

    /**
     * Keeps the first BankInfo seen for each account number, compared case-insensitively, and
     * appends each later duplicate's folio number to that first entry's folio list. Example: (111,
     * F1), (111, F2), (222, F3) yields two entries, and the 111 entry gets F2 appended to its
     * folio numbers.
     */
    private List<BankInfo> removeDuplicateBanks(List<BankInfo> banks) {
        List<BankInfo> filteredList = new ArrayList<>();
        for (BankInfo info : banks) {
            if (!mergeBankInto(filteredList, info)) {
                filteredList.add(info);
            }
        }
        return filteredList;
    }

    /**
     * Returns true when info matched a kept entry, after adding info's folio number to it; false
     * tells the caller to keep info as a new entry. The match changes the kept BankInfo objects,
     * which are the same ones the response returned.
     */
    private boolean mergeBankInto(List<BankInfo> filteredList, BankInfo info) {
        if (filteredList != null && !filteredList.isEmpty()) {
            for (BankInfo existing : filteredList) {
                if (existing.getAccountNumber().equalsIgnoreCase(info.getAccountNumber())) {
                    existing.getFolioNumbers().add(info.getFolioNumber());
                    return true;
                }
            }
        }
        return false;
    }

    private void setClickListeners(View view) {
        binding.submitButton.setOnClickListener(this);
        binding.bankAccSelectorLayout.setOnClickListener(this);
        binding.otmEndDateImage.setOnClickListener(this);
        binding.folioText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.investor_sip_transaction_submitButton:
                validateAmount();
                break;
            case R.id.bank_acc_selector:
                openBankPicker();
                break;
            case R.id.otm_end_date_image:
                showEndDatePicker();
                break;
            case R.id.folio:
                // The folio list opens only when there is more than one folio and a
                // TransactionListView host is attached.
                if (panData != null && panData.getFolioNumbers() != null && panData.getFolioNumbers().size() > 1 && listener != null) {
                    listener.showFundEntries(toAccountList(panData.getFolioNumbers()), "Folio");
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: a bank is chosen, an amount is present,
     * the amount is at least 1, not above 100000, at least 100, and finally an end date exists if
     * its row is visible. Example: 50 passes the first three and gets the minimum message, while
     * 150000 gets the maximum message.
     */
    private void validateAmount() {
        String enteredAmount = binding.investAmountField.getText();

        if (selectedBank == null) {
            showMessage3(getString(R.string.otm_bank_selection_msg));
        } else if (enteredAmount == null || TextUtils.isEmpty(enteredAmount)) {
            showMessage3(getString(R.string.otm_amount_error_msg));
        } else if (Long.valueOf(enteredAmount) == null||Long.valueOf(enteredAmount)<1) {
            showMessage3(getString(R.string.otm_valid_amount));
        } else if (Long.valueOf(enteredAmount) > 100000) {
            showMessage3(getString(R.string.otm_max_limit_exceed));
        } else if (Long.valueOf(enteredAmount) < 100) {
            showMessage3(getString(R.string.otm_min_limit_exceed));
        } else if (binding.otmToDateLayout.getVisibility() == View.VISIBLE) {
            if (selectedMonth == -1 || selectedYear == -1 || selectedDay == -1) {
                showMessage3(getString(R.string.otm_end_date_error_msg));
            } else {
                submitRegistration();
            }
        } else {
            submitRegistration();
        }
    }

    /**
     * Builds BankMandateRequest from selectedBank plus the amount and end-date fields. It
     * dereferences selectedBank without a check, so it relies on validateAmount having confirmed a
     * bank first.
     */
    private void submitRegistration() {
        if (!isAdded()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            BankMandateRequest request = new BankMandateRequest();
            // The folio number and PAN are decrypted before sending, as the PAN is in
            // openBankPicker.
            request.folioNo = CommonUtils.decryptValue(selectedBank.getFolioNumber());
            request.bankCode = String.valueOf(selectedBank.getBankCode());
            request.bankName = selectedBank.getBankName();
            // Absent optional bank details are sent as empty strings rather than null.
            request.bankAddress = selectedBank.getBankAddress() == null ? "" : selectedBank.getBankAddress();
            request.accountNo = selectedBank.getAccountNumber();
            request.accountType = selectedBank.getAccountType() == null ? "" : selectedBank.getAccountType();
            request.ifscCode = selectedBank.getIfscCode() == null ? "" : selectedBank.getIfscCode();
            request.micr = selectedBank.getMicrCode() == null ? "" : selectedBank.getMicrCode();
            request.investorName = selectedBank.getInvestorName();
            request.investorNameBank = selectedBank.getBankName();
            // mandateTo is the end date picked while the end-date row shows, else the fixed open
            // end date.
            request.mandateFrom = computeStartDate(selectedBank.getBankName());
            request.mandateTo = binding.otmToDateLayout.getVisibility() == View.VISIBLE
                    ? binding.otmEndDateField.getText().toString() : getOpenEndDate();
            // The amount limit is sent as the raw text that validateAmount checked.
            request.amountLimit = binding.investAmountField.getText();
            request.panNo = CommonUtils.decryptValue(selectedBank.getPan());
            // payMech depends on the bank's product-code flag or bank code; see
            // resolveProductCode.
            request.payMech = resolveProductCode();
            new IfaTransactionService(false).fetchPayoutDetails(request, new ExtendedListener() {
                @Override
                public void onSuccess(Object response) {
                    onSlotsLoaded((List<OtmSlot>) response);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }

                private void onSlotsLoaded(List<OtmSlot> response) {
                    DialogUtils.dismissAllDialogs();
                    // A null reply is reported with error code 21, as in openBankPicker.
                    if (response != null) {
                        showRegistrationSuccess(response);
                    } else {
                        handleErrorCode((byte) 21, getActivity(), false);
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError((Context) getActivity());
        }
    }

    /**
     * The message shows the decrypted PAN and the OTM id of the first returned slot. Confirming
     * the dialog dismisses it and triggers the activity's back navigation, which leaves the form.
     */
    private void showRegistrationSuccess(List<OtmSlot> response) {
        AppDialog dialog = new AppDialog(getActivity())
                .setMessage((CharSequence) String.format(getString(R.string.otm_reg_success_msg),
                        CommonUtils.decryptValue(selectedBank.getPan()), response.get(0).getOtmId()))
                .setOnClickListener((dialog1, id) -> {
                    dialog1.dismiss();
                    getActivity().onBackPressed();
                });
        dialog.show();
    }

    /**
     * Uses the bank's own product code when its flag equals Y in any case. Otherwise it maps bank
     * codes 240, 229 and 1502 to fixed codes, and any other code yields an empty string. Example:
     * flag null with bank code 100 gives an empty payMech.
     */
    private String resolveProductCode() {
        String productCode = "";
        if (selectedBank.getProductCodeFlag() != null && selectedBank.getProductCodeFlag().equalsIgnoreCase("Y")) {
            productCode = selectedBank.getProductCode();
        }else {
            switch (selectedBank.getBankCode()) {
                case 240:
                    productCode = "HDFCOTM";
                    break;
                case 229:
                    productCode = "ICICOTM";
                    break;
                case 1502:
                    productCode = "KOTAOTM";
                    break;
            }
        }
        return productCode;
    }

    /**
     * Wraps each folio string in a FolioOrContactItem with only its text set, in the same order.
     */
    private ArrayList<FolioOrContactAdapter.FolioOrContactItem> toAccountList(ArrayList<String> folio) {
        ArrayList<FolioOrContactAdapter.FolioOrContactItem> list = new ArrayList<>();
        int index = 0;
        for (String item : folio) {
            FolioOrContactAdapter.FolioOrContactItem folioOrContactItem = new FolioOrContactAdapter.FolioOrContactItem();
            folioOrContactItem.text = item;
            list.add(folioOrContactItem);
            index++;
        }
        return list;
    }

    /**
     * The earliest selectable date is one year after the reference date. That date is the stored
     * CurrentDateForEtf value converted with ticksToMillis when it is non-zero, otherwise the
     * device's current time. Example: a reference of 10 Mar in year Y allows 10 Mar of Y+1 onward.
     */
    private void showEndDatePicker() {
        Calendar newCalendar = Calendar.getInstance();
        if (PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0L) {
            newCalendar.setTimeInMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));
        }
        newCalendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR) + 1);
        DialogFragment newFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date_range_key", "to_date");
        // A complete earlier pick is passed along so the picker can start from it.
        if (selectedYear > -1 && selectedDay > -1 && selectedMonth > -1) {
            bundle.putInt("day", selectedDay);
            bundle.putInt("month", selectedMonth);
            bundle.putInt("year", selectedYear);
        }
        bundle.putLong("minimum_date", newCalendar.getTimeInMillis());
        newFragment.setArguments(bundle);
        newFragment.show(getActivity().getFragmentManager(), "Dialog");
    }

    /**
     * Stores the picked date and writes it to the end-date field as dd-MMM-yyyy;
     * submitRegistration sends that text as mandateTo. Only the day, month and year are set on a
     * fresh Calendar, so the current time of day rides along, but the pattern drops it.
     */
    public void onDatePicked(int year, int month, int dayOfMonth, String date_range_key) {
        // Keys other than to_date are ignored.
        switch (date_range_key) {
            case "to_date":
                selectedDay = dayOfMonth;
                selectedMonth = month;
                selectedYear = year;
                Calendar newDate = Calendar.getInstance();
                if (selectedYear > -1 && selectedDay > -1 && selectedMonth > -1) {
                    newDate.set(Calendar.DAY_OF_MONTH, selectedDay);
                    newDate.set(Calendar.MONTH, selectedMonth);
                    newDate.set(Calendar.YEAR, selectedYear);
                }
                binding.otmEndDateField.setText(DateUtils.formatMillisWithPattern(newDate
                        .getTimeInMillis(), "dd-MMM-yyyy"));
                break;
        }
    }

    /**
     * The start date is the same reference date showDatePicker uses, moved one day later for one
     * bank name matched case-insensitively. Because Calendar is lenient by default, going past the
     * month end rolls over, so 31 Jan becomes 1 Feb.
     */
    private String computeStartDate(String bankName) {
        Calendar calendar = Calendar.getInstance();
        if (PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L) != 0L) {
            calendar.setTimeInMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));
        }
        if ("ICICI BANK LTD".equalsIgnoreCase(bankName)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }
        return DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "dd-MMM-yyyy");
    }

    /**
     * Fixed far-future date used as the mandate's end date when the end-date row is hidden.
     */
    private String getOpenEndDate() {
        return "31-Dec-2099";
    }

    /**
     * Records the chosen bank for validateAmount and submitRegistration, and reveals the bank name
     * and masked account number rows.
     */
    public void selectBank(BankInfo bankInfo) {
        selectedBank = bankInfo;
        binding.bankNameText.setVisibility(View.VISIBLE);
        binding.bankAccNumberText.setVisibility(View.VISIBLE);
        binding.bankAccNumberText.setText(maskAccountNumber(bankInfo.getAccountNumber()));
        binding.bankNameText.setText(bankInfo.getBankName());
    }

    // Keeps the first character and the last three, masking the rest with '*'
    private String maskAccountNumber(String accountNumber) {
        if(accountNumber!=null && !TextUtils.isEmpty(accountNumber)){
            // Here i is the number of leading characters kept and f is where the masked span ends.
            // Example: 1234567890 gives i=1 and f=7, six stars, so the result is 1******890. 12345
            // gives 1*345, 1234 has no characters to mask and is returned unchanged, and 12 or 123
            // give i greater than f and an empty string.
            int i = accountNumber.length()>1? 1 : 0;
            int f = accountNumber.length()>3? (accountNumber.length()-3) : 0;
            if (accountNumber != null && !accountNumber.equals("")) {
                if (i < 0) {
                    i = 0;
                }

                if (f > accountNumber.length()) {
                    f = accountNumber.length();
                }

                if (i > f) {
                    accountNumber = "";
                } else {
                    int chars = f - i;
                    if (chars != 0) {
                        StringBuilder maskString = new StringBuilder(chars);

                        for(int xx = 0; xx < chars; ++xx) {
                            maskString.append("*");
                        }

                        accountNumber = accountNumber.substring(0, i) + maskString.toString() +
                                accountNumber.substring(i + chars);
                    }
                }
            } else {
                accountNumber = "";
            }
        }else{
            // Null or empty input yields an empty string.
            accountNumber = "";
        }
        return accountNumber;
    }
}
