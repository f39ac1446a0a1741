/*
 * Drives a mutual-fund purchase checkout screen for either the investor flow or the distributor
 * "switching" flow, chosen by the isSwitching flag. The controller binds a SubmitViewModel to the
 * view and loads accounts, customer id and distributor code through PurchaseManager. It then keeps
 * a list of selected PurchaseItem entries: the list stays empty in single-scheme mode, and in
 * multi-scheme mode it holds every entry. The inner PurchaseValidator gates submission. A submit
 * runs in a fixed order: token fetch, transaction dialog, TransactionService submit,
 * TransactionConfirmation, declaration check, PurchaseManager.submitOrder, and finally a
 * completion or payment handler. formState and transactionData.getPurchaseDetails() are the shared
 * state, and most steps write choices to both so that later checks read consistent values.
 */
package com.briteTo.transaction.purchase.checkout;

import android.databinding.Observable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.investortransaction.isave.IsaveProductValidator;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseLogger;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.PurchaseOrder;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.PurchaseUtils;
import com.briteTo.transaction.purchase.completion.CompletionHandlerFactory;
import com.briteTo.transaction.purchase.completion.PaymentHandlerFactory;
import com.briteTo.transaction.purchase.model.BankAccountInfo;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.purchase.b.PurchasePresenter;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.switching.SwitchUtils;
import com.briteTo.transaction.triggeronmaturity.TriggerLauncher;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One instance serves three roles: presenter for the submit view, receiver of scheme-list dialog
 * selections through onResult, and listener for the distributor-code load through
 * onSuccess(String) and onFailure.
 */
