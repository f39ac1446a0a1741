package com.briteTo.transaction.purchase.investorpurchase.presenter;

import android.binding.k;
import android.binding.l;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseState;

public class PurchaseViewModel extends InvestorPurchaseState{
    public l<String> fundName = new l<>("");
    public l<String> schemeLabel = new l<>("");
    public l<TransactionRecord> selectedTransaction = new l<>(null);
    public k multiMode = new k(false);
    public k activeSelection = new k(false);
    public l<String> totalAmount = new l<>("");
    public k isLoading = new k(false);
    public l<String> statusText = new l<>("");
    public l<String> errorText = new l<>("");
    /**
     * Submit and amount start enabled, matching the state that reset restores.
     */
    public k canSubmit = new k(true);
    public k amountVisible = new k(true);
    public k busy = new k(false);
    public k isDistributorMode = new k(false);

    public k triggerOptionShown = new k(false);
    public k triggerEnabled = new k(false);
    /**
     * Starts true. It is overwritten from saved state or the account on selection.
     */
    public k triggerSelected = new k(true);
    public k otmEnabled = new k(false);

    public l<String> accountText = new l<>();
    public k addAmount = new k();
    public k addAmountMode = new k();
    public k agreeChecked = new k();
    /** The amount to be invested that the label shows (amountHint on tablets): the amount field's. */
    public l<String> amount = amountText;
    public l<String> amountHint = amountText;
    public l<TransactionRecord> amountItem = new l<>();
    /** The broker field shows the broker picked for the order. */
    public l<TransactionRecord> amountTransaction = selectedTransaction;
    public l<String> currentState = new l<>();
    public k depositVisible = new k();
    public k detailVisible = new k();
    public l<TransactionRecord> feeItem = new l<>();
    /** The scheme field shows the scheme picked. */
    public l<TransactionRecord> feeTransaction = selectedScheme;
    public k folioVisible = new k();
    public k footerVisible = new k();
    public k headerVisible = new k();
    public k listVisible = new k();
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public k maturityVisible = triggerOptionShown;
    public k noteVisible = new k();
    /** The rupee total of the schemes added. */
    public l<String> rupeeAmount = totalAmount;
    public l<String> subtitle = new l<>();
    public l<TransactionRecord> taxItem = new l<>();
    /** The option field shows the option picked. */
    public l<TransactionRecord> taxTransaction = selectedOption;
    public k taxVisible = new k();
    public l<String> title = new l<>();
    public k totalEnabled = new k();
    public l<TransactionRecord> totalItem = new l<>();
    /** The scheme type field shows the type picked. */
    public l<TransactionRecord> totalTransaction = schemeType;
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public k triggerVisible = triggerOptionShown;
    public l<String> verifyText = new l<>();
}
