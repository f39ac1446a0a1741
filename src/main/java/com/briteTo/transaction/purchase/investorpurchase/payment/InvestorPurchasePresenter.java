/*
 * Drives the payment step of an investor purchase by reading the shared TransactionOrder and
 * filling the bound PaymentViewModel flags that the view shows, then reacting to the view's
 * callbacks. Bank accounts load first; once they arrive the saved order is replayed, or the
 * default bank is selected, and the chosen bank decides which of OTM, net banking and UPI are
 * offered. On proceed, PurchaseValidator checks the form. OTM and ND net banking first fetch a
 * token and wait for a confirmation dialog. Submission, a confirmation check and a verification
 * call then lead to placeOrder, which sends the order and passes the result to a payment handler.
 * formFields and request are the state every method reads and writes.
 */
package com.briteTo.transaction.purchase.investorpurchase.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.briteTo.R;
import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.investortransaction.isave.IsaveProductValidator;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.purchase.PurchaseLogger;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.PurchaseOrder;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.PurchaseUtils;
import com.briteTo.transaction.purchase.completion.PaymentHandlerFactory;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.purchase.model.BankAccountInfo;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InvestorPurchasePresenter implements InvestorPurchaseActivity.BundleCallback, PaymentContract.PaymentView {
    private static final String TAG = InvestorPurchasePresenter.class.getSimpleName();
    /**
     * Single-entry list of bank product codes; updateNetBankingOptions shows the net banking
     * extras only for a selected bank whose product code is in it.
     */
    private static final List<String> DEFAULT_FLAGS = Collections.singletonList("1");
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Schemes being paid for; replaced from the order by populateOrder and validateAndProceed,
     * then passed to submission, verification and placeOrder.
     */
    private List<PurchaseItem> purchaseItems = new ArrayList<>();
    /**
     * Set once from the holding type; when true the cancel and payment flags start off, UPI is
     * hidden and the net banking extras are never shown.
     */
    private boolean isIsaveAccount;
    private com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter formModel;
    private boolean pendingConfirm = false;
    private int mode;
    private boolean isSelectionLocked = false;
    /**
     * The view layer reference.
     */
    PaymentContract.PaymentPresenter view;
    PaymentViewModel formFields;
    /**
     * Holds the token-and-confirm chains; onDismiss disposes it, after which RxJava disposes any
     * disposable added later at once.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();
    InvestorPurchaseActivity activity;
    PurchaseManager repository;
    /**
     * When true, placeOrder sends an empty ETF flag and showConfirmDialog shows an extra ETF
     * message before the transaction dialog.
     */
    private boolean isEtf;
    private TransactionOrder request;
    private PurchaseOrder purchaseDetails;
    private PurchaseValidator validator;

    public InvestorPurchasePresenter(PaymentContract.PaymentPresenter view,
                                     InvestorPurchaseActivity activity,
                                     TransactionOrder request, int mode) {
        // The view gets this presenter and formFields before the update calls below fill them, so
        // the bindings see every later change.
        this.view = view;
        this.request = request;
        this.mode = mode;
        formFields = new PaymentViewModel();
        this.activity = activity;
        this.repository = new PurchaseManager(false, activity, this.request);
        this.validator = new PurchaseValidator();
        this.repository.loadEtfDate();
        this.view.setPresenter(this);
        this.view.setViewModel(formFields);
        this.purchaseDetails = new PurchaseOrder();
        createFormModel();
        // The holding type decides isIsaveAccount, which then turns off cancel and payment before
        // the other flags are computed.
        this.isIsaveAccount = IsaveProductValidator.isAllowedProductCode(
                this.request.getHoldingType());
        if (this.isIsaveAccount) {
            formFields.isCancelVisible.set(false);
            formFields.isPaymentEnabled.set(false);
        }
        // These run on the request as it stands; UPI visibility depends on the order total, so
        // populateOrder and selectBank compute it again. loadSavedAccounts is asynchronous and
        // replays the saved order only when accounts come back.
        updateUpiVisibility();
        updateTaxStatus();
        loadSavedAccounts();
        updateMultiFolioState();
        updateNreVisibility();
        updateSchemeName();

        // With FIRC required, the terms flag is turned on and checkFircTerms runs twice: through
        // onReset with navigation requested, then without it. Each run either navigates at once
        // when the profile already holds the value or starts a compliance submission.
        if (CommonUtils.isFircRequired(this.request, false)) {
            enableFircTerms();
            onReset();
            checkFircTerms(false);
        }
    }

    @Override
    public void onReset() {
        // Passing true makes the check navigate the investor once it finishes.
        checkFircTerms(true);
    }

    /**
     * No network call is made when the profile's getPartyFifteen value is present; only the
     * navigation request is honoured. Otherwise loading starts and FIRC terms are submitted:
     * success stops loading and navigates if requested, while an error only dismisses open
     * dialogs.
     */
    private void checkFircTerms(final Boolean isResetRequested) {
        final TncType type = TncType.FIRC_T_AND_C;
        final ResultListener<TransactionSummary> listener = new ResultListener<TransactionSummary>() {

            @Override
            public void onSuccess(final TransactionSummary result) {
                handleSummary(result);
            }

            public void handleSummary(final TransactionSummary summary) {

                view.stopLoading();
                if (isResetRequested) {
                    view.navigateInvestor();
                }


            }

            @Override
            public void onError(final byte errorCode) {
                DialogUtils.dismissAllDialogs();

            }
        };

        if (TransactionCache.getInstance().getProfile().getPartyFifteen() != null) {
            if (isResetRequested) {
                view.navigateInvestor();
            }

        } else {
            view.startLoading();
            TransactionApi.submitCompliance(type, listener);
        }
    }

    /**
     * More than one scheme sets isRetryVisible; exactly one puts its name in countdownTimer, or
     * "-" when the name is null or blank after trim (for example "  " gives "-"). A null or empty
     * item list leaves the fields untouched.
     */
    private void updateSchemeName() {

        PurchaseOrder purchaseDetails = request.getPurchaseDetails().getOrder();
        if (purchaseDetails != null && purchaseDetails.getItems() != null && !purchaseDetails.getItems().isEmpty()) {
            if (purchaseDetails.getItems().size() > 1) {
                formFields.isRetryVisible.set(true);
            } else {
                formFields.isRetryVisible.set(false);
                if (purchaseDetails.getItems().get(0).getSchemeName() != null) {
                    if (!TextUtils.isEmpty(purchaseDetails.getItems().get(0).getSchemeName().trim())) {
                        formFields.countdownTimer.set(purchaseDetails.getItems().get(0).getSchemeName());
                    } else {
                        formFields.countdownTimer.set("-");
                    }
                } else {
                    formFields.countdownTimer.set("-");
                }
            }

        }
    }

    /**
     * Payment is enabled only for a non-empty getInvestorPan value other than "Y" in any case:
     * "ABC" enables it, while "y" or "" disables it. A null request changes nothing.
     */
    private void updateTaxStatus() {
        if (request != null) {
            if (!TextUtils.isEmpty(request.getInvestorPan()) && (TextUtils.isEmpty(request.getInvestorPan()) || !request.getInvestorPan().equalsIgnoreCase("Y"))) {
                formFields.isPaymentEnabled.set(true);

            } else {
                formFields.isPaymentEnabled.set(false);

            }
        }
    }

    /**
     * isHelpShown is the inverse of isNreAccount.
     */
    private void updateNreVisibility() {
        formFields.isHelpShown.set(!isNreAccount());
    }

    /**
     * Holding types "02", "28" and "42" give false whatever the owner; any other type gives true
     * when the owner name is empty, and otherwise SipHelper.isNreName decides. For example,
     * holding "28" gives false, and holding "01" with no owner gives true. The result picks the
     * scheme item list and drives the net banking check and validateMinorFolio.
     */
    final boolean isNreAccount() {
        return !TextUtils.isEmpty(request.getHoldingType()) &&
                ("02".equalsIgnoreCase(request.getHoldingType()) ||
                        "28".equalsIgnoreCase(request.getHoldingType()) ||
                        "42".equalsIgnoreCase(request.getHoldingType())) ?
                false :
                TextUtils.isEmpty(request.getOwnerName()) ?
                        true :
                        SipHelper.isNreName(request.getOwnerName());
    }

    private void createFormModel() {
        formModel = new com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter(view, activity,
                request, formFields, false, mode);
    }

    /**
     * The order is read before reset clears the purchase details and is then put back; without
     * saving it first, the schemes would be lost. Runs on category selection and after bank
     * accounts load.
     */
    final void restoreSavedOrder() {
        final PurchaseOrder purchaseDetails = request.getPurchaseDetails().getOrder();
        request.getPurchaseDetails().reset();
        // The order keeps the schemes to pay for; only the payment choices are replayed.
        request.getPurchaseDetails().setOrder(purchaseDetails);
        applyOrderDetails(purchaseDetails);
    }

    /**
     * An order counts as saved only when both primary mode and payment mode are set; otherwise the
     * repository's default bank is chosen, and selectBank copes with that being null.
     */
    private void applyOrderDetails(final PurchaseOrder purchaseDetails) {
        //check if it has been saved before
        if (purchaseDetails == null || purchaseDetails.getPrimaryMode() == null || purchaseDetails.getPaymentMode() == null) {

            selectBank(repository.getDefaultOption());

        } else {

            populateOrder(purchaseDetails);
        }
    }

    /**
     * Replays a saved order through the same handlers a user tap uses, so a saved mode comes back
     * only if the bank and total still allow it. Afterwards every option is recomputed without
     * forcing a mode, and the text fields and items are restored. The flag pairs must match
     * onSubmit.
     */
    private void populateOrder(PurchaseOrder purchaseDetails) {

        if (purchaseDetails.getPrimaryMode() != null) {
            purchaseDetails.getPrimaryMode().setSelected(true);
            formFields.selectedPolicy.set(purchaseDetails.getPrimaryMode());
            request.getPurchaseDetails().setPrimaryAccount(purchaseDetails.getPrimaryMode());
        }

        formFields.isDeleteVisible.set(purchaseDetails.isEditable());
        formFields.isProgressVisible.set(purchaseDetails.isMandatory());
        formFields.isSuccess.set(purchaseDetails.isSubmitted());
        formFields.isDialogShown.set(purchaseDetails.isCancellable());
        if (purchaseDetails.getPaymentMode() != null) {

            if (purchaseDetails.getPaymentMode() == PurchaseRadioMapper.PaymentMode.OTM) {
                updatePaymentOptions(true, false);
            } else if (purchaseDetails.getPaymentMode() == PurchaseRadioMapper.PaymentMode.NET_BANKING) {

                // applyOrderDetails only gets here with a primary mode, so selectedPolicy was set
                // above and is non-null. A bank whose status is not "Y" sends the choice back
                // through selectBank.
                if (formFields.selectedPolicy.get().getStatus().equalsIgnoreCase("Y")) {
                    onRefresh();
                    updateNetBankingOptions(true);
                    formFields.isCutoffWarning.set(purchaseDetails.isActive());
                    formFields.isTimeEnabled.set(purchaseDetails.isClosed());
                } else {
                    selectBank(purchaseDetails.getPrimaryMode());
                }

            } else if (purchaseDetails.getPaymentMode() == PurchaseRadioMapper.PaymentMode.UPI) {

                // Example: items of 150000 and 60000 total 210000, above 200000, so UPI is dropped
                // and the bank is selected again.
                if (200000 >= getTotalAmount() && !isIsaveAccount) {

                    onSchemeSelected();
                    if (purchaseDetails.getTertiaryMode() != null) {
                        formFields.amountText3.set(purchaseDetails.getTertiaryMode().getAccountNo());
                    }
                } else {
                    selectBank(purchaseDetails.getPrimaryMode());
                }
            } else if (purchaseDetails.getPaymentMode() == PurchaseRadioMapper.PaymentMode.DEBIT_CARD) {

            }


        }
        // With update false these recompute what is offered without choosing a mode, though
        // updatePaymentOptions still writes the current mode into the request.
        updatePaymentOptions(false, false);
        updateNetBankingFlags();
        updateNetBankingOptions(false);
        updateUpiVisibility();

        if (purchaseDetails.getQuaternaryMode() != null) {
            formFields.selectedFund.set(purchaseDetails.getQuaternaryMode());
        }
        if (!TextUtils.isEmpty(purchaseDetails.getReference())) {
            formFields.bankName.set(purchaseDetails.getReference());
        }
        if (!TextUtils.isEmpty(purchaseDetails.getRemarks())) {
            formFields.accountNumber.set(purchaseDetails.getRemarks());

        }

        // purchaseItems gets its own list instance holding the same item objects as the order.
        List<PurchaseItem> purchaseItemes = purchaseDetails.getItems();
        purchaseItems = new ArrayList<>();
        for (PurchaseItem item : purchaseItemes) {
            purchaseItems.add(item);
        }

    }

    @Override
    public void onCategorySelected() {
        restoreSavedOrder();
    }

    @Override
    public void onCategoryDeselected() {
        disposables.clear();
    }

    @Override
    public void showBlockMessage() {

        view.startLoading();
        repository.loadBankAccounts(new BaseResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(final List<TransactionRecord> list) {
                view.stopLoading();
                final List<TransactionRecord> accounts = repository.getAllBankItems();
                showList(accounts, formFields.selectedPolicy.get(), activity.getString(R.string.bank_list_title),
                        "BANK_LIST", activity.getString(R.string.no_bank_available));
            }
        });

    }

    @Override
    public void navigateNext() {

        final List<TransactionRecord> items = repository.getSchemeItems(!isNreAccount());
        showAccountList(items, formFields.selectedFund.get(), activity.getString(R.string.title_select_account_number),
                "BANK_ACCOUNT_NO_LIST");
    }

    @Override
    public void showLoading() {
        validateAndProceed();
    }

    /**
     * The order must exist, since its items are read first. validateAll and validateMultiScheme
     * stop at the first failure, which reports its own message. isSummaryVisible is hidden while a
     * submission runs and shown again when it is cancelled or fails. OTM and ND net banking fetch
     * a token and await the dialog before submitting; every other valid case shows the
     * confirmation message.
     */
    private void validateAndProceed() {

        this.purchaseItems = this.request.getPurchaseDetails().getOrder().getItems();
        if (validator.validateAll() && validator.validateMultiScheme()) {
            formFields.isSummaryVisible.set(false);
            if (validator.isNetBanking()) {
                if (validator.isNdAccount()) {
                    // A confirmed dialog submits straight away; a declined one, or a failed token
                    // fetch, shows the summary again.
                    final Disposable disposable = fetchTransactionToken()
                            .subscribe(token -> awaitConfirmation(token)
                                    .subscribe(isConfirmed -> {
                                        if (isConfirmed) {
                                            handleConfirmation(false);
                                        } else {
                                            formFields.isSummaryVisible.set(true);
                                        }
                                    }),
                                    error -> {
                                        formFields.isSummaryVisible.set(true);
                                    });
                    subscriptions.add(disposable);

                } else {
                    handleConfirmation(true);
                }

            } else if (validator.isOtm()) {
                final Disposable disposable = fetchTransactionToken()
                        .subscribe(token -> awaitConfirmation(token)
                                .subscribe(isConfirmed -> {
                                    if (isConfirmed) {
                                        handleConfirmation(false);
                                    } else {
                                        formFields.isSummaryVisible.set(true);
                                    }
                                }),
                                error -> {
                                    formFields.isSummaryVisible.set(true);
                                });

                subscriptions.add(disposable);

            } else {
                handleConfirmation(true);
            }
        }

    }

    /**
     * Emits the user's answer from the transaction dialog for this token; onDialogReady needs no
     * action.
     */
    private Single<Boolean> awaitConfirmation(final String token) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                showConfirmDialog(new AmountExceededDialogFragment.DialogActionListener() {
                    @Override
                    public void onConfirmResult(final boolean isConfirmed) {
                        if (isConfirmed) {
                            emitter.onSuccess(true);
                        } else {
                            emitter.onSuccess(false);
                        }
                    }

                    @Override
                    public void onDialogReady() {

                    }
                }, token);
            }
        });
    }

    /**
     * true shows the confirmation message on the view and waits for it; false submits straight
     * away through hideLoading.
     */
    private void handleConfirmation(boolean isOtm) {
        if (isOtm) {
            showConfirmationMessage();
        } else {
            hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        submitOrder();
    }

    /**
     * Builds the purchase request from the tertiary code and current items. Loading starts on
     * subscribe and stops on both success and error, because doOnEvent fires for either. The
     * result list goes to TransactionConfirmation.confirm: true goes on to verification, false
     * shows the summary. Errors from submit or confirm reach the error consumer.
     */
    private void submitOrder() {

        final TransactionService purchaseService = new TransactionService(false);

        purchaseService.buildPurchaseRequest(this.request.getTertiaryCode(), this.purchaseItems);

        purchaseService.submit()
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object disposable) throws Exception {
                        view.startLoading();
                    }
                })
                .doOnEvent(new BiConsumer<List<TransactionResult>, Throwable>() {
                    @Override
                    public void accept(List<TransactionResult> results, Throwable error) {
                        view.stopLoading();

                    }
                })
                .flatMap(new Function<List, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(final List items) {
                        return TransactionConfirmation.confirm(activity, items);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean hasMandate) {

                        if (hasMandate) {
                            verifyAccountNumbers();
                        } else {
                            formFields.isSummaryVisible.set(true);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        formFields.isSummaryVisible.set(true);
                        // The activity shows TransactionException codes; any other error shows
                        // the network error.
                        if (throwable instanceof TransactionErrors.TransactionException) {
                            activity.handleError(((TransactionErrors.TransactionException) throwable).errorCode);
                        } else {
                            activity.handleError((byte) -1);
                        }

                    }
                });

    }

    /**
     * A status of "Y" in any case shows the server message and leaves placing the order to the
     * view's confirmAction; any other reply, including null, places the order at once as a non-ND
     * request. On error the base handling runs first, then the summary is restored.
     */
    private void verifyAccountNumbers() {
        repository.fetchSchemeNames(this.purchaseItems, new BaseResultCallback<ComboInvestmentResponse>() {
            @Override
            public void onSuccess(ComboInvestmentResponse comboResponse) {

                view.stopLoading();
                if (comboResponse != null && comboResponse.status != null && !comboResponse.status.isEmpty() && comboResponse.status.equalsIgnoreCase("Y")) {
                    view.showConfirmText(comboResponse.message);

                } else {
                    placeOrder(false);
                }
            }

            @Override
            public void onError(byte errorCode) {
                super.onError(errorCode);
                formFields.isSummaryVisible.set(true);
            }
        });
    }

    /**
     * Copies the form's bank name, fund, mode and payment account into the purchase details, then
     * builds the flags sent with the order. A success needs a non-empty list whose first item has
     * a reference; otherwise error code 29 goes to the activity. With a reference, the handler
     * chosen by payment mode and web mode completes the payment.
     */
    private void placeOrder(final boolean isNdRequest) {
        PurchaseLogger logger;
        String reference = "";
        String fircFlag = "";

        request.getPurchaseDetails().setBankName(formFields.bankName.get());
        request.getPurchaseDetails().setSelectedFund(formFields.selectedFund.get());
        request.getPurchaseDetails().setPaymentMode(formFields.selectedMode.get());

        TransactionRecord record = new TransactionRecord();
        record.setAccountNo(formFields.amountText3.get());
        request.getPurchaseDetails().setPaymentAccount(record);

        logger = new PurchaseLogger(activity, false, request, purchaseItems);
        // The trigger is logged whenever present, although getMaturityTrigger sends it only for a
        // valid request.
        final TriggerFormData triggerData = request.getMaturityTrigger();
        if (triggerData != null) {

            logger.logInvestorPurchase(triggerData);
        }

        // Example: isEtf false and an active request give "Y"; isEtf true gives "".
        final String etfFlag = isEtf ? "" : getEtfFlag();

        view.startLoading();
        boolean isPanRequired = false;

        // isPanRequired is true exactly when at least one attachment exists, and then the first
        // attachment's package name becomes the reference.
        if (request.getAttachments() != null && request.getAttachments().size() > 0) {
            isPanRequired = true;
        }
        if (isPanRequired) {
            reference = getFirstReference();

        }

        // fircFlag stays "" unless FIRC is required; then it is "Y" or "N" from the accepted terms
        // in isDialogShown.
        if (CommonUtils.isFircRequired(request, false)) {
            if (formFields.isDialogShown.get()) {
                fircFlag = "Y";
            } else {
                fircFlag = "N";
            }
        }

        repository.submitOrder(fircFlag, isNdRequest, purchaseItems, etfFlag, getMaturityTrigger(), isPanRequired, reference,
                isNetBankingReady(), new PurchaseManager.DataCallback<List<SchemeItem>>() {
                    @Override
                    public void onSuccess(List<SchemeItem> list) {
                        view.stopLoading();
                        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getReference())) {
                            activity.handleError((byte) 29);
                        } else {
                            if (triggerData != null) {
                                logger.logInvestorSuccess(triggerData);
                            }
                            PaymentHandlerFactory.create(request.getPurchaseDetails().getPaymentMode(), repository.getWebMode()).complete(activity, request, list);
                        }
                    }


                    // A warning ends the attempt: the summary returns and the status text goes to
                    // the view.
                    @Override
                    public void onWarning(SchemeStatus status) {
                        view.stopLoading();
                        formFields.isSummaryVisible.set(true);
                        view.onIndicatorNameChanged(status.getStatus());
                    }

                    @Override
                    public void onError(final byte errorCode) {
                        view.stopLoading();
                        formFields.isSummaryVisible.set(true);
                        activity.handleError(errorCode);
                    }


                });
    }

    /**
     * All three must hold: net banking selected, isTimeEnabled ticked through onCheckedChanged,
     * and isCancelVisible set by updateNetBankingOptions.
     */
    private boolean isNetBankingReady() {

        return formFields.selectedMode.get() == PurchaseRadioMapper.PaymentMode.NET_BANKING
                && formFields.isTimeEnabled.get() && formFields.isCancelVisible.get();

    }

    /**
     * Returns the first attachment's package name, or "" when there are no attachments or the name
     * is null.
     */
    private String getFirstReference() {
        String reference = "";
        if (request.getAttachments() != null && request.getAttachments().size() > 0) {
            final SchemeDetails details = request.getAttachments().get(0);
            if (details.getPackageName() != null) {
                reference = details.getPackageName();

            }
        }
        return reference;
    }

    /**
     * The trigger is sent only when the request reports itself valid; otherwise null.
     */
    private TriggerFormData getMaturityTrigger() {
        return request.getMaturityTrigger() != null && request.isValid() ? request.getMaturityTrigger() : null;
    }

    /**
     * Shows a progress dialog while the token loads; an empty token fails the Single without an
     * error code, while a load error is shown by the activity before failing. tryOnError does not
     * report the error if the subscriber has already disposed.
     */
    private Single<String> fetchTransactionToken() {

        return Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {

                DialogUtils.showProgressDialog(activity, R.string.loading);
                repository.loadSecondaryId(new PurchaseManager.ValueCallback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        DialogUtils.dismissAllDialogs();
                        if (!TextUtils.isEmpty(data)) {
                            emitter.onSuccess(data);
                        } else {
                            emitter.tryOnError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        activity.handleError(errorCode);
                        emitter.tryOnError(new Throwable());
                    }
                });
            }
        });
    }

    /**
     * For ETF purchases the ETF message must be acknowledged before the transaction dialog opens;
     * otherwise the dialog opens directly.
     */
    private void showConfirmDialog(final AmountExceededDialogFragment.DialogActionListener listener, final String transactionToken) {
        if (isEtf) {
            new AppDialog(activity).setMessage(R.string.transaction_purchase_etf_confirmation_msg)
                    .setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        DialogUtils.showTransactionDialog(activity, listener, transactionToken);
                    }).show();
        } else {
            DialogUtils.showTransactionDialog(activity, listener, transactionToken);
        }

    }

    private void showConfirmationMessage() {
        view.showConfirmCode(R.string.transaction_purchase_confirmation_msg);
    }

    @Override
    public void onCancel() {
        formFields.isSummaryVisible.set(true);
    }

    @Override
    public void onSubmit() {
        PurchaseOrder order = request.getPurchaseDetails().getOrder();
        if (order == null) {
            order = new PurchaseOrder();
        }

        order.setPrimaryMode(formFields.selectedPolicy.get());
        final TransactionRecord paymentAccount = new TransactionRecord();
        paymentAccount.setAccountNo(formFields.amountText3.get());
        order.setTertiaryMode(paymentAccount);
        order.setPaymentMode(formFields.selectedMode.get());
        order.setQuaternaryMode(formFields.selectedFund.get());
        order.setActive(formFields.isCutoffWarning.get());
        order.setClosed(formFields.isTimeEnabled.get());
        order.setEditable(formFields.isDeleteVisible.get());
        order.setMandatory(formFields.isProgressVisible.get());
        order.setSubmitted(formFields.isSuccess.get());
        order.setCancellable(formFields.isDialogShown.get());
        request.getPurchaseDetails().setOrder(order);
    }

    @Override
    public void onDetailsChanged() {
        // isRefreshing holds the OTM flag set by setPaymentFlags, so OTM is applied only when not
        // already selected.
        boolean isOtmVisible = !formFields.isRefreshing.get();
        if (isOtmVisible) {
            formFields.selectedMode.set(PurchaseRadioMapper.PaymentMode.OTM);
            setPaymentFlags(true, false, false, false);
            setPaymentChannelEnabled(true);
        }

    }

    /**
     * Same steps as onRefresh without its guard; the mode is set before checkNetBankingAccount,
     * which acts only when net banking is the mode.
     */
    private void selectNetBanking() {
        formFields.selectedMode.set(PurchaseRadioMapper.PaymentMode.NET_BANKING);

        setPaymentFlags(false, true, false, false);
        checkNetBankingAccount();
        setPaymentChannelEnabled(true);
        updateNetBankingOptions(true);
        formFields.isSchemeSelected.set(false);
    }

    @Override
    public void onRefresh() {
        // isMinorWarning holds the net banking flag, so a repeated selection does not rerun the
        // account check.
        boolean isNDSelected = !formFields.isMinorWarning.get();
        if (isNDSelected) {

            formFields.selectedMode.set(PurchaseRadioMapper.PaymentMode.NET_BANKING);

            setPaymentFlags(false, true, false, false);
            checkNetBankingAccount();
            setPaymentChannelEnabled(true);
            updateNetBankingOptions(true);
            formFields.isSchemeSelected.set(false);
        }

    }

    @Override
    public void onFundSelected() {
    }

    @Override
    public void onSchemeSelected() {
        // isDirty holds the UPI flag; choosing UPI disables the channel fields, which also clears
        // isSchemeSelected.
        boolean isUpiSelected = !formFields.isDirty.get();
        if (isUpiSelected) {
            formFields.selectedMode.set(PurchaseRadioMapper.PaymentMode.UPI);

            setPaymentFlags(false, false, true, false);
            setPaymentChannelEnabled(false);
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Mirrors the checkbox into isTimeEnabled, writing only when the value differs.
        if (isChecked && !formFields.isTimeEnabled.get()) {
            formFields.isTimeEnabled.set(true);
        } else if (!isChecked && formFields.isTimeEnabled.get()) {
            formFields.isTimeEnabled.set(false);
        }

    }

    @Override
    public void confirmAction(boolean isMandate) {
        placeOrder(isMandate);
    }

    @Override
    public void onDismiss() {
        // Disposing cancels any pending token fetch or confirmation chain.
        subscriptions.dispose();
    }

    @Override
    public void restoreState(final Bundle savedInstanceState) {
        final boolean isConfirmed = savedInstanceState.getBoolean("is_tc_accepted", false);
        final TncType savedType = (TncType) savedInstanceState.getSerializable("COMPLIANCE");

        formFields.isDialogShown.set(isConfirmed);

    }

    private void loadSavedAccounts() {

        // An empty or null list leaves the form as is; otherwise the list is normalized before the
        // saved order is replayed. Errors go through BaseResultCallback.
        repository.loadBankAccounts(new BaseResultCallback<List<TransactionRecord>>() {
            @Override
            public void onSuccess(final List<TransactionRecord> listRecords) {
                if (!(listRecords == null || listRecords.isEmpty())) {
                    repository.normalizeBankList();
                    restoreSavedOrder();
                }
            }


        });

    }

    /**
     * The three flags hold which mode is selected: isRefreshing for OTM, isMinorWarning for net
     * banking and isDirty for UPI. Unless net banking is selected, the net banking extras
     * isCancelVisible and isSchemeSelected are cleared. Example: (true, false, false, false)
     * leaves only isRefreshing true and clears both extras.
     */
    private void setPaymentFlags(final boolean isOtm, final boolean isMinor, final boolean isNd, final boolean isMaturity) {

        if (!isMinor) {
            formFields.isCancelVisible.set(false);
            formFields.isSchemeSelected.set(false);

        }
        formFields.isMinorWarning.set(isMinor);
        formFields.isRefreshing.set(isOtm);
        formFields.isDirty.set(isNd);
    }

    /**
     * Disabling also clears isSchemeSelected, so validateNre stops asking for an account.
     */
    private void setPaymentChannelEnabled(final boolean isEnabled) {

        formFields.isAmountValid.set(isEnabled);
        formFields.canProceed.set(isEnabled);
        if (!isEnabled) {
            formFields.isSchemeSelected.set(false);

        }
    }

    /**
     * Runs only with a bank chosen and net banking selected. A reply of "Y" sets isSchemeSelected,
     * which makes validateNre require an account, and a single matching account is picked
     * automatically. Any other reply leaves isSchemeSelected as it was.
     */
    private void checkNetBankingAccount() {
        final TransactionRecord status = formFields.selectedPolicy.get();
        if (status != null && formFields.selectedMode.get() == PurchaseRadioMapper.PaymentMode.NET_BANKING) {

            view.startLoading();
            repository.submitPurchase(!isNreAccount(), status, new BaseResultCallback<BankAccountInfo>() {
                @Override
                public void onSuccess(final BankAccountInfo info) {
                    view.stopLoading();
                    if ("Y".equals(info.msg)) {
                        formFields.isSchemeSelected.set(true);
                        final List<TransactionRecord> schemes = repository.getSchemeItems(!isNreAccount());
                        if (schemes.size() == 1) {
                            setAccount(schemes.get(0));
                        }
                    }
                }
            }, isIsaveAccount);
        }
    }

    private void setAccount(final TransactionRecord scheme) {
        formFields.selectedFund.set(scheme);

    }

    /**
     * selectedPolicy must be non-null, and its getReason must be empty or a whole number, since it
     * is parsed as a long limit (empty counts as 0). OTM is offered when remark is "Y", channel is
     * non-empty and the total is within the limit. Example: limit "50000" with a 40000 total
     * offers OTM and, with update, selects it; a 60000 total falls to net banking, after a notice
     * when ecsOtm is set. The mode ends up in the request.
     */
    private void updatePaymentOptions(final boolean update, final boolean ecsOtm) {
        final boolean otmConfig = formFields.selectedPolicy.get().getRemark().equalsIgnoreCase("Y") && !TextUtils.isEmpty(formFields.selectedPolicy.get().getChannel());
        final boolean hasAccounts = PurchaseUtils.hasAccounts(false, request, repository);
        final long total = TextUtils.isEmpty(formFields.selectedPolicy.get().getReason()) ? 0 : Long.parseLong(formFields.selectedPolicy.get().getReason());
        // isCheckEnabled reflects the limit even when no accounts exist.
        formFields.isCheckEnabled.set(getTotalAmount() <= total);
        if (hasAccounts) {
            if (otmConfig && getTotalAmount() <= total) {
                formFields.isTopUpEnabled.set(true);
                formFields.isSaveEnabled.set(true);
                if (update) {
                    setPaymentFlags(true, false, false, false);
                    formFields.selectedMode.set(PurchaseRadioMapper.PaymentMode.OTM);
                }
                formFields.startDate.set(formatAmount(formFields.selectedPolicy.get().getReason()));
                // The purpose date is reformatted from "MM/dd/yyyy hh:mm:ss" to "dd MMM yyyy".
                formFields.maturityDate.set(DateUtils.normalizeDate(formFields.selectedPolicy.get().getPurpose(), "MM/dd/yyyy hh:mm:ss", "dd MMM yyyy", false, false));

            } else {
                formFields.isTopUpEnabled.set(false);
                formFields.isSaveEnabled.set(true);
                formFields.startDate.set(formatAmount(formFields.selectedPolicy.get().getReason()));
                if (!TextUtils.isEmpty(formFields.selectedPolicy.get().getPurpose())) {
                    formFields.maturityDate.set(DateUtils.normalizeDate(formFields.selectedPolicy.get().getPurpose(), "MM/dd/yyyy hh:mm:ss", "dd MMM yyyy", false, false));

                } else {
                    formFields.maturityDate.set("");
                }
                if (update) {
                    if (ecsOtm) {
                        new AppDialog(activity).setCancelable(false)
                                .setMessage(activity.getResources().getString(R.string.otm_not_available)).setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            onRefresh();
                            resetPaymentIfEmpty();
                        }).show();
                    } else {
                        onRefresh();

                    }
                }
            }
            // These follow the OTM configuration only when accounts exist; otherwise they keep
            // their values.
            formFields.isPolicyVisible.set(otmConfig);
            formFields.isFundVisible.set(otmConfig);

        } else {
            formFields.isSaveEnabled.set(false);
            if (update) {

                onRefresh();
            }
        }

        request.getPurchaseDetails().setPaymentMode(formFields.selectedMode.get());
    }

    /**
     * DecimalFormat uses the interval after the last grouping comma, so "150000" gives "150,000"
     * and "1234567" gives "1,234,567". Null or empty gives "", and non-numeric text throws.
     */
    private String formatAmount(final String amt) {

        return amt != null && (!TextUtils.isEmpty(amt)) ? new DecimalFormat("##,##,###").format(Long.valueOf(amt)) : "";
    }

    /**
     * Net banking is offered only for a bank with status "Y" in any case; otherwise the NRE
     * account requirement is dropped too.
     */
    private void updateNetBankingFlags() {
        if (formFields.selectedPolicy.get().getStatus().equalsIgnoreCase("Y")) {
            formFields.isStartEnabled.set(true);
        } else {

            formFields.isStartEnabled.set(false);
            formFields.isSchemeSelected.set(false);

        }
    }

    /**
     * The extras show only for net banking with a bank whose status is exactly "Y", a product code
     * in DEFAULT_FLAGS and no isIsaveAccount. reset true ticks isTimeEnabled, and isCutoffWarning
     * as well when the bank token is "Y"; reset false keeps the user's ticks. Every other case
     * clears isCutoffWarning.
     */
    private void updateNetBankingOptions(final boolean reset) {
        final TransactionRecord status = formFields.selectedPolicy.get();
        if (formFields.selectedMode.get() == PurchaseRadioMapper.PaymentMode.NET_BANKING &&
                (status != null) && "Y".equals(status.getStatus()) && !isIsaveAccount
                && DEFAULT_FLAGS.contains(status.getProductCode())) {
            formFields.isCancelVisible.set(true);
            if (reset) {
                formFields.isTimeEnabled.set(true);
            }
            if ((status != null && !TextUtils.isEmpty(status.getToken())) && "Y".equalsIgnoreCase(status.getToken())) {
                if (reset) {
                    formFields.isCutoffWarning.set(true);
                }
            } else {

                formFields.isCutoffWarning.set(false);
            }

        } else {
            formFields.isCutoffWarning.set(false);

        }

    }

    private void showAccountList(final List<TransactionRecord> items, final TransactionRecord value, final String title, final String requestKey) {
        showList(items, value, title, requestKey, null);
    }

    /**
     * The activity shows the list and reports the pick back through onSchemeSelected(Bundle) with
     * the same request key.
     */
    final void showList(final List<TransactionRecord> items, final TransactionRecord value, final String title,
                        final String requestKey, final String emptyMessage) {
        final Bundle arguments = SchemeListDialogFragment.newArgumentsWithEmptyMessage(items, value, title, requestKey, emptyMessage);
        activity.showSchemeList(arguments, this);
    }

    @Override
    public void onSchemeSelected(Bundle selectedScheme) {

        // The picked item is stored under the request key itself. Unknown keys are ignored, and a
        // missing key throws IllegalStateException.
        final String requestKey = selectedScheme.getString("RequestKeyKey");
        final TransactionRecord selectedItem = selectedScheme.getParcelable(requestKey);
        if (!TextUtils.isEmpty(requestKey)) {

            switch (requestKey) {

                case "BANK_LIST":
                    onBankSelected(selectedItem);
                    break;

                case "BANK_ACCOUNT_NO_LIST":
                    setAccount(selectedItem);
                    break;

                default:

                    break;
            }

        } else {
            throw new IllegalStateException("No request key found in list item selected callback argument");
        }

    }

    /**
     * Sums the items' net amounts, giving 0 without an order or with no items. Example: 120000 +
     * 80000 = 200000, which still allows UPI because the check is inclusive.
     */
    private long getTotalAmount() {
        long total = 0;

        if (request != null && request.getPurchaseDetails() != null &&
                request.getPurchaseDetails().getOrder() != null && !request.getPurchaseDetails().getOrder().getItems().isEmpty()) {
            for (PurchaseItem amount : request.getPurchaseDetails().getOrder().getItems()) {
                total = amount.getNetAmount() + total;
            }

        }
        return total;

    }

    private void onBankSelected(final TransactionRecord item) {
        selectBank(item);
    }

    /**
     * A null bank turns off net banking and the OTM account flag. Otherwise the bank is stored and
     * the current mode is checked against it: with no mode, the options are computed and one is
     * picked. OTM is recomputed with ecsOtm so losing OTM shows a notice. Net banking either stays
     * or shows a notice, and UPI or debit card only refreshes UPI visibility. resetPaymentIfEmpty
     * then runs before any notice is closed, and again after it.
     */
    private void selectBank(final TransactionRecord item) {
        if (item == null) {
            formFields.isSaveEnabled.set(false);
            formFields.isStartEnabled.set(false);

        } else {
            item.setSelected(true);
            formFields.selectedPolicy.set(item);
            request.getPurchaseDetails().setPrimaryAccount(item);

            if (formFields.selectedMode.get() == null) {

                updatePaymentOptions(true, false);
                updateNetBankingFlags();
                updateNetBankingOptions(true);
                updateUpiVisibility();

            } else {

                if (validator.isOtm()) {

                    updatePaymentOptions(true, true);
                    updateNetBankingFlags();

                } else if (validator.isNetBanking()) {

                    if (formFields.selectedPolicy.get().getStatus().equalsIgnoreCase("Y")) {
                        updateNetBankingFlags();
                        selectNetBanking();
                        updateNetBankingOptions(true);
                        updatePaymentOptions(false, false);
                    } else {
                        new AppDialog(activity).setCancelable(false)
                                .setMessage(activity.getResources().getString(R.string.net_banking_not_allowed_msg)).setOnClickListener(((dialog, which) -> {
                            dialog.dismiss();

                            updateNetBankingFlags();
                            updatePaymentOptions(true, false);
                            resetPaymentIfEmpty();

                        })).show();
                    }

                }
                updateUpiVisibility();
            }
            resetPaymentIfEmpty();
        }

    }

    // Clears the payment mode when none of the selected channels is available
    private void resetPaymentIfEmpty() {

        // Each clause fails only when that channel is both selected and available, so the mode is
        // cleared when the selected channel is no longer offered. Example: UPI selected while the
        // total rose above 200000 leaves isDateSelected false, so the mode is cleared.
        if ((!formFields.isSaveEnabled.get() || !formFields.isRefreshing.get())
                && (!formFields.isStartEnabled.get() || !formFields.isMinorWarning.get())
                && (!formFields.isDateSelected.get() || !formFields.isDirty.get())) {

            formFields.selectedMode.set(null);
            setPaymentFlags(false, false, false, false);
        }

    }

    // UPI is offered only up to 2,00,000 in total and not for iSave accounts
    private void updateUpiVisibility() {
        if (200000 >= getTotalAmount() && !isIsaveAccount) {

            formFields.isDateSelected.set(true);
        } else {
            formFields.isDateSelected.set(false);
        }
    }

    private void updateMultiFolioState() {
        // An active request, or items without the flag PurchaseUtils.hasYFlag looks for, turns
        // multi-scheme off. The order must exist; an empty item list is passed as null.
        if (!request.isActive()) {
            List<PurchaseItem> currentItems = request.getPurchaseDetails().getOrder().getItems().isEmpty() ? null : request.getPurchaseDetails().getOrder().getItems();
            if (PurchaseUtils.hasYFlag(currentItems, this.repository)) {
                enableMultiScheme();
            } else {
                disableMultiScheme();
            }
        } else {
            disableMultiScheme();
        }
    }

    private void enableMultiScheme() {
        formFields.isOtpRequired.set(true);
    }

    private void disableMultiScheme() {
        formFields.isOtpRequired.set(false);
    }

    /**
     * An active request gives "Y"; otherwise "Y" needs both isOtpRequired and isProgressVisible,
     * else "". Example: inactive, isOtpRequired true and isProgressVisible false give "".
     */
    private String getEtfFlag() {
        if (request.isActive()) {
            return "Y";
        }
        return formFields.isOtpRequired.get() ? formFields.isProgressVisible.get() ? "Y" : "" : "";
    }

    private void enableFircTerms() {
        formFields.isErrorShown.set(true);
    }

    /**
     * Each check reads formFields, reports one message through the view when it fails and returns
     * false.
     */
    private class PurchaseValidator {

        /**
         * Checks run in order: no channel offered shows the block message, no mode asks for a
         * payment type, and every mode except debit card and UPI needs a bank.
         */
        boolean validatePaymentType() {
            boolean isValid = true;
            if (!isAnyAccountShown()) {
                isValid = false;
                view.showBlockMessage();
            } else if (formFields.selectedMode.get() == null) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.payment_type);
            } else if (!isDebitCard() && !isUpi()) {
                if (formFields.selectedPolicy.get() == null) {
                    isValid = false;
                    view.onIndicatorIndexChanged(R.string.bank_selected_required_msg);
                }
            }
            return isValid;
        }

        /**
         * A channel counts as shown when net banking or UPI is offered, or OTM is both configured
         * and within its limit.
         */
        private boolean isAnyAccountShown() {
            return formFields.isStartEnabled.get() || formFields.isDateSelected.get() ||
                    (formFields.isSaveEnabled.get() && formFields.isTopUpEnabled.get());
        }

        boolean validateNre() {
            boolean isValid = true;
            // isSchemeSelected is set by checkNetBankingAccount; while set, an account must be
            // chosen.
            if (formFields.isSchemeSelected.get() && TransactionRecord.isEmpty(formFields.selectedFund.get())) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.enter_nre_account);
            }
            return isValid;
        }

        boolean validateUpiOption() {
            boolean isValid = true;
            // Only null fails here, so validateVpa, which runs after it in validateAll, can call
            // contains safely. Example: "name" fails the VPA check and "name@bank" passes.
            if (isUpi() && formFields.amountText3.get() == null) {

                view.onIndicatorIndexChanged(R.string.purchase_select_upi_option);
                isValid = false;
            }
            return isValid;
        }

        private boolean validateVpa() {
            boolean isValid = true;
            if (isUpi()) {
                if (!formFields.amountText3.get().contains("@")) {
                    view.onIndicatorIndexChanged(R.string.invalid_vpa);
                    isValid = false;
                }
            }
            return isValid;
        }

        boolean isNdAccount() {
            // The bank type for the selected bank must be "ND" in any case; no match gives false.
            final BankDetails details = repository.findBankFor(formFields.selectedPolicy.get());
            return details != null && !TextUtils.isEmpty(details.getBankType()) ? details.getBankType().equalsIgnoreCase("ND") : false;
        }

        // Payment Type is OTM
        boolean isOtm() {
            return PurchaseRadioMapper.PaymentMode.OTM == formFields.selectedMode.get();
        }

        boolean isNetBanking() {
            return PurchaseRadioMapper.PaymentMode.NET_BANKING == formFields.selectedMode.get();
        }

        private boolean isDebitCard() {
            return PurchaseRadioMapper.PaymentMode.DEBIT_CARD == formFields.selectedMode.get();
        }

        private boolean isUpi() {
            return PurchaseRadioMapper.PaymentMode.UPI == formFields.selectedMode.get();
        }

        private boolean validateTnc() {
            boolean isValid = true;
            // isDeleteVisible holds acceptance of the terms, restored from the order's editable
            // flag.
            if (!formFields.isDeleteVisible.get()) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.terms_condition_acceptance_required_msg);
            }
            return isValid;
        }

        private boolean validateMinorFolio() {
            boolean isValid = true;
            // Applies only when isNreAccount is false; isSuccess must then be ticked.
            if (!isNreAccount() && !formFields.isSuccess.get()) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.minor_folio_terms_condition_acceptance_required_msg);
            }
            return isValid;
        }

        private boolean validateMultiScheme() {
            boolean isValid = true;
            // Applies only to net banking; it fails when no item is flagged while some are due.
            // Example: flagged [] and due ["A"] fail; flagged ["A"] passes.
            if (isNetBanking()) {
                List<String> flaggedItems = PurchaseUtils.selectFlaggedNames(purchaseItems, request.getPurchaseDetails());
                final List<String> dueItems = PurchaseUtils.selectDueNames(purchaseItems, request.getPurchaseDetails());
                new ArrayList<>(flaggedItems).retainAll(dueItems);
                if (flaggedItems.isEmpty() && !dueItems.isEmpty()) {
                    isValid = false;
                    view.onIndicatorIndexChanged(R.string.msg_multiple_scheme_nfo_not_allowed);
                }
            }

            return isValid;
        }

        public boolean validateFircTnc() {

            boolean isValid = true;
            // Applies only when FIRC is required; isDialogShown must hold the acceptance.
            if (CommonUtils.isFircRequired(request, false) && !formFields.isDialogShown.get()) {
                isValid = false;
                view.onIndicatorIndexChanged(R.string.firc_terms_condition_acceptance_required_msg);
            }

            return isValid;
        }

        boolean validateAll() {
            // Short-circuits in this order, so only the first failing check shows its message.
            return validatePaymentType() && validateNre() && validateTnc() && validateMinorFolio()
                    && validateUpiOption()
                    && validateVpa() && validateFircTnc();
        }
    }

    /**
     * Default error handling stops loading and forwards the code to the activity; callers supply
     * onSuccess, and verifyAccountNumbers adds to onError.
     */
    abstract class BaseResultCallback<T> implements PurchaseManager.ValueCallback2<T> {
        @Override
        public void onError(final byte errorCode) {
            view.stopLoading();
            activity.handleError(errorCode);
        }

    }

}
