/*
 * Drives a fund switch form. It builds a SwitchViewModel and fills it from saved SwitchDetails,
 * from a SwitchTransactionData config, or from defaults. It then runs a chain of selections, each
 * list loaded through SwitchingLoader, shown by openSchemeList and returned through
 * onListItemSelected: from scheme type, from scheme, from scheme option, to scheme type, to
 * scheme, and finally the to scheme option. Picking an earlier link clears every later one.
 * Submitting runs SwitchValidator checks and an optional category status load, then a large-amount
 * dialog, a capital gains fetch and confirmation, and a TransactionService step confirmed by
 * TransactionConfirmation, before the switch order is sent. Form values are kept in the fund's
 * SwitchingDetails and in PreferenceManager by onDestroy and cleared by onConfirmClicked.
 */
package com.briteTo.transaction.switching;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.switching.model.SwitchDetails;
import com.briteTo.transaction.switching.model.SwitchOrder;
import com.briteTo.transaction.switching.model.SwitchPortfolio;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds all form state in formState and the source transaction in fund. The inner Validator and
 * ErrorAwareCallback read and write the same fields, so they always act on the current screen.
 */
class SwitchPresenter implements SwitchContract.Presenter {
    private static final String TAG = SwitchPresenter.class.getSimpleName();
    SwitchContract.SwitchView view;
    SwitchActivity activity;
    SwitchingLoader api;
    SwitchViewModel formState;
    /**
     * isDistributor picks the transaction source and skips investor-only steps such as broker
     * details. isPortfolio picks the portfolio cache and broker screen extras. isRepeating lets
     * onResume and onPause skip reopening lists that already have a value.
     */
    private boolean isDistributor, isPortfolio, isRepeating;
    /**
     * Only the value 17 changes behaviour here: it triggers the automatic from-scheme and
     * target-type preselection.
     */
    private int requestType;

    /**
     * Transaction being switched; its getSwitchingDetails() supplies the portfolio scheme details,
     * purchase rules, broker info and the saved form snapshot.
     */
    TransactionOrder fund;

    private Validator validator;

    /**
     * The order of steps matters: fund must be resolved before SwitchingLoader is built with it
     * and before applyInitialState reads its saved SwitchDetails. The view gets the model only
     * after the initial values are applied.
     */
    SwitchPresenter(SwitchContract.SwitchView view, SwitchActivity activity,int requestType,
            boolean isRepeating, boolean isPortfolio, boolean isDistributor, SwitchTransactionData config) {
        this.view = view;
        this.activity = activity;
        this.requestType = requestType;
        this.isRepeating = isRepeating;
        this.isPortfolio = isPortfolio;
        this.isDistributor = isDistributor;
        formState = new SwitchViewModel();
        validator = new Validator();

        // Distributors see the amount section. The editable flag follows isRepeating.
        formState.amountVisible.set(this.isDistributor);
        formState.isEditable.set(isRepeating);
        //set transaction source
        initFund();

        api = new SwitchingLoader(isDistributor, activity, fund);
        // Started here so the ETF date is requested once per presenter, before any form values are
        // applied.
        api.loadEtfDate();
        // set default values for form fields
        applyInitialState(config, fund.getSwitchingDetails().getSwitchDetails());

        view.onIndicatorsChanged(this);
        view.setViewModel(formState);
    }

    /**
     * Picks one of four sources: the distributor session's selected transaction (repeat) or its
     * active one, or the investor cache's portfolio transaction or its plain transaction.
     */
    private void initFund(){
        if (isDistributor){
        //load the transaction from the distributor session
        fund =
                isRepeating ? DistributorSession.getInstance().getSelectedTransaction() : DistributorSession.getInstance().findActiveTransaction();

             } else {
        //load the transaction from the investor transaction cache
        fund = isPortfolio ? TransactionCache.getInstance().getPortfolioCache().getTransaction() : TransactionCache.getInstance().getTransaction();
    }}

    /**
     * A saved snapshot wins over the config, and the config wins over defaults. Only one of the
     * three is applied. The loading shown here covers the synchronous part; asynchronous loads
     * started inside show and hide their own.
     */
    private void applyInitialState(SwitchTransactionData config, SwitchDetails restoredState) {
        view.showLoading();

        if (restoredState != null) {
            restoreSavedState(restoredState);
        } else if (config != null) {
            applyConfig(config);
        } else {
            applyDefaults();
        }

        view.hideLoading();
    }

    /**
     * Each step's Validator check relies on fields set by earlier steps. For example,
     * canRestoreFromSchemeOption needs the fromScheme set by loadFromScheme.
     * applyTransactionOption calls setModeFlags, which blanks amount and units, so applyAmount and
     * applyUnits must come after it or the config values would be wiped.
     */
    private void applyConfig(SwitchTransactionData config) {
        loadFromScheme(config);
        loadToSchemeType(config);
        loadSchemeNames(config);
        loadFromSchemeName(config);
        loadToSchemeName(config);
        applyTransactionDetails(config);
        applyTransactionOption(config.getTransactionOption());
        applyAmount(config);
        applyUnits(config);
    }

    /**
     * Initialize view elements with the values from saved state
     */
    private void restoreSavedState(SwitchDetails restoredState) {
        // Every restored field is copied into formState and then nulled in the snapshot. The
        // emptied snapshot is stored back at the end, so the same values are not applied twice.
        if (restoredState.getFromSchemeType() != null) {
            formState.fromSchemeType.set(restoredState.getFromSchemeType());
            restoredState.setFromSchemeType((TransactionRecord) null);
        }if (restoredState.getFromScheme() != null) {
            formState.fromScheme.set(restoredState.getFromScheme());
            restoredState.setFromScheme((TransactionRecord) null);
        }if (restoredState.getFromSchemeOption() != null) {
            formState.fromSchemeOption.set(restoredState.getFromSchemeOption());
            restoredState.setFromSchemeOption((TransactionRecord) null);
        }if (restoredState.getSwitchUnits() != null) {
            formState.switchUnits.set(restoredState.getSwitchUnits());
            restoredState.setSwitchUnits((String) null);
        }if (restoredState.getAmountText() != null) {
            formState.amountText.set(restoredState.getAmountText());
            restoredState.setAmountText((String) null);
        }if (restoredState.getToSchemeOption() != null) {
            formState.toSchemeOption.set(restoredState.getToSchemeOption());
            restoredState.setToSchemeOption((TransactionRecord) null);
        }if (restoredState.getToScheme() != null) {
            formState.toScheme.set(restoredState.getToScheme());
            restoredState.setToScheme((TransactionRecord) null);
        }if (restoredState.getToSchemeCode() != null) {
            // toScheme is restored just above, so the purchase rules lookup here finds the target
            // scheme's rules. A status of "Y" enables submit; a missing rule or status leaves the
            // flag as it was.
            formState.toSchemeCode.set(restoredState.getToSchemeCode());
            ArrayList<PurchaseRules> purchaseRules =
                    fund.getSwitchingDetails().getPortfolio().getPurchaseRulesList();
            if (purchaseRules != null && SwitchUtils.findPurchaseRules(formState.toScheme.get(),
                    purchaseRules) != null) {
                if (SwitchUtils.findPurchaseRules(formState.toScheme.get(),
                        purchaseRules).getStatus() != null) {
                    setPercentFlag(SwitchUtils.findPurchaseRules(formState.toScheme.get(),
                            purchaseRules).getStatus()
                            .equalsIgnoreCase("Y"));
                }
            }
            restoredState.setToSchemeCode((TransactionRecord) null);
        }if (restoredState.getFromFolio() != null) {
            formState.fromFolio.set(restoredState.getFromFolio());
            restoredState.setFromFolio((String) null);
        }if (restoredState.getToFolio() != null) {
            formState.toFolio.set(restoredState.getToFolio());
            restoredState.setToFolio((String) null);
        }

        // Status and OTM option are applied before being reset. An otm of 0 is treated as 1 by
        // applyStatusOption.
        applyStatusOption(restoredState.getStatus(), restoredState.getOtmOption());restoredState.setStatus(null);
        restoredState.setOtmOption(Byte.parseByte("0"));

        // A transaction option of 0 makes applyTransactionOption fall back to the stored
        // preference. Whichever mode is chosen, setModeFlags blanks the amount and units fields.
        applyTransactionOption(restoredState.getTransactionOption());
        restoredState.setTransactionOption(Byte.parseByte("0"));restoredState.setUnits((String) null);
        restoredState.setAmount((String) null);

        if (restoredState.getUnits() != null) {
            formState.units.set(restoredState.getUnits());
            restoredState.setUnits((String) null);
        }if (restoredState.getAmount() != null) {
            formState.amount.set(restoredState.getAmount());
            restoredState.setAmount((String) null);
        }if (restoredState.getArnCode() != null) {
            formState.arnCode.set(restoredState.getArnCode());
            restoredState.setArnCode(null);
        }
        // The units section visibility is copied, then reset to false in the snapshot like the
        // other fields.
        formState.unitsVisible.set(restoredState.isUnitsVisible());
        restoredState.setUnitsVisible(false);
        // The consumed snapshot replaces whatever the switching details held before.
        fund.getSwitchingDetails().setSwitchDetails(restoredState);
    }

