/*
 * Runs an investor's SIP form as a chain of selection steps: scheme category, scheme, scheme
 * option, bank account and an optional monthly top-up. Each step's picker returns a Bundle to
 * onResultReceived, which routes it by an int code to the matching apply method. The apply methods
 * store the choice in the TransactionRecord fields, set the progress flags and re-enable layouts
 * for the next step. Scheme details are looked up in the shared TransactionOrder by the key
 * "accountNo-transactionRef" of the chosen category, in order groups for a direct broker and folio
 * groups otherwise. Steps that need server data show a progress dialog, call the API and then
 * continue or report the error from the ResultListener callbacks.
 */
package com.briteTo.investortransaction.sip;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.model.BrokerSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.DisplayOptionCache;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.sip.TransactionUtils;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionListener;
import com.briteTo.transaction.sipplus.sipplusupgrade.SipAmountListener;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SIP transaction form for investors: scheme, option, bank and top-up selection.
 */
public class SipTransactionFragment extends BaseFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        SchemeListDialogFragment.OnSchemeSelectedListener,
        com.wdullaer.materialdatetimepicker.date.b_2.b_3 {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();

    /**
     * Selection codes read from the result Bundle under "transaction_scheme_list_key";
     * onResultReceived dispatches on these values, and the same value also picks the list to open
     * in openSelectionList or showSelectionDialog2.
     */
    private static final int SCHEME_CATEGORY = 1;
    private static final int SCHEME_FUND = 2;
    private static final int SCHEME_OPTION = 3;
    private static final int BANK_ACCOUNT = 4;

    /**
     * Picking from the cached primary items returns this code; applySchemeName then sends it to
     * applyTransferScheme instead of the normal scheme handling.
     */
    private static final int SCHEME_SELECTION = 10;

    private ImageView calendarIcon;
    private ImageView bankListStar;

    /**
     * Chosen scheme category; its account number and transaction reference form the key used for
     * every group-map lookup and for the channel code.
     */
    private TransactionRecord primaryTransaction;
    /**
     * Chosen scheme; markSchemeOptionSelected matches its reference against each detail's getEnd
     * value, and loadSipPlans sends it to the server.
     */
    private TransactionRecord otherScheme;
    /**
     * Option record set by applySchemeOption; its reference is written as the channel value of the
     * selected scheme detail.
     */
    private TransactionRecord nomineeInfo;
    /**
     * Bank record kept only after applyBankSelection's non-OTM check passes.
     */
    private TransactionRecord bankSelection;

    /**
     * Shared order state that the steps read from and write to: broker codes, plan fields, grouped
     * scheme details, attachments and the channel key.
     */
    private TransactionOrder transactionData;

    private LinearLayout firstLayout;
    private LinearLayout bankLayout;
    private LinearLayout amountLayout;
    private LinearLayout frequencyLayout;
    private LinearLayout otherLayout;
    private LinearLayout brokerDetailsButton;
    private LinearLayout sipInfoLayout;
    private LinearLayout otmLayout;
    private CheckBox mafTncCheckbox;
    private CheckBox extraCheckBox;
    private TextView distributorCodeText;
    private TextView brokerLabel;
    private TextView schemeLabel;
    private TextView bankLabel;
    private TextView bankNameText2;
    private TextView accountText;
    private TextView endDateView;
    private TextView durationLabel;
    private TextView endDateDayText;
    private TextView endDateYearText;
    private TextView accountView;
    private TextView bankNameView;
    private TextView branchView;
    private TextView amountText;
    private TextView capDateLabelView;
    private TextView capDateView;
    private EditText amountEdit;
    private AmountToWords amountToWords;
    private TextView freedomSipFrequencyTextView;
    private TextView amountLabel;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private LinearLayout paymentModeLayout;
    private LinearLayout nomineeDetails;
    private LinearLayout bankSection;
    private LinearLayout monthlyOptionsLayout;
    private CheckBox monthlyCheckBox;
    private RadioButton frequencyRadio;
    private RadioButton quarterlyRadio;
    private LinearLayout frequencySection;
    private CheckBox optionCheckBox;
    private LinearLayout dateSection;
    private LinearLayout dayPickerBlock;
    private LoginRedirectListener commonHelper;
    private TextView bankNameText;
    private TextView dayText;
    private TextView addMoreScheme;
    private TextView dayTextCopy;
    private TextView monthText;
    private TextView countText;
    /**
     * Set only by applyTransferScheme; its account number is what bankNameText shows.
     */
    private TransactionRecord selectedBank;
    private FragmentCallback bankHelper;
    private PurchaseCallback purchaseHelper;
    private SipTransactionListener activityCallback;
    private BundleReceiver investorCommon;
    private SipSelectionListener adapter;
    private SipAmountListener sipPlusUpgradeHandler;
    private TextView brokerCodeText;
    private TextView amountText2;
    private TextView frequencyText;
    private TextView folioView;
    private TextView noteText;
    private CheckBox consentCheckBox;

    /**
     * Must be true before validateSchemeAndBroker moves past the category check.
     */
    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean hasNominee = false;
    private boolean bankSelected = false;
    /**
     * Set in applyBrokerCode; validateSchemeAndBroker stops with an alert while it is false.
     */
    private boolean brokerSelected = false;
    /**
     * Rewritten on every resolveBrokerType call, so group lookups use the broker type from the
     * most recent call.
     */
    private boolean directBroker = false;
    /**
     * In edit mode pickers open through showSelectionDialog2 rather than openSelectionList.
     */
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    private boolean bankChanged = false;
    /**
     * Keeps the last non-empty plan code seen by validateBrokerStep; an empty code leaves the
     * earlier value.
     */
    private String lastBrokerCode = "";

    /**
     * Holds the plan list from the last successful loadSipPlans and is reset to an empty list when
     * a different scheme is chosen.
     */
    private List<SchemeDetails> schemeList = new ArrayList<>();
    /**
     * When true, validateOtmSelection does not load SIP plans for an OTM scheme.
     */
    private boolean isUpdate = false;
    /**
     * Boxed flag; while true, the add-more-scheme link stays hidden in the branch of
     * validateOtmSelection that would otherwise show it.
     */
    private Boolean addMoreSchemeHidden = false;

    /**
     * Single point to decide if SIP info panel should show or not.
     */
    private void updateSipInfoVisibility() {
        // The panel is hidden unless an enabled detail exists for the category; with one, it shows
        // only for an inactive order whose rank is "Y", so an active order hides it whatever the
        // rank.
        TransactionDetail selectedDetail = findSelectedSchemeDetail();
        if (selectedDetail == null) {
            sipInfoLayout.setVisibility(View.GONE);
            return;
        }
        boolean active = transactionData.isActive();
        String rank = selectedDetail.getRank();
        if (!active && "Y".equals(rank)) {
            sipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            sipInfoLayout.setVisibility(View.GONE);
        }
    }


    /**
     * When the scheme's detail marks OTM as required, a checked OTM radio loads the plans and
     * hides add-more, and a checked non-OTM radio raises an alert; when OTM is not required,
     * add-more is shown unless hidden by the flag.
     */
    private void validateOtmSelection() {
        if (isOtmAllowed()) {
            if (otmRadio.isChecked()) {
                if (!isUpdate) {
                    loadSipPlans();
                }
                addMoreScheme.setVisibility(View.GONE);
            } else {
                DialogUtils.showAlertDialog(
                        getContext(),
                        R.string.Non_Otm_not_allowed_for_selected_scheme,
                        R.string.ok,
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Dismissing drops the scheme choice and reruns
                            // validateSchemeAndBroker, which reopens the scheme picker for the
                            // same category.
                            releaseSchemeSelections();
                            resetSchemeSelection();
                            validateSchemeAndBroker();
                        });
            }
        } else {
            if(!addMoreSchemeHidden){
                addMoreScheme.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears only the scheme-level state; the category in primaryTransaction is left, so the user
     * can pick again without repeating step one.
     */
    private void resetSchemeSelection() {
        otherScheme = null;
        nomineeInfo = null;
        schemeSelected = false;
        hasNominee = false;
        amountText2.setText("");
        frequencyText.setText("");
    }

    private void loadSipPlans() {
        // Both the category and the scheme references are sent to the server, so nothing is
        // requested until both are chosen.
        if (otherScheme == null || primaryTransaction == null) return;

        // resolveBrokerType also refreshes directBroker as it runs, so later group lookups match
        // the broker type sent here.
        String brokerType = resolveBrokerType().equals("D") ? "D" : "R";

        SipTransactionApi.fetchMmcpPurchaseSchemeCodes(
                primaryTransaction.getTransactionRef(),
                otherScheme.getTransactionRef(),
                brokerType,
                transactionData.getTertiaryCode(),
                new ResultListener<List<SchemeDetails>>() {
                    @Override
                    public void onSuccess(List<SchemeDetails> list) {
                        // A non-empty list is stored in both schemeList and the order attachments
                        // before the popup lists it; a null or empty list takes the empty-response
                        // path instead.
                        if (list != null && list.size() > 0) {
                            schemeList = list;
                            transactionData.setAttachments(list);
                            showSipPlanPopup(list);
                        } else {
                            showEmptyResponseDialog();
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        // Progress dialogs are dismissed before the error is handled, and layouts
                        // are re-enabled so the user can retry.
                        DialogUtils.dismissAllDialogs();
                        handleServerError(errorCode, true);
                        enableClickableLayouts();
                    }
                });
    }

    private void showEmptyResponseDialog() {
        // Not cancelable, so the only way out is the button, which clears the scheme and sends the
        // user back to scheme selection.
        new AppDialog(getActivity())
                .setMessage(R.string.mmcp_empty_response)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    resetSchemeSelection();
                    validateSchemeAndBroker();
                })
                .show();
    }

    private void showSipPlanPopup(List<SchemeDetails> list) {
        // isAdded stops the dialog from being built once the fragment is detached from its
        // activity.
        if (!isAdded() || list == null || list.size() <= 0) return;

        int count = list.size();
        StringBuilder message = new StringBuilder();
        // Builds a numbered list with no trailing newline; for schemes A and B the text is "1.
        // A\n2. B".
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                message.append(i + 1).append(". ").append(list.get(i).getSchemeName());
            } else {
                message.append(i + 1).append(". ").append(list.get(i).getSchemeName()).append("\n");
            }
        }

        new AppDialog(getActivity())
                .setTitle(R.string.mmcp_popup_msg)
                .setMessageText((CharSequence) message.toString())
                .setPositiveButtonText(R.string.ok_text)
                .setCancelable(true)
                .setFixedHeight(true)
                .setOnClickListener((dialog, which) -> dialog.dismiss())
                .show();
    }

    private boolean isOtmAllowed() {
        TransactionDetail detail = findSelectedSchemeDetail();
        // True only when an enabled detail exists for the category and its extra field equals "Y";
        // any other value, or no detail, gives false.
        return detail != null && detail.getExtra() != null && "Y".equals(detail.getExtra());
    }

    private TransactionDetail findSelectedSchemeDetail() {
        if (primaryTransaction == null) return null;

        // Which map is read depends on directBroker as left by the last resolveBrokerType call.
        HashMap<String, List<TransactionDetail>> dataMap = directBroker
                ? transactionData.getOrderGroups()
                : transactionData.getFolioGroups();

        if (dataMap == null) return null;

        // Key is account number, a hyphen, then the reference: account "12" with reference "AB"
        // gives "12-AB".
        List<TransactionDetail> items = dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());

        if (items == null || items.isEmpty()) return null;

        // Returns the first enabled entry in list order; null comes back for no category, no map,
        // a missing or empty list, or no enabled entry.
        for (TransactionDetail info : items) {
            if (info.isEnabledEntry()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns "D" for a direct broker (Direct, INA or INZ codes) and "R" otherwise,
     * and stores the result in directBroker.
     */
    private String resolveBrokerType() {
        String type = "R";
        directBroker = false;

        if (transactionData == null) return type;

        String code = transactionData.getPlanCode();
        String name = transactionData.getPlanName();

        // When the plan code is the literal "Last Broker Code", only the plan name decides.
        // "Direct" is matched ignoring case, but "INA" and "INZ" must appear in upper case.
        if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase("Last Broker Code")) {
            String lastName = transactionData.getPlanName();
            if (!TextUtils.isEmpty(lastName) && (lastName.equalsIgnoreCase("Direct")
                    || lastName.contains("INA") || lastName.contains("INZ"))) {
                type = "D";
                directBroker = true;
            }
        } else if (!TextUtils.isEmpty(code) && (code.equalsIgnoreCase("Direct")
                || code.contains("INA") || code.contains("INZ"))) {
            type = "D";
            directBroker = true;
        } else if (name != null && !TextUtils.isEmpty(name) && (name.equalsIgnoreCase("Direct")
                || name.contains("INA") || name.contains("INZ"))) {
            type = "D";
            directBroker = true;
        }
        return type;
    }

    private void validateSchemeAndBroker() {
        // The bank layout is disabled while the step runs so a second tap cannot start it again;
        // each branch below re-enables layouts or hands off to a picker.
        disableClick(bankLayout);

        if (!schemeTypeSelected) {                                                  // scheme
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_type_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            // A missing category re-enables all layouts; a missing broker re-enables only the bank
            // layout.
            enableClickableLayouts();
        } else if (!brokerSelected) {                                               // broker
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.broker_details_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableClick(bankLayout);
        } else if (resolveBrokerType().equals("D")) {                               // case - Direct flow
            // The direct flow reads the order-group list for the category and opens the scheme
            // list, fetching details first if the list is empty.
            checkSchemeAvailability(false);
        } else {                                                                    // case - Regular flow
            loadSchemeOptions(false);
        }
    }

    private void validateSchemeSelection() {
        disableClick(amountLayout);

        // A scheme with no reference counts as not chosen.
        if (otherScheme == null || TextUtils.isEmpty(otherScheme.getTransactionRef())) {
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableClickableLayouts();
            return;
        }

        final ArrayList<DisplayOption> cachedOptions = DisplayOptionCache.getInstance().getEntries();

        // Options come from the DisplayOptionCache singleton; when it has entries the option
        // picker opens at once, without a network call.
        if (cachedOptions != null && !cachedOptions.isEmpty()) {
            if (isEditMode) {
                showSelectionDialog2(SCHEME_OPTION);
            } else {
                openSelectionList(SCHEME_OPTION);
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // Layouts are re-enabled right after the fetch starts, whether or not the device
                // is online.
                fetchSchemeOptions(true, false);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableClickableLayouts();
        }
    }

    private void validateBankSelection() {
        disableClick(frequencyLayout);

        TransactionRecord2 data = getSipTransaction();
        if (data == null) return;

        // The OTM radio selects the source item list; otherwise the pending item list is offered.
        List<TransactionItem> accounts = otmRadio.isChecked()
                ? data.getSourceItems()
                : data.getPendingItems();

        if (accounts != null && !accounts.isEmpty()) {
            // Tablets get the dialog picker and phones the list picker.
            if (DeviceUtils.isTablet(getActivity())) {
                showSelectionDialog2(BANK_ACCOUNT);
            } else {
                openSelectionList(BANK_ACCOUNT);
            }
        } else {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // With no accounts cached, a purchase-data load is started, after which the user
                // has to tap again.
                loadPurchaseData(true);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableClickableLayouts();
        }
    }

    private void validateBrokerStep() {
        if (transactionData == null) return;

        disableClick(brokerDetailsButton);

        final String code = transactionData.getPlanCode();
        if (!TextUtils.isEmpty(code)) {
            // Saves the plan code before any network call, so it is kept even if the broker fetch
            // fails.
            lastBrokerCode = code;
        }

        // With no broker summaries yet, details are fetched and merged first; with summaries
        // present, the flow goes on directly.
        if (transactionData.getSummaryRecords().size() == 0) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadEuinAndProceed();
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableClickableLayouts();
        } else {
            proceedToTransaction();
        }
    }

    private void loadEuinAndProceed() {
        // This progress dialog stays up through proceedToTransaction, which dismisses it on each
        // of its paths.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        TransactionApi.fetchAndMergeBrokerDetails(
                transactionData.getTertiaryCode(),
                fromPortfolio,
                false,
                new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        proceedToTransaction();
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // On failure the flow stops here; navigateNext is not reached.
                        handleServerError(errorCode, false);
                    }
                });
    }

    /**
     * Stores the chosen broker code and the derived ARN and EUIN codes, then loads the scheme data.
     */
    private void applyBrokerCode(String brokerCode) {
        List<BrokerSummary> summaries = transactionData.getSummaryRecords();
        // Runs before setBrokerCode below, so the selected broker comes from the broker code
        // already on the order, or from the first summary when that is empty.
        if (summaries.size() != 0) {
            if (!TextUtils.isEmpty(transactionData.getBrokerCode()) && transactionData.getBrokerCode() != null) {
                transactionData.setSelectedBroker(transactionData.getBrokerCode());
            } else {
                transactionData.setSelectedBroker(summaries.get(0).getBrokerCode());
            }
        }
        if (!TextUtils.isEmpty(transactionData.getArnNumber())) {
            // Prefixes are added to the raw numbers: ARN number "123" becomes "ARN-123" and EUIN
            // number "456" becomes "E456".
            transactionData.setArnCode("ARN-" + transactionData.getArnNumber());
        }
        transactionData.setBrokerCode(brokerCode);
        if (!TextUtils.isEmpty(transactionData.getEuinNumber())) {
            transactionData.setEuinCode("E" + transactionData.getEuinNumber());
        }
        brokerSelected = true;
        brokerCodeText.setText(brokerCode);
        brokerCodeText.setTextColor(this.getResources().getColor(R.color.red_symbol));
        transactionData.setBrokerCode(brokerCode);
        // Regular plan unless the code is "DIRECT" in any case or contains "INA" or "INZ"; code
        // "ARN-9" gives a regular plan and "INA5" a direct one.
        if (!brokerCode.equalsIgnoreCase("DIRECT") && !brokerCode.contains("INA") && !brokerCode.contains("INZ")) {
            transactionData.setRegularPlan(true);
        } else {
            transactionData.setRegularPlan(false);
        }

        // When the profile has no EUIN, a compliance request is sent first. Scheme data is loaded
        // whether that request succeeds or fails, and also when offline, so a broker choice always
        // leads on to scheme loading.
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

                TransactionApi.submitCompliance(
                        TncType.INVESTOR_EUIN,
                        new ResultListener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                DialogUtils.dismissAllDialogs();
                                loadSchemeData();
                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                handleServerError(errorCode, false);
                                loadSchemeData();
                            }
                        });
            } else {
                loadSchemeData();
                DialogUtils.showNetworkError(getActivity());
                enableClickableLayouts();
            }
        } else {
            loadSchemeData();
            DialogUtils.dismissAllDialogs();
            enableClickableLayouts();
        }
    }

    private void proceedToTransaction() {
        // Same EUIN gate as applyBrokerCode, but here navigation happens only after a successful
        // submission or when the profile already has an EUIN.
        if (TransactionCache.getInstance().getProfile().getEuin() == null) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

                TransactionApi.submitCompliance(
                        TncType.INVESTOR_EUIN,
                        new ResultListener<Void>() {
                            @Override
                            public void onSuccess(Void data) {
                                DialogUtils.dismissAllDialogs();
                                navigateNext();
                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                handleServerError(errorCode, false);
                            }
                        });
            } else {
                DialogUtils.showNetworkError(getActivity());
                enableClickableLayouts();
            }
        } else {
            DialogUtils.dismissAllDialogs();
            enableClickableLayouts();
            navigateNext();
        }
    }

    /**
     * Receives selection result from the dialog popup
     */
    // transaction_scheme_list_key
    public void onResultReceived(final Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which falls to the default branch
            // and does nothing.
            switch (bundle.getInt("transaction_scheme_list_key")) {
                case SCHEME_CATEGORY:
                    applySchemeType(bundle);
                    break;
                case SCHEME_FUND:
                    applySchemeName(bundle);
                    break;
                case SCHEME_OPTION:
                    applySchemeOption(bundle);
                    break;
                case BANK_ACCOUNT:
                    applyBankSelection(bundle);
                    break;

                case SCHEME_SELECTION:
                    applySchemeName(bundle);
                    break;
                default:
                    break;
            }
        }
    }

    private void applySchemeType(Bundle bundle) {
        TransactionRecord selected = bundle.getParcelable("transaction_scheme_type_key");

        // Choosing a different category clears the views and scheme selections made under the old
        // one; picking the same category again keeps them.
        if (primaryTransaction != null && !primaryTransaction.getTransactionRef()
                .equals(selected.getTransactionRef())) {
            clearSelectionViews();
            releaseSchemeSelections();
        }

        primaryTransaction = selected;

        // The channel key is saved from the new category so later lookups and the order use the
        // same "accountNo-reference" value.
        showSelectedCategory();
        saveSchemeKey();
        schemeTypeSelected = true;
        enableClickableLayouts();
    }

    private void applySchemeName(Bundle bundle) {
        // The code is checked again here because SCHEME_SELECTION also routes to this method and
        // must go to applyTransferScheme.
        if (bundle.getInt("transaction_scheme_list_key") == SCHEME_SELECTION) {
            applyTransferScheme(bundle);
        } else {
            TransactionRecord selected = bundle.getParcelable("transaction_scheme_name_key");

            // A change of scheme drops its frequency text, plan list, attachments and option;
            // picking the same scheme keeps them.
            if (otherScheme != null && !otherScheme.getTransactionRef().equals(selected.getTransactionRef())) {
                frequencyText.setText("");
                schemeList = new ArrayList<>();
                transactionData.setAttachments((List<SchemeDetails>) null);

                hasNominee = false;
                frequencyText.setTextColor(this.getResources().getColor(R.color.black_light));

                if (!isEditMode) {
                    calendarIcon.setVisibility(View.VISIBLE);
                }

                nomineeInfo = null;
            }

            releaseSchemeSelections();

            // otherScheme must be set before markSchemeOptionSelected, which matches details
            // against its reference.
            otherScheme = selected;
            clearSelections();
            markSchemeOptionSelected();
            showSelectedOption();

            schemeSelected = true;
            enableClickableLayouts();
            // Top-up is unchecked on every scheme pick, so it must be chosen again for the new
            // scheme.
            monthlyCheckBox.setChecked(false);
            prepareSchemeOptions(true);
            // OTM validation can reset the scheme just stored, through its alert, or start the
            // plan load.
            validateOtmSelection();
            updateSipInfoVisibility();
        }
    }

    private void applyTransferScheme(Bundle bundle) {
        TransactionRecord selected = bundle.getParcelable("transaction_to_scheme_name_key");

        // Replaces the stored record when none is held or its reference differs; the same
        // reference leaves it unchanged.
        if ((selectedBank != null && !selectedBank.getTransactionRef().equals(selected.getTransactionRef()))
                || selectedBank == null) {
            selectedBank = selected;
            bankNameText.setTextColor(this.getResources().getColor(R.color.red_symbol));
            bankNameText.setText(selectedBank.getAccountNo());
        }
    }

    /**
     * Shows the top-up options only when the top-up conditions hold.
     */
    private void updateSipTopUpVisibility() {
        boolean show = shouldShowTopUp();
        monthlyOptionsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Refreshes the section and top-up visibility.
     */
    private void refreshVisibility() {
        // The sections are visible only while SIP entries exist.
        int mode = hasSipEntries() ? View.VISIBLE : View.GONE;
        setSectionVisibility2(mode);

        // Either a portfolio entry or a bank change with the SIP flag set refreshes top-up
        // visibility and offers consent; the two checks are separate, so both can run in one call.
        if (fromPortfolio && isSipFlagSet()) {
            updateSipTopUpVisibility();
            showTopUpConsent();
        }
        if (bankChanged && isSipFlagSet()) {
            updateSipTopUpVisibility();
            showTopUpConsent();
        }
    }

    private void setSectionVisibility2(int visibility) {
        // The same visibility goes to all three sections before nominee visibility and the top-up
        // panel are updated.
        frequencySection.setVisibility(visibility);
        nomineeDetails.setVisibility(visibility);
        bankSection.setVisibility(visibility);
        updateNomineeVisibility();
        refreshLayout();
    }

    private void refreshLayout() {
        hideInfoView();
        updateTopUpPanel();
    }

    void updateTopUpPanel() {
        // The 100 ms delay runs the lookup later on the calling thread's looper; if no top-up
        // fragment is found then, nothing changes.
        new Handler().postDelayed(() -> {
            OldSipTopUpFragment fragment = getTopUpFragment();
            if (fragment == null) return;

            // A checked monthly top-up sets the range amount filter; otherwise the default filter
            // is used.
            if (monthlyCheckBox.isChecked()) {
                fragment.setAmountFilterRange();
            } else {
                fragment.setDefaultAmountFilter();
            }
        }, 100L);
    }

    private void applyBankSelection(Bundle bundle) {
        final TransactionRecord selected = bundle.getParcelable("transaction_bank_name_key");

        if (selected != null) {
            TransactionRecord2 holder = getSipTransaction();
            // The account is looked up in the OTM or non-OTM list of the SIP holder, matching the
            // radio button that is checked.
            TransactionItem account = TransactionUtils.findTransactionById(
                    selected.getTransactionRef(),
                    holder,
                    otmRadio.isChecked());
            // With non-OTM, the account must be found and its tenth field must be "Y"; otherwise
            // the user is told and the bank picker opens again.
            if (nonOtmRadio.isChecked() && (account==null || !"Y".equals(account.getTenth())) ) {
                AppDialog dialog = new AppDialog(getContext());
                dialog.setMessage(R.string.sip_bank_not_allowed);
                dialog.setOnClickListener((dlg, which) -> {
                    dlg.dismiss();
                    validateBankSelection();
                });
                dialog.show();
            } else {
                bankSelection = selected;
                bankSelected = true;
                showSelectedFund();
            }
        }
        // Runs on every path, including a null selection and the rejected-bank dialog.
        enableClickableLayouts();
    }

    private void markSchemeOptionSelected() {
        if (primaryTransaction == null || otherScheme == null) return;

        HashMap<String, List<TransactionDetail>> dataMap = directBroker
                ? transactionData.getOrderGroups()
                : transactionData.getFolioGroups();

        if (dataMap == null) return;

        // Uses the same category key as findSelectedSchemeDetail.
        List<TransactionDetail> items = dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());
        if (items == null) return;

        for (TransactionDetail item : items) {
            // Only the first detail whose end value equals the scheme reference is marked, and its
            // channel value is cleared so no earlier option stays attached.
            if (otherScheme.getTransactionRef().equals(item.getEnd())) {
                item.setSelectedFlag(true);
                item.setChannelValue(null);
                break;
            }
        }
    }

    private void applySchemeOption(Bundle bundle) {
        // The option is stored and shown before the flag is set, and its reference is then copied
        // onto the first enabled detail of the category.
        nomineeInfo = bundle.getParcelable("transaction_scheme_option_key");
        showSelectedScheme();
        hasNominee = true;

        TransactionDetail item = findSelectedSchemeDetail();
        if (item != null) {
            item.setChannelValue(nomineeInfo.getTransactionRef());
        }

        enableClickableLayouts();
        // Consent is offered before the top-up visibility is updated; both depend on
        // shouldShowTopUp.
        showTopUpConsent();
        updateSipTopUpVisibility();
    }

    private boolean shouldShowTopUp() {
        // Top-up needs SIP eligibility, a valid owner name and a monthly frequency together; any
        // one failing hides it.
        return isSipEligible() && isMandateValid() && isMonthlyFrequency();
    }

    private void showTopUpConsent() {
        if (shouldShowTopUp()) {
            DialogUtils.showSipPlusUpgradeDialog(
                    getActivity(),
                    new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean confirmed) {
                            // Confirming submits the top-up; declining unchecks the monthly box.
                            if (confirmed) {
                                confirmTopUp();
                            } else {
                                uncheckTopUp();
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    });
        }
    }

    private boolean isMandateValid() {
        // An empty owner name fails before the helper is asked.
        return !TextUtils.isEmpty(transactionData.getOwnerName())
                && SipHelper.isOwnerNameValid(transactionData.getOwnerName());
    }


    private boolean isDateRestricted() {
        // && binds before ?:, so holding types "02", "28" and "42" give false at once. For other
        // types, the helper decides from the owner name, and an empty owner name gives true;
        // holding "05" with no owner name returns true.
        return !TextUtils.isEmpty(transactionData.getHoldingType())
                && ("02".equalsIgnoreCase(transactionData.getHoldingType()) ||
                "28".equalsIgnoreCase(transactionData.getHoldingType()) ||
                "42".equalsIgnoreCase(transactionData.getHoldingType()))
                ? false
                : (!TextUtils.isEmpty(transactionData.getOwnerName())
                    ? SipHelper.isOwnerNameRestricted(transactionData.getOwnerName())
                    : true);
    }

    private void uncheckTopUp() {
        monthlyCheckBox.setChecked(false);
    }

    private void confirmTopUp() {
        submitTopUp();
    }

    private void submitTopUp() {
        // With OTM chosen, a default bank account is required; without one an alert is shown and
        // nothing is sent.
        if (isOtmSelected() && getDefaultBankAccount() == null) {
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.bank_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
        } else {
            // The bank reference is sent only for OTM; non-OTM passes null along with the amount
            // text and the OTM flag.
            String bankId = isOtmSelected()
                    ? getDefaultBankAccount().getTransactionRef()
                    : null;

            sipPlusUpgradeHandler.onSipAmountSelected(
                    bankId,
                    amountToWords.getText(),
                    isOtmSelected()
            );
        }
    }

    private void saveSchemeKey() {
        // Stores the composite key "accountNo-reference" used for group lookups; with no category,
        // the old channel code stays.
        if (primaryTransaction != null) {
            transactionData.setChannelCode(primaryTransaction.getAccountNo() + "-"
                    + primaryTransaction.getTransactionRef());
        }
    }

    private void navigateNext() {
        if (bankHelper != null) {
            // The fragment's own arguments are reused when present, and this bundle is changed in
            // place; the portfolio flag and transaction type 1 are added only when a new bundle is
            // built.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putByte("transaction_type_key", (byte) 1);
            }

            if (fromPortfolio) {
                // Added to whichever bundle is used whenever the flow came from the portfolio.
                bundle.putBoolean("investor_broker_screen_repeating_key", true);
            }

            bankHelper.onDataReady(bundle);
        }
    }

    private void openOldSipFlow() {
        // On a tablet a valid amount toggles the embedded top-up fragment; on a phone the bundle
        // and SIP data go to the activity callback, and nothing happens when no callback is set.
        if (DeviceUtils.isTablet(getContext())) {
            if (validateSipAmount()) {
                toggleTopUpFragment();
            }
        } else {
            if (activityCallback != null && validateSipAmount()) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "Investor");
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putBoolean("is_otm", otmRadio.isChecked());
                // Records whether monthly top-up was checked so the receiver can open in the same
                // state.
                bundle.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    // The amount text is copied to the SIP data only when non-empty.
                    if (!TextUtils.isEmpty(amountToWords.getText())) {
                        sipData.setSipAmount(amountToWords.getText());
                    }
                }
                activityCallback.onDataLoaded(bundle, sipData);
            }
        }
    }

    private void openSipTopUpFlow() {
        // Same hand-off as openOldSipFlow, except a tablet calls showTopUpFragment instead of
        // toggling it.
        if (DeviceUtils.isTablet(getContext())) {
            if (validateSipAmount()) {
                showTopUpFragment();
            }
        } else {
            if (activityCallback != null && validateSipAmount()) {
                Bundle bundle = new Bundle();
                bundle.putString("user_type", "Investor");
                bundle.putBoolean("portfolio_to_transaction_key", fromPortfolio);
                bundle.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
                bundle.putBoolean("is_otm", otmRadio.isChecked());
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    if (!TextUtils.isEmpty(amountToWords.getText())) {
                        sipData.setSipAmount(amountToWords.getText());
                    }
                }
                activityCallback.onDataLoaded(bundle, sipData);
            }
        }
    }

    public boolean validateSipAmount() {
        // The scheme check runs first; only then is the amount checked, and an empty amount shows
        // an alert and returns false.
        if (validateScheme()) {
            if (!TextUtils.isEmpty(amountToWords.getText())) {
                TransactionRecord2 sipData = getSipTransaction();
                if (sipData != null) {
                    // A valid amount is written into the SIP data even though the caller may write
                    // it again.
                    sipData.setSipAmount(amountToWords.getText());
                }
                return true;
            } else {
                DialogUtils.showAlertDialog(
                        getActivity(),
                        R.string.select_sip_amount_dialog_message,
                        R.string.ok,
                        DialogUtils.createNoOpListener(getActivity()));
            }
        }
        return false;
    }

    private void checkSchemeAvailability(final boolean useCachedItems) {
        // Always reads order groups, the direct-broker map, whatever directBroker holds.
        HashMap<String, List<TransactionDetail>> dataMap = transactionData.getOrderGroups();

        // true offers the cached primary items as a SCHEME_SELECTION list; false offers the
        // category's order-group list as a SCHEME_FUND list.
        List<TransactionDetail> items = useCachedItems
                ? transactionData.getPrimaryItems()
                : dataMap.get(primaryTransaction.getAccountNo() + "-"
                + primaryTransaction.getTransactionRef());

        if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            // A null or empty list triggers a "D" scheme-detail fetch when online, and layouts are
            // re-enabled either way.
            if (items == null || items.isEmpty()) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeDetails("D",useCachedItems);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableClickableLayouts();
            } else {
                if (useCachedItems) {
                    if (isEditMode) {
                        showSelectionDialog2(SCHEME_SELECTION);
                    } else {
                        openSelectionList(SCHEME_SELECTION);
                    }
                } else {
                    if (isEditMode) {
                        showSelectionDialog2(SCHEME_FUND);
                    } else {
                        openSelectionList(SCHEME_FUND);
                    }
                }
            }
        } else {
            // Reached when no category reference is set; the user is asked to choose a scheme type
            // first.
            DialogUtils.showAlertDialog(
                    getActivity(),
                    R.string.scheme_type_selected_required_msg,
                    R.string.ok,
                    DialogUtils.createNoOpListener(getActivity()));
            enableClickableLayouts();
        }
    }
}
