/*
 * Runs the screen where a distributor switches an investor's holding from one scheme to another.
 * The user picks a source type and name, then a target type, name and option, and chooses to
 * switch an amount, a number of units or all units; the entry is then validated and submitted.
 * Picks open a list through SwitchListLauncher on phones (launchSchemeList) or a
 * SchemeListDialogFragment on tablets (showSchemeList), and both hand the result to
 * handleSchemeResult, keyed by request codes 1, 2, 3, 9 and 10. Picks live both in the
 * TransactionRecord fields and as selected flags on the shared distributorInfo model, which
 * getFromScheme and getToOption search, so the source scheme must be flagged before any target
 * lookup can work. Submitting runs validateAndSubmit, proceedWithTransaction, requestTransaction
 * (exit load), a confirmation, then submitTransaction; dialogs that could not be shown while
 * isActive was false are kept in pendingAction and replayed in onResume.
 */
package com.briteTo.distributortransaction.switching;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.a.b.u;
import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SwitchDetailsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener {

    private final static String TAG = SwitchDetailsFragment.class.getSimpleName();
    private LinearLayout fromSchemeTypeButton, fromSchemeNameButton, toSchemeTypeButton, toSchemeNameButton, toSchemeOptionButton, noteDividendLayout;
    private ImageView fromSchemeTypeStar, fromSchemeNameStar, toSchemeTypeStar, toSchemeNameStar, toSchemeOptionStar;
    private TextView fromSchemeTypeText, fromSchemeNameText, toSchemeTypeText, toSchemeNameText, toSchemeOptionText, balanceUnitsText, balanceAmountText, minPurchaseAmountText, minAdditionalPurchaseAmountText;
    private EditText unitsInput, subBrokerArnInput, subBrokerCodeInput, euinInput;
    private AmountToWords amountInput;
    private RadioButton amountRadio, unitsRadio, allUnitsRadio, otmRadio, nonOtmRadio;
    private TextView brokerCodeText, folioNoText, rupee3Text, balanceUnitsStaticText;

    /**
     * Current picks, each a code and name pair. Type records are built by splitting a "name-code"
     * key on '-', taking part 0 as the name and part 1 as the code. The same key is rebuilt as
     * getName() + "-" + getCode() to look up lists in distributorInfo's maps, so a lookup matches
     * only when the stored key had exactly that shape.
     */
    private TransactionRecord fromSchemeType, fromSchemeName, toSchemeType, toSchemeName, toSchemeOption;
    /**
     * The active transaction from DistributorSession, loaded in bindViews. It holds the source
     * type set, the per-type scheme lists and the selected flags that getFromScheme reads. Most
     * methods use it directly, so they depend on bindViews having found an active transaction.
     */
    private TransactionOrder distributorInfo;
    private RefreshListener commonCallbacks;
    private LoginRedirectListener userCallbacks;
    private SwitchListLauncher listListener;
    /**
     * Set by the show*Details methods when a pick is displayed and cleared by the reset methods.
     * isSelectionComplete checks them in source-to-target order to decide which "required" alert
     * to show first.
     */
    private boolean fromSchemeTypeSelected = false, fromSchemeNameSelected = false, toSchemeTypeSelected = false, toSchemeNameSelected = false, toSchemeOptionSelected = false;
    /**
     * NAV of the selected source scheme, copied in updateFromSchemeDetails. The validators divide
     * or multiply by it and treat a value of zero or less as invalid, returning false without an
     * alert.
     */
    private double navValue = 0.0;
    /**
     * otmFlag becomes "Y" only when the exit-load response asks for its info popup, and
     * transactionStatus is copied from that response; submitTransaction passes both to
     * submitSwitch, reading this.otmFlag because a local of the same name holds the OTM label
     * written to the log.
     */
    private String navDate, sipDate, otmFlag = "", transactionStatus = "";
    /**
     * Balance of the source scheme just before the model is cleared in handleTransactionSuccess,
     * kept so showSuccessMessage can still build its text, including when it is replayed from
     * onResume.
     */
    private double preBalanceAmount, preBalanceUnits;
    /**
     * Entered units and amount saved on success for the success message; the inputs and model are
     * cleared right after, so these copies are the only values left.
     */
    private double unitsValue;
    private long amountValue;
    private CheckBox euinCheckBox;
    /**
     * A dialog to replay in onResume: 6 success, 7 retry prompt, 11 switch not allowed, 0 none.
     */
    private int pendingAction;
    /**
     * Application number returned by a successful submit. showSuccessMessage shows it, and
     * onResume passes it back in when it replays the success dialog.
     */
    private String transactionRef;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_switch_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first: it loads distributorInfo and the views that loadSchemes and
        // checkOtmStatus read, and it restores any earlier picks.
        bindViews();
        loadSchemes();
        checkOtmStatus();
    }

    /**
     * Turns off the OTM choice when the transaction status is set and is not "active", or when its
     * OTM flag is "0". applyOtmFlag runs afterwards in both cases, and whatever radio it checks
     * replaces the one disableOtm checked.
     */
    private void checkOtmStatus() {
        if (distributorInfo != null) {
            if (!TextUtils.isEmpty(distributorInfo.getStatus()) && !distributorInfo.getStatus().equalsIgnoreCase("active")) {
                AppLogger.debug(TAG, "Status Non Active [From my client list] - Disabling OTM");
                disableOtm();
            } else if (!TextUtils.isEmpty(distributorInfo.getOtmFlag()) && distributorInfo.getOtmFlag().equalsIgnoreCase("0")) {
                AppLogger.debug(TAG, "OTM flag '0' [From normal search] - disabling OTM");
                disableOtm();
            }
            applyOtmFlag();
        }
    }

    /**
     * Greys the OTM radio with the hint colour and checks the non-OTM radio. getSwitchAllFlag then
     * sends "N" unless OTM is checked again later.
     */
    private void disableOtm() {
        otmRadio.setEnabled(false);
        otmRadio.setTextColor(getResources().getColor(R.color.hint_text_color));
        nonOtmRadio.setChecked(true);
    }

    /**
     * Checks OTM or NON OTM according to the investor's OTM eligibility (1: eligible, 2: not eligible)
     */
    private void applyOtmFlag() {
        // Eligibility values other than 1 or 2 leave both radios as they are.
        byte otmActive = distributorInfo.getOtmEligibility();
        if (otmActive == 1) {
            otmRadio.setChecked(true);
        } else if (otmActive == 2) {
            nonOtmRadio.setChecked(true);
        }
    }

    /**
     * Fetches scheme data only when the source type set is null or empty; a filled set means the
     * data is already loaded and nothing happens. The progress dialog shown here is dismissed by
     * the callback chain that fetchSchemes(false) starts.
     */
    public void loadSchemes() {
        if (distributorInfo != null) {
            Set<String> fromSchemeTypes = distributorInfo.getSchemeTypes();
            if (fromSchemeTypes == null || (fromSchemeTypes != null && fromSchemeTypes.isEmpty())) {
                // If offline show error
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    fetchSchemes(false);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    clearSelectionFocus();
                }
            }
        }
    }

    private void bindViews() {
        // Every later step reads this model, so it must be set before the views are wired up
        // below.
        distributorInfo = DistributorSession.getInstance().findActiveTransaction();

        if (getView() != null) {
            // The three rupee labels use a font loaded from the app assets so the currency sign
            // renders the same on every device.
            Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "rupee.ttf");
            ((TextView) getView().findViewById(R.id.switch_detail_rupee1)).setTypeface(custom_font);
            ((TextView) getView().findViewById(R.id.switch_detail_rupee2)).setTypeface(custom_font);
            ((TextView) getView().findViewById(R.id.switch_detail_rupee3)).setTypeface(custom_font);

            fromSchemeTypeButton = (LinearLayout) getView().findViewById(R.id.switch_detail_from_schemeType_button);
            fromSchemeNameButton = (LinearLayout) getView().findViewById(R.id.switch_detail_from_schemeName_button);
            toSchemeTypeButton = (LinearLayout) getView().findViewById(R.id.switch_detail_to_schemeType_button);
            toSchemeNameButton = (LinearLayout) getView().findViewById(R.id.switch_detail_to_schemeName_button);
            toSchemeOptionButton = (LinearLayout) getView().findViewById(R.id.switch_detail_to_schemeOption_button);

            fromSchemeTypeText = (TextView) getView().findViewById(R.id.switch_detail_schemeType_textview);
            fromSchemeNameText = (TextView) getView().findViewById(R.id.switch_detail_schemName_textview);
            toSchemeTypeText = (TextView) getView().findViewById(R.id.switch_detail_to_schemeType_textview);
            toSchemeNameText = (TextView) getView().findViewById(R.id.switch_detail_to_schemName_textview);
            toSchemeOptionText = (TextView) getView().findViewById(R.id.switch_detail_to_schemOption_textview);

            fromSchemeTypeStar = (ImageView) getView().findViewById(R.id.switch_submit_from_scheme_type_star);
            fromSchemeNameStar = (ImageView) getView().findViewById(R.id.switch_submit_from_scheme_name_star);
            toSchemeTypeStar = (ImageView) getView().findViewById(R.id.switch_submit_to_scheme_type_star);
            toSchemeNameStar = (ImageView) getView().findViewById(R.id.switch_submit_to_scheme_name_star);
            toSchemeOptionStar = (ImageView) getView().findViewById(R.id.switch_submit_to_scheme_option_star);

            balanceUnitsText = (TextView) getView().findViewById(R.id.switch_detail_bal_units);
            balanceAmountText = (TextView) getView().findViewById(R.id.switch_detail_bal_amount);

            noteDividendLayout = (LinearLayout) getView().findViewById(R.id.note_dividend);
            minPurchaseAmountText = (TextView) getView().findViewById(R.id.switch_detail_min_purchase_amount);
            minAdditionalPurchaseAmountText = (TextView) getView().findViewById(R.id.switch_detail_min_additional_purchase_amount);


            amountRadio = (RadioButton) getView().findViewById(R.id.switch_radio_amt);
            unitsRadio = (RadioButton) getView().findViewById(R.id.switch_radio_units);
            allUnitsRadio = (RadioButton) getView().findViewById(R.id.switch_radio_all_units);

            unitsInput = (EditText) getView().findViewById(R.id.switch_detail_unit_edittext);

            amountInput = (AmountToWords) getView().findViewById(R.id.switch_detail_amt_edittext);

            rupee3Text= (TextView) getView().findViewById(R.id.switch_detail_rupee3);

            balanceUnitsStaticText = (TextView) getView().findViewById(R.id.switch_detail_bal_units_static_text);

            otmRadio = (RadioButton) getView().findViewById(R.id.switch_radio_otm);
            nonOtmRadio = (RadioButton) getView().findViewById(R.id.switch_radio_non_otm);


            LinearLayout submitButton = (LinearLayout) getView().findViewById(R.id.switch_Button);

            fromSchemeTypeButton.setClickable(true);
            fromSchemeNameButton.setClickable(true);
            toSchemeTypeButton.setClickable(true);
            toSchemeNameButton.setClickable(true);
            toSchemeOptionButton.setClickable(true);
            submitButton.setClickable(true);


            // One click listener serves all five pickers and the submit button; onClick dispatches
            // on the view id.
            fromSchemeTypeButton.setOnClickListener(this);
            fromSchemeNameButton.setOnClickListener(this);
            toSchemeTypeButton.setOnClickListener(this);
            toSchemeNameButton.setOnClickListener(this);
            toSchemeOptionButton.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            // These radios also belong to the group wired in setupRadioGroup, so a change fires
            // both this fragment's onCheckedChanged and the group listener.
            amountRadio.setOnCheckedChangeListener(this);
            unitsRadio.setOnCheckedChangeListener(this);
            allUnitsRadio.setOnCheckedChangeListener(this);

        }

        // On tablets the sub-broker, EUIN and folio fields sit in a companion fragment in the same
        // activity. On phones these fields stay null, and submitTransaction reads the same values
        // from the fragment arguments instead.
        if (DeviceUtils.isTablet(getActivity())) {
            Fragment userInfoFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.switch_userInfo_fragment_container);
            if (userInfoFragment != null && userInfoFragment.getView() != null) {
                subBrokerArnInput = (EditText) userInfoFragment.getView().findViewById(R.id.subBroker_arn_code_edit_text);
                subBrokerCodeInput = (EditText) userInfoFragment.getView().findViewById(R.id.subBroker_code_edit_text);
                folioNoText = (TextView) userInfoFragment.getView().findViewById(R.id.distributor_userInfo_folioNo);
                brokerCodeText = (TextView) userInfoFragment.getView().findViewById(R.id.distributor_userInfo_brokerCode);
                euinInput = (EditText) userInfoFragment.getView().findViewById(R.id.euin_edit_text);
                euinCheckBox = (CheckBox) userInfoFragment.getView().findViewById(R.id.euin_checkbox);
            }
        }

        // Order matters: the group listener must exist before restoreTransactionOption checks a
        // radio, and the source type and name must be restored first because restoreToSchemeType
        // finds the source scheme through getFromScheme.
        setupRadioGroup();
        restoreFromSchemeType();
        restoreToSchemeType();
        restoreTransactionOption();
    }

    /**
     * Restore user selected option (1: amount, 2: units, 3: all units)
     */
    private void restoreTransactionOption() {
        // Restores the amount, units or all-units mode saved in preferences. The mode defaults to
        // 1 (amount) when nothing was saved.
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        byte type = preferenceManager.getByte("transaction_option", (byte) 1);
        switch (type) {
            case 1:
                // setChecked fires the group listener from setupRadioGroup, which empties both
                // inputs, so the saved text has to be set after this call and not before.
                amountRadio.setChecked(true);
                amountInput.setVisibility(View.VISIBLE);
                String amount = preferenceManager.getString("transaction_amount", "");
                if (!TextUtils.isEmpty(amount)) {
                    // The saved amount is parsed as a whole number and shown without decimals. A
                    // value of "0" is skipped because finishWithSuccess stores "0" to mean nothing
                    // is pending.
                    long amountVal = Long.parseLong(amount);
                    DecimalFormat decimalFormat = new DecimalFormat("#");
                    String amountText = decimalFormat.format(amountVal);
                    if (!amountText.equalsIgnoreCase("0")) {
                        amountInput.setText(amountText);
                    }
                }
                unitsInput.setVisibility(View.GONE);
                break;
            case 2:
                unitsRadio.setChecked(true);
                unitsInput.setVisibility(View.VISIBLE);
                String units = preferenceManager.getString("transaction_units", "");
                if (!TextUtils.isEmpty(units)) {
                    // Units keep up to ten decimals; for example a saved "12.50" is shown as 12.5,
                    // and "0" is treated as nothing saved.
                    double unitsVal = Double.parseDouble(units);
                    DecimalFormat decimalFormat = new DecimalFormat("#.##########");
                    String unitsTxt = decimalFormat.format(unitsVal);
                    if (!unitsTxt.equalsIgnoreCase("0")) {
                        unitsInput.setText(unitsTxt);
                    }
                }
                amountInput.setVisibility(View.GONE);
                break;
            case 3:
                // Checking this radio makes the group listener hide the input layout; no text is
                // restored for this mode.
                allUnitsRadio.setChecked(true);
                break;
            default:

                break;
        }
    }

    /**
     * Rebuilds the target type from the switch-to channel code stored on the source scheme, then
     * takes the first flagged holding under that code as the target name, and finally restores its
     * saved option. It does nothing unless the stored code is a key of the source scheme's
     * holdings map.
     */
    private void restoreToSchemeType() {
        TransactionSummary2 summary = getFromScheme();

        if (summary != null) {

            String switchToChannelCode = summary.getSwitchToChannelCode();
            LinkedHashMap<String, List<Holding>> switchingHoldingsMap = summary.getSwitchHoldingsMap();
            if (!TextUtils.isEmpty(switchToChannelCode) && switchingHoldingsMap != null && switchingHoldingsMap.containsKey(switchToChannelCode)) {
                if (switchToChannelCode.contains("-")) {
                    // For a key "ABC-12" the name is "ABC" and the code is "12"; a key without '-'
                    // is ignored.
                    String[] channel = switchToChannelCode.split("-");
                    toSchemeType = new TransactionRecord();
                    toSchemeType.setCode(channel[1]);
                    toSchemeType.setName(channel[0]);
                    showToSchemeTypeDetails();
                    List<Holding> toSchemeNames = switchingHoldingsMap.get(switchToChannelCode);
                    if (toSchemeNames != null) {
                        for (Holding toSchemeItem : toSchemeNames) {
                            if (toSchemeItem.isSelected()) {
                                toSchemeName = new TransactionRecord();
                                toSchemeName.setCode(toSchemeItem.getSchemeCode());
                                toSchemeName.setName(toSchemeItem.getSchemeName());
                                showToSchemeNameDetails();
                                updateToSchemeDetails();
                                // The holding stores the option code picked earlier;
                                // restoreToSchemeName looks it up in the cached option list.
                                restoreToSchemeName(toSchemeItem.getSelectedOption());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the stored option code in the cached scheme options and shows it. If the cache is
     * empty, for example after a successful submit cleared it, the option stays unselected.
     */
    private void restoreToSchemeName(String toOptionCode) {
        if (!TextUtils.isEmpty(toOptionCode)) {
            ArrayList<DisplayOption> options = TransactionCache.getInstance().getSchemeOptions();
            if (options != null) {
                for (DisplayOption optionItem : options) {
                    if (optionItem.getCode().equals(toOptionCode)) {
                        toSchemeOption = new TransactionRecord();
                        toSchemeOption.setCode(optionItem.getCode());
                        toSchemeOption.setName(optionItem.getName());
                        showToSchemeDetails();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the source type from the channel code that saveFromSchemeType stored on
     * distributorInfo, then takes the first flagged scheme in that type's list as the source name
     * and refreshes the balance and NAV.
     */
    private void restoreFromSchemeType() {
        String schemeType = distributorInfo.getChannelCode();
        HashMap<String, List<TransactionSummary2>> schemeNamesMap = distributorInfo.getSchemeNamesMap();

        if (!TextUtils.isEmpty(schemeType) && schemeNamesMap != null && schemeNamesMap.containsKey(schemeType)) {
            if (schemeType.contains("-")) {
                String[] fundInfo = schemeType.split("-");

                fromSchemeType = new TransactionRecord();
                fromSchemeType.setCode(fundInfo[1]);
                fromSchemeType.setName(fundInfo[0]);

                showFromSchemeTypeDetails();
                fromSchemeTypeSelected = true;
                List<TransactionSummary2> fromSchemeNames = schemeNamesMap.get(schemeType);
                if (fromSchemeNames != null) {
                    for (TransactionSummary2 fromSchemeItem : fromSchemeNames) {
                        if (fromSchemeItem.isSelected()) {
                            fromSchemeName = new TransactionRecord();
                            fromSchemeName.setCode(fromSchemeItem.getSchemeCode());
                            fromSchemeName.setName(fromSchemeItem.getSchemeName());
                            showFromSchemeNameDetails();
                            updateFromSchemeDetails();
                            break;
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listListener = castListener(activity);
        userCallbacks = asDistributorListener(activity);
        commonCallbacks = asDistributorCallback(activity);
    }


    /**
     * Rethrows with a message naming the host activity class and the interface it has to
     * implement.
     */
    private SwitchListLauncher castListener(Object activity) {
        try {
            return (SwitchListLauncher) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + SwitchListLauncher.class.getName());
        }
    }

    /**
     * Loads the source schemes for the folio. With isRefresh true the user tapped a picker whose
     * data was missing, so on success the source type list (request 1) is opened. With false this
     * is the first load, which goes on to fetch the scheme options and then the portfolio.
     */
    private void fetchSchemes(boolean isRefresh) {
        SwitchRequests.fetchSwitchSchemes(distributorInfo.getFolioNo(), new ResultListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // Runs for both the type and the name picker, so a missing name list also leads
                // back to the type list.
                if (isRefresh) {
                    DialogUtils.dismissAllDialogs();
                    if (DeviceUtils.isTablet(getActivity())) {
                        showSchemeList(1);
                    } else {
                        launchSchemeList(1);
                    }
                } else {
                    // First-load chain: options are fetched only when the cache is empty and the
                    // device is online. Offline, the option fetch is skipped and the portfolio
                    // load is still attempted.
                    ArrayList<DisplayOption> schemeOptions = TransactionCache.getInstance().getSchemeOptions();
                    if (schemeOptions == null || schemeOptions.isEmpty()) {
                        // If offline show error
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            fetchSchemeOptions(false);
                        } else {
                            loadAdditionalData(false, null);
                        }
                    } else {
                        loadAdditionalData(false, null);
                    }
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                // handleError with isSubmit false shows plain alerts, never the retry prompt,
                // except for code 29.
                handleError(errorCode, false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Any click drops a pending replay, so a dialog that was waiting for onResume is not shown
        // after the user has moved on.
        pendingAction = 0;
        switch (view.getId()) {
            case R.id.switch_detail_from_schemeType_button:
                onFromSchemeTypeClick();
                break;
            case R.id.switch_detail_from_schemeName_button:
                onFromSchemeNameClick();
                break;
            case R.id.switch_detail_to_schemeType_button:
                onToSchemeTypeClick();
                break;
            case R.id.switch_detail_to_schemeName_button:
                // The picker is disabled here, before the handler runs, so a double tap cannot
                // open two lists. The other pickers disable themselves inside their handlers, and
                // clearSelectionFocus re-enables all of them.
                disableClick(toSchemeNameButton);
                onToSchemeNameClick();
                break;
            case R.id.switch_detail_to_schemeOption_button:
                onToSchemeOptionClick();
                break;
            case R.id.switch_Button:
                clearSelectionFocus();
                // On tablets the EUIN field is on screen and is checked first; on phones its value
                // arrives in the arguments and is not checked here.
                if (DeviceUtils.isTablet(getActivity())) {
                    if (validateEuin()) {
                        validateAndSubmit();
                    }
                } else {
                    validateAndSubmit();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the target option list from the cached options. If the cache is empty and the device
     * is online, the options are fetched with isRefresh true, which reopens this list afterwards
     * unless exactly one option was auto-selected.
     */
    private void onToSchemeOptionClick() {
        disableClick(toSchemeOptionButton);
        // If network not present and offline scheme options not loaded show a dialog
        if (toSchemeName != null) {
            ArrayList<DisplayOption> options = TransactionCache.getInstance().getSchemeOptions();
            if (options != null && !options.isEmpty()) {
                if (DeviceUtils.isTablet(getActivity())) {
                    clearInputFocus();
                    showSchemeList(3);
                } else {
                    // Phones clear focus only from the amount and units inputs; tablets also clear
                    // the sub-broker and EUIN fields through clearInputFocus.
                    if (amountInput != null && amountInput.hasFocus()) {
                        amountInput.clearFocus();
                    }
                    if (unitsInput != null && unitsInput.hasFocus()) {
                        unitsInput.clearFocus();
                    }
                    launchSchemeList(3);
                }
            } else {

                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    fetchSchemeOptions(true);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    clearSelectionFocus();
                }
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_name_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        }
    }

    /**
     * Needs a flagged source scheme. Its switch-to type codes are fetched only the first time;
     * once the set is filled, the list opens from memory.
     */
    private void onToSchemeTypeClick() {
        disableClick(toSchemeTypeButton);
        TransactionSummary2 schemeSummary = getFromScheme();
        if (schemeSummary != null) {
            Set<String> swithToChannelCodeSet = schemeSummary.getSwitchToChannelCodes();
            if (swithToChannelCodeSet == null || swithToChannelCodeSet.isEmpty()) {

                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    fetchSchemeNameDetails();
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    clearSelectionFocus();
                }
            } else {
                if (DeviceUtils.isTablet(getActivity())) {
                    clearInputFocus();
                    showSchemeList(9);
                } else {
                    if (amountInput != null && amountInput.hasFocus()) {
                        amountInput.clearFocus();
                    }
                    if (unitsInput != null && unitsInput.hasFocus()) {
                        unitsInput.clearFocus();
                    }
                    launchSchemeList(9);
                }
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.from_scheme_name_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        }
    }

    /**
     * Needs a source type. The name list is taken from distributorInfo's map under the rebuilt
     * "name-code" key, and an empty or missing list triggers a refetch of all source schemes.
     */
    private void onFromSchemeNameClick() {
        disableClick(fromSchemeNameButton);
        if (fromSchemeType == null || TextUtils.isEmpty(fromSchemeType.getCode())) {
            DialogUtils.showAlertDialog(getActivity(), R.string.from_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        } else {
            String schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemeNames = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemeNames == null || fromSchemeNames.isEmpty()) {
                if (NetworkUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                    fetchSchemes(true);
                } else {
                    DialogUtils.showNetworkError(getActivity());
                    clearSelectionFocus();
                }
            } else {
                if (DeviceUtils.isTablet(getActivity())) {
                    clearInputFocus();
                    showSchemeList(2);
                } else {
                    if (amountInput != null && amountInput.hasFocus()) {
                        amountInput.clearFocus();
                    }
                    if (unitsInput != null && unitsInput.hasFocus()) {
                        unitsInput.clearFocus();
                    }

                    launchSchemeList(2);
                }
            }
        }
    }

    /**
     * Opens the source type list from distributorInfo, fetching the schemes first when the set is
     * empty.
     */
    private void onFromSchemeTypeClick() {
        disableClick(fromSchemeTypeButton);
        Set<String> fromSchemeTypes = distributorInfo.getSchemeTypes();
        if (fromSchemeTypes == null || fromSchemeTypes.isEmpty()) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                fetchSchemes(true);
            } else {
                DialogUtils.showNetworkError(getActivity());
                clearSelectionFocus();
            }
        } else {
            if (DeviceUtils.isTablet(getActivity())) {
                clearInputFocus();
                showSchemeList(1);
            } else {
                if (amountInput != null && amountInput.hasFocus()) {
                    amountInput.clearFocus();
                }
                if (unitsInput != null && unitsInput.hasFocus()) {
                    unitsInput.clearFocus();
                }
                launchSchemeList(1);
            }

        }
    }

    /**
     * Clears focus from every input that has it, so an open soft keyboard or a pending edit does
     * not stay on top of the tablet list dialog.
     */
    private void clearInputFocus() {
        if (subBrokerArnInput != null && subBrokerArnInput.hasFocus()) {
            subBrokerArnInput.clearFocus();
        }
        if (subBrokerCodeInput != null && subBrokerCodeInput.hasFocus()) {
            subBrokerCodeInput.clearFocus();
        }
        if (euinInput != null && euinInput.hasFocus()) {
            euinInput.clearFocus();
        }
        if (amountInput != null && amountInput.hasFocus()) {
            amountInput.clearFocus();
        }
        if (unitsInput != null && unitsInput.hasFocus()) {
            unitsInput.clearFocus();
        }
    }

    /**
     * Checks the selection flag and then the record itself before reading the holdings map. This
     * method is also called from the "not allowed" dialogs to reopen the target name picker after
     * a pick is undone.
     */
    private void onToSchemeNameClick() {
        // If to scheme type not selected show dialog
        if (!toSchemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        } else {
            if (toSchemeType == null || TextUtils.isEmpty(toSchemeType.getCode())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                clearSelectionFocus();
            } else {
                TransactionSummary2 schemeSummary = getFromScheme();
                if (schemeSummary != null) {
                    String schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
                    // Target holdings are stored per source scheme, under the same "name-code" key
                    // as the target type.
                    List<Holding> toSchemeNames = schemeSummary.getSwitchHoldingsMap().get(schemeType);
                    if (toSchemeNames == null || toSchemeNames.isEmpty()) {
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            fetchToSchemeOptions();
                        } else {
                            DialogUtils.showNetworkError(getActivity());
                            clearSelectionFocus();
                        }
                    } else {
                        if (DeviceUtils.isTablet(getActivity())) {
                            clearInputFocus();
                            showSchemeList(10);
                        } else {
                            if (amountInput != null && amountInput.hasFocus()) {
                                amountInput.clearFocus();
                            }
                            if (unitsInput != null && unitsInput.hasFocus()) {
                                unitsInput.clearFocus();
                            }
                            launchSchemeList(10);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the display options (code and name pairs) for the target scheme option picker and
     * caches them in TransactionCache. With isRefresh true it reopens the option list; with false
     * it continues the first-load chain into loadAdditionalData.
     */
    private void fetchSchemeOptions(boolean isRefresh) {
        String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.FILL_SCHEME_OPTION);
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        // The body carries the saved transaction token, and the response is parsed straight into a
        // list of DisplayOption through the Gson TypeToken.
        RequestHandler.getInstance().sendRequestWithBody(1, url, RequestParams.buildComboValuesParams(token).toString(), new TypeToken<ArrayList<DisplayOption>>() {
                }.getType(), (ArrayList<DisplayOption> options) -> {
                    // A null list is treated as code 21, the internal server error path.
                    if (options != null) {

                        AppLogger.debug(TAG, "Scheme options success response size " + options.size());

                        TransactionCache.getInstance().setSchemeOptions(options);

                        // Runs after the cache is filled because toSchemeOptionList reads the
                        // cached options.
                        boolean oneOptionAvailable = autoSelectSingleOption();

                        if (isRefresh) {
                            DialogUtils.dismissAllDialogs();
                            if (!oneOptionAvailable) {
                                if (DeviceUtils.isTablet(getActivity())) {
                                    showSchemeList(3);
                                } else {
                                    launchSchemeList(3);
                                }
                            }
                        } else {
                            loadAdditionalData(false, null);
                        }
                    } else {
                        DialogUtils.dismissAllDialogs();
                        handleError((byte) 21, false);
                    }
                }
                , error -> {
                    DialogUtils.dismissAllDialogs();
                    if (error instanceof u && ((u) error).a != null) {
                        handleError(((u) error).a.a(), false);
                    } else {
                        // Any other error shows the generic network error.
                        DialogUtils.showNetworkError(getActivity());
                    }
                });
    }

    /**
     * Loads the investor's portfolio so distributorInfo knows which scheme codes the investor
     * already holds; checkSwitchAllowed needs that list to tell a fresh switch from an additional
     * one. selectedInvestor is the target scheme record to re-check once the load finishes.
     */
    private void loadAdditionalData(boolean isRefresh, TransactionRecord selectedInvestor) {
        if(distributorInfo!=null){
            List<String> allArnList = distributorInfo.getExistingSchemeCodes();
            // The fetch is skipped when the list exists and either this is a re-check or the list
            // is non-empty. On the first load an existing but empty list is fetched again.
            if (allArnList != null && (isRefresh || !allArnList.isEmpty())) {
                DialogUtils.dismissAllDialogs();
            } else {
                String token = PreferenceManager.getInstance().getString("user_transaction_token", "");

                if (!DialogUtils.isProgressShowing()) {
                    DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                }
                TransactionApi.fetchPortfolioFolio(true, "", token, distributorInfo.getFolioNo(), "D", distributorInfo, new ResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        DialogUtils.dismissAllDialogs();

                        // On a re-check the allowance test runs again now that the code list is
                        // filled.
                        if (isRefresh) {
                            checkSwitchAllowed(selectedInvestor);
                        }
                        // Fetches the amount limit message ahead of time so it is ready when a
                        // large amount is submitted; false means no dialog is shown now.
                        loadAmountLimitMessage(false);

                    }

                    @Override
                    public void onError(byte i) {
                        DialogUtils.dismissAllDialogs();
                        handleError(i, false);

                        // The allowance could not be checked, so the target name and option pick
                        // is undone.
                        if (isRefresh) {
                            clearToSelections();
                            resetToSchemeOption();
                        }

                    }
                });
            }
        }else{
            DialogUtils.dismissAllDialogs();
        }

    }

    /**
     * Decides whether the target scheme may be bought. A code already in the portfolio counts as
     * an additional switch, checked against the target's additional-purchase flag; any other code
     * counts as a fresh switch, checked against its fresh-purchase flag. When the code list is
     * still null it starts a load and returns true, and the real check runs in that load's
     * callback.
     */
    private boolean checkSwitchAllowed(TransactionRecord selectedInvestor) {
        boolean transactionAllowed = true;
        if (distributorInfo != null) {
            List<String> allArnList = distributorInfo.getExistingSchemeCodes();
            if (allArnList == null) {
                loadAdditionalData(true, selectedInvestor);
            } else if (selectedInvestor != null) {
                boolean exists = containsIgnoreCase(allArnList, selectedInvestor.getCode());
                if (exists) {
                    AppLogger.debug(TAG, "Selected scheme - Additional switch");
                    String ap = getToOption() != null ? getToOption().getAllowAdditionalPurchase() : "";
                    transactionAllowed = showMessageIfNotAllowed(ap, getString(R.string.purchase_allowAP_not_allowed_msg), true);
                } else {
                    AppLogger.debug(TAG, "Selected scheme - Fresh switch");
                    String fp = getToOption() != null ? getToOption().getAllowFreshPurchase() : "";
                    transactionAllowed = showMessageIfNotAllowed(fp, getString(R.string.purchase_allowFP_not_allowed_msg), true);
                }
            }
        }
        return transactionAllowed;
    }

    /**
     * An empty flag or "Y" (any case) allows the switch and returns the passed value. Any other
     * value shows msg, returns false, and on OK undoes the target name and option and reopens the
     * target name picker.
     */
    private boolean showMessageIfNotAllowed(String allow, String msg, boolean transactionAllowed) {
        if (!TextUtils.isEmpty(allow) && !allow.equalsIgnoreCase("Y")) {
            DialogUtils.showMessageAlert(getActivity(), msg, R.string.ok, (dialog, which) -> {

                clearToSelections();
                resetToSchemeOption();
                onToSchemeNameClick();

            });
            transactionAllowed = false;
            AppLogger.debug(TAG, "transaction not allowed!");
        }
        return transactionAllowed;
    }

    /**
     * Scans the whole list and reports whether any code matches the selected code, ignoring case.
     */
    private boolean containsIgnoreCase(List<String> allArnList, String selected) {
        boolean found = false;
        for (String arn : allArnList) {
            found = arn.equalsIgnoreCase(selected) ? true : found;
        }
        return found;
    }

    /**
     * Picks the target option automatically when the rules in toSchemeOptionList leave exactly
     * one. For example a holding with dividend flag "N" and a cache holding option "Z" gives a
     * one-item list, so "Z" is shown and stored. Returns whether that happened, so
     * fetchSchemeOptions can skip opening the list.
     */
    private boolean autoSelectSingleOption() {
        boolean oneOptionAvailable = false;
        ArrayList<TransactionRecord> toSchemeOptions = toSchemeOptionList();
        // Auto select if only one option available
        if (toSchemeOptions != null && toSchemeOptions.size() == 1) {
            if (toSchemeOption == null) {
                toSchemeOption = new TransactionRecord();
            }
            toSchemeOption = toSchemeOptions.get(0);
            showToSchemeDetails();
            // Set auto-selected option on the selected to scheme
            Holding toOption = getToOption();
            if (toOption != null) {
                toOption.setSelectedOption(toSchemeOption.getCode());
            }
            clearSelectionFocus();
            oneOptionAvailable = true;
        }
        return oneOptionAvailable;
    }

    /**
     * Fetches the switch-to scheme types for the current source scheme, then opens the target type
     * list (request 9). The progress dialog is shown before the check, so the else branch has to
     * dismiss it again.
     */
    private void fetchSchemeNameDetails() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        if (fromSchemeName != null) {

            TransactionSummary2 fromSchemeDetail = getFromScheme();
            if (fromSchemeDetail != null) {
                SwitchRequests.fetchSwitchToSchemeTypes(fromSchemeDetail, new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        DialogUtils.dismissAllDialogs();
                        if (DeviceUtils.isTablet(getActivity())) {
                            showSchemeList(9);
                        } else {
                            launchSchemeList(9);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode, false);

                    }
                });
            }
        } else {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showAlertDialog(getActivity(), R.string.from_scheme_name_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        }
    }

    /**
     * Fetches the target scheme names for the picked source scheme and target type, then opens the
     * target name list (request 10).
     */
    private void fetchToSchemeOptions() {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SWITCH_TO_SCHEME_CODE);
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        if (fromSchemeName != null && toSchemeType != null) {
            TransactionSummary2 fromSchemeDetail = getFromScheme();
            if (fromSchemeDetail != null) {
                // Passes the folio, the source code and the target type code and name, so the
                // results belong to this source and type pair.
                SwitchRequests.fetchSwitchToSchemeCodes(fromSchemeDetail, distributorInfo.getFolioNo(), fromSchemeName.getCode(), toSchemeType.getCode(), toSchemeType.getName(), new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        DialogUtils.dismissAllDialogs();
                        if (DeviceUtils.isTablet(getActivity())) {
                            showSchemeList(10);
                        } else {
                            launchSchemeList(10);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode, false);
                    }
                });
            }
        } else {

            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            clearSelectionFocus();
        }
    }


    /**
     * Builds the source name list for the picked type. Items whose own type code differs from the
     * picked code are left out even though they sit under the same key.
     */
    private ArrayList<TransactionRecord> fromSchemeNameList() {
        ArrayList<TransactionRecord> schemes = new ArrayList<>();
        TransactionRecord schemeItem;
        if (fromSchemeType != null) {
            String schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemeNames = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemeNames != null) {
                for (TransactionSummary2 scheme : fromSchemeNames) {
                    if (scheme.getSchemeTypeCode().equals(fromSchemeType.getCode())) {
                        schemeItem = new TransactionRecord();
                        schemeItem.setCode(scheme.getSchemeCode());
                        schemeItem.setName(scheme.getSchemeName());
                        schemes.add(schemeItem);
                    }
                }
            }
        }
        return schemes;
    }

    /**
     * Phone path: builds the list arguments for the request code and asks the host activity to
     * open the list; the pick returns through onSchemeResult.
     */
    private void launchSchemeList(int requestCode) {
        ArrayList<TransactionRecord> schemes = null;
        Bundle args = new Bundle();
        // 1: from scheme type, 2: from scheme name, 3: to scheme option, 9: to scheme type, 10: to scheme name
        switch (requestCode) {
            case 1:
                schemes = fromSchemeTypeList();
                args.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 2:
                schemes = fromSchemeNameList();
                args.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 3:
                schemes = toSchemeOptionList();
                args.putString("page_title", getString(R.string.scheme_option_title));
                break;
            case 9:
                schemes = toSchemeTypeList();
                args.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 10:
                schemes = toSchemeNameList();
                args.putString("page_title", getString(R.string.scheme_name_title));
                break;
            default:
                break;
        }
        // Passes the code of the current pick, or "" when there is none, so the list can mark what
        // is already chosen.
        args.putString("transaction_common_list_selected_key", getSchemeCode(requestCode));
        args.putInt("transaction_scheme_list_key", requestCode);
        args.putParcelableArrayList("distributor_scheme_list_key", schemes);
        if (listListener != null) {
            listListener.openSchemeList(args);
        } else {
            AppLogger.debug(TAG, "Distributor list activity listener null!");
        }
    }

    /**
     * Turns the "name-code" source type keys into records; for example "ABC-12" becomes name "ABC"
     * and code "12". Empty keys and keys without '-' are skipped.
     */
    private ArrayList<TransactionRecord> fromSchemeTypeList() {
        ArrayList<TransactionRecord> schemes = new ArrayList<>();
        TransactionRecord schemeRecord;

        Set<String> schemeTypes = distributorInfo.getSchemeTypes();
        if (schemeTypes != null) {
            for (String scheme : schemeTypes) {
                schemeRecord = new TransactionRecord();
                if (!TextUtils.isEmpty(scheme) && scheme.contains("-")) {
                    String[] channel = scheme.split("-");
                    schemeRecord.setCode(channel[1]);
                    schemeRecord.setName(channel[0]);
                    schemes.add(schemeRecord);
                }
            }
        }
        return schemes;
    }

    /**
     * Same conversion as fromSchemeTypeList, applied to the switch-to codes of the flagged source
     * scheme; it returns an empty list when no source scheme is flagged.
     */
    private ArrayList<TransactionRecord> toSchemeTypeList() {
        ArrayList<TransactionRecord> schemes = new ArrayList<>();
        TransactionRecord schemeRecord;

        TransactionSummary2 schemeSummary = getFromScheme();
        if (schemeSummary != null) {
            Set<String> schemeTypes = schemeSummary.getSwitchToChannelCodes();
            if (schemeTypes != null) {
                for (String scheme : schemeTypes) {
                    schemeRecord = new TransactionRecord();
                    if (!TextUtils.isEmpty(scheme) && scheme.contains("-")) {
                        String[] channel = scheme.split("-");
                        schemeRecord.setCode(channel[1]);
                        schemeRecord.setName(channel[0]);
                        schemes.add(schemeRecord);
                    }
                }
            }
        }
        return schemes;
    }

    /**
     * Lists the holdings under the picked target type. It reads toSchemeType without a check, so
     * callers only reach it after onToSchemeNameClick or fetchToSchemeOptions has confirmed a
     * target type.
     */
    private ArrayList<TransactionRecord> toSchemeNameList() {
        ArrayList<TransactionRecord> schemes = new ArrayList<>();
        TransactionRecord schemeItem;
        TransactionSummary2 schemeSummary = getFromScheme();
        if (schemeSummary != null) {
            String schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
            List<Holding> toSchemeNames = schemeSummary.getSwitchHoldingsMap().get(schemeType);
            if (toSchemeNames != null) {
                for (Holding scheme : toSchemeNames) {
                    schemeItem = new TransactionRecord();
                    schemeItem.setCode(scheme.getSchemeCode());
                    schemeItem.setName(scheme.getSchemeName());
                    schemes.add(schemeItem);
                }
            }
        }
        return schemes;
    }

    /**
     * Derives the allowed options from the picked target holding and the cached options. Dividend
     * flag "N" gives only option "Z". With dividend flag "Y", option flag "Y" gives "Y", "P" gives
     * "N", and any other value gives both "Y" and "N". Any other dividend flag, an empty cache or
     * no matching holding gives an empty list.
     */
    private ArrayList<TransactionRecord> toSchemeOptionList() {
        ArrayList<TransactionRecord> options = new ArrayList<>();
        TransactionRecord optionType;

        if (toSchemeType != null && toSchemeName != null) {
            TransactionSummary2 schemeSummary = getFromScheme();
            if (schemeSummary != null) {
                String schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
                List<Holding> toSchemeNames = schemeSummary.getSwitchHoldingsMap().get(schemeType);
                ArrayList<DisplayOption> toSchemeOptions = TransactionCache.getInstance().getSchemeOptions();
                if (toSchemeNames != null) {
                    for (Holding scheme : toSchemeNames) {
                        if (scheme.getSchemeCode().equals(toSchemeName.getCode())) {
                            if (toSchemeOptions != null) {
                                // Example: flags "Y" and "P" with cached codes Z, Y and N keep
                                // only N, so autoSelectSingleOption selects it.
                                if (scheme.getDividendFlag().equals("N")) {
                                    for (DisplayOption option : toSchemeOptions) {
                                        if (option.getCode().equals("Z")) {
                                            optionType = new TransactionRecord();
                                            optionType.setCode(option.getCode());
                                            optionType.setName(option.getName());
                                            options.add(optionType);
                                        }
                                    }
                                } else if (scheme.getDividendFlag().equals("Y")) {
                                    if (scheme.getDividendOptionFlag().equals("Y")) {
                                        for (DisplayOption option : toSchemeOptions) {
                                            if (option.getCode().equals("Y")) {
                                                optionType = new TransactionRecord();
                                                optionType.setCode(option.getCode());
                                                optionType.setName(option.getName());
                                                options.add(optionType);
                                            }
                                        }
                                    } else if (scheme.getDividendOptionFlag().equals("P")) {
                                        for (DisplayOption option : toSchemeOptions) {
                                            if (option.getCode().equals("N")) {
                                                optionType = new TransactionRecord();
                                                optionType.setCode(option.getCode());
                                                optionType.setName(option.getName());
                                                options.add(optionType);
                                            }
                                        }
                                    } else {
                                        for (DisplayOption option : toSchemeOptions) {
                                            if (option.getCode().equals("Y") || option.getCode().equals("N")) {
                                                optionType = new TransactionRecord();
                                                optionType.setCode(option.getCode());
                                                optionType.setName(option.getName());
                                                options.add(optionType);
                                            }
                                        }
                                    }
                                }
                            }
                            // Only the first holding whose code matches is used.
                            break;
                        }
                    }
                }
            }
        }
        return options;
    }

    /**
     * Shows the balance of the picked source scheme and copies its NAV and dates. It also flags
     * the scheme as selected, which is what getFromScheme later finds.
     */
    private void updateFromSchemeDetails() {
        if (fromSchemeType == null || fromSchemeName == null) {
            return;
        }
        String schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
        List<TransactionSummary2> fromSchemeNames = distributorInfo.getSchemeNamesMap().get(schemeType);
        for (TransactionSummary2 scheme : fromSchemeNames) {
            if (fromSchemeName.getCode().equals(scheme.getSchemeCode())) {
                double balanceUnits = scheme.getBalanceUnits();
                // A zero balance shows dashes and hides the rupee sign and the units label instead
                // of showing 0.
                if (balanceUnits == 0.0) {
                    balanceUnitsText.setText("-");
                    balanceAmountText.setText("-");
                    rupee3Text.setVisibility(View.INVISIBLE);
                    balanceUnitsStaticText.setVisibility(View.INVISIBLE);
                } else {
                    rupee3Text.setVisibility(View.VISIBLE);
                    balanceUnitsStaticText.setVisibility(View.VISIBLE);
                    // Units are shown with up to eleven decimals; the amount is rounded by
                    // roundHalfEven and then formatted with no decimals.
                    DecimalFormat decimalFormat = new DecimalFormat("#.###########");
                    balanceUnitsText.setText(decimalFormat.format(balanceUnits));

                    decimalFormat = new DecimalFormat("#");
                    balanceAmountText.setText(decimalFormat.format(EmployeeIdUtils.roundHalfEven(scheme.getBalanceAmount())));
                }



                navValue = scheme.getNav();
                navDate = scheme.getNavDate();
                sipDate = scheme.getAlternateSchemeCodes();

                // getFromScheme searches for this flag, so the later target lookups depend on this
                // line.
                scheme.setSelected(true);
                break;
            }
        }
    }

    /**
     * Shows the minimum purchase amounts of the picked target holding and flags it as selected for
     * getToOption. Other holdings are not unflagged here; callers clear them first through
     * clearToSelections when the pick changes.
     */
    private void updateToSchemeDetails() {
        if (toSchemeType == null || toSchemeName == null) {
            return;
        }

        TransactionSummary2 schemeSummary = getFromScheme();
        if (schemeSummary != null) {
            String schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
            List<Holding> toSchemeNames = schemeSummary.getSwitchHoldingsMap().get(schemeType);
            for (Holding scheme : toSchemeNames) {
                if (toSchemeName.getCode().equals(scheme.getSchemeCode())) {
                    DecimalFormat decimalFormat = new DecimalFormat("#");
                    double minPurchaseAmount = scheme.getMinPurchaseAmount();
                    minPurchaseAmountText.setText(decimalFormat.format(EmployeeIdUtils.roundHalfEven(minPurchaseAmount)));
                    double minAdditionalPurchase = scheme.getMinAdditionalPurchaseAmount();
                    minAdditionalPurchaseAmountText.setText(decimalFormat.format(EmployeeIdUtils.roundHalfEven(minAdditionalPurchase)));
                    scheme.setSelected(true);
                    break;
                }
            }
        }
    }

    /**
     * Entry point for results from the phone list activity; it leads to the same handling as the
     * tablet dialog callback.
     */
    public void onSchemeResult(Bundle result) {
        handleSchemeResult(result);
    }

    /**
     * Resets everything below the source type in the UI and the model. It must run while
     * fromSchemeType still holds the old type, because getFromScheme uses it to find and unflag
     * the old source scheme.
     */
    private void resetAllSelections() {
        fromSchemeNameText.setText("");
        fromSchemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        fromSchemeNameStar.setVisibility(View.VISIBLE);

        toSchemeTypeText.setText("");
        toSchemeTypeText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeTypeStar.setVisibility(View.VISIBLE);

        toSchemeNameText.setText("");
        toSchemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeNameStar.setVisibility(View.VISIBLE);

        toSchemeOptionText.setText("");
        toSchemeOptionText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeOptionStar.setVisibility(View.VISIBLE);

        balanceUnitsText.setText("0");
        balanceAmountText.setText("0");
        minPurchaseAmountText.setText("0");
        minAdditionalPurchaseAmountText.setText("0");

        amountInput.setText("");
        unitsInput.setText("");


        // Reset model

        TransactionSummary2 schemeSummary = getFromScheme();
        if (schemeSummary != null) {
            schemeSummary.setSelected(false);
        }

        toSchemeOption = null;
        fromSchemeName = null;
        toSchemeType = null;
        toSchemeName = null;

        fromSchemeNameSelected = false;
        toSchemeTypeSelected = false;
        toSchemeNameSelected = false;
        toSchemeOptionSelected = false;

    }

    /**
     * Resets the target type, name and option and the balance fields, keeping the source name. The
     * holding is unflagged before toSchemeType is cleared, because getToOption needs the type to
     * find it.
     */
    private void resetToSelections() {

        toSchemeTypeText.setText("");
        toSchemeTypeText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeTypeStar.setVisibility(View.VISIBLE);

        toSchemeNameText.setText("");
        toSchemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeNameStar.setVisibility(View.VISIBLE);

        toSchemeOptionText.setText("");
        toSchemeOptionText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeOptionStar.setVisibility(View.VISIBLE);

        balanceUnitsText.setText("0");
        balanceAmountText.setText("0");
        minPurchaseAmountText.setText("0");
        minAdditionalPurchaseAmountText.setText("0");

        amountInput.setText("");
        unitsInput.setText("");


        // Reset selected to scheme
        Holding toOption = getToOption();
        if (toOption != null) {
            toOption.setSelected(false);
            toOption.setSelectedOption(null);
        }

        // Reset model
        toSchemeOption = null;
        toSchemeType = null;
        toSchemeName = null;


        // Reset selection flags
        toSchemeNameSelected = false;
        toSchemeTypeSelected = false;
        toSchemeOptionSelected = false;
    }

    /**
     * Resets the target name and option but keeps the target type; as above, the holding is
     * unflagged while the target type is still set.
     */
    private void resetToSchemeOption() {

        toSchemeNameText.setText("");
        toSchemeNameText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeNameStar.setVisibility(View.VISIBLE);

        toSchemeOptionText.setText("");
        toSchemeOptionText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeOptionStar.setVisibility(View.VISIBLE);

        minPurchaseAmountText.setText("0");
        minAdditionalPurchaseAmountText.setText("0");

        amountInput.setText("");
        unitsInput.setText("");


        // Reset selected to scheme
        Holding toOption = getToOption();
        if (toOption != null) {
            toOption.setSelected(false);
            toOption.setSelectedOption(null);
        }

        // Reset model
        toSchemeOption = null;
        toSchemeName = null;


        // Reset selection flags
        toSchemeNameSelected = false;
        toSchemeOptionSelected = false;
    }

    /**
     * Clears only the option: the holding stays selected and only its stored option code is
     * removed.
     */
    private void resetToOption() {

        toSchemeOptionText.setText("");
        toSchemeOptionText.setTextColor(getResources().getColor(R.color.black_light));
        toSchemeOptionStar.setVisibility(View.VISIBLE);

        minPurchaseAmountText.setText("0");
        minAdditionalPurchaseAmountText.setText("0");

        amountInput.setText("");
        unitsInput.setText("");


        // Reset selected to scheme option
        Holding toOption = getToOption();
        if (toOption != null) {
            toOption.setSelectedOption(null);
        }

        // Reset model
        toSchemeOption = null;

        // Reset selection flag
        toSchemeOptionSelected = false;
    }

    /**
     * Unflags every selected scheme in the current source type list and drops its stored option.
     * It must run before the source fields change; its return value is null and callers ignore it.
     */
    private TransactionDetail clearFromSelections() {
        String schemeType;
        if (fromSchemeType != null && fromSchemeName != null) {
            schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemes = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemes != null) {
                for (TransactionSummary2 scheme : fromSchemes) {
                    if (scheme.isSelected()) {
                        scheme.setSelected(false);
                        scheme.setSelectedOption(null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Unflags every selected holding under the current target type of the flagged source scheme.
     * Callers run it before toSchemeType or the source pick changes, or it would search the new
     * type's list.
     */
    private TransactionDetail clearToSelections() {
        String schemeType;
        if (toSchemeType != null && toSchemeType != null) {
            TransactionSummary2 schemeSummary = getFromScheme();
            if (schemeSummary != null) {
                schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
                List<Holding> toSchemes = schemeSummary.getSwitchHoldingsMap().get(schemeType);
                if (toSchemes != null) {
                    for (Holding scheme : toSchemes) {
                        if (scheme.isSelected()) {
                            scheme.setSelected(false);
                            scheme.setSelectedOption(null);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Flags the scheme matching fromSchemeName in the current type list and clears its stored
     * option.
     */
    private void markFromSelected() {
        String schemeType;
        if (fromSchemeType != null && fromSchemeName != null) {
            schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemes = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemes != null) {
                for (TransactionSummary2 scheme : fromSchemes) {
                    if (fromSchemeName.getCode().equals(scheme.getSchemeCode())) {
                        scheme.setSelected(true);
                        scheme.setSelectedOption(null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flags the source scheme matching fromSchemeName in the current source type list and clears
     * its stored option, the same steps as markFromSelected.
     */
    private void markToSelected() {
        String schemeType;
        if (fromSchemeType != null && fromSchemeName != null) {
            schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemes = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemes != null) {
                for (TransactionSummary2 scheme : fromSchemes) {
                    if (fromSchemeName.getCode().equals(scheme.getSchemeCode())) {
                        scheme.setSelected(true);
                        scheme.setSelectedOption(null);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Submits only after the user confirms the dialog; a cancel leaves all picks and inputs in
     * place.
     */
    private void confirmTransaction() {
        DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.transaction_confirmation_msg), getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean confirmed) {
                if (confirmed) {
                    submitTransaction();
                }
            }

            @Override
            public void onViewReady() {

            }
        });
    }

    /**
     * Shows one alert for the first missing pick, in the order source type, source name, target
     * type, target name, target option, and returns true only when all five are set.
     */
    private boolean isSelectionComplete() {
        boolean isSelectionComplete = false;
        clearSelectionFocus();
        if (!fromSchemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.from_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!fromSchemeNameSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.from_scheme_name_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!toSchemeTypeSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_type_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!toSchemeNameSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_name_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!toSchemeOptionSelected) {
            DialogUtils.showAlertDialog(getActivity(), R.string.to_scheme_option_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            isSelectionComplete = true;
        }
        return isSelectionComplete;
    }

    /**
     * Rejects a switch into the same scheme code. It also returns false, with no alert, when
     * either name is missing.
     */
    private boolean isSameSchemeSelected() {
        // Check if same scheme is selected
        boolean isValidScheme = false;
        if (fromSchemeName != null && toSchemeName != null) {
            if (fromSchemeName.getCode().equals(toSchemeName.getCode())) {
                DialogUtils.showAlertDialog(getActivity(), R.string.switch_same_schemes_selected_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                clearSelectionFocus();
            } else {
                isValidScheme = true;
            }
        }
        return isValidScheme;
    }

    /**
     * Runs the balance check for whichever mode radio is checked; with no radio checked it returns
     * false.
     */
    private boolean isAnyValidAmount() {
        boolean isValid = false;
        if (amountRadio != null && amountRadio.isChecked()) {
            isValid = isAmountValid();
        } else if (unitsRadio != null && unitsRadio.isChecked()) {
            isValid = isUnitsValid();
        } else if (allUnitsRadio != null && allUnitsRadio.isChecked()) {
            isValid = isAllUnitsValid();
        }
        return isValid;
    }

    /**
     * Converts the entered amount to units at the current NAV and compares them with the balance.
     * For example, 5000 at NAV 25 needs 200 units; with 150 units held the alert asks for 200
     * units and the method returns false. Otherwise the target minimums decide. Unparseable input
     * leaves the amount at 0.
     */
    private boolean isAmountValid() {
        double unit = 0.0;
        double amount = 0.0;
        try {

            TransactionSummary2 fromScheme = getFromScheme();
            if (fromScheme != null) {
                unit = fromScheme.getBalanceUnits();
            } else {
                unit = 0;
            }

            amount = Double.parseDouble(amountInput.getText());


        } catch (NumberFormatException e) {
        }

        AppLogger.debug(TAG, "Switch unit balance " + unit + "& NAV value : " + navValue);

        double nav = navValue;
        if (nav > 0) {
            double calculatedUnit = amount / nav;
            AppLogger.debug(TAG, "Switch validation - calculated units (amount entered / NAV) " + unit);
            if (unit < calculatedUnit) {
                DecimalFormat decimalFormat = new DecimalFormat("#.###########");
                String unitFormat = decimalFormat.format(calculatedUnit);
                String message = getString(R.string.switch_bal_less_msg) + " " + unitFormat + " units";
                DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                if (isAmountAllowed(amount)) {
                    return true;
                }
            }
        } else {
            AppLogger.debug(TAG, "NAV value < 1");

        }
        return false;
    }

    /**
     * Central lookup for the source scheme: the first flagged scheme in the current type's list,
     * or null when no type is set or nothing is flagged. Most target lookups go through it.
     */
    private TransactionSummary2 getFromScheme() {
        String schemeType;
        if (fromSchemeType != null) {
            schemeType = fromSchemeType.getName() + "-" + fromSchemeType.getCode();
            List<TransactionSummary2> fromSchemes = distributorInfo.getSchemeNamesMap().get(schemeType);
            if (fromSchemes != null) {
                for (TransactionSummary2 scheme : fromSchemes) {
                    if (scheme.isSelected()) {
                        return scheme;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first flagged holding under the current target type of the flagged source
     * scheme, or null.
     */
    private Holding getToOption() {
        String schemeType;
        if (toSchemeType != null) {
            TransactionSummary2 schemeSummary = getFromScheme();
            if (schemeSummary != null) {
                schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
                List<Holding> toSchemes = schemeSummary.getSwitchHoldingsMap().get(schemeType);
                if (toSchemes != null) {

                    for (Holding scheme : toSchemes) {

                        if (scheme.isSelected()) {
                            return scheme;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a target holding by code, ignoring case and the selected flags; holdings with no code
     * are skipped.
     */
    private Holding findToOption(String toSchemeCode) {
        String schemeType;
        if (toSchemeType != null) {
            TransactionSummary2 schemeSummary = getFromScheme();
            if (schemeSummary != null) {
                schemeType = toSchemeType.getName() + "-" + toSchemeType.getCode();
                List<Holding> toSchemes = schemeSummary.getSwitchHoldingsMap().get(schemeType);
                if (toSchemes != null) {

                    for (Holding scheme : toSchemes) {
                        if (scheme != null && scheme.getSchemeCode() != null && !TextUtils.isEmpty(scheme.getSchemeCode()) && toSchemeCode != null) {
                            if (toSchemeCode.equalsIgnoreCase(scheme.getSchemeCode())) {
                                return scheme;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks the amount against the target's minimum: additional purchase when its flag is "Y",
     * first purchase when "N". For example with flag "N" and a minimum of 5000, 4000 shows an
     * alert and returns false. Any other non-empty flag passes, and an empty flag or no selected
     * holding returns false with no alert.
     */
    private boolean isAmountAllowed(double amount) {
        Holding toOption = getToOption();
        if (toOption != null) {
            String nipoFlag = toOption.getNipoFlag();
            if (!TextUtils.isEmpty(nipoFlag)) {
                if (nipoFlag.equalsIgnoreCase("Y")) {
                    if (amount < toOption.getMinAdditionalPurchaseAmount()) {
                        AppLogger.debug(TAG, "Switch validation - Nipo Addition Amount amount [Y]: " + toOption.getMinAdditionalPurchaseAmount());
                        DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                        return false;
                    }
                } else if (nipoFlag.equalsIgnoreCase("N")) {
                    if (amount < toOption.getMinPurchaseAmount()) {
                        AppLogger.debug(TAG, "Switch validation - Nipo Amount amount [N]: " + toOption.getMinAdditionalPurchaseAmount());
                        DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the entered units with the balance, then checks units times NAV against the
     * minimums. For example, 10 units at NAV 20 are checked as an amount of 200.
     */
    private boolean isUnitsValid() {
        double unit = 0.0;
        double amount = 0.0;
        try {
            TransactionSummary2 fromScheme = getFromScheme();
            if (fromScheme != null) {
                unit = fromScheme.getBalanceUnits();
            } else {
                unit = 0;
            }
            amount = Double.parseDouble(unitsInput.getText().toString());
        } catch (NumberFormatException e) {
        }

        AppLogger.debug(TAG, "Switch unit balance " + unit + "& NAV value : " + navValue);

        double nav = navValue;
        if (nav > 0) {
            double calculatedAmount = amount * nav;
            DecimalFormat decimalFormat = new DecimalFormat("#.###########");
            String amountFormat = decimalFormat.format(amount);
            if (unit < amount) {
                String message = getString(R.string.switch_bal_less_msg) + " " + amountFormat + " units";
                DialogUtils.showMessageAlert(getActivity(), message, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            } else {
                if (isAmountAllowed(calculatedAmount)) {
                    return true;
                }
            }
        } else {
            AppLogger.debug(TAG, "NAV value < 1");
        }
        return false;
    }

    /**
     * Values the whole balance at the current NAV and checks it against the minimums; for example
     * 40 units at NAV 25 is checked as 1000.
     */
    private boolean isAllUnitsValid() {
        double unit = 0.0;
        double amount = 0.0;
        try {
            TransactionSummary2 fromScheme = getFromScheme();
            if (fromScheme != null) {
                unit = fromScheme.getBalanceUnits();
            } else {
                unit = 0;
            }
        } catch (NumberFormatException e) {
        }
        double nav = navValue;
        if (nav > 0) {
            amount = unit * nav;
            AppLogger.debug(TAG, "Switch All units - calculated amount : " + amount);
            if (isAmountAllowed(amount)) {
                return true;
            }
        } else {
            AppLogger.debug(TAG, "NAV value < 1");
        }
        return false;
    }

    // Sends a distributor entry log (type 23) when online
    private void logTransaction(String log) {
        // Offline the log entry is dropped without any retry.
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.create(getActivity().getApplicationContext(), 23, log));
        }
    }

    /**
     * Sends the switch request. Nothing is sent without fragment arguments, even on tablets where
     * they are not read, and offline only the network error is shown.
     */
    private void submitTransaction() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // On tablets the EUIN check status stays "Y" unless the checkbox is unchecked.
                String requestSubBrokerArnCode = "", requestEuin = "", requestBrokerCode = "", requestSubBrokerCode = "", requestEuinCheckStatus = "Y";

                String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");

                if (DeviceUtils.isTablet(getActivity())) {
                    if (brokerCodeText != null) {
                        requestBrokerCode = brokerCodeText.getText().toString();
                    }
                    if (subBrokerArnInput != null) {
                        requestSubBrokerArnCode = formatArnCode(subBrokerArnInput.getText().toString());
                    }
                    if (euinInput != null) {
                        requestEuin = formatEuin(euinInput.getText().toString());
                    }
                    if (subBrokerCodeInput != null) {
                        requestSubBrokerCode = subBrokerCodeInput.getText().toString().trim();
                    }
                    if (euinCheckBox != null) {
                        if (!euinCheckBox.isChecked()) {
                            requestEuinCheckStatus = "N";
                        }
                    }
                } else {
                    // Phones take the broker details from the arguments; the ARN and EUIN get the
                    // same formatting as on tablets.
                    requestBrokerCode = bundle.getString("broker_code");
                    requestSubBrokerArnCode = formatArnCode(bundle.getString("sub_broker_arn_code"));
                    requestSubBrokerCode = bundle.getString("sub_broker_code");
                    requestEuin = formatEuin(bundle.getString("euin"));
                    requestEuinCheckStatus = bundle.getString("euin_check_status");
                }

                // Distributor entry log
                boolean otmSelected = otmRadio.isChecked();
                String otmFlag = "NON OTM";
                if (otmSelected) {
                    otmFlag = "OTM";
                }
                // The "initiated" entry is logged before the request goes out, so an attempt is
                // logged even if the request fails.
                logTransaction(formatInitiatedLog(requestSubBrokerArnCode, requestEuin, requestSubBrokerCode, requestEuinCheckStatus, arnCode, otmFlag));

                // The success entry is built now because handleTransactionSuccess clears the picks
                // it reads.
                final String traLog = formatSuccessLog(requestSubBrokerArnCode, requestEuin, requestSubBrokerCode, requestEuinCheckStatus, arnCode, otmFlag);

                Holding switchOption = getToOption();
                String remark = switchOption != null ? switchOption.getRemark() : "";

                ((SwitchActivity) getActivity()).showMessage(requestBrokerCode, requestSubBrokerArnCode, requestSubBrokerCode, requestEuin);

                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // Argument order is fixed by submitSwitch; the switch-all argument comes from the
                // OTM radios through getSwitchAllFlag, and the field otmFlag comes from the
                // exit-load step.
                SwitchRequests.submitSwitch(distributorInfo.getFolioNo(), distributorInfo.getAccountNo(), fromSchemeName.getCode(), toSchemeName.getCode(), toSchemeOption.getCode(), getAmountText(), getUnitsText(), requestBrokerCode, requestSubBrokerArnCode, requestSubBrokerCode, getAllUnitsFlag(), requestEuin, requestEuinCheckStatus, getSwitchAllFlag(), this.otmFlag, transactionStatus, remark, new ExtendedListener<SchemeItem>() {
                    @Override
                    public void onSuccess(SchemeItem schemeItem) {
                        // A response without an application number goes to code 29, which shows
                        // the retry prompt.
                        if (schemeItem != null && !TextUtils.isEmpty(schemeItem.getApplicationNo())) {
                            handleTransactionSuccess(schemeItem.getApplicationNo(), traLog, otmSelected);
                        } else {
                            onError((byte) 29);
                        }
                    }

                    @Override
                    public void onStatus(SchemeStatus status) {

                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode, true);
                    }
                });
            }

        } else {
            DialogUtils.showNetworkError(getActivity());
            clearSelectionFocus();
        }
    }

    /**
     * Returns "Y" when the OTM radio is checked, "N" when the non-OTM radio is checked, and ""
     * when neither is.
     */
    private String getSwitchAllFlag() {
        String switchAllSelectedFlag = "";
        if (otmRadio.isChecked()) {
            switchAllSelectedFlag = "Y";
        } else if (nonOtmRadio.isChecked()) {
            switchAllSelectedFlag = "N";
        }
        return switchAllSelectedFlag;
    }

    /**
     * Fills the switch log template with 15 values; the argument order has to match the
     * placeholders in that string resource.
     */
    private String formatSuccessLog(String requestSubBrokerArnCode, String requestEuin, String requestSubBrokerCode, String requestEuinCheckStatus, String arnCode, String otmFlag) {
        return String.format(getString(R.string.distributor_switch_transaction_success_log), getString(R.string.transaction_type_switch), getString(R.string.success),
                distributorInfo.getFolioNo() + "/" + distributorInfo.getAccountNo(), arnCode, fromSchemeName.getName(), toSchemeName.getName(), toSchemeOption.getName(),
                getAllUnitsFlag(), getAmountText(), getUnitsText(), requestEuin, requestEuinCheckStatus, requestSubBrokerArnCode, requestSubBrokerCode, otmFlag);
    }

    /**
     * Uses the same template as the success log, with the "initiated" status.
     */
    private String formatInitiatedLog(String requestSubBrokerArnCode, String requestEuin, String requestSubBrokerCode, String requestEuinCheckStatus, String arnCode, String otmFlag) {
        return String.format(getString(R.string.distributor_switch_transaction_success_log), getString(R.string.transaction_type_switch), getString(R.string.initiated),
                distributorInfo.getFolioNo() + "/" + distributorInfo.getAccountNo(), arnCode, fromSchemeName.getName(), toSchemeName.getName(), toSchemeOption.getName(),
                getAllUnitsFlag(), getAmountText(), getUnitsText(), requestEuin, requestEuinCheckStatus, requestSubBrokerArnCode, requestSubBrokerCode, otmFlag);
    }

    private void handleTransactionSuccess(String schemeAppNo, String traLog, boolean otmSelected) {
        // Handles a submit that returned an application number: logs it, refreshes the caller,
        // saves the values needed for the success text, shows or queues the result dialog, then
        // clears the investor, schemes and saved picks.
        this.transactionRef = schemeAppNo;
        logTransaction(traLog);

        commonCallbacks.onRefreshRequested();
        DialogUtils.dismissAllDialogs();

        // Backup for success message
        preBalanceAmount = getFromScheme().getBalanceAmount();
        preBalanceUnits = getFromScheme().getBalanceUnits();
        if (!allUnitsRadio.isChecked()) {
            if (unitsRadio.isChecked()) {
                unitsValue = Double.parseDouble(unitsInput.getText().toString());
            } else {
                amountValue = Long.parseLong(amountInput.getText());
            }
        }
        // When the screen is not active, nothing is shown here and onResume shows it through
        // pendingAction instead.
        if (isActive) {
            if (otmSelected) {
                showSuccessMessage(schemeAppNo);
            } else {
                showTransactionDialog(schemeAppNo, distributorInfo.getInvestorName(), distributorInfo.getInvestorEmail(), distributorInfo.getFolioNo() + "/" + distributorInfo.getAccountNo(), 3);
            }
        }
        // While this stays 6, each onResume shows the success message again; finishWithSuccess
        // resets it.
        pendingAction = 6;

        // Clear investor
        distributorInfo.clearInvestor();
        distributorInfo.getInvestors().clear();

        // Clear model
        TransactionCache.getInstance().clear();
        distributorInfo.clearSchemes();
        distributorInfo.setChannelCode(null);

        clearInputs();

        // Clear ui values
        amountInput.setText("");
        unitsInput.setText("");
    }

    /**
     * Clears the investor and picks on the shared model and marks it for refresh.
     */
    private void clearInputs() {
        if (distributorInfo != null) {
            distributorInfo.setInvestor(null);
            distributorInfo.setSchemeType(null);
            distributorInfo.setSchemeName(null);
            distributorInfo.setRefreshRequired(true);
        }
    }

    /**
     * Sends "0" unless amount mode is checked.
     */
    private String getAmountText() {
        String amount = "0";
        if (amountRadio.isChecked()) {
            amount = amountInput.getText();
        }
        return amount;
    }

    /**
     * In all-units mode the full balance is sent, formatted to at most eleven decimals; for
     * example a balance of 123.4567 is sent as "123.4567".
     */
    private String getUnitsText() {
        String units = "0";
        if (unitsRadio.isChecked()) {
            units = unitsInput.getText().toString();
        } else if (allUnitsRadio.isChecked()) {
            DecimalFormat decimalFormat = new DecimalFormat("#.###########");
            units = decimalFormat.format(getFromScheme().getBalanceUnits());
        }
        return units;
    }

    private String getAllUnitsFlag() {
        return allUnitsRadio != null && allUnitsRadio.isChecked() ? "Y" : "N";
    }

    /**
     * A retry resends the whole request with the current picks and inputs, then clears the pending
     * replay.
     */
    private void confirmRetry() {
        DialogUtils.showTransactionFailure(getActivity(), new UserActionDialog.DialogListener() {

            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean selected) {
                if (selected) {
                    submitTransaction();
                    pendingAction = 0;
                }
            }
        });
    }

    /**
     * Maps error codes to UI. Code 20 asks for login, 21 gives a retry prompt on submit or an
     * alert otherwise, 29 always gives the retry prompt, 46 undoes the target name pick, 47 shows
     * a communication alert, and anything else shows the network error. Codes 21, 29 and 46 also
     * set pendingAction so the dialog returns in onResume.
     */
    private void handleError(byte errorCode, boolean isSubmit) {
        switch (errorCode) {
            case 20:
                // Login required
                userCallbacks.showLoginRedirect(getActivity(), "Distributor");
                break;
            case 21:
                // Internal server error
                if (isSubmit) {
                    if (isActive) {
                        confirmRetry();
                    }
                    pendingAction = 7;
                } else {
                    DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    clearSelectionFocus();
                }
                break;
            case 29:
                if (isActive) {
                    confirmRetry();
                }
                pendingAction = 7;
                break;
            case 46:
                // To scheme not allowed
                toSchemeNameSelected = false;
                toSchemeNameText.setText("");
                toSchemeNameStar.setVisibility(View.VISIBLE);
                // resetToOption clears the option through getToOption before clearToSelections
                // unflags the holding; in the other order the option would stay stored.
                resetToOption();
                clearToSelections();
                toSchemeName = null;
                if (isActive) {
                    showSwitchNotAllowed();
                }
                pendingAction = 11;
                break;
            case 47:
                if (isActive) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    clearSelectionFocus();
                }
                break;
            default:
                DialogUtils.showNetworkError(getActivity());
                clearSelectionFocus();
                break;
        }

    }

    /**
     * OK reopens the target name picker; cancelling only clears the pending replay.
     */
    private void showSwitchNotAllowed() {
        DialogUtils.showAlertDialogWithCancelListener(getActivity(), R.string.switch_to_scheme_not_allowed, R.string.ok, (dialog, which) -> {
            onToSchemeNameClick();
            pendingAction = 0;
        }, dialog -> {
            pendingAction = 0;
        });
    }

    /**
     * Keeps only the digits and adds "ARN-"; for example "arn 12-34" becomes "ARN-1234". Input
     * with no digits gives "".
     */
    private String formatArnCode(String arnCodeText) {
        String formattedArnCode = "";
        if (!TextUtils.isEmpty(arnCodeText)) {
            formattedArnCode = "ARN-" + arnCodeText.replaceAll("\\D+", "");
        }
        return formattedArnCode.equals("ARN-") ? "" : formattedArnCode;
    }

    /**
     * Adds the "E" prefix; for example "123456" becomes "E123456". A lone "E" or empty input gives
     * "".
     */
    private String formatEuin(String euinText) {
        String formattedEuin = "";
        if (!TextUtils.isEmpty(euinText)) {
            formattedEuin = euinText.equals("E") ? "" : "E" + euinText;
        }
        return formattedEuin;
    }

    /**
     * Group listener: each mode change empties both inputs, saves the mode in preferences and
     * shows only the matching input, while all-units hides the input layout. Any other id, such as
     * a cleared group, runs enableInputs.
     */
    private void setupRadioGroup() {
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.switch_radio_group);
        LinearLayout editTextLayout = (LinearLayout) getView().findViewById(R.id.switch_user_input_edit_text);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            amountInput.setText("");
            unitsInput.setText("");
            switch (checkedId) {
                case R.id.switch_radio_amt:
                    preferenceManager.putByte("transaction_option", (byte) 1);
                    editTextLayout.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.VISIBLE);
                    unitsInput.setVisibility(View.GONE);
                    break;
                case R.id.switch_radio_units:
                    preferenceManager.putByte("transaction_option", (byte) 2);
                    editTextLayout.setVisibility(View.VISIBLE);
                    amountInput.setVisibility(View.GONE);
                    unitsInput.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_radio_all_units:
                    preferenceManager.putByte("transaction_option", (byte) 3);
                    editTextLayout.setVisibility(View.GONE);
                    break;
                default:
                    enableInputs();
                    break;
            }
        });
    }

    /**
     * Makes both inputs focusable again and empties them.
     */
    private void enableInputs() {
        amountInput.setFocusable(true);
        amountInput.setFocusableInTouchMode(true);
        amountInput.setText("");
        unitsInput.setFocusable(true);
        unitsInput.setFocusableInTouchMode(true);
        unitsInput.setText("");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showSchemeList(int requestCode) {
        ArrayList<TransactionRecord> schemes = null;
        Bundle args = new Bundle();
        // 1: from scheme type, 2: from scheme name, 3: to scheme option, 9: to scheme type, 10: to scheme name
        switch (requestCode) {
            case 2:
                schemes = fromSchemeNameList();
                args.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 1:
                schemes = fromSchemeTypeList();
                args.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 10:
                schemes = toSchemeNameList();
                args.putString("page_title", getString(R.string.scheme_name_title));
                break;
            case 9:
                schemes = toSchemeTypeList();
                args.putString("page_title", getString(R.string.scheme_type_title));
                break;
            case 3:
                schemes = toSchemeOptionList();
                args.putString("page_title", getString(R.string.scheme_option_title));
                break;
            default:
                break;
        }

        args.putString("transaction_common_list_selected_key", getSchemeCode(requestCode));
        args.putInt("transaction_scheme_list_key", requestCode);
        args.putParcelableArrayList("distributor_scheme_list_key", schemes);

        args.putInt("transaction_scheme_list_key", requestCode);
        args.putParcelableArrayList("distributor_scheme_list_key", schemes);

        SchemeListDialogFragment schemeList = new SchemeListDialogFragment();
        schemeList.setArguments(args);
        schemeList.setTargetFragment(this, 0);
        schemeList.show(getActivity().getSupportFragmentManager(), "SCHEME_LIST_TAG");
    }

    @Override
    public void onSchemeSelected(Bundle bundle) {
        handleSchemeResult(bundle);
    }

    /**
     * Stores the "name-code" key on distributorInfo so restoreFromSchemeType can rebuild the pick
     * later.
     */
    private void saveFromSchemeType() {
        if (fromSchemeType != null) {
            distributorInfo.setChannelCode(fromSchemeType.getName() + "-" + fromSchemeType.getCode());
        }
    }

    /**
     * Stores the target type key on the source scheme itself, so each source scheme keeps its own
     * target type for restoreToSchemeType.
     */
    private void saveToSchemeType() {
        TransactionSummary2 schemeSummary = getFromScheme();
        if (toSchemeType != null && schemeSummary != null) {
            schemeSummary.setSwitchToChannelCode(toSchemeType.getName() + "-" + toSchemeType.getCode());
        }
    }

    /**
     * Dispatches a list result by request code. Each handler reads its own parcelable key from the
     * bundle.
     */
    private void handleSchemeResult(Bundle bundle) {
        clearEditFocus();
        if (bundle != null) {
            switch (bundle.getInt("transaction_scheme_list_key")) {
                case 1:
                    onFromSchemeTypeSelected(bundle);
                    break;
                case 2:
                    onFromSchemeNameSelected(bundle);
                    break;
                case 3:
                    onToSchemeOptionSelected(bundle);
                    break;
                case 9:
                    onToSchemeTypeSelected(bundle);
                    break;
                case 10:
                    onToSchemeNameSelected(bundle);
                    break;
                default:
                    break;
            }
        } else {
            AppLogger.debug(TAG, "List response args null");
        }
    }

    /**
     * Stores the option code on the selected holding so restoreToSchemeName can bring it back.
     */
    private void onToSchemeOptionSelected(Bundle bundle) {
        toSchemeOption = (TransactionRecord) bundle.getParcelable("transaction_scheme_option_key");
        showToSchemeDetails();
        Holding toOption = getToOption();
        if (toOption != null) {
            toOption.setSelectedOption(toSchemeOption.getCode());
        }
    }

    /**
     * When a different target type is picked, the name and option are reset and the old type's
     * holdings unflagged, while toSchemeType still points to the old type.
     */
    private void onToSchemeTypeSelected(Bundle bundle) {
        TransactionRecord selected = (TransactionRecord) bundle.getParcelable("transaction_to_scheme_type_key");
        if (toSchemeType != null && !toSchemeType.getCode().equals(selected.getCode())) {
            resetToSchemeOption();
            clearToSelections();
        }
        toSchemeType = selected;
        saveToSchemeType();
        showToSchemeTypeDetails();
    }

    /**
     * A new target name resets the option and unflags the old holding first. A holding whose MMCP
     * flag is "Y" is refused with a non-cancellable dialog, and the pick is not applied.
     */
    private void onToSchemeNameSelected(Bundle bundle) {
        Holding toScheme = null;
        TransactionRecord selected = (TransactionRecord) bundle.getParcelable("transaction_to_scheme_name_key");
        if (toSchemeName != null && !toSchemeName.getCode().equals(selected.getCode())) {
            resetToOption();
            clearToSelections();
            toSchemeOption = null;
        }
        if (selected != null) {
            toScheme = findToOption(selected.getCode());
        }
        if (toScheme != null && toScheme.getMmcpFlag() != null && !TextUtils.isEmpty(toScheme.getMmcpFlag()) && toScheme.getMmcpFlag().equalsIgnoreCase("Y")) {
            new AppDialog(getActivity()).setCancelable(false)
                    .setMessage((CharSequence) getString(R.string.mmcp_selection_switch_error)).setOkListener((dialog, which) -> {
                dialog.dismiss();
                clearToSelections();
                resetToSchemeOption();
                clearToSelections();
            }).show();
        } else {
            // Order matters here. updateToSchemeDetails flags the holding as selected, and
            // checkSwitchAllowed and autoSelectSingleOption both find it through getToOption, so
            // they must run after it.
            toSchemeName = selected;
            markToSelected();
            showToSchemeNameDetails();
            updateToSchemeDetails();
            checkSwitchAllowed(selected);
            autoSelectSingleOption();
        }
    }

    /**
     * A different source name resets the whole target side and unflags the old source scheme while
     * fromSchemeName still names it.
     */
    private void onFromSchemeNameSelected(Bundle bundle) {
        TransactionRecord selected = (TransactionRecord) bundle.getParcelable("transaction_scheme_name_key");
        if (fromSchemeName != null && !fromSchemeName.getCode().equals(selected.getCode())) {
            resetToSelections();
            clearFromSelections();
        }
        // Picking the same scheme again keeps its to choice. After a change the old one was
        // unflagged above, so this finds nothing.
        if (fromSchemeName == null || !fromSchemeName.getCode().equals(selected.getCode())) {
            TransactionSummary2 fromScheme = getFromScheme();
            if (fromScheme != null) {
                fromScheme.setSwitchToChannelCode(null);
            }
            clearToSelections();
        }
        // markFromSelected flags the new scheme before updateFromSchemeDetails looks it up to fill
        // the balance and NAV.
        fromSchemeName = selected;
        markFromSelected();
        showFromSchemeNameDetails();
        updateFromSchemeDetails();
    }

    /**
     * A different source type resets every pick below it and unflags the old source scheme, then
     * the new type is shown and saved on distributorInfo.
     */
    private void onFromSchemeTypeSelected(Bundle bundle) {
        TransactionRecord selected = (TransactionRecord) bundle.getParcelable("transaction_scheme_type_key");
        if (fromSchemeType != null && !fromSchemeType.getCode().equals(selected.getCode())) {
            resetAllSelections();
            clearFromSelections();
        }
        if (fromSchemeType == null || !fromSchemeType.getCode().equals(selected.getCode())) {
            TransactionSummary2 fromScheme = getFromScheme();
            if (fromScheme != null) {
                fromScheme.setSwitchToChannelCode(null);
            }
            clearToSelections();
        }
        fromSchemeType = selected;
        showFromSchemeTypeDetails();
        saveFromSchemeType();
    }

    /**
     * Moves focus off the inputs before a result changes the picks.
     */
    private void clearEditFocus() {
        amountInput.clearFocus();
        unitsInput.clearFocus();
    }

    /**
     * Last step before the exit-load request. If the target code is among the source's
     * comma-separated alternate codes, its details are fetched first; otherwise the amount limit
     * decides whether the limit dialog appears before the request.
     */
    private void proceedWithTransaction() {
        TransactionSummary2 fromScheme = getFromScheme();
        Holding toScheme = getToOption();
        if (fromScheme != null && toScheme != null) {
            // Spaces are removed so that "A1, B2" splits into "A1" and "B2".
            String alternateSchemeCodes = fromScheme.getAlternateSchemeCodes() == null ? "" : fromScheme.getAlternateSchemeCodes().replaceAll(" ", "");
            String toSchemeCode = toScheme.getSchemeCode();
            // If the to scheme is one of the alternate scheme codes, fetch its details first
            if (!TextUtils.isEmpty(alternateSchemeCodes) && containsCode(alternateSchemeCodes, toSchemeCode)) {
                fetchSchemeDetailsByCode(toSchemeCode);
            } else {
                // && binds tighter than ||, so the test is: amount mode with 200000 or more, or a
                // limit flag "Y" with an amount under 200000. For example, amount mode with 250000
                // shows the limit message; units mode leaves the amount input empty, so
                // isAmountBelowLimit is false and the request goes straight out.
                if (isAmountRadioChecked() && isAmountAboveLimit() || (fromScheme.getLimitCheckFlag().equalsIgnoreCase("Y") && isAmountBelowLimit())) {
                    loadAmountLimitMessage(true);
                } else {
                    requestTransaction();
                }
            }
        }
    }

    /**
     * Fetches the exit load for the entered amount or units; its response decides which
     * confirmation dialog appears.
     */
    private void requestTransaction() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            TransactionApi.fetchExitLoad(true, distributorInfo.getFolioNo(), fromSchemeName.getCode(), getAmountText(), getUnitsText(), "D", new ResultListener() {
                @Override
                public void onSuccess(Object o) {
                    DialogUtils.dismissAllDialogs();
                    onItemClick2((CapitalGainsInfo) o);

                }

                @Override
                public void onError(byte i) {
                    DialogUtils.dismissAllDialogs();
                    handleError(i, false);
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Handles the exit load response: shows its info popup if requested, else asks for confirmation
     */
    private void onItemClick2(CapitalGainsInfo capitialGainsInfo) {
        // A null response does nothing, and the progress dialog has already been dismissed.
        if (capitialGainsInfo != null) {

            String showInfoPopUp = capitialGainsInfo.getShowInfoPopup();

            transactionStatus = capitialGainsInfo.getTransactionStatus();

            if (!TextUtils.isEmpty(showInfoPopUp) && showInfoPopUp.equalsIgnoreCase("Y")) {
                otmFlag = "Y";
                showConfirmDialog(capitialGainsInfo);
            } else {
                confirmTransaction();
            }
        }
    }

    /**
     * Shows the exit-load details; choosing to go on submits at once with no second confirmation.
     */
    private void showConfirmDialog(CapitalGainsInfo capitialGainsInfo) {
        if (capitialGainsInfo != null) {

            DialogUtils.showExitLoadDialog(getActivity(), capitialGainsInfo, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean selected) {
                    if (selected) {
                        submitTransaction();
                    }

                }

                @Override
                public void onViewReady() {

                }
            }, 1);
        }
    }

    private boolean isAmountRadioChecked() {
        return amountRadio != null && amountRadio.isChecked();
    }

    /**
     * Only called after isAmountRadioChecked in a short-circuit, and the limit is inclusive:
     * 200000 counts as above.
     */
    private boolean isAmountAboveLimit() {
        return Integer.valueOf(amountInput.getText()) >= 200000;
    }

    /**
     * Empty input, as in units or all-units mode, counts as not below the limit.
     */
    private boolean isAmountBelowLimit() {

        if (TextUtils.isEmpty(amountInput.getText())) {
            return false;
        } else {
            return Integer.valueOf(amountInput.getText()) < 200000;
        }


    }

    /**
     * Exact, case-sensitive match on the comma-separated codes; for example "A1,B2" contains "B2"
     * but not "b2".
     */
    private boolean containsCode(String alternateSchemeCodes, String toSchemeCode) {
        boolean result = false;
        List<String> codes = new ArrayList<>(Arrays.asList(alternateSchemeCodes.split(",")));
        result = codes.contains(toSchemeCode);
        return result;
    }

    /**
     * Loads the target's details for an alternate code, then applies the same limit test as
     * proceedWithTransaction, re-checking that a source scheme is still flagged.
     */
    private void fetchSchemeDetailsByCode(String code) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SwitchRequests.fetchSwitchNfoDetails(code, new ResultListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                DialogUtils.dismissAllDialogs();

                if ((isAmountRadioChecked() && isAmountAboveLimit())
                        || (getFromScheme() != null && getFromScheme().getLimitCheckFlag().equalsIgnoreCase("Y") && isAmountBelowLimit())) {
                    loadAmountLimitMessage(true);
                } else {
                    requestTransaction();
                }

            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleError(errorCode, false);

            }
        });
    }


    /**
     * Shows the picked option and the dividend note when the selected holding's dividend flag is
     * "Y". With no option the note is hidden. Required-field stars are hidden only on phones, here
     * and in the other show methods.
     */
    private void showToSchemeDetails() {
        if (toSchemeOption != null) {
            toSchemeOptionText.setTextColor(getResources().getColor(R.color.red_symbol));
            toSchemeOptionText.setText(toSchemeOption.getName());
            toSchemeOptionSelected = true;
            if (!DeviceUtils.isTablet(getActivity())) {
                toSchemeOptionStar.setVisibility(View.GONE);
            }
            if (getToOption() != null) {
                if (getToOption().getDividendFlag().equalsIgnoreCase("Y")) {
                    setNoteVisibility(View.VISIBLE);
                } else {

                    setNoteVisibility(View.GONE);
                }
            }


        } else {
            setNoteVisibility(View.GONE);
        }
    }

    private void setNoteVisibility(int visibility) {
        noteDividendLayout.setVisibility(visibility);
    }

    /**
     * Shows the target name and sets its selection flag, which isSelectionComplete checks.
     */
    private void showToSchemeNameDetails() {
        if (toSchemeName != null) {
            toSchemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
            toSchemeNameText.setText(toSchemeName.getName());
            toSchemeNameSelected = true;
            if (!DeviceUtils.isTablet(getActivity())) {
                toSchemeNameStar.setVisibility(View.GONE);
            }
        }
    }

    private void showToSchemeTypeDetails() {
        if (toSchemeType != null) {
            toSchemeTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
            toSchemeTypeText.setText(toSchemeType.getName());
            toSchemeTypeSelected = true;
            if (!DeviceUtils.isTablet(getActivity())) {
                toSchemeTypeStar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the source name and sets its selection flag.
     */
    private void showFromSchemeNameDetails() {
        if (fromSchemeName != null) {
            fromSchemeNameText.setTextColor(getResources().getColor(R.color.red_symbol));
            fromSchemeNameText.setText(fromSchemeName.getName());
            fromSchemeNameSelected = true;
            if (!DeviceUtils.isTablet(getActivity())) {
                fromSchemeNameStar.setVisibility(View.GONE);
            }
        }
    }

    private void showFromSchemeTypeDetails() {
        if (fromSchemeType != null) {
            fromSchemeTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
            if (!DeviceUtils.isTablet(getActivity())) {
                fromSchemeTypeStar.setVisibility(View.GONE);
            }
            fromSchemeTypeText.setText(fromSchemeType.getName());
            fromSchemeTypeSelected = true;
        }


    }



    /**
     * Tablet only. A filled EUIN needs at least six characters, and on failure the cursor moves to
     * its end. An empty EUIN passes only when the checkbox is checked. When the EUIN field was not
     * found the method returns false, so submit stops without an alert.
     */
    private boolean validateEuin() {
        boolean isValidEuin = false;
        if (euinInput != null) {
            String euin = euinInput.getText().toString();
            if (!TextUtils.isEmpty(euin)) {
                int lengthEuin = euinInput.getText().length();
                if (lengthEuin < 6) {
                    DialogUtils.showAlertDialog(getActivity(), R.string.correct_euin_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                    euinInput.setSelection(lengthEuin, lengthEuin);
                } else {
                    isValidEuin = true;
                }
            } else if (TextUtils.isEmpty(euin) && !euinCheckBox.isChecked()) {
                DialogUtils.showAlertDialog(getActivity(), R.string.euin_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));

            } else {
                isValidEuin = true;
            }
        }
        return isValidEuin;
    }

    // Initiate transaction
    private void validateAndSubmit() {
        if (isSelectionComplete() && isSameSchemeSelected() && validateAmounts()) {
            if (isToSchemeNameValid()) {
                proceedWithTransaction();
            }
        }
    }

    /**
     * Fails only when a target name is marked selected but its code is empty.
     */
    private boolean isToSchemeNameValid() {
        boolean isToSchemeValid = true;
        if (toSchemeNameSelected && TextUtils.isEmpty(toSchemeName.getCode())) {
            isToSchemeValid = false;
        }
        return isToSchemeValid;
    }

    /**
     * Checks the entry in order: an empty input, then a zero value, then either the full balance
     * check (when both balance amount and units are non-zero) or only the target minimums. For
     * example, units mode with a zero balance and 10 units at NAV 30 checks 300 against the
     * minimums, and all-units mode with a zero balance passes.
     */
    private boolean validateAmounts() {
        boolean valid = false;
        double units = 0, amount = 0, enteredValue = 0;
        try {
            TransactionSummary2 schemeSummary = getFromScheme();
            if (schemeSummary != null) {
                amount = schemeSummary.getBalanceAmount();
                units = schemeSummary.getBalanceUnits();
                if (amountRadio != null && amountRadio.isChecked()) {
                    enteredValue = Double.parseDouble(amountInput.getText());
                } else if (unitsRadio != null && unitsRadio.isChecked()) {
                    enteredValue = Double.parseDouble(unitsInput.getText().toString());
                }
            }
        } catch (NumberFormatException e) {
            // Unparseable text becomes 0, so the zero-value alert below reports it.
            enteredValue = 0;
        }

        if (!allUnitsRadio.isChecked() &&
                ((amountRadio.isChecked() && TextUtils.isEmpty(amountInput.getText())) ||
                        (unitsRadio.isChecked() && TextUtils.isEmpty(unitsInput.getText().toString())))) {
            int errMsg = amountRadio.isChecked() ? R.string.switch_amt_required_msg : R.string.switch_units_required_msg;
            DialogUtils.showAlertDialog(getActivity(), errMsg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (!allUnitsRadio.isChecked() && enteredValue == 0) {
            DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else if (amount != 0 && units != 0) {
            valid = isAnyValidAmount();
        } else if (amountRadio != null && amountRadio.isChecked()) {
            if (isAmountAllowed(enteredValue)) {
                valid = true;
            }
        } else if (unitsRadio != null && unitsRadio.isChecked()) {
            valid = isAmountAllowed(enteredValue * navValue);
        } else if (allUnitsRadio != null && allUnitsRadio.isChecked()) {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        switch (buttonView.getId()) {
            case R.id.switch_radio_amt:
                preferenceManager.putByte("transaction_option", (byte) 1);
                if (isChecked) {
                    amountInput.requestFocus();
                }
                break;
            case R.id.switch_radio_units:
                preferenceManager.putByte("transaction_option", (byte) 2);
                if (isChecked) {
                    unitsInput.requestFocus();
                }
                break;
            case R.id.switch_radio_all_units:
                preferenceManager.putByte("transaction_option", (byte) 3);
                // All-units mode has no input, so the soft keyboard is hidden from both fields.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.hideSoftInputFromWindow(unitsInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        saveTransactionAmount();
    }

    /**
     * Stores the text under the key for the saved mode; in all-units mode nothing is stored.
     */
    private void saveTransactionAmount() {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        byte option = preferenceManager.getByte("transaction_option", (byte) 1);
        String transactionAmtText = null;
        if (amountRadio.isChecked()) {
            transactionAmtText = amountInput.getText();
        } else if (unitsRadio.isChecked()) {
            transactionAmtText = unitsInput.getText().toString();
        }
        if (transactionAmtText != null) {
            switch (option) {
                case 1:
                    preferenceManager.putString("transaction_amount", transactionAmtText);
                    break;
                case 2:
                    preferenceManager.putString("transaction_units", transactionAmtText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * Uses the amount field's window token when that field exists, otherwise the units field's
     * token.
     */
    private void hideKeyboard() {
        if (getView() != null && getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && !inputMethodManager.isActive(getView())) {
                if (amountInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
                } else if (unitsInput != null) {
                    inputMethodManager.hideSoftInputFromWindow(unitsInput.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Re-enables every picker button; handlers call it on each path that ends without opening a
     * list, so the buttons disabled by a tap do not stay disabled.
     */
    public void clearSelectionFocus() {
        enableClick(fromSchemeTypeButton);
        enableClick(fromSchemeNameButton);
        enableClick(toSchemeTypeButton);
        enableClick(toSchemeNameButton);
        enableClick(toSchemeOptionButton);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSelectionFocus();
        // Replays the dialog that was pending while the screen was not active
        switch (pendingAction) {
            case 6:
                showSuccessMessage(transactionRef);
                break;
            case 7:
                confirmRetry();
                break;
            case 11:
                showSwitchNotAllowed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the success text from the saved values: "Rs " plus the amount, the entered units, or
     * the full pre-switch balance for all units; for example units 12.5 gives "12.5 Units".
     * All-units mode with a zero saved balance uses the zero-balance message and no value text.
     */
    private void showSuccessMessage(String schemeAppNo) {
        this.transactionRef = schemeAppNo;
        String transactionSuccessMessage = getString(R.string.transaction_success_msg);
        DecimalFormat decimalFormat = new DecimalFormat("#.###########");
        String balText;

        if (amountRadio.isChecked()) {
            balText = "Rs " + amountValue;
        } else {
            if (unitsRadio.isChecked()) {
                balText = decimalFormat.format(unitsValue) + " Units";
            } else {
                balText = decimalFormat.format(preBalanceUnits) + " Units";
            }
        }

        if (preBalanceAmount == 0 || preBalanceUnits == 0) {
            if (allUnitsRadio.isChecked()) {
                transactionSuccessMessage = getString(R.string.transaction_success_msg_zero_bal);
                balText = "";
            }
        }
        String successMessage = formatSuccessText(transactionSuccessMessage, balText, distributorInfo.getFolioNo(), distributorInfo.getAccountNo(),
                this.transactionRef);
        DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {
            @Override
            public void onViewReady() {

            }

            @Override
            public void onResult(boolean selected) {
                if (selected) {
                    returnToCaller();
                }
            }
        }, successMessage);
    }

    /**
     * Runs the task on the main thread once the current callback, such as a dialog click, has
     * returned.
     */
    private void runWhenResumed(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Posts the finish so it runs after the current dialog callback has returned.
     */
    public void returnToCaller() {
        runWhenResumed(() -> finishWithSuccess());
    }

    /**
     * Resets the saved mode and inputs so the next screen starts empty ("0" is skipped on
     * restore), then returns RESULT_OK with is_success true and closes the activity.
     */
    private void finishWithSuccess() {
        pendingAction = 0;
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        preferenceManager.putString("transaction_amount", "0");
        preferenceManager.putString("transaction_units", "0");
        preferenceManager.putByte("transaction_option", (byte) 1);
        Intent i = new Intent();
        i.putExtra("is_success", true);

        getActivity().setResult(Activity.RESULT_OK, i);

        getActivity().finish();
    }

    /**
     * Returns the code of the pick for a list request code, or "" when nothing is picked.
     */
    private String getSchemeCode(int schemeType) {
        String code = "";
        switch (schemeType) {
            case 2:
                if (fromSchemeName != null && !TextUtils.isEmpty(fromSchemeName.getCode())) {
                    code = fromSchemeName.getCode();
                }
                break;
            case 1:
                if (fromSchemeType != null && !TextUtils.isEmpty(fromSchemeType.getCode())) {
                    code = fromSchemeType.getCode();
                }
                break;
            case 10:
                if (toSchemeName != null && !TextUtils.isEmpty(toSchemeName.getCode())) {
                    code = toSchemeName.getCode();
                }
                break;
            case 9:
                if (toSchemeType != null && !TextUtils.isEmpty(toSchemeType.getCode())) {
                    code = toSchemeType.getCode();
                }
                break;
            case 3:
                if (toSchemeOption != null && !TextUtils.isEmpty(toSchemeOption.getCode())) {
                    code = toSchemeOption.getCode();
                }
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * Fetches the amount limit message only when none is cached and stores it on distributorInfo.
     * With showEuinDialog true the limit dialog opens afterwards even if the fetch failed; with
     * false a failure goes to handleError.
     */
    private void loadAmountLimitMessage(final boolean showEuinDialog) {
        if (distributorInfo!=null && TextUtils.isEmpty(distributorInfo.getAmountLimitMessage())) {
            // Show progress only if it is not already showing
            if (!DialogUtils.isProgressShowing()) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            }
            DataRepository.getInstance(getActivity()).fetchConfigByKey(new ResultListener<String>() {
                @Override
                public void onSuccess(String config) {
                    DialogUtils.dismissAllDialogs();
                    if (!TextUtils.isEmpty(config)) {
                        distributorInfo.setAmountLimitMessage(config);
                    }

                    if (showEuinDialog) {
                        showEuinDialog();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();

                    if (showEuinDialog) {
                        showEuinDialog();
                    } else {
                        handleError(errorCode, false);
                    }

                }
            }, "TransactionAmountLimitMessageKey");
        } else {
            if (showEuinDialog) {
                showEuinDialog();
            }
        }
    }

    /**
     * Shows the amount limit dialog with the cached message; confirming sends the exit-load
     * request, and declining returns focus to the amount input.
     */
    private void showEuinDialog() {

        DialogUtils.showTransactionDialog(getActivity(), new AmountExceededDialogFragment.DialogActionListener() {
            @Override
            public void onConfirmResult(boolean selected) {
                if (selected) {
                    requestTransaction();
                } else {
                    amountInput.requestFocus();
                }
            }

            @Override
            public void onDialogReady() {

            }
        }, distributorInfo.getAmountLimitMessage());

    }
}