    /**
     * Initialize the from scheme field with the cached value and load the from scheme types
     */
    private void loadFromScheme(SwitchTransactionData config) {
        // loadFromSchemeName2 already sets fromScheme to the config value.
        // onFromSchemeTypeSelected therefore compares equal account numbers, keeps the caches, and
        // its own loadFromSchemeName2 call changes nothing. The type list is loaded only to fill
        // the loader's cache; the result is not used here and errors go to ErrorAwareCallback.
        if (validator.canRestoreFromScheme(config)) {
            loadFromSchemeName2(config.getFromScheme());
            onFromSchemeTypeSelected(config.getFromScheme());
            api.loadFromSchemeTypes(new ErrorAwareCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> result) {
                }
            });
        }
        // Runs even without a config from scheme; it only acts for request type 17.
        preselectFromScheme();
    }

    /**
     * Initialize the from scheme type field with the cached value
     */
    private void loadFromSchemeType(SwitchTransactionData config) {
        // Investor only, and only when the config carries a from scheme type. After setting it,
        // broker details are loaded; both callbacks clear the loading state, and errors are passed
        // to the activity.
        if (!validator.canRestoreFromSchemeType(config)) {
            return;
        }
        formState.fromSchemeType.set(config.getFromSchemeType());
        api.loadBrokerDetails(isPortfolio, new SwitchingLoader.NoResultCallback() {
            @Override
            public void onNoResult() {
                view.hideLoading();
            }

            @Override
            public void onError(byte errorCode) {
                view.hideLoading();
                activity.handleErrorCode(errorCode);
            }
        });
    }

    private void loadToSchemeType(SwitchTransactionData config) {
        // Restores the from scheme option, not a to scheme type. setFromSchemeName also fills the
        // balance amount and units and clears the target type.
        if (validator.canRestoreFromSchemeOption(config)) {
            setFromSchemeName(config.getFromSchemeOption());
        }
    }

    /**
     * Initialize the to scheme option field with the cached value and load the target scheme types
     */
    private void loadSchemeNames(SwitchTransactionData config) {
        // Restores the target scheme type. setToSchemeType sets it, so onToSchemeTypeSelected then
        // finds it equal and does not clear toScheme. This load sends account numbers rather than
        // codes, and its result is only cached.
        if (validator.canRestoreToSchemeOption(config)) {
            TransactionRecord toScheme = config.getToSchemeOption();
            setToSchemeType(toScheme);
            onToSchemeTypeSelected(toScheme);

            api.loadToSchemeTypes(formState.fromScheme.get().getAccountNo(), formState.fromSchemeOption.get().getAccountNo(),
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> result) {
                        }
                    }
            );
        }
        // For request type 17 this dereferences fromScheme and fromSchemeOption, so both must be
        // set by the earlier steps.
        refreshSchemeNames();
    }
    /**
     * Initialize the to scheme field with the cached value and load the target scheme names
     */
    private void loadFromSchemeName(SwitchTransactionData config) {
        // Restores the target scheme. Its preconditions in canRestoreToScheme require the from
        // scheme and from scheme option to be set already.
        if (!validator.canRestoreToScheme(config)) {
            return;
        }
        Boolean isDiv = false;
        setToSchemeName(config.getToScheme());
        onToSchemeNameSelected(config.getToScheme());
        // isDividend is computed from the from scheme option code via
        // CommonUtils.isDividendScheme, or false when no option is set. The same check is done in
        // onReset, so cached and freshly opened target lists are requested the same way.
        Boolean isDividend = formState.fromSchemeOption.get() != null
                ? Boolean.valueOf(CommonUtils.isDividendScheme(formState.fromSchemeOption.get().getCode())) : isDiv;
       api.loadToSchemeNames(formState.toSchemeOption.get(),
            formState.fromSchemeOption.get().getAccountNo(),
                    formState.fromSchemeType.get().getAccountNo(),
                    new ErrorAwareCallback<List<TransactionRecord>>() {
            @Override
            public void onResult(List<TransactionRecord> result) {
            }
        }, isDividend);
}


    private void loadToSchemeName(SwitchTransactionData config) {
        // Restores the target scheme option (toSchemeCode). setSchemeOption runs twice, directly
        // and through onSchemeOptionSelected; both recompute the submit flag from the purchase
        // rules.
        if (validator.canRestoreToSchemeCode(config)) {
            TransactionRecord toScheme = config.getToSchemeCode();
            setSchemeOption(toScheme);
            onSchemeOptionSelected(toScheme);
            api.loadSchemeOptions(formState.toScheme.get(),
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> result) {
                        }
                    }
            );
        }

    }

    private void applyDefaults() {
        // A form with nothing chosen: the lists that an earlier form of this order cached for
        // its choices go, as a first selection does not clear them (Validator).
        api.clearFromSchemeCache();
        api.clearToSchemeCache();
        api.clearSchemeOptionCache();
        // Amount mode with both inputs blank.
        setModeFlags(false, false);
        // A contact phone of exactly "0" (case-insensitive compare) sets the active flags, which
        // sets isLoading and turns isSwitchAll off. Any other value, including an empty one,
        // clears them.
        if (!TextUtils.isEmpty(fund.getContactPhone()) && fund.getContactPhone().equalsIgnoreCase("0")) {
            setActiveFlags(true);
        } else {
            setActiveFlags(false);
        }
    }

    private void applyUnits(SwitchTransactionData config) {
        // Only a non-empty config value overwrites the field, so an empty one keeps whatever the
        // mode switch left.
        if (formState.units != null && !TextUtils.isEmpty(config.getUnits())) {
            formState.units.set(config.getUnits());
        }
    }

    private void applyAmount(SwitchTransactionData config) {
        if (formState.amount != null && !TextUtils.isEmpty(config.getAmount())) {
            formState.amount.set(config.getAmount());
        }
    }

    /**
     * Load the tags and check whether the selected target scheme is allowed.
     */

    private void loadStpOptions() {
        // check if the tags are already loaded
        if (fund.getTags() == null){
            api.loadTags(new SwitchingLoader.ResultCallback<List<String>>() {
                @Override
                public void onResult(List<String> tags) {
                // Fetches a missing fund scheme code without showing the large-amount dialog.
                ensureAccountNumber(false);
                    // reset the target scheme if it is not allowed
                    SwitchValidator
                            v = SwitchValidator.create(view, fund, formState,
                            activity);
                    // When the chosen target scheme is not allowed, it is cleared, which also
                    // clears its folio values and option.
                    if ((v.validateSchemeAllowed())) return;
                    setToSchemeName((TransactionRecord) null);
                }

                @Override
                public void onError(byte i) {
                }
            });
        }
    }

    @Override
    public void onSwitchAll(){
        view.showLoading();
        api.loadTermsAndConditions(TncType.INVESTOR_SWITCH_TERMS_CONDITION, new SwitchingLoader.NoResultCallback() {
            @Override
            public void onNoResult() {
                view.hideLoading();
                activity.onNextMonth();
            }

            @Override
            public void onError(byte i) {
                view.hideLoading();
                activity.handleErrorCode(i);
            }
        });
    }

    @Override
    public void onSubmitChecked(boolean checked) {
        // The checkbox state directly drives unitsVisible, which is also saved and restored with
        // the form.
        formState.unitsVisible.set(checked);
    }

    @Override
    public void onSchemeChanged(RadioGroup view, int checkedId) {
        // Three radios map onto two flags: units sets isByUnits, amount sets neither, and all
        // units sets isByAmount. Later code reads isByAmount as "switch the whole balance" and
        // uses switchUnits. Unknown ids leave the flags unchanged.
        switch (checkedId) {
            case R.id.switch_radio_units:
                setModeFlags(true, false);
                break;
            case R.id.switch_radio_amt:
                setModeFlags(false, false);
                break;
            case R.id.switch_radio_all_units:
                setModeFlags(false, true);
                break;
        }
    }

    @Override
    public void onOptionChanged(RadioGroup view, int checkedId) {
        // OTM sets isSwitchAll true and non-OTM sets it false. submitSwitch later uses it to
        // choose between the message dialog and the transaction details view.
        switch (checkedId) {
            case R.id.switch_radio_otm:
                setOtmFlag(true);
                break;
            case R.id.switch_radio_non_otm:
                setOtmFlag(false);
                break;
        }
    }

    private void setOtmFlag(boolean checked) {
        formState.isSwitchAll.set(checked);
    }

    /**
     * amountEnabled is true only in amount mode, e.g. (false, false) enables it and (true, false)
     * or (false, true) disable it. Both inputs are blanked on every call, so any restore must
     * write amount or units afterwards.
     */
    private void setModeFlags(boolean units, boolean all) {
        formState.isByUnits.set(units);
        formState.isByAmount.set(all);
        formState.amountEnabled.set(!units && !all);
        // reset input values
        formState.amount.set("");
        formState.units.set("");
    }

    @Override
    public void onSubmitClicked() {
        SwitchValidator validator = SwitchValidator.create(view, fund, formState, activity);
        // The checks short-circuit in this order; the first failing one stops submission, and each
        // shows its own message. activity.onDismissRequested is consulted before any field check.
        if (!activity.onDismissRequested() ||
                !validator.validateEuin() ||
                !validator.validateSchemes()
                || !validator.validateSameScheme()
                || !validator.validateIfSchemeAllowed(isPortfolio)
                || !validator.validateTermsAccepted()
                || !validator.validateAmounts()
                || !validator.validateToSchemeSelected()
        ) {
            return;
        } else validateAndProceed();
    }

    /**
     * Confirm the transaction and submit the switch order
     */
    private void performTransaction() {
        // The SI request is built from the fund folio and the target scheme code. The loading
        // shown on subscribe is hidden on both success and error through doOnEvent.
        TransactionService transaction = new TransactionService(false);
        transaction.buildSiRequest(fund.getFolioNumber(), formState.toScheme.get().getCode());
        transaction.submit()
                .doOnSubscribe(disposable -> view.showLoading())
                .doOnEvent((result, error) -> view.hideLoading())
                .flatMap(result -> TransactionConfirmation.confirm(activity, result))
                .subscribe(
                        roaResult -> {
                            // TransactionConfirmation yields a boolean; only true goes on to
                            // submitSwitch.
                            if (roaResult) {
                                submitSwitch();
                            }
                        },
                        error -> {
                            // Errors that are not TransactionException are reported with code -1;
                            // TransactionException passes its own errorCode.
                            if (!(error instanceof TransactionErrors.TransactionException)) {
                                activity.handleErrorCode((byte) -1);
                                return;
                            }
                            activity.handleErrorCode(
                                    ((TransactionErrors.TransactionException) error).errorCode);
                        });
    }

    void submitSwitch() {
        view.showLoading();
        final SwitchOrderRequest request = SwitchUtils.createSwitchRequest(fund, formState);
        // For distributors, the broker, sub-broker, EUIN and ARN codes from this request are
        // stored in the SubBrokerCache singleton before the order is sent.
        if (isDistributor) {
            SubBrokerCache cache = SubBrokerCache.getInstance();
            cache.setContext(activity);
            cache.setBrokerCode(request.getBrokerCode());
            cache.setSubBrokerDetails(request.getSubBrokerCode(), request.getEuinCode(), request.getArnCode());
        }
        final SwitchLogSender log =
                SwitchUtils.createLogSender(activity, isDistributor, fund, request, formState);
        api.submitSwitch(request, log, new ErrorAwareCallback<SchemeItem>() {
            @Override
            public void onResult(SchemeItem schemeIds) {
                view.hideLoading();
                String template = activity.getString(R.string.transaction_success_msg);
                DecimalFormat df = new DecimalFormat("#.###########");
                // amountText and switchUnits hold the from scheme's balance amount and units set
                // by loadFromSchemeDetails, and are parsed back as doubles here.
                double amount = Double.parseDouble(formState.amountText.get());
                double units = Double.parseDouble(formState.switchUnits.get());
                // In all-units mode the balance units are shown, e.g. a switchUnits of "12.5"
                // gives "12.5 Units". In units mode the typed units are shown. In amount mode it
                // is "Rs " followed by the entered amount.
                String swVal =
                        formState.isByAmount.get() ? (df.format(units) + " Units")
                                : (formState.isByUnits.get() ? (df
                                        .format(Double.parseDouble(
                                                formState.units.get())) + " Units")
                                        : ("Rs " + formState.getAmount()));
                // In all-units mode, a zero balance amount or zero units swaps in the zero-balance
                // template and blanks swVal.
                if ((amount == 0 || units == 0) && formState.isByAmount.get()) {
                    template = activity.getString(R.string.transaction_success_msg_zero_bal);
                    swVal = "";
                }
                // With isSwitchAll set, a formatted success message is shown. Otherwise the
                // transaction details view opens with type 3. The OK of either clears the form
                // and closes the screen (onConfirmClicked).
                if (formState.isSwitchAll.get()) {
                    // The template receives the value text, folio number, primary code and
                    // transaction id in that order.
                    String confirmationMessage =
                            String.format(template, swVal, fund.getFolioNumber(),
                                    fund.getPrimaryCode(), schemeIds.getTransactionId());
                    view.showErrorDialog(confirmationMessage);
                } else {
                    view.showSwitchLog(schemeIds.getTransactionId(),
                            fund.getFundName(),
                            fund.getSecondaryCode(),
                            fund.getFolioNumber() + "/" + fund.getPrimaryCode(),
                            3);
                }
            }
        });
    }

    /**
     * Clear the saved switch data and close the screen
     */
    @Override
    public void onConfirmClicked() {
        // reset the form data
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // The stored amount and units are blanked and the stored option set to 1 (amount mode), so
        // the next form opened starts clean.
        preferenceManager.putString("transaction_amount", "");
        preferenceManager.putString("transaction_units", "");
        preferenceManager.putByte("transaction_option", (byte) 1);
        // The saved snapshot, broker info and config are all dropped before the activity is called
        // back.
        fund.getSwitchingDetails().setSwitchDetails((SwitchDetails) null);
        fund.getSwitchingDetails().setBrokerInfo((BrokerInfo) null);
        fund.getSwitchingDetails().setTransactionData((SwitchTransactionData) null);
        activity.onRequestCallBack();
    }

    @Override
    public void onDestroy() {
        // The inverse of restoreSavedState: every form field is copied into a new snapshot stored
        // on the fund's switching details.
        SwitchDetails switchDetails = new SwitchDetails();
        switchDetails.setFromSchemeType(formState.fromSchemeType.get());
        switchDetails.setFromScheme(formState.fromScheme.get());
        switchDetails.setFromSchemeOption(formState.fromSchemeOption.get());
        switchDetails.setAmountText(formState.amountText.get());
        switchDetails.setSwitchUnits(formState.switchUnits.get());
        switchDetails.setToSchemeOption(formState.toSchemeOption.get());
        switchDetails.setToScheme(formState.toScheme.get());
        switchDetails.setToSchemeCode(formState.toSchemeCode.get());
        switchDetails.setFromFolio(formState.fromFolio.get());
        switchDetails.setToFolio(formState.toFolio.get());
        // isSwitchAll is stored as 1 and its absence as 2, the same encoding setOptionFlag reads
        // back.
        switchDetails.setOtmOption(
                (byte) (formState.isSwitchAll.get() ? 1 : 2));
        switchDetails.setStatus(formState.isLoading.get() ? "active" : "");
        // The mode is encoded as 3 for all units, 2 for units and 1 for amount, matching the cases
        // in applyTransactionOption.
        switchDetails.setTransactionOption((byte) (formState.isByAmount.get() ? 3 : (formState.isByUnits.get() ? 2 : 1)));
        switchDetails.setUnits(formState.units.get());
        switchDetails.setAmount(formState.amount.get());
        switchDetails.setArnCode(formState.arnCode.get());
        switchDetails.setUnitsVisible(formState.unitsVisible.get());
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // Amount and units also go to preferences, which is where applyTransactionOption reads
        // them back for modes 1 and 2.
        preferenceManager.putString("transaction_amount", formState.amount.get());
        preferenceManager.putString("transaction_units", formState.units.get());
        fund.getSwitchingDetails().setSwitchDetails(switchDetails);
    }

    private void validateAndProceed() {
        SwitchPortfolio portfolio = fund.getSwitchingDetails().getPortfolio();
        // Both the from option's scheme details and the target's purchase rules must be found in
        // the portfolio; if either is missing, submission stops without a message.
        SchemeDetails2 schemeDetails = SwitchUtils.findSchemeByCode(formState.fromSchemeOption.get(), portfolio.getSchemeDetailsList());
        PurchaseRules rules = SwitchUtils.findPurchaseRules(formState.toScheme.get(), portfolio.getPurchaseRulesList());
        if (schemeDetails == null || rules == null) {
            return;
        }
        view.showLoading();
        // get dividend plan flag from scheme fields
        String fromDivPlan = schemeDetails.getDividendPlan() == null ? "" : schemeDetails.getDividendPlan().replaceAll(" ", "");
        // get scheme category from selected scheme category
        String toCategory = rules.getCategory();
        // A non-empty dividend plan (spaces removed) plus a positive
        // SwitchUtils.isStatusCheckRequired adds a category status load. Any successful response
        // continues to routeConfirmation; a failure goes to ErrorAwareCallback and stops.
        if (!TextUtils.isEmpty(fromDivPlan) && SwitchUtils.isStatusCheckRequired(fromDivPlan, toCategory)) {
            // check the status of the target category before proceeding
            api.loadCategoryStatus(toCategory, new ErrorAwareCallback<StatusResponse2>() {
                @Override
                public void onResult(StatusResponse2 status) {
                    view.hideLoading();
                    routeConfirmation();
                }
            });
            return;
        }
        view.showLoading();
        routeConfirmation();
    }

    void routeConfirmation() {
        // && binds tighter than ||, so the dialog path is taken for an amount-mode entry of 200000
        // or more, or when isLowValueEligible holds. For example, amount mode with 250000 takes
        // the dialog; 150000 with the low value flag "Y" takes it too; 150000 without the flag
        // goes straight to submitOrder.
        if (!formState.isByUnits.get() && !formState.isByAmount.get() &&
                Double.valueOf(formState.amount.get()) >= 200000
                || isLowValueEligible()) {
            ensureAccountNumber(true);
        } else {
            // show the confirmation dialog
            submitOrder();
        }
    }

    /**
     * True only when an amount is entered, the from scheme's low value flag is "Y", and the amount
     * is below 200000, the opposite side of the threshold used in routeConfirmation. In units or
     * all-units modes, amount is blanked by setModeFlags, so this is false.
     */
    private Boolean isLowValueEligible() {
        Boolean isLowValueEligible = false;
        SwitchPortfolio portfolio = fund.getSwitchingDetails().getPortfolio();
        SchemeDetails2 schemeDetails = SwitchUtils.findSchemeByCode(formState.fromSchemeOption.get(), portfolio.getSchemeDetailsList());

        if (schemeDetails != null){
            String isLowValue = schemeDetails.getLowValueFlag();
            if (!TextUtils.isEmpty(formState.amount.get()) &&
                    isLowValue.equalsIgnoreCase("Y") && Double.valueOf(formState.amount.get()) < 200000) {
                isLowValueEligible = true;
            }
        }
        return isLowValueEligible;
    }

    /**
     * When the fund has no scheme code, it is loaded and stored if non-empty. The dialog, when
     * requested, is shown on both success and error, so it uses whatever code the fund then has.
     */
    private void ensureAccountNumber(final boolean showDialog){
        view.showLoading();
        if (fund != null && TextUtils.isEmpty(fund.getSchemeCode())){
            api.loadSchemeCode(new SwitchingLoader.ResultCallback<String>() {
                @Override
                public void onResult(String accountNo) {
                    view.hideLoading();
                    if(!TextUtils.isEmpty(accountNo)){
                        fund.setSchemeCode(accountNo);
                    }
                    if (showDialog) {
                        showAccountDialog();
                    }
                }
                @Override
                public void onError(byte errorCode) {
                    if (showDialog) {
                        showAccountDialog();
                    }
                    view.hideLoading();
                    activity.handleErrorCode(errorCode);
                }
            });
        } else {
            view.hideLoading();
            if (showDialog) {
                showAccountDialog();
            }
        }
    }

    private void showAccountDialog(){
        // The fund's scheme code is passed into the dialog. Accepting continues to submitOrder;
        // declining focuses the amount field so the user can change it.
        DialogUtils.showAmountExceededDialog(activity, new AmountExceededDialogFragment.DialogActionListener() {
            @Override
            public void onConfirmResult(boolean accepted) {
                if (accepted) {
                    submitOrder();
                } else {
                    view.focusField(R.id.amount_edit_text);
                }
            }

            @Override
            public void onDialogReady() {
            }
        }, fund.getSchemeCode());
    }

    /**
     * get the units to switch
     */
    private String getUnitsValue(){
        // Units mode returns the typed units. All-units mode returns the balance units reformatted
        // without trailing zeros, e.g. 12.50 gives "12.5". Amount mode returns "0".
        String utsTxt = "0";
        if (formState.isByUnits.get()) {
            utsTxt = formState.units.get();
        } else {
            if (formState.isByAmount.get()){
                DecimalFormat df = new DecimalFormat("#.###########");
                if (!TextUtils.isEmpty(formState.switchUnits.get()))
                    utsTxt = df.format(Double.parseDouble(formState.switchUnits.get()));
            } return utsTxt;
        } return utsTxt;
    }

    /**
     * get the value entered in the amount field
     */
    private String getAmountValue() {
        // amountEnabled is true only in amount mode, so the other modes send "0" as the amount.
        String amtTxt = formState.amountEnabled.get() ?
                formState.amount.get() : "0";
        return amtTxt;
    }

    private void submitOrder() {
        view.showLoading();
        // The capital gains request carries the folio, the from option code and the amount and
        // units from getAmountValue and getUnitsValue. Progress is closed through
        // DialogUtils.dismissProgress rather than view.hideLoading.
        TransactionApi.fetchCapitalGains(
                true,
                fund.getFolioNumber(),
                formState.fromSchemeOption.get().getCode(),
                getAmountValue(),
                getUnitsValue(),
                "D",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        DialogUtils.dismissProgress();
                        CapitalGainsInfo response = (CapitalGainsInfo) object;
                        //Proceed with the transaction
                        handleCapitalGainsResponse(response);
                    }

                    @Override
                    public void onError(byte errorCode) {
                        //stop progress bar
                        DialogUtils.dismissProgress();
                        activity.handleErrorCode(errorCode);
                    }
                });
    }

    private void handleCapitalGainsResponse(CapitalGainsInfo response) {
        // A null response stops the flow with no dialog. A pop-up flag of "Y" shows the capital
        // gains dialog, and anything else shows the plain confirmation; OK in either one leads to
        // performTransaction.
        if (response != null) {
            String popUpFlag = response.getPopUpFlag();
            if (!TextUtils.isEmpty(popUpFlag) && popUpFlag.equalsIgnoreCase("Y")) {
                showCapitalGainsDialog(response);
            } else {
                showDefaultConfirm();
            }
        }
    }

    private void showCapitalGainsDialog(CapitalGainsInfo response) {
        if (response != null){
            DialogUtils.showCapitalGainsDialog(activity, response,
                            new UserActionDialog.DialogListener() {
                                @Override
                                public void onResult(boolean ok) {
                                    if (ok) {
                                        performTransaction();
                                    }
                                }

                                @Override
                                public void onViewReady() {}},
                            1);
        }
    }

    private void showDefaultConfirm() {
        DialogUtils.showConfirmationDialog(activity.getString(R.string.transaction_confirmation_msg), activity,
                            new UserActionDialog.DialogListener() {
                                @Override
                                public void onResult(boolean ok) {
                                    if (ok) {
                                        performTransaction();
                                    }
                                }

                                @Override
                                public void onViewReady() {}});
    }

    @Override
    public void onStart() {
        view.showLoading();
        // Loads the broker details. On completion it opens the broker screen with the portfolio
        // flag and transaction type 3, and for portfolios it also sets the repeating key.
        api.loadBrokerDetails(isPortfolio, new SwitchingLoader.NoResultCallback() {
            @Override
            public void onNoResult() {
                view.hideLoading();

                // open the broker screen
                Bundle list = new Bundle();
                list.putBoolean("portfolio_to_transaction_key", isPortfolio);
                list.putByte("transaction_type_key", (byte) 3);
                if (isPortfolio) {
                    list.putBoolean("investor_broker_screen_repeating_key", true);
                }
                activity.openBrokerDetail(list);
            }

            @Override
            public void onError(byte i) {
                view.hideLoading();
                activity.handleErrorCode(i);
            }
        });
    }

    @Override
    public void onResume() {
        // Opens the from scheme type list unless a repeat already has a from scheme. For
        // investors, a missing broker detail shows a message and stops. An empty list shows the
        // no-schemes message instead of a dialog.
        if (!validator.repeatsWithFromScheme() && validator.validateFromSchemeType()) {
            //load schemes to update the list
            view.showLoading();
            api.loadFromSchemeTypes(
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> items) {
                            view.hideLoading();
                            if (items != null && items.size() > 0) {
                                openSchemeList(items, formState.fromScheme.get(),
                                        activity.getString(R.string.scheme_type_title),
                                        "FROM_SCHEME_TYPE");
                            } else {
                                view.onIndicatorNameChanged(
                                        activity.getResources().getString(R.string.no_schemes_found));
                            }
                        }
                    });

        }
    }

    @Override
    public void onPause() {
        // Opens the from scheme name list for the chosen from scheme. It needs the from scheme
        // type (investors) and the from scheme. The repeat check here tests the observable field
        // itself, not its value.
        if (!validator.repeatsWithFromSchemeOption() && validator.validateFromSchemeType()
                && validator.validateFromScheme()) {
            view.showLoading();
            api.loadFromSchemeNames(formState.fromScheme.get(),
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> items) {
                            view.hideLoading();
                            if (items != null && items.size() > 0) {
                                openSchemeList(items, formState.fromSchemeOption.get(),
                                        activity.getString(R.string.scheme_name_title),
                                        "FROM_SCHEME_NAME");
                            } else {
                                view.onIndicatorNameChanged(
                                        activity.getResources().getString(R.string.no_schemes_found));
                            }
                        }
                    });
        }
    }

    @Override
    public void onDetach() {
        // Opens the target scheme type list. It needs all three from fields; this load sends their
        // codes.
        if (!validator.validateFromSchemeType() || !validator.validateFromScheme() || !validator.validateFromSchemeOption()) {
            return;
        }
        view.showLoading();
        String swCode = formState.fromScheme.get().getCode();
        String swName = formState.fromSchemeOption.get().getCode();api.loadToSchemeTypes(swCode, swName,
                new ErrorAwareCallback<List<TransactionRecord>>() {
                    @Override
                    public void onResult(List<TransactionRecord> items) {
                        view.hideLoading();
                        if (items != null && items.size() > 0) {
                            openSchemeList(items, formState.toSchemeOption.get(),
                                    activity.getString(R.string.scheme_type_title),
                                    "TO_SCHEME_TYPE");
                        } else {
                            view.onIndicatorNameChanged(
                                    activity.getResources().getString(R.string.no_schemes_found));
                        }
                    }
                });

    }

    @Override
    public void onReset() {
        // Opens the target scheme name list. For distributors an empty scheme type is sent. The
        // dividend flag comes from the from option code, as in loadFromSchemeName. It is also
        // called after the MMCP dialog, so the user can pick another target.
        if (!validator.validateFromSchemeType() || !validator.validateFromScheme() || !validator.validateFromSchemeOption()
                || !validator.validateToSchemeOption()) {
            return;
        }
        view.showLoading();
        String swName = formState.fromSchemeOption.get().getCode();
        String swType = isDistributor ? "" : formState.fromSchemeType.get().getCode();        TransactionRecord swTo = formState.toSchemeOption.get();Boolean isDiv = CommonUtils.isDividendScheme(swName);
        api.loadToSchemeNames(swTo, swName, swType,
                new ErrorAwareCallback<List<TransactionRecord>>() {
                    @Override
                    public void onResult(List<TransactionRecord> items) {
                        view.hideLoading();
                        if (items != null && items.size() > 0) {
                            openSchemeList(items, formState.toScheme.get(),
                                    activity.getString(R.string.scheme_name_title),
                                    "TO_SCHEME_NAME");
                        } else {
                            view.onIndicatorNameChanged(
                                    activity.getResources().getString(R.string.no_schemes_found));
                        }
                    }
                }, isDiv);
    }

    private void applyTransactionDetails(SwitchTransactionData config) {
        // Investors get the folio, remarks joined as prefix "/" suffix (e.g. "A" and "B" give
        // "A/B"), the from scheme type with broker details, and units visibility. Distributors get
        // only the status and OTM option.
        if (!isDistributor) {
            formState.folioNumber.set(config.getFolioNumber());formState.remarks.set(config.getRemarksPrefix() + "/" +
                    config.getRemarksSuffix());loadFromSchemeType(config);
            formState.unitsVisible.set(config.isUnitsVisible());
        } else {
            applyStatusOption(config.getStatus(), config.getOtmOption());
        }
    }

    @Override
    public void onCategorySelected() {
    }

    @Override
    public void onFundSelected() {
        // Opens the target option list once every earlier field is set. A single option is
        // selected at once but the list still opens with it marked.
        if (!validator.validateFromSchemeType() || !validator.validateFromScheme() || !validator.validateFromSchemeOption()
                || !validator.validateToSchemeOption() || !validator.validateToScheme()) {
            return;
        }
        view.showLoading();
        api.loadSchemeOptions(formState.toScheme.get(),
                new ErrorAwareCallback<List<TransactionRecord>>() {
                    @Override
                    public void onResult(List<TransactionRecord> items) {
                        view.hideLoading();

                        if (items.size() > 0) {
                            if (items.size() == 1) {
                                setSchemeOption(items.get(0));
                            }
                            openSchemeList(items, formState.toSchemeCode.get(),
                                    activity.getString(R.string.scheme_option_title),
                                    "SCHEME_OPTION");
                        } else {
                            view.onIndicatorNameChanged(activity.getResources()
                                    .getString(R.string.no_schemes_found));
                        }
                    }
                });
    }

    @Override
    public void onCategoryDeselected() {
    }

    private void onSchemeOptionSelected(TransactionRecord scheme) {
        setSchemeOption(scheme);

    }

    /**
     * Any option change recomputes the submit flag from the target scheme's purchase rule status:
     * "Y" enables it, anything else disables it. A missing rule or status keeps the current value.
     */
    final void setSchemeOption(TransactionRecord scheme) {
        if (scheme == null) {
            formState.toSchemeCode.set(new TransactionRecord());
        }
        formState.toSchemeCode.set(scheme);

        // update the percent flag for the selected target scheme
        ArrayList<PurchaseRules> purchaseRules =
                fund.getSwitchingDetails().getPortfolio().getPurchaseRulesList();
        if (SwitchUtils.findPurchaseRules(formState.toScheme.get(), purchaseRules) != null) {
            if (SwitchUtils.findPurchaseRules(formState.toScheme.get(),
                    purchaseRules).getStatus() != null) {
                setPercentFlag(SwitchUtils.findPurchaseRules(formState.toScheme.get(), purchaseRules).getStatus()
                        .equalsIgnoreCase("Y"));
            }
        }
    }

    /**
     * The percent flag is stored as formState.isSubmitEnabled.
     */
    private void setPercentFlag(boolean a) {
        formState.isSubmitEnabled.set(a);
    }

    /**
     * Builds broker info from the fund and derives the from scheme type from it. Distributors and
     * investors use different SwitchUtils factories. Nothing happens when the fund has no
     * switching details.
     */
    public void loadStpData() {
        SwitchOrder details = fund.getSwitchingDetails();
        if (details == null) {
            return;
        }
        details.setBrokerInfo(BrokerInfo.from(fund));
        TransactionRecord fromType =
                isDistributor ? SwitchUtils.createOptionFromStp(details.getBrokerInfo())
                        : SwitchUtils.createOptionFromStpName(details.getBrokerInfo());
        formState.fromSchemeType.set(fromType);
    }

    private void loadFromSchemeName2(TransactionRecord category) {
        // Only a change of code replaces the from scheme. Replacing it clears the from option,
        // which cascades down to every later field.
        if (formState.fromScheme.get() == null ||
                !formState.fromScheme.get().getCode().equals(category.getCode())) {
            formState.fromScheme.set(category);
            setFromSchemeName((TransactionRecord) null);
        }
    }

    private void onFromSchemeTypeSelected(TransactionRecord category) {
        // clear the cached lists if the category has changed
        if (validator.fromSchemeChanged(category)) {
            api.clearFromSchemeCache();
            api.clearToSchemeCache();
            api.clearSchemeOptionCache();
        }
        loadFromSchemeName2(category);
    }

    private void onFromSchemeNameSelected(TransactionRecord scheme) {
        if (validator.fromSchemeOptionChanged(scheme)) {
            api.clearFromSchemeCache();
            api.clearToSchemeCache();
            api.clearSchemeOptionCache();
        }
        // Re-picking the same option skips setFromSchemeName, which keeps the downstream choices.
        // refreshSchemeNames still runs for request type 17.
        if (formState.fromSchemeOption.get() == null || !formState.fromSchemeOption.get().equals(scheme)) {
            setFromSchemeName(scheme);
        }
        refreshSchemeNames();
    }

    // request type 17 preselects the "MF" from scheme type
    private void preselectFromScheme() {
        if (requestType == 17) {
            view.showLoading();
            api.loadFromSchemeTypes(new ErrorAwareCallback<List<TransactionRecord>>() {
                @Override
                public void onResult(List<TransactionRecord> items) {
                    view.hideLoading();
                    if (items != null && items.size() > 0) {
                        // Every item coded "MF" (case-insensitive) is applied. Its scheme names
                        // are then loaded, and when exactly one is returned it becomes the from
                        // option.
                        for (TransactionRecord item : items) {
                            if (item.getCode().equalsIgnoreCase("MF")) {
                                loadFromSchemeName2(item);
                                view.showLoading();
                                api.loadFromSchemeNames(formState.fromScheme.get(),
                                        new ErrorAwareCallback<List<TransactionRecord>>() {
                                            @Override
                                            public void onResult(List<TransactionRecord> schemes) {
                                                view.hideLoading();
                                                if (schemes != null && schemes.size() == 1) {
                                                    setFromSchemeName(schemes.get(0));
                                                }
                                            }
                                        });
                            }
                        }
                    } else {
                        view.onIndicatorNameChanged(activity.getResources().getString(R.string.no_schemes_found));
                    }
                }
            });
        }
    }

    // request type 17 preselects the "EF" target scheme type
    private void refreshSchemeNames() {
        if (requestType == 17) {
            view.showLoading();
            // Codes are sent here, unlike the account numbers used by loadSchemeNames.
            String fromScheme = formState.fromScheme.get().getCode();
            String fromSchemeOption = formState.fromSchemeOption.get().getCode();
            api.loadToSchemeTypes(fromScheme, fromSchemeOption,
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> items) {
                            view.hideLoading();
                            if (items != null && items.size() > 0) {
                                view.showLoading();
                                // An "EF" type becomes the target type and clears the target
                                // scheme. When none matches, the fields are left as they were.
                                for (TransactionRecord item : items) {
                                    if (item.getCode().equalsIgnoreCase("EF")) {
                                        setToSchemeType(item);
                                        setToSchemeName((TransactionRecord) null);
                                    }
                                }
                                view.hideLoading();
                            } else {
                                view.onIndicatorNameChanged(activity.getResources().getString(R.string.no_schemes_found));
                            }
                        }
                    });
        }
    }

    private void onToSchemeTypeSelected(TransactionRecord target) {
        // The to scheme and option caches are cleared only on a real account number change.
        // Re-picking the same type keeps the chosen target scheme.
        if (validator.toSchemeOptionChanged(target)) {
            // Clear previous selection data
            api.clearToSchemeCache();
            api.clearSchemeOptionCache();
        }

        if (formState.toSchemeOption.get() == null ||
                !formState.toSchemeOption.get().equals(target)) {
            setToSchemeType(target);
            setToSchemeName((TransactionRecord) null);
        }
    }

    private void setToSchemeType(TransactionRecord target) {
        // Clearing the type also clears the target scheme, its folio values and its option.
        if (target == null) {
            formState.toSchemeOption.set(null);
            setToSchemeName((TransactionRecord) null);
        } else {
            formState.toSchemeOption.set(target);
        }
    }

    /**
     * Clearing zeroes the balance amount and units. Both branches reset the target type, so the
     * chain fromSchemeOption → toSchemeOption → toScheme → toSchemeCode is always emptied from
     * here down.
     */
    private void setFromSchemeName(TransactionRecord scheme) {
        if (scheme == null) {
            formState.fromSchemeOption.set(null);
            formState.amountText.set(formatAmount(0d));formState.switchUnits.set(formatUnits(0d));
            setToSchemeType((TransactionRecord) null);
        } else {
            formState.fromSchemeOption.set(scheme);
            loadFromSchemeDetails(scheme);
            // reset the target scheme type for the selected scheme
            setToSchemeType((TransactionRecord) null);
        }

    }

    private void loadFromSchemeDetails(TransactionRecord scheme) {
        // update units and amount values for selected scheme
        if (scheme != null) {
            // get the balance units for selected scheme
            SchemeDetails2 schemeDetails =
                    SwitchUtils.findSchemeByCode(scheme,
                            fund.getSwitchingDetails().getPortfolio().getSchemeDetailsList());
            // A scheme not found in the portfolio shows a zero balance rather than failing.
            double availableUnits = schemeDetails == null ? 0 : schemeDetails.getBalanceUnits();
            double amount = schemeDetails == null ? 0 : schemeDetails.getBalanceAmount();formState.amountText.set(formatAmount(amount));
            formState.switchUnits.set(formatUnits(availableUnits));
        }
    }

    void setUnitsVisible(boolean visible) {
        formState.unitsVisible.set(visible);
    }

    /**
     * toFolio holds the target's minimum additional amount and fromFolio its maximum amount, both
     * 0 when the target has no purchase rules or is cleared.
     */
    private void setToSchemeName(TransactionRecord scheme) {
        // reset selected target scheme
        if (scheme == null) {
            formState.toScheme.set(null);
            formState.toFolio.set(formatAmount(0d));
            formState.fromFolio.set(formatAmount(0d));
            setSchemeOption((TransactionRecord) null);
        } else {
            PurchaseRules rules =
                    SwitchUtils.findPurchaseRules(scheme,
                            fund.getSwitchingDetails().getPortfolio().getPurchaseRulesList());
            double minAdd = rules == null ? 0 : rules.getMinAdditionalAmount();
            double maxAmount = rules == null ? 0 : rules.getMaxAmount();formState.toScheme.set(scheme);formState.toFolio.set(formatAmount(minAdd));formState.fromFolio.set(formatAmount(maxAmount));
            setSchemeOption((TransactionRecord) null);
            // The option list is fetched only to auto-select a single option, and only when none
            // was chosen in the meantime.
            api.loadSchemeOptions(formState.toScheme.get(),
                    new ErrorAwareCallback<List<TransactionRecord>>() {
                        @Override
                        public void onResult(List<TransactionRecord> items) {
                            view.hideLoading();
                            if (items != null && formState.toSchemeCode.get() == null &&
                                    items.size() == 1) {
                                setSchemeOption(items.get(0));
                            }
                        }
                    });
        }

    }

    /**
     * A non-empty status other than "active" sets the active flags. Otherwise a contact phone of
     * "0" does, and if neither holds they are left unchanged. setOptionFlag runs afterwards and
     * overrides isSwitchAll. For example, status "closed" with otm 0 first sets isSwitchAll false,
     * then option 1 sets it true.
     */
    private void applyStatusOption(String status, byte otm) {
        // set active status flag
        if (!TextUtils.isEmpty(status) && !status.equalsIgnoreCase("active")) {
            setActiveFlags(true);
        } else if (!TextUtils.isEmpty(fund.getContactPhone())
                && fund.getContactPhone().equalsIgnoreCase("0")) {
            setActiveFlags(true);
        }
        // set default option if not already set
        setOptionFlag(otm == 0 ? (byte) 1 : otm);
    }
    /**
     * isLoading acts as the active flag here (saved as "active" by onDestroy), and isSwitchAll is
     * always its opposite.
     */
    private void setActiveFlags(boolean active) {
        formState.isLoading.set(active);
        formState.isSwitchAll.set(!active);
    }

    private void applyTransactionOption(byte option) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // An option of 0 falls back to the stored preference, with 1 as its default. Values other
        // than 1, 2 and 3 change nothing.
        switch (option == 0 ? preferenceManager.getInt("transaction_option", 1) : option) {
            case 1: {
                setModeFlags(false, false);
                String savedAmount = preferenceManager.getString("transaction_amount", "");
                if (!TextUtils.isEmpty(savedAmount)) {
                    // The saved amount is parsed as a whole number and reformatted with "#", e.g.
                    // "5000" stays "5000". A formatted "0" is not written back.
                    long amount = Long.parseLong(savedAmount);
                    String formatted = new DecimalFormat("#").format(amount);
                    if (!formatted.equalsIgnoreCase("0")) {
                        formState.amount.set(formatted);
                    }
                }
                break;
            }
            case 2: {
                setModeFlags(true, false);
                String savedUnits = preferenceManager.getString("transaction_units", "");
                if (!TextUtils.isEmpty(savedUnits)) {
                    // The saved units are reformatted to drop trailing zeros, e.g. "2.50" becomes
                    // "2.5". A result of "0" is not written back.
                    double units = Double.parseDouble(savedUnits);
                    String formatted = new DecimalFormat("#.##########").format(units);
                    if (!formatted.equalsIgnoreCase("0")) {
                        formState.units.set(formatted);
                    }
                }
                break;
            }
            case 3:
                setModeFlags(false, true);
                break;
            default:
                break;
        }
    }

    private void setOptionFlag(byte option) {
        // 1 turns isSwitchAll on and 2 turns it off; any other value leaves it unchanged.
        if (option == 1) {
            formState.isSwitchAll.set(true);
        } else if (option == 2) {
            formState.isSwitchAll.set(false);
        }
    }

    private String formatUnits(double value) {
        // String.valueOf gives the plain double text, e.g. 12.5 becomes "12.5", before
        // SwitchUtils.formatValue.
        String s = String.valueOf(value);
        return SwitchUtils.formatValue(s);
    }

    /**
     * The value is rounded through EmployeeIdUtils.roundHalfEven before SwitchUtils formats it.
     */
    private String formatAmount(double amount) {
        String s = String.valueOf(EmployeeIdUtils.roundHalfEven(Double.valueOf(amount)));
        return SwitchUtils.formatValue(s);}

    public void onListItemSelected(Bundle data) {
        // The key stored under "RequestKeyKey" is both the field name and the key under which the
        // picked record is stored. A missing key is a programming error and throws.
        String field = data.getString("RequestKeyKey");
        TransactionRecord item = data.getParcelable(field);
        if (TextUtils.isEmpty(field)) {
            throw new IllegalStateException(
                    "No request key found in list item selected callback argument");
        }
        // The keys match the last argument passed to openSchemeList. Unknown keys are ignored.
        switch (field) {
            case "FROM_SCHEME_TYPE": {
                onFromSchemeTypeSelected(item);
                break;
            }
            case "FROM_SCHEME_NAME": {
                onFromSchemeNameSelected(item);
                break;
            }
            case "TO_SCHEME_TYPE": {
                onToSchemeTypeSelected(item);
                break;
            }
            case "TO_SCHEME_NAME": {
                onToSchemeNameSelected(item);
                break;
            }
            case "SCHEME_OPTION": {
                onSchemeOptionSelected(item);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The duration parameter carries the list key, not a time. Name lists get the value 2 under
     * the scheme list key. The option list gets the target's purchase rule status, so purchase
     * rules must exist for toScheme when it is opened.
     */
    final void openSchemeList(List<TransactionRecord> items,
            TransactionRecord selection, String title, String duration) {
        Bundle arguments =
                SchemeListDialogFragment
                        .newArguments(items, selection, title, duration);
        // mark the scheme name list dialogs
        if ("FROM_SCHEME_NAME".equals(duration) ||"TO_SCHEME_NAME".equals(duration)) {
            arguments.putInt("transaction_scheme_list_key", 2);
        }
        // pass the target scheme type status to the scheme option list dialog
        else if ("SCHEME_OPTION".equals(duration)) {
            ArrayList<PurchaseRules> purchaseRules =
                    fund.getSwitchingDetails().getPortfolio().getPurchaseRulesList();
            arguments.putString("transaction_target_scheme_type_status",
                    SwitchUtils.findPurchaseRules(formState.toScheme.get(), purchaseRules).getStatus());
        }
        activity.showSchemeList(arguments);
    }

    private void onToSchemeNameSelected(TransactionRecord scheme) {
        // A changed target (by account number) drops only the option cache.
        if (validator.toSchemeChanged(scheme)) {
            api.clearSchemeOptionCache();
        }
        PurchaseRules purchaseRules =
                SwitchUtils.findPurchaseRules(scheme,
                        fund.getSwitchingDetails().getPortfolio().getPurchaseRulesList());
        // A target whose MMCP flag is "Y" is refused. A non-cancelable dialog is shown, and its
        // button reopens the target name list through onReset without applying the selection.
        if (purchaseRules != null
                && !(purchaseRules.getMmcpFlag() == null || TextUtils.isEmpty(purchaseRules.getMmcpFlag()) || !purchaseRules.getMmcpFlag().equalsIgnoreCase("Y"))) {
            new AppDialog(activity).setCancelable(false)
                    .setMessage(R.string.mmcp_selection_switch_error)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        onReset();}).show();
        } else if (formState.toScheme.get() == null ||
                !formState.toScheme.get().equals(scheme)) {
            // Only a different target is applied. Afterwards loadStpOptions may load tags and
            // clear the target again if it is not allowed.
            setToSchemeName(scheme);

            loadStpOptions();


        }

    }

    /**
     * The validate methods return false and show a message when a required field is empty. The
     * Changed methods are true only when both the old and new records have non-empty, differing
     * account numbers. The canRestore methods gate each applyConfig step.
     */
    private class Validator {
        boolean validateFromSchemeType() {
            // broker details
            boolean isValid = true;
            // Distributors never need a from scheme type, so this always passes for them.
            if (!isDistributor && formState.fromSchemeType.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.broker_details_required_msg);
            }
            return isValid;
        }

        boolean validateFromScheme() {
            boolean isValid = true;
            if (formState.fromScheme.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.from_scheme_type_required_msg);
            }
            return isValid;
        }

        boolean validateToSchemeOption() {
            boolean isValid = true;
            if (formState.toSchemeOption.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.to_scheme_type_required_msg);
            }
            return isValid;
        }

        boolean validateFromSchemeOption() {
            boolean isValid = true;
            if (formState.fromSchemeOption.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.from_scheme_name_required_msg);
            }
            return isValid;
        }

        boolean validateToScheme() {
            boolean isValid = true;
            if (formState.toScheme.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.to_scheme_name_required_msg);
            }
            return isValid;
        }

        /**
         * An empty account number on either side counts as unchanged, so selections without
         * account numbers never clear caches.
         */
        boolean fromSchemeChanged(TransactionRecord record) {
            return !TextUtils.isEmpty(record.getAccountNo()) &&
                    formState.fromScheme.get() != null &&
                    !TextUtils.isEmpty(formState.fromScheme.get().getAccountNo()) &&
                    !record.getAccountNo().equals(formState.fromScheme.get().getAccountNo());
        }

        boolean fromSchemeOptionChanged(TransactionRecord record) {
            return !TextUtils.isEmpty(record.getAccountNo()) &&
                    formState.fromSchemeOption.get() != null &&
                    !TextUtils.isEmpty(formState.fromSchemeOption.get().getAccountNo()) &&
                    !record.getAccountNo().equals(formState.fromSchemeOption.get().getAccountNo());
        }

        boolean toSchemeOptionChanged(TransactionRecord record) {
            return !TextUtils.isEmpty(record.getAccountNo()) &&
                    formState.toSchemeOption.get() != null &&
                    !TextUtils.isEmpty(formState.toSchemeOption.get().getAccountNo()) &&
                    !record.getAccountNo().equals(formState.toSchemeOption.get().getAccountNo());
        }

        boolean toSchemeChanged(TransactionRecord record) {
            return !TextUtils.isEmpty(record.getAccountNo()) &&
                    formState.toScheme.get() != null &&
                    !TextUtils.isEmpty(formState.toScheme.get().getAccountNo()) &&
                    !record.getAccountNo().equals(formState.toScheme.get().getAccountNo());
        }

        /**
         * The from scheme type clause checks the observable field, not its value.
         */
        boolean canRestoreToScheme(SwitchTransactionData config) {
            return config.getToScheme() != null && formState.fromScheme.get() != null &&
                    formState.fromSchemeOption.get() != null && formState.fromSchemeType != null;
        }

        boolean canRestoreToSchemeOption(SwitchTransactionData config) {
            return config.getToSchemeOption() != null && formState.fromScheme.get() != null &&
                    formState.fromSchemeOption.get() != null;
        }

        boolean canRestoreToSchemeCode(SwitchTransactionData config) {
            // Checks the toScheme observable itself, not its value.
            return config.getToSchemeCode() != null && formState.toScheme != null;
        }

        boolean canRestoreFromSchemeType(SwitchTransactionData config) {
            // Distributors skip the from scheme type restore entirely.
            return !isDistributor &&
                    config.getFromSchemeType() != null;
        }

        boolean canRestoreFromSchemeOption(SwitchTransactionData config) {
            return config.getFromSchemeOption() != null && formState.fromScheme.get() != null;
        }

        boolean canRestoreFromScheme(SwitchTransactionData config) {
            return config.getFromScheme() != null;
        }

        boolean repeatsWithFromScheme() {
            return isRepeating && formState.fromScheme.get() != null;
        }

        boolean repeatsWithFromSchemeOption(){
            return isRepeating && formState.fromSchemeOption != null;
        }
    }

    /**
     * Shared error path for loader callbacks: it hides loading and hands the code to the activity.
     * Subclasses only implement onResult.
     */
    abstract class ErrorAwareCallback<T> implements SwitchingLoader.ResultCallback<T> {
        @Override
        public void onError(byte i) {
            view.hideLoading();
            activity.handleErrorCode(i);
        }
    }
}
