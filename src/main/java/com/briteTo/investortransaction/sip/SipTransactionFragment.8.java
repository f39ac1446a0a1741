/*
 * Runs an investor SIP purchase form. It checks the chosen scheme, frequency, dates, amount, bank
 * mandate and terms, loads investor bank lists and terms text from the server, and hosts a top-up
 * child fragment. Each validator returns a boolean and, on failure, tells the user why through an
 * alert or message, so a caller can run them in turn and stop at the first false. Most checks read
 * and write the current SIP record returned by getSipTransaction(). The OTM radio button decides
 * which bank list, buffer setting and limit checks apply.
 */
package com.briteTo.investortransaction.sip;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.SipDateUtils;
import com.briteTo.transaction.sip.oldcode.OldSipTopUpFragment;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.transaction.tnc.TncCompliance;
import com.briteTo.transaction.tnc.TncLookup;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the listener for its own clicks, checkbox and radio-group changes, and scheme picks from
 * the scheme list dialog, and also implements the date picker callback interface named last.
 */
public class SipTransactionFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener, com.wdullaer.materialdatetimepicker.date.b_2.b_3 {

    private static final String TAG = SipTransactionFragment.class.getSimpleName();
    private TransactionOrder transactionData;
    private PurchaseCallback purchaseHelper;
    private TransactionRecord bankSelection;

    /**
     * Receives selection events raised while the form is filled in; assigned outside the code
     * shown here.
     */
    private SipSelectionListener adapter;

    private TextView schemeText;
    private TextView brokerCodeText;
    private TextView amountInput;
    private TextView folioView;
    private ImageView clearIcon;
    private TextView brokerLabel;
    private TextView frequencyText;
    private TextView dayText;
    private TextView monthText;
    private TextView dayTextCopy;
    private TextView accountText;
    private TextView durationLabel;
    private TextView branchText;
    private EditText amountEdit;
    private TextView accountView;
    private TextView branchView;
    private AmountToWords amountToWords;
    private TextView amountText;
    private TextView bankLabel;
    private LinearLayout bankSectionLayout;
    private FragmentCallback bankHelper;
    private LinearLayout otmLayout;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private LinearLayout frequencySection;
    private LinearLayout dayPickerBlock;
    private LinearLayout bankLayout;
    private TextView schemeCountLabel;
    private LinearLayout firstLayout;
    private CheckBox termsCheckBox;
    private LinearLayout termsLayout;
    private TransactionRecord selectedBank;
    /**
     * The first four flags are checked in this order by validateScheme, which reports only the
     * first one still false.
     */
    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean hasNominee = false;
    private boolean brokerSelected = false;
    private boolean isEditMode = false;
    private boolean fromPortfolio = false;
    /**
     * Set to true once both bank fetches in loadPurchaseData have succeeded.
     */
    private boolean bankCheckRequired = false;
    /**
     * When non-empty and OTM is chosen, validateAmount requires the amount to be a multiple of
     * four.
     */
    private List<SchemeDetails> schemeList = new ArrayList<SchemeDetails>();
    private LoginRedirectListener commonHelper;
    private RadioButton topUpYesRadio;
    private RadioButton regularSipRadio;
    /**
     * Minimum SIP amount worked out by validateAmount on each call and passed to the period amount
     * check.
     */
    private int bufferAmount;
    /**
     * Container that holds the top-up child fragment once it has been added.
     */
    private FrameLayout contentFrame;
    private TextView bankNameText;
    private TextView capDateView;
    private TextView endDateView;
    private TextView capDateLabelView;
    private TextView endDateLabel;
    private AmountToWords swpInvestAmountView;
    private TextView freedomSipFrequencyTextView;
    private TextView bankNameText2;
    private TextView branchText2;
    private TextView amountLabel;
    private BundleReceiver investorCommon;
    private LinearLayout frequencyOptionsLayout;
    private CheckBox monthlyCheckBox;
    /**
     * Its account number and transaction reference form the folio group key in loadSchemeOptions;
     * clearSipSession sets it back to null.
     */
    private TransactionRecord primaryTransaction;
    private TransactionRecord bankSelection2;
    private LinearLayout layoutSipPlus;
    private CheckBox sipPlusCheckBox;
    private TextView startDateText;
    private ImageView imageView;
    private TextView frequencyLabel;
    /**
     * Chooses which frequency view validateSipDates checks: the freedom SIP text when true, the
     * broker label otherwise.
     */
    private Boolean freedomSipSelected = false;
    private RadioGroup endRadioGroup;
    private Boolean dailyFlag = false;

