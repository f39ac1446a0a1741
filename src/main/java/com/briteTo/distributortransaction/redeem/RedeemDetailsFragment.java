/*
 * Runs a redemption form for the active distributor transaction. The user picks a scheme type, a
 * scheme and a bank account, then chooses amount, units or all units and OTM or non-OTM, and
 * submits. Lists are fetched on demand through RedeemRequests into the shared TransactionOrder
 * from DistributorSession. They are shown as a SchemeListDialogFragment on tablets or a
 * TransactionCommonListActivity on phones, and both answers reach onListResult. Submitting runs
 * validation, an exit-load query, a confirmation dialog, a TransactionService request confirmed by
 * TransactionConfirmation, and finally RedeemRequests.submitRedeemRequest. Choices persist in the
 * TransactionOrder and typed input in PreferenceManager, and pendingAction replays success or
 * retry dialogs that arrived while the fragment was inactive.
 */
package com.briteTo.distributortransaction.redeem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;


import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Listens for clicks on the three list buttons and the submit button. It also implements
 * OnSchemeSelectedListener so the tablet list dialog, which gets this fragment as its target, can
 * hand its choice back.
 */
public class RedeemDetailsFragment extends BaseFragment implements View.OnClickListener,
        SchemeListDialogFragment.OnSchemeSelectedListener {

    private static final String logTag = RedeemDetailsFragment.class.getSimpleName();

    /**
     * A dialog to replay in onResume: 6 success, 7 resubmit prompt, 0 none.
     */
    private int pendingAction;
    /**
     * Reference returned by a successful submit. It is kept in a field so onResume can still show
     * the success message after the fragment was inactive when the answer came.
     */
    private String referenceNumber;
    private LinearLayout schemeTypeButton;
    private LinearLayout schemeNameButton;
    private LinearLayout bankListButton;

    private TextView schemeTypeText;
    private TextView schemeNameText;
    private TextView bankListText;
    private TextView balanceUnitsText;
    private TextView cutOffTimeText;
    private TextView balanceAmountText;
    private TextView rupeeText2;
    private TextView minRedeemAmountText;
    private TextView balanceUnitsLabel;

    /**
     * The amount, units and all-units radios live in one RadioGroup whose listener records the
     * mode in preferences. Which of them is checked decides what getAmountText, getUnitsText and
     * the validators read.
     */
    private RadioButton amountRadio, unitsRadio, allUnitsRadio;
    private RadioButton otmRadio;
    private RadioButton nonOtmRadio;
    private EditText unitsInput;
    private AmountToWords amountInput;
    private TextView folioNoText;

    private ImageButton schemeTypeStar, schemeNameStar, bankNameStar;

    /**
     * Each flag is set only when a choice is applied, either restored from redeemData or taken
     * from a list result. validateSelections checks them in this order before any typed input is
     * validated.
     */
    private boolean schemeTypeSelected = false;
    private boolean schemeSelected = false;
    private boolean bankSelected = false;

    /**
     * Shared order taken from DistributorSession. It caches scheme groups, bank accounts, the
     * chosen bank, the scheme key and the OTM status code across fragment instances. Most methods
     * dereference it directly, so it must be non-null once onActivityCreated has run.
     */
    private TransactionOrder redeemData;
    /**
     * Every list choice is a TransactionRecord whose transactionRef holds the code and accountNo
     * the display label. For a scheme type, accountNo plus '-' plus transactionRef rebuilds the
     * key into redeemData's scheme groups, e.g. label 'Equity' and code 'EQ' give 'Equity-EQ'.
     */
    private TransactionRecord selectedSchemeType;
    private TransactionRecord selectedScheme;
    private TransactionRecord selectedBank;

    /**
     * Snapshot of the submitted amount or units and of the option's balances, taken in
     * onRedeemSuccess before the cached order data is reset. showSuccessMessage reads it later to
     * describe the redemption.
     */
    private long redeemAmount;
    private double redeemUnits;
    private double balanceUnits;
    private double balanceAmount;
    /**
     * Net asset value of the chosen scheme, cached by showSelectedBalance. The validators convert
     * between amount and units with it: an amount of 5000 at a NAV of 25 is 200 units, and 40
     * units at that NAV are worth 1000.
     */
    private double navValue = 0;

    private LoginRedirectListener distributorSession;
    /**
     * Both are set by handleExitLoadResponse. confirmFlag is "Y" when the exit-load popup was
     * requested and otherwise empty. responseAmount is the approximate load amount text.
     * submitRedeem sends both, and sendFinalRedeem sends responseAmount.
     */
    private String confirmFlag = "";
    private String responseAmount = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_redeem_details, container, false);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener kept here is used only by handleErrorCode, for code 20, to show the login
        // redirect.
        distributorSession = asDistributorListener(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order must be read before setupViews, because the restore steps inside setupViews
        // read the saved scheme key, scheme groups and bank from it.
        this.redeemData = DistributorSession.getInstance().findActiveTransaction();
        // setupViews must run before the other steps because checkOtmStatus and
        // autoSelectSingleBank use the radio buttons and text views it looks up.
        setupViews();
        loadSchemeTypes();
        checkOtmStatus();
        // A single cached bank account is chosen at once. With none cached, loadSchemeTypes
        // fetches the schemes and then the banks, and the bank callback performs the same
        // auto-selection.
        if (hasBankAccounts()) {
            autoSelectSingleBank();
        }
    }

    /**
     * Disables OTM and forces non-OTM when the contact email field is non-empty and is not
     * 'active' (case-insensitive), or when the contact phone field is exactly '0'. The email test
     * is checked first, and either one is enough.
     */
    private void checkOtmStatus() {
        if (redeemData != null) {
            if (!TextUtils.isEmpty(redeemData.getContactEmail()) && !redeemData.getContactEmail().equalsIgnoreCase("active")) {
                AppLogger.debug(logTag, "Status Non Active [From my client list] - Disabling OTM");
                disableOtm();
            } else if (!TextUtils.isEmpty(redeemData.getContactPhone()) && redeemData.getContactPhone().equalsIgnoreCase("0")) {
                AppLogger.debug(logTag, "OTM flag '0' [From normal search] - disabling OTM");
                disableOtm();
            }
            // Reapplies the status code that onPause saved: 1 checks OTM and 2 checks non-OTM. Any
            // other code leaves the radios as the checks above set them.
            restoreOtmChoice();
        }
    }

    private void disableOtm() {
        otmRadio.setEnabled(false);
        otmRadio.setTextColor(getResources().getColor(R.color.hint_text_color));
        nonOtmRadio.setChecked(true);
    }

    private void restoreOtmChoice() {
        switch (redeemData.getStatusCode()) {
            case 1: otmRadio.setChecked(true); break;
            case 2: nonOtmRadio.setChecked(true); break;
        }
    }


    /**
     * Start-up prefetch that runs only when no scheme keys are cached. It needs the network and
     * shows a progress dialog. fetchSchemeList(false) then chains into the bank fetch instead of
     * opening a list. A null order or a filled cache makes it do nothing.
     */
    public void loadSchemeTypes() {
        if (redeemData != null) {
            Set<String> groups = redeemData.schemeKeys();
            if (groups == null || (groups != null && groups.isEmpty())) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    fetchSchemeList(false);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    resetLoadingState();
                }
            }
        }

    }

    /**
     * @param showList whether the scheme type list is opened once the data arrives
     */
    private void fetchSchemeList(final boolean showList) {
        // The listener receives no payload, so the callbacks read redeemData again for the loaded
        // data. With showList the scheme type list (type 1) opens. Otherwise the bank accounts are
        // fetched next if none are cached, which keeps the progress dialog flow going.
        RedeemRequests.fetchRedeemDetails(redeemData.getTertiaryCode(),new ResultListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                DialogUtils.dismissAllDialogs();
                if (showList) {
                    if (DeviceUtils.isTablet((Context) getActivity())) {
                        showSchemeListDialog(1);
                    } else {
                        showSchemeListActivity(1);
                    }
                } else {
                    // Second half of the start-up chain. Banks are fetched only when the cache has
                    // none; when banks exist, the remaining progress dialog is closed if one is
                    // still showing.
                    List<BankAccount> bankAccounts = redeemData.getOrders();
                    if (bankAccounts == null || (bankAccounts != null && bankAccounts.isEmpty())) {
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            fetchBankList(false);
                        } else {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showNetworkError(getActivity());
                            resetLoadingState();
                        }
                    } else {
                        if(DialogUtils.isProgressShowing()){
                            DialogUtils.dismissAllDialogs();
                        }
                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, false);
            }
        });
    }

    /**
     * @param showList whether the bank list is opened once the data arrives
     */
    private void fetchBankList(final boolean showList) {
        // On success a lone bank account is selected right away. With showList the bank list (type
        // 4) then opens; on phones showSchemeListActivity returns early for a single bank and
        // opens nothing.
        RedeemRequests.fetchBankDetails(redeemData.getTertiaryCode(),new ResultListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                DialogUtils.dismissAllDialogs();
                AppLogger.debug(logTag, "success response ");
                // The list is built only to count the accounts; autoSelectSingleBank builds it
                // again itself.
                ArrayList<TransactionRecord> bankList = buildBankList();
                if (bankList != null && !bankList.isEmpty() && bankList.size() == 1) {
                    autoSelectSingleBank();
                }
                if (showList) {
                    if (DeviceUtils.isTablet((Context) getActivity())) {
                        showSchemeListDialog(4);
                    } else {
                        showSchemeListActivity(4);
                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, false);
            }
        });
    }


    /**
     * Does nothing when the view does not exist yet, and every view field then stays null. The
     * rupee.ttf asset font is applied to both rupee labels before the fields are looked up.
     */
    private void setupViews() {
        if (getView() != null) {
            final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
            ((TextView) getView().findViewById(R.id.redeem_detail_rupee1)).setTypeface(font);
            ((TextView) getView().findViewById(R.id.redeem_detail_rupee2)).setTypeface(font);
            schemeTypeButton = (LinearLayout) getView().findViewById(R.id.redeem_detail_schemeType_button);
            schemeNameButton = (LinearLayout) getView().findViewById(R.id.redeem_detail_schemeName_button);
            bankListButton = (LinearLayout) getView().findViewById(R.id.redeem_detail_bank_list_button);
            LinearLayout submitButton = (LinearLayout) getView().findViewById(R.id.redeem_Button);

            schemeTypeButton.setClickable(true);
            schemeNameButton.setClickable(true);
            bankListButton.setClickable(true);
            submitButton.setClickable(true);

            schemeTypeButton.setOnClickListener(this);
            schemeNameButton.setOnClickListener(this);
            bankListButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            schemeTypeText = (TextView) getView().findViewById(R.id.redeem_detail_schemeType_textview);
            schemeNameText = (TextView) getView().findViewById(R.id.redeem_detail_schemeName_textview);
            bankListText = (TextView) getView().findViewById(R.id.redeem_detail_bank_list_textview);
            minRedeemAmountText = (TextView) getView().findViewById(R.id.reedem_detail_min_redeem_amount);

            balanceUnitsLabel = (TextView) getView().findViewById(R.id.balance_units_static_text);
            balanceUnitsText = (TextView) getView().findViewById(R.id.redeem_detail_bal_units);
            balanceAmountText = (TextView) getView().findViewById(R.id.redeem_detail_bal_amt);
            rupeeText2 = (TextView) getView().findViewById(R.id.redeem_detail_rupee2);
            cutOffTimeText = (TextView) getView().findViewById(R.id.redeem_detail_cut_off_time);
            amountInput = (AmountToWords) getView().findViewById(R.id.redeem_detail_amount_edit);
            unitsInput = (EditText) getView().findViewById(R.id.redeem_detail_units_edit);
            amountRadio = (RadioButton) getView().findViewById(R.id.redeem_radio_amt);
            unitsRadio = (RadioButton) getView().findViewById(R.id.redeem_radio_units);
            allUnitsRadio = (RadioButton) getView().findViewById(R.id.redeem_radio_all_units);

            schemeTypeStar = (ImageButton) getView().findViewById(R.id.redeem_detail_schemeType_star);
            schemeNameStar = (ImageButton) getView().findViewById(R.id.redeem_detail_schemeName_star);
            bankNameStar = (ImageButton) getView().findViewById(R.id.redeem_detail_bankName_star);
            otmRadio = (RadioButton) getView().findViewById(R.id.redeem_radio_otm);
            nonOtmRadio = (RadioButton) getView().findViewById(R.id.redeem_radio_non_otm);

            // On tablets the folio number view comes from the user-info fragment in the same
            // activity. folioNoText stays null on phones or when that fragment is absent.
            if (DeviceUtils.isTablet((Context) getActivity())) {
                Fragment userInfoFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.redeem_userinfo_fragment_container);
                if (userInfoFragment != null) {
                    folioNoText = (TextView) userInfoFragment.getView().findViewById(R.id.distributor_userInfo_folioNo);
                }
            }

            // Order matters. Checking a radio fires the listener, which clears both inputs, and
            // restoreSelectedScheme clears them again through showSchemeName. restoreSavedInput
            // therefore has to come last so the typed value put back stays visible.
            setupRadioListeners();
            restoreSelectedScheme();
            restoreSelectedBank();
            restoreSavedInput();
        }
    }

    /**
     * Option 1, the default, restores an amount, 2 restores units and 3 restores all units. An
     * empty or "0" value is not shown; setResultAndFinish stores "0" after a success. The amount
     * is reformatted with '#' and units with up to ten decimals, e.g. "12.5000" shows as "12.5".
     */
    private void restoreSavedInput() {
        final PreferenceManager pm = PreferenceManager.getInstance();
        final byte option = pm.getByte("transaction_option", 1);

        switch (option) {
            case 1:
                amountRadio.setChecked(true);
                amountInput.setVisibility(View.VISIBLE);
                String amountStr = pm.getString("transaction_amount", "");
                if (!TextUtils.isEmpty(amountStr)) {
                    long amount = Long.parseLong(amountStr);
                    DecimalFormat df = new DecimalFormat("#");
                    String amountVal = df.format(amount);
                    if (!amountVal.equalsIgnoreCase("0")) {
                        amountInput.setText(amountVal);
                    }
                }
                break;
            case 2:
                unitsRadio.setChecked(true);
                unitsInput.setVisibility(View.VISIBLE);
                String unitStr = pm.getString("transaction_units", "");
                if (!TextUtils.isEmpty(unitStr)) {
                    double units = Double.parseDouble(unitStr);
                    DecimalFormat df = new DecimalFormat("#.##########");
                    String unitVal = df.format(units);
                    if (!unitVal.equalsIgnoreCase("0")) {
                        unitsInput.setText(unitVal);
                    }
                }
                amountInput.setVisibility(View.GONE);
                break;
            case 3:
                allUnitsRadio.setChecked(true);
                break;
        }
    }

    /**
     * Stores the visible text under the key of the mode recorded in preferences. The radio
     * listener updates that mode on every check change, so it matches the checked radio. In
     * all-units mode nothing is stored.
     */
    private void saveInput() {
        final PreferenceManager pm = PreferenceManager.getInstance();
        final byte option = pm.getByte("transaction_option", 1);
        String value = null;
        if (amountRadio.isChecked()) {
            value = amountInput.getText();
        } else if (unitsRadio.isChecked()) {
            value = unitsInput.getText().toString();
        }

        if (value != null) {
            switch (option) {
                case 1:
                    pm.putString("transaction_amount", value);
                    break;
                case 2:
                    pm.putString("transaction_units", value);
                    break;

            }
        }
    }

    /**
     * Besides saving typed input, it records the OTM choice as status code 1 (OTM) or 2 (non-OTM)
     * in redeemData, which restoreOtmChoice reads when the form is set up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveInput();

        if (otmRadio.isChecked()) {
            redeemData.setStatusCode((byte) 1);
        } else {
            redeemData.setStatusCode((byte) 2);
        }
    }

    private void restoreSelectedBank() {
        selectedBank = getSavedBank();
        if (selectedBank != null) {
            applySelectedBank();
            bankSelected = true;
        }
    }

    /**
     * Rebuilds the scheme type and scheme from the saved key, used only if the groups still
     * contain it and it holds a '-'. Index 0 of the split is the label and index 1 the code, e.g.
     * 'Equity-EQ'. The first option flagged as selected becomes the scheme, and its balances are
     * shown.
     */
    private void restoreSelectedScheme() {
        final String schemeKey = redeemData.getChannelCode();
        final HashMap<String, List<TransactionStatement>> groups = redeemData.getSchemeGroups();

        if (!TextUtils.isEmpty(schemeKey) && groups != null && groups.containsKey(schemeKey) && schemeKey.contains("-")) {
            String[] selectedSchemeTypeData = schemeKey.split("-");
            selectedSchemeType = new TransactionRecord();
            selectedSchemeType.setTransactionRef(selectedSchemeTypeData[1]);
            selectedSchemeType.setAccountNo(selectedSchemeTypeData[0]);
            showSchemeTypeName();
            schemeTypeSelected = true;
            List<TransactionStatement> options = groups.get(schemeKey);
            if (options != null) {
                for (TransactionStatement option : options) {
                    if (option.isSelected()) {
                        selectedScheme = new TransactionRecord();
                        selectedScheme.setTransactionRef(option.getSchemeCode());
                        selectedScheme.setAccountNo(option.getSchemeName());
                        showSchemeName();
                        schemeSelected = true;
                        showSelectedBalance();
                        return;
                    }
                }
            }
        }
    }


    /**
     * Unflags every selected option in the current type's group and clears its entered value, so
     * that after a new pick only that scheme carries the flag restoreSelectedScheme looks for.
     * Before a scheme type is chosen it does nothing.
     */
    private void clearSchemeSelection() {
        if (selectedSchemeType != null) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());

            if (options != null) {
                for (TransactionStatement option : options) {
                    if (option.isSelected()) {
                        option.setSelected(false);
                        option.setEnteredValue(null);
                    }
                }
            }
        }
    }

    /**
     * Flags only the first option whose scheme code equals the chosen scheme's transactionRef.
     * This flag is what restoreSelectedScheme later uses to rebuild the choice.
     */
    private void markSelectedScheme() {
        if (selectedSchemeType != null && selectedScheme != null) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());

            if (options != null) {
                for (TransactionStatement option : options) {
                    if (selectedScheme.getTransactionRef().equals(option.getSchemeCode())) {
                        option.setSelected(true);
                        option.setEnteredValue(null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows the scheme label and re-evaluates the amount-type controls. It then clears both
     * inputs, so picking or restoring a scheme discards any typed value. The mandatory star is
     * hidden only on phones.
     */
    private void showSchemeName() {
        schemeNameText.setText(selectedScheme.getAccountNo());
        if (!DeviceUtils.isTablet((Context) getActivity())) {
            schemeNameStar.setVisibility(View.GONE);
        }
        updateAmountTypeControls();
        schemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
        amountInput.setText("");
        unitsInput.setText("");

    }

    private void updateAmountTypeControls() {
        // disable selection if redeemAll flag active
        amountRadio.setEnabled(!isRedeemAllOnly());
        unitsRadio.setEnabled(!isRedeemAllOnly());
        // Checking all units here fires the radio listener, which hides the input container and
        // stores option 3 in preferences.
        if (isRedeemAllOnly()) {
            allUnitsRadio.setChecked(true);
        }

        amountRadio.setTextColor(isRedeemAllOnly() ?
                ContextCompat.getColor(getContext(), R.color.hint_text_color) : ContextCompat.getColor(getContext(), R.color.black_heading));
        unitsRadio.setTextColor(isRedeemAllOnly() ?
                ContextCompat.getColor(getContext(), R.color.hint_text_color) : ContextCompat.getColor(getContext(), R.color.black_heading));
    }


    /**
     * The only signal read is a non-empty memo on the selected option. It returns false while no
     * scheme type or scheme is chosen or when no option matches.
     */
    private boolean isRedeemAllOnly() {
        if (getSelectedOption() != null) {
            final TransactionStatement selectedOption = getSelectedOption();
            if (!TextUtils.isEmpty(selectedOption.getMemo())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears focus from whichever input holds it before a list is opened. The null checks cover a
     * view that setupViews skipped.
     */
    private void clearInputFocus() {
        if (amountInput != null && amountInput.hasFocus()) {
            amountInput.clearFocus();
        }

        if (unitsInput != null && unitsInput.hasFocus()) {
            unitsInput.clearFocus();
        }
    }

    /**
     * Any click cancels a pending replay. The submit button first re-enables the list buttons.
     * Each list button is passed to disableClick, and resetLoadingState calls enableClick on all
     * three after a result, an error or a missing network.
     */
    @Override
    public void onClick(View view) {
        pendingAction = 0;
        switch (view.getId()) {
            case R.id.redeem_Button: resetLoadingState(); validateAndSubmit(); break;
            case R.id.redeem_detail_bank_list_button:  openBankList(); break;
            case R.id.redeem_detail_schemeName_button: openSchemeNameList(); break;
            case R.id.redeem_detail_schemeType_button: openSchemeTypeList(); break;
        }
    }


    /**
     * open bank list
     */
    private void openBankList() {
        // With no cached bank accounts it fetches them under a progress dialog, and
        // fetchBankList(true) opens the list on success. With cached accounts the list opens
        // directly after input focus is cleared.
        disableClick(bankListButton);

        final List<BankAccount> orders = redeemData.getOrders();
        if (orders == null || (orders != null && orders.isEmpty())) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                fetchBankList(true);
            } else {
                DialogUtils.showNetworkError(getActivity());
                resetLoadingState();
            }
        } else {
            clearInputFocus();
            if (DeviceUtils.isTablet((Context) getActivity())) {
                showSchemeListDialog(4);
            } else {
                showSchemeListActivity(4);
            }
        }
    }

    /**
     *  open scheme name list
     */
    private void openSchemeNameList() {
        // Requires a scheme type with a non-empty code. Without one, an alert is shown and the
        // buttons are re-enabled. When the type's group is missing or empty, the scheme data is
        // fetched first.
        disableClick(schemeNameButton);

        if (selectedSchemeType != null && !TextUtils.isEmpty(selectedSchemeType.getTransactionRef())) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups().get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());
            if (options == null || (options != null && options.isEmpty())) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    fetchSchemeList(true);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    resetLoadingState();
                }
            } else {
                clearInputFocus();
                if (DeviceUtils.isTablet((Context) getActivity())) {
                    showSchemeListDialog(2);
                } else {
                    showSchemeListActivity(2);
                }
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            resetLoadingState();
        }
    }

    /**
     *  open scheme type list
     */
    private void openSchemeTypeList() {
        // Opens the scheme type list, fetching scheme data first when no keys are cached.
        // fetchSchemeList(true) opens type 1 once the data arrives.
        disableClick(schemeTypeButton);
        final Set<String> groups = redeemData.schemeKeys();
        if (groups == null || (groups != null && groups.isEmpty())) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                fetchSchemeList(true);
            } else {
                DialogUtils.showNetworkError(getActivity());
                resetLoadingState();
            }
        } else {
            clearInputFocus();
            if (DeviceUtils.isTablet((Context) getActivity())) {
                showSchemeListDialog(1);
            } else {
                showSchemeListActivity(1);
            }
        }
    }

    /**
     * The && stops at the first failure, so validateAll runs only after all three choices exist,
     * and each check shows at most one alert.
     */
    private void validateAndSubmit() {
        if (validateSelections() && validateAll()) {
            sendRedeemRequest();
        }
    }

    /**
     * Queries the exit-load details of the entered redemption before anything is submitted. The
     * amount or units for the mode that is not checked goes as "0", and in all-units mode the
     * closing balance is sent as units. The literal "D" is passed through unchanged.
     */
    private void sendRedeemRequest() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TransactionApi.fetchExitLoad(false, redeemData.getTertiaryCode(), selectedScheme.getTransactionRef(),
                    getAmountText(), getUnitsText(),
                    "D", new ResultListener<CapitalGainsInfo>() {
                        @Override
                        public void onSuccess(CapitalGainsInfo capitalGainsInfo) {
                            DialogUtils.dismissAllDialogs();
                            handleExitLoadResponse(capitalGainsInfo);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleErrorCode(errorCode, false);
                        }
                    });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * @param item exit load details returned for the entered redemption
     */
    private void handleExitLoadResponse(CapitalGainsInfo item) {
        // approxLoadAmount has to be numeric text, because parseDouble throws on null or bad text
        // before any dialog opens. Popup flag 'Y' (any case) opens the exit-load dialog and sets
        // confirmFlag. Otherwise the option's memo dialog is shown if there is a memo, else the
        // generic confirmation. A null item does nothing.
        if (item != null) {
            String exitLoadFlag = item.getPopUpFlag();
            double exitLoad = Double.valueOf(Double.parseDouble(item.getApproxLoadAmount()));
            responseAmount = item.getApproxLoadAmount();

            if (!TextUtils.isEmpty(exitLoadFlag) && exitLoadFlag.equalsIgnoreCase("Y")) {
                confirmFlag = "Y";
                showRedeemConfirmation(item);
            } else {
                confirmFlag = "";
                if (!showBlockedDialogIfAny()) {
                    showConfirmationDialog();
                }
            }
        }
    }

    /**
     * Returns true when it has shown the option's memo as a confirmation. Accepting continues into
     * startRedeemFlow and declining does nothing more.
     */
    private boolean showBlockedDialogIfAny() {
        if (getSelectedOption() != null && !TextUtils.isEmpty(getSelectedOption().getMemo())) {
            DialogUtils.showConfirmationMessageDialog(getSelectedOption().getMemo(), getActivity(), new UserActionDialog.DialogListener() {
                @Override
                public void onViewReady() {

                }

                @Override
                public void onResult(boolean isPositive) {
                    if (isPositive) {
                        startRedeemFlow();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Accepting proceeds with startRedeemFlow. Declining does not just close the dialog: it calls
     * sendFinalRedeem, which sends submitExitLoad with the flag "N".
     */
    private void showRedeemConfirmation(CapitalGainsInfo item) {
        if (item != null) {
            DialogUtils.showExitLoadDialog(getActivity(), item, new UserActionDialog.DialogListener() {
                @Override
                public void onViewReady() {
                }

                @Override
                public void onResult(boolean isPositive) {
                    if (isPositive) {
                        startRedeemFlow();
                    } else {
                        sendFinalRedeem();
                    }
                }
            }, 0);
        }
    }

    /**
     * Sends the exit-load answer with units placed before the amount among the arguments. The
     * success callback only closes the progress dialog, so the form stays as it was.
     */
    private void sendFinalRedeem() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TransactionApi.submitExitLoad("R", redeemData.getTertiaryCode(),
                    responseAmount, selectedScheme.getTransactionRef(), "",
                    getUnitsText(), getAmountText(), "N", "D",
                    new ResultListener<StatusResponse2>() {
                        @Override
                        public void onSuccess(StatusResponse2 statusResponse2) {
                            DialogUtils.dismissAllDialogs();

                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleErrorCode(errorCode, false);
                        }
                    }, "");
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Tablet path. Builds the list for the type (1 scheme type, 2 scheme name, 3 and 4 bank), puts
     * a title and the records in the bundle, and shows SchemeListDialogFragment with this fragment
     * as target, which answers through onSchemeSelected.
     */
    private void showSchemeListDialog(int type) {
        ArrayList<TransactionRecord> list = null;
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                list = buildSchemeTypeList();
                bundle.putInt("transaction_scheme_list_key", 1);
                bundle.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                list = buildSchemeNameList();
                bundle.putInt("transaction_scheme_list_key", 2);
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                list = buildBankList();
                bundle.putInt("transaction_scheme_list_key", 3);
                bundle.putString("page_title", getString(R.string.scheme_option_title));
                break;
            case 4:
                list = buildBankList();
                bundle.putInt("transaction_bank_name_key", 4);
                bundle.putString("empty_list", getString(R.string.no_bank_available));
                bundle.putString("page_title", getString(R.string.bank_list_title));
                break;
            default:
                break;
        }
        // These puts run for every type and overwrite the list key set in the switch, so it always
        // equals the type. The current choice code from getSelectedCode travels under the selected
        // key.
        bundle.putString("transaction_common_list_selected_key", getSelectedCode(type));
        bundle.putInt("transaction_scheme_list_key", type);
        bundle.putParcelableArrayList("distributor_scheme_list_key", list);
        SchemeListDialogFragment dialog = new SchemeListDialogFragment();
        dialog.setArguments(bundle);
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    /**
     * Phone path. It uses the same bundle keys, nested under a single intent extra, and starts the
     * list activity with request code 100; the answer arrives in onActivityResult. Only types 1, 2
     * and 4 get a title here.
     */
    private void showSchemeListActivity(int type) {
        ArrayList<TransactionRecord> list = null;
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                list = buildSchemeTypeList();
                bundle.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                bundle.putString("page_title", getString(R.string.scheme_name_title));
                list = buildSchemeNameList();
                break;
            case 4:
                list = buildBankList();
                // a single bank is selected directly without opening the list
                if (list != null && !list.isEmpty() && list.size() == 1) {
                    autoSelectSingleBank();
                    resetLoadingState();
                    return;
                }
                bundle.putString("page_title", getString(R.string.bank_list_title));
                bundle.putString("empty_list", getString(R.string.no_bank_available));
                break;
            default:
                break;
        }
        bundle.putString("transaction_common_list_selected_key", getSelectedCode(type));
        bundle.putInt("transaction_scheme_list_key", type);
        bundle.putParcelableArrayList("distributor_scheme_list_key", list);
        Intent intent = new Intent(getActivity(), TransactionCommonListActivity.class);
        intent.putExtra("distributor_scheme_list_args_key", bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Skipped entirely while the fragment is not active, and no pendingAction is recorded for it,
     * so the confirmation is not replayed later.
     */
    private void showConfirmationDialog() {
        if (isActive) {
            String message = getActivity().getString(R.string.transaction_confirmation_msg);
            DialogUtils.showTransactionConfirmation(message, getActivity(), new UserActionDialog.DialogListener() {
                @Override
                public void onViewReady() {
                }

                @Override
                public void onResult(boolean isPositive) {
                    if (isPositive) {
                        startRedeemFlow();
                    }
                }
            });
        }
    }

    /**
     * Finds the option in the current type's group whose scheme code equals the selected scheme's
     * transactionRef. The group list is iterated directly, so it must exist once both are
     * selected. Returns null when either choice is missing or nothing matches.
     */
    private TransactionStatement getSelectedOption() {
        if (selectedSchemeType != null && selectedScheme != null) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());

            for (TransactionStatement option: options) {
                if (selectedScheme.getTransactionRef().equals(option.getSchemeCode())) {
                    return option;
                }
            }
        }
        return null;
    }

    /**
     * Fills the balance area from the matching option, caches its NAV and flags it as selected.
     * Pattern '#' rounds half-even to a whole number, e.g. 1234.5 shows as 1234 and 1235.5 as
     * 1236. Zero closing units show '-' for both balances and hide the units label and rupee sign.
     */
    private void showSelectedBalance() {
        if (selectedSchemeType != null && selectedScheme != null) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());

            for (TransactionStatement option: options) {
                if (selectedScheme.getTransactionRef().equals(option.getSchemeCode())) {
                    DecimalFormat df = new DecimalFormat("#");
                    minRedeemAmountText.setText(df.format(EmployeeIdUtils.roundHalfEven(option.getMinRedeemAmount())));
                    double units = option.getClosing();
                    if (units == 0) {
                        balanceAmountText.setText("-");
                        balanceUnitsText.setText("-");
                        balanceUnitsLabel.setVisibility(View.INVISIBLE);
                        rupeeText2.setVisibility(View.INVISIBLE);
                    } else {
                        balanceUnitsLabel.setVisibility(View.VISIBLE);
                        rupeeText2.setVisibility(View.VISIBLE);
                        balanceAmountText.setText(df.format(option.getBalanceAmount()));
                        df = new DecimalFormat("#.###########");
                        balanceUnitsText.setText(df.format(units));
                    }
                    cutOffTimeText.setText(option.getCutOffTime());
                    navValue = option.getNav();
                    option.setSelected(true);
                    break;
                }
            }
        }
    }


    /**
     * Handles any request code. The progress dialog is closed and the buttons re-enabled even when
     * the list was cancelled; only RESULT_OK with data passes the extras on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }
        resetLoadingState();
        if (resultCode == Activity.RESULT_OK && data != null) {
            onListResult(data.getExtras());
        }
    }

    /**
     * Stores label-code, e.g. 'Equity-EQ', as the channel code that restoreSelectedScheme reads
     * back.
     */
    private void updateSchemeKey() {
        if (selectedSchemeType != null) {
            redeemData.setChannelCode(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());
        }
    }

    /**
     * Resets the scheme label, balances, cut-off time and inputs to placeholders and brings back
     * the mandatory star. Option flags in redeemData are cleared separately by
     * clearSchemeSelection.
     */
    private void clearSelectedScheme() {
        schemeNameText.setText("");
        schemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        schemeNameStar.setVisibility(View.VISIBLE);
        selectedScheme = null;
        schemeSelected = false;
        minRedeemAmountText.setText("0");
        cutOffTimeText.setText("0:0:0");
        balanceUnitsText.setText("0");
        balanceAmountText.setText("0");
        amountInput.setText("");
        unitsInput.setText("");
    }

    /**
     * Case 1 drops the scheme only when the type code changes, so picking the same type again
     * keeps it. clearSchemeSelection runs before selectedSchemeType is replaced, so it unflags the
     * previous type's group. Case 2 refreshes the balances before showSchemeName. Case 4 stores
     * the bank in redeemData so it outlives this instance.
     */
    private void onListResult(Bundle data) {
        if (data != null) {
            int listIndex = data.getInt("transaction_scheme_list_key");
            switch (listIndex) {
                case 1:
                    final TransactionRecord schemeType = data.getParcelable("transaction_scheme_type_key");
                    if (selectedSchemeType != null && !selectedSchemeType.getTransactionRef().equals(schemeType.getTransactionRef())) {
                        clearSelectedScheme();
                    }
                    clearSchemeSelection();
                    selectedSchemeType = schemeType;
                    schemeTypeSelected = true;
                    showSchemeTypeName();
                    updateSchemeKey();
                    break;
                case 2:
                    final TransactionRecord selectedScheme = data.getParcelable("transaction_scheme_name_key");
                    clearSchemeSelection();
                    this.selectedScheme = selectedScheme;
                    markSelectedScheme();
                    this.schemeSelected = true;
                    showSelectedBalance();
                    showSchemeName();
                    break;
                case 4:
                    final TransactionRecord bank = data.getParcelable("transaction_bank_name_key");
                    selectedBank = bank;
                    bankSelected = true;
                    saveSelectedBank();
                    applySelectedBank();
                    break;

            }
        }
        // Runs for every result, including a null bundle.
        clearEditFocus();
    }

    private void saveSelectedBank() {
        if (redeemData != null) {
            redeemData.setBankDetails(selectedBank);
        }
    }

    /**
     * Shows the bank label in the highlight colour, and on phones hides the mandatory star. A null
     * bank changes nothing.
     */
    private void applySelectedBank() {
        if (selectedBank != null) {
            bankListText.setText(selectedBank.getAccountNo());
            if (!DeviceUtils.isTablet((Context) getActivity())) {
                bankNameStar.setVisibility(View.GONE);
            }
            bankListText.setTextColor(getResources().getColor(R.color.red_symbol));
        }
    }

    /**
     * Also re-evaluates the amount-type controls, which read the memo of whatever scheme is
     * currently selected.
     */
    private void showSchemeTypeName() {
        schemeTypeText.setText(selectedSchemeType.getAccountNo());
        if (!DeviceUtils.isTablet((Context) getActivity())) {
            schemeTypeStar.setVisibility(View.GONE);
        }
        // update amount type control based on selected type
        updateAmountTypeControls();
        schemeTypeText.setTextColor(getResources().getColor(R.color.red_symbol));

    }

    /**
     * Tablet dialog results take the same path as the phone activity result.
     */
    @Override
    public void onSchemeSelected(Bundle result) {
        onListResult(result);
    }

    /**
     * @return Data for scheme type list
     */
    private ArrayList<TransactionRecord> buildSchemeTypeList() {
        final ArrayList<TransactionRecord> result = new ArrayList<>();
        final Set<String> groups = redeemData.schemeKeys();
        if (groups != null) {
            for (String group: groups) {
                TransactionRecord data = new TransactionRecord();
                if (!TextUtils.isEmpty(group) && group.contains("-")) {
                    int separator = group.lastIndexOf("-");

                    data.setTransactionRef(group.substring(separator + 1));
                    data.setAccountNo(group.substring(0, separator));

                    result.add(data);
                }
            }
        }
        return result;
    }

    /**
     * @return Data for scheme name list
     */
    private ArrayList<TransactionRecord> buildSchemeNameList() {
        final ArrayList<TransactionRecord> result = new ArrayList<>();
        if (selectedSchemeType != null) {
            final List<TransactionStatement> options = redeemData.getSchemeGroups().get(selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef());
            if (options != null) {
                for (TransactionStatement option: options) {
                    if (option.getSchemeTypeCode().equals(selectedSchemeType.getTransactionRef())) {
                        TransactionRecord item = new TransactionRecord();
                        item.setTransactionRef(option.getSchemeCode());
                        item.setAccountNo(option.getSchemeName());
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @return Data for bank list
     */
    private ArrayList<TransactionRecord> buildBankList() {
        // Each bank record holds the account number as both transactionRef and note, the bank code
        // as comment, the raw bank reference as description and the mfac code as token. The label
        // joins the first two '#' segments of the bank reference through the format string. Without a
        // '#', the raw reference is used.
        final ArrayList<TransactionRecord> result = new ArrayList<>();
        final List<BankAccount> bankAccounts = redeemData.getOrders();
        if (bankAccounts != null) {
            for (BankAccount bankAccount: bankAccounts) {
                final TransactionRecord bank = new TransactionRecord();
                bank.setTransactionRef(bankAccount.getAccountNumber());
                String value = bankAccount.getBankAccountRef();
                if (!TextUtils.isEmpty(value) && value.contains("#")) {
                    String[] bankDetails = value.split("#");
                    value = String.format(getString(R.string.redeem_bank_acc_number_format), bankDetails[0], bankDetails[1]);
                }
                bank.setAccountNo(value);
                bank.setNote(bankAccount.getAccountNumber());
                bank.setComment(bankAccount.getBankCode());
                bank.setDescription(bankAccount.getBankAccountRef());
                bank.setToken(bankAccount.getMfacCode());
                result.add(bank);
            }
        }
        return result;
    }

    private TransactionRecord getSavedBank() {
        if (redeemData != null) {
            return redeemData.getBankDetails();
        }
        return null;
    }

    /**
     * Re-enables the list buttons first, then reports only the first missing choice, in the order
     * scheme type, scheme, bank.
     */
    private boolean validateSelections() {
        resetLoadingState();

        if (!schemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }

        if (!schemeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.scheme_selected_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }

        if (!bankSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.bank_selected_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
        }

        return true;
    }


    /**
     * Dispatches on the checked mode, and all units always passes. With none of the three checked
     * it returns false without an alert.
     */
    private boolean validateInput(){
        boolean result = (amountRadio.isChecked() && validateAmount())
                || (unitsRadio.isChecked() && validateUnits());

        if (allUnitsRadio.isChecked()) {
            result = true;
        }
        return result;
    }

    /**
     * Converts the amount to units at the cached NAV and compares them with the closing units,
     * then compares the amount with the option's minimum. For example, 5000 at NAV 25 is 200
     * units: with 150 held the balance alert appears, and with 250 held and a minimum of 1000 it
     * passes.
     */
    private boolean validateAmount() {
        boolean result = false;
        double unitsToRedeem = 0.0;
        double redeemAmountParsed = 0.0;
        double minRedeemAmount = 0.0;
        double currentBalUnits = 0.0;
        try{
            TransactionStatement selectedOption = getSelectedOption();
            if (selectedOption != null) {
                currentBalUnits = selectedOption.getClosing();
                minRedeemAmount = selectedOption.getMinRedeemAmount();
            }

            redeemAmountParsed = Double.parseDouble(amountInput.getText());
            unitsToRedeem = redeemAmountParsed/navValue;
        }catch (NumberFormatException nfe){}

        AppLogger.debug(logTag,"Redeem in Amount balance "+currentBalUnits+"& balance to redeem "+unitsToRedeem+" NAV value : "+navValue);
        // Validate with selected group options to get balance unit.
        if (currentBalUnits < unitsToRedeem) {
            result = false;
            DialogUtils.showAlertDialog(getActivity(), R.string.redeem_balance_amount_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));

        }else if(redeemAmountParsed < minRedeemAmount){
            result = false;
            DialogUtils.showAlertDialog(getActivity(), R.string.redeem_amt_less_then_min_amt,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Checks the units against the closing units, then values them at the NAV against the minimum.
     * For example, 40 units at NAV 25 come to 1000, which passes a minimum of 1000 because only a
     * strictly lower value fails.
     */
    private boolean validateUnits(){
        boolean result = false;
        double minRedeemAmount = 0.0;
        double currentBalUnits = 0.0;
        double redeemUnitParsed =0.0;
        try{
            TransactionStatement selectedOption = getSelectedOption();
            if (selectedOption != null) {
                currentBalUnits = selectedOption.getClosing();
                minRedeemAmount = selectedOption.getMinRedeemAmount();
            }
            redeemUnitParsed = Double.parseDouble(unitsInput.getText().toString());

        }catch (NumberFormatException nfe){}

        AppLogger.debug(logTag,"Redeem in Unit balance "+currentBalUnits+"& unit to redeem "+redeemUnitParsed+"& NAV value : "+navValue);

        // Validate with selected group options to get balance unit.
        if (currentBalUnits < redeemUnitParsed) {
            result = false;
            DialogUtils.showAlertDialog(getActivity(), R.string.redeem_balance_amount_less,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));

        }else {

            double amountToRedeem = redeemUnitParsed * navValue;
            AppLogger.debug(logTag,"Redeem amount "+amountToRedeem);

            if( amountToRedeem < minRedeemAmount){
                result = false;
                DialogUtils.showAlertDialog(getActivity(), R.string.redeem_unit_calculate_amt_msg,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Checks in order: missing text for the chosen mode, then a zero value (unparsable text counts
     * as 0). When the balance amount and units are both non-zero, validateInput does the full
     * checks. With a zero balance only the minimum is tested, e.g. 10 units at NAV 30 are tested
     * as 300. All units passes without a value.
     */
    private boolean validateAll() {
        double balAmount = 0;
        double balUnits = 0;
        double inputValue;
        boolean b = false;
        try{
            TransactionStatement selectedOption = getSelectedOption();
            if (selectedOption != null) {
                balAmount = selectedOption.getBalanceAmount();
                balUnits = selectedOption.getClosing();
            }
            if(amountRadio!=null && amountRadio.isChecked()) {
                inputValue = Double.parseDouble(amountInput.getText());
            }else if(unitsRadio!=null && unitsRadio.isChecked()) {
                inputValue = Double.parseDouble(unitsInput.getText().toString());
            }else {
                inputValue = 0;
            }
        }catch (NumberFormatException nfe){
            inputValue = 0;
        }

        if (!allUnitsRadio.isChecked() && ((amountRadio.isChecked() && TextUtils.isEmpty(amountInput.getText()))
                || ((unitsRadio.isChecked() && TextUtils.isEmpty(unitsInput.getText().toString()))))) {
            DialogUtils.showAlertDialog(getActivity(), amountRadio.isChecked() ? R.string.redeem_amt_required_msg
                    : R.string.redeem_unit_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));

        } else if (!allUnitsRadio.isChecked() && inputValue == 0) {
            DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));

        } else if(balAmount != 0 && balUnits != 0) {
            b = validateInput();
        }else if(amountRadio!=null && amountRadio.isChecked()) {
            if (validateMinAmount(inputValue))
                b = true;
        }else if(unitsRadio!=null && unitsRadio.isChecked()) {
            b = validateMinAmount(inputValue*navValue);
        }else if(allUnitsRadio!=null && allUnitsRadio.isChecked()) {
            b = true;
        }
        return b;

    }

    /**
     * Support log that is sent only when the network is connected; no result is read back. The 23
     * is passed to RequestProvider unchanged.
     */
    private void sendLogRequest(String message) {
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
                    23, message));
        }
    }

    /**
     * Returns the third '#' segment of the selected bank's transactionRef, trimmed nowhere. It
     * gives null when the text is empty, has no '#' or has fewer than three segments, and
     * submitRedeem then sends no request. A bank must be selected before calling.
     */
    private String getBankCodeSegment() {
        String result = null;
        String value = selectedBank.getTransactionRef();
        if (!TextUtils.isEmpty(value) && value.contains("#")) {
            String[] bankDetails = value.split("#");
            if (bankDetails.length >= 3) {
                result = bankDetails[2];
            }
        }
        return  result;
    }

    /**
     * Builds a redemption request for the client and scheme. Progress shows on subscribe and
     * closes when submit succeeds or fails, before the results go to TransactionConfirmation. Only
     * a true confirmation continues into submitRedeem; false ends quietly.
     */
    private void startRedeemFlow() {
        TransactionService service = new TransactionService(false);

        service.buildRedemptionRequest(redeemData.getTertiaryCode(), selectedScheme.getTransactionRef());

        service.submit()
                .doOnSubscribe(disposable -> {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                })
                .doOnEvent((transactionResults, throwable) ->
                        DialogUtils.dismissAllDialogs())
                .flatMap(results ->
                        TransactionConfirmation.confirm(getContext(), results))
                .subscribe(success -> {
                    if (success) {
                        submitRedeem();
                    }
                }, throwable -> {
                    // A throwable other than TransactionErrors.TransactionException shows the
                    // network error. A TransactionException has its code handled without the retry
                    // option.
                    if (!(throwable instanceof TransactionErrors.TransactionException)) {
                        handleErrorCode((byte) -1, false);
                        return;
                    }
                    handleErrorCode(((TransactionErrors.TransactionException) throwable).errorCode, false);
                });

    }

    /**
     * Needs both fragment arguments and a bank code segment. Without them only the initiated log
     * goes out and no request is sent. The bank description is split into up to six '#' segments
     * passed by position, with "" for any that are missing.
     */
    private void submitRedeem() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            final Bundle data = getArguments();
            String bankCode = getBankCodeSegment();
            String[] splitBankDetails = splitBankDetails();
            // An empty array makes every positional accessor return "".
            if (splitBankDetails == null) {
                splitBankDetails = new String[0];
            }

            final boolean isOtm = otmRadio.isChecked();
            String amountOption = isOtm ? "OTM" : "NON OTM";
            sendLogRequest(buildInitiatedLog(amountOption));
            // Built now, because onRedeemSuccess clears the inputs and order data this text reads
            // before the log is sent.
            final String successLog = buildSuccessLog(amountOption);
            if (data != null && bankCode != null) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                RedeemRequests.submitRedeemRequest(redeemData.getTertiaryCode(),
                        redeemData.getPrimaryCode(), selectedScheme.getTransactionRef(), getAmountText(),
                        getUnitsText(), getAllUnitsFlag(), bankCode,
                        firstBankDetail(splitBankDetails), secondBankDetail(splitBankDetails),
                        thirdBankDetail(splitBankDetails), fourthBankDetail(splitBankDetails),
                        fifthBankDetail(splitBankDetails), sixthBankDetail(splitBankDetails),
                        getBankAccountPart(), getOtmFlag(), confirmFlag, responseAmount,
                        new ResultListener<String>() {
                            @Override
                            public void onSuccess(String referenceNumber) {
                                onRedeemSuccess(referenceNumber, successLog, isOtm);
                            }

                            @Override
                            public void onError(byte errorCode) {
                                DialogUtils.dismissAllDialogs();
                                // This is the only caller that enables retry, so code 21 here
                                // opens the resubmit prompt instead of an alert.
                                handleErrorCode(errorCode, true);
                            }
                        });
            }
        } else {
            DialogUtils.showNetworkError(getActivity());
            resetLoadingState();
        }
    }

    /**
     * Returns "Y" for OTM, "N" for non-OTM, and "" when neither is checked.
     */
    private String getOtmFlag() {

        String result = "";
        if (otmRadio.isChecked()) {
            result = "Y";
        } else if (nonOtmRadio.isChecked()) {
            result = "N";
        }
        return result;
    }

    /**
     * Reads the submitted amount or units and the option's balances before the cached scheme data
     * is reset. When inactive, pendingAction becomes 6, and onResume then shows showSuccessMessage
     * for either mode. When active, OTM shows the success message and non-OTM the transaction
     * dialog with holder name, email and client code pair.
     */
    private void onRedeemSuccess(String referenceNumber, String successLog, boolean isOtm) {
        this.referenceNumber = referenceNumber;
        sendLogRequest(successLog);
        DialogUtils.dismissAllDialogs();
        if (!allUnitsRadio.isChecked()) {
            if (unitsRadio.isChecked()) {
                redeemUnits = Double.parseDouble(unitsInput.getText().toString());
            } else {
                // parseLong needs the amount text to be a whole number.
                redeemAmount = Long.parseLong(amountInput.getText());
            }
        }
        balanceAmount = getSelectedOption().getBalanceAmount();
        balanceUnits = getSelectedOption().getClosing();
        pendingAction = isActive ? 0 : 6;
        // drop cached data of the completed transaction
        redeemData.resetSchemeData();
        TransactionCache.getInstance().clear();
        redeemData.resetOrderData();
        redeemData.setBankDetails((TransactionRecord) null);
        redeemData.setChannelCode(null);
        amountInput.setText("");
        unitsInput.setText("");
        clearPendingRedeem();
        if (isActive) {
            if (isOtm) {
                showSuccessMessage(referenceNumber);
            } else {
                showTransactionDialog(referenceNumber, redeemData.getFirstHolderName(), redeemData.getClientEmail(),
                        redeemData.getTertiaryCode() + "/" + redeemData.getPrimaryCode(), 2);
            }
        }
    }

    /**
     * Both logs share one format string and differ only in the status word. Its arguments are the
     * type, status, client code pair, scheme label, all-units flag, amount, units, bank label and
     * OTM type.
     */
    private String buildSuccessLog(String otmType) {
        return String.format(getString(R.string.distributor_redeem_transaction_success_log),
                getString(R.string.transaction_type_redeem), getString(R.string.success),
                redeemData.getTertiaryCode() + "/" + redeemData.getPrimaryCode(), selectedScheme.getAccountNo(),
                getAllUnitsFlag(), getAmountText(), getUnitsText(), selectedBank.getAccountNo(), otmType);
    }

    private String buildInitiatedLog(String otmType) {
        return String.format(getString(R.string.distributor_redeem_transaction_success_log),
                getString(R.string.transaction_type_redeem), getString(R.string.initiated),
                redeemData.getTertiaryCode() + "/" + redeemData.getPrimaryCode(), selectedScheme.getAccountNo(),
                getAllUnitsFlag(), getAmountText(), getUnitsText(), selectedBank.getAccountNo(), otmType);
    }

    /**
     * The six accessors read positional '#' segments of the bank reference and give "" for segments
     * that are missing. "x# y " gives "x" and "y".
     */
    private String firstBankDetail(String[] bankDetails) {
        return bankDetails.length >= 1 ? bankDetails[0].trim() : "";
    }

    private String secondBankDetail(String[] bankDetails) {
        return bankDetails.length >= 2 ? bankDetails[1].trim() : "";
    }

    private String thirdBankDetail(String[] bankDetails) {
        return bankDetails.length >= 3 ? bankDetails[2].trim() : "";
    }

    private String fourthBankDetail(String[] bankDetails) {
        return bankDetails.length >= 4 ? TextUtils.isEmpty(bankDetails[3].trim()) ? "" : bankDetails[3].trim() : "";
    }

    private String fifthBankDetail(String[] bankDetails) {
        return bankDetails.length >= 5 ? TextUtils.isEmpty(bankDetails[4].trim()) ? "" : bankDetails[4].trim() : "";
    }

    private String sixthBankDetail(String[] bankDetails) {
        return bankDetails.length >= 6 ? bankDetails[5].trim() : "";
    }

    /**
     * Returns the second '#' segment of the bank note, trimmed, or "" when there is none, e.g. "x#
     * y" gives "y". buildBankList stores the account number as the note.
     */
    private String getBankAccountPart() {

        String result = "";
        if (selectedBank != null) {
            String value = selectedBank.getNote();
            if (!TextUtils.isEmpty(value) && value.contains("#")) {
                String[] bankDetails = value.split("#");
                if (bankDetails.length >= 2) {
                    result = bankDetails[1].trim();
                }
            }
        }
        return result;
    }

    /**
     * Splits the bank reference that buildBankList stored as the description. The return is null when
     * the reference is empty or has no '#'.
     */
    private String[] splitBankDetails() {
        String[] bankDetails = null;
        if (selectedBank != null) {
            String value = selectedBank.getDescription();
            if (!TextUtils.isEmpty(value) && value.contains("#")) {
                bankDetails = value.split("#");
            }
        }
        return bankDetails;
    }

    /**
     * Clears the bank name and agent code fields of the order once a redemption has gone through.
     */
    private void clearPendingRedeem() {
        redeemData.setBankName(null);
        redeemData.setAgentCode(null);
    }

    /**
     * Gives "0" unless amount mode is checked, so the server receives a zero for the unused
     * quantity.
     */
    private String getAmountText() {
        String amount = "0";
        if (amountRadio.isChecked()) {
            amount = amountInput.getText();
        }
        return amount;
    }

    /**
     * In units mode it returns the typed text. In all-units mode it returns the option's closing
     * balance with up to eleven decimals, e.g. 12.5 becomes "12.5", which needs a selected option.
     * In amount mode it returns "0".
     */
    private String getUnitsText() {
        String units = "0";
        if (unitsRadio.isChecked()) {
            units = unitsInput.getText().toString();
        } else if (allUnitsRadio.isChecked()) {
            //redeem all
            DecimalFormat df = new DecimalFormat("#.###########");
            units = df.format(getSelectedOption().getClosing());
        }
        return units;
    }

    private String getAllUnitsFlag() {
        return allUnitsRadio != null && allUnitsRadio.isChecked() ? "Y" : "N";
    }

    /**
     * Shows the failure dialog. Accepting calls submitRedeem again with the same inputs, and any
     * answer clears pendingAction so onResume does not show it again.
     */
    private void showConfirmThenSubmit() {
        DialogUtils.showTransactionFailure(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean isPositive) {
                if (isPositive) {
                    submitRedeem();
                }
                pendingAction = 0;
            }
        });
    }


    /**
     * Code 20 redirects to login and leaves the buttons untouched. Code 21 with retry, and 29
     * always, show the resubmit prompt while active and set pendingAction to 7 either way. Code 21
     * without retry alerts. Code 47 alerts only while active. Any other code, including -1, shows
     * the network error.
     */
    private void handleErrorCode(byte errorCode, boolean retryEnabled) {
        switch (errorCode) {
            case 20: {
                distributorSession.showLoginRedirect(getActivity(), "Distributor");
                break;
            }
            case 21: {
                if (retryEnabled) {
                    if (isActive) {
                        showConfirmThenSubmit();
                    }
                    pendingAction = 7;
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    resetLoadingState();
                }
                break;
            }
            case 29: {
                if (isActive) {
                    showConfirmThenSubmit();
                }
                pendingAction = 7;
                break;
            }
            case 47: {
                if (isActive) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    resetLoadingState();
                }
                break;
            }
            default: {
                DialogUtils.showNetworkError(getActivity());
                resetLoadingState();
            }
        }
    }

    private void clearEditFocus() {
        if (amountInput != null && amountInput.hasFocus()) {
            amountInput.clearFocus();
        }

        if (unitsInput != null && unitsInput.hasFocus()) {
            unitsInput.clearFocus();
        }
    }

    /**
     * Every check change clears both inputs and records mode 1, 2 or 3 in preferences, which
     * restoreSavedInput and saveInput read. All units hides the input container and the soft
     * keyboard for both fields.
     */
    private void setupRadioListeners() {
        resetInputs();

        final RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.redeem_radio_group);
        final LinearLayout editTextContainer = (LinearLayout) getView().findViewById(R.id.redeem_user_input_edit_text);

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            amountInput.setText("");
            unitsInput.setText("");
            final PreferenceManager pm = PreferenceManager.getInstance();
            switch (checkedId) {
                case R.id.redeem_radio_amt:
                    pm.putByte("transaction_option", (byte) 1);
                    editTextContainer.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.VISIBLE);
                    unitsInput.setVisibility(View.GONE);
                    break;
                case R.id.redeem_radio_units:
                    pm.putByte("transaction_option", (byte) 2);
                    editTextContainer.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.GONE);
                    unitsInput.setVisibility(View.VISIBLE);
                    break;
                case R.id.redeem_radio_all_units:
                    pm.putByte("transaction_option", (byte) 3);
                    editTextContainer.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        imm.hideSoftInputFromWindow(unitsInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    break;
                default:
                    resetInputs();
                    break;
            }
        });
    }

    /**
     * Makes both inputs focusable and empties them. It is called once during setup and for any
     * radio id the listener does not know.
     */
    private void resetInputs() {
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.setText("");
        unitsInput.setFocusable(true);
        unitsInput.setFocusableInTouchMode(true);
        unitsInput.setText("");
    }

    /**
     * Returns false without an alert when no option is selected. A value below the minimum shows
     * the amount or unit alert for the checked mode, and a value equal to the minimum passes.
     */
    private boolean validateMinAmount(double curAmount) {
        boolean result = false;
        TransactionStatement selectedOption = getSelectedOption();
        if (selectedOption != null) {
            double minAmount = selectedOption.getMinRedeemAmount();
            AppLogger.debug(logTag, "Min Redeem amount " + minAmount);
            if (curAmount < minAmount) {
                if (amountRadio.isChecked()) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.redeem_amt_less_then_min_amt,
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                } else if (unitsRadio.isChecked()) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.redeem_unit_calculate_amt_msg,
                            R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    public void resetLoadingState() {
        enableClick(schemeTypeButton);
        enableClick(schemeNameButton);
        enableClick(bankListButton);
    }

    /**
     * Re-enables the list buttons in case a request was interrupted, then replays the dialog
     * recorded in pendingAction while the fragment was inactive.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetLoadingState();
        switch (pendingAction) {
            case 6:
                showSuccessMessage(referenceNumber);
                break;
            case 7:
                showConfirmThenSubmit();
                break;
        }
    }

    /**
     * @param referenceNumber reference number of the submitted redemption
     */
    private void showSuccessMessage(String referenceNumber) {
        String message = getString(R.string.transaction_success_msg);
        DecimalFormat df = new DecimalFormat("#.###########");
        String amount = amountRadio.isChecked() ? ("Rs " + redeemAmount) :
                (unitsRadio.isChecked() ? df.format(redeemUnits) + " Units": df.format(balanceUnits) + " Units");

        if ((balanceAmount == 0 || balanceUnits == 0) && allUnitsRadio.isChecked()) {
            message = getString(R.string.transaction_success_msg_zero_bal);
            amount = "";
        }

        final String data = formatSuccessText(message, amount, redeemData.getTertiaryCode(), redeemData.getPrimaryCode(),
                referenceNumber);
        DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {
            }

            @Override
            public void onResult(boolean isPositive) {
                if (isPositive) {
                    finishAfterSuccess();
                }
            }
        }, data);
    }

    /**
     * Runs the task on the main thread once the current callback, such as a dialog click, has
     * returned.
     */
    private void executeSafely(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Finishing is deferred through executeSafely so the success dialog's callback completes
     * first.
     */
    public void finishAfterSuccess() {
        executeSafely(() -> {
            setResultAndFinish();
        });

    }

    /**
     * Resets the stored input to "0" and mode 1, so the next form opens in amount mode with no
     * value shown because restoreSavedInput skips "0". It then returns RESULT_OK with is_success
     * set to true and finishes the activity.
     */
    private void setResultAndFinish() {
        pendingAction = 0;
        PreferenceManager pm = PreferenceManager.getInstance();
        pm.putString("transaction_amount", "0");
        pm.putString("transaction_units", "0");
        pm.putByte("transaction_option", (byte) 1);

        Intent intent = new Intent();
        intent.putExtra("is_success", true);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Returns the code passed to the list as the current choice: the transactionRef of the scheme
     * type or scheme, and for banks the record's retry count as text. It gives "" for other types
     * or when nothing is chosen.
     */
    private String getSelectedCode(int type) {
        String message = "";
        switch (type) {
            case 1:
                if (selectedSchemeType != null && !TextUtils.isEmpty(selectedSchemeType.getTransactionRef())) {
                    message = selectedSchemeType.getTransactionRef();
                }
                break;
            case 2:
                if (selectedScheme != null && !TextUtils.isEmpty(selectedScheme.getTransactionRef())) {
                    message = selectedScheme.getTransactionRef();
                }
                break;
            case 4:
                if (selectedBank != null) {
                    message = String.valueOf(selectedBank.getRetryCount());
                }
                break;
        }
        return message;
    }

    /**
     * Selects and stores the bank only when exactly one account is cached. With none or several it
     * leaves the current choice alone.
     */
    private void autoSelectSingleBank() {
        ArrayList<TransactionRecord> bankList = buildBankList();
        if (bankList != null && bankList.size() == 1) {
            selectedBank = bankList.get(0);
            bankSelected = true;
            saveSelectedBank();
            applySelectedBank();
        }
    }

    /**
     * True only when the order exists and holds at least one cached bank account.
     */
    private boolean hasBankAccounts() {
        if (redeemData != null) {
            List<BankAccount> orders = redeemData.getOrders();
            if (orders != null && !orders.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
