/*
 * Drives an iSave screen with purchase, withdraw and passbook tabs, turning the screen's callbacks
 * into checks, dialogs and repository calls. The constructor takes the active order from
 * TransactionCache and builds the four view-models and the repository. It then runs a FATCA check
 * whose confirmation loads NAV, then the scheme list, then the data for the open tab. A purchase
 * goes through payment-method bank lists, a chain of validations, a server confirmation and a
 * payment request, and ends in a payment page or a UPI prompt. A withdrawal goes through an
 * eligibility check, the holding balance, payout accounts, input checks, charges and a
 * confirmation. Fields such as selectedBank, schemeList, selectedBankAccount and withdrawScheme
 * carry state between these asynchronous steps, and the order's transaction data is cleared once a
 * transaction completes.
 */
package com.briteTo.investortransaction.isave;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.databinding.ISaveTransactionBindingBase;
import com.briteTo.databinding.TransactionFormBinding;
import com.briteTo.databinding.TransactionHistoryBindingBase;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.model.SchemeSummary;
import com.briteTo.investortransaction.folio.BankDetails;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.isave.model.TransactionDisplay;
import com.briteTo.investortransaction.isave.model.request.FolioNoRequest;
import com.briteTo.investortransaction.isave.model.request.FolioRequest;
import com.briteTo.investortransaction.isave.model.request.PurchaseRequest;
import com.briteTo.investortransaction.isave.model.request.RedeemRequest;
import com.briteTo.investortransaction.isave.model.request.RedemptionRequest;
import com.briteTo.investortransaction.isave.response.AccountSummary;
import com.briteTo.investortransaction.model.CodeLabel;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.network.DeclarationLoader;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.RedemptionDetails;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.transaction.api.response.RedeemCharges;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.bank.BankRequest;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.investortransaction.isave.model.TransactionSession;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.sip.SipHelper;
import com.briteTo.transaction.tnc.TncCompliance;
import com.briteTo.transaction.tnc.TncLookup;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.NumberUtils;
import com.briteTo.utils.UserActionDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Receives the screen's events through the IsaveSchemeView methods and drives the screen through
 * the view field. Nearly all network work goes through transactionService, and its results arrive
 * in callbacks that read and write the fields below. A maintainer changing one flow should check
 * which other callbacks read the same field.
 */
public class ISaveTransactionPresenter implements IsaveContract.IsaveSchemeView {
    private static final String TAG = ISaveTransactionPresenter.class.getSimpleName();
    /**
     * Set by onPurchaseCompleted and onWithdrawCompleted. checkPaymentStatus and openPaymentPage
     * read it, and openPaymentPage runs after onPurchaseCompleted in showSuccessDialog, so the
     * quick-checkout bundle sees the new reference.
     */
    protected String transactionReference = null;
    private ISaveTransactionActivity activity;
    private TransactionOrder userProfile;
    private Bundle args;
    private TransactionSummaryViewModel transactionModeState;
    private IsavePaymentViewModel purchaseViewState;
    private IsaveAmountViewModel withdrawFormState;
    private SchemeListViewModel passbookState;
    private IsaveContract.IsaveSchemePresenter view;
    /**
     * Read by resetBankSelection and loadSelectedBankDetails; while it is false, both clear the
     * busy flag on purchaseViewState after showing a bank.
     */
    private boolean keepSelectedBank = false;
    private RefreshListener resetListener;
    private BundleReceiver termsListener;
    private com.briteTo.investortransaction.purchase.BundleReceiver purchaseListener;
    /**
     * The scheme being withdrawn. It comes from the "redeem_scheme_name" argument in initFromArgs,
     * or from the scheme list through onWithdrawSchemeSelected, and every IsaveTransactionHelper
     * holding lookup in this class takes it as its key.
     */
    private TransactionRecord withdrawScheme;
    private ISaveTransactionRepository transactionService;
    /**
     * The payout account for a withdrawal. Null means no account is chosen, which submitRedeem and
     * submitWithdrawal reject with the bank-required alert. It is cleared whenever the withdraw
     * type changes in onRadioGroupUnchecked.
     */
    private TransactionRecord selectedBankAccount;
    /**
     * True when the holding's instant flag is "N" or when enableInstantOnlyWithdraw has run;
     * onRadioGroupUnchecked then answers a tap on instant withdraw with the not-allowed dialog
     * instead of loading accounts.
     */
    private boolean instantWithdrawDisabled;
    /**
     * Holding NAV stored by showHoldingBalance (0.0 when there is no holding);
     * isAmountWithinBalance divides by it and isUnitsWithinBalance and validateRedeemInput
     * multiply by it.
     */
    private double navValue;
    /**
     * This and the next three fields are captured in onWithdrawCompleted only so that
     * showWithdrawSuccess can build its message text.
     */
    private double redeemUnits;
    private long amountEntered;
    private double availableAmount;
    private double availableUnits;
    /**
     * The mandate chosen from the list opened with key 104; its name goes into the purchase logs
     * and it is handed to prepareTransaction after a UPI payment.
     */
    private TransactionRecord selectedTargetScheme;
    /**
     * Computed once from the order's holding type. It hides quick checkout in loadPurchaseBanks,
     * is passed to fetchFilteredList, and is sent to the view in onCategorySelected.
     */
    private boolean firstTimeInvestor;
    /**
     * Scheme limits found in loadSchemes; null until that call succeeds, and while null
     * isInvestmentAmountValid returns false and showDocuments does nothing.
     */
    private SchemeDetails schemeInfo;
    /**
     * Set to true in both branches of the loadNavDetails success callback, even when no NAV was
     * found; only an error leaves it false, and checkWithdrawAllowed then refuses the withdraw
     * tab.
     */
    private boolean navLoaded;
    private boolean hasSelectedBank;
    /**
     * Accounts returned by fetchFilteredList for the chosen net-banking bank; showBankAccountList
     * offers them under list key 6.
     */
    private ArrayList<TransactionRecord> bankAccountList;
    private TransactionRecord linkedBankAccount;
    /**
     * Built in showSuccessDialog before the payment request is sent, and sent to logToServer only
     * after a successful response or from onPurchaseCompleted.
     */
    private String successLog;
    /**
     * Purchase bank details loaded by loadPurchaseBanks or passed to openBankListScreen. Null
     * until then, which makes showWithdrawSchemeList do nothing and hasBankSelectedForPurchase
     * fail for methods other than debit card.
     */
    private List<BankDetails> schemeList;
    private String selectedSchemeName;
    /**
     * The purchase bank record. selectSingleBank sets it when a method has exactly one bank, and
     * list key 4 sets it when the user picks one. checkNetBankingAllowed later copies the bank
     * code and account number into it.
     */
    private TransactionRecord selectedBank;
    protected List<SchemeItem> transactionResults;
    /**
     * Holds the declaration subscription started in validateOtmPurchase, so dispose() can cancel a
     * purchase still waiting on the declaration.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The steps run in a fixed order. The view gets its callback target first. The order from
     * TransactionCache must be non-null because getHoldingType is called at once. initComponents
     * must build the view-models before the three update methods write into purchaseViewState.
     */
    public ISaveTransactionPresenter(ISaveTransactionActivity activity,
                                     IsaveContract.IsaveSchemePresenter view,
                                     Bundle arguments) {
        this.activity = activity;
        this.view = view;
        this.args = arguments;

        this.view.onIndicatorsChanged(this);
        userProfile = TransactionCache.getInstance().findActiveOrder();
        firstTimeInvestor = IsaveProductValidator.isAllowedProductCode(userProfile.getHoldingType());
        initComponents();
        updateDocumentVisibility();
        updateStatusFlag();
        applyInitialFlags();
    }

    private void applyInitialFlags() {
        // Net banking on the purchase side follows hasFlag(userProfile, false). The second flag is
        // checked only when the first is set, and it also sets the withdraw submit visibility.
        // Example: first flag true, second false gives net banking enabled and the withdraw state
        // untouched.
        if (CommonUtils.hasFlag(userProfile, false)) {
            setFlagStates(CommonUtils.hasFlag(userProfile, false), false);
            if (CommonUtils.hasFlag(userProfile, true)) {
                setFlagStates(CommonUtils.hasFlag(userProfile, true), true);
            }
        }
    }

    private void updateStatusFlag() {
        // OTP is skipped only for status code "N" (any case); a missing profile or empty code
        // keeps OTP required.
        // The order keeps the code as a byte holding the character; 0 means no code.
        if (userProfile != null && userProfile.getStatusCode() != 0 && Character.toUpperCase((char) userProfile.getStatusCode()) == 'N') {
            purchaseViewState.isOtpRequired.set(false);
        } else {
            purchaseViewState.isOtpRequired.set(true);
        }
    }

    @Override
    public void onCategorySelected() {
        view.submitForm(transactionModeState, purchaseViewState, withdrawFormState, passbookState);
        if (activity instanceof BundleReceiver) {
            termsListener = activity;
        }

        if (activity instanceof com.briteTo.investortransaction.purchase.BundleReceiver) {
            purchaseListener = activity;
        }

        if (activity instanceof RefreshListener) {
            resetListener = activity;
        }
        // The view receives the first-time-investor flag through setRefreshing.
        view.setRefreshing(Boolean.valueOf(firstTimeInvestor));
    }

    @Override
    public void onCategoryDeselected() {

    }

    private void initComponents() {
        // Each view-model except transactionModeState gets this presenter as its callback target,
        // and the repository is bound to the same order object that the rest of the class mutates.
        transactionModeState = new TransactionSummaryViewModel();
        purchaseViewState = new IsavePaymentViewModel(this);
        withdrawFormState = new IsaveAmountViewModel(this);
        passbookState = new SchemeListViewModel(this);
        transactionService = new ISaveTransactionRepository(activity);
        transactionService.setTransaction(userProfile);
        FatcaGuard guard = new FatcaGuard(activity);
        // A confirmed FATCA check starts the loading chain through initFromArgs; a declined one
        // closes the activity, so no data is fetched.
        guard.checkFatca(this.userProfile, new FatcaGuard.FatcaCallback() {
            @Override
            public void onConfirmed() {
               initFromArgs();
            }

            @Override
            public void onDeclined() {
                activity.finish();
            }
        });
        purchaseViewState.setFirstTimeInvestor(firstTimeInvestor);
        initExtras();
    }

    private void initExtras() {
    }

    /**
     * Both arguments are boxed Booleans, so a null would throw on unboxing; the callers pass the
     * primitive results of hasFlag. The withdraw submit visibility changes only when the second
     * argument is true.
     */
    private void setFlagStates(Boolean netBankingAllowed, Boolean updateWithdraw) {
        purchaseViewState.isNetBankingEnabled.set(netBankingAllowed.booleanValue());
        if (updateWithdraw) {
            withdrawFormState.isSubmitVisible.set(netBankingAllowed.booleanValue());
        }
    }

    private void updateDocumentVisibility() {
        // Terms acceptance starts as the negation of isMinorFolio, so a folio for which
        // isMinorFolio returns false starts with it unset.
        purchaseViewState.isTermsAccepted.set(!isMinorFolio());
    }

    /**
     * Holding types "02", "28" and "42", compared ignoring case, return false at once. Otherwise
     * an empty owner name returns true, and any other name returns SipHelper.isMajor for that
     * name. Example: type "01" with a name returns isMajor(name); type "28" returns false without
     * looking at the name.
     */
    private boolean isMinorFolio() {
        String type = userProfile.getHoldingType();

        if (!TextUtils.isEmpty(type)) {
            if ("02".equalsIgnoreCase(type) || "28".equalsIgnoreCase(type) || "42".equalsIgnoreCase(type)) {
                return false;
            }
        }

        String name = userProfile.getOwnerName();
        if (TextUtils.isEmpty(name))
            return true;
        return SipHelper.isMajor(userProfile.getOwnerName());
    }

    @Override
    public void onRadioGroupChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.purchase_radio_btn:
                transactionModeState.setSummaryVisible(true);
                transactionModeState.setProgressVisible(false);
                transactionModeState.setErrorVisible(false);
                activity.hideKeyboard();
                loadPurchaseBanks();
                break;
            case R.id.withdraw_radio_btn:
                activity.hideKeyboard();
                transactionModeState.setSummaryVisible(false);
                transactionModeState.setProgressVisible(true);
                transactionModeState.setErrorVisible(false);
                withdrawFormState.setProgressVisible(false);
                // The Withdraw control shows with the tab; its submit checks the bank, amount and terms.
                withdrawFormState.isFormEnabled.set(true);
                checkWithdrawAllowed();
                break;
            case R.id.passbook_radio_btn:
                // Nested scrolling is turned off on the passbook list, which sits inside the
                // screen's own scrolling content.
                TransactionHistoryBindingBase sipTransactionBinding = view.getSchemeDetails().passbookSection;
                activity.hideKeyboard();
                transactionModeState.setSummaryVisible(false);
                transactionModeState.setProgressVisible(false);
                transactionModeState.setErrorVisible(true);
                sipTransactionBinding.transactionsList.setNestedScrollingEnabled(false);
                // addScheme in fetchPassbook appends, so old entries are cleared first to keep a
                // second visit from doubling the list.
                if (passbookState.getSchemes() != null) {
                    passbookState.schemes.clear();
                }
                // Unless the detailed statement option is chosen, setSubmitEnabled(false) fetches
                // the last transactions right away.
                if(!sipTransactionBinding.detailedStatementRadio.isChecked()) {
                    setSubmitEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showStringPicker(IsaveContract.StringCallback callback) {
        callback.onValueSelected("");
        callback.onValueSelected(activity.getString(R.string.isave_transaction_20000));
    }

    @Override
    public void hideStringPicker(IsaveContract.StringCallback callback) {
        callback.onValueSelected("");
        callback.onValueSelected(activity.getString(R.string.isave_transaction_5000));
    }

    @Override
    public void showOptionPicker(IsaveContract.StringCallback callback) {
        callback.onValueSelected("");
        callback.onValueSelected(activity.getString(R.string.isave_transaction_10000));
    }

    @Override
    public void showProgress() {
        purchaseViewState.setAmountText(activity.getString(R.string.isave_transaction_15000));
    }

    @Override
    public void hideProgress() {
        purchaseViewState.setAmountText(activity.getString(R.string.isave_transaction_25000));
    }

    @Override
    public void showDatePicker() {
        purchaseViewState.setAmountText(activity.getString(R.string.isave_transaction_50000));
    }

    @Override
    public void clearForm() {
        withdrawFormState.setTotalAmount(activity.getString(R.string.isave_withdraw_amount_1));
    }

    @Override
    public void showNextScreen() {
        withdrawFormState.setTotalAmount(activity.getString(R.string.isave_withdraw_amount_2));
    }

    @Override
    public void showSuccess() {
        withdrawFormState.setTotalAmount(activity.getString(R.string.isave_withdraw_amount_3));
    }

    @Override
    public void onRadioGroupUnchecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.withdraw_radio_btn:
                if (!TextUtils.isEmpty(getSelectedAccountNumber())) {
                    activity.hideKeyboard();
                    selectedBankAccount = null;
                    withdrawFormState.setTenure("");
                    withdrawFormState.setProgressVisible(true);
                    fetchBankAccounts();
                }
                break;
            case R.id.instant_withdraw_radio_btn:
                activity.hideKeyboard();
                selectedBankAccount = null;
                withdrawFormState.setTenure("");
                withdrawFormState.setTotalAmount("");
                // When instant withdraw is blocked, the dialog's yes switches the radio to regular
                // and re-enters this method with the regular id, which reloads accounts.
                if (!instantWithdrawDisabled)
                {
                    withdrawFormState.setProgressVisible(false);
                    fetchBankAccounts();
                }
                else
                {
                    DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean yes) {
                            if (yes) {
                                RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
                                view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
                                onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);
                            }
                        }