    /**
     * On tablets the top-up fragment itself must exist and report entered data. On phones the SIP
     * record must exist and have a non-empty description or status; if both are empty the section
     * counts as not filled in.
     */
    private boolean isTopUpSectionValid() {
        boolean isTopUpSectionValid = true;
        if (ScreenUtils.isTablet(getContext())) {
            if (getTopUpFragment() == null || !getTopUpFragment().hasEnteredData()) {
                isTopUpSectionValid = false;
            }
        } else {
            TransactionRecord2 sipTransStamp = getSipTransaction();
            if (sipTransStamp == null || (TextUtils.isEmpty(sipTransStamp.getDescription()) && TextUtils.isEmpty(sipTransStamp.getStatus()))) {
                isTopUpSectionValid = false;
            }
        }
        return isTopUpSectionValid;
    }

    private String[] getTopUpFrequencies() {
        // Reads the resource array again on every call; nothing is cached.
        String[] topUpFrequencies = getResources().getStringArray(R.array.sip_top_up_frequency);
        return topUpFrequencies;
    }

    /**
     * A null record fails without any dialog. An empty bank info value passes, because no top-up
     * cap date is set to check. Otherwise the reminder values and the channel are checked against
     * the period, and a failure shows an alert that uses buildDialogListener().
     */
    private boolean validateSipCapDate(TransactionRecord2 sipTransStamp) {
        boolean dateWithinPeriod = false;
        if (sipTransStamp != null) {
            if (TextUtils.isEmpty(sipTransStamp.getBankInfo())) {
                dateWithinPeriod = true;
            } else {
                if (SipTransactionUtils.isDateWithinPeriod(sipTransStamp.getAmountOne(), sipTransStamp.getAmountTwo(), sipTransStamp.getCountOne(), sipTransStamp.getBankInfo(), sipTransStamp.getChannel(), getResources())) {
                    dateWithinPeriod = true;
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.modified_sip_cap_date_dialog, R.string.ok, buildDialogListener());
                }
            }
        }
        return dateWithinPeriod;
    }

    /**
     * Gives the same answer as validateSipCapDate for a null record or empty bank info. Otherwise
     * it checks that the top-up amount is sufficient before the OTM limit check, so a user sees at
     * most one of the two alerts per call.
     */
    private boolean validateTopUpAmount(TransactionRecord2 sipTransStamp) {
        boolean validAmount = false;
        if (sipTransStamp != null) {
            if (TextUtils.isEmpty(sipTransStamp.getBankInfo())) {
                validAmount = true;
            } else {
                if (!SipTransactionUtils.isAmountSufficient(sipTransStamp.getBankInfo(), sipTransStamp.getRemark(), sipTransStamp.getDescription())) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.modified_sip_top_up_amount_lesser_dialog_message, R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    // The OTM limit comes from the bank item the user marked in the OTM list,
                    // found by getDefaultBankAccount.
                    if (otmRadio.isChecked() && !SipTransactionUtils.isValidAmount(sipTransStamp.getBankInfo(), getDefaultBankAccount())) {
                        DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_top_up_amount_greater_than_otp, R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        });
                    } else {
                        validAmount = true;
                    }
                }
            }
        }
        return validAmount;
    }

    /**
     * The first call adds a new OldSipTopUpFragment to the container. Once the container has child
     * views, later calls only flip its visibility between VISIBLE and GONE.
     */
    private void toggleTopUpFragment() {
        FrameLayout contentFrame = this.contentFrame;
        if (contentFrame.getChildCount() > 0) {
            if (contentFrame.getVisibility() == View.VISIBLE) {
                contentFrame.setVisibility(View.GONE);
            } else {
                contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            Bundle args = new Bundle();
            // The arguments carry the user type, the OTM choice and whether top-up was opened, so
            // the child can set itself up the same way as this form.
            args.putString("user_type", "Distributor");
            args.putBoolean("portfolio_to_transaction_key", false);
            args.putBoolean("is_otm", otmRadio.isChecked());
            args.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
            OldSipTopUpFragment fragment = new OldSipTopUpFragment();
            fragment.setArguments(args);
            fragment.setTransaction(getSipTransaction());
            getChildFragmentManager().beginTransaction().add(R.id.top_up_child_fragment_container, fragment).commit();
        }
    }

    /**
     * Works like toggleTopUpFragment but never hides the container: an existing child is only made
     * visible, and a missing one is added.
     */
    private void showTopUpFragment() {
        FrameLayout contentFrame = this.contentFrame;
        if (contentFrame.getChildCount() > 0) {
            if (contentFrame.getVisibility() != View.VISIBLE) {
                contentFrame.setVisibility(View.VISIBLE);
            }
        } else {
            Bundle args = new Bundle();
            args.putString("user_type", "Distributor");
            args.putBoolean("portfolio_to_transaction_key", false);
            args.putBoolean("is_sip_top_up_opened", monthlyCheckBox.isChecked());
            args.putBoolean("is_otm", otmRadio.isChecked());
            OldSipTopUpFragment fragment = new OldSipTopUpFragment();
            fragment.setArguments(args);
            fragment.setTransaction(getSipTransaction());
            getChildFragmentManager().beginTransaction().add(R.id.top_up_child_fragment_container, fragment).commit();
        }
    }

    /**
     * Returns null until a top-up fragment has been added to the container.
     */
    private OldSipTopUpFragment getTopUpFragment() {
        return (OldSipTopUpFragment) getChildFragmentManager().findFragmentById(R.id.top_up_child_fragment_container);
    }

    /**
     * Passes a picked date on to the top-up fragment, so that fragment must already have been
     * added.
     */
    public void updateTopUpFragment(final int year, final int monthOfYear, final int dayOfMonth, String yyyymmdd) {
        getTopUpFragment().onDateSelected(year, monthOfYear, dayOfMonth, yyyymmdd);
    }

    /**
     * Looks in the OTM source items when OTM is checked, otherwise in the pending items. It
     * returns the first item marked as selected, or null when there is no record, no list or no
     * marked item.
     */
    private TransactionItem getDefaultBankAccount() {
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            List<TransactionItem> paymentInfoList = null;
            if (otmRadio.isChecked()) {
                paymentInfoList = transaction.getSourceItems();
            } else {
                paymentInfoList = transaction.getPendingItems();
            }
            if (paymentInfoList != null && paymentInfoList.size() > 0) {
                for (TransactionItem item : paymentInfoList) {
                    if (item.isSelected()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Copies the typed amount into the record first, so later checks and the submitted record see
     * the same value. With no record it fails at once and shows no dialog.
     */
    private boolean validateAmount() {
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            transaction.setAmountText(amountToWords.getText());
        } else {
            return false;
        }
        String[] transactionPeriods = SipTransactionUtils.getTransactionPeriods(getResources(), isOtmSelected());
        String transactionMode = transaction.getAccountNo();
        // Works out the minimum amount: 5000 by default and 30000 when isOtmAllowed(). The
        // scheme's own value replaces it in two cases: OTM with a mode other than period index 4,
        // or non-OTM with the mode equal to period index 0. For example, a scheme value of
        // "1000.0" gives a minimum of 1000, and "999.9" gives 999, because intValue() truncates.
        bufferAmount = 5000;
        if (isOtmAllowed()) {
            bufferAmount = 30000;
        }
        if (findSelectedSchemeDetail() != null && ((isOtmSelected() && !transactionMode.equalsIgnoreCase(transactionPeriods[4])) || (!isOtmSelected() && transactionMode.equalsIgnoreCase(transactionPeriods[0])))) {
            bufferAmount = Double.valueOf(findSelectedSchemeDetail().getAllowSwitchIn()).intValue();
        }
        // The checks run in a fixed order: empty amount, amount against the period minimum, date
        // range, OTM bank limit, then multiple of four. Only the first failure is reported.
        if (TextUtils.isEmpty(amountToWords.getText())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_amount_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (findSelectedSchemeDetail() != null && !SipTransactionUtils.checkPeriodAmountForMode(transaction.getAccountNo(), transaction.getRemark(), getResources(), findSelectedSchemeDetail().getAllowSwitchIn(), bufferAmount, isOtmSelected())) {
            return showAmountLesserDialog(transaction);
        }
        if (!SipTransactionUtils.isWithinPeriodForMode(transaction.getAccountNo(), transaction.getAmountOne(), transaction.getAmountTwo(), transaction.getCountOne(), transaction.getTimeOneValue(), transaction.getTimeTwoValue(), transaction.getStampOne(), getResources(), isOtmSelected())) {
            return showDateDiffDialog(transaction);
        }
        if (otmRadio.isChecked() && !SipTransactionUtils.isAmountAllowed(getDefaultBankAccount(), transaction.getRemark())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_amount_greater_empty_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }
        if (schemeList != null && schemeList.size() > 0 && otmRadio.isChecked()) {
            long amount = Long.valueOf(Long.parseLong(amountToWords.getText()));
            // For example, 1002 % 4 is 2, so it is rejected, while 1000 passes.
            if (amount % 4 != 0) {
                DialogUtils.showAlertDialog(getActivity(), R.string.mmcp_multiples_of_four, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the amount into the record as validateAmount does, then passes only if an entry is
     * marked in the OTM or non-OTM list, depending on the radio button.
     */
    private boolean validateBankDetails() {
        boolean validAmount = false;
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            transaction.setAmountText(amountToWords.getText());
        }
        boolean bankSelected = SipTransactionUtils.hasMarkedEntry(transaction, otmRadio.isChecked());
        if (!bankSelected) {
            showMessageResId(R.string.select_sip_bank_detail_dialog_message);
        } else {
            validAmount = true;
        }
        return validAmount;
    }

    /**
     * The SIP Plus terms are only enforced while the SIP Plus section is visible; when it is
     * hidden this check always passes.
     */
    private boolean validateSipPlusTerms() {
        boolean validTerms = true;
        if (layoutSipPlus.getVisibility() == View.VISIBLE && !sipPlusCheckBox.isChecked()) {
            validTerms = false;
        } else {
            validTerms = true;
        }
        if (!validTerms) {
            DialogUtils.showAlertDialog(getActivity(), R.string.sip_plus_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return validTerms;
    }

    /**
     * The tenure range is only checked while the SIP Plus section is visible. If there is no SIP
     * record, the check passes.
     */
    private boolean validateSipPlusTenure() {
        boolean sipPlusTenure = false;
        boolean sipPlusSelected = layoutSipPlus.getVisibility() == View.VISIBLE ? true : false;
        if (sipPlusSelected) {
            if (getSipTransaction() != null && !SipDateUtils.isValidRange(getSipTransaction())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.sip_plus_tenure_error_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                sipPlusTenure = true;
            }
        } else {
            sipPlusTenure = true;
        }
        return sipPlusTenure;
    }

    private boolean validateTermsAcceptance() {
        boolean terms = false;
        if (termsCheckBox.isChecked()) {
            terms = true;
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        }
        return terms;
    }

    /**
     * Clears every entry field and result label. The two frequency labels go back to the default
     * frequency instead of empty text. The terms box is unchecked, and the clear icon and the bank
     * and broker required-field stars are shown again.
     */
    private void resetForm() {
        clearSelectionViews();
        amountInput.setText("");
        amountEdit.setText("");
        amountToWords.setText("");
        monthText.setText("");
        folioView.setText("");
        dayTextCopy.setText("");
        brokerCodeText.setText("");
        schemeText.setText("");
        frequencyText.setText("");
        brokerLabel.setText(getDefaultFrequency());
        capDateLabelView.setText(getDefaultFrequency());
        bankLabel.setText("");
        durationLabel.setText("");
        accountView.setText("");
        branchView.setText("");
        dayText.setText("");
        endDateView.setText("");
        capDateView.setText("");
        termsCheckBox.setChecked(false);
        amountText.setText("");
        clearIcon.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.investor_purchase_detail_bank_list_star).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.investor_purchase_broker_detail_star).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the groups and cart of the investor order, keeps the three reminder values across the
     * payment reset, and removes plan, client, branch and dealer details. primaryTransaction and
     * bankSelection are also cleared, so a scheme type must be chosen again before
     * loadSchemeOptions can proceed.
     */
    private void clearSipSession() {
        TransactionOrder order = SipTransactionApi.getUserProfile('I', fromPortfolio);
        if (order != null) {
            order.clearAllGroups();
            order.clearCartItems();
            copyPendingDetails(order);
            order.setPlanCode(null);
            order.setPlanName(null);
            order.setClientRef(null);
            order.setBranchName(null);
            order.setDealerCode(null);
        }
        primaryTransaction = null;
        bankSelection = null;
    }

    // Keeps the reminder values of the current SIP transaction across the payment info reset
    private void copyPendingDetails(TransactionOrder order) {
        // The values are read before resetPaymentInfo() and written to the record fetched after
        // it, so this order must be kept. If there was no record before the reset, all three are
        // written as 0.
        int reminder1 = 0, reminder2 = 0, reminder3 = 0;
        TransactionRecord2 newSipTransaction = getSipTransaction();
        if (newSipTransaction != null) {
            reminder1 = newSipTransaction.getAmountOne();
            reminder2 = newSipTransaction.getAmountTwo();
            reminder3 = newSipTransaction.getCountOne();
        }
        order.resetPaymentInfo();
        TransactionRecord2 transaction2 = getSipTransaction();
        transaction2.setAmountOne(reminder1);
        transaction2.setAmountTwo(reminder2);
        transaction2.setCountOne(reminder3);
    }

    /**
     * Re-enables the clickable layouts first so the user can tap again after dismissing an alert.
     * It then checks broker, scheme type, scheme and scheme option in that order.
     */
    private boolean validateScheme() {
        boolean schemeDetailsCheck = false;
        enableClickableLayouts();
        if (!brokerSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.broker_details_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!schemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!schemeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!hasNominee) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_option_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            schemeDetailsCheck = true;
        }
        return schemeDetailsCheck;
    }

    /**
     * The checks run in this order: frequency, start date, cap date (only when OTM is not
     * selected), the buffer before the start date, the distance from start for the mode, then the
     * start date against the reference. Only the first failure is shown.
     */
    private boolean validateSipDates() {
        TransactionRecord2 transaction = getSipTransaction();
        boolean validDate = false;
        if (!freedomSipSelected && TextUtils.isEmpty(brokerLabel.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_frequency_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (freedomSipSelected && TextUtils.isEmpty(freedomSipFrequencyTextView.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_frequency_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (TextUtils.isEmpty(startDateText.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_start_date_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!isOtmSelected() && TextUtils.isEmpty(capDateView.getText().toString())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_date_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (SipTransactionUtils.daysBetweenDate(transaction.getCountFour(), transaction.getCountFive(), transaction.getCountSix(), transaction.getCode()) < 0) {
            final int bufferDays = getBufferDays();
            String msg = getString(R.string.select_sip_date_lesser_dialog_message);
            // Fills the "nunberdays" placeholder with a count and unit, such as "5 days", or "1
            // day" when the buffer is 1.
            msg = msg.replace("nunberdays", String.valueOf(bufferDays).concat(bufferDays > 1 ? " days" : " day"));
            DialogUtils.showAlertDialog(getActivity(), msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (SipTransactionUtils.daysSinceStartForMode(transaction.getCode(), transaction.getAccountNo(), transaction.getStampTwo(), transaction.getStampThree(), getResources(), isOtmSelected()) < 0) {
            int bufferDays = 0;
            // The required gap is 90 days when the mode equals period index 0, otherwise 100, and
            // it is put into the message the same way.
            if (getSipTransaction().getAccountNo().equalsIgnoreCase(getTransactionPeriods()[0])) {
                bufferDays = 90;
            } else {
                bufferDays = 100;
            }
            String msg = getString(R.string.select_sip_date_greater_than_frequency_dialog_message);
            msg = msg.replace("nunberdays", String.valueOf(bufferDays).concat(bufferDays > 1 ? " days" : " day"));
            DialogUtils.showAlertDialog(getActivity(), msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!SipTransactionUtils.isDateAfter(transaction.getAmountOne(), transaction.getAmountTwo(), transaction.getCountOne(), transaction.getReference())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_sip_start_date_greater_dialog_message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            validDate = true;
        }
        return validDate;
    }

    private int getBufferDays() {
        // The stored buffer is read from a key chosen by the OTM radio button. A missing or zero
        // value falls back to 5, so with nothing stored the start date needs a 5-day buffer.
        int bufferDays = PreferenceManager.getInstance().getInt(otmRadio.isChecked() ? "buffer_value" : "non_otm_buffer_value", 0);
        return (bufferDays == 0) ? Integer.valueOf("5") : bufferDays;
    }

    /**
     * Multi-scheme mode uses the secondary items. Otherwise the folio groups are looked up by
     * account number, a dash and the transaction reference; for example, "A1" and "R9" give the
     * key "A1-R9".
     */
    private void loadSchemeOptions(boolean multiScheme) {
        HashMap schemes = transactionData.getFolioGroups();
        List schemeOptions;
        if (multiScheme) {
            schemeOptions = transactionData.getSecondaryItems();
        } else if (primaryTransaction != null) {
            schemeOptions = (List) schemes.get(primaryTransaction.getAccountNo() + "-" + primaryTransaction.getTransactionRef());
        } else {
            schemeOptions = null;
        }
        // A primary transaction with a non-empty reference is required before any list or fetch.
        // Cached options open list 10 for multi-scheme or 2 otherwise, through
        // showSelectionDialog2 in edit mode. With no cached options the schemes are fetched when a
        // network is available.
        if (primaryTransaction != null && !TextUtils.isEmpty(primaryTransaction.getTransactionRef())) {
            if (schemeOptions != null && !schemeOptions.isEmpty()) {
                if (multiScheme) {
                    if (isEditMode) {
                        showSelectionDialog2(10);
                    } else {
                        openSelectionList(10);
                    }
                } else {
                    if (isEditMode) {
                        showSelectionDialog2(2);
                    } else {
                        openSelectionList(2);
                    }
                }
            } else {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeDetails("R", multiScheme);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableClickableLayouts();
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            enableClickableLayouts();
        }
    }

    private void showSipTermsAndConditions() {
        // Blocks the terms layout from further taps while the terms load; the error and offline
        // paths in showTermsCondition enable the layouts again.
        disableClick(termsLayout);
        showTermsCondition(TncType.INVESTOR_SIP_TERMS_CONDITION);
    }

    private void showMafTermsAndConditions() {
        showTermsCondition(TncType.INVESTOR_PURCHASE_MAF);
    }

    /**
     * Code 20 redirects to login and leaves the layouts disabled. Codes 47 and 27 and all others
     * show the empty-response dialog when flagged, or else a server, network or internal error
     * alert, and then re-enable the layouts. Code 21 follows the default branch.
     */
    private void handleServerError(byte status, boolean isEmptyResponse) {
        switch (status) {
            case 20:
                commonHelper.showLoginRedirect(getActivity(), "Investor");
                break;
            case 47:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
                enableClickableLayouts();
                break;
            case 27:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                }
                enableClickableLayouts();
                break;
            case 21:
            default:
                if (isEmptyResponse) {
                    showEmptyResponseDialog();
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
                enableClickableLayouts();
                break;
        }
    }

    /**
     * Runs two bank fetches one after the other, the first with isOtm true and the second with it
     * false. The OTM radio button is updated between them, based on the source items the first
     * fetch loaded.
     */
    private void loadPurchaseData(final boolean displayResult) {
        fetchSipData(true, new ResultListener<Void>() {

            @Override
            public void handleSuccess(Void value) {
                updateOtmAvailability();
                fetchSipData(false, new ResultListener<Void>() {

                    @Override
                    public void handleSuccess(Void value) {
                        DialogUtils.dismissAllDialogs();
                        bankCheckRequired = true;
                        // With displayResult set, the bank list opens as list 4. Otherwise a
                        // progress dialog is shown and the bank accounts for the current radio
                        // choice are filled in; populateBankAccounts dismisses that dialog.
                        if (displayResult) {
                            if (isEditMode) {
                                showSelectionDialog2(4);
                            } else {
                                openSelectionList(4);
                            }
                        } else {
                            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                            populateBankAccounts(otmRadio.isChecked());
                        }
                        // When there are no OTM source items, the bank eligibility check runs
                        // whichever branch was taken above.
                        List<TransactionItem> items = transactionData.getPaymentInfo().getSourceItems();
                        if (items == null || items.isEmpty()) {
                            checkBankAllowed();
                        }
                    }

                    @Override
                    public void handleError(byte errorId) {
                    }
                });
            }

            @Override
            public void handleError(byte errorId) {
            }
        });
    }

    private void fetchSipData(final boolean isOtm, final ResultListener<Void> listener) {
        // The OTM request sends a null flag and the other request sends "N".
        String otmFlag = null;
        if (!isOtm) {
            otmFlag = "N";
        }
        SipTransactionApi.fetchSipInvestorBanks(transactionData.getTertiaryCode(), 'I', fromPortfolio, false, otmFlag, new ResultListener<Void>() {

            @Override
            public void handleSuccess(Void value) {
                listener.handleSuccess(null);
            }

            // On error the caller's listener is never called. Dialogs are dismissed and the error
            // is handled as a non-empty server response.
            @Override
            public void handleError(byte errorId) {
                DialogUtils.dismissAllDialogs();
                handleServerError(errorId, false);
            }
        });
    }

    /**
     * Builds the display records for the OTM source list or the pending list. Each label is the
     * bank name, and when an OTM limit is present it also gets the formatted account number; in
     * OTM mode the limit text is added as well. In non-OTM mode only items whose eligible flag is
     * "Y" are listed, then applySingleSelection() sets the selection on the built records.
     */
    private boolean populateBankAccounts(final boolean isOtm) {
        List<TransactionItem> pendingItems = null;
        TransactionRecord2 transaction = getSipTransaction();
        if (transaction != null) {
            if (isOtm) {
                pendingItems = transaction.getSourceItems();
            } else {
                pendingItems = transaction.getPendingItems();
            }
            List<TransactionRecord> accounts = new ArrayList<>();
            if (pendingItems != null && !pendingItems.isEmpty()) {
                for (TransactionItem item : pendingItems) {
                    TransactionRecord account = new TransactionRecord();
                    String accountNo = item.getBankName();
                    if (!TextUtils.isEmpty(item.getOtmLimit())) {
                        accountNo += " - " + String.format(getString(R.string.bank_account_number), item.getAccountNumber());
                        if (isOtm) {
                            accountNo += " " + String.format(getString(R.string.otm_limit), item.getOtmLimit());
                        }
                    }
                    account.setAccountNo(accountNo);
                    account.setRetryCount(item.getCount());
                    account.setPurpose(item.getNote());
                    if (isOtm) {
                        accounts.add(account);
                    } else {
                        if ("Y".equals(item.getEligibleFlag())) {
                            accounts.add(account);
                        }
                    }
                }
                applySingleSelection(accounts);
            }
            // A missing or empty list returns true. Every other path returns false. All paths
            // dismiss all dialogs.
            if (pendingItems == null || pendingItems.size() == 0) {
                DialogUtils.dismissAllDialogs();
                return true;
            }
        }
        DialogUtils.dismissAllDialogs();
        return false;
    }

    /**
     * Only ever turns OTM off: with no source items the OTM radio is disabled, greyed out and the
     * non-OTM radio is checked. Nothing here enables it again.
     */
    private void updateOtmAvailability() {
        List<TransactionItem> sourceItems = transactionData.getPaymentInfo().getSourceItems();
        if (sourceItems == null || sourceItems.isEmpty()) {
            otmRadio.setEnabled(false);
            otmRadio.setTextColor(ContextCompat.getColor(getContext(), R.color.hint_text_color));
            nonOtmRadio.setChecked(true);
        }
    }

    /**
     * Uses terms already held locally when there are any. Otherwise it fetches them with a
     * progress dialog and opens them on success. When offline it shows a network error and enables
     * the layouts again.
     */
    private void showTermsCondition(final TncType type) {
        if (TncLookup.hasTermsCondition(type)) {
            openTermsCondition(type);
        } else if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TncCompliance.submit(type, new ResultListener<TransactionSummary>() {

                @Override
                public void handleSuccess(TransactionSummary result) {
                    DialogUtils.dismissAllDialogs();
                    openTermsCondition(type);
                }

                @Override
                public void handleError(byte errorId) {
                    DialogUtils.dismissAllDialogs();
                    handleServerError(errorId, false);
                    enableClickableLayouts();
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
            enableClickableLayouts();
        }
    }

    /**
     * Hands the terms type to the bundle receiver; if investorCommon is null the terms are not
     * shown and nothing else happens.
     */
    private void openTermsCondition(final TncType type) {
        Bundle args = new Bundle();
        args.putString("user_type", "Investor");
        args.putSerializable("COMPLIANCE", type);
        if (investorCommon != null) {
            investorCommon.onReceive2(args);
        }
    }

}