public class PurchaseController implements
        PurchaseActivity.SchemeListCallback,
        SubmitContract.SubmitPresenter,
        PurchaseManager.ResultListener {

    /**
     * Base callback for PurchaseManager calls. Any error hides the view's progress indicator and
     * passes the byte code to the activity, so subclasses only write onSuccess. The
     * checkDeclaration callback overrides onError, calls super, and then also re-enables the
     * submit button.
     */
    abstract class FailureAwareCallback<T> implements PurchaseManager.ValueCallback2<T> {
        @Override
        public void onError(byte errorCode) {
            view.hideProgress();
            activity.handleError(errorCode);
        }
    }


    private static final String TAG = PurchaseController.class.getSimpleName();

    PurchaseActivity activity;
    private PurchasePresenter purchaseFlow;
    private PurchaseOrder requestBuilder;
    PurchaseManager purchaseService;
    PurchaseValidator validator;

    /**
     * Observable form state shared with the bound view. Nearly every method reads or writes it,
     * and the validator checks its fields.
     */
    SubmitViewModel formState;
    /**
     * The order being built. Its purchase details are mutated throughout and read again when the
     * transaction is logged and submitted.
     */
    private TransactionOrder transactionData;
    /**
     * Fixed at construction from the holding type. When true, the amount and OTM toggles start
     * disabled, updateSipOption keeps the amount disabled, and the value is passed to the
     * bank-details fetch.
     */
    private final boolean isEtfEligible;

    SubmitContract.SubmitView view;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Items that will be submitted. In single mode it is empty until a submit path rebuilds it
     * with exactly one item from purchaseFlow. stop() sets it to null, which applyBrokerDetails
     * and hasAnyEligibleScheme check for.
     */
    private List<PurchaseItem> selectedItems = new ArrayList<>();
    /**
     * Switched by enableEtfMode and disableEtfMode. It turns on depository-ID validation, the
     * amount limit check, the extra ETF confirmation dialog and the blank SIP flag.
     */
    private boolean isEtfPurchase;
    private boolean pending = false;
    /**
     * Set to true by addPurchase and replacePurchase, and cleared one second later by
     * resetJustChangedLater. onRadioChecked consults it.
     */
    private boolean justChanged = false;
    boolean isSwitching;
    private int requestType;

    /**
     * Construction order matters. The view model is created and bound before any presenter uses
     * it, and purchaseFlow exists before loadAccounts, whose callbacks reach updateSipEligibility
     * through formState. The progress dialog opened here is closed later by
     * DialogUtils.dismissAllDialogs, at the end of the loadAccounts → fetchDetails →
     * fetchPaymentDetails chain.
     */
    public PurchaseController(SubmitContract.SubmitView view, PurchaseActivity activity, TransactionOrder transactionData, boolean isSwitching, int requestType) {
        this.view = view;
        this.transactionData = transactionData;
        this.isSwitching = isSwitching;
        this.requestType = requestType;

        formState = new SubmitViewModel();
        formState.switchingFlag.set(isSwitching);
        // The form's header names the folio (with its check digit) and its first holder.
        formState.folioNumber.set(transactionData.getFolioNo() + "/" + transactionData.getFolioSuffix());
        formState.depositId.set(transactionData.getFirstHolderName());
        this.activity = activity;
        // The manager is created with the same switching flag and order. The ETF date load starts
        // immediately and does not wait for anything.
        purchaseService = new PurchaseManager(this.isSwitching, activity, transactionData);
        validator = new PurchaseValidator();
        purchaseService.loadEtfDate();
        // The presenter is attached before the view model is bound, so view callbacks fired during
        // binding already have a target.
        this.view.attachPresenter(this);
        this.view.bindViewModel(formState);

        requestBuilder = new PurchaseOrder();

        // Only the investor flow shows the distributor header built from the order.
        if (!isSwitching)
            setDistributorInfo();

        initPurchaseFlow();
        // Computed after initPurchaseFlow, so the presenter is built before the amount and OTM
        // toggles are disabled for eligible holdings.
        isEtfEligible = IsaveProductValidator.isAllowedProductCode(this.transactionData.getHoldingType());

        if (isEtfEligible) {
            formState.amountEnabled.set(false);
            formState.otmEnabled.set(false);
        }

        // loadAccounts completes through callbacks, while applyPaymentMode runs at once from any
        // saved order. The UPI defaults may therefore be overwritten later by updateOtmState when
        // accounts arrive.
        loadAccounts();
        applyPaymentMode();
        boolean hasAccounts = PurchaseUtils.hasAccounts(isSwitching, this.transactionData, purchaseService);

        DialogUtils.showProgressDialog(this.activity, R.string.loading);

        // In switching mode without known accounts, customer details are fetched right away.
        // updateOtmState then moves an OTM choice to NONOTM, because no OTM account exists.
        if (isSwitching && !hasAccounts) {
            fetchDetails();
            updateOtmState();
        }

        // The distributor code is requested only in the investor flow outside distributor home.
        // prepareService skips the request when the plan name and broker are already known.
        if (!this.activity.isDistributorHome() && !isSwitching)
            prepareService(this);

    }

    /**
     * Restores the payment mode from a previously saved order. Only UPI is copied into the form.
     * Any other non-null mode just sets the declaration and folio flags. If any link in the chain
     * is null, the form stays as it is.
     */
    private void applyPaymentMode() {

        if (transactionData == null || transactionData.getPurchaseDetails() == null ||
                transactionData.getPurchaseDetails().getOrder() == null ||
                transactionData.getPurchaseDetails().getOrder().getPaymentMode() == null)
            return;

        // The mode is also written to the purchase details because the validator's isUpi reads it
        // from there, not from the form.
        if (transactionData.getPurchaseDetails().getOrder().getPaymentMode() == PurchaseRadioMapper.PaymentMode.UPI) {
            formState.paymentModeField.set(PurchaseRadioMapper.PaymentMode.UPI);
            transactionData.getPurchaseDetails().setPaymentMode(PurchaseRadioMapper.PaymentMode.UPI);
            // Same UPI rule as in onRadioChecked: UPI hides the declaration and shows the folio
            // field, and every other mode does the reverse.
            formState.declarationAccepted.set(false);
            formState.showFolioField.set(true);
        } else {
            formState.declarationAccepted.set(true);
            formState.showFolioField.set(false);
        }
    }

    /**
     * First step of the startup chain. A non-empty account list triggers auto-selection of a lone
     * account, OTM defaults and, for investors, amount-field enablement. Every successful load,
     * including an empty one, then continues to fetchDetails. Failures stop the chain through
     * FailureAwareCallback.
     */
    private void loadAccounts() {

        purchaseService.loadBankAccounts(new FailureAwareCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(List<TransactionRecord> records) {

                if (records != null && !records.isEmpty()) {
                    autoSelectAccount();
                    updateOtmState();

                    if (!isSwitching)
                        updateSipOption();
                }
                fetchDetails();
            }
        });

    }

    /**
     * Second startup step: confirms the accounts are loaded, then moves on to the customer id.
     */
    final void fetchDetails() {

        purchaseService.ensureAccountsLoaded(new FailureAwareCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                fetchPaymentDetails();
            }
        });
    }

    /**
     * Last startup step. On success it dismisses every dialog opened through DialogUtils,
     * including the constructor's loading dialog.
     */
    final void fetchPaymentDetails() {

        purchaseService.loadCustomerId(new FailureAwareCallback<String>() {
            @Override
            public void onSuccess(String data) {
                DialogUtils.dismissAllDialogs();
            }
        });
    }


    /**
     * A null order is ignored, so applyBrokerDetails can pass whatever order is saved.
     */
    private void applyOrder(PurchaseOrder order) {

        if (order != null)
            populateFromOrder(order);
    }

    /**
     * Used when OTM is unavailable in switching mode. It clears the accepted-terms flag and the
     * chosen bank so that a stale bank is not reused.
     */
    private void resetSwitchAccount() {

        if (isSwitching) {
            formState.termsAccepted.set(false);
            formState.nonOtmAccount.set(null);
        }
    }

    /**
     * Restores the form from a saved PurchaseOrder using the same mapping cancelPurchase writes:
     * secondary mode → otmAccount, tertiary account number → referenceId, quaternary mode →
     * selectedAccount, reference → investorName, remarks → investorEmail. Null or empty values
     * leave the current form value in place.
     */
    private void populateFromOrder(PurchaseOrder order) {

        if (order.getSecondaryMode() != null) {
            formState.otmAccount.set(order.getSecondaryMode());
        }

        if (order.getTertiaryMode() != null) {
            formState.referenceId.set(order.getTertiaryMode().getAccountNo());
        }

        if (order.getPaymentMode() != null) {
            formState.paymentModeField.set(order.getPaymentMode());
        }

        if (order.getOtmOption() != null) {
            formState.paymentMethodField.set(order.getOtmOption());

            // In switching mode, NONOTM clears terms and bank, and any other option accepts terms
            // and restores the primary bank. The option is then copied back to the purchase
            // details for isOtmMode and isNonOtm.
            if (isSwitching) {

                if (order.getOtmOption() == PurchaseRadioMapper.OtmOption.NONOTM) {
                    formState.termsAccepted.set(false);
                    formState.nonOtmAccount.set(null);
                } else {
                    formState.termsAccepted.set(true);

                    if (order.getPrimaryMode() != null) {
                        formState.nonOtmAccount.set(order.getPrimaryMode());
                    }
                }

                transactionData.getPurchaseDetails().setOtmOption(this.formState.paymentMethodField.get());
            } else {

                if (order.getPrimaryMode() != null) {
                    formState.nonOtmAccount.set(order.getPrimaryMode());
                }
            }

        }

        if (order.getQuaternaryMode() != null) {
            formState.selectedAccount.set(order.getQuaternaryMode());
        }

        if (!TextUtils.isEmpty(order.getReference())) {
            formState.investorName.set(order.getReference());
        }

        if (!TextUtils.isEmpty(order.getRemarks())) {
            formState.investorEmail.set(order.getRemarks());
        }

        // The order must hold at least one item, because single mode reads index 0. More than one
        // item rebuilds multi-select mode. Exactly one item is loaded back into the single-scheme
        // presenter and leaves selectedItems unchanged.
        List<PurchaseItem> items = order.getItems();
        if (items.size() > 1) {
            formState.multiSelect.set(true);

            selectedItems = new ArrayList<>();
            // The view refresh and the total run on each pass. For three items the list is redrawn
            // three times, and only the last pass shows the full list and total.
            for (PurchaseItem item : items) {
                selectedItems.add(item);
                view.showPurchases(selectedItems);
                updateTotalAmount();
            }

            // Recomputed after the loop, because it scans the whole list.
            formState.hasEtfScheme.set(hasAnyEligibleScheme());
        } else {
            PurchaseItem requestItem = items.get(0);
            purchaseFlow.restoreFromModel(requestItem);
        }

    }

    /**
     * Builds a fresh presenter sharing this controller's view, activity, order and formState. It
     * also re-evaluates SIP eligibility whenever the selected scheme changes. Both
     * distributor-code paths call it again after setting the broker, so the presenter is rebuilt
     * with the updated order.
     */
    private void initPurchaseFlow() {
        purchaseFlow = new PurchasePresenter(view, activity, transactionData, formState, isSwitching, false, requestType);
        formState.selectedScheme.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                updateSipEligibility();
            }
        });
    }

    private void setDistributorInfo() {
        // For example, a tertiary code "A" and primary code "B" display as "A/B".
        formState.brokerCode.set(transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode());
        formState.accountNo.set(transactionData.getFundName());
    }

    @Override
    public void onCategorySelected() {
        applyBrokerDetails();
    }

    /**
     * Rebuilds the OTM account option from the broker held in the purchase details. The switching
     * flow uses the STP-based factory and the investor flow uses the name-based one. The saved
     * order is then restored into the form, and the item list is redrawn when one exists.
     */
    private void applyBrokerDetails() {
        PurchaseOrder order = transactionData.getPurchaseDetails().getOrder();
        BrokerInfo broker = transactionData.getPurchaseDetails().getBroker();

        if (order != null && broker != null) {

            if (isSwitching) {
                order.setSecondaryMode(SwitchUtils.createOptionFromStp(broker));
            } else {
                order.setSecondaryMode(SwitchUtils.createOptionFromStpName(broker));
            }
        }

        applyOrder(order);

        if (selectedItems != null)
            view.showPurchases(selectedItems);
    }

    @Override
    public void onCategoryDeselected() {
        // Clearing, not disposing, cancels the pending token and confirmation chains while keeping
        // the container usable for later submits.
        disposables.clear();
    }

    /**
     * Snapshots the current form into a new PurchaseOrder on the purchase details, so that
     * populateFromOrder can restore it later. In single mode the one item is built from the
     * presenter. Arrays.asList produces a fixed-size list.
     */
    @Override
    public void cancelPurchase() {

        PurchaseOrder order = new PurchaseOrder();

        order.setPrimaryMode(formState.nonOtmAccount.get());
        order.setSecondaryMode(formState.otmAccount.get());

        // Only the UPI handle is kept, as the account number of an otherwise empty record.
        // populateFromOrder reads it back into referenceId.
        TransactionRecord upiRecord = new TransactionRecord();
        upiRecord.setAccountNo(formState.referenceId.get());
        order.setTertiaryMode(upiRecord);
        order.setOtmOption(formState.paymentMethodField.get());
        order.setPaymentMode(formState.paymentModeField.get());

        order.setReference(formState.investorName.get());
        order.setRemarks(formState.investorEmail.get());
        order.setQuaternaryMode(formState.selectedAccount.get());


        if (selectedItems != null && !selectedItems.isEmpty()) {
            order.setItems(selectedItems);
        } else {
            order.setItems(Arrays.asList(purchaseFlow.buildPurchaseRequest()));
        }

        transactionData.getPurchaseDetails().setOrder(order);
    }

    /**
     * Shows progress, ensures base data is loaded and then the EUIN, and only after both succeed
     * opens the broker-detail screen. A failure at either step hides progress and reports through
     * FailureAwareCallback.
     */
    @Override
    public void start() {

        view.showProgress();
        purchaseService.ensureLoaded(activity.isDistributorHome(), new FailureAwareCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {

                        purchaseService.ensureEuin(new FailureAwareCallback<Void>() {
                            @Override
                            public void onSuccess(Void v) {
                                view.hideProgress();

                                Bundle args = new Bundle();
                                // Tells the broker screen whether it was reached from distributor
                                // home, and passes the fixed transaction type byte 7.
                                args.putBoolean("portfolio_to_transaction_key", activity.isDistributorHome());
                                args.putByte("transaction_type_key", (byte) 7);
                                activity.openBrokerDetail(args);
                            }
                        });


                    }
                }
        );
    }

    /**
     * Resets the checkout after the broker or category is cleared. It rebuilds the OTM option from
     * the current broker, leaves multi-select mode if needed, turns off ETF mode and resets the
     * presenter's selections.
     */
    @Override
    public void stop() {

        TransactionRecord otmOption;

        if (isSwitching) {
            otmOption = SwitchUtils.createOptionFromStp(transactionData.getPurchaseDetails().getBroker());
        } else {
            otmOption = SwitchUtils.createOptionFromStpName(transactionData.getPurchaseDetails().getBroker());
        }

        formState.otmAccount.set(otmOption);

        if (formState.multiSelect.get()) {
            formState.multiSelect.set(false);
            purchaseFlow.resetSelections();
            // Null rather than cleared. The view then receives a null list to draw.
            selectedItems = null;
            view.showPurchases(selectedItems);
        }

        disableEtfMode();
        purchaseFlow.resetSelections();
    }

    /**
     * Reloads bank accounts, then opens the bank list. The list is keyed by the OTM option in
     * switching mode and by the payment mode otherwise. The pick returns through onResult under
     * "BANK_LIST" to onBankSelected, and an empty list shows the no-bank message.
     */
    @Override
    public void release() {

        view.showProgress();
        purchaseService.loadBankAccounts(new FailureAwareCallback<List<TransactionRecord>>() {

            @Override
            public void onSuccess(List<TransactionRecord> bankAccounts) {

                view.hideProgress();

                List<TransactionRecord> accounts;

                if (isSwitching) {
                    accounts = purchaseService.fetchOtmOptions(formState.paymentMethodField.get());
                } else {
                    accounts = purchaseService.fetchOptions(formState.paymentModeField.get());
                }

                openSelectionDialogWithEmpty(
                        accounts,
                        formState.nonOtmAccount.get(),
                        activity.getString(R.string.bank_list_title),
                        "BANK_LIST",
                        activity.getString(R.string.no_bank_available));
            }
        });

    }

    /**
     * Opens the deposit-account list. The flag passed is the inverse of isAccountNumberRequired,
     * and the pick returns through onResult to setDepositAccount.
     */
    @Override
    public void showAccountNumberList() {
        openSelectionDialog(
                purchaseService.getSchemeItems(!isAccountNumberRequired()),
                formState.selectedAccount.get(),
                activity.getString(R.string.title_select_account_number),
                "BANK_ACCOUNT_NO_LIST");
    }

    /**
     * Loads the distributor code only when the plan name or the broker is missing. The result
     * arrives at the given listener's onSuccess or onFailure, which hide the progress shown here.
     */
    public void prepareService(PurchaseManager.ResultListener listener) {

        if (transactionData.getPlanName() == null || transactionData.getPurchaseDetails().getBroker() == null) {
            view.showProgress();
            purchaseService.loadDistributorCode(listener);
        }
    }

    /**
     * In multi-select mode it hands straight to the activity. In single mode the bank and scheme
     * must both validate first. selectedItems is then rebuilt to hold exactly one freshly built
     * item before the confirm-level checks run.
     */
    @Override
    public void resume() {

        if (formState.multiSelect.get()) {
            activity.dismiss2();
        } else if (validator.validateBankSelected() && purchaseFlow.validate()) {

            selectedItems.clear();
            selectedItems.add(purchaseFlow.buildPurchaseRequest());

            proceedIfValid();
        }

    }

    /**
     * Runs the OTM limit, NFO and UPI limit checks against selectedItems, and continues only when
     * all pass.
     */
    private void proceedIfValid() {

        if (validator.validateForConfirm()) {
            activity.dismiss2();
        }
    }

    /**
     * Needs both a scheme and a scheme type, otherwise it shows a hint. Trigger data already in
     * the view is reused. When none exists, defaults are built from the current type, scheme, plan
     * name and tertiary code before the trigger screen opens.
     */
    @Override
    public void openTriggerOnMaturity() {

        if (formState.selectedScheme.get() == null || formState.selectedType.get() == null) {
            view.onIndicatorIndexChanged(R.string.msg_select_a_scheme_first);
        } else {
            new Bundle();
            TriggerFormData triggerData = view.getTriggerData();

            // build default trigger data from the current selection
            if (triggerData == null) {
                triggerData = new TriggerFormData();

                if (formState.selectedScheme != null && formState.selectedType != null) {
                    if (TextUtils.isEmpty(triggerData.getCategoryName())) {
                        triggerData.setSubCategory(formState.selectedType.get().getDisplayName());
                    }

                    if (TextUtils.isEmpty(triggerData.getNameTitle())) {
                        triggerData.setSchemeName(formState.selectedScheme.get());
                    }
                }

                triggerData.setPlanName(transactionData.getPlanName());
                triggerData.setTertiaryCode(transactionData.getTertiaryCode());
            }

            new TriggerLauncher(activity, 2).launchWithTerms(isSwitching, triggerData, activity.onDismissRequested(),
                    formState.netBankingVisible.get());
        }
    }

    /**
     * The dialog stores its request key under "RequestKeyKey" and the chosen record under that
     * key's value. The key picks the handler, and unknown keys are ignored. An empty key throws
     * IllegalStateException.
     */
    @Override
    public void onResult(Bundle result) {

        String requestId = result.getString("RequestKeyKey");
        TransactionRecord selectded = result.getParcelable(requestId);

        if (TextUtils.isEmpty(requestId)) {
            throw new IllegalStateException("No request key found in list item selected callback argument");
        }

        switch (requestId) {
            case "UPI_OPTION_LIST":
                onUpiSelected(selectded);
                break;
            case "BANK_LIST":
                onBankSelected(selectded);
                break;
            case "BANK_ACCOUNT_NO_LIST":
                setDepositAccount(selectded);
                break;
            default:
                break;
        }

    }

    /**
     * Dispatches to the switching or investor submit path. The two share their checks but differ
     * in button handling and confirm steps.
     */
    @Override
    public void validateForm() {

        if (isSwitching) {
            confirmSwitchPurchase();
        } else {
            confirmStandardPurchase();
        }
    }

    /**
     * Investor submit. The activity gate comes first, then validateForSubmit (broker, bank, UPI,
     * NRE, terms). In single mode the one item is rebuilt and the depository ID checked, then
     * token → transaction dialog → submitOrder runs. Multi mode instead runs the depository and
     * confirm-level checks and shows a confirm dialog whose acceptance reaches confirmPurchase.
     */
    private void confirmStandardPurchase() {

        // When the activity reports false, nothing is validated or submitted.
        if (!activity.finishUnlessKeptOpen()) {
            return;
        }

        if (validator.validateForSubmit()) {

            if (!formState.multiSelect.get()) {
                selectedItems.clear();
                if (purchaseFlow.validate()) {
                    selectedItems.add(purchaseFlow.buildPurchaseRequest());
                    if (validator.validateDepositId()) {

                        Disposable disposable = fetchPurchaseToken().subscribe(
                                token -> verifyCredential(token).subscribe(
                                        verified -> submitOrder()));
                        // Tracked so that onCategoryDeselected can cancel the pending chain.
                        disposables.add(disposable);
                    }
                }
            } else {
                if (validator.validateDepositId() && validator.validateForConfirm()) {
                    confirmEtfFlow();
                }
            }
        }

    }

    /**
     * Switching submit. It runs the same checks as the investor path plus validateForConfirm in
     * both modes. The submit button is disabled for the chain and re-enabled when the token fetch
     * fails or the user declines the dialog. A confirmed dialog leads to submitOrder, which
     * re-enables the button itself on failure.
     */
    private void confirmSwitchPurchase() {

        if (!activity.finishUnlessKeptOpen()) {
            return;
        }

        if (validator.validateForSubmit()) {

            if (!formState.multiSelect.get()) {
                selectedItems.clear();
                if (purchaseFlow.validate()) {
                    selectedItems.add(purchaseFlow.buildPurchaseRequest());
                    if (validator.validateDepositId()) {

                        if (validator.validateForConfirm()) {

                            // Disabled before the asynchronous token call, so a second tap cannot
                            // start a parallel submit.
                            formState.buttonEnabled.set(false);

                            Disposable disposable = fetchPurchaseToken()
                                    .subscribe(token -> verifyCredential(token)
                                                    .subscribe(verified -> {

                                                        if (verified) {
                                                            submitOrder();
                                                        } else {
                                                            formState.buttonEnabled.set(true);
                                                        }

                                                    }),
                                            error -> formState.buttonEnabled.set(true));

                            disposables.add(disposable);
                        }
                    }
                }
            } else {

                if (validator.validateDepositId() && validator.validateForConfirm()) {
                    formState.buttonEnabled.set(false);

                    Disposable disposable = fetchPurchaseToken()
                            .subscribe(token -> verifyCredential(token)
                                            .subscribe(verified -> {

                                                if (verified) {
                                                    submitOrder();
                                                } else {
                                                    formState.buttonEnabled.set(true);
                                                }

                                            }),
                                    error -> formState.buttonEnabled.set(true));

                    disposables.add(disposable);
                }
            }

        }

    }

    /**
     * Turns the transaction dialog's callback into a Single that emits true on confirm and false
     * on decline. onDialogReady emits nothing.
     */
    private Single<Boolean> verifyCredential(String token) {

        return Single.create(emitter -> {

            runWithConfirmation(new AmountExceededDialogFragment.DialogActionListener() {
                @Override
                public void onConfirmResult(boolean ok) {

                    if (ok) {
                        emitter.onSuccess(true);
                    } else {
                        emitter.onSuccess(false);
                    }
                }


                @Override
                public void onDialogReady() {

                }
            }, token);
        });

    }

    /**
     * ETF purchases first show the ETF confirmation message. The transaction dialog opens only
     * from that message's action. Other purchases go straight to the transaction dialog with the
     * token.
     */
    private void runWithConfirmation(AmountExceededDialogFragment.DialogActionListener listener, String token) {

        if (isEtfPurchase) {
            new AppDialog(activity)
                    .b(R.string.transaction_purchase_etf_confirmation_msg)
                    .a((dialog, which) -> {
                        dialog.dismiss();
                        DialogUtils.showTransactionDialog(activity, listener, token);
                    }).show();
        } else {
            DialogUtils.showTransactionDialog(activity, listener, token);
        }
    }

    /**
     * Shows a loading dialog and fetches the secondary id. A non-empty id is emitted. An empty id
     * or a load error fails the Single, and the load error is also reported to the activity.
     * tryOnError avoids sending an error to RxJava's global handler once the subscriber is gone.
     */
    private Single<String> fetchPurchaseToken() {

        return Single.create(emm -> {

            DialogUtils.showProgressDialog(activity, R.string.loading);
            purchaseService.loadSecondaryId(new PurchaseManager.ValueCallback2<String>() {

                @Override
                public void onSuccess(String data) {

                    // Dismissed before emitting, so the transaction dialog opened downstream is
                    // not closed by it.
                    DialogUtils.dismissAllDialogs();
                    if (!TextUtils.isEmpty(data)) {
                        emm.onSuccess(data);
                    } else {
                        emm.tryOnError(new Throwable());
                    }
                }

                @Override
                public void onError(byte errorCode) {

                    DialogUtils.dismissAllDialogs();
                    emm.tryOnError(new Throwable());
                    activity.handleError(errorCode);
                }
            });
        });

    }

    private void confirmEtfFlow() {
        showEtfConfirmation();
    }

    /**
     * Same ETF-first ordering as runWithConfirmation, but it ends in the view's own confirm dialog
     * rather than the token dialog.
     */
    private void showEtfConfirmation() {

        if (isEtfPurchase) {
            new AppDialog(activity)
                    .b(R.string.transaction_purchase_etf_confirmation_msg)
                    .a((dialog, which) -> {
                        dialog.dismiss();
                        showConfirmationMessage();
                    }).show();
        } else {
            showConfirmationMessage();
        }
    }

    private void showConfirmationMessage() {
        // The switching flow and the investor flow use different confirmation texts.
        int msgId = isSwitching ? R.string.transaction_confirmation_msg : R.string.transaction_purchase_confirmation_msg;
        view.showConfirmDialog(msgId);
    }

    /**
     * Reached from the view's confirm dialog in the multi-select paths, and submits the current
     * selectedItems.
     */
    @Override
    public void confirmPurchase() {
        submitOrder();
    }

    /**
     * Sends selectedItems with the order's tertiary code through a TransactionService built with
     * false. doOnEvent hides the progress on both success and error. The response then goes
     * through TransactionConfirmation, where true continues to the declaration check. A false
     * result or any error re-enables the submit button.
     */
    private void submitOrder() {

        TransactionService service = new TransactionService(false);
        service.buildPurchaseRequest(transactionData.getTertiaryCode(), selectedItems);
        service.submit()
                .doOnSubscribe(d -> view.showProgress())
                .doOnEvent((r, err) -> {
                    view.hideProgress();
                })
                .flatMap(data -> TransactionConfirmation.confirm(activity, data))
                .subscribe(confirmed -> {
                            if (confirmed) {
                                checkDeclaration();
                            } else {
                                formState.buttonEnabled.set(true);
                            }
                        },
                        err -> {
                            formState.buttonEnabled.set(true);

                            // Typed transaction errors carry their own byte code. Any other
                            // throwable is reported as -1.
                            if (err instanceof TransactionErrors.TransactionException) {
                                activity.handleError(((TransactionErrors.TransactionException) err).errorCode);
                            } else {
                                activity.handleError((byte) -1);
                            }
                        });
    }


    /**
     * Looks up scheme names for the selected items. A status of "Y" (any case) shows the returned
     * message for confirmation, and setTermsAccepted then submits with the user's answer. Any
     * other outcome, including null data or status, submits at once with terms false.
     */
    private void checkDeclaration() {

        purchaseService.fetchSchemeNames(selectedItems, new FailureAwareCallback<ComboInvestmentResponse>() {

            @Override
            public void onSuccess(ComboInvestmentResponse data) {

                view.hideProgress();

                if (data != null && data.status != null && !data.status.isEmpty() && data.status.equalsIgnoreCase("Y")) {
                    view.showConfirmation(data.message);
                } else {
                    submitTransaction(false);
                }

            }

            @Override
            public void onError(byte errorCode) {
                super.onError(errorCode);
                formState.buttonEnabled.set(true);
            }
        });

    }

    /**
     * Copies the final form values into the purchase details, logs the attempt, then submits
     * through PurchaseManager. Success needs a non-empty result whose first item's b() value is
     * non-empty. The result then goes to the completion handler picked by the OTM option in
     * switching mode, or by payment mode and web mode for investors. Anything else is reported as
     * error 29.
     */
    private void submitTransaction(boolean termsAccepted) {

        final String BLANK = "";
        transactionData.getPurchaseDetails().setInvestorName(formState.investorName.get());
        transactionData.getPurchaseDetails().setSelectedAccount(formState.selectedAccount.get());
        transactionData.getPurchaseDetails().setPaymentMode(formState.paymentModeField.get());

        TransactionRecord transactionRecord = new TransactionRecord();
        // The UPI handle is stored as the account number of a new record, the same shape
        // cancelPurchase uses.
        transactionRecord.setAccountNo(formState.referenceId.get());
        transactionData.getPurchaseDetails().setBankAccount(transactionRecord);
        transactionData.getPurchaseDetails().setOtmOption(formState.paymentMethodField.get());

        PurchaseLogger logger = new PurchaseLogger(activity, isSwitching, transactionData, selectedItems);

        // Trigger data is logged only when the bottom section is visible. The submitted copy from
        // getTriggerDetails also needs netBankingVisible.
        TriggerFormData triggerData = formState.bottomVisible.get() ? view.getTriggerData() : null;
        if (isSwitching) {
            logger.logDistributorPurchase(triggerData);
        } else {
            logger.logInvestorPurchase(triggerData);
        }

        // ETF purchases always send an empty SIP flag. Other purchases use getSipFlagValue.
        String sipActive = isEtfPurchase ? BLANK : getSipFlagValue();
        view.showProgress();
        // With attachments present, the first attachment's package name is sent. Otherwise the
        // name is blank.
        boolean hasAttachments = transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0;
        String packageName = hasAttachments ? getPrimaryTrigger() : BLANK;
        final TriggerFormData triggerCopy = triggerData;

        purchaseService.submitOrder(
                BLANK,
                termsAccepted,
                selectedItems,
                sipActive,
                getTriggerDetails(),
                hasAttachments,
                packageName,
                false, new PurchaseManager.DataCallback<List<SchemeItem>>() {
                    @Override
                    public void onSuccess(List<SchemeItem> results) {

                        view.hideProgress();

                        if (results != null && !results.isEmpty()
                                && !TextUtils.isEmpty(results.get(0).b()))

                        {

                            if (isSwitching) {
                                logger.logDistributorSuccess(triggerCopy);
                            } else {
                                logger.logInvestorSuccess(triggerCopy);
                            }

                            if (isSwitching) {
                                CompletionHandlerFactory.create(transactionData.getPurchaseDetails().getOtmOption())
                                        .complete(activity, transactionData, results);
                            } else {
                                PaymentHandlerFactory.create(
                                        transactionData.getPurchaseDetails().getPaymentMode(),
                                        purchaseService.getWebMode())
                                        .complete(activity, transactionData, results);
                            }

                        } else {
                            activity.handleError((byte) 29);
                        }

                    }

                    @Override
                    public void onWarning(SchemeStatus status) {

                        view.hideProgress();
                        formState.buttonEnabled.set(true);
                        view.onIndicatorNameChanged(status.getStatus());
                    }

                    @Override
                    public void onError(byte errorCode) {
                        view.hideProgress();
                        formState.buttonEnabled.set(true);
                        activity.handleError(errorCode);
                    }
                });

    }

    /**
     * Returns the first attachment's package name, or "" when there are no attachments or that
     * name is null.
     */
    private String getPrimaryTrigger() {

        if (transactionData.getAttachments() != null && transactionData.getAttachments().size() > 0) {
            SchemeDetails scheme = transactionData.getAttachments().get(0);
            if (scheme.getPackageName() != null)
                return scheme.getPackageName();
        }

        return "";
    }

    /**
     * Trigger details are submitted only when both the net-banking block and the bottom trigger
     * section are visible, otherwise null.
     */
    private TriggerFormData getTriggerDetails() {
        return formState.netBankingVisible.get() && formState.bottomVisible.get() ? view.getTriggerData() : null;
    }

    /**
     * Holding types "02", "28" and "42" (any case) never require an account number. For example,
     * holding "28" returns false whatever the investor status. Any other holding requires one when
     * the investor status is empty or counts as resident for SipHelper.
     */
    final boolean isAccountNumberRequired() {

        if (!TextUtils.isEmpty(transactionData.getHoldingType())
                && ("02".equalsIgnoreCase(transactionData.getHoldingType())
                || "28".equalsIgnoreCase(transactionData.getHoldingType())
                || "42".equalsIgnoreCase(transactionData.getHoldingType()))) {
            return false;
        }

        return TextUtils.isEmpty(transactionData.getInvestorStatus())
                || SipHelper.isResidentStatus(transactionData.getInvestorStatus());
    }

    private void onBankSelected(TransactionRecord account) {
        applyBank(account);
    }

    /**
     * Keeps the form and the purchase details in step, then fetches bank details. A null account,
     * as passed by onRadioChecked, clears both, and fetchBankDetails then skips the request.
     */
    private void applyBank(TransactionRecord account) {
        formState.nonOtmAccount.set(account);
        transactionData.getPurchaseDetails().setNonOtmAccount(account);
        fetchBankDetails();
    }

    /**
     * Runs only in the investor net-banking flow with a bank chosen. A response msg of "Y" shows
     * the NRE warning, which makes validateNre require a deposit account. If exactly one deposit
     * account is available it is selected automatically.
     */
    private void fetchBankDetails() {

        TransactionRecord account = formState.nonOtmAccount.get();

        boolean canFetchDetails = !isSwitching &&
                formState.paymentModeField.get() == PurchaseRadioMapper.PaymentMode.NET_BANKING;

        if (account != null && canFetchDetails) {
            view.showProgress();
            purchaseService.submitPurchase(
                    !isAccountNumberRequired(),
                    account,
                    new FailureAwareCallback<BankAccountInfo>() {

                        @Override
                        public void onSuccess(BankAccountInfo data) {

                            view.hideProgress();

                            // Compared as "Y".equals(...), so a null msg simply skips the warning.
                            if ("Y".equals(data.msg)) {
                                formState.showOtmWarning.set(true);
                                List<TransactionRecord> accounts = purchaseService
                                        .getSchemeItems(!isAccountNumberRequired());
                                if (accounts.size() == 1) {
                                    setDepositAccount(accounts.get(0));
                                }
                            }
                        }
                    },
                    isEtfEligible);
        }

    }

    final void setDepositAccount(TransactionRecord account) {
        formState.selectedAccount.set(account);
    }

    /**
     * The UPI handle picked here becomes referenceId. validateUpiLimit later checks it for an "@".
     */
    private void onUpiSelected(TransactionRecord account) {
        formState.referenceId.set(account.getAccountNo());
        transactionData.getPurchaseDetails().setBankAccount(account);
    }

    /**
     * An empty reference is always valid. In single mode it must equal the selected scheme's name,
     * and a missing scheme fails. In multi mode it must match the secondary-mode transaction ref
     * of at least one selected item.
     */
    @Override
    public boolean isValidDepositId(String reference) {

        if (TextUtils.isEmpty(reference)) {
            return true;
        }

        if (!formState.multiSelect.get()) {
            if (formState.selectedScheme.get() == null) {
                return false;
            }

            String schemeName = formState.selectedScheme.get().getSchemeName();
            return reference.equals(schemeName);
        } else {

            for (PurchaseItem request : selectedItems) {
                if (reference.equals(request.getSecondaryMode().getTransactionRef())) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Only multi-select lists are scanned. It returns true as soon as one item's transaction ref
     * is an ETF scheme code.
     */
    public boolean hasSpecialScheme() {
        if (!formState.multiSelect.get()) {
            return false;
        }

        for (PurchaseItem request : selectedItems) {
            if (EtfUtils.isEtfSchemeCode(request.getSecondaryMode().getTransactionRef())) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when any selected item's scheme details have status "Y" (any case). A null list or no
     * match gives false.
     */
    private boolean hasAnyEligibleScheme() {

        if (selectedItems == null) {
            return false;
        }

        for (PurchaseItem request : selectedItems) {
            SchemeDetails scheme = purchaseService.findSchemeFor(request.getSecondaryMode());

            if (scheme != null && scheme.getStatus().equalsIgnoreCase("Y")) {
                return true;
            }
        }

        return false;
    }


    /**
     * A first addition in single mode seeds the list with the presenter's current item, so the
     * list always reaches at least two entries and switches to multi mode. For example, [] becomes
     * [current, request] with size 2.
     */
    @Override
    public void addPurchase(PurchaseItem request) {

        if (selectedItems.isEmpty()) {
            selectedItems.add(purchaseFlow.buildPurchaseRequest());
        }

        selectedItems.add(request);

        if (selectedItems.size() > 1) {
            formState.multiSelect.set(true);
        }

        view.showPurchases(selectedItems);

        updateTotalAmount();

        formState.hasEtfScheme.set(hasAnyEligibleScheme());
        justChanged = true;
        resetJustChangedLater();
    }

    /**
     * Keeps the list position of the replaced entry. oldRequest must be in the list, since its
     * index is reused for the insert.
     */
    @Override
    public void replacePurchase(PurchaseItem oldRequest, PurchaseItem newRequest) {
        int index = selectedItems.indexOf(oldRequest);
        selectedItems.remove(oldRequest);
        selectedItems.add(index, newRequest);

        view.showPurchases(selectedItems);

        updateTotalAmount();

        formState.hasEtfScheme.set(hasAnyEligibleScheme());
        justChanged = true;
        resetJustChangedLater();
    }


    /**
     * Dropping to one item returns to single mode. The remaining item is loaded into the presenter
     * and the list is emptied, because an empty list is how single mode is represented. The total
     * was computed just before, so it shows that item's amount.
     */
    @Override
    public void removePurchase(PurchaseItem item) {

        selectedItems.remove(item);

        view.showPurchases(selectedItems);

        updateTotalAmount();

        if (selectedItems.size() == 1) {

            formState.multiSelect.set(false);

            purchaseFlow.restoreFromModel(selectedItems.get(0));
            selectedItems.clear();
        }
        formState.hasEtfScheme.set(hasAnyEligibleScheme());
    }

    /**
     * Sums net amounts in a long and shows the digits. For example, 5000 and 2500 give "7500", and
     * an empty list gives "0".
     */
    private void updateTotalAmount() {

        long totalAmount = 0;

        for (PurchaseItem item : selectedItems) {
            totalAmount += item.getNetAmount();
        }

        formState.amountText.set(String.valueOf(totalAmount));
    }

    /**
     * An active order always turns the SIP flag off. Otherwise PurchaseUtils.hasYFlag decides,
     * over the multi-select items or a single freshly built request.
     */
    private void updateSipEligibility() {

        if (!transactionData.isActive()) {

            if (PurchaseUtils.hasYFlag(
                    formState.multiSelect.get() ? selectedItems : Collections.singletonList(purchaseFlow.buildPurchaseRequest()),
                    purchaseService)) {
                enableSipFlag();
            } else {
                disableSipFlag();
            }
        } else {
            disableSipFlag();
        }

    }


    /**
     * The flag lives in formState.submitLoading, which getSipFlagValue reads.
     */
    private void enableSipFlag() {
        formState.submitLoading.set(true);
    }

    private void disableSipFlag() {
        formState.submitLoading.set(false);
    }


    /**
     * "Y" when the order is active. Otherwise it is "Y" only when the SIP flag and confirmVisible
     * are both set, and "" in every other case. For example, inactive, flag set and confirmVisible
     * false gives "".
     */
    private String getSipFlagValue() {
        return transactionData.isActive() ? "Y" : formState.submitLoading.get() ?
                (formState.confirmVisible.get() ? "Y" : "") : "";
    }

    @Override
    public boolean isEtfLimitExceeded() {
        return validator.isEtfAmountAboveLimit();
    }

    @Override
    public boolean isWithinOtmLimit() {
        return validator.validateOtmAmount();
    }

    @Override
    public void selectPurchase(PurchaseItem selected) {

        activity.editScheme(selected);
    }


    /**
     * Each check posts its message through view.onIndicatorIndexChanged and returns false. The
     * composite checks short-circuit with &&, so only the first failing rule's message appears.
     */
    private class PurchaseValidator {

        /**
         * A broker is always required. The investor flow also needs the plan name that the
         * distributor-code load fills in.
         */
        private boolean validateBroker() {

            boolean valid = false;
            if (transactionData.getPurchaseDetails().getBroker() == null) {
                view.onIndicatorIndexChanged(R.string.stp_select_broker_details);
            } else if (transactionData.getPlanName() == null && !isSwitching) {
                view.onIndicatorIndexChanged(R.string.stp_select_broker_details);
            } else {
                valid = true;
            }

            return valid;
        }

        /**
         * A bank is required unless paying by debit card or UPI, or using NONOTM in switching
         * mode.
         */
        boolean validateBankSelected() {

            boolean valid = true;
            if (!isDebitCard() && !isUpi() && !(isSwitching && isNonOtm())
                    && formState.nonOtmAccount.get() == null) {
                view.onIndicatorIndexChanged(R.string.bank_selected_required_msg);
                valid = false;
            }
            return valid;
        }

        /**
         * Once bank details have raised the NRE warning, a deposit account must be chosen.
         */
        boolean validateNre() {

            boolean valid;

            if (formState.showOtmWarning.get() && TransactionRecord.isEmpty(formState.selectedAccount.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.enter_nre_account);
            } else {
                valid = true;
            }

            return valid;
        }

        /**
         * Only a null handle fails here. An empty or malformed handle is caught later by
         * validateUpiLimit's "@" check.
         */
        boolean validateUpi() {

            boolean valid = true;

            if (isUpi() && formState.referenceId.get() == null) {
                view.onIndicatorIndexChanged(R.string.purchase_select_upi_option);
                valid = false;
            }

            return valid;
        }

        /**
         * Checks run in this order: depository ID present, confirmation present, valid format,
         * then the two equal.
         */
        boolean validateDepositId() {

            boolean valid;

            // only for etf scheme
            if (!isEtfPurchase) {
                valid = true;
            } else if (TextUtils.isEmpty(formState.investorName.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_enter_depo_id);
            } else if (TextUtils.isEmpty(formState.investorEmail.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_enter_confirm_depo_id);
            } else if (!PurchaseUtils.isValidAccountNumber(formState.investorName.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_invalid_depo_id);
            } else if (!formState.investorName.get().equals(formState.investorEmail.get())) {
                valid = false;
                view.onIndicatorIndexChanged(R.string.purchase_depo_id_and_confirm_dont_match);
            } else {
                valid = true;
            }

            return valid;
        }

        /**
         * Only ETF purchases are limited. For example, "250000" exceeds the limit and "200000"
         * does not. An empty amount is never above it, and non-numeric text makes Long.parseLong
         * throw.
         */
        boolean isEtfAmountAboveLimit() {

            boolean aboveLimit;

            if (isEtfPurchase) {
                aboveLimit = !formState.amount.get().isEmpty()
                        && Long.parseLong(formState.amount.get()) > 200000L;
            } else {
                aboveLimit = false;
            }
            return aboveLimit;
        }

        /**
         * Broker, bank, UPI, then NRE. validateForSubmit adds the terms check at the end.
         */
        boolean validateAll() {
            return validateBroker() && validateBankSelected() && validateUpi() && validateNre();
        }

        /**
         * Reads the purchase details rather than the form, so it relies on updateOtmState and
         * onRadioChecked having copied the choice there.
         */
        boolean isOtmMode() {

            boolean otmMode = true;
            if (isSwitching) {
                if (PurchaseRadioMapper.OtmOption.OTM != transactionData.getPurchaseDetails().getOtmOption()) {
                    otmMode = false;
                }
            } else {
                if (PurchaseRadioMapper.PaymentMode.OTM != transactionData.getPurchaseDetails().getPaymentMode()) {
                    otmMode = false;
                }
            }

            return otmMode;
        }

        /**
         * The payment-mode predicates only apply in the investor flow, and isNonOtm only in
         * switching mode, so each is false in the other flow.
         */
        boolean isNetBanking() {

            boolean netBanking = !isSwitching &&
                    PurchaseRadioMapper.PaymentMode.NET_BANKING == transactionData.getPurchaseDetails().getPaymentMode();
            return netBanking;
        }

        private boolean isDebitCard() {

            boolean debitCard = !isSwitching &&
                    PurchaseRadioMapper.PaymentMode.DEBIT_CARD == transactionData.getPurchaseDetails().getPaymentMode();
            return debitCard;
        }

        private boolean isUpi() {

            boolean upi = !isSwitching &&
                    PurchaseRadioMapper.PaymentMode.UPI == transactionData.getPurchaseDetails().getPaymentMode();
            return upi;
        }

        private boolean isNonOtm() {

            boolean nonOtm = isSwitching &&
                    PurchaseRadioMapper.OtmOption.NONOTM == transactionData.getPurchaseDetails().getOtmOption();
            return nonOtm;
        }

        /**
         * Investors must tick the terms switch. The switching flow skips this check.
         */
        private boolean validateTerms() {

            boolean valid = true;

            if (!isSwitching && !formState.switchChecked.get()) {
                view.onIndicatorIndexChanged(R.string.terms_condition_acceptance_required_msg);
                valid = false;
            }
            return valid;
        }

        /**
         * Only applies in OTM mode. The chosen bank must have details, otherwise
         * IllegalStateException is thrown. Any selected item above the bank's amount limit fails
         * the check.
         */
        private boolean validateOtmLimit() {

            boolean ok;
            if (!isOtmMode()) {
                ok = true;
            } else {
                BankDetails details = purchaseService.findBankFor(formState.nonOtmAccount.get());
                if (details == null)
                    throw new IllegalStateException("Bank not selected before otm validation");

                List<String> filtered = PurchaseUtils.selectAboveAmount(selectedItems, details.getAmtLimit());
                if (!filtered.isEmpty()) {
                    ok = false;
                    view.onIndicatorIndexChanged(R.string.msg_multiple_scheme_amounts_exceed_limit);
                } else {
                    ok = true;
                }
            }

            return ok;
        }

        /**
         * Checks only the presenter's current single request against the bank limit. Missing bank
         * details let it pass.
         */
        private boolean validateOtmAmount() {

            boolean ok = true;

            if (isOtmMode()) {
                BankDetails details = purchaseService.findBankFor(formState.nonOtmAccount.get());

                if (details != null) {
                    ok = !PurchaseUtils.isAmountAbove(
                            purchaseFlow.buildPurchaseRequest().getNetAmount(),
                            details.getAmtLimit());
                }
            }

            return ok;
        }

        /**
         * Only applies to net banking. It fails when PurchaseUtils finds no flagged names while at
         * least one due name exists.
         */
        boolean validateNfoSchemes() {

            boolean valid = true;

            if (isNetBanking()) {

                List<String> flaggedNames = PurchaseUtils.selectFlaggedNames(selectedItems, transactionData.getPurchaseDetails());
                List<String> dueNames = PurchaseUtils.selectDueNames(selectedItems, transactionData.getPurchaseDetails());
                List<String> commonNames = new ArrayList<>(flaggedNames);
                commonNames.retainAll(dueNames);

                boolean nfoInFlagged = flaggedNames.isEmpty();
                boolean noDueScheme = dueNames.isEmpty();

                if (nfoInFlagged && !noDueScheme) {
                    view.onIndicatorIndexChanged(R.string.msg_multiple_scheme_nfo_not_allowed);
                    valid = false;
                }
            }

            return valid;
        }

        /**
         * Only applies to UPI. The handle must contain "@", and no item may exceed 100000. For
         * example, an amount of 100000 passes and 100001 fails.
         */
        boolean validateUpiLimit() {

            boolean valid;

            if (!isUpi()) {
                valid = true;
            } else {
                String handle = formState.referenceId.get();

                if (handle.contains("@")) {

                    boolean hasAmountAbove1Lac = false;

                    for (PurchaseItem item : selectedItems) {

                        if (item.getNetAmount() > 100000) {
                            hasAmountAbove1Lac = true;
                            break;
                        }
                    }

                    if (hasAmountAbove1Lac) {
                        view.onIndicatorIndexChanged(R.string.upi_max_limit_exceed);
                        valid = false;
                    } else {
                        valid = true;
                    }
                } else {
                    valid = false;
                    view.onIndicatorIndexChanged(R.string.invalid_vpa);
                }
            }

            return valid;
        }

        boolean validateForSubmit() {
            return validateAll() && validateTerms();
        }

        /**
         * Used before confirmation in both flows and by resume. It checks amounts against the
         * items already placed in selectedItems.
         */
        boolean validateForConfirm() {
            return validateOtmLimit() && validateNfoSchemes() && validateUpiLimit();
        }

    }

    /**
     * Posts to a Handler on the calling thread's looper and clears the flag after 1000 ms. Radio
     * changes within that second after an add or replace therefore see it as set.
     */
    private void resetJustChangedLater() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                justChanged = false;
            }
        }, 1000);
    }

    /**
     * Result of the distributor-code load. On a referral install the code comes from preferences,
     * and only when the default-ARN flag is set. Otherwise the received value is applied directly.
     */
    @Override
    public void onSuccess(String  isdefaultValue) {

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        boolean isdefault = preferenceManager.getBoolean2("default_arn_code", false);
        boolean isAppReferralInstall = preferenceManager.getBoolean2("is_app_referral_install", false);

        if (isAppReferralInstall) {
            if (preferenceManager.getBoolean2("default_arn_code", false)) {
                if (transactionData != null) {
                    applyReferralPrefs(preferenceManager);
                }
            }
        } else {
            applyDistributorCode(isdefaultValue);

        }
    }

    /**
     * Copies the referral data from preferences. The EUIN gets an "E" prefix and the ARN code an
     * "ARN-" prefix. "DIRECT" (any case) disables the order and sets plan code "Direct", and any
     * other code enables it as "Last Broker Code". The broker is then derived from the order, and
     * the presenter is rebuilt to see it.
     */
    public void applyReferralPrefs(PreferenceManager preferenceManager) {
        transactionData.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));

        String referedEUin = "E" + preferenceManager.getString("ReferrerEUIN", "");
        String referredSubBrokerCode = preferenceManager.getString("ReferrerSubbrokerCode", "");
        String ReferContectperson = "ARN-" + preferenceManager.getString("ReferrerSubbrokerArnCode", "");

        transactionData.setClientRef(referedEUin);
        transactionData.setDealerCode(referredSubBrokerCode);
        transactionData.setBranchName(ReferContectperson);

        if (PreferenceManager.getInstance().getString("DistributorCode", "").equalsIgnoreCase("DIRECT")) {
            transactionData.setEnabled(false);
            transactionData.setPlanCode("Direct");
        } else {
            transactionData.setEnabled(true);
            transactionData.setPlanCode("Last Broker Code");
        }
        formState.otmAccount.set(SwitchUtils.createOptionFromType(PreferenceManager.getInstance().getString("DistributorCode", "")));

        transactionData.getPurchaseDetails().setBroker(BrokerInfo.fromScheme(transactionData));
        initPurchaseFlow();
    }

    /**
     * Keeps an existing dealer code, or takes the first summary record's name when records exist.
     * Non-empty branch names and client refs are prefixed, so client ref "123" becomes "E123".
     * "DIRECT" disables the order. Finally the OTM option and broker are rebuilt and the presenter
     * recreated.
     */
    public void applyDistributorCode(String isdefaultValue) {
        List<SummaryRecord> distributors = transactionData.getSummaryRecords();

        if (distributors.size() != 0) {
            if (!TextUtils.isEmpty(transactionData.getDealerCode()) && transactionData.getDealerCode() != null) {

                transactionData.setDealerCode(transactionData.getDealerCode());
            } else {

                transactionData.setDealerCode(distributors.get(0).getName());
            }


        }
        if (!TextUtils.isEmpty(transactionData.getBranchName())) {
            String contectperson = "ARN-" + transactionData.getBranchName();
            transactionData.setBranchName(contectperson);
        }

        transactionData.setPlanName(isdefaultValue);
        if (!TextUtils.isEmpty(transactionData.getClientRef())) {
            String e_uin = "E" + transactionData.getClientRef();
            transactionData.setClientRef(e_uin);
        }
        if (isdefaultValue.equalsIgnoreCase("DIRECT")) {
            transactionData.setEnabled(false);
        } else
            transactionData.setEnabled(true);
        formState.otmAccount.set(SwitchUtils.createOptionFromType(isdefaultValue));

        transactionData.getPurchaseDetails().setBroker(BrokerInfo.fromScheme(transactionData));
        initPurchaseFlow();

    }

    /**
     * The message is compared case-insensitively with "No Internet". Every other failure gets the
     * generic alert.
     */
    @Override
    public void onFailure(String Message) {
        view.hideProgress();

        if (Message.equalsIgnoreCase("No Internet")) {
            view.showAlert("Failed to connect to internet");
        } else
            view.showAlert("Something went Wrong.Please try Again");

    }

    /**
     * With accounts available, OTM is enabled and chosen in both radio fields. Without them, an
     * OTM choice falls back to NONOTM in switching mode (clearing the bank) or to net banking for
     * investors. Both fields are then copied to the purchase details for the validator.
     */
    private void updateOtmState() {

        boolean hasAccounts = PurchaseUtils.hasAccounts(isSwitching, transactionData, purchaseService);

        if (hasAccounts) {
            formState.etfEnabled.set(true);
            formState.paymentModeField.set(PurchaseRadioMapper.PaymentMode.OTM);
            formState.paymentMethodField.set(PurchaseRadioMapper.OtmOption.OTM);
        } else {
            formState.etfEnabled.set(false);

            if (isSwitching) {
                formState.termsAccepted.set(false);
            }

            if (isSwitching && formState.paymentMethodField.get() == PurchaseRadioMapper.OtmOption.OTM) {
                formState.paymentMethodField.set(PurchaseRadioMapper.OtmOption.NONOTM);
                resetSwitchAccount();
            } else if (!isSwitching && formState.paymentModeField.get() == PurchaseRadioMapper.PaymentMode.OTM) {
                formState.paymentModeField.set(PurchaseRadioMapper.PaymentMode.NET_BANKING);
            }

        }

        transactionData.getPurchaseDetails().setOtmOption(this.formState.paymentMethodField.get());
        transactionData.getPurchaseDetails().setPaymentMode(this.formState.paymentModeField.get());
    }

    /**
     * The amount field is enabled only when quick-checkout items exist and the holding is not
     * ETF-eligible.
     */
    private void updateSipOption() {

        List<TransactionRecord> schemes = purchaseService.getQuickCheckoutItems();

        if (schemes != null && !schemes.isEmpty()) {

            if (isEtfEligible) {
                formState.amountEnabled.set(false);
            } else {
                formState.amountEnabled.set(true);
            }
        } else {
            formState.amountEnabled.set(false);
        }
    }


    /**
     * Picks from the list for the current OTM option or payment mode. Exactly one entry is applied
     * as the bank, and zero or several leave the selection unchanged.
     */
    final void autoSelectAccount() {

        List<TransactionRecord> items;

        if (isSwitching) {
            items = purchaseService.fetchOtmOptions(formState.paymentMethodField.get());
        } else {
            items = purchaseService.fetchOptions(formState.paymentModeField.get());
        }

        if (items.size() == 1) {
            applyBank(items.get(0));
        }
    }

    private void openSelectionDialog(List<TransactionRecord> items, TransactionRecord
            selected, String title, String requestKey) {
        openSelectionDialogWithEmpty(items, selected, title, requestKey, null);
    }

    /**
     * This controller is passed as the result callback, so the choice comes back through onResult
     * with the given request key.
     */
    final void openSelectionDialogWithEmpty(List<TransactionRecord> items, TransactionRecord
            selected, String title, String requestKey, String emptyMessage) {
        Bundle args = SchemeListDialogFragment.newArgumentsWithEmptyMessage(items, selected, title, requestKey, emptyMessage);
        activity.requestSchemeList(args, this);
    }

    @Override
    public void onPaymentModeChanged(RadioGroup radioGroup, int checkedId) {

    }

    /**
     * Receives the user's answer to the declaration shown by checkDeclaration and submits with it.
     */
    @Override
    public void setTermsAccepted(boolean b) {
        submitTransaction(b);
    }

    /**
     * An ETF account always enables ETF mode in switching mode. For investors it needs OTM, quick
     * checkout or net banking, otherwise the payment-mode message is shown. Any other account
     * turns ETF mode off.
     */
    @Override
    public void setAccount(TransactionRecord account) {

        if (PurchaseUtils.isEtTransaction(account)) {
            PurchaseRadioMapper.PaymentMode mode = formState.paymentModeField.get();
            if (isSwitching) {
                enableEtfMode();
            } else if (mode != PurchaseRadioMapper.PaymentMode.OTM &&
                    mode != PurchaseRadioMapper.PaymentMode.QUICK_CHECKOUT &&
                    mode != PurchaseRadioMapper.PaymentMode.NET_BANKING) {
                showPaymentModeMessage();
            } else {
                enableEtfMode();
            }
        } else {
            disableEtfMode();
        }

    }

    /**
     * Only applies in single mode. A trigger-eligible scheme leaves netBankingVisible as it is and
     * sets upiVisible to its opposite, and disables terms and deposit. Other schemes hide both
     * blocks and enable terms and deposit. Attachments are always cleared, then refetched through
     * the presenter when the scheme allows MMCP.
     */
    @Override
    public void setPaymentAccount(TransactionRecord account) {

        if (!formState.multiSelect.get()) {
            SchemeDetails details = purchaseService.findSchemeFor(account);

            if (isTriggerScheme(details)) {

                if (!formState.netBankingVisible.get()) {
                    formState.netBankingVisible.set(false);
                    formState.upiVisible.set(true);
                } else {
                    formState.netBankingVisible.set(true);
                    formState.upiVisible.set(false);
                }

                setAttentionVisible(false);
            } else {
                formState.netBankingVisible.set(false);
                formState.upiVisible.set(false);

                setAttentionVisible(true);
            }

            transactionData.setAttachments(null);

            if (account != null && details != null
                    && details.getAllowMmcp() != null
                    && details.getAllowMmcp().equalsIgnoreCase("Y")) {

                // True only in the investor flow with a direct broker. The broker must already be
                // set on the purchase details.
                boolean skipValad = ((!isSwitching)) && (transactionData.getPurchaseDetails().getBroker().isDirect());
                purchaseFlow.fetchSchemeDetails(formState.selectedType.get().getSchemeType(), account.getTransactionRef(), skipValad);
                formState.termsEnabled.set(false);
            } else {
                transactionData.setAttachments(null);
                formState.termsEnabled.set(true);
            }

            if (account != null && !TextUtils.isEmpty(account.getTransactionRef())) {

            }
        }
    }

    /**
     * Requires a selected type and scheme details with IPO "Y", trigger "Y" and category "Close",
     * all compared without case.
     */
    private boolean isTriggerScheme(SchemeDetails scheme) {

        return formState.selectedType.get() != null &&
                scheme != null &&
                "Y".equalsIgnoreCase(scheme.getIpo()) &&
                "Y".equalsIgnoreCase(scheme.getAllowTrigger()) &&
                "Close".equalsIgnoreCase(scheme.getSchemeCategory());
    }

    /**
     * Restores the trigger-section visibility from the bundle (default false) and resets to the
     * net-banking block with terms and deposit disabled.
     */
    @Override
    public void saveState(Bundle savedInstanceState) {

        formState.bottomVisible.set(savedInstanceState.getBoolean("isTriggerSelected", false));

        formState.upiVisible.set(false);
        formState.netBankingVisible.set(true);

        setAttentionVisible(false);
    }


    private void setAttentionVisible(boolean b) {
        formState.termsEnabled.set(b);
        formState.depositEnabled.set(b);
    }


    /**
     * Sets the ETF flag, shows retry, disables terms and deposit, mirrors the flag to the purchase
     * details and asks the presenter to load scheme details.
     */
    private void enableEtfMode() {
        isEtfPurchase = true;
        formState.showRetry.set(true);

        setAttentionVisible(false);

        transactionData.getPurchaseDetails().setEtfPurchase(isEtfPurchase);
        purchaseFlow.loadSchemeDetails();
    }

    private void disableEtfMode() {
        isEtfPurchase = false;
        formState.showRetry.set(false);

        setAttentionVisible(true);

        transactionData.getPurchaseDetails().setEtfPurchase(isEtfPurchase);
    }

    /**
     * Only resets and warns when the selected type is an ETF transaction. Other types are left
     * alone.
     */
    private void showPaymentModeMessage() {
        if (PurchaseUtils.isEtTransaction(formState.selectedType.get())) {
            purchaseFlow.resetSelections();
            view.onIndicatorIndexChanged(R.string.purchase_etf_payment_mode_message);
        }
    }

    /**
     * Every mode change first clears the bank, so a new one must be chosen or auto-selected. In
     * switching mode, NONOTM turns terms off and OTM turns them on and auto-selects. For
     * investors, debit card turns terms off, UPI swaps the declaration for the folio field, and
     * leaving net banking hides the NRE warning. OTM, net banking and quick checkout auto-select,
     * and other modes show the ETF payment-mode message.
     */
    @Override
    public void onRadioChecked() {

        applyBank(null);
        if (isSwitching) {
            PurchaseRadioMapper.OtmOption mode = formState.paymentMethodField.get();
            transactionData.getPurchaseDetails().setOtmOption(this.formState.paymentMethodField.get());
            if (formState.paymentMethodField.get() == PurchaseRadioMapper.OtmOption.NONOTM) {
                formState.termsAccepted.set(false);
            } else {
                formState.termsAccepted.set(true);
                autoSelectAccount();
            }

            if (!justChanged) {
                if (formState.multiSelect.get()) {
                    if (hasSpecialScheme()) {
                    }
                } else {
                    if (formState.selectedScheme.get() != null) {
                        String scheme = formState.selectedScheme.get().getSchemeName();

                        if (!TextUtils.isEmpty(scheme)) {
                        }
                    }
                }
            }

        } else {

            PurchaseRadioMapper.PaymentMode mode = formState.paymentModeField.get();
            transactionData.getPurchaseDetails().setPaymentMode(mode);
            if (mode == PurchaseRadioMapper.PaymentMode.DEBIT_CARD) {
                formState.termsAccepted.set(false);
            } else {
                formState.termsAccepted.set(true);
            }

            if (mode == PurchaseRadioMapper.PaymentMode.UPI) {
                formState.declarationAccepted.set(false);
                formState.showFolioField.set(true);
            } else {
                formState.declarationAccepted.set(true);
                formState.showFolioField.set(false);
            }

            if (mode != PurchaseRadioMapper.PaymentMode.NET_BANKING) {
                formState.showOtmWarning.set(false);
            }

            if (mode == PurchaseRadioMapper.PaymentMode.OTM ||
                    mode == PurchaseRadioMapper.PaymentMode.NET_BANKING ||
                    mode == PurchaseRadioMapper.PaymentMode.QUICK_CHECKOUT) {
                autoSelectAccount();
            } else {
                showPaymentModeMessage();
            }

            if (!justChanged) {

                if (formState.multiSelect.get()) {
                    if (hasSpecialScheme()) {
                    }
                } else {

                    if (formState.selectedScheme.get() != null) {
                        String scheme = formState.selectedScheme.get().getSchemeName();

                        if (!TextUtils.isEmpty(scheme)) {
                        }
                    }
                }
            }
        }
    }

}
