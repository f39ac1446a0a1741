package com.briteTo.transaction.purchase.investorpurchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.purchase.PurchaseInfo;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentFragment;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeFragment;
import com.briteTo.transaction.purchase.investorpurchase.view.InvestorPurchaseFragment;
import com.briteTo.transaction.purchase.investorpurchase.view.InvestorPurchasePresenter;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.List;

/**
 * An investor's purchase: the list of schemes to buy, the form that adds or edits one scheme, and
 * the payment step. The order is the active order of the investor's transaction cache, or of the
 * portfolio when Scheme Details opens the purchase.
 */
public class InvestorPurchaseActivity extends DistributorBaseActivity implements SchemeListDialogFragment.OnSchemeSelectedListener {

    /**
     * Receives the item picked from a scheme list.
     */
    public interface BundleCallback {
        void onSchemeSelected(Bundle args);
    }

    private static final String EXTRA_DATA = "PURCHASE_DATA";
    private static final String EXTRA_PORTFOLIO = "Portfolio";

    private TransactionOrder transaction;
    private com.briteTo.transaction.purchase.investorpurchase.presenter.InvestorPurchasePresenter schemePresenter;
    private BundleCallback bundleCallback;
    private boolean isTablet;
    private boolean success;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, InvestorPurchaseActivity.class);
    }

    public static Intent newIntentWithData(Activity activity, PurchaseInfo info) {
        Intent intent = newIntent(activity);
        intent.putExtra(EXTRA_DATA, info);
        return intent;
    }

    public static Intent newPortfolioIntent(Activity activity, PurchaseInfo info) {
        Intent intent = newIntentWithData(activity, info);
        intent.putExtra(EXTRA_PORTFOLIO, true);
        return intent;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        addContentLayout(R.layout.purchase_activity);
        setPageTitleRes(R.string.purchase_page_title);
        showBackButton();
        isTablet = ScreenUtils.isTablet(this);
        transaction = isPortfolioPurchase() ? TransactionCache.getInstance().getPortfolio().getActiveOrder()
                : TransactionCache.getInstance().findActiveOrder();
        PurchaseInfo info = getIntent().getParcelableExtra(EXTRA_DATA);
        if (transaction != null && info != null) {
            transaction.getPurchaseDetails().setPurchaseInfo(info);
        }
        SchemeFragment fragment = new SchemeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        schemePresenter = new com.briteTo.transaction.purchase.investorpurchase.presenter.InvestorPurchasePresenter(
                fragment, this, transaction, getDefaultNavigationType());
        if (isPortfolioPurchase()) {
            // Scheme Details has the folio's broker already: the Loading ends as on the look-up's answer.
            schemePresenter.onSuccess(transaction.getPlanName());
        }
    }

    public boolean isPortfolioPurchase() {
        return getIntent().getBooleanExtra(EXTRA_PORTFOLIO, false);
    }

    /**
     * An investor purchase always returns to the investor screens.
     */
    public int getDefaultNavigationType() {
        return 1;
    }

    // ---- The scheme form ----

    private void showForm(PurchaseItem item, int index) {
        InvestorPurchaseFragment fragment = new InvestorPurchaseFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        new InvestorPurchasePresenter(this, fragment, item, transaction, index);
        hideKeyboard();
    }

    public void onItemEdit(PurchaseItem item) {
        showForm(item, 0);
    }

    /**
     * The option picked on the form, with its scheme's status: the scheme list marks the
     * selection active for status "Y".
     */
    public void onAddSchemeWithMessage(TransactionRecord option, String status) {
        schemePresenter.showTransactionError(option, status);
    }

    /**
     * The scheme picked on the form: the scheme list sets its trigger and amount state for it.
     */
    public void setSchemeSelected(TransactionRecord record, boolean selected) {
        schemePresenter.setTransactionSelected(record, selected);
    }

    /**
     * True while the scheme form is the screen shown.
     */
    public boolean shouldReceiveMessages() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        return top instanceof InvestorPurchaseFragment;
    }

    public boolean hideFolioDetail(TransactionRecord folio) {
        return shouldReceiveMessages() && folio != null && !TextUtils.isEmpty(folio.getTransactionRef());
    }

    /**
     * The form added a scheme: back to the list, which takes it in.
     */
    public void showPaymentScreen(PurchaseItem item) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        schemePresenter.addPurchase(item);
    }

    /**
     * The form changed a scheme: the list swaps the old line for the new one.
     */
    public void showPurchaseSuccess(PurchaseItem previous, PurchaseItem changed) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        schemePresenter.removePurchase(previous);
        schemePresenter.addPurchase(changed);
    }

    public void onItemDeleted(PurchaseItem item) {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
        schemePresenter.removePurchase(item);
    }

    public void onDismissRequested() {
        hideKeyboard();
        getSupportFragmentManager().popBackStack();
    }

    // ---- Scheme lists ----

    /**
     * Tablets pick from a dialog, phones from a list screen (request code 1); both answer the
     * callback.
     */
    public void showSchemeList(Bundle args, BundleCallback callback) {
        bundleCallback = callback;
        if (isTablet) {
            SchemeListDialogFragment dialog = new SchemeListDialogFragment();
            dialog.setListener(this);
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
        } else {
            Intent intent = new Intent(this, TransactionCommonListActivity.class);
            intent.putExtra("distributor_scheme_list_args_key", args);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onSchemeSelected(Bundle args) {
        if (bundleCallback != null) {
            bundleCallback.onSchemeSelected(args);
        }
    }

    public void openBrokerDetail(Bundle arguments) {
        Intent intent = new Intent(this, BrokerDetailActivity.class);
        intent.putExtras(arguments);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request == 1 && data != null) {
            onSchemeSelected(data.getExtras());
        } else if (request == 2 && data != null) {
            // The trigger chosen (request code 2 of the scheme step) goes back into the form.
            ((SchemeFragment) getSupportFragmentManager().findFragmentById(R.id.container)).restoreState(data.getExtras());
        } else if (request == 101 && result == RESULT_OK) {
            onNextMonth();
        }
    }

    // ---- Payment ----

    /**
     * Opens the payment step for the order.
     */
    public void showPaymentScreen(TransactionOrder order) {
        PaymentFragment fragment = new PaymentFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.fragment_replace_enter, R.anim.fragment_replace_exit,
                        R.anim.fragment_pop_enter, R.anim.fragment_replace_popexit)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        new com.briteTo.transaction.purchase.investorpurchase.payment.InvestorPurchasePresenter(
                fragment, this, order, getDefaultNavigationType());
    }

    public void onNextMonth() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * Shows the order's confirmation: the schemes bought, the folio and the amount.
     */
    public void showPurchaseSuccess(TransactionOrder order, List<SchemeItem> schemes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < schemes.size(); i++) {
            SchemeItem scheme = schemes.get(i);
            if (i != 0) {
                sb.append(", \n").append(i + 1).append(". ");
            }
            sb.append(getString(R.string.transaction_success_scheme_item, scheme.getSchemeCode(), scheme.getSchemeName()));
        }
        if (schemes.size() > 1) {
            sb.insert(0, "1. ");
        }
        String amount = schemes.isEmpty() ? "" : schemes.get(0).getAmount();
        String message = getString(R.string.transaction_success_msg_purchase_only,
                order.getTertiaryCode(), order.getPrimaryCode(), sb.toString(), amount);
        new AppDialog(this).setMessage(message).setOnClickListener((dialog, which) -> {
            dialog.dismiss();
            closePurchase();
        }).show();
    }

    /**
     * A UPI payment: the investor approves the request in the UPI app; the order is then shown as
     * placed.
     */
    public void startUpiCheck(String transactionId, TransactionOrder order, List<SchemeItem> schemes) {
        order.getPurchaseDetails().setReference(transactionId);
        new AppDialog(this).setMessageRes(R.string.msg_upi_info).setOnClickListener((dialog, which) -> {
            dialog.dismiss();
            showPurchaseSuccess(order, schemes);
        }).show();
    }

    /**
     * Ends the purchase as done.
     */
    public void closePurchase() {
        success = true;
        Intent data = new Intent();
        data.putExtra("is_success", true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The payment step asks this when it closes. An investor has no EUIN form to submit first
     * (see PurchaseActivity), so the purchase may always go on.
     */
    public boolean finishUnlessKeptOpen() {
        return true;
    }

    /**
     * After a placed order the purchase details are cleared, so the next purchase starts afresh.
     */
    public void clearUserPreferences() {
        if (success && transaction != null) {
            transaction.getPurchaseDetails().resetPurchase();
        }
    }

    public void handleError(byte type) {
        switch (type) {
            case -1:
            case 27:
                DialogUtils.showNetworkError(this);
                break;
            case 20:
                showLoginRedirect(this, "Investor");
                break;
            case 47:
                showErrorDialog(R.string.error_communicating_to_server);
                break;
            default:
                showErrorDialog(R.string.server_internal_error);
                break;
        }
    }

    /** The scheme type changed on the form: the scheme list drops what depended on the old one. */
    public void onInvestorSelected(TransactionRecord schemeType) {
        schemePresenter.showTransaction(schemeType);
    }
}
