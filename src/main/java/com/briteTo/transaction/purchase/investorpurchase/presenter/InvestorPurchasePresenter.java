/*
 * Runs the purchase screen for one account by linking a PurchaseViewModel, a PurchaseManager and a
 * model-layer purchase helper to the activity and its view. The constructor builds these pieces
 * and fills the header. Unless the purchase starts from the portfolio, it then asks the manager
 * for a session id, and onSuccess or onFailure sets distributor or referral details on the account
 * and rebuilds the helper. A single purchase lives inside the helper. Once a second item is added,
 * selectedItems holds every item, the helper's request among them, and multiMode is on. onCancel
 * writes the current selection back into the account's purchase order, and onSubmit does this
 * before opening payment.
 */
package com.briteTo.transaction.purchase.investorpurchase.presenter;

import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseManager;
import com.briteTo.transaction.purchase.PurchaseOrder;
import com.briteTo.transaction.purchase.checkout.PurchaseController;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.switching.SwitchUtils;
import com.briteTo.transaction.triggeronmaturity.TriggerLauncher;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Controller for purchase transactions. Handles purchase order management, validation,
 * and navigation to payment screens.
 */
public class InvestorPurchasePresenter implements
        PurchaseManager.ResultListener, SchemeContract.SchemeView {

    private static final String TAG = PurchaseController.class.getSimpleName();
    /**
     * Typed as SchemePresenter even though this class implements SchemeView; the constructor
     * registers this object on it, and every UI call goes through it.
     */
    SchemeContract.SchemePresenter view;
    PurchaseManager transactionHelper;
    InvestorPurchaseActivity activity;
    private PurchaseViewModel viewModel;
    private TransactionOrder account;
    private PresenterHelper dataStore;
    private boolean confirmed;
    private CompositeDisposable disposables = new CompositeDisposable();

    private boolean validated = false;
    private boolean processed = false;

    /**
     * Fully qualified because it shares this class's simple name; it holds the single-purchase
     * state, and createHelper replaces it each time the distributor details change.
     */
    private com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter purchaseHelper;

    public InvestorPurchasePresenter(SchemeContract.SchemePresenter view,
                                     InvestorPurchaseActivity activity,
                                     TransactionOrder account,
                                     int mode) {
        this.view = view;
        this.account = account;
        // Must be set before createHelper runs at the end of the constructor, because the helper
        // receives it; the field itself is declared further down.
        this.type = mode;

        viewModel = new PurchaseViewModel();
        this.activity = activity;

        transactionHelper = new PurchaseManager(false, activity, account);
        dataStore = new PresenterHelper();
        transactionHelper.loadEtfDate();
        view.setPresenter(this);
        view.setViewModel(viewModel);
        configureEnvironment();
        createHelper();
        DialogUtils.showProgressDialog(this.activity, R.string.loading);

        // Portfolio purchases skip the session fetch, so the distributor setup in onSuccess does
        // not run for them from here.
        if (!activity.isPortfolioPurchase()) {
            fetchSessionId(InvestorPurchasePresenter.this);
        }
    }

    private int type;
    private List<PurchaseItem> selectedItems = new ArrayList<>();

    private void configureEnvironment() {
        // With tertiary code "T1" and primary code "P1" the label reads "T1/P1".
        viewModel.schemeLabel.set(account.getTertiaryCode() + "/" + account.getPrimaryCode());
        viewModel.fundName.set(account.getFundName());
    }

    @Override
    public void onCategorySelected() {
        restoreSelection();
    }

    @Override
    public void onCategoryDeselected() {
        // clear() disposes the held subscriptions but leaves the container usable for later ones,
        // unlike dispose().
        disposables.clear();
    }

    @Override
    public void showBlockMessage() {
        view.startLoading();
        // Loading must finish first, then the EUIN, before the broker screen opens; loading stops
        // here only on success, while errors reach ResultCallback.onError, which stops it and
        // passes the error type to the activity.
        transactionHelper.ensureLoaded(activity.isPortfolioPurchase(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                transactionHelper.ensureEuin(new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.stopLoading();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("portfolio_to_transaction_key", activity.isPortfolioPurchase());
                        bundle.putByte("transaction_type_key", (byte) 7);
                        activity.openBrokerDetail(bundle);
                    }
                });
            }
        });
    }

    @Override
    public void navigateNext() {
        // Resets the broker option to the one derived from the account's broker info and, in multi
        // mode, drops the item list and goes back to single mode.
        TransactionRecord model = SwitchUtils.createOptionFromStpName(account.getPurchaseDetails().getBrokerInfo());
        viewModel.selectedTransaction.set(model);
        if (viewModel.multiMode.get()) {
            viewModel.multiMode.set(false);
            view.setTriggerData(null);
            viewModel.triggerEnabled.set(false);
            viewModel.triggerOptionShown.set(false);
            purchaseHelper.reset();
            selectedItems = null;
            view.showPurchases(selectedItems);
        }
        // reset shows the amount, re-enables submit and clears the confirmed flag on the purchase
        // details.
        reset();
        view.setTriggerData(null);
        viewModel.triggerEnabled.set(false);
        viewModel.triggerOptionShown.set(false);
        purchaseHelper.reset();
    }

    @Override
    public void showLoading() {
        // In multi mode the items are already in selectedItems, so the screen is just dismissed;
        // in single mode the helper must validate first and its request becomes the only item.
        if (viewModel.multiMode.get()) {
            activity.onDismissRequested();
        } else {
            boolean success = purchaseHelper.validateAll(viewModel.canSubmit.get());
            if (success) {
                if (selectedItems == null)
                    selectedItems = new ArrayList<>();
                selectedItems.clear();
                selectedItems.add(purchaseHelper.buildRequest());
                openConfirmation();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Both a scheme and a scheme type must be chosen before the trigger screen can open.
        if (viewModel.selectedScheme.get() == null || viewModel.schemeType.get() == null) {
            view.onIndicatorIndexChanged(R.string.msg_select_a_scheme_first);
        } else {
            Bundle bundle = new Bundle();
            TriggerFormData triggerData = view.getTriggerData();
            // Trigger data already held by the view is reused as is; only a new one is filled from
            // the scheme type, the selected scheme and the account.
            if (triggerData == null) {
                triggerData = new TriggerFormData();
                if (viewModel.selectedScheme != null && viewModel.schemeType != null) {
                    if (TextUtils.isEmpty(triggerData.getPlanName())) {
                        triggerData.setSubCategory(viewModel.schemeType.get().getAccountNo());
                    }
                    if (TextUtils.isEmpty(triggerData.getSchemeCode())) {
                        triggerData.setSchemeName(viewModel.selectedScheme.get());
                    }
                }
                triggerData.setPlanName(account.getPlanName());
                triggerData.setTertiaryCode(account.getTertiaryCode());
            }

            int navigationType = activity.getDefaultNavigationType();
            TriggerLauncher manager = new TriggerLauncher(activity, 2);
            // The last argument tells the trigger screen whether a trigger is already enabled.
            manager.launchWithTerms(false, triggerData, navigationType, viewModel.triggerEnabled.get());
        }
    }

    @Override
    public boolean validateInput(String input) {
        // Empty input counts as valid. Otherwise it must equal the transaction ref of one selected
        // item in multi mode, or of the selected scheme in single mode. With refs "X" and "ABC",
        // input "ABC" gives true; with no scheme chosen, any non-empty input gives false.
        boolean valid;

        if (TextUtils.isEmpty(input)) {
            valid = true;
        } else {
            valid = false;
            if (viewModel.multiMode.get()) {
                for (PurchaseItem item : selectedItems) {
                    if (input.equals(item.getTransactionRecord().getTransactionRef())) {
                        valid = true;
                        break;
                    }
                }
            } else {
                if (viewModel.selectedScheme.get() != null) {
                    valid = input.equals(viewModel.selectedScheme.get().getTransactionRef());
                }
            }
        }

        return valid;
    }

    @Override
    public void showPurchase(PurchaseItem item) {
        if (selectedItems == null)
            selectedItems = new ArrayList<>();
        // On the first add the helper's current request goes in first. Adding B to an empty list
        // gives [helperRequest, B], size 2, which turns on multiMode.
        if (selectedItems.isEmpty()) {
            selectedItems.add(purchaseHelper.buildRequest());
        }
        selectedItems.add(item);
        if (selectedItems.size() > 1) {
            viewModel.multiMode.set(true);
        }
        view.showPurchases(selectedItems);
        updateTotal();
        viewModel.activeSelection.set(hasActiveSelection());
    }

    @Override
    public void showPurchaseComparison(PurchaseItem one, PurchaseItem other) {
        // Keeps the replacement at the same position; one must already be in the list, since an
        // index of -1 makes add throw IndexOutOfBoundsException.
        int index = selectedItems.indexOf(one);
        selectedItems.remove(one);
        selectedItems.add(index, other);
        view.showPurchases(selectedItems);
        updateTotal();
        viewModel.activeSelection.set(hasActiveSelection());
    }

    @Override
    public void removePurchase(PurchaseItem item) {
        selectedItems.remove(item);
        view.showPurchases(selectedItems);
        updateTotal();
        // If removal leaves one item, that item goes back into the helper and the list is emptied,
        // which returns to single mode: [A, B] minus B restores A.
        if (selectedItems.size() == 1) {
            viewModel.multiMode.set(false);
            purchaseHelper.restoreFromItem(selectedItems.get(0));
            selectedItems.clear();
        }
        viewModel.activeSelection.set(hasActiveSelection());
    }

    private boolean hasActiveSelection() {
        // True as soon as any item's scheme has active flag "Y", in any case; an empty list or
        // unknown schemes give false.
        boolean active = false;
        for (PurchaseItem purchase : selectedItems) {
            SchemeDetails scheme = transactionHelper.findSchemeFor(purchase.getTransactionRecord());
            if ((scheme != null) && ("Y".equalsIgnoreCase(scheme.getActiveFlag()))) {
                active = true;
                break;
            }
        }

        return active;
    }

    @Override
    public void addPurchase(PurchaseItem item) {
        activity.onItemEdit(item);
    }

    @Override
    public void onCancel() {
        // Creates a new order if the account has none, so this can run before any order exists.
        PurchaseOrder order = account.getPurchaseDetails().getPurchaseOrder();

        if (order == null)
            order = new PurchaseOrder();

        order.setSecondaryMode(viewModel.selectedTransaction.get());
        // Single mode stores a one-element list built from the helper; multi mode stores
        // selectedItems.
        if (selectedItems == null || selectedItems.isEmpty() || !viewModel.multiMode.get()) {
            order.setItems(Arrays.asList(purchaseHelper.buildRequest()));
        } else {
            order.setItems(selectedItems);
        }
        account.setMaturityTrigger(view.getTriggerData());
        account.setValid(viewModel.triggerSelected.get());
        account.getPurchaseDetails().setPurchaseOrder(order);
    }

    @Override
    public void showTransaction(TransactionRecord model) {
        reset();
    }

    @Override
    public void showTransactionError(TransactionRecord model, String value) {
        // A null model or empty value clears activeSelection, "Y" sets it, and any other non-empty
        // value leaves it as it was.
        if (model != null) {
            if (!TextUtils.isEmpty(value)) {
                if (value.equalsIgnoreCase("Y")) {
                    viewModel.activeSelection.set(true);
                }
            } else {
                viewModel.activeSelection.set(false);
            }
        } else {
            viewModel.activeSelection.set(false);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        // Reads the "isTriggerSelected" and "TriggerData" entries, marks the account confirmed,
        // then hides the amount and disables submit.
        viewModel.triggerSelected.set(state.getBoolean("isTriggerSelected", false));
        viewModel.triggerOptionShown.set(false);
        viewModel.triggerEnabled.set(true);
        account.setConfirmed(true);
        account.setMaturityTrigger((TriggerFormData) state.getParcelable("TriggerData"));
        setFlags(false, false);
    }

    @Override
    public void setTransactionSelected(TransactionRecord option, boolean selected) {
        // Selecting an option only applies in single mode.
        if (viewModel.multiMode.get())
            return;
        boolean isValid;
        boolean amountVisible;

        SchemeDetails scheme = transactionHelper.findSchemeFor(option);
        // A trigger scheme keeps an enabled trigger and otherwise shows the trigger link; a
        // deselection always falls back to the link. Any other scheme hides both and disables
        // purchase.
        if (isOrderValid(scheme)) {
            if (!viewModel.triggerEnabled.get()) {
                viewModel.triggerEnabled.set(false);
                viewModel.triggerOptionShown.set(true);
            } else {
                viewModel.triggerEnabled.set(true);
                viewModel.triggerOptionShown.set(false);
            }
            account.getPurchaseDetails().setPurchaseEnabled(true);
            isValid = amountVisible = false;

            if (!selected) {
                viewModel.triggerEnabled.set(false);
                viewModel.triggerOptionShown.set(true);
            }
        } else {
            viewModel.triggerEnabled.set(false);
            viewModel.triggerOptionShown.set(false);
            account.getPurchaseDetails().setPurchaseEnabled(false);
            isValid = amountVisible = true;
        }

        // Deselecting drops the trigger and the confirmation. Selecting an option whose trigger
        // was confirmed puts that trigger back into the view.
        if (!selected) {
            account.setMaturityTrigger(null);
            view.setTriggerData(null);
            account.setConfirmed(false);
        } else {
            if (account.isConfirmed()) {
                view.setTriggerData(account.getMaturityTrigger());
                viewModel.triggerEnabled.set(true);
                viewModel.triggerOptionShown.set(false);
            }
            viewModel.triggerSelected.set(account.isValid());
        }

        account.setAttachments(null);

        // Only when an option, its scheme and a scheme type exist and the scheme data flag is "Y"
        // does the helper fetch scheme data, with the amount hidden meanwhile.
        if ((option != null) && (scheme != null) && (viewModel.schemeType.get() != null) && (scheme.getSchemeDataFlag() != null) && scheme.getSchemeDataFlag().equalsIgnoreCase("Y")) {
            boolean behaveAsDirect = account.getPurchaseDetails().getBrokerInfo().isDirect();
            purchaseHelper.fetchSchemeData(viewModel.schemeType.get().getTransactionRef(), option.getTransactionRef(), behaveAsDirect);
            viewModel.amountVisible.set(false);
            isValid = false;
        } else {
            account.setAttachments(null);
            viewModel.amountVisible.set(true);
        }

        // setFlags takes showAmount first, so isValid decides amountVisible and amountVisible
        // decides canSubmit. Because it runs last, it overrides the value set just above: a
        // trigger scheme without scheme data gets false, false, with the amount hidden and submit
        // off.
        setFlags(isValid, amountVisible);
    }

    @Override
    public void onSubmit() {
        // The order is saved before the mode check; in single mode it is saved again after
        // validation so payment gets the validated request.
        onCancel();
        if (viewModel.multiMode.get()) {
            activity.showPaymentScreen(account);
        } else {
            boolean success = purchaseHelper.validateAll(viewModel.canSubmit.get());
            if (success) {
                onCancel();
                activity.showPaymentScreen(account);
            }
        }
    }

    private void openConfirmation() {
        activity.onDismissRequested();
    }

    private void restoreSelection() {
        PurchaseOrder order = account.getPurchaseDetails().getPurchaseOrder();
        BrokerInfo info = account.getPurchaseDetails().getBrokerInfo();

        // The broker option is rebuilt from broker info only when both the order and the info
        // exist; applyOrder ignores a null order.
        if (order != null && info != null) {
            order.setSecondaryMode(SwitchUtils.createOptionFromStpName(info));
        }

        applyOrder(order);

        if (selectedItems != null)
            view.showPurchases(selectedItems);
    }

    private void applyOrder(PurchaseOrder order) {
        if (order != null) {
            populateFromOrder(order);
        }
    }

    private void populateFromOrder(PurchaseOrder order) {
        if (order.getSecondaryMode() != null) {
            viewModel.selectedTransaction.set(order.getSecondaryMode());
        }
        List<PurchaseItem> items = order.getItems();
        // The order must hold at least one item, since a single item is read with get(0). With two
        // or more, the list is rebuilt item by item, refreshing the view and total each time.
        if (items.size() > 1) {
            viewModel.multiMode.set(true);
            selectedItems = new ArrayList<>();
            for (PurchaseItem request : items) {
                selectedItems.add(request);
                view.showPurchases(selectedItems);
                updateTotal();
            }
            viewModel.activeSelection.set(hasActiveSelection());
        } else {
            PurchaseItem item = items.get(0);
            purchaseHelper.restoreFromItem(item);
        }
    }


    private void updateTotal() {
        // Sums into a long and stores it as text: items of 500 and 1500 show "2000". An empty list
        // shows "0".
        long total = 0;
        for (PurchaseItem item : selectedItems) {
            total += item.getAmount();
        }
        viewModel.totalAmount.set(String.valueOf(total));
    }

    private void reset() {
        confirmed = false;
        setFlags(true, true);
        account.getPurchaseDetails().setConfirmed(confirmed);
    }

    private void setFlags(boolean showAmount, boolean canSubmit) {
        viewModel.amountVisible.set(showAmount);
        viewModel.canSubmit.set(canSubmit);
    }

    private boolean isOrderValid(SchemeDetails scheme) {
        // True only when a scheme type is chosen and the scheme has trigger flag "Y", maturity
        // flag "Y" and nature "Close", all compared without case.
        return viewModel.schemeType.get() != null && scheme != null &&
                "Y".equalsIgnoreCase(scheme.getTriggerFlag()) && "Y".equalsIgnoreCase(scheme.getMaturityFlag()) &&
                "Close".equalsIgnoreCase(scheme.getSchemeNature());
    }

    public void applyReferralPrefs(PreferenceManager prefs) {
        // Plan name and the DIRECT check come from the shared PreferenceManager instance, while
        // the referrer codes come from the prefs argument. The EUIN is prefixed with "E" and the
        // ARN code with "ARN-", so "123" becomes "ARN-123".
        account.setPlanName(PreferenceManager.getInstance().getString("DistributorCode", ""));
        String euin = "E" + prefs.getString("ReferrerEUIN", "");
        String dealerCode = prefs.getString("ReferrerSubbrokerCode", "");
        String arnCode = "ARN-" + prefs.getString("ReferrerSubbrokerArnCode", "");
        account.setClientRef(euin);
        account.setDealerCode(dealerCode);
        account.setBranchName(arnCode);
        // "DIRECT" in any case disables the account flag and sets plan code "Direct"; any other
        // code enables it with "Last Broker Code".
        if (PreferenceManager.getInstance().getString("DistributorCode", "").equalsIgnoreCase("DIRECT")) {
            account.setEnabled(false);
            account.setPlanCode("Direct");
        } else {
            account.setEnabled(true);
            account.setPlanCode("Last Broker Code");
        }
        viewModel.selectedTransaction.set(SwitchUtils.createOptionFromType(PreferenceManager.getInstance().getString("DistributorCode", "")));
        // Broker info is rebuilt from the updated account, then the helper is recreated so it
        // starts from the new details.
        account.getPurchaseDetails().setBrokerInfo(BrokerInfo.fromScheme(account));
        createHelper();
    }

    private void createHelper() {
        purchaseHelper = new com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchasePresenter(view, activity, account, viewModel, false, type);
        viewModel.selectedScheme.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
            }
        });
    }

    public void applyDistributor(String distType) {
        List<SummaryRecord> summaryRecords = account.getInvestments();
        // A dealer code already on the account is kept; otherwise the first investment record
        // supplies it, and with no investments it stays untouched.
        if (summaryRecords.size() != 0) {
            if (!TextUtils.isEmpty(account.getDealerCode()) && account.getDealerCode() != null) {
                account.setDealerCode(account.getDealerCode());
            } else {
                account.setDealerCode(summaryRecords.get(0).getDealerCode());
            }
        }

        // The "ARN-" and "E" prefixes are added only to non-empty values.
        if (!TextUtils.isEmpty(account.getBranchName()))
            account.setBranchName("ARN-" + account.getBranchName());
        // plan name
        account.setPlanName(distType);

        if (!TextUtils.isEmpty(account.getClientRef()))
            account.setClientRef("E" + account.getClientRef());

        if (distType.equalsIgnoreCase("DIRECT")) {
            account.setEnabled(false);
        } else {
            account.setEnabled(true);
        }

        viewModel.selectedTransaction.set(SwitchUtils.createOptionFromType(distType));
        account.getPurchaseDetails().setBrokerInfo(BrokerInfo.fromScheme(account));
        createHelper();
    }

    public void fetchSessionId(PurchaseManager.ResultListener resultListener) {
        // Fetches only when the plan name or broker info is still missing; otherwise nothing
        // happens and no loading is shown.
        if (account.getPlanName() == null || account.getPurchaseDetails().getBrokerInfo() == null) {
            view.startLoading();
            transactionHelper.fetchSessionId(resultListener);
        }
    }

    @Override
    public void onSuccess(String sessionId) {
        view.stopLoading();
        PreferenceManager mFundNavPref = PreferenceManager.getInstance();
        boolean saveOrder = mFundNavPref.getBoolean("default_arn_code", false);
        boolean inAppReferral = mFundNavPref.getBoolean("is_app_referral_install", false);

        // For a referral install, referral prefs apply only when "default_arn_code" is true;
        // otherwise the returned session id is used as the distributor type.
        if (inAppReferral) {
            if (mFundNavPref.getBoolean("default_arn_code", false) && account != null) {
                applyReferralPrefs(mFundNavPref);
            }
        } else {
            applyDistributor(sessionId);
        }
    }

    @Override
    public void onFailure(String message) {
        view.stopLoading();

        // Messages match without case: "No Internet" and "Session_out" get their own handling, and
        // anything else gets a generic message.
        if (message.equalsIgnoreCase("No Internet")) {
            view.showMessage("Failed to connect to internet");
        } else if (message.equalsIgnoreCase("Session_out")) {
            view.navigateInvestor();
        } else {
            view.showMessage("Something went Wrong.Please try Again");
        }
    }

    public class PresenterHelper {

    }

    /**
     * Shared error path for PurchaseManager callbacks: loading stops and the activity handles the
     * error type, so subclasses only implement onSuccess.
     */
    abstract class ResultCallback<T> implements PurchaseManager.ValueCallback2<T> {
        @Override
        public void onError(byte errorType) {
            view.stopLoading();
            activity.handleError(errorType);
        }
    }
}
