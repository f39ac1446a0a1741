/*
 * Fills the SIP entry form from the stored TransactionOrder in transactionData, and on pause
 * writes the form back into that order's payment info, a TransactionRecord2 reached through
 * getSipTransaction. Nearly every method reads or writes this shared state. populateSchemeList
 * drives loading. It first applies broker or referral details. It then either rebuilds the
 * multi-entry cart from saved charges or restores one category, option and scheme from the order
 * or folio groups. Last, populateFromTransaction copies dates, frequency, bank and checkbox state
 * into the views. Broker details come from preferences or from fetchDistributorCode's network
 * call, and onClick routes each control to its picker, dialog or validation step.
 */
package com.briteTo.investortransaction.sip;

import android.support.v4.content.ContextCompat;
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
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.network.StatusCallback;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.purchase.PurchaseCart;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.TransactionUtils;
import com.briteTo.ui.Referral.ReferralUtils;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.SchemeListContainer;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

// This file holds part of the SipTransactionFragment class: the code that fills the SIP form
// from the stored order, reads it back, handles broker and referral details, and opens the
// scheme, date and duration pickers. Its other members are declared in the other parts.
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener,SchemeListDialogFragment.OnSchemeSelectedListener,com.wdullaer.materialdatetimepicker.date.b_2.b_3{

    private static final String TAG = SipTransactionFragment.class.getSimpleName();
    private ImageView calendarIcon;
    private ImageView bankListStar;
    /**
     * Chosen category: its account number is the text shown in schemeText and its transaction ref
     * holds the second half of a hyphenated broker key.
     */
    private TransactionRecord primaryTransaction;
    /**
     * Chosen option, shown in amountText2; when restoring, it is built from the first selectable
     * TransactionDetail of the matched group.
     */
    private TransactionRecord otherScheme;
    /**
     * Scheme found by selectSchemeByCode in the cached DisplayOption entries; its display text
     * goes into frequencyText.
     */
    private TransactionRecord nomineeInfo;
    /**
     * Bank choice whose retry count is matched against each TransactionItem's count in
     * updateSchemeCheckedState.
     */
    private TransactionRecord bankSelection;
    /**
     * The order being edited; most methods do nothing when it is null, and onPause copies the form
     * state back into it.
     */
    private TransactionOrder transactionData;
    private LinearLayout firstLayout;
    private LinearLayout bankLayout;
    private LinearLayout brokerDetailsButton;
    private LinearLayout addLayout;
    private LinearLayout frequencyLayout;
    private LinearLayout otmLayout;
    private LinearLayout dateSection;
    private LinearLayout bankSection;
    private LinearLayout amountLayout;
    private LinearLayout singleSchemeLayout;
    private SchemeListContainer schemeListContainer;
    private LinearLayout dateLayout;
    private CheckBox visibilityCheckBox;
    private CheckBox selectionCheckBox;
    private TextView monthText;
    private TextView frequencyView;
    private TextView capDateLabelView;
    private TextView capDateView;
    private TextView freedomSipFrequencyTextView;
    private TextView folioView;
    private TextView dayTextCopy;
    private TextView countText;
    private TextView monthlyFrequencyHeading;
    private EditText amountEdit;
    private AmountToWords amountToWords;
    private TextView otmFrequencyLabel;
    private TextView nonOtmFrequencyLabel;
    private RadioGroup paymentMethodGroup;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private LinearLayout monthlyOptionsLayout;
    private LinearLayout frequencyOptionsLayout;
    private LinearLayout otmOptionsLayout;
    private RadioButton asPerFolioRadio;
    private LinearLayout topUpLayout;
    private LinearLayout freedomSipLayout;
    private LoginRedirectListener commonHelper;
    private TextView bankNameText;
    private RadioButton topUpYesRadio;
    private RadioButton topUpNoRadio;
    /**
     * When true, onPause clears the order's charges instead of saving the cart, so the next
     * populateSchemeList takes the group-restore path.
     */
    private boolean skipSchemeSave;
    /**
     * Cart of SIP entries; populateSchemeList refills it only when more than one saved charge
     * exists, and saveSchemeEntries stores copies of its items.
     */
    private PurchaseCart<SipTransaction> schemeItemList;
    private TextView emptyListView;
    private RadioGroup endRadioGroup;
    private TextView schemeHeader;
    private TransactionRecord targetScheme;
    private BundleReceiver investorCommon;
    private PurchaseCallback purchaseHelper;
    private FragmentCallback bankHelper;
    private SipSelectionListener adapter;
    private TextView brokerCodeText;
    private TextView schemeText;
    private TextView amountText2;
    private TextView frequencyText;
    private TextView amountInput;
    private TextView distributorNameText;
    private TextView distributorCodeText;
    private CheckBox confirmCheckBox;
    private ImageView clearIcon;
    private ImageView optionStar;
    /**
     * Set once a category has been restored from a hyphenated broker key.
     */
    private boolean schemeTypeSelected = false;
    /**
     * Gates onTargetSchemeClick: without a selected scheme the target picker is not opened.
     */
    private boolean schemeSelected = false;
    /**
     * Set by showSelectedScheme when a scheme has been shown.
     */
    private boolean hasNominee = false;
    /**
     * Set when a default bank is shown; if still false on pause, all bank items are deselected.
     */
    private boolean bankSelected = false;
    private boolean brokerSelected = false;
    /**
     * Passed to the scheme-item click handler; set when the order uses "D" groups or the broker
     * name is "direct", or, when a plan code or plan name is already present, also when it
     * contains "INA" or "INZ".
     */
    private boolean directBroker = false;
    /**
     * In edit mode the star and clear icons stay visible after a value is filled, and the
     * edit-mode selection dialog is used instead of the list.
     */
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    /**
     * When true, populateSchemeList clears the end radio group and skips refreshVisibility while
     * restoring.
     */
    private boolean bankChanged = false;
    private boolean clearedFlag = false;
    private boolean isSuppressRadioEvent = false;
    private boolean isRegularRevertPending = false;
    private boolean firstLoad = true;
    private boolean ignoreCheckChange = false;
    /**
     * Cleared when the stored SIP is inactive and never set back to true in this code.
     */
    private boolean isNomineeDefault = true;
    private List<SchemeDetails> schemeList = new ArrayList<>();
    /**
     * When true, the end date picker is not opened and no default end date is applied; it is
     * unboxed in conditions.
     */
    private Boolean isEndDateFixed = false;
    private String selectedValue = "";

    /**
     * Stores the two buffer limits in preferences, taken from the SIP's OtmLimits attachment or
     * defaulting to 5 and 15 when no attachment exists. A non-numeric limit string makes
     * Integer.valueOf throw NumberFormatException.
     */
    private void saveBufferValues() {
        PreferenceManager manager = PreferenceManager.getInstance();
        TransactionRecord2 sipData = getSipTransaction();
        if (manager != null && sipData != null) {
            OtmLimits limits = sipData.getAttachment();
            int otmLimit, nonOtmLimit;
            if (limits != null) {
                otmLimit = Integer.valueOf(limits.getOtm());
                nonOtmLimit = Integer.valueOf(limits.getNonOtm());
            } else {
                otmLimit = Integer.valueOf("5");
                nonOtmLimit = Integer.valueOf("15");
            }
            manager.putInt("buffer_value", otmLimit);
            manager.putInt("non_otm_buffer_value", nonOtmLimit);
        }
    }

    /**
     * Shows the fund name, or the source account when the fund name is empty, in
     * distributorCodeText, and "tertiary/primary" codes in distributorNameText; for example,
     * tertiary "T1" and primary "P9" give "T1/P9".
     */
    private void showDistributorInfo() {
        if (transactionData != null) {
            String distributor = transactionData.getFundName();
            String displayDistributor = (TextUtils.isEmpty(distributor)) ? transactionData.getSourceAccount() : distributor;
            distributorCodeText.setText(displayDistributor);
            distributorNameText.setText(transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode());
        }
    }

    /**
     * Restores the form from transactionData. Saved charges take priority: two or more rebuild the
     * cart, and exactly one is filled as a single entry. Without charges, the category, option and
     * scheme are rebuilt from the order or folio groups keyed by the channel code. The nominee
     * option is set last in either case.
     */
    private void populateSchemeList() {
        if (transactionData == null || getActivity() == null) {
            return;
        }
        // Broker and referral details are applied before any scheme data, so directBroker may
        // already be true when the groups are chosen below.
        applyReferralCode();
        schemeList = transactionData.getAttachments();
        // The empty-list message is shown only when the order has no attachments.
        if (schemeList != null && schemeList.size() > 0) {
            emptyListView.setVisibility(View.GONE);
        } else {
            emptyListView.setVisibility(View.VISIBLE);
        }
        if (transactionData.getCharges() != null) {
            List<SipTransaction> charge = transactionData.getCharges();
            // Two or more saved entries switch the form to cart mode, hiding the single-scheme
            // layout and showing the date layout.
            if (charge.size() > 1) {
                singleSchemeLayout.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                for (SipTransaction ep : charge) {
                    schemeItemList.add(ep);
                }
                updateCount();
                updateWarning();
                updateInfoVisibility();
                // Sections stay hidden unless a plan is selected.
                setSectionVisibility(hasSelectedPlan() ? View.VISIBLE : View.GONE);
                // The radio button follows the stored enabled flag, not the current radio state;
                // in the non-OTM case a saved note is restored into the amount field.
                if (isOtmSelected()) {
                    otmRadio.setChecked(true);
                } else {
                    nonOtmRadio.setChecked(true);
                    if (getSipTransaction() != null && !TextUtils.isEmpty(getSipTransaction().getNote())) {
                        amountEdit.setText(getSipTransaction().getNote());
                    }
                }
                toggleOtmFields(isOtmSelected());
                firstLoad = false;
                if (isOtmSelected()) {
                    otmRadio.setChecked(true);
                } else {
                    nonOtmRadio.setChecked(true);
                    if (getSipTransaction() != null && !TextUtils.isEmpty(getSipTransaction().getNote())) {
                        amountEdit.setText(getSipTransaction().getNote());
                    }
                }
                firstLoad = false;
            } else {
                // A single saved charge is filled into the single-scheme form instead of the cart.
                fillEntry(charge.get(0));
            }
        } else {
            String broker = transactionData.getChannelCode();
            HashMap<String, List<TransactionDetail>> groups;
            // The display name defaults to "R"; only "D", compared case-insensitively, selects
            // order groups and marks the broker as direct, and every other value selects folio
            // groups.
            if (transactionData.getDisplayNameOrDefault("R").equalsIgnoreCase("D")) {
                groups = transactionData.getOrderGroups();
                directBroker = true;
            } else {
                groups = transactionData.getFolioGroups();
            }
            // After a bank change, the end radio selection is cleared with radio events
            // suppressed, and the pending-revert flag is raised for handlers outside this method.
            if (bankChanged) {
                isSuppressRadioEvent = true;
                endRadioGroup.clearCheck();
                clearedFlag = true;
                emptyListView.setVisibility(View.GONE);
                isRegularRevertPending = true;
            }
            // Restoring requires a non-empty channel code that is also a key of the chosen groups;
            // otherwise only the SIP details below are applied.
            if (!TextUtils.isEmpty(broker) && groups != null && groups.containsKey(broker)) {
                // Only hyphenated keys are restored. For "Equity-EQ01", account number "Equity" is
                // shown and "EQ01" becomes the transaction ref; anything after a second hyphen is
                // ignored.
                if (broker.contains("-")) {
                    String[] parts = broker.split("-");
                    primaryTransaction = new TransactionRecord();
                    primaryTransaction.setTransactionRef(parts[1]);
                    primaryTransaction.setAccountNo(parts[0]);
                    showSelectedCategory();
                    schemeTypeSelected = true;
                    List<TransactionDetail> folios = groups.get(broker);
                    if (folios != null) {
                        // Only the first selectable detail is used: its end becomes the option
                        // ref, its period the option text, and its start is the scheme code looked
                        // up in the cache.
                        for (TransactionDetail df : folios) {
                            if (df.isSelectable()) {
                                otherScheme = new TransactionRecord();
                                otherScheme.setTransactionRef(df.getEnd());
                                otherScheme.setAccountNo(df.getPeriod());
                                showSelectedOption();
                                schemeSelected = true;
                                selectSchemeByCode(df.getStart());
                                updateSipInfoVisibility();
                                // Visibility is refreshed here only when the bank has not changed.
                                if (!bankChanged) {
                                    refreshVisibility();
                                }
                                if (EtfUtils.isExistingInvestorEtf()) {
                                    showTopUpConsent();
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // Runs whether or not a group entry matched, so dates, frequency and bank are always
            // restored on this path.
            populateFromTransaction(getSipTransaction());
            firstLoad = false;
        }
        // The nominee option mirrors the stored active flag.
        if (getSipTransaction() != null) {
            if (!getSipTransaction().isActive()) {
                isNomineeDefault = false;
            }
            setNomineeOption(getSipTransaction().isActive());
        }

    }

    /**
     * When the order already has folio keys, it continues to the scheme cache check. Otherwise it
     * fetches categories if online; offline, it shows a network error and re-enables the clickable
     * layouts so the user can try again.
     */
    private void checkDistributorAndLoad() {
        if (transactionData != null) {
            Set<String> keys = transactionData.folioKeys();
            // Proceeds only for a non-null, non-empty key set.
            if (keys != null && (keys == null || !keys.isEmpty())) {
                loadSchemesIfNeeded();
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeCategories(false, false);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    enableClickableLayouts();
                }
            }
        }
    }

    /**
     * Fetches scheme options only when the cache is empty and the device is online. In every other
     * case it proceeds straight to the bank list check with whatever the cache holds.
     */
    private void loadSchemesIfNeeded() {
        ArrayList<DisplayOption> options = TransactionCache.getInstance()
                .getEntries();
        if (options == null || options.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                fetchSchemeOptions(false, false);
            } else {
                checkBankListAndProceed();
                return;
            }
        } else {
            checkBankListAndProceed();
        }
    }

    /**
     * Reapplies the scheme option with false.
     */
    private void resetSchemeSearch() {
        TransactionCache
                .getInstance().getEntries();
        applySchemeOption(false);
    }

    /**
     * Shows the category's account number in the red "filled" colour; outside edit mode the clear
     * icon is hidden once a value is present.
     */
    private void showSelectedCategory() {
        if (primaryTransaction != null) {
            schemeText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                clearIcon.setVisibility(View.GONE);
            }
            schemeText.setText(primaryTransaction.getAccountNo());
        }
    }

    /**
     * Same pattern for the option: red text and, outside edit mode, the star is hidden.
     */
    private void showSelectedOption() {
        if (otherScheme != null) {
            amountText2.setTextColor(getResources().getColor(R.color.red_symbol));
            amountText2.setText(otherScheme.getAccountNo());
            if (!isEditMode) {
                optionStar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up the cached DisplayOption whose value equals the code and stores its value and
     * display text as the selected scheme. The first match wins. An empty code, a null cache or no
     * match leaves nomineeInfo and the views unchanged.
     */
    private void selectSchemeByCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            ArrayList<DisplayOption> options = TransactionCache
                    .getInstance().getEntries();
            if (options != null) {
                for (DisplayOption opt : options) {
                    if (opt.getValue().equals(code)) {
                        nomineeInfo = new TransactionRecord();
                        nomineeInfo.setTransactionRef(opt.getValue());
                        nomineeInfo.setAccountNo(opt.getDisplay());
                        showSelectedScheme();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the selected scheme in frequencyText. Extra sections are shown only when the matching
     * scheme detail's source is "Y" (case-insensitive) and hidden for any other source. With no
     * scheme selected, the sections are hidden.
     */
    private void showSelectedScheme() {
        if (nomineeInfo != null) {
            frequencyText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                calendarIcon.setVisibility(View.GONE);
            }
            // If no scheme detail is found, section visibility is left as it was.
            if (findSelectedSchemeDetail() != null) {
                if (findSelectedSchemeDetail().getSource().equalsIgnoreCase("Y")) {
                    setSectionVisibility(View.VISIBLE);
                } else {
                    setSectionVisibility(View.GONE);
                }
            }
            frequencyText.setText(nomineeInfo.getAccountNo());
            hasNominee = true;
        } else {
            setSectionVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen bank in red, hides its star outside edit mode, then syncs the matching bank
     * items' selected flags.
     */
    private void showSelectedFund() {
        if (bankSelection != null) {
            amountInput.setText(bankSelection.getAccountNo());
            amountInput.setTextColor(ContextCompat.getColor(getContext(), R.color.red_symbol));
            if (!isEditMode) {
                bankListStar.setVisibility(View.GONE);
            }
            updateSchemeCheckedState();
        }
    }

    /**
     * Marks as selected each bank item whose count equals the chosen bank's retry count and clears
     * all others, so several items can end up selected if counts repeat. The OTM radio decides
     * whether source items or pending items are updated. Callers must ensure bankSelection is
     * non-null.
     */
    private void updateSchemeCheckedState() {
        TransactionRecord2 sipInfo = getSipTransaction();
        if (sipInfo != null) {
            List<TransactionItem> items;
            if (otmRadio.isChecked()) {
                items = sipInfo.getSourceItems();
            } else {
                items = sipInfo.getPendingItems();
            }

            if (items != null && items.size() > 0) {
                for (TransactionItem item : items) {
                    if (item.getCount() == bankSelection.getRetryCount()) {
                        item.setSelected(true);
                    } else {
                        item.setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Copies the stored SIP details into the views: start and end dates, frequency, amount in
     * words, payment type, folio texts, note, default bank and checkboxes. A null SIP skips all of
     * this, but the clickable layouts are still re-enabled at the end.
     */
    private void populateFromTransaction(TransactionRecord2 sipInfo) {
        if (sipInfo != null) {
            if (sipInfo.getStartDate() != null) {
                // The start date goes to the "otm_start_date" target or the "from_date" target,
                // depending on the stored OTM flag; the non-OTM path first raises
                // ignoreCheckChange.
                if (isOtmSelected()) {
                    applyDate(sipInfo.getStartYear(), sipInfo.getStartMonth(), sipInfo.getStartDay(), "otm_start_date");
                } else {
                    ignoreCheckChange = true;
                    applyDate(sipInfo.getStartYear(), sipInfo.getStartMonth(), sipInfo.getStartDay(), "from_date");
                }
            }
            if (sipInfo.getFrequency() != null) {
                frequencyView.setText(sipInfo.getFrequency());
                otmFrequencyLabel.setText(sipInfo.getFrequency());
                nonOtmFrequencyLabel.setText(sipInfo.getFrequency());
            } else {
                frequencyView.setText(getFrequencyOptions()[0]);
                otmFrequencyLabel.setText(getDefaultFrequency());
                nonOtmFrequencyLabel.setText(getDefaultFrequency());
                sipInfo.setFrequency(getDefaultFrequency());
            }
            if (sipInfo.getAmountText() != null) {
                amountToWords.setText(sipInfo.getAmountText());
            }
            if (sipInfo.isEnabled()) {
                otmRadio.setChecked(true);
            } else {
                nonOtmRadio.setChecked(true);
                // Folio texts are restored only for non-OTM SIPs that have a folio note, and the
                // date fields are then enabled.
                if (sipInfo.getFolioNote() != null) {
                    monthText.setText(sipInfo.getFolioNote());
                    folioView.setText(sipInfo.getFolioDisplayText());
                    dayTextCopy.setText(sipInfo.getFolioDisplayText());
                    countText.setText(sipInfo.getFolioNote());
                    setDateFieldsEnabled(true);
                }
            }
            toggleOtmFields(isOtmSelected());
            firstLoad = false;
            if (!TextUtils.isEmpty(sipInfo.getNote())) {
                amountEdit.setText(sipInfo.getNote());
            }
            // The bank text is built as the bank name, followed by " - " and the formatted account
            // number only when an OTM limit string is present. On the OTM radio, the formatted
            // limit is appended too, for example name, account part, then limit part.
            if (SipTransactionUtils.hasDefaultBank(sipInfo, otmRadio.isChecked())) {
                TransactionItem defaultBank = getDefaultBankAccount();
                if (defaultBank != null) {
                    String bankText = defaultBank.getBankName();
                    if (!TextUtils.isEmpty(defaultBank.getOtmLimit())) {
                        bankText = bankText + " - " + String.format(getString(R.string.bank_account_number), defaultBank.getAccountNumber());
                        if (otmRadio.isChecked()) {
                            bankText = bankText + " " + String.format(getString(R.string.otm_limit), defaultBank.getOtmLimit());
                        }
                    }
                    bankSelected = true;
                    amountInput.setText(bankText);
                    amountInput.setTextColor(getResources().getColor(R.color.red_symbol));
                    bankListStar.setVisibility(View.GONE);
                }
            }
            confirmCheckBox.setChecked(sipInfo.isChecked());
            visibilityCheckBox.setChecked(sipInfo.isVisible());
            // On phones the auto-debit state lives in a checkbox; on tablets it is held by the
            // hosting activity, which must be a SIPInvestorTransactionActivity for the cast to
            // succeed.
            if (!ScreenUtils.isTablet(getActivity())) {
                selectionCheckBox.setChecked(sipInfo.isSelected());
            } else {
                ((SIPInvestorTransactionActivity) getActivity()).setAutoDebitSelected(Boolean.valueOf(sipInfo.isSelected()));
            }
            // Without a stored end date and with the end date not fixed, the end date defaults to
            // year 2099, month 11, day 31 under "to_date".
            if (sipInfo.getEndDate() != null) {
                applyDate(sipInfo.getEndYear(), sipInfo.getEndMonth(), sipInfo.getEndDay(), "to_date");
            } else if (!isEndDateFixed) {
                applyDate(2099, 11, 31, "to_date");
            }
        }
        enableClickableLayouts();
    }

    /**
     * Returns the order's payment info, or null when the order or its payment info is missing;
     * callers null-check the result.
     */
    private TransactionRecord2 getSipTransaction() {
        return (transactionData != null && transactionData.getPaymentInfo() != null)
                ? transactionData.getPaymentInfo() : null;
    }

    /**
     * Replaces the order's payment info; transactionData must be non-null.
     */
    private void saveTransaction(TransactionRecord2 sipInfo) {
        transactionData.setPaymentInfo(sipInfo);
    }

    /**
     * Reads the stored enabled flag rather than the radio button; returns false when there is no
     * payment info.
     */
    private boolean isOtmSelected() {
        return getSipTransaction() != null
                && getSipTransaction().isEnabled();
    }

    /**
     * Clears the four folio text views and the stored folio note, so a later
     * populateFromTransaction leaves these fields empty.
     */
    private void clearSchemeFields() {
        monthText.setText("");
        folioView.setText("");
        dayTextCopy.setText("");
        countText.setText("");
        if (getSipTransaction() != null) {
            getSipTransaction().setFolioNote((String) null);
        }
    }

    private void refreshAllFields() {
        checkBufferValues();
    }

    /**
     * Writes the view state back into the SIP before the fragment pauses, so a recreated view can
     * be refilled by populateSchemeList.
     */
    @Override
    public void onPause() {
        TransactionRecord2 sipInfo = getSipTransaction();
        if (sipInfo != null) {
            sipInfo.setAmountText(amountToWords.getText());
            sipInfo.setChecked(confirmCheckBox.isChecked());
            // On tablets the selected flag comes from the activity rather than a checkbox,
            // mirroring the restore path.
            if (!ScreenUtils.isTablet(getActivity())) {
                sipInfo.setSelected(selectionCheckBox.isChecked());
            } else {
                sipInfo.setSelected(((SIPInvestorTransactionActivity) getActivity()).onPreviousMonth());
            }
            sipInfo.setVisible(visibilityCheckBox.isChecked());
            sipInfo.setOtmSelected(otmRadio.isChecked());
            // The amount field text is stored as the SIP's category.
            sipInfo.setCategory(amountEdit.getText().toString());
            sipInfo.setAsPerFolio(asPerFolioRadio.isChecked());
            // Without a confirmed bank, every bank item is deselected so no stale selection is
            // saved.
            if (!bankSelected) {
                TransactionUtils.deselectAll(sipInfo);
            }
        }
        // Either the cart is saved as charges, or the charges are nulled so the next load restores
        // from the groups instead.
        if (!skipSchemeSave) {
            saveSchemeEntries();
        } else {
            transactionData.setCharges((List) null);
        }
        super.onPause();
    }

    /**
     * Saves the cart into the order's charges as fresh copies made with copyFrom, so the stored
     * list does not hold the cart's own instances. An empty cart is saved as a single new entry,
     * so the next load takes the single-entry path. That list comes from Collections.singletonList
     * and cannot be modified.
     */
    private void saveSchemeEntries() {
        List<SipTransaction> items, payplan;
        if (schemeItemList.size() > 0) {
            items = schemeItemList.getItems();
            payplan = new ArrayList<>();
            for (SipTransaction it : items) {
                SipTransaction pp = new SipTransaction();
                pp.copyFrom(it);
                payplan.add(pp);
            }
            transactionData.setCharges(payplan);
        } else {
            transactionData.setCharges(Collections.singletonList(
                    createNewEntry()));
        }
    }

    /**
     * Decides which broker code to show. When the order has neither a plan code nor a plan name
     * and the "default_arn_code" preference is set, the referral broker is applied and the stored
     * "DistributorCode" is shown. Otherwise the plan name, if any, is shown and checked for direct
     * markers.
     */
    private void applyReferralCode() {
        if (transactionData != null) {
            if (TextUtils.isEmpty(transactionData.getPlanCode()) && TextUtils.isEmpty(transactionData.getPlanName())) {
                if (PreferenceManager.getInstance().getBoolean2("default_arn_code", false)) {
                    ReferralUtils.setBrokerReferralOnSell(transactionData);
                    String code = PreferenceManager.getInstance().getString("DistributorCode", "");
                    showBrokerCode(code);
                } else {
                    String brokerName = transactionData.getPlanName();
                    if (!TextUtils.isEmpty(brokerName)) {
                        showBrokerCode(brokerName);
                        // With no plan code, only the exact name "direct" marks the broker as
                        // direct.
                        if ("direct".equalsIgnoreCase(brokerName)) {
                            directBroker = true;
                        }
                    }
                }
            } else {
                String brokerName = transactionData.getPlanName();
                if (!TextUtils.isEmpty(brokerName)) {
                    showBrokerCode(brokerName);
                    // Here names containing "INA" or "INZ" also count as direct, besides "direct"
                    // itself.
                    if ("direct".equalsIgnoreCase(brokerName) || brokerName.contains("INA") || brokerName.contains("INZ")) {
                        directBroker = true;
                    }
                }
            }
        }

    }

    /**
     * Fetches broker details for the order's tertiary code behind a progress dialog. Both the
     * error callbacks and the offline branch still continue with loadSchemeData before showing
     * their message, so the form can load without broker data.
     */
    private void fetchDistributorCode() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        if (NetworkUtils.isNetworkConnected(getContext())) {
            TransactionApi.streamBrokerDetails(
                    transactionData
                            .getTertiaryCode(), new StatusCallback() {

                        @Override
                        public void onFilePath(String distributorCodeXml) {
                            PreferenceManager preferenceManager = PreferenceManager.getInstance();
                            preferenceManager.getBoolean2("default_arn_code", false);
                            // For app-referral installs, the referral preferences are applied when
                            // "default_arn_code" is set, and the returned broker data is not used;
                            // otherwise the returned data is passed to selectBroker.
                            if (preferenceManager.getBoolean2("is_app_referral_install", false)) {
                                if (preferenceManager.getBoolean2("default_arn_code", false)) {
                                    if (transactionData != null) {
                                        applyReferralFromPrefs(preferenceManager);
                                    }
                                }
                                loadSchemeData();
                            } else {
                                selectBroker(distributorCodeXml);
                            }
                        }

                        // A status code and a failure are handled alike: the scheme data is
                        // loaded, dialogs are dismissed and a generic server error is shown
                        // without the returned details.
                        @Override
                        public void onStatusCode(byte statusCode) {
                            loadSchemeData();
                            DialogUtils.dismissAllDialogs();
                            DialogUtils
                                    .showAlertDialogWithCancelFlag(
                                            getActivity(),
                                            R.string.server_internal_error,
                                            R.string.ok,
                                            DialogUtils
                                                    .createNoOpListener(getActivity()),
                                            false);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            loadSchemeData();
                            DialogUtils.dismissAllDialogs();
                            DialogUtils
                                    .showAlertDialogWithCancelFlag(
                                            getActivity(),
                                            R.string.server_internal_error,
                                            R.string.ok,
                                            DialogUtils
                                                    .createNoOpListener(getActivity()),
                                            false);
                        }
                    });
        } else {
            loadSchemeData();
            DialogUtils.showMessageDialog(getActivity(),
                    "Failed to connect to internet", R.string.ok, DialogUtils
                            .createNoOpListener(getActivity()), false);
        }
    }

    /**
     * Copies the referral details from preferences into the order and marks a broker as selected.
     * The EUIN is stored with an "E" prefix and the ARN with an "ARN-" prefix, for example "12345"
     * becomes "ARN-12345".
     */
    public void applyReferralFromPrefs(PreferenceManager preferenceManager) {
        brokerSelected = true;
        brokerCodeText.setText(PreferenceManager.getInstance().getString("DistributorCode", ""));
        brokerCodeText.setTextColor(getResources()
                .getColor(R.color.red_symbol));
        transactionData.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));
        String senderEuin = "E" + preferenceManager.getString("ReferrerEUIN", "");
        String senderCode = preferenceManager.getString("ReferrerSubbrokerCode", "");
        String arn = "ARN-" + preferenceManager.getString("ReferrerSubbrokerArnCode", "");
        transactionData.setClientRef(senderEuin);
        transactionData.setDealerCode(senderCode);
        transactionData.setBranchName(arn);
        // A stored distributor code of "DIRECT", compared case-insensitively, sets plan code
        // "DIRECT" and disables the order; any other code sets "Last Broker Code" and enables it.
        if (PreferenceManager.getInstance().getString("DistributorCode", "").equalsIgnoreCase("DIRECT")) {
            transactionData.setPlanCode("DIRECT");
            transactionData.setEnabled(false);
        } else {
            transactionData.setPlanCode("Last Broker Code");
            transactionData.setEnabled(true);
        }
    }

    /**
     * Shows the broker code in red and hides its star outside edit mode. For "direct", a non-empty
     * order ref is shown instead of the code.
     */
    private void showBrokerCode(String distributorCode) {
        brokerSelected = true;
        // The previous text is captured before it is replaced, so the code change can be detected
        // below.
        String previousCode = brokerCodeText.getText().toString();
        if ("direct".equalsIgnoreCase(distributorCode) && transactionData.getOrderRef() != null && !TextUtils.isEmpty(transactionData.getOrderRef())) {
            brokerCodeText.setText(transactionData.getOrderRef());
        } else {
            brokerCodeText.setText(distributorCode);
        }
        brokerCodeText.setTextColor(getResources()
                .getColor(R.color.red_symbol));
        if (!isEditMode) {
            ImageView star = (ImageView) getView().findViewById(R.id.investor_purchase_broker_detail_star);
            star.setVisibility(View.GONE);
        }
        // Selections are reset only when the shown broker code changes.
        if (!previousCode.equalsIgnoreCase(brokerCodeText.getText().toString())) {
            resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        // Each click resets the shared click counter before dispatching on the view id.
        clickCounter = 0;
        switch (v.getId()) {
            // The cart is saved first so the stored charges include current entries; the view's
            // tag must be a SipTransaction, and the default bank and OTM radio state are passed
            // along.
            case R.id.scheme_item: {
                saveSchemeEntries();
                adapter.onSchemeItemClicked((SipTransaction) v.getTag(), directBroker, fromPortfolio, getDefaultBankAccount(), otmRadio.isChecked());
                break;
            }
            case R.id.sip_plus_tnc: {
                showTermsAndConditions();
                break;
            }
            case R.id.nominee_details: {
                openNomineeDetails();
                break;
            }
            // Both start-date views set the start date from the buffer days before opening the
            // picker with code 15.
            case R.id.freedom_sip_start_date_view:
            case R.id.sip_start_date_view: {
                PreferenceManager.getInstance();
                setStartDateFromDays(getStartDateBuffer());
                showDatePicker(15);
                break;
            }
            case R.id.freedom_non_otm_sip_date_view:
            // Both day views start the SIP day selection.
            case R.id.sip_date_view: {
                startSipDaySelection();
                break;
            }
            case R.id.sip_frequency_view: {
                showSelectionDialog(13);
                break;
            }
            case R.id.sip_end_date_view: {
                // The end date can be changed only when it is not fixed.
                if (!isEndDateFixed) {
                    showDatePicker(16);
                }
                break;
            }
            case R.id.non_otm_sip_duration_view: {
                selectDuration();
                break;
            }
            case R.id.otm_sip_duration_view: {
                selectDuration();
                break;
            }
            case R.id.upgrade_to_sip_plus_linLyt: {
                submitTopUp();
                break;
            }
            case R.id.target_scheme_view: {
                onTargetSchemeClick();
                break;
            }
            case R.id.freedom_sip_info: {
                if (getActivity() != null)
                    CommonUtils.showFreedomSipInfo(getActivity(), false);
                break;
            }
            case R.id.maf_tnc: {
                showMafTermsAndConditions();
                break;
            }
            case R.id.sip_top_up_button: {
                openOldSipFlow();
                break;
            }
            // This layout opens the same selection dialog, code 13, as the frequency view.
            case R.id.sip_otm_frequency_lin_layout:
                showSelectionDialog(13);
                break;
            case R.id.add_more_scheme: {
                submitSip();
                break;
            }
            case R.id.investor_purchase_detail_tc_button: {
                showSipTermsAndConditions();
                break;
            }

            case R.id.investor_purchase_detail_bank_list_button: {
                validateBankSelection();
                break;
            }
            case R.id.investor_purchase_detail_broker_details_button: {
                validateBrokerStep();
                break;
            }

            case R.id.investor_purchase_detail_schemeName_button: {
                validateSchemeAndBroker();
                break;
            }
            case R.id.investor_purchase_detail_schemeOption_button: {
                validateSchemeSelection();
                break;
            }
            case R.id.investor_purchase_detail_schemeType_button: {
                submitTransaction();
                break;
            }
            case R.id.investor_sip_transaction_submitButton: {
                submitForm();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the target scheme picker only after a scheme has been selected; otherwise a
     * non-cancelable dialog shows the error and simply dismisses.
     */
    private void onTargetSchemeClick() {
        if (schemeSelected) {
            openTargetScheme();
        } else {
            new AppDialog(getActivity())
                    .setMessage(R.string.target_scheme_error)
                    .setCancelable(false).setOnClickListener((dialog, positionId) -> {
                        dialog.dismiss();
                    }).show();
        }
    }

    /**
     * Uses the resolved broker type as the mode for loading target schemes.
     */
    private void openTargetScheme() {
        String mode = resolveBrokerType();
        validateAndLoadSchemes(mode);
    }

    /**
     * Picks the cached list for the mode: primary items for "D", secondary items for any other
     * mode. A category must be chosen first. With no cached items, it fetches them if online, or
     * shows a network error, and re-enables the layouts either way. With items cached, it opens
     * the edit-mode dialog or the selection list, both with code 10.
     */
    private void validateAndLoadSchemes(String mode) {
        List<TransactionDetail> dtl;
        if (mode.equalsIgnoreCase("D")) {
            dtl = transactionData.getPrimaryItems();
        } else {
            dtl = transactionData.getSecondaryItems();
        }
        if (primaryTransaction == null || TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            enableClickableLayouts();
            return;
        }
        if (dtl == null || dtl.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadSchemeOptions(mode);
            } else {
                DialogUtils.showNetworkError(getActivity());
            }
            enableClickableLayouts();
        } else if (isEditMode) {
            showSelectionDialog2(10);
        } else {
            openSelectionList(10);
        }
    }

    /**
     * Requests target schemes with the encrypted "sch_name" flag and, when present, the selected
     * scheme detail's encrypted footer. findSelectedSchemeDetail must return non-null here. On
     * success, the same picker as in validateAndLoadSchemes opens; on error, the server error is
     * handled and the layouts are re-enabled.
     */
    private void loadSchemeOptions(String mode) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        FlagSettings settings = new FlagSettings();
        settings.setFlag(TransactionApi.encryptPkcs1("sch_name"));
        if (findSelectedSchemeDetail().getFooter() != null) {
            settings.setAllowFrdm2code(TransactionApi.encryptPkcs1(findSelectedSchemeDetail().getFooter()));
        }
        SipTransactionApi.fetchTargetSchemes(settings, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void data) {
                DialogUtils.dismissAllDialogs();
                if (isEditMode) {
                    showSelectionDialog2(10);
                } else {
                    openSelectionList(10);
                }
            }

            @Override
            public void onError(byte error) {
                DialogUtils.dismissAllDialogs();
                handleServerError(error,false);
                enableClickableLayouts();
            }
        },mode,fromPortfolio);
    }

    /**
     * Drops both cached item lists so the next target-scheme request fetches them again, and
     * clears the bank name text and the target scheme.
     */
    private void clearSelections() {
        transactionData.setPrimaryItems((List) null);
        transactionData.setSecondaryItems((List) null);
        if (bankNameText != null) {
            bankNameText.setText("");
        }
        targetScheme = null;
    }
}