                        @Override
                        public void onViewReady() {

                        }
                    }, activity.getString(R.string.isave_instant_withdraw_not_allowed));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSecondRadioGroupChecked(RadioGroup group, int checkedId) {
        TransactionFormBinding binding;
        binding = view.getSchemeDetails().purchaseSection;
        activity.hideKeyboard();

        switch (checkedId) {
            case R.id.isave_purchase_radio_upi:
                purchaseViewState.setNetBankingSelected(true);
                purchaseViewState.setCardSelected(false);
                break;
            case R.id.isave_purchase_radio_otm:
                binding.bankSelectionLayout.setVisibility(View.VISIBLE);
                binding.upiLayout.setVisibility(View.GONE);
                resetBankSelection();
                binding.bankMandatoryIcon.setImageResource(R.drawable.mandatory_icon);
                ArrayList<TransactionRecord> list = IsaveTransactionHelper.buildOtmAccounts(schemeList);
                selectSingleBank(list);
                binding.bankSelector.setEnabled(true);
                binding.bankLabel.setEnabled(true);
                binding.bankLabel.setTextColor(activity.getResources().getColor(R.color.red_symbol));
                purchaseViewState.setNetBankingSelected(false);
                purchaseViewState.setCardSelected(false);
                break;

            case R.id.isave_purchase_radio_net_banking:
                binding.bankSelectionLayout.setVisibility(View.VISIBLE);
                binding.upiLayout.setVisibility(View.GONE);
                resetBankSelection();
                binding.bankMandatoryIcon.setImageResource(R.drawable.mandatory_icon);
                ArrayList<TransactionRecord> netBankingList = IsaveTransactionHelper.buildSelectedAccounts(schemeList);
                selectSingleBank(netBankingList);
                binding.bankSelector.setEnabled(true);
                binding.bankLabel.setEnabled(true);
                binding.bankLabel.setTextColor(activity.getResources().getColor(R.color.red_symbol));
                purchaseViewState.setNetBankingSelected(false);
                break;
            case R.id.isave_purchase_radio_quick_checkout:
                binding.bankSelectionLayout.setVisibility(View.VISIBLE);
                binding.upiLayout.setVisibility(View.GONE);
                resetBankSelection();
                binding.bankMandatoryIcon.setImageResource(R.drawable.mandatory_icon);
                binding.bankMandatoryIcon.setImageResource(R.drawable.mandatory_icon);
                // Quick checkout offers the net-banking accounts that pass
                // filterSingleCodeTransactions.
                ArrayList<TransactionRecord> qcList = IsaveTransactionHelper.filterSingleCodeTransactions(IsaveTransactionHelper.buildSelectedAccounts(schemeList));
                selectSingleBank(qcList);
                binding.bankSelector.setEnabled(true);
                binding.bankLabel.setEnabled(true);
                binding.bankLabel.setTextColor(activity.getResources().getColor(R.color.red_symbol));
                purchaseViewState.setNetBankingSelected(false);
                purchaseViewState.setCardSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the IFSC text and the order's selected account, so findMatchingAccount in
     * showSuccessDialog no longer sees an account from an earlier bank.
     */
    private void clearBankSelection() {
        purchaseViewState.setIfscCode("");
        userProfile.getIsaveDetails().setSelected((TransactionRecord) null);
    }

    @Override
    public void onThirdRadioGroupChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.last_transactions:
                passbookState.setLoadingVisible(true);
                DialogUtils.showProgressDialog(activity, R.string.loading);
                this.passbookState.reset();
                setSubmitEnabled(false);
                break;
            case R.id.detailed_statement:
                this.passbookState.reset();
                passbookState.setLoadingVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showWithdrawSchemeList() {
        String code = "";
        if (selectedBank != null) {
            code = String.valueOf(selectedBank.getId());
        }
        if (schemeList != null) {
            view.hideLoading();
            openBankListScreen(activity.getString(R.string.bank_list_title), code,
                    4, schemeList);
        }
    }

    /**
     * Dispatches a list-screen result on the int "transaction_scheme_list_key" value: 4 purchase
     * bank, 6 net-banking account, 20 withdraw payout account, 104 mandate. A bundle without that
     * key reads 0, and only then is the string "RequestKeyKey" dispatch below used;
     * openWithdrawSchemeList builds its bundle that way.
     */
    public void handleSelectionResult(Bundle bundle) {
        int scheme_key = bundle.getInt("transaction_scheme_list_key", 0);
        switch (scheme_key) {
            case 4:
                selectedBank = (TransactionRecord) bundle.getParcelable("transaction_bank_name_key");
                if (selectedBank != null) {
                    hasSelectedBank = true;
                    // selectBank shows the name first. checkNetBankingAllowed then copies bank
                    // code and account number into selectedBank when allowed, and only warns when
                    // not, so the selection is kept either way.
                    selectBank(selectedBank);
                    final TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
                    if (!checkNetBankingAllowed()) {
                        DialogUtils.showAlertDialog(activity, R.string.net_banking_not_allowed_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                    }
                    // For net banking the bank's accounts are fetched. Exactly one fills the IFSC
                    // text and the order's selection; several are kept in bankAccountList for
                    // showBankAccountList; none leaves the fields unchanged.
                    if (binding.netBankingRadio.isChecked()) {
                        final BankRequest bankRequest = new BankRequest();
                        bankRequest.setBankCode(selectedBank.getCode());
                        bankRequest.setTertiaryCode(userProfile.getTertiaryCode());
                        view.showLoading();
                        transactionService.fetchFilteredList(!isMinorFolio(), bankRequest, new ResultListener() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleBankList((List) result);
                                    }

                                    public void handleBankList(List<TransactionRecord> result) {
                                        view.hideLoading();
                                        if (result != null && !result.isEmpty()) {
                                            purchaseViewState.setCardSelected(true);
                                            // The cast requires the callback to deliver an
                                            // ArrayList; any other List type would throw
                                            // ClassCastException here.
                                            bankAccountList = (ArrayList<TransactionRecord>) result;
                                            if (result.size() == 1) {
                                                purchaseViewState.setIfscCode(result.get(0).getName());
                                                userProfile.getIsaveDetails().setSelected(result.get(0));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(byte code) {
                                        view.hideLoading();
                                        view.setStatus(code, false);
                                    }

                                }, firstTimeInvestor);
                    }
                }
                break;

            case 6:
                // Stores the account picked from showBankAccountList and makes it the order's
                // selection; the IFSC text shows its name.
                linkedBankAccount = (TransactionRecord) bundle.getParcelable("Bank_account_key");
                purchaseViewState.setIfscCode(linkedBankAccount.getName());
                userProfile.getIsaveDetails().setSelected(linkedBankAccount);
                break;
            case 20:
                // A payout account without an IMPS part forces regular withdraw through
                // selectRegularWithdraw; one with it lets the view cancel. The account name is
                // then shown as the withdraw bank text.
                selectedBankAccount = (TransactionRecord) bundle.getParcelable("transaction_bank_name_key");
                if (TextUtils.isEmpty(getSelectedAccountNumber())) {
                    selectRegularWithdraw();
                } else {
                    view.cancel();
                }
                if (selectedBankAccount != null) {
                    withdrawFormState.setTenure(selectedBankAccount.getName());
                }
                break;
            case 104:
                // The mandate picked from the list opened with key 104; a null result leaves the
                // previous mandate in place.
                TransactionRecord selectedMandate = (TransactionRecord) bundle.getParcelable("transaction_bank_name_key");
                if (selectedMandate != null) {
                   selectMandate(selectedMandate);
                }
                break;
            default:
                break;
        }

        String key = bundle.getString("RequestKeyKey");

        if (scheme_key == 0 && !TextUtils.isEmpty(key)) {
            // The result record is stored under the key name itself, so the name is used both to
            // read it and to choose the handler.
            TransactionRecord scheme = (TransactionRecord) bundle.getParcelable(key);
            switch (key) {
                case "WITHDRAW_SCHEME_LIST":
                    onWithdrawSchemeSelected(scheme);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the bank name and sets the busy flag; loadSelectedBankDetails and resetBankSelection
     * are where busy is cleared.
     */
    void selectBank(TransactionRecord selectedBank) {
        purchaseViewState.setAccountNumber(selectedBank.getName());
        purchaseViewState.setBusy(true);
    }

    /**
     * Keeps the mandate in both the field and the order's purchase details, and shows its name.
     */
    private void selectMandate(TransactionRecord scheme) {
        selectedTargetScheme = scheme;
        userProfile.getPurchaseDetails().setMandate(scheme);
        purchaseViewState.setMandateName(scheme.getName());
    }

    /**
     * Returns true for any method other than net banking. For net banking it needs selectedBank
     * and schemeList, a BankDetails entry matching selectedBank's code, and a status of exactly
     * "Y". Example: status "y" or an empty status gives false. On success it copies bank code and
     * account number into selectedBank, which getBankAccountValue and isNdBankAvailable read
     * later.
     */
    private boolean checkNetBankingAllowed() {
        boolean isNEtBankingAllowed = true;
        if (view.getSchemeDetails().purchaseSection.netBankingRadio.isChecked()) {
            if (selectedBank != null && schemeList != null) {
                BankDetails bankDetails = IsaveTransactionHelper.findAccountById(schemeList, selectedBank.getCode());
                if (bankDetails != null) {
                    if (!TextUtils.isEmpty(bankDetails.getStatus()) && bankDetails.getStatus().equals("Y")) {
                        selectedBank.setBankCode(bankDetails.getBankCode());
                        selectedBank.setAccountNumber(bankDetails.getBankAccountNo());
                        isNEtBankingAllowed = true;
                    } else {
                        isNEtBankingAllowed = false;
                    }
                } else {
                    isNEtBankingAllowed = false;
                }
            } else {
                isNEtBankingAllowed = false;
            }
        }
        return isNEtBankingAllowed;
    }

    @Override
    public void onPaymentCancelled() {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (binding.upiRadio.isChecked() || binding.quickCheckoutRadio.isChecked()) {
            validateUpiPurchase();
        }
        else {
            validateOtmPurchase();
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with its alert. The order is method
     * and UPI address, amount present, terms, minor-folio terms, FIRC terms, minimum amount, and
     * the UPI limit. isMinorFolioTermsAccepted reports through the view itself, so its failure
     * shows no alert from here. All passing opens the purchase confirmation.
     */
    private void validateUpiPurchase() {
        final TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (isPurchaseMethodValid()) {
            if (!TextUtils.isEmpty(binding.amountInput.getText())) {
                if (isTermsAccepted()) {
                    if (isMinorFolioTermsAccepted()) {
                        if (isFircTermsAccepted()) {
                            if (isInvestmentAmountValid()) {
                                if (isUpiAmountWithinLimit()) {
                                    confirmPurchaseMessage();
                                } else {
                                    DialogUtils.showAlertDialog(activity, R.string.upi_max_limit_exceed, R.string.ok, DialogUtils.createNoOpListener(activity));
                                }
                            } else {
                                DialogUtils.showAlertDialog(activity, R.string.isave_purchase_amount_less_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                            }
                        } else {
                            DialogUtils.showAlertDialog(activity, R.string.firc_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                        }
                    }
                } else {
                    DialogUtils.showAlertDialog(activity, R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                }
            } else {
                DialogUtils.showAlertDialog(activity, R.string.purchase_amt_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
            }
        } else {
            // A failed method check means no bank for quick checkout, and otherwise a UPI address
            // without "@".
            if (!binding.quickCheckoutRadio.isChecked()) {
                DialogUtils.showAlertDialog(activity, R.string.purchase_select_upi_option, R.string.ok, DialogUtils.createNoOpListener(activity));
            } else {
                DialogUtils.showAlertDialog(activity, R.string.bank_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
            }
        }
    }

    /**
     * Checks in order: bank chosen (or debit card), NRE account, amount, terms, minor-folio terms,
     * FIRC terms, minimum amount, net-banking status and OTM limit. The first failure stops with
     * its alert. Amount focus is cleared before the dialogs so the typed value is final.
     */
    private void validateOtmPurchase() {
        final TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        final String investmentAmount = binding.amountInput.getText().toString();
        if (hasBankSelectedForPurchase()) {
            if (isNreAccountValid()) {
                if (!TextUtils.isEmpty(investmentAmount)) {
                    if (isTermsAccepted()) {

               if (isMinorFolioTermsAccepted()) {
                   if (isFircTermsAccepted()) {
                            if (isInvestmentAmountValid()) {
                                if (checkNetBankingAllowed()) {
                                    if (isWithinOtmLimit()) {
                                        binding.amountInput.clearFocus();
                                        boolean selectedBank = isNdBankAvailable(binding);
                                        // For OTM, and for net banking through an "ND" bank, the
                                        // declaration must be accepted before submitting; other
                                        // cases get the plain confirmation dialog.
                                        if (selectedBank) {
                                            // Load the declaration first, then ask the user to accept it before submitting
                                            Disposable b =
                                                    ensureNavLoadedObservable().subscribe(bool1 -> {
                                                        checkUserPolicyObservable()
                                                                .subscribe(bool2 -> {

                                                                    submitPurchaseRequest();
                                                                });
                                                    });
                                            disposables.add(b);
                                        } else {
                                            confirmPurchaseMessage();
                                        }
                                    } else {
                                        DialogUtils.showAlertDialog(activity, R.string.purchase_investment_amt_greater_than_otm_limit, R.string.ok, DialogUtils.createNoOpListener(activity));
                                    }
                                } else {
                                    DialogUtils.showAlertDialog(activity, R.string.net_banking_not_allowed_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                                }
                            } else {
                                DialogUtils.showAlertDialog(activity, R.string.isave_purchase_amount_less_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                            }
                       } else {
                           DialogUtils.showAlertDialog(activity, R.string.firc_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                       }
               }
                    } else {
                        DialogUtils.showAlertDialog(activity, R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                    }
                } else {
                    DialogUtils.showAlertDialog(activity, R.string.purchase_amt_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                }
            } else {
                DialogUtils.showAlertDialog(activity, R.string.enter_nre_account, R.string.ok, DialogUtils.createNoOpListener(activity));
            }
        } else {
            DialogUtils.showAlertDialog(activity, R.string.bank_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
        }
    }

    /**
     * OTM returns true outright. Net banking returns true when a schemeList entry has the same
     * account number as selectedBank and a bank type of "ND", ignoring case. Every other method
     * returns false. The account number compared here is the one copied by checkNetBankingAllowed,
     * which has already passed for net banking, so selectedBank and schemeList are set.
     */
    private boolean isNdBankAvailable(TransactionFormBinding binding) {
        boolean ndPresent = false;
        if (binding.otmRadio.isChecked()) {
            ndPresent = true;
        } else {
            if (binding.netBankingRadio.isChecked()) {
                for (BankDetails schemeBank : schemeList) {
                    if (schemeBank.getBankAccountNo().equalsIgnoreCase(selectedBank.getAccountNumber())) {
                        if (!TextUtils.isEmpty(schemeBank.getBankType()) && schemeBank.getBankType().equalsIgnoreCase("ND")) {
                            ndPresent = true;
                            break;
                        }
                    }
                }
            }
        }
        return ndPresent;
    }

    /**
     * Passes when no NRE account is required, or when the NRE account text is non-empty.
     */
    private boolean isNreAccountValid() {
        return !purchaseViewState.getNreRequired().get() || !purchaseViewState.getNreAccount().get().isEmpty();
    }

    @Override
    public void onNextMonth() {
        DatePickerFragment fromDateDialog = new DatePickerFragment();
        view.onFolioSelected(fromDateDialog, "from_date");
    }

    @Override
    public void onPreviousMonth() {
        DatePickerFragment toDateDialog = new DatePickerFragment();
        view.onFolioSelected(toDateDialog, "to_date");
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if(enabled) {
            String fromDate = passbookState.getFromDate().get() == null ? "" :
                    passbookState.getFromDate().get();
            String toDate = passbookState.getToDate().get() == null ? "" :
                    passbookState.getToDate().get();
            if (fromDate.isEmpty() || toDate.isEmpty()) {
                DialogUtils.showMessageAlert(
                        activity, activity.getString(R.string.isave_passbook_valid_date_empty),
                        R.string.ok, (dialog, which) -> dialog.dismiss());

            } else {
                if (!TextUtils.isEmpty(userProfile.getEmail())) {
                    if (view.isReady()) {
                        fetchStatement(fromDate, toDate);
                    }
                } else {
                    DialogUtils.showMessageAlert(
                            activity, activity.getString(R.string.isave_passbook_email_not_registered),
                            R.string.ok, (dialog, which) -> dialog.dismiss());
                }
            }
        } else {
            fetchPassbook("", "");
        }
    }

    @Override
    public void showTermsDialog() {
        if (TncLookup.hasTermsCondition(TncType.ISAVE_PURCHASE_TERMS_CONDITION)) {
            openComplianceScreen(TncType.ISAVE_PURCHASE_TERMS_CONDITION);
        } else {
            fetchComplianceDoc(TncType.ISAVE_PURCHASE_TERMS_CONDITION);
        }
    }

    @Override
    public void showFolioOptions() {
        if (TncLookup.hasTermsCondition(TncType.INVESTOR_PURCHASE_MAF)) {
            openComplianceScreen(TncType.INVESTOR_PURCHASE_MAF);
        } else {
            fetchComplianceDoc(TncType.INVESTOR_PURCHASE_MAF);
        }
    }

    /**
     * Fetches and stores the document through TncCompliance, then opens the screen for the same
     * type. The result object is only cast, and errors go to the activity's handler. Offline, the
     * network error shows and nothing is fetched.
     */
    private void fetchComplianceDoc(final TncType tncType) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            TncCompliance.saveTermsCondition(tncType, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleComplianceDoc((TransactionSummary) result);
                }

                public void handleComplianceDoc(TransactionSummary result) {
                    DialogUtils.dismissAllDialogs();
                    openComplianceScreen(tncType);
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                    activity.handleError(code);
                }

            });

        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    /**
     * The typed purchase amount is copied into purchaseViewState before leaving, so onTermsResult
     * can put it back on return. The request goes through termsListener, which stays null until
     * onCategorySelected has run.
     */
    private void openComplianceScreen(TncType type) {
        view.getSchemeDetails().purchaseSection.amountInput.clearFocus();
        purchaseViewState.setAmountText(view.getSchemeDetails().purchaseSection.amountInput.getText().toString());
        Bundle bundle = new Bundle();
        bundle.putString("user_type", "Investor");
        bundle.putSerializable("COMPLIANCE", type);
        if (termsListener != null) {
            termsListener.onReceive2(bundle);
        }
    }

    @Override
    public void showWithdrawTermsDialog() {
        // The instant withdraw amount is saved as the total amount before the terms screen opens.
        withdrawFormState.setTotalAmount(view.getSchemeDetails().withdrawSection.instantAmountInput.getText());
        if (TncLookup.hasTermsCondition(TncType.ISAVE_WITHDRAW_TERMS_CONDITION)) {
            openComplianceScreen(TncType.ISAVE_WITHDRAW_TERMS_CONDITION);
        } else {
            fetchComplianceDoc(TncType.ISAVE_WITHDRAW_TERMS_CONDITION);
        }
    }

    /**
     * Purchase terms acceptance is whatever view.isValid reports.
     */
    public boolean isTermsAccepted() {
        return view.isValid();
    }

    /**
     * Only when isMinorFolio returns false is minorTermsAccepted required; a missing acceptance is
     * reported through the view, not by a dialog.
     */
    private boolean isMinorFolioTermsAccepted() {
        boolean termsAccepted = true;
        if (!isMinorFolio() && !purchaseViewState.minorTermsAccepted.get()) {
            view.onIndicatorIndexChanged(R.string.minor_folio_terms_condition_acceptance_required_msg);
            termsAccepted = false;
        }
        return termsAccepted;
    }

    /**
     * Passes when the order lacks the first FIRC flag, or when FIRC terms were accepted
     * (onFircResult stores that in isUpiEnabled), or when the purchase tab is not selected.
     */
    public boolean isFircTermsAccepted() {
        return !CommonUtils.hasFlag(userProfile, false) || purchaseViewState.isUpiEnabled.get() || !view.getSchemeDetails().purchaseTabRadio.isChecked();
    }

    /**
     * Same rule for withdrawals, using the second flag, withdrawFircAccepted and the withdraw tab.
     */
    public boolean isWithdrawFircAccepted() {
        return !CommonUtils.hasFlag(userProfile, true) || withdrawFormState.withdrawFircAccepted.get() || !view.getSchemeDetails().withdrawTabRadio.isChecked();
    }

    /**
     * Fixed channel value, used as the request source and in every purchase log.
     */
    private String getChannelCode() {
        return "WEB";
    }

    /**
     * Returns an empty string when no UPI address is entered.
     */
    private String getUpiId() {
        String address = "";
        if (!TextUtils.isEmpty((CharSequence) purchaseViewState.getUpiAddress().get())) {
            address = purchaseViewState.getUpiAddress().get();
        }
        return address;
    }

    /**
     * An active order gives "Y". Otherwise "Y" needs both autoRenewAvailable and view.hasSchemes;
     * any other case gives an empty string. loadSchemes sets autoRenewAvailable false for active
     * orders, so those reach "Y" only through the first branch.
     */
    private String getAutoRenewFlag() {
        String flag;

            if (userProfile.isActive()) {
                flag = "Y";
            } else {
                if (purchaseViewState.autoRenewAvailable.get()) {
                    if (view.hasSchemes()) {
                        flag = "Y";
                    } else {
                        flag = "";
                    }
                } else {
                    flag = "";
                }
            }
        return flag;
    }

    /**
     * The only status code checkPaymentStatus treats as success; STATUS_FAIL stands for an empty
     * or unparsable code.
     */
    private static final int STATUS_PAYMENT_INITIATED = 92;
    private static final int STATUS_FAIL = -1;

    /**
     * Parses the status code, and an empty or non-numeric code leaves STATUS_FAIL. Example: "92"
     * returns true; "abc" or "" gives -1 and shows the response's status message. Dismissing that
     * dialog records completion with the current reference and results and closes the activity.
     */
    private boolean checkPaymentStatus(SchemeItem response) {
        final String statusCode = response.getStatusCode();
        String paymentStatus;
        int intStatus = STATUS_FAIL;
        boolean isSuccess = false;

        if (!TextUtils.isEmpty(statusCode)) {
            try {
                intStatus = Integer.parseInt(statusCode);

            } catch (NumberFormatException ignored) {

            }
        }
        if (intStatus == STATUS_PAYMENT_INITIATED) {
            isSuccess = true;
        } else {
            paymentStatus = response.getStatusMessage();
            new AppDialog(activity).setMessage((CharSequence) paymentStatus).
                    setOnClickListener((dialog, which) -> {
                        dialog.dismiss();
                        onPurchaseCompleted(transactionReference, transactionResults);
                        activity.finish();
                    }).show();
        }
        return isSuccess;
    }

    @Override
    public void showSubmitButton() {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        binding.bankSelector.setClickable(true);
        binding.nreAccountSelector.setClickable(true);
        binding.mandateSelector.setClickable(true);
    }

    /**
     * First step of the purchase request. A single purchase request is built with the folio,
     * scheme code and amount, where an empty amount becomes "0". Loading shows on subscribe and
     * hides on success or error through doOnEvent. The results then go to TransactionConfirmation,
     * and only a confirmed result moves on to showSuccessDialog, which sends the payment request.
     */
    private void submitPurchaseRequest() {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        String amount = TextUtils.isEmpty(binding.amountInput.getText()) ? "0" : binding.amountInput.getText().toString();
        com.briteTo.transaction.request3.TransactionService transactionRequests = new com.briteTo.transaction.request3.TransactionService(false);
        transactionRequests.buildSinglePurchaseRequest(userProfile.getTertiaryCode(), getSchemeCode(), amount);
        transactionRequests.submit().doOnSubscribe(disposable -> {

                   view.showLoading();
                })
                .doOnEvent((result, throwable) -> {

                    view.hideLoading();

                }).flatMap(transactionResults -> {
                    return TransactionConfirmation.confirm(activity, transactionResults);
                }
                ).subscribe(
                        success -> {
                            if (success) {
                                showSuccessDialog();
                            }
                        },
                        error -> {
                            // Errors other than TransactionException show the network error;
                            // transaction errors reach handleError with their code.
                            if (!(error instanceof TransactionErrors.TransactionException)) {
                                activity.handleError((byte) -1);
                                return;
                            }
                            activity.handleError(((TransactionErrors.TransactionException) error).errorCode);
                        }
                );
    }

    @Override
    public void showSuccessDialog() {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (NetworkUtils.isNetworkConnected(activity)) {
            view.showLoading();
            String paymentMode = getPaymentMode();
            String amount;
            if (TextUtils.isEmpty(binding.amountInput.getText())) {
                amount = "0";
            } else {
                amount = binding.amountInput.getText().toString();
            }
            // Bank details come from the order's holder payments, and the option code from the
            // summary's amount, or empty when there is no summary.
            TransactionSession isaveDetails = userProfile.getIsaveDetails();
            TransactionDetails schemeDetails = isaveDetails.getSummary();
            List<BankDetails> banks = isaveDetails.getHolder().getPayments();
            List<SchemeSummary> schemes = new ArrayList<>();
            String optionCode = schemeDetails != null ? schemeDetails.getAmount() : "";
            schemes.add(new SchemeSummary(amount, getSchemeCode(), optionCode, null));
            String distributorCode = CommonUtils.safeValue(userProfile.getDistributorCode());
            String pan = CommonUtils.safeValue(userProfile.getPan());
            String nriFlag;
            if (userProfile.isNri()) {
                nriFlag = "Y";
            } else {
                nriFlag = "N";
            }
            String subBrokerCode = CommonUtils.safeValue(userProfile.getSubBrokerCode());
            String bankId;
            String bankCode;
            // Debit card sends an empty bank id and code, and UPI sends "0". Other methods look up
            // the selected bank in the holder's payments and send its bank code as both id and
            // code, so selectedBank must be set on that path.
            if (binding.debitCardRadio.isChecked()) {
                bankId = "";
                bankCode = "";
            } else if (binding.upiRadio.isChecked()) {
                bankId = "0";
                bankCode = "";
            } else {
                BankDetails bank = IsaveTransactionHelper.findAccountById(banks, selectedBank.getCode());
                bankId = bank.getBankCode();
                bankCode = bank.getBankCode();
            }
            String brokerCode = "";
            String brokerName = "";
            if (schemeDetails != null) {
                brokerCode = schemeDetails.getBrokerCode();
                brokerName = schemeDetails.getRemarks();
            }
            PurchaseRequest request = new PurchaseRequest();
            // The FIRC flag is sent only for orders carrying the first flag; it reflects the
            // acceptance stored in isUpiEnabled.
            if (CommonUtils.hasFlag(userProfile, false)) {
                request.setFircFlag(purchaseViewState.isUpiEnabled.get() ? "Y" : "N");
            }
            request.setBankAccountNo(getBankAccountValue(true));
            // The folio and email in the request are decrypted with CommonUtils.decryptValue,
            // while the logs below use the order's values as they are stored.
            request.setFolioNo(CommonUtils.decryptValue(userProfile.getTertiaryCode()));
            request.setChkDigit(userProfile.getFolioNumber());
            request.setBankCode(bankId);
            request.setDistributorCode(distributorCode);
            request.setBrokerCode(brokerCode);
            request.setSubBrokerCode(subBrokerCode);
            request.setPan(pan);
            request.setEmail(CommonUtils.decryptValue(userProfile.getEmail()));
            request.setNriFlag(nriFlag);
            request.setMobile(userProfile.getMobileNumber());
            request.setUnits("0");
            request.setStartDate("");
            request.setEndDate("");
            request.setSchemes(schemes);
            request.setSource(getChannelCode());
            request.setVpa(getUpiId());
            request.setInstrumentType(paymentMode);
            request.setIfscCode(getBankAccountValue(false));
            request.setAutoRenew(getAutoRenewFlag());
            // With an NRE account entered under net banking, the matching account must be found or
            // the method throws IllegalStateException. A "Y" message marks NRE and sends its
            // number; the account number always comes from the match, replacing the value set
            // earlier.
            if (!TextUtils.isEmpty((CharSequence) purchaseViewState.getNreAccount().get()) && binding.netBankingRadio.isChecked()) {
                com.briteTo.transaction.common.bank.BankAccount validation = transactionService.findMatchingAccount(userProfile.getIsaveDetails().getSelected());
                if (validation == null) {
                    throw new IllegalStateException("Could not get validate bank nre response for bank");
                }
                request.setNreFlag("Y".equals(validation.getMessage()) ? "Y" : "N");
                request.setNreAccountNumber("Y".equals(validation.getMessage()) ? validation.getAccountNumber() : "");
                request.setBankAccountNo(validation.getAccountNumber());
            } else {
                request.setNreFlag("N");
                request.setNreAccountNumber("");
            }
            // Both logs are formatted with the same fields and differ only by the status string.
            // The initiated log is sent at once and the success log is kept for later.
            String initiatedLog = String.format(activity.getString(R.string.investor_purchase_transaction_log),
                    activity.getString(R.string.isave_purchase_log_title), activity.getString(R.string.initiated),
                    userProfile.getTertiaryCode() + "/" + userProfile.getFolioNumber(), getSchemeName(), paymentMode,
                    brokerName, amount, brokerCode, distributorCode, subBrokerCode, bankCode, pan, nriFlag,
                    userProfile.getEmail(), userProfile.getMobileNumber(), getChannelCode(), getAutoRenewFlag(),
                    getSelectedFolioCodeOrEmpty());
            successLog = String.format(activity.getString(R.string.investor_purchase_transaction_log),
                    activity.getString(R.string.isave_purchase_log_title), activity.getString(R.string.success),
                    userProfile.getTertiaryCode() + "/" + userProfile.getFolioNumber(), getSchemeName(), paymentMode,
                    brokerName, amount, brokerCode, distributorCode, subBrokerCode, bankCode, pan, nriFlag,
                    userProfile.getEmail(), userProfile.getMobileNumber(), getChannelCode(), getAutoRenewFlag(),
                    getSelectedFolioCodeOrEmpty());
            logToServer(initiatedLog);
            final String purchaseAmount = amount;
            transactionService.fetchPayments(request, new ISaveTransactionRepository.ListCallback<SchemeItem>() {
                @Override
                public void onListLoaded(List<SchemeItem> items) {
                    view.hideLoading();
                    TransactionFormBinding form = view.getSchemeDetails().purchaseSection;
                    // Only the first item's payment reference is read; an empty or missing
                    // reference reports status 29 to the view instead of continuing.
                    String reference = items.get(0).getPaymentReference();
                    if (reference != null && !TextUtils.isEmpty(reference)) {
                        // UPI continues only for status 92 and, after the check-app dialog, passes
                        // the payment to prepareTransaction. Quick checkout, debit card and net
                        // banking log success, record completion, then open the payment page. OTM
                        // only records completion, and onPurchaseCompleted sends the success log
                        // for it.
                        if (form.upiRadio.isChecked()) {
                            if (checkPaymentStatus(items.get(0))) {
                                new AppDialog(activity).setMessageRes(R.string.upi_check_app_msg).setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    activity.prepareTransaction(reference, String.valueOf(purchaseAmount), selectedTargetScheme, items, userProfile);
                                }).show();
                            }
                        } else if (form.quickCheckoutRadio.isChecked()) {
                            logToServer(successLog);
                            onPurchaseCompleted(items.get(0).getPaymentReference(), items);
                            openPaymentPage(reference);
                        } else if (!form.debitCardRadio.isChecked() && !form.netBankingRadio.isChecked()) {
                            onPurchaseCompleted(items.get(0).getPaymentReference(), items);
                        } else {
                            logToServer(successLog);
                            onPurchaseCompleted(items.get(0).getPaymentReference(), items);
                            openPaymentPage(reference);
                        }
                    } else {
                        view.setStatus((byte) 29, true);
                    }
                }

                @Override
                public void onError(byte code) {
                    view.hideLoading();
                    view.setStatus(code, true);
                }
            });
        } else {
            DialogUtils.showNetworkError(activity);
            showSubmitButton();
        }
    }

    private String getSelectedFolioCodeOrEmpty() {
        // The mandate name for the logs, or an empty string when no mandate was chosen.
        return selectedTargetScheme != null ? selectedTargetScheme.getName() : "";
    }

    @Override
    public void showConfirmation() {
        // Puts focus on the purchase amount field.
        view.getSchemeDetails().purchaseSection.amountInput.requestFocus();
    }

    @Override
    public void showWarning() {
        view.showLoading();
        fetchBankAccounts();
        String accountNo = selectedBankAccount != null ? String.valueOf(selectedBankAccount.getCode()) : "";
        view.hideLoading();
        openTransactionList(activity.getString(R.string.bank_list_title), accountNo,
                20, userProfile.getIsaveDetails().getHolder().getSchemes());
    }

    /**
     * Loads payout banks for the folio. Only a single result is auto-selected. A details string
     * with "#" is shown as the formatted account number and IFSC, and any other string is shown as
     * is. Zero or several accounts leave the choice to the list from showWarning.
     */
    private void fetchBankAccounts() {
        FolioRequest request = new FolioRequest();
        request.setFolio(userProfile.getTertiaryCode());
        view.showLoading();
        transactionService.loadBanks(request, new ISaveTransactionRepository.ListCallback<BankAccount>() {
            @Override
            public void onListLoaded(List<BankAccount> result) {
                List<TransactionRecord> bankAccounts = transactionService.buildBankAccounts();
                if (result.size() == 1) {
                    String temp = result.get(0).getAccountDetails();
                    String bankNumber = temp;
                    if (!TextUtils.isEmpty(temp) && temp.contains("#")) {
                        String arr[] = temp.split("#");
                        String accountNumber = arr[0];
                        String ifscCode = arr[1];
                        bankNumber = String.format(activity.getString(R.string.redeem_bank_acc_number_format), accountNumber, ifscCode);
                    }
                    // The selected record comes from buildBankAccounts, not from the loaded list,
                    // while the display text comes from the loaded list.
                    selectedBankAccount = bankAccounts.get(0);
                    withdrawFormState.setTenure(bankNumber);
                    // An account without an IMPS part forces the regular withdraw type; one with
                    // it lets the view cancel.
                    if (TextUtils.isEmpty(getSelectedAccountNumber())) {
                        selectRegularWithdraw();

                    } else {
                        view.cancel();
                    }
                }
                view.hideLoading();
            }

            @Override
            public void onError(byte code) {
                view.hideLoading();
                view.setStatus(code, false);
            }

        });
    }

    /**
     * Checks the regular withdraw radio, shows the progress state and asks the view to reload.
     */
    private void selectRegularWithdraw() {
        view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
        withdrawFormState.setProgressVisible(true);
        view.reload();
    }

    /**
     * Builds the list from the repository's payout accounts; the chosen account returns to
     * handleSelectionResult under requestKey (20 from showWarning).
     */
    private void openTransactionList(String title, String key, int requestKey, List<BankAccount> bankAccounts) {

        ArrayList<TransactionRecord> transactionRecordList = transactionService.buildBankAccounts();
        Bundle bundle = new Bundle();
        bundle.putString("page_title", title);
        bundle.putInt("transaction_scheme_list_key", requestKey);
        bundle.putString("empty_list", activity.getString(R.string.no_bank_available));
        bundle.putString("transaction_common_list_selected_key", key);
        bundle.putParcelableArrayList("distributor_scheme_list_key", transactionRecordList);
        activity.showSchemeList(bundle);

    }

    public boolean hasSwitchingPermission() {
        // Withdraw terms acceptance is whatever view.isSubmitted reports.
        return view.isSubmitted();
    }

    @Override
    public void showAccountDetails() {
        if (view.getSchemeDetails().withdrawSection.regularWithdrawRadio.isChecked()) {
            submitRedeem();
        } else {
            submitWithdrawal();
        }
    }

    /**
     * The instant path. It checks holding, payout account, amount present, amount range, FIRC and
     * terms, in that order, with one alert per failure. It then asks the server whether IMPS is
     * allowed for this amount before confirming.
     */
    public void submitWithdrawal() {
        RedeemRequest withdrawalRequest = new RedeemRequest();
        TransactionStatement forwardSchemeItemDetails;
        // Redeem-scheme entry looks the holding up with findHoldingForTransaction and other entries with
        // findHoldingByKey, and every withdraw method repeats this choice.
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            forwardSchemeItemDetails = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
        } else {
            forwardSchemeItemDetails = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
        }
        if (forwardSchemeItemDetails == null) {
            activity.showErrorDialog(R.string.isave_nothing_to_withdraw);
        } else if (selectedBankAccount == null) {
            DialogUtils.showAlertDialog(activity, R.string.bank_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
        } else if (TextUtils.isEmpty(getAmountText())) {
            DialogUtils.showAlertDialog(activity, R.string.withdraw_amt_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
        } else {
            // The amount must be numeric; parseDouble throws on other text. Example with a holding
            // minimum of 500: 400 fails the minimum, 60000 fails the 50000 cap, and 600 passes.
            double amount = Double.parseDouble(getAmountText());
            if (isRedeemAmountValid(amount)) {
                if (!isWithdrawFircAccepted()) {
                    DialogUtils.showAlertDialog(activity, R.string.firc_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                } else if (!hasSwitchingPermission()) {
                    DialogUtils.showAlertDialog(activity, R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                } else {
                    withdrawalRequest.setFolioNo(CommonUtils.decryptValue(userProfile.getTertiaryCode()));
                    withdrawalRequest.setNav(String.valueOf(forwardSchemeItemDetails.getNav()));
                    withdrawalRequest.setSchemeCode(forwardSchemeItemDetails.getSchemeCode());
                    withdrawalRequest.setRedeemAmount(getAmountText());
                    DialogUtils.showProgressDialog(activity, R.string.loading);
                    transactionService.fetchSavingsHistory(withdrawalRequest, new ISaveTransactionRepository.ListCallback<AccountSummary>() {

                        @Override
                        public void onListLoaded(List<AccountSummary> data) {
                            // Only the first entry is read. "N" shows the server's message, and OK
                            // switches to regular withdraw; any other value continues to the
                            // charges check.
                            if (data.get(0).getAllowImps().equals("N"))
                            {
                                view.hideLoading();
                                DialogUtils.showMessageAlert(activity, data.get(0).getMessage(), R.string.ok, (dialog, which) -> {
                                        final RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
                                        view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
                                        onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);

                                });
                            }
                            else
                            {
                                view.hideLoading();
                                submitConfirmationRequest();
                            }
                        }

                        @Override
                        public void onError(byte code) {
                            view.hideLoading();
                            activity.handleError(code);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showSummary() {
        // Asks the view to release its resources.
        view.releaseResources();
    }

    @Override
    public void showDocuments() {
        // Needs schemeInfo from loadSchemes; before that the cutoff dialog does not appear. The
        // text uses the cutoff time and the minimum additional amount.
        if (schemeInfo != null) {
            String text = String.format(activity.getString(R.string.isave_cutoff_info),
                    schemeInfo.getCutoffTime(), String.valueOf(schemeInfo.getMinAdditionalAmount()));
            DialogUtils.showInfoDialog(activity, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean yes) {
                }

                @Override
                public void onViewReady() {
                }
            }, text);
        }
    }

    @Override
    public void showRedeemableBalance(String value) {
        DialogUtils.showInfoDialog(activity, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean yes) {
            }

            @Override
            public void onViewReady() {
            }
        }, activity.getString(R.string.isave_withdraw_redeemable_balance, value));
    }

    /**
     * Amount sent with the charges and consent calls. Regular withdraw with the amount option
     * gives the typed amount. Regular with units or all units gives "0". Instant withdraw gives
     * the instant amount field.
     */
    private String getAmountInput() {
        String value = 0 + "";
        ISaveTransactionBindingBase binding = view.getSchemeDetails().withdrawSection;
        IPruMFEditText folioText = binding.unitsInput;
        AmountToWords amountWordText = binding.amountInput;
        RadioButton radioButton = binding.amountRadio;
        RadioButton radioButton1 = binding.unitsRadio;
        RadioButton radioButton2 = binding.allUnitsRadio;
        if (binding.regularWithdrawRadio.isChecked()) {
            if (radioButton.isChecked()) {
                value = amountWordText.getText();
            }

        } else
            value = binding.instantAmountInput.getText();

        return value;
    }

    /**
     * Units sent with the charges and consent calls. The units option gives the typed text. All
     * units gives the holding's units with up to eleven decimals and no trailing zeros; for
     * example 12.50 becomes "12.5". Otherwise, or when no holding is found, it returns "0".
     */
    private String getUnitsInput() {
        ISaveTransactionBindingBase binding = view.getSchemeDetails().withdrawSection;
        IPruMFEditText folioText = binding.unitsInput;
        AmountToWords amountWordText = binding.amountInput;
        RadioButton radioButton = binding.amountRadio;
        RadioButton radioButton1 = binding.unitsRadio;
        RadioButton radioButton2 = binding.allUnitsRadio;
        String value = 0 + "";
        TransactionStatement schemeItem = null;
        if (args != null && args.getBoolean("from_redeem_scheme", false))
            schemeItem = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
        else
            schemeItem = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);

        if (radioButton1.isChecked())
            value = folioText.getText().toString();
        else if (radioButton2.isChecked()) {
            DecimalFormat decimalFormat = new DecimalFormat("#.###########");
            if (schemeItem != null)
                value = decimalFormat.format(schemeItem.getUnits());
        }

        return value;
    }

    /**
     * Keeps the passed list as schemeList and builds the records for the current method; UPI and
     * debit card get an empty list. With no OTM account at all, the OTM radio is disabled.
     */
    private void openBankListScreen(String title, String key, int libCall, List<BankDetails> requestCall) {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        ArrayList<TransactionRecord> listRecord = new ArrayList<>();
        schemeList = requestCall;
        if (binding.netBankingRadio.isChecked()) {
            listRecord = IsaveTransactionHelper.buildSelectedAccounts(requestCall);
        } else if (binding.otmRadio.isChecked()) {
            listRecord = IsaveTransactionHelper.buildOtmAccounts(requestCall);
        } else if (binding.quickCheckoutRadio.isChecked()) {
            listRecord = IsaveTransactionHelper.filterSingleCodeTransactions(IsaveTransactionHelper.buildSelectedAccounts(requestCall));
        }
        List<TransactionRecord> list = IsaveTransactionHelper.buildOtmAccounts(requestCall);
        if (list.isEmpty()) {
            binding.otmRadio.setEnabled(false);
            binding.otmRadio.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
        }
        // The returned value is true when the list may be shown. On false, the alert has already
        // appeared and the selectors are re-enabled instead of opening the list.
        final boolean isListEmpty = hasBanksForSelection(requestCall);
        if (!isListEmpty){
            showSubmitButton();

        }else{
            Bundle bundle= new Bundle();
            bundle.putString("page_title", title);
            bundle.putInt("transaction_scheme_list_key", libCall);
            bundle.putString("empty_list", activity.getString(R.string.no_bank_available));
            bundle.putString("transaction_common_list_selected_key", key);
            bundle.putParcelableArrayList("distributor_scheme_list_key", listRecord);
            activity.showSchemeList(bundle);
        }
    }

    /**
     * Returns false, after an alert, when net banking or OTM has no accounts; other methods return
     * true. A single account is auto-selected as a side effect.
     */
    private boolean hasBanksForSelection(List<BankDetails> list) {
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        boolean isListEmpty = true;
        ArrayList<TransactionRecord> bankAccountList = null;
        if (binding.netBankingRadio.isChecked()) {
            bankAccountList = IsaveTransactionHelper.buildSelectedAccounts(list);
            if (bankAccountList.size() == 0) {
                DialogUtils.showAlertDialog(activity, R.string.no_bank_for_purchase_net_banking_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                showSubmitButton();
                isListEmpty = false;
            }

        } else if (binding.otmRadio.isChecked()) {
            bankAccountList = IsaveTransactionHelper.buildOtmAccounts(list);
            if (bankAccountList.size() == 0) {
                DialogUtils.showAlertDialog(activity, R.string.no_bank_for_purchase_otm_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                showSubmitButton();
                isListEmpty = false;
            }

        }
        if (bankAccountList != null && !bankAccountList.isEmpty()) {
            selectSingleBank(bankAccountList);
        }

        return isListEmpty;
    }

    /**
     * Downloads the statement for the date range. A non-empty label is shown as the message. An
     * empty label goes to this callback's own onError with 21, which shows the server error. Code
     * -1 shows the network error.
     */
    private void fetchStatement(String fromDate, String toDate) {
        view.showLoading();
        transactionService.downloadStatementPdf(fromDate, toDate,
                new ISaveTransactionRepository.ResultCallback<CodeLabel>() {

                    @Override
                    public void onResult(CodeLabel result) {
                        view.hideLoading();
                        logToServer(String.format(activity.getString(R.string.isave_passbook_detail_stat_title),
                                userProfile.getTertiaryCode(), getSchemeName()));
                        if (!TextUtils.isEmpty(result.getLabel())) {
                            new AppDialog(activity).setMessage((CharSequence) result.getLabel()).show();

                        } else {
                            onError((byte) 21);
                        }

                    }

                    @Override
                    public void onError(byte code) {
                        view.hideLoading();

                        if(code ==-1)
                        {
                            DialogUtils.showNetworkError(activity);
                        }
                        else
                            new AppDialog(activity).setMessageRes(R.string.server_internal_error).show();
                    }
                });
    }

    /**
     * Fetches the last transactions with empty dates. Entries are appended to passbookState and
     * the empty-state action is hidden; an empty result shows that action. Both outcomes are
     * logged. Offline, only the network error shows.
     */
    private void fetchPassbook(String fromDate, String toDate) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            transactionService.fetchHistory(fromDate, toDate, "", new ISaveTransactionRepository.ListCallback<com.briteTo.investortransaction.isave.response.TransactionEntry>() {

                        @Override
                        public void onListLoaded(List<com.briteTo.investortransaction.isave.response.TransactionEntry> result) {
                            if(!result.isEmpty()) {
                                logToServer(String.format(activity.getString(R.string.isave_passbook_last10_title),
                                        userProfile.getInvestorCode(), getSchemeName()));
                                for (com.briteTo.investortransaction.isave.response.TransactionEntry record : result) {
                                    TransactionDisplay item = new TransactionDisplay(record);
                                    passbookState.addScheme(item);
                                }
                                passbookState.setActionVisible(false);
                                DialogUtils.dismissProgressDelayed();
                            }
                            else
                            {
                                DialogUtils.dismissProgressDelayed();
                                passbookState.setActionVisible(true);
                                logToServer(String.format(activity.getString(R.string.isave_passbook_last10_title),
                                        userProfile.getTertiaryCode(), getSchemeName()));
                            }
                        }

                        @Override
                        public void onError(byte code) {
                            DialogUtils.dismissAllDialogs();
                            activity.handleError(code);
                        }

                    }
            );
        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    /**
     * The code of the record under "redeem_scheme_name" when one was passed; otherwise the
     * summary's getNav value. Without either, the summary must be present.
     */
    private String getSchemeCode() {
        TransactionDetails holdings = userProfile.getIsaveDetails().getSummary();
        String tertiaryCode;
        if (args != null && args.getParcelable("redeem_scheme_name") != null) {
            TransactionRecord scheme = (TransactionRecord) args.getParcelable("redeem_scheme_name");
            if (scheme != null)
                tertiaryCode = scheme.getCode();
            else
                tertiaryCode = "";
        } else {
            tertiaryCode = holdings.getNav();
        }
        return tertiaryCode;
    }

    /**
     * The name of the record under "redeem_scheme_name" when one was passed; otherwise the
     * summary's getSchemeCode value.
     */
    private String getSchemeName() {
        TransactionDetails holdings = userProfile.getIsaveDetails().getSummary();
        String tertiaryCode;
        if (args != null && args.getParcelable("redeem_scheme_name") != null) {
            TransactionRecord scheme = (TransactionRecord) args.getParcelable("redeem_scheme_name");
            if (scheme != null)
                tertiaryCode = scheme.getName();
            else
                tertiaryCode = "";
        } else {
            tertiaryCode = holdings.getSchemeCode();
        }
        return tertiaryCode;
    }

    private void logToServer(String log) {
        // Sends the text as a support request of type 17 only when connected; offline the log is
        // dropped and not retried.
        if (NetworkUtils.isNetworkConnected(activity.getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(activity.getApplicationContext(), 17, log));
        }
    }

    /**
     * Busy flag, account text and order selection are cleared on every call. selectedBank and
     * selectedSchemeName are dropped only when a bank had been marked selected.
     */
    private void resetBankSelection() {
        if (hasSelectedBank) {
            selectedBank = null;
            hasSelectedBank = false;
            selectedSchemeName = "";
            purchaseViewState.setAccountNumber("");
            if (!keepSelectedBank) {
                purchaseViewState.setBusy(false);
            }
        }
        purchaseViewState.setBusy(false);
        purchaseViewState.setAccountNumber("");
        clearBankSelection();
    }

    /**
     * Acts only when the list has exactly one entry. It marks that entry selected and keeps its
     * code in selectedSchemeName, which buildPaymentUrl sends to the bank gateway.
     */
    private void selectSingleBank(ArrayList<TransactionRecord> list) {
        if (!list.isEmpty() && list.size() == 1) {
            hasSelectedBank = true;
            selectedBank = list.get(0);
            selectedSchemeName = selectedBank.getCode();
            loadSelectedBankDetails();
        }
    }

    /**
     * Shows the selected bank and, for net banking, fetches its accounts the same way as the key-4
     * result in handleSelectionResult.
     */
    private void loadSelectedBankDetails() {
        final TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (selectedBank != null) {
            purchaseViewState.setAccountNumber(selectedBank.getName());
            if (binding.netBankingRadio.isChecked()) {
                final BankRequest bankRequest = new BankRequest();
                bankRequest.setBankCode(selectedBank.getCode());
                bankRequest.setTertiaryCode(userProfile.getTertiaryCode());
                view.showLoading();
                transactionService.fetchFilteredList(!isMinorFolio(), bankRequest, new ResultListener() {
                            @Override
                            public void onSuccess(Object result) {
                                handleBankList((List) result);
                            }

                            public void handleBankList(List<TransactionRecord> result) {
                                view.hideLoading();
                                if (result != null && !result.isEmpty()) {
                                    purchaseViewState.setCardSelected(true);
                                    bankAccountList = (ArrayList<TransactionRecord>) result;
                                    if (result.size() == 1) {
                                        purchaseViewState.setIfscCode(result.get(0).getName());
                                        userProfile.getIsaveDetails().setSelected(result.get(0));
                                    }
                                }
                            }

                            @Override
                            public void onError(byte code) {
                                view.hideLoading();
                                view.setStatus(code, false);
                            }

                        }, firstTimeInvestor
                );
            }
            if (!keepSelectedBank) {
                purchaseViewState.setBusy(false);
            }
        }
    }

    /**
     * Entry from a scheme to redeem switches the panel flags to the withdraw pattern and takes the
     * scheme from the arguments. NAV loading runs in both cases.
     */
    void initFromArgs() {
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            transactionModeState.setErrorVisible(false);
            transactionModeState.setProgressVisible(true);
            transactionModeState.setSummaryVisible(false);
            withdrawScheme = (TransactionRecord) args.getParcelable("redeem_scheme_name");
        }
        loadNavDetails();
    }

    /**
     * Loads NAV for the scheme code and sets the scheme name. NAV is rounded to two decimals by
     * formatting and parsing again; for example 10.4567 becomes 10.46. A missing plan only marks
     * NAV unavailable. Redeem entry then opens the withdraw tab; other entries continue to
     * loadSchemes. An error leaves navLoaded false.
     */
    private void loadNavDetails() {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        transactionService.fetchPortfolioItem(TransactionCache.getInstance().getRemark(), new ISaveTransactionRepository.ResultCallback<PortfolioSummary>() {
            @Override
            public void onResult(PortfolioSummary response) {
                TransactionDetails schemeDetails = userProfile.getIsaveDetails().getSummary();
                SchemeHolding schemeNav = transactionService.findPlanByName(response, getSchemeCode());
                transactionModeState.setSchemeName(getSchemeName());
                DecimalFormat format = new DecimalFormat("#.00");
                if (schemeNav != null) {
                    if (schemeDetails != null) {
                        schemeDetails.setAccount(schemeNav);
                    }
                    double nav = Double.parseDouble(format.format(schemeNav.getNav()));
                    double previousNav = Double.parseDouble(format.format(schemeNav.getNav()));
                    transactionModeState.setNavAvailable(true);
                    transactionModeState.setNav(nav);
                    transactionModeState.setPreviousNav(previousNav);
                    transactionModeState.setNavDate(schemeNav.getCurrentDate());
                    navLoaded = true;
                } else {
                    navLoaded = true;
                    transactionModeState.setNavAvailable(false);
                }
                if (args != null && args.getParcelable("redeem_scheme_name") != null) {
                    view.getSchemeDetails().withdrawTabRadio.setChecked(true);
                    onRadioGroupChecked(view.getSchemeDetails().transactionTypeGroup, R.id.withdraw_radio_btn);
                    DialogUtils.dismissProgressDelayed();
                } else {
                    loadSchemes();
                }
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                view.setStatus(code, false);
            }
        });
    }

    /**
     * Loads the scheme list for the direct or regular plan. An empty list offers to leave the
     * screen. A scheme missing from the order's details offers to close it. Otherwise it sets the
     * amount hint and auto-renew availability and continues with the open tab's loading.
     */
    private void loadSchemes() {
        String planType = "";
        if (userProfile.getIsaveDetails().getSummary() != null) {
            planType = userProfile.getIsaveDetails().getSummary().getBrokerCode();
            // Advisor codes mark a direct plan
            if (planType != null && !TextUtils.isEmpty(planType) && (planType.contains("INA") || planType.contains("INZ"))) {
                planType = activity.getString(R.string.direct);
            }
        }
        // A plan type that already equals the "direct" string, ignoring case, also counts as
        // direct.
        boolean isDirect = (TextUtils.isEmpty(planType) ? "" : planType).equalsIgnoreCase(activity.getString(R.string.direct));
        transactionService.fetchAccounts(isDirect, new ISaveTransactionRepository.ListCallback<TransactionRecord>() {
            @Override
            public void onListLoaded(List<TransactionRecord> list) {
                boolean available = true;
                if (list.size() <= 0) {
                    DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean yes) {
                            if (yes) {
                                activity.dismiss2();
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    }, activity.getString(R.string.no_schemes_found));
                } else {
                    schemeInfo = IsaveProductValidator.findFolioByCode(getSchemeCode(), userProfile.getIsaveDetails());
                    if (schemeInfo != null) {
                        // The minimum investment is cut to an int for the hint; for example 999.9
                        // shows as 999.
                        view.getSchemeDetails().purchaseSection.amountInputLayout
                                .setHint(String.format(activity.getString(R.string.isave_amount_invested_dynamic_label),
                                Integer.valueOf((int) schemeInfo.getMinInvestment())));
                        // available is true at this point, so auto-renew is available only when
                        // the order is not active and the scheme's flag is exactly "Y".
                        purchaseViewState.autoRenewAvailable.set(userProfile.isActive() || !"Y".equals(schemeInfo.getAutoRenewFlag()) ? false : available);
                        if (view.getSchemeDetails().withdrawTabRadio.isChecked()) {
                            checkWithdrawAllowed();
                        } else if (view.getSchemeDetails().passbookTabRadio.isChecked()) {
                            if (!view.getSchemeDetails().passbookSection.detailedStatementRadio.isChecked()) {
                                passbookState.reset();
                                setSubmitEnabled(false);
                            } else {
                                DialogUtils.dismissProgressDelayed();
                            }
                        } else {
                            loadPurchaseBanks();
                        }
                    } else {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                            @Override
                            public void onResult(boolean yes) {
                                if (yes) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onViewReady() {
                            }
                        }, activity.getString(R.string.isave_selected_scheme_not_available_msg));
                    }
                }
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                activity.handleError(code);
            }
        });
    }

    /**
     * Loads purchase banks into schemeList and rebuilds the three method lists. With one bank, its
     * OTM flag of "N" disables OTM and picks the net-banking entry. Otherwise the OTM entry is
     * picked, or an alert shows when there is none. An empty result changes nothing beyond closing
     * dialogs.
     */
    private void loadPurchaseBanks() {
        transactionService.loadPlans(new ISaveTransactionRepository.ListCallback<BankDetails>() {
            @Override
            public void onListLoaded(List<BankDetails> list) {
                TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
                if (!list.isEmpty()) {
                    schemeList = list;
                    resetBankSelection();
                    ArrayList<TransactionRecord> netBankingBanks = IsaveTransactionHelper.buildSelectedAccounts(schemeList);
                    ArrayList<TransactionRecord> otmBanks = IsaveTransactionHelper.buildOtmAccounts(schemeList);
                    ArrayList<TransactionRecord> quickCheckoutBanks = IsaveTransactionHelper.filterSingleCodeTransactions(netBankingBanks);
                    if (list.size() == 1) {
                        if (list.get(0).getOtmFlag().equals("N")) {
                            binding.otmRadio.setEnabled(false);
                            binding.otmRadio.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                            if (!netBankingBanks.isEmpty()) {
                                selectSingleBank(netBankingBanks);
                                selectedBank = netBankingBanks.get(0);
                            }
                        } else if (!otmBanks.isEmpty()) {
                            selectSingleBank(otmBanks);
                            selectedBank = otmBanks.get(0);
                        } else {
                            DialogUtils.showAlertDialog(activity, R.string.isave_passbook_no_otm_bank, R.string.ok, (dialog, which) -> dialog.cancel());
                        }
                        // With debit card chosen, the bank selector is disabled and any
                        // auto-selected bank is cleared, since that method sends no bank.
                        if (binding.debitCardRadio.isChecked()) {
                            binding.bankSelector.setEnabled(false);
                            Drawable drawable = activity.getResources()
                                    .getDrawable(R.drawable.mandatory_icon_disabled);
                            binding.bankLabel.setCompoundDrawables(drawable, null, null, null);
                            purchaseViewState.setAccountNumber("");
                            clearBankSelection();
                            binding.bankLabel.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                            binding.bankLabel.setEnabled(false);
                        }
                    }
                    // With no OTM account, net banking is checked and OTM disabled. Quick checkout
                    // shows only for repeat investors with at least one eligible bank.
                    if (otmBanks.isEmpty()) {
                        binding.netBankingRadio.setChecked(true);
                        binding.otmRadio.setEnabled(false);
                        binding.otmRadio.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
                    } else {
                        binding.otmRadio.setEnabled(true);
                        binding.otmRadio.setTextColor(activity.getResources().getColor(R.color.black_heading));
                    }
                    if (!quickCheckoutBanks.isEmpty() && !firstTimeInvestor) {
                        purchaseViewState.setQuickCheckoutVisible(true);
                    } else {
                        purchaseViewState.setQuickCheckoutVisible(false);
                    }
                }
                DialogUtils.dismissAllDialogs();
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                activity.handleError(code);
            }
        });
    }

    private boolean hasBankSelectedForPurchase() {
        // && binds tighter than ||, so this reads as: debit card, or both selectedBank and
        // schemeList set.
        return view.getSchemeDetails().purchaseSection.debitCardRadio.isChecked() || selectedBank != null && schemeList != null;
    }

    private boolean isPurchaseMethodValid() {
        // With UPI checked and an address present, the result is whether the address contains "@".
        // In every other case, including UPI with a null address, it is whether quick checkout is
        // checked with a bank selected.
        return view.getSchemeDetails().purchaseSection.upiRadio.isChecked() && purchaseViewState.getUpiAddress().get() != null
                ? purchaseViewState.getUpiAddress().get().contains("@")
                : view.getSchemeDetails().purchaseSection.quickCheckoutRadio.isChecked() && selectedBank != null;
    }

    /**
     * Other methods pass. OTM needs a selected bank; an empty limit passes. Otherwise amount and
     * limit must both be non-zero and the amount at most the limit. Example: limit 10000 passes
     * 5000 and fails 15000. Unparsable text leaves the limit 0, which fails.
     */
    private boolean isWithinOtmLimit() {
        boolean allowed = true;
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (binding.otmRadio.isChecked()) {
            if (selectedBank != null) {
                if (TextUtils.isEmpty(selectedBank.getOtmLimit())) {
                    return allowed;
                }
                String text = binding.amountInput.getText().toString();
                double amount = 0.0;
                double limit;
                try {
                    amount = Double.parseDouble(text);
                    limit = Double.parseDouble(selectedBank.getOtmLimit());
                } catch (NumberFormatException ignored) {
                    limit = 0.0;
                }
                if (amount != 0.0 && limit != 0.0 && amount <= limit) {
                    return allowed;
                }
            }
            allowed = false;
        }
        return allowed;
    }

    /**
     * Passes the picked date and the picker's tag on to the view.
     */
    public void onDateSet(int year, int month, int day, String tag) {
        view.onSchemeSelected(year, month, day, tag);
    }

    /**
     * Maps the returned document type to one view flag (purchase terms, withdraw terms,
     * application form). The saved amount is written back even when the bundle is null.
     */
    public void onTermsResult(Bundle bundle) {
        if (bundle != null) {
            AppLogger.debug(TAG, "Got T & C");
            boolean accepted = bundle.getBoolean("is_tc_accepted", false);
            TncType type = (TncType) bundle.getSerializable("COMPLIANCE");
            if (type == TncType.ISAVE_PURCHASE_TERMS_CONDITION) {
                view.setLoading(accepted);
            } else if (type == TncType.ISAVE_WITHDRAW_TERMS_CONDITION) {
                view.setEditable(accepted);
            } else if (type == TncType.INVESTOR_PURCHASE_MAF) {
                view.setVisible(accepted);
            }
        }
        purchaseViewState.setAmountText(purchaseViewState.getAmount().get());
    }

    /**
     * Loads the order's declaration text when it has none, showing a progress dialog unless one is
     * already up. Success stores non-empty text and emits true even when the text was empty. An
     * error signals through tryOnError and reports the code. With text already present, or no
     * order, it emits true at once.
     */
    private Single<Boolean> ensureNavLoadedObservable() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                if (userProfile != null && TextUtils.isEmpty(userProfile.getDeclaration())) {
                    if (!DialogUtils.isProgressShowing()) {
                        DialogUtils.showProgressDialog(activity, R.string.loading);
                    }
                    DeclarationLoader.getInstance(activity).load(new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogUtils.dismissAllDialogs();
                            if (!TextUtils.isEmpty((String) result)) {
                                userProfile.setDeclaration((String) result);
                            }
                            emitter.onSuccess(Boolean.valueOf(true));
                        }

                        @Override
                        public void onError(byte code) {
                            DialogUtils.dismissAllDialogs();
                            emitter.tryOnError(new Throwable());
                            activity.handleError(code);
                        }
                    });
                } else {
                    emitter.onSuccess(Boolean.valueOf(true));
                }
            }
        });
    }

    /**
     * Shows the stored declaration. Only acceptance emits; declining leaves the Single pending, so
     * nothing downstream runs.
     */
    private Single<Boolean> checkUserPolicyObservable() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                UserActionDialog.DialogListener listener = new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean accepted) {
                        if (accepted) {
                            emitter.onSuccess(Boolean.valueOf(true));
                        }
                    }

                    @Override
                    public void onViewReady() {
                    }
                };
                DialogUtils.showDeclarationDialog(activity, listener, userProfile.getDeclaration());
            }
        });
    }

    /**
     * Yes starts submitPurchaseRequest; no leaves the form as it is.
     */
    private void confirmPurchaseMessage() {
        DialogUtils.showConfirmationDialog(activity.getString(R.string.transaction_purchase_confirmation_msg), activity, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean yes) {
                if (yes) {
                    submitPurchaseRequest();
                }
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    /**
     * Debit card "DC", OTM "OTM", UPI "UPI", quick checkout "QC", and "I" for anything else, which
     * covers net banking.
     */
    private String getPaymentMode() {
        String mode = "I";
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (binding.debitCardRadio.isChecked()) {
            mode = "DC";
        } else if (binding.otmRadio.isChecked()) {
            mode = "OTM";
        } else if (binding.upiRadio.isChecked()) {
            mode = "UPI";
        } else if (binding.quickCheckoutRadio.isChecked()) {
            mode = "QC";
        }
        return mode;
    }

    /**
     * True returns the selected bank's account number and false its IFSC. No bank, or an empty
     * value, gives an empty string. For net banking the account number is the one
     * checkNetBankingAllowed copied in.
     */
    private String getBankAccountValue(boolean accountNumber) {
        String value = "";
        if (selectedBank != null) {
            if (accountNumber) {
                if (!TextUtils.isEmpty(selectedBank.getAccountNumber())) {
                    value = selectedBank.getAccountNumber();
                }
            } else if (!TextUtils.isEmpty(selectedBank.getIfscCode())) {
                value = selectedBank.getIfscCode();
            }
        }
        return value;
    }

    /**
     * Needs purchaseListener; without it no page opens. Quick checkout starts from the payment
     * activity's arguments built from transactionReference and transactionResults, which
     * onPurchaseCompleted has just set. Only debit card is labelled "Debit"; all others are
     * labelled "NetBanking".
     */
    private void openPaymentPage(String reference) {
        if (purchaseListener != null) {
            Bundle bundle = new Bundle();
            TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
            if (binding.quickCheckoutRadio.isChecked()) {
                bundle = PurchasePaymentActivity.createArguments(true, transactionReference, userProfile.getTertiaryCode(),
                        userProfile.getFolioNumber(), transactionResults);
            }
            bundle.putString("investor_payment_type", binding.debitCardRadio.isChecked() ? "Debit" : "NetBanking");
            bundle.putString("investor_payment_url", buildPaymentUrl(reference));
            purchaseListener.handleBundle(bundle);
        }
    }

    /**
     * Returns null for an empty reference. Net banking and quick checkout use the internet-banking
     * gateway with the encoded reference and selectedSchemeName. Debit card uses the debit-card
     * gateway with the reference. OTM and UPI also get null.
     */
    private String buildPaymentUrl(String reference) {
        String url = null;
        if (reference != null && !TextUtils.isEmpty(reference)) {
            TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
            if (!binding.netBankingRadio.isChecked() && !binding.quickCheckoutRadio.isChecked()) {
                if (binding.debitCardRadio.isChecked()) {
                    url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(PortalAction.DEBIT_CARD_PAYMENT_GATEWAY,
                            com.briteTo.investortransaction.model2.TransactionRequests.buildTranIdParams(TransactionApi.encodeReference(reference)));
                }
            } else {
                url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(PortalAction.INTERNET_BANKING_PAYMENT_GATEWAY,
                        com.briteTo.investortransaction.model2.TransactionRequests.buildBankParams(TransactionApi.encodeReference(reference), selectedSchemeName));
            }
        }
        return url;
    }

    /**
     * Stores the reference and results first, then asks for a refresh and clears the order's
     * purchase data, FIRC acceptance and bank. OTM and UPI also pass the results to the view and
     * send the success log. Finally it moves to tab 6 and clears the amount.
     */
    void onPurchaseCompleted(String reference, List<SchemeItem> results) {
        transactionReference = reference;
        transactionResults = results;
        resetListener.onRefreshRequested();
        DialogUtils.dismissAllDialogs();
        userProfile.setSelectedScheme(null);
        userProfile.clearPurchaseData();
        userProfile.setTransactionAmount("");
        userProfile.setSelectedBank(null);
        userProfile.setSelectedMandate(null);
        userProfile.setTermsAccepted(false);
        userProfile.clearPaymentData();
        purchaseViewState.isUpiEnabled.set(false);
        userProfile.setSchemeList((List) null);
        selectedBank = null;
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        if (binding.otmRadio.isChecked() || binding.upiRadio.isChecked()) {
            view.loadSchemes(reference, results);
            logToServer(successLog);
        }
        view.selectTab(6);
        purchaseViewState.setAmountText("");
    }

    void refresh() {
    }

    /**
     * Without NAV the withdraw tab is refused. Yes closes the screen for redeem entry and
     * otherwise returns to the purchase tab; no leaves the withdraw tab showing.
     */
    private void checkWithdrawAllowed() {
        if (!navLoaded) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean yes) {
                    if (yes) {
                        if (args != null && args.getBoolean("from_redeem_scheme")) {
                            activity.finish();
                        } else {
                            view.getSchemeDetails().purchaseTabRadio.setChecked(true);
                            onRadioGroupChecked(view.getSchemeDetails().transactionTypeGroup, R.id.purchase_radio_btn);
                        }
                    }
                }

                @Override
                public void onViewReady() {
                }
            }, activity.getString(R.string.isave_withdraw_not_allowed));
        } else {
            setupRedeemOptions();
        }
    }

    /**
     * Checks eligibility, then sets the redeem-option listener. RadioGroup holds one listener, so
     * repeated calls replace it. Each option stores its number in "transaction_option" (amount 1,
     * units 2, all units 3) and shows its input; amount and units also clear that input.
     */
    private void setupRedeemOptions() {
        checkRedeemEligibility();
        view.getSchemeDetails().withdrawSection.redeemOptionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
            LinearLayout valueContainer = withdraw.redeemValueContainer;
            LinearLayout amountLayout = withdraw.amountLayout;
            IPruMFEditText unitsInput = withdraw.unitsInput;
            PreferenceManager preferences = PreferenceManager.getInstance();
            switch (checkedId) {
                case R.id.redeem_radio_all_units:
                    activity.hideKeyboard();
                    preferences.putByte("transaction_option", (byte) 3);
                    valueContainer.setVisibility(View.GONE);
                    break;
                case R.id.redeem_radio_amt:
                    activity.hideKeyboard();
                    withdraw.amountInput.setText("");
                    withdraw.redeemValueLayout.setHint("Amount");
                    preferences.putByte("transaction_option", (byte) 1);
                    valueContainer.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.VISIBLE);
                    unitsInput.setVisibility(View.GONE);
                    break;
                case R.id.redeem_radio_units:
                    withdraw.unitsInput.setText("");
                    activity.hideKeyboard();
                    withdraw.redeemValueLayout.setHint("Units");
                    preferences.putByte("transaction_option", (byte) 2);
                    valueContainer.setVisibility(View.VISIBLE);
                    amountLayout.setVisibility(View.GONE);
                    unitsInput.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Eligibility for the folio. A list with an excluded code loads the balance on redeem entry,
     * and otherwise shows the scheme selector so the user picks a scheme first. Any other list
     * loads the balance. On error, other entries return to the purchase tab, code 48 closes with
     * the not-allowed message, and other codes go to the handler.
     */
    private void checkRedeemEligibility() {
        FolioNoRequest request = new FolioNoRequest();
        request.setFolioNo(CommonUtils.decryptValue(userProfile.getTertiaryCode()));
        view.showLoading();
        transactionService.loadTransactions(request, new ISaveTransactionRepository.ListCallback<RedemptionDetails>() {
            @Override
            public void onListLoaded(List<RedemptionDetails> list) {
                if (IsaveTransactionHelper.containsExcludedCode(list)) {
                    if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                        loadHoldingBalance();
                    } else {
                        withdrawFormState.setSchemeSelectionVisible(true);
                        withdrawFormState.setBalanceVisible(false);
                    }
                    view.hideLoading();
                } else {
                    view.hideLoading();
                    loadHoldingBalance();
                }
            }

            @Override
            public void onError(byte code) {
                view.hideLoading();
                if (args == null || !args.getBoolean("from_redeem_scheme")) {
                    view.getSchemeDetails().purchaseTabRadio.setChecked(true);
                    onRadioGroupChecked(view.getSchemeDetails().transactionTypeGroup, R.id.purchase_radio_btn);
                }
                if (code == 48) {
                    activity.showErrorDialog(R.string.isave_withdraw_not_allowed);
                    activity.finish();
                } else {
                    activity.handleError(code);
                }
            }
        });
    }

    /**
     * No holding: accounts still load and zero balances show. The dialog's OK acts only when the
     * scheme selector is hidden: redeem entry returns to purchase, other entries close. With a
     * holding, the product code decides between both withdraw types and regular only.
     */
    private void loadHoldingBalance() {
        TransactionStatement holding;
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, this.withdrawScheme);
        } else {
            holding = IsaveTransactionHelper.findHoldingByKey(userProfile, this.withdrawScheme);
        }
        if (holding == null) {
            view.hideLoading();
            fetchBankAccounts();
            updateBalanceDetails();
            new AppDialog(activity).setMessageRes(R.string.isave_liquid_no_balance).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
                if (!withdrawFormState.getSchemeSelection().get()) {
                    if (args != null && args.getBoolean("from_redeem_scheme")) {
                        view.getSchemeDetails().purchaseTabRadio.setChecked(true);
                        onRadioGroupChecked(view.getSchemeDetails().transactionTypeGroup, R.id.purchase_radio_btn);
                    } else {
                        activity.finish();
                    }
                }
            }).show();
        } else {
            instantWithdrawDisabled = "N".equals(holding.getInstantFlag());
            // The holding type must parse as an integer here, or NumberFormatException is thrown;
            // this is the int overload of the check used in the constructor.
            if (!IsaveProductValidator.isAllowedProductCode(Integer.parseInt(userProfile.getHoldingType()))) {
                withdrawFormState.setRegularWithdrawOnly(false);
                // Instant blocked: the dialog offers regular. Instant allowed: instant is checked
                // and the redeemable amount is fetched.
                if (instantWithdrawDisabled) {
                    DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean yes) {
                            if (yes) {
                                RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
                                view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
                                onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    }, activity.getString(R.string.isave_instant_withdraw_not_allowed));
                } else {
                    view.getSchemeDetails().withdrawSection.instantWithdrawRadio.setChecked(true);
                    fetchInstantRedeemableAmount(holding);
                }
                updateBalanceDetails();
            } else {
                withdrawFormState.setRegularWithdrawOnly(true);
                RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
                view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
                onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);
                updateBalanceDetails();
            }
        }
    }

    /**
     * Asks for the instant redeemable amount by sending an empty redeem amount. Return code 0
     * shows the rounded AUM. DecimalFormat uses only the last grouping size, so 1234567 formats as
     * 1,234,567. Any other code shows the server message and offers regular withdraw. Accounts
     * load in both cases.
     */
    private void fetchInstantRedeemableAmount(TransactionStatement holding) {
        RedeemRequest request = new RedeemRequest();
        request.setFolioNo(CommonUtils.decryptValue(userProfile.getTertiaryCode()));
        request.setNav(String.valueOf(holding.getNav()));
        request.setSchemeCode(holding.getSchemeCode());
        request.setRedeemAmount("");
        view.showLoading();
        transactionService.fetchSavingsHistory(request, new ISaveTransactionRepository.ListCallback<AccountSummary>() {
            @Override
            public void onListLoaded(List<AccountSummary> list) {
                view.hideLoading();
                if (list.get(0).getReturnCode() == 0) {
                    DecimalFormat format = new DecimalFormat("##,##,###");
                    withdrawFormState.setInstantRedeemableAmount(format.format(NumberUtils.round(Double.valueOf(list.get(0).getAum()))));
                } else {
                    DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                        @Override
                        public void onResult(boolean yes) {
                            if (yes) {
                                RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
                                view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
                                onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);
                            }
                        }

                        @Override
                        public void onViewReady() {
                        }
                    }, list.get(0).getMessage());
                }
                fetchBankAccounts();
            }

            @Override
            public void onError(byte code) {
                view.hideLoading();
                activity.handleError(code);
            }
        });
    }

    /**
     * With a summary present, the key lookup is used; only without one, and on redeem entry, the
     * transaction lookup is used. Otherwise nothing is shown.
     */
    private void updateBalanceDetails() {
        TransactionDetails scheme = userProfile.getIsaveDetails().getSummary();
        if (scheme != null && scheme != null) {
            showHoldingBalance(IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme));
        } else if (args != null && args.getBoolean("from_redeem_scheme")) {
            showHoldingBalance(IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme));
        }
    }

    /**
     * Prefixes the rupee sign and stores the NAV for later conversions. No holding shows zeros and
     * sets navValue to 0.0. Available and minimum amounts are parsed by Double.valueOf and must be
     * numeric.
     */
    private void showHoldingBalance(TransactionStatement holding) {
        if (holding != null) {
            DecimalFormat format = new DecimalFormat("##,##,###");
            withdrawFormState.setMinimumAmount("\u20b9" + format.format(NumberUtils.round(Double.valueOf(holding.getMinRedeemAmount()))));
            withdrawFormState.setBalanceDate(holding.getNavDate());
            withdrawFormState.setAvailableAmount("\u20b9" + format.format(NumberUtils.round(Double.valueOf(holding.getAvailableAmount()))));
            withdrawFormState.setAvailableUnits(String.valueOf(holding.getUnits()));
            navValue = holding.getNav();
        } else {
            withdrawFormState.setMinimumAmount("\u20b90");
            withdrawFormState.setBalanceDate("0");
            withdrawFormState.setAvailableAmount("\u20b90");
            withdrawFormState.setAvailableUnits("0");
            navValue = 0.0;
        }
    }

    /**
     * Non-UPI methods pass. UPI allows up to 100000; for example 100000 passes and 100000.01
     * fails. Unparsable text counts as 0.
     */
    private boolean isUpiAmountWithinLimit() {
        double amount = 0.0;
        TransactionFormBinding binding = view.getSchemeDetails().purchaseSection;
        String text = binding.amountInput.getText().toString();
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
        }
        return !binding.upiRadio.isChecked() || !(amount > 100000.0);
    }

    /**
     * Needs schemeInfo and an existing-investor flag of "Y" or "N", ignoring case. "Y" compares
     * with the minimum additional amount and "N" with the minimum investment, with an alert when
     * below. Example: flag "N", minimum 5000, amount 4999 fails. A null schemeInfo or any other
     * flag returns false with no alert here.
     */
    private boolean isInvestmentAmountValid() {
        boolean valid = false;
        double amount = 0.0;
        String text = view.getSchemeDetails().purchaseSection.amountInput.getText().toString();
        try {
            amount = Double.parseDouble(text);
        } catch (NumberFormatException ignored) {
        }
        if (schemeInfo != null) {
            String existingInvestor = schemeInfo.getExistingInvestorFlag();
            if (!TextUtils.isEmpty(existingInvestor)) {
                if (existingInvestor.equalsIgnoreCase("Y")) {
                    if (amount < schemeInfo.getMinAdditionalAmount()) {
                        DialogUtils.showAlertDialog(activity, R.string.isave_investment_amt_less_min_add_inv, R.string.ok, DialogUtils.createNoOpListener(activity));
                        return valid;
                    }
                    return true;
                }
                if (existingInvestor.equalsIgnoreCase("N")) {
                    if (amount < schemeInfo.getMinInvestment()) {
                        DialogUtils.showAlertDialog(activity, R.string.purchase_investment_amt_less_min_investment, R.string.ok, DialogUtils.createNoOpListener(activity));
                        return valid;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The typed amount for the amount option, else "0"; used by regular withdraw requests and
     * withdraw logs.
     */
    private String getRedeemAmount() {
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton amountRadio = withdraw.amountRadio;
        AmountToWords amountInput = withdraw.amountInput;
        return amountRadio.isChecked() ? amountInput.getText() : "0";
    }

    private String getAmountText() {
        return view.getSchemeDetails().withdrawSection.instantAmountInput.getText();
    }

    /**
     * Returns the trimmed second "#"-separated part of the IMPS details, or "" when there is none;
     * for example "a# b" gives "b". Callers treat a non-empty result as the account supporting
     * IMPS, and it is sent as the IMPS IFSC.
     */
    private String getSelectedAccountNumber() {
        String accountNumber = "";
        if (selectedBankAccount != null) {
            String details = selectedBankAccount.getImpsDetails();
            if (!TextUtils.isEmpty(details) && details.contains("#")) {
                String[] parts = details.split("#");
                if (parts.length >= 2) {
                    accountNumber = parts[1].trim();
                }
            }
        }
        return accountNumber;
    }

    /**
     * Returns null when the account has no details or no "#"; the IsaveTransactionHelper field getters receive that
     * null.
     */
    private String[] getBankDetailParts() {
        String[] parts = null;
        if (selectedBankAccount != null) {
            String details = selectedBankAccount.getBankDetails();
            if (!TextUtils.isEmpty(details) && details.contains("#")) {
                parts = details.split("#");
            }
        }
        return parts;
    }

    /**
     * Units for regular withdraw requests and logs. The units option gives the typed text, all
     * units gives the holding's units formatted up to eleven decimals, and otherwise it returns
     * "0".
     */
    private String getRedeemUnits() {
        String units = "0";
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton allUnitsRadio = withdraw.allUnitsRadio;
        IPruMFEditText unitsInput = withdraw.unitsInput;
        if (withdraw.unitsRadio.isChecked()) {
            units = unitsInput.getText().toString();
        } else if (allUnitsRadio.isChecked()) {
            DecimalFormat format = new DecimalFormat("#.###########");
            TransactionStatement holding;
            if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
            } else {
                holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
            }
            if (holding != null) {
                units = format.format(holding.getUnits());
            }
        }
        return units;
    }

    /**
     * Compares the amount with the holding's minimum; the alert wording depends on the selected
     * option. Without a holding it returns false with no alert.
     */
    private boolean isAboveMinimumRedeem(double amount) {
        boolean valid = false;
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton amountRadio = withdraw.amountRadio;
        RadioButton unitsRadio = withdraw.unitsRadio;
        TransactionStatement holding;
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
        } else {
            holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
        }
        if (holding != null) {
            double minimum = holding.getMinRedeemAmount();
            AppLogger.debug(TAG, "Min Redeem amount " + minimum);
            if (amount < minimum) {
                if (amountRadio.isChecked()) {
                    DialogUtils.showAlertDialog(activity, R.string.redeem_amt_less_then_min_amt, R.string.ok, DialogUtils.createNoOpListener(activity));
                } else if (unitsRadio.isChecked()) {
                    DialogUtils.showAlertDialog(activity, R.string.redeem_unit_calculate_amt_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Instant withdraw range: at least the holding minimum and at most 50000. Without a holding it
     * returns false with no alert.
     */
    private boolean isRedeemAmountValid(double amount) {
        boolean valid = false;
        TransactionStatement holding;
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
        } else {
            holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
        }
        if (holding != null) {
            double minimum = holding.getMinRedeemAmount();
            AppLogger.debug(TAG, "Min Redeem amount " + minimum);
            if (amount < minimum) {
                new AppDialog(activity).setMessageRes(R.string.isave_quick_withdraw_req_mini_balance).show();
            } else if (amount > 50000.0) {
                new AppDialog(activity).setMessageRes(R.string.isave_quick_withdraw_max_amount).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Units needed are the amount divided by the NAV; for example 1000 at NAV 250 needs 4 units,
     * which fails against 3.5 held. A NAV of 0.0 makes the quotient Infinity. Unparsable text
     * leaves both values 0, so only the minimum check can fail.
     */
    private boolean isAmountWithinBalance() {
        double unitsToRedeem = 0.0;
        AmountToWords amountInput = view.getSchemeDetails().withdrawSection.amountInput;
        double amount = 0.0;
        double minimum = 0.0;
        double units = 0.0;
        try {
            TransactionStatement holding;
            if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
            } else {
                holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
            }
            if (holding != null) {
                units = holding.getUnits();
                minimum = holding.getMinRedeemAmount();
            } else {
                minimum = 0.0;
                units = 0.0;
            }
            amount = Double.parseDouble(amountInput.getText());
            unitsToRedeem = navValue;
            unitsToRedeem = amount / unitsToRedeem;
        } catch (NumberFormatException ignored) {
        }
        AppLogger.debug(TAG, "Redeem in Amount balance " + units + "& balance to redeem " + unitsToRedeem + " NAV value : " + navValue);
        boolean valid;
        if (units < unitsToRedeem) {
            DialogUtils.showAlertDialog(activity, R.string.isave_redeem_exceeds_outstanding, R.string.ok, DialogUtils.createNoOpListener(activity));
            valid = false;
        } else if (amount < minimum) {
            DialogUtils.showAlertDialog(activity, R.string.redeem_amt_less_then_min_amt, R.string.ok, DialogUtils.createNoOpListener(activity));
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Checks the typed units against the holding, then their value at the stored NAV against the
     * minimum; for example 4 units at NAV 250 are worth 1000. Unparsable text counts as 0 units.
     */
    private boolean isUnitsWithinBalance() {
        double unitsToRedeem = 0.0;
        IPruMFEditText unitsInput = view.getSchemeDetails().withdrawSection.unitsInput;
        double minimum = 0.0;
        double units = 0.0;
        try {
            TransactionStatement holding;
            if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
            } else {
                holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
            }
            if (holding != null) {
                units = holding.getUnits();
                minimum = holding.getMinRedeemAmount();
            } else {
                minimum = 0.0;
                units = 0.0;
            }
            unitsToRedeem = Double.parseDouble(unitsInput.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        AppLogger.debug(TAG, "Redeem in Unit balance " + units + "& unit to redeem " + unitsToRedeem + "& NAV value : " + navValue);
        boolean valid;
        if (units < unitsToRedeem) {
            DialogUtils.showAlertDialog(activity, R.string.isave_redeem_less_redeem_unit, R.string.ok, DialogUtils.createNoOpListener(activity));
            valid = false;
        } else {
            double redeemAmount = unitsToRedeem * navValue;
            AppLogger.debug(TAG, "Redeem amount " + redeemAmount);
            if (redeemAmount < minimum) {
                DialogUtils.showAlertDialog(activity, R.string.redeem_unit_calculate_amt_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                valid = false;
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean isRedeemInputValid() {
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton amountRadio = withdraw.amountRadio;
        RadioButton unitsRadio = withdraw.unitsRadio;
        RadioButton allUnitsRadio = withdraw.allUnitsRadio;
        // Each check runs, and may show its alert, only when its option is selected; all units
        // passes without a check.
        boolean amountValid = amountRadio.isChecked() && isAmountWithinBalance();
        boolean valid = unitsRadio.isChecked() && isUnitsWithinBalance() ? true : amountValid;
        return !allUnitsRadio.isChecked() ? valid : true;
    }

    /**
     * Full check for regular withdraw. No holding shows the nothing-to-withdraw error. Empty input
     * and a zero value get their own alerts. With non-zero amount and units in the holding, the
     * balance checks run; otherwise only the minimum is checked, with units converted at the
     * stored NAV. Unparsable input leaves the value 0 and hits the zero alert.
     */
    private boolean validateRedeemInput() {
        boolean valid = false;
        double units = 0.0;
        double availableAmount = 0.0;
        double enteredValue = 0.0;
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        IPruMFEditText unitsInput = withdraw.unitsInput;
        AmountToWords amountInput = withdraw.amountInput;
        RadioButton amountRadio = withdraw.amountRadio;
        RadioButton unitsRadio = withdraw.unitsRadio;
        RadioButton allUnitsRadio = withdraw.allUnitsRadio;
        try {
            TransactionStatement holding;
            if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
            } else {
                holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
            }
            if (holding == null) {
                activity.showErrorDialog(R.string.isave_nothing_to_withdraw);
                return false;
            }
            availableAmount = Double.parseDouble(holding.getAvailableAmount());
            units = holding.getUnits();
            if (amountRadio != null && amountRadio.isChecked()) {
                enteredValue = Double.parseDouble(amountInput.getText());
            } else if (unitsRadio != null && unitsRadio.isChecked()) {
                enteredValue = Double.parseDouble(unitsInput.getText().toString());
            }
        } catch (NumberFormatException ignored) {
        }
        if (!allUnitsRadio.isChecked() && (amountRadio.isChecked() && TextUtils.isEmpty(amountInput.getText())
                || unitsRadio.isChecked() && TextUtils.isEmpty(unitsInput.getText().toString()))) {
            DialogUtils.showAlertDialog(activity, amountRadio.isChecked() ? R.string.withdraw_amt_required_msg : R.string.redeem_unit_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(activity));
        } else if (!allUnitsRadio.isChecked() && enteredValue == 0.0) {
            DialogUtils.showAlertDialog(activity, R.string.switch_validation_addpur_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
        } else if (availableAmount != 0.0 && units != 0.0) {
            valid = isRedeemInputValid();
        } else if (amountRadio != null && amountRadio.isChecked()) {
            if (isAboveMinimumRedeem(enteredValue)) {
                valid = true;
            }
        } else if (unitsRadio != null && unitsRadio.isChecked()) {
            valid = isAboveMinimumRedeem(enteredValue * navValue);
        } else if (allUnitsRadio != null && allUnitsRadio.isChecked()) {
            valid = true;
        }
        return valid;
    }

    /**
     * Regular path: payout account, FIRC terms, withdraw terms and input checks must all pass, in
     * that order, before charges are fetched.
     */
    private void submitRedeem() {
        if (selectedBankAccount != null) {
            if (isWithdrawFircAccepted()) {
                if (hasSwitchingPermission()) {
                    if (validateRedeemInput()) {
                        submitConfirmationRequest();
                    }
                } else {
                    DialogUtils.showAlertDialog(activity, R.string.terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
                }
            } else {
                DialogUtils.showAlertDialog(activity, R.string.firc_terms_condition_acceptance_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
            }
        } else {
            DialogUtils.showAlertDialog(activity, R.string.bank_selected_required_msg, R.string.ok, DialogUtils.createNoOpListener(activity));
        }
    }

    /**
     * Shared by both withdraw paths. Fetches exit charges for the holding's scheme with the amount
     * and units from getAmountInput and getUnitsInput. A flag of "Y" shows the charges for
     * consent; any other flag goes straight to confirmation. A null result only closes the
     * dialogs.
     */
    private void submitConfirmationRequest() {
        if (NetworkUtils.isNetworkConnected(activity)) {
            TransactionStatement holding;
            if (args != null && args.getBoolean("from_redeem_scheme", false)) {
                holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
            } else {
                holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
            }
            DialogUtils.showProgressDialog(activity, R.string.loading);
            TransactionStatement selectedHolding = holding;
            TransactionApi.fetchRedeemCharges(false, userProfile.getTertiaryCode(), holding.getSchemeCode(), getAmountInput(), getUnitsInput(), "I", new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleCharges((RedeemCharges) result);
                }

                public void handleCharges(RedeemCharges charges) {
                    DialogUtils.dismissAllDialogs();
                    if (charges != null) {
                        String chargeFlag = charges.getChargeFlag();
                        Double chargeAmount = Double.parseDouble(charges.getChargeAmount());
                        AppLogger.info(TAG, String.valueOf(chargeFlag));
                        AppLogger.info(TAG, String.valueOf(chargeAmount));
                        if (!TextUtils.isEmpty(chargeFlag) && chargeFlag.equalsIgnoreCase("Y")) {
                            showRedeemCharges(charges.getChargeAmount(), selectedHolding, charges);
                        } else {
                            confirmWithdraw();
                        }
                    }
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                    activity.handleError(code);
                }
            });
        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    /**
     * Yes submits the redemption through confirmRedeemTransaction.
     */
    private void confirmWithdraw() {
        DialogUtils.showConfirmationDialog(activity.getString(R.string.transaction_confirmation_msg_2), activity, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean yes) {
                if (yes) {
                    confirmRedeemTransaction();
                }
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    /**
     * Accepting the charges submits the redemption. Declining records a refusal: empty reference,
     * request type "R", consent "N".
     */
    private void showRedeemCharges(String amount, TransactionStatement holding, RedeemCharges charges) {
        if (charges != null) {
            DialogUtils.showRedeemChargesDialog(activity, charges, new UserActionDialog.DialogListener() {
                @Override
                public void onResult(boolean yes) {
                    if (yes) {
                        confirmRedeemTransaction();
                    } else {
                        submitRedeemConsent("", "R", "N", amount, holding);
                    }
                }

                @Override
                public void onViewReady() {
                }
            }, 0);
        }
    }

    /**
     * Records the consent answer with the current amount and units; success only closes the
     * progress dialog.
     */
    private void submitRedeemConsent(String reference, String requestType, String consentFlag, String amount, TransactionStatement holding) {
        if (NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            TransactionApi.submitRedeemConsent(requestType, userProfile.getTertiaryCode(), amount, holding.getSchemeCode(), "", getUnitsInput(), getAmountInput(), consentFlag, "I",
                    new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleConsent((StatusResponse2) result);
                }

                public void handleConsent(StatusResponse2 response) {
                    DialogUtils.dismissAllDialogs();
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                    activity.handleError(code);
                }
            }, reference);
        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    /**
     * Both log builders share the same fields and differ only in the status text;
     * selectedBankAccount must be set.
     */
    private String buildInitiatedLog(String withdrawType) {
        return String.format(activity.getString(R.string.isave_redeem_transaction_log),
                activity.getString(R.string.isave_redeem_log_title), withdrawType, activity.getString(R.string.initiated),
                userProfile.getTertiaryCode() + "/" + userProfile.getFolioNumber(), getSchemeName(), view.getSelectedFolioCode(),
                getRedeemAmount(), getRedeemUnits(), selectedBankAccount.getName(), userProfile.getEmail(), userProfile.getMobileNumber());
    }

    private String buildSuccessLog(String withdrawType) {
        return String.format(activity.getString(R.string.isave_redeem_transaction_log),
                activity.getString(R.string.isave_redeem_log_title), withdrawType, activity.getString(R.string.success),
                userProfile.getTertiaryCode() + "/" + userProfile.getFolioNumber(), getSchemeName(), view.getSelectedFolioCode(),
                getRedeemAmount(), getRedeemUnits(), selectedBankAccount.getName(), userProfile.getEmail(), userProfile.getMobileNumber());
    }

    /**
     * The message value is the rupee amount for the amount option, the redeemed units for units,
     * and the available units otherwise. All units with a zero balance uses the zero-balance
     * message with no value. Instant adds the IMPS reference. OK returns to tab 0 and resets
     * stored options.
     */
    private void showWithdrawSuccess(String transactionId, String impsReference) {
        String message = activity.getString(R.string.transaction_success_msg);
        String impsMessage = activity.getString(R.string.transaction_imps_success_msg);
        DecimalFormat format = new DecimalFormat("#.###########");
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton allUnitsRadio = withdraw.allUnitsRadio;
        RadioButton unitsRadio = withdraw.unitsRadio;
        String value = withdraw.amountRadio.isChecked() ? "\u20b9" + amountEntered
                : unitsRadio.isChecked() ? format.format(redeemUnits) + " Units" : format.format(availableUnits) + " Units";
        if ((availableAmount == 0.0 || availableUnits == 0.0) && allUnitsRadio.isChecked()) {
            message = activity.getString(R.string.transaction_success_msg_zero_bal);
            value = "";
        }
        String text = withdraw.instantWithdrawRadio.isChecked()
                ? view.buildSchemeCodeWithSuffix(impsMessage, userProfile.getTertiaryCode(), userProfile.getFolioSuffix(), value, transactionId, impsReference)
                : view.buildSchemeCode(message, value, userProfile.getTertiaryCode(), userProfile.getFolioSuffix(), transactionId);
        DialogUtils.showTransactionSuccess(activity, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean yes) {
                if (yes) {
                    view.selectTab(0);
                    clearRedeemPreferences();
                }
            }

            @Override
            public void onViewReady() {
            }
        }, text);
    }

    /**
     * Stored amount and units go back to "0", and the option to 1, the amount choice, before the
     * screen closes.
     */
    private void clearRedeemPreferences() {
        PreferenceManager preferences = PreferenceManager.getInstance();
        preferences.putString("transaction_amount", "0");
        preferences.putString("transaction_units", "0");
        preferences.putByte("transaction_option", (byte) 1);
        activity.dismiss2();
    }

    /**
     * Captures the amounts for the success message, sends the success log, then clears the order's
     * withdraw state. Amounts are parsed with Long.parseLong, so text such as 100.5 throws. For
     * instant withdraw, the amount sent in the request overrides the field value.
     */
    private void onWithdrawCompleted(String transactionId, String log, String impsReference, boolean instant, String amount) {
        transactionReference = transactionId;
        TransactionStatement holding;
        if (args != null && args.getBoolean("from_redeem_scheme", false)) {
            holding = IsaveTransactionHelper.findHoldingForTransaction(userProfile, withdrawScheme);
        } else {
            holding = IsaveTransactionHelper.findHoldingByKey(userProfile, withdrawScheme);
        }
        DialogUtils.dismissAllDialogs();
        ISaveTransactionBindingBase withdraw = view.getSchemeDetails().withdrawSection;
        RadioButton allUnitsRadio = withdraw.allUnitsRadio;
        RadioButton unitsRadio = withdraw.unitsRadio;
        if (withdraw.regularWithdrawRadio.isChecked()) {
            IPruMFEditText unitsInput = withdraw.unitsInput;
            AmountToWords amountInput = withdraw.amountInput;
            if (!allUnitsRadio.isChecked()) {
                if (unitsRadio.isChecked()) {
                    redeemUnits = Double.parseDouble(unitsInput.getText().toString());
                } else if (amountInput.getText() != null && !TextUtils.isEmpty(amountInput.getText())) {
                    amountEntered = Long.parseLong(amountInput.getText());
                }
            }
        } else {
            AmountToWords instantAmountInput = withdraw.instantAmountInput;
            if (instantAmountInput.getText() != null && !TextUtils.isEmpty(instantAmountInput.getText())) {
                amountEntered = Long.parseLong(instantAmountInput.getText());
            }
            if (instant && amount != null && !TextUtils.isEmpty(amount)) {
                amountEntered = Long.parseLong(amount);
            }
        }
        // The holding's balances feed the zero-balance case in showWithdrawSuccess; a holding must
        // exist here.
        availableAmount = Double.parseDouble(holding.getAvailableAmount());
        availableUnits = holding.getUnits();
        logToServer(log);
        // The success dialog shows only when the view reports a pending request; the tab switch
        // and clearing happen either way.
        if (view.hasPendingRequest()) {
            showWithdrawSuccess(transactionId, impsReference);
        }
        view.selectTab(6);
        userProfile.clearRedeemData();
        // This fully qualified cache is the transaction.model one, not the
        // investortransaction.model cache imported at the top.
        com.briteTo.transaction.model.TransactionCache.getInstance().clear();
        userProfile.clearWithdrawData();
        userProfile.setSelectedRecord((TransactionRecord) null);
        userProfile.setSelectedScheme(null);
        userProfile.setTermsAccepted(false);
    }

    /**
     * Scheme code comes from withdrawScheme when the scheme selector is shown, else from
     * getSchemeCode. The redemption request then goes through the same submit, loading and
     * confirmation chain as the purchase; only a confirmed result calls view.dispose.
     */
    private void confirmRedeemTransaction() {
        com.briteTo.transaction.request3.TransactionService transactionRequests = new com.briteTo.transaction.request3.TransactionService(false);
        String schemeCode = withdrawFormState.getSchemeSelection().get() ? withdrawScheme.getCode() : getSchemeCode();
        transactionRequests.buildRedemptionRequest(userProfile.getTertiaryCode(), schemeCode);
        transactionRequests.submit().doOnSubscribe(disposable -> {
            view.showLoading();
        }).doOnEvent((result, throwable) -> view.hideLoading())
                .flatMap(results -> {
            return TransactionConfirmation.confirm(activity, results);
        }).subscribe(confirmed -> {
            if (confirmed) {
                view.dispose();
            }
        }, error -> {
            if (!(error instanceof TransactionErrors.TransactionException)) {
                activity.handleError((byte) -1);
                return;
            }
            activity.handleError(((TransactionErrors.TransactionException) error).errorCode);
        });
    }

    /**
     * Logs the initiated withdrawal first and builds the success text now for use on completion.
     * No request is sent when no code can be taken from the payout account. The bank fields come
     * from the six "#"-separated parts of the account details.
     */
    private void sendWithdrawRequest() {
        boolean instant = view.getSchemeDetails().withdrawSection.instantWithdrawRadio.isChecked();
        String accountNumber = IsaveTransactionHelper.extractSchemeCode(selectedBankAccount);
        String[] bankParts = getBankDetailParts();
        String successLogText;
        if (instant) {
            successLogText = buildSuccessLog(activity.getString(R.string.isave_redeem_log_type_inst_withdraw));
            logToServer(buildInitiatedLog(activity.getString(R.string.isave_redeem_log_type_inst_withdraw)));
        } else {
            successLogText = buildSuccessLog(activity.getString(R.string.isave_redeem_log_type_withdraw));
            logToServer(buildInitiatedLog(activity.getString(R.string.isave_redeem_log_type_withdraw)));
        }
        if (accountNumber != null) {
            DialogUtils.showProgressDialog(activity, R.string.loading);
            String schemeCode = withdrawFormState.getSchemeSelection().get() ? withdrawScheme.getCode() : getSchemeCode();
            RedemptionRequest request = new RedemptionRequest();
            request.setFolioNo(CommonUtils.decryptValue(userProfile.getTertiaryCode()));
            request.setMobile(userProfile.getMobileNumber());
            request.setEmail(CommonUtils.decryptValue(userProfile.getEmail()));
            request.setChkDigit(userProfile.getFolioNumber());
            request.setSchemeCode(schemeCode);
            request.setVersion("1.0");
            if (CommonUtils.hasFlag(userProfile, true)) {
                request.setFircFlag(withdrawFormState.withdrawFircAccepted.get() ? "Y" : "N");
            }
            request.setUnits(getRedeemUnits());
            request.setBankName(IsaveTransactionHelper.getFirstField(bankParts));
            request.setBankAccountNo(CommonUtils.decryptValue(IsaveTransactionHelper.getSecondField(bankParts)));
            request.setBankBranch(IsaveTransactionHelper.getThirdField(bankParts));
            request.setBankCity(IsaveTransactionHelper.getFourthField(bankParts));
            request.setIfscCode(IsaveTransactionHelper.getFifthField(bankParts));
            request.setBankCode(accountNumber);
            request.setImpsIfsc(getSelectedAccountNumber());
            request.setBankAccountType(IsaveTransactionHelper.getSixthField(bankParts));
            request.setRedemOption(view.getSelectedFolioCode());
            // Instant sends mode "IMPS" with the instant amount; regular sends an empty mode with
            // the option amount, plus units from getRedeemUnits.
            if (instant) {
                request.setRedeemMode("IMPS");
                request.setAmount(getAmountText());
            } else {
                request.setRedeemMode("");
                request.setAmount(getRedeemAmount());
            }
            request.setRemarks("");
            request.setReference("");
            String logText = successLogText;
            transactionService.fetchTransaction(request, new ISaveTransactionRepository.ResultCallback<SchemeItem>() {
                @Override
                public void onResult(SchemeItem item) {
                    // Instant withdraw succeeds only on result code "0"; any other code shows the
                    // message with the transaction id. Regular withdraw is recorded as complete
                    // without checking the result code.
                    if (instant) {
                        if (item.getResultCode().equals("0")) {
                            view.hideLoading();
                            onWithdrawCompleted(item.getTransactionId(), logText, item.getImpsReference(), instant, request.getAmount());
                        } else {
                            view.hideLoading();
                            DialogUtils.showConfirmDialog(activity, new UserActionDialog.DialogListener() {
                                @Override
                                public void onResult(boolean yes) {
                                }

                                @Override
                                public void onViewReady() {
                                }
                            }, item.getMessage() + " TransactionId: " + item.getTransactionId());
                        }
                    } else {
                        view.hideLoading();
                        onWithdrawCompleted(item.getTransactionId(), logText, "", instant, request.getAmount());
                    }
                }

                @Override
                public void onError(byte code) {
                    view.hideLoading();
                    activity.handleError(code);
                }
            });
        }
    }

    /**
     * Clears the three terms flags on the view and the purchase bank selection.
     */
    public void resetTerms() {
        view.setEditable(false);
        view.setLoading(false);
        view.setVisible(false);
        purchaseViewState.setBusy(false);
        purchaseViewState.setAccountNumber("");
        clearBankSelection();
    }

    @Override
    public void showUpiInfo() {
        new AppDialog(activity).setMessageRes(R.string.msg_upi_info).show();
    }

    /**
     * The cached active order is marked as not needing a refresh and this presenter's order as
     * needing one, then handed to the repository. If both are the same object, the flag ends up
     * true.
     */
    public void refreshActiveOrder() {
        TransactionCache.getInstance().findActiveOrder().setRefreshRequired(false);
        userProfile.setRefreshRequired(true);
        transactionService.setTransaction(userProfile);
    }

    @Override
    public void selectWithdrawScheme() {
        // Opens the withdraw scheme list built from the order's accounts.
        openWithdrawSchemeList(IsaveTransactionHelper.buildAccountList(userProfile));
    }

    /**
     * The withdraw tab's scheme selector.
     */
    @Override
    public void showPaymentMethod() {
        selectWithdrawScheme();
    }

    /**
     * The scheme card of the screen opens the purchase bank list.
     */
    @Override
    public void showCurrency() {
        showWithdrawSchemeList();
    }

    @Override
    public void onSchemeCardClicked() {
        showWithdrawSchemeList();
    }

    @Override
    public void showBankAccountList() {
        Bundle bundle = new Bundle();
        bundle.putString("page_title", "Account Number");
        bundle.putInt("transaction_scheme_list_key", 6);
        bundle.putString("empty_list", "No Account Available");
        bundle.putString("transaction_common_list_selected_key", linkedBankAccount != null ? linkedBankAccount.getCode() : null);
        bundle.putParcelableArrayList("distributor_scheme_list_key", bankAccountList);
        activity.showSchemeList(bundle);
    }

    @Override
    public void onWithdrawSubmit() {
        sendWithdrawRequest();
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    /**
     * FIRC acceptance is stored on the tab now selected: purchase in isUpiEnabled, and withdraw in
     * withdrawFircAccepted.
     */
    public void onFircResult(Bundle bundle) {
        boolean accepted = bundle.getBoolean("is_tc_accepted", false);
        if (view.getSchemeDetails().purchaseTabRadio.isChecked()) {
            purchaseViewState.isUpiEnabled.set(accepted);
        } else {
            withdrawFormState.withdrawFircAccepted.set(accepted);
        }
    }

    /**
     * Puts no int list key in the bundle, so the result returns through the "RequestKeyKey"
     * dispatch in handleSelectionResult.
     */
    private void openWithdrawSchemeList(List<TransactionRecord> schemes) {
        String selectedCode = withdrawScheme == null ? "" : withdrawScheme.getCode();
        Bundle bundle = new Bundle();
        bundle.putString("page_title", activity.getString(R.string.scheme_name_title));
        bundle.putString("RequestKeyKey", "WITHDRAW_SCHEME_LIST");
        bundle.putString("transaction_common_list_selected_key", selectedCode);
        bundle.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(schemes));
        activity.showSchemeList(bundle);
    }

    /**
     * Without a holding for the scheme, the no-balance dialog reopens the scheme list, so the user
     * must pick another. Excluded codes go to enableInstantOnlyWithdraw; others re-allow instant
     * withdraw, load the balance and let the view cancel.
     */
    private void onWithdrawSchemeSelected(TransactionRecord scheme) {
        this.withdrawScheme = scheme;
        String schemeName = scheme == null ? "" : scheme.getName();
        String schemeCode = scheme == null ? "" : scheme.getCode();
        withdrawFormState.setSchemeName(schemeName);
        if (!IsaveTransactionHelper.hasHoldingWithCode(userProfile, schemeCode)) {
            new AppDialog(activity).setMessageRes(R.string.isave_liquid_no_balance).setOnClickListener((dialog, which) -> {
                dialog.dismiss();
                selectWithdrawScheme();
            }).show();
        } else {
            withdrawFormState.setBalanceVisible(true);
            if (scheme != null && IsaveTransactionHelper.isExcludedCode(scheme.getCode())) {
                enableInstantOnlyWithdraw();
            } else {
                instantWithdrawDisabled = false;
                loadHoldingBalance();
                view.cancel();
            }
        }
    }

    /**
     * Loads accounts and balance, switches to regular withdraw and then blocks instant, so a later
     * tap on instant shows the not-allowed dialog.
     */
    private void enableInstantOnlyWithdraw() {
        fetchBankAccounts();
        updateBalanceDetails();
        RadioGroup group = view.getSchemeDetails().withdrawSection.withdrawTypeGroup;
        view.getSchemeDetails().withdrawSection.regularWithdrawRadio.setChecked(true);
        onRadioGroupUnchecked(group, R.id.withdraw_radio_btn);
        instantWithdrawDisabled = true;
        view.reload();
    }

    @Override
    public void showFircTerms() {
        TncType type = TncType.FIRC_T_AND_C;
        view.getSchemeDetails().purchaseSection.amountInput.clearFocus();
        purchaseViewState.setAmountText(view.getSchemeDetails().purchaseSection.amountInput.getText().toString());
        if (TncLookup.hasTermsCondition(TncType.FIRC_T_AND_C)) {
            activity.openFircTermsAndConditions();
        } else {
            view.showLoading();
            TransactionApi.fetchTerms(type, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleTerms((TransactionSummary) result);
                }

                public void handleTerms(TransactionSummary summary) {
                    view.hideLoading();
                    activity.openFircTermsAndConditions();
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                }
            });
        }
    }
}
