/*
 * Runs the selection steps of a SIP form: folio type, scheme name, scheme option and bank. Picker
 * lists are built from the loaded transactionData, where each folio key has the form "account-ref"
 * and maps to a list of TransactionDetail schemes. Each list is shown in one of two ways. In edit
 * mode it opens in a SchemeListDialogFragment that reports back to this fragment. Otherwise the
 * list goes in a Bundle to purchaseHelper. Request codes 1, 2, 3, 4 and 10 pick the list in both
 * paths. Network loads chain from SipTransactionApi.fetchSchemeTypes to fetchSchemeOptions, which
 * caches options in TransactionCache, and then to checkBankListAndProceed. Tappable layouts are
 * disabled while an action runs and re-enabled by enableLayoutClicks on resume and at the end of
 * each path.
 */
package com.briteTo.investortransaction.sip;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.service.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.PortalAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.SipDetails;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionEntry;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click, checkbox, radio-group, scheme-picker and date-picker listener itself, so
 * every callback lands on the same shared selection fields.
 */
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        SchemeListDialogFragment.OnSchemeSelectedListener,
        DatePickerDialog.OnDateSetListener {
    private static final String TAG = SipTransactionFragment.class.getSimpleName();

    /**
     * Selected folio, whose account number and ref are joined with "-" to look up its scheme list;
     * its ref is the preselected value for request code 1.
     */
    private TransactionRecord primaryTransaction;
    /**
     * Selected scheme, matched against TransactionDetail.getEnd() when the option list is built;
     * its ref is the preselected value for request code 2.
     */
    private TransactionRecord otherScheme;
    /**
     * Selected scheme option; applySchemeOption may fill it with the only available option.
     */
    private TransactionRecord nomineeInfo;
    /**
     * Selected bank; its retry count holds the bank id, and -1 means no bank is preselected.
     */
    private TransactionRecord bankSelection;
    /**
     * Loaded folio, scheme and payment data that every list builder reads; it must be set before
     * any picker is opened.
     */
    private TransactionOrder transactionData;
    private LinearLayout otmLayout;
    private LinearLayout bankLayout;
    private LinearLayout amountLayout;
    private LinearLayout frequencyLayout;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private LinearLayout periodLayout;
    private TextView capDateView;
    private TextView durationLabel;
    private TextView accountView;
    private TextView schemeLabel;
    private TextView folioView;
    private TextView bankLabel;
    private TextView endDateDayText;
    private TextView endDateYearText;
    private TextView dayText;
    private TextView dayTextCopy;
    private TextView endDateView;
    private TextView monthText;
    private TextView endTitleText;
    private TextView endOwnerText;
    private RadioButton otmRadio;
    private LinearLayout sipDateLayout;
    private LinearLayout schemeNameLayout;
    private LinearLayout schemeOptionLayout;
    private LinearLayout installmentLayout;
    private LinearLayout topUpLayout;
    private LinearLayout topUpFrequencyLayout;
    private LinearLayout ll_periodaxis_loyout;
    private LinearLayout perpetualLayout;
    private LinearLayout capLayout;
    private IPruMFTextView infoView;
    private CheckBox monthlyCheckBox;
    private RadioGroup dayGroup;
    private RadioButton regularRadio;
    private LinearLayout firstLayout;
    private LinearLayout dateSection;
    private LoginRedirectListener commonHelper;
    private TransactionRecord selectedFrequency;
    private TransactionRecord selectedBank;
    private BundleReceiver investorCommon;
    private PurchaseCallback purchaseHelper;
    private FragmentCallback bankHelper;
    private SipSelectionListener adapter;
    /**
     * Set once a scheme option has been chosen automatically in applySchemeOption.
     */
    private boolean hasNominee = false;
    /**
     * Gate checked by submitTransaction; applySingleSelection sets it when the bank list has a
     * single entry.
     */
    private boolean bankSelected = false;
    private boolean schemeNameSelected = false;
    /**
     * Chooses between the order-keyed maps and the folio-keyed maps of transactionData in every
     * lookup.
     */
    private boolean directBroker = false;
    /**
     * When true, lists open in SchemeListDialogFragment instead of being handed to purchaseHelper.
     */
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    /**
     * When set, a fresh scheme-option load re-applies the single-option choice before the bank
     * check runs.
     */
    private boolean bankChanged = false;
    /**
     * Limits folio types to BF, EF, OT and SO, and limits scheme names to those whose channel and
     * stage are both "Y".
     */
    private Boolean restrictSchemes = false;

    /**
     * Saves the picked start date into the current SipDetails and shows it. The month arrives
     * zero-based: it is stored raw but printed plus one, so day 5 with month index 0 becomes
     * "5-1-" followed by the year.
     */
    private void updateDateDisplay(int year, int month, int day, String displayDate) {
        // stored as day-month-year
        String updatedDate = day + "-" + (month + 1) + "-" + year;
        SipDetails scheme = getSipTransaction();
        if (scheme != null) {
            scheme.setStartDate(updatedDate);
            scheme.setStartDay(day);
            scheme.setStartMonth(month);
            scheme.setStartYear(year);
        }
        // The same "day month, " text and the same year go to three pairs of labels, so each place
        // that shows the start date stays in step.
        schemeLabel.setText(day + " " + displayDate + ", ");
        dayText.setText(String.valueOf(year));
        dayTextCopy.setText(String.valueOf(year));
        folioView.setText(day + " " + displayDate + ", ");
        bankLabel.setText(day + " " + displayDate + ", ");
        endDateView.setText(String.valueOf(year));
    }

    /**
     * Saves the picked end month and year, but keeps the day already stored in SipDetails instead
     * of a picked day. The month is printed one-based, as for the start date. It then refreshes
     * the summary through updateSipSummary(true).
     */
    private void applyDateSelection(int year, int month, int day, String displayDate) {
        SipDetails scheme = getSipTransaction();
        if (scheme != null) {
            int endDay = scheme.getEndDay();
            String endDate = endDay + "-" + (month + 1) + "-" + year;
            scheme.setEndDay(endDay);
            scheme.setEndMonth(month);
            scheme.setEndYear(year);
            scheme.setEndDate(endDate);

            // Owner and title labels are refreshed only when an owner name is present, so they
            // keep their old text otherwise.
            if (scheme.getOwnerName() != null) {
                capDateView.setText(scheme.getOwnerName());

                monthText.setText(scheme.getTitle());
                endTitleText.setText(scheme.getTitle());
                endOwnerText.setText(scheme.getOwnerName());
            }
        }
        durationLabel.setText(displayDate + ", ");
        endDateDayText.setText(String.valueOf(year));
        accountView.setText(displayDate + ", ");
        endDateYearText.setText(String.valueOf(year));
        updateSipSummary(true);
    }

    /**
     * Entry point of the submit action. otmLayout is made unclickable first so a second tap cannot
     * start the flow again. Each branch re-enables clicks itself or leaves that to the list it
     * opens.
     */
    private void submitTransaction() {
        disableClick(otmLayout);

        // Without a bank choice the alert is shown and clicks are restored at once, since no list
        // or load follows.
        if (!bankSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.bank_selected_required_msg, R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableLayoutClicks();
        } else {
            getErrorMessage();
            // When folio keys are already loaded, the folio-type picker (code 1) opens directly.
            // Otherwise the data is fetched first, and loadTransactionData(true, …) opens the same
            // picker once the load succeeds.
            Set<String> folioset = directBroker ? transactionData.orderKeys() : transactionData.folioKeys();
            if (folioset != null && !folioset.isEmpty()) {
                if (isEditMode)
                    showSelectionDialog(1);
                else
                    openSelectionList(1);
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity()))
                    loadTransactionData(true, false);
                else
                    DialogUtils.showNetworkError((Context) getActivity());
                enableLayoutClicks();
            }
        }
    }

    /**
     * OTM mode uses its own set of period labels; the radio button state is read on each call, not
     * cached.
     */
    private String[] getTransactionPeriods() {
        return (otmRadio.isChecked() ? getResources().getStringArray(R.array.sip_otm_transaction_period) : getResources().getStringArray(R.array.sip_transaction_period));
    }

    /**
     * Builds the picker Bundle for a request code and hands it to purchaseHelper. With no helper
     * attached, nothing opens, although clicks are still re-enabled. An unknown code leaves the
     * list null, but the preselected value ("") and the code are still put in the Bundle.
     */
    private void openSelectionList(int requestCode) {
        ArrayList<TransactionRecord> schemes = null;
        Bundle bundle = new Bundle();
        switch (requestCode) {
            case 1:
                schemes = buildSchemeTypeItems();
                bundle.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                schemes = buildSchemeNameItems(false);
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                schemes = buildSchemeOptionItems();
                bundle.putString("page_title", getString(R.string.scheme_option_title));
                bundle.putString("RequestKeyKey", "SCHEME_OPTION");
                bundle.putBoolean("isSchemeOption", true);
                // The option picker receives the source flag of the currently selected scheme,
                // which buildSchemeOptionItems also uses to filter the options.
                bundle.putString("transaction_target_scheme_type_status", getSelectedScheme().getSource());
                break;
            case 4:
                schemes = buildBankItems(otmRadio.isChecked());
                bundle.putString("page_title", getString(R.string.bank_list_title));
                bundle.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
            case 10:
                schemes = buildSchemeNameItems(true);
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                break;
        }
        bundle.putString("transaction_common_list_selected_key", getSelectedValue(requestCode));
        bundle.putInt("transaction_scheme_list_key", requestCode);
        bundle.putParcelableArrayList("distributor_scheme_list_key", schemes);
        enableLayoutClicks();
        if (purchaseHelper != null)
            purchaseHelper.handleResult(bundle);
    }

    /**
     * Lists the autopay (source) banks when the flag is set and the pending banks otherwise. It
     * returns an empty list when there is no payment info or no banks. The bank id goes into both
     * the retry count and the ref, so code 4 can preselect by id.
     */
    private ArrayList<TransactionRecord> buildBankItems(boolean isAutopayList) {
        SipDetails studentIdInfo = transactionData.getPaymentInfo();
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        if (studentIdInfo != null) {
            List<TransactionItem> banks;
            if (isAutopayList)
                banks = studentIdInfo.getSourceItems();
            else
                banks = studentIdInfo.getPendingItems();
            if (banks != null && !banks.isEmpty()) {
                for (TransactionItem bank : banks) {
                    TransactionRecord data = new TransactionRecord();
                    data.setRetryCount(bank.getBankId());
                    String bankName = bank.getBankName();
                    // The account number, and for the autopay list the OTM limit, are appended
                    // only when the bank has a non-empty OTM limit; otherwise the label is the
                    // bare bank name.
                    if (!TextUtils.isEmpty(bank.getOtmLimit())) {
                        bankName += " " + String.format(getString(R.string.bank_account_number), bank.getAccountNumber());
                        if (isAutopayList) {
                            bankName += " " + String.format(getString(R.string.otm_limit), bank.getOtmLimit());
                        }
                    }
                    data.setTransactionRef(String.valueOf(bank.getBankId()));
                    data.setAccountNo(bankName);
                    list.add(data);
                }
            }
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        enableLayoutClicks();
    }

    /**
     * Turns each folio key of the form "account-ref" into a record: split[0] becomes the account
     * number and split[1] the ref. For example, "123-EF" gives account "123" and ref "EF". Keys
     * without "-" are skipped. The split limit of -1 keeps a trailing empty part, so "123-" still
     * has a split[1], which is empty.
     */
    private ArrayList<TransactionRecord> buildSchemeTypeItems() {
        ArrayList<TransactionRecord> list = new ArrayList<>();
        Set<String> folios = directBroker ? transactionData.orderKeys() : transactionData.folioKeys();
        if (folios != null) {
            for (String folioInfo : folios) {
                TransactionRecord info = new TransactionRecord();
                if (!TextUtils.isEmpty(folioInfo) && folioInfo.contains("-")) {
                    String[] split = folioInfo.split("-", -1);
                    // The allowed types are compared case-insensitively, so "ef" passes as well as
                    // "EF".
                    if (restrictSchemes) {
                        if (!TextUtils.isEmpty(split[1]) && ("BF".equalsIgnoreCase(split[1]) || "EF".equalsIgnoreCase(split[1]) || "OT".equalsIgnoreCase(split[1]) || "SO".equalsIgnoreCase(split[1]))) {
                            info.setTransactionRef(split[1]);
                            info.setAccountNo(split[0]);
                            list.add(info);
                        }
                    } else {
                        info.setTransactionRef(split[1]);
                        info.setAccountNo(split[0]);
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the folio key from primaryTransaction to get that folio's schemes, so
     * primaryTransaction must be set unless forSchemeBasket is true. The basket mode uses the full
     * primary or secondary item list instead. Each scheme's end value becomes the ref and its
     * period the label; empty values leave the record field unset.
     */
    private ArrayList<TransactionRecord> buildSchemeNameItems(boolean forSchemeBasket) {
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        String folioNo = null;
        if (!forSchemeBasket)
            folioNo = primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef();
        List<TransactionDetail> folio = null;
        if (folioNo == null) {
            folio = directBroker ? transactionData.getPrimaryItems() : transactionData.getSecondaryItems();
        } else
            folio = directBroker ? transactionData.getOrderGroups().get(folioNo) : transactionData.getFolioGroups().get(folioNo);
        if (folio != null) {
            // Basket lists ignore the channel and stage filter even when schemes are restricted;
            // only the per-folio list applies it.
            if (restrictSchemes && forSchemeBasket) {
                for (TransactionDetail scheme : folio) {
                    TransactionRecord info = new TransactionRecord();
                    if (!TextUtils.isEmpty(scheme.getEnd()))
                        info.setTransactionRef(scheme.getEnd());
                    if (!TextUtils.isEmpty(scheme.getPeriod()))
                        info.setAccountNo(scheme.getPeriod());
                    list.add(info);
                }
            } else if (restrictSchemes) {
                for (TransactionDetail scheme : folio) {
                    if (scheme != null && !TextUtils.isEmpty(scheme.getChannel()) && "Y".equalsIgnoreCase(scheme.getChannel()) &&
                            !TextUtils.isEmpty(scheme.getStage()) && "Y".equalsIgnoreCase(scheme.getStage())) {
                        TransactionRecord info = new TransactionRecord();
                        if (!TextUtils.isEmpty(scheme.getEnd()))
                            info.setTransactionRef(scheme.getEnd());
                        if (!TextUtils.isEmpty(scheme.getPeriod()))
                            info.setAccountNo(scheme.getPeriod());
                        list.add(info);
                    }
                }
            } else {
                for (TransactionDetail scheme : folio) {
                    TransactionRecord info = new TransactionRecord();
                    if (!TextUtils.isEmpty(scheme.getEnd()))
                        info.setTransactionRef(scheme.getEnd());
                    if (!TextUtils.isEmpty(scheme.getPeriod()))
                        info.setAccountNo(scheme.getPeriod());
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Returns the ref of the current choice for the given code, or "" when nothing is chosen, so
     * the picker can mark the preselected row.
     */
    private String getSelectedValue(int requestCode) {
        String valueToCheck = "";
        switch (requestCode) {
            case 1:
                if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef()))
                    valueToCheck = primaryTransaction.getTransactionRef();
                break;
            case 2:
                if (otherScheme != null && !TextUtils.isEmpty(otherScheme.getTransactionRef()))
                    valueToCheck = otherScheme.getTransactionRef();
                break;
            case 3:
                if (nomineeInfo != null && !TextUtils.isEmpty(nomineeInfo.getTransactionRef()))
                    valueToCheck = nomineeInfo.getTransactionRef();
                break;
            case 4:
                // Code 4 compares by bank id stored in the retry count, with -1 meaning no bank,
                // matching how buildBankItems fills its records.
                if (bankSelection != null && bankSelection.getRetryCount() != -1)
                    valueToCheck = String.valueOf(bankSelection.getRetryCount());
                break;
            case 10:
                if (selectedBank != null && !TextUtils.isEmpty(selectedBank.getTransactionRef()))
                    valueToCheck = selectedBank.getTransactionRef();
                break;
        }
        return valueToCheck;
    }

    /**
     * Returns the first scheme in the folio's list whose end value equals the scheme record's ref,
     * or null when none matches. The folio key is expected to exist in the chosen group map,
     * because the list is iterated directly.
     */
    private TransactionDetail findScheme(TransactionRecord folio, TransactionRecord scheme) {
        TransactionDetail scheme1 = null;
        String folioNo = folio.getAccountNo() + "-" + folio.getTransactionRef();
        List<TransactionDetail> schemes = directBroker ? transactionData.getOrderGroups().get(folioNo) :
                transactionData.getFolioGroups().get(folioNo);
        for (TransactionDetail scheme2 : schemes) {
            if (scheme2.getEnd().equals(scheme.getTransactionRef())) {
                scheme1 = scheme2;
                break;
            }
        }
        return scheme1;
    }

    /**
     * Filters the cached display options by the selected scheme's source and symbol. Source "N"
     * allows only option "Z". Source "Y" with symbol "Y" allows "Y", with symbol "P" allows "N",
     * and with any other symbol allows both "Y" and "N". Any other source gives an empty list. For
     * example, source "Y", symbol "P" and cached values Y, N and Z yield one record, "N".
     */
    private ArrayList<TransactionRecord> buildSchemeOptionItems() {
        ArrayList<TransactionRecord> list = new ArrayList<TransactionRecord>();
        // Both the folio and the scheme must be chosen first; until then the list is empty and the
        // picker shows nothing.
        if (primaryTransaction == null || otherScheme == null)
            return list;
        String folioNo = primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef();
        List<TransactionDetail> folio = directBroker ? transactionData.getOrderGroups().get(folioNo) :
                transactionData.getFolioGroups().get(folioNo);
        ArrayList<DisplayOption> options = TransactionCache.getInstance().getEntries();
        if (folio != null && options != null) {
            TransactionDetail scheme = null;
            for (TransactionDetail fundInfo : folio) {
                if (fundInfo.getEnd().equals(otherScheme.getTransactionRef())) {
                    scheme = fundInfo;
                    break;
                }
            }
            // A scheme ref that no longer matches any entry in the folio gives an empty list
            // instead of unfiltered options.
            if (scheme == null)
                return list;
            if (options != null) {
                if (!TextUtils.isEmpty(scheme.getSource()) && scheme.getSource().equals("N")) {
                    for (DisplayOption option : options) {
                        if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Z")) {
                            TransactionRecord info = new TransactionRecord();
                            if (!TextUtils.isEmpty(option.getValue()))
                                info.setTransactionRef(option.getValue());
                            if (!TextUtils.isEmpty(option.getDisplay()))
                                info.setAccountNo(option.getDisplay());
                            list.add(info);
                        }
                    }
                } else if (!TextUtils.isEmpty(scheme.getSource()) && scheme.getSource().equals("Y")) {
                    if (!TextUtils.isEmpty(scheme.getSymbol()) && scheme.getSymbol().equals("Y")) {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("Y")) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    } else if (!TextUtils.isEmpty(scheme.getSymbol()) && scheme.getSymbol().equals("P")) {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && option.getValue().equals("N")) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    } else {
                        for (DisplayOption option : options) {
                            if (!TextUtils.isEmpty(option.getValue()) && (option.getValue().equals("Y") || option.getValue().equals("N"))) {
                                TransactionRecord info = new TransactionRecord();
                                if (!TextUtils.isEmpty(option.getValue()))
                                    info.setTransactionRef(option.getValue());
                                if (!TextUtils.isEmpty(option.getDisplay()))
                                    info.setAccountNo(option.getDisplay());
                                list.add(info);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Builds the same Bundle as openSelectionList but shows it in a SchemeListDialogFragment.
     * Setting this fragment as target sends the chosen row back through OnSchemeSelectedListener.
     */
    @TargetApi(11)
    private void showSelectionDialog(int requestType) {
        ArrayList<TransactionRecord> items = null;
        Bundle arguments = new Bundle();
        switch (requestType) {
            case 1:
                items = buildSchemeTypeItems();
                arguments.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                items = buildSchemeNameItems(false);
                arguments.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                items = buildSchemeOptionItems();
                arguments.putString("page_title", getString(R.string.scheme_option_title));
                arguments.putString("transaction_target_scheme_type_status", getSelectedScheme().getSource());
                arguments.putBoolean("isSchemeOption", true);
                arguments.putString("RequestKeyKey", "SCHEME_OPTION");
                break;

            case 4:
                // The bank case re-enables clicks before the list is built, as well as after the
                // dialog is shown.
                enableLayoutClicks();
                items = buildBankItems(otmRadio.isChecked());
                arguments.putString("page_title", getString(R.string.bank_list_title));
                arguments.putString("empty_list", getString(R.string.bank_list_empty_message));
                break;
            case 10:
                items = buildSchemeNameItems(true);
                arguments.putString("page_title", getString(R.string.scheme_name_title));
                break;
        }
        arguments.putString("transaction_common_list_selected_key", getSelectedValue(requestType));
        arguments.putInt("transaction_scheme_list_key", requestType);
        arguments.putParcelableArrayList("distributor_scheme_list_key", items);
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setArguments(arguments);
        dialog.setTargetFragment(SipTransactionFragment.this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG");
        enableLayoutClicks();
    }

    /**
     * Collects the names of the payment info's entries, or returns null (not an empty array) when
     * data, payment info or entries are missing.
     */
    private String[] getBankNames() {
        String[] containerNames = null;
        if (transactionData != null) {
            SipDetails detail = transactionData.getPaymentInfo();
            if (detail != null) {
                List<TransactionEntry> studentIdInfo = detail.getItemList();
                if (studentIdInfo != null && !studentIdInfo.isEmpty()) {
                    containerNames = new String[studentIdInfo.size()];
                    for (int i = 0; i < studentIdInfo.size(); i++) {
                        containerNames[i] = studentIdInfo.get(i).getName();
                    }
                }
            }
        }
        return containerNames;
    }

    /**
     * Makes every form layout tappable again. Each view is null-checked, so a call before the
     * views are assigned only affects the ones that exist.
     */
    public void enableLayoutClicks() {
        if (otmLayout != null) otmLayout.setClickable(true);
        if (bankLayout != null) bankLayout.setClickable(true);
        if (amountLayout != null) amountLayout.setClickable(true);
        if (frequencyLayout != null) frequencyLayout.setClickable(true);
        if (startDateLayout != null) startDateLayout.setClickable(true);
        if (endDateLayout != null) endDateLayout.setClickable(true);
        if (periodLayout != null) periodLayout.setClickable(true);
        if (schemeNameLayout != null) schemeNameLayout.setClickable(true);
        if (schemeOptionLayout != null) schemeOptionLayout.setClickable(true);
        if (sipDateLayout != null) {
            sipDateLayout.setClickable(true);
            // The period-axis layout is re-enabled only inside the sipDateLayout check, so it is
            // expected to be assigned whenever sipDateLayout is.
            ll_periodaxis_loyout.setClickable(true);
        }
        if (installmentLayout != null) installmentLayout.setClickable(true);
        if (topUpLayout != null) topUpLayout.setClickable(true);
        if (topUpFrequencyLayout != null) topUpFrequencyLayout.setClickable(true);
    }

    /**
     * Loads scheme types behind a progress dialog, opening a second one only if none is showing.
     * When proceed is true, success opens the folio-type picker; otherwise it continues to the
     * option and bank steps. Errors close the dialogs and go to handleServerError.
     */
    private void loadTransactionData(boolean proceed, boolean isSchemeBasket) {
        if (!DialogUtils.isProgressShowing())
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SipTransactionApi.fetchSchemeTypes(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (proceed) {
                    DialogUtils.dismissAllDialogs();
                    if (isEditMode)
                        showSelectionDialog(1);
                    else
                        openSelectionList(1);
                } else {
                    ArrayList<DisplayOption> options = TransactionCache.getInstance().getEntries();
                    // Because && binds tighter than ||, the bank check runs when cached options
                    // exist or when the device is offline. Options are fetched only when online
                    // with an empty cache.
                    if (options != null && !options.isEmpty() || !NetworkUtils.isNetworkConnected(getActivity()))
                        checkBankListAndProceed();
                    else
                        fetchSchemeOptions(false, false);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleServerError(errorCode, false);
            }
        }, fromPortfolio, "Investor".charAt(0));
    }

    /**
     * A list of exactly one entry is taken as the bank without asking. Its ref, account, purpose
     * and retry count are copied into the existing bankSelection when there is one.
     */
    private void applySingleSelection(List<TransactionRecord> list) {
        // The isEmpty test is covered by size() == 1; two or more entries leave the choice to the
        // user.
        if (!list.isEmpty() && list.size() == 1) {
            if (bankSelection == null)
                bankSelection = new TransactionRecord();
            bankSelection.setTransactionRef(list.get(0).getTransactionRef());
            bankSelection.setAccountNo(list.get(0).getAccountNo());
            bankSelection.setPurpose(list.get(0).getPurpose());
            bankSelection.setRetryCount(list.get(0).getRetryCount());
            // Marking the bank chosen lets submitTransaction pass its bank check without the bank
            // picker being opened.
            bankSelected = true;
            showSelectedFund();
        }
    }

    /**
     * Checks the autopay or pending bank list, matching the OTM radio. When banks exist it fills
     * the accounts and updates OTM availability behind a progress dialog. When they do not, it
     * reloads purchase data online or shows a network error offline. With no payment info, nothing
     * happens.
     */
    private void checkBankListAndProceed() {
        List<TransactionItem> items;
        SipDetails cards = transactionData.getPaymentInfo();
        if (cards != null) {
            if (otmRadio.isChecked())
                items = cards.getSourceItems();
            else
                items = cards.getPendingItems();
            if (items != null && !items.isEmpty()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                populateBankAccounts(otmRadio.isChecked());
                updateOtmAvailability();
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    loadPurchaseData(false);
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showNetworkError((Context) getActivity());
                }
                enableLayoutClicks();
            }
        }
    }

    /**
     * Posts the stored user token to the scheme-option endpoint and parses the body as a list of
     * DisplayOption through the Gson TypeToken. The list is cached in TransactionCache, where
     * buildSchemeOptionItems reads it. A null body leaves dialogs and clicks as they were.
     */
    private void fetchSchemeOptions(final boolean proceed, final boolean refresh) {
        String url = ServiceEndpoints.buildUrl(PortalAction.FILL_SCHEME_OPTION);
        String userToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildTokenRequest(userToken).toString(),
                new TypeToken<ArrayList<DisplayOption>>() {
                }.getType(), bodyData -> {
            if (bodyData != null) {
                AppLogger.debug(TAG, "Scheme options success response size " + bodyData.size());
                TransactionCache.getInstance().setEntries(bodyData);
                // When proceed is true, a lone option is applied at once; only when there is a
                // choice does the option picker (code 3) open.
                if (proceed) {
                    DialogUtils.dismissAllDialogs();
                    boolean handled = applySchemeOption(true);
                    if (!handled) {
                        if (isEditMode)
                            showSelectionDialog(3);
                        else
                            openSelectionList(3);
                    }
                } else {
                    // After a bank change the option is re-applied without the consent prompt,
                    // before the bank list is checked.
                    if (bankChanged)
                        applySchemeOption(false);
                    checkBankListAndProceed();

                }
            }
        }, error -> {
            DialogUtils.dismissAllDialogs();
            // A server response yields its own error code for handleServerError; without one it is
            // treated as a network failure and clicks are restored.
            if (error != null && error.response != null)
                handleServerError(error.response.getErrorCode(), false);
            else {
                DialogUtils.showNetworkError((Context) getActivity());
                enableLayoutClicks();
            }
        });
    }

    /**
     * Auto-selects the scheme option when exactly one is available and returns true, so callers
     * skip the picker. The option's ref is copied to the selected scheme's channel name. The
     * top-up consent is shown only when isDisplayConsent is true, while the top-up visibility is
     * refreshed in both cases.
     */
    private boolean applySchemeOption(boolean isDisplayConsent) {
        boolean isOptionSizeOne = false;
        ArrayList<TransactionRecord> optionList = buildSchemeOptionItems();
        if (optionList != null && optionList.size() == 1) {
            if (nomineeInfo == null)
                nomineeInfo = new TransactionRecord();
            nomineeInfo = optionList.get(0);
            showSelectedScheme();
            isOptionSizeOne = true;
            hasNominee = true;
            TransactionDetail scheme = getSelectedScheme();
            if (scheme != null)
                scheme.setChannelName(nomineeInfo.getTransactionRef());
            enableLayoutClicks();
            if (isDisplayConsent)
                showTopUpConsent();
            updateSipTopUpVisibility();

        }

        return isOptionSizeOne;
    }
}
