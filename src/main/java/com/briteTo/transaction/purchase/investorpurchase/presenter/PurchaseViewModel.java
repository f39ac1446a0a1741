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
    /** The trigger on maturity box: whether the trigger chosen goes with the order (triggerSelected). */
    public k agreeChecked = triggerSelected;
    /** The amount to be invested that the label shows (amountHint on tablets): the amount field's. */
    public l<String> amount = amountText;
    public l<String> amountHint = amountText;
    /** The broker field shows the broker picked for the order (amountItem on phones). */
    public l<TransactionRecord> amountItem = selectedTransaction;
    public l<TransactionRecord> amountTransaction = selectedTransaction;
    public l<String> currentState = new l<>();
    public k depositVisible = new k();
    public k detailVisible = new k();
    /** The scheme field shows the scheme picked (feeItem on phones). */
    public l<TransactionRecord> feeItem = selectedScheme;
    public l<TransactionRecord> feeTransaction = selectedScheme;
    public k folioVisible = new k();
    public k footerVisible = new k();
    /** The trigger on maturity box shows once a trigger is chosen (triggerEnabled). */
    public k headerVisible = triggerEnabled;
    public k listVisible = new k();
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public k maturityVisible = triggerOptionShown;
    public k noteVisible = new k();
    /** The rupee total of the schemes added. */
    public l<String> rupeeAmount = totalAmount;
    /** The header: the folio (schemeLabel) and the fund (fundName). */
    public l<String> subtitle = fundName;
    /** The option field shows the option picked (taxItem on phones). */
    public l<TransactionRecord> taxItem = selectedOption;
    public l<TransactionRecord> taxTransaction = selectedOption;
    /** The option field shows, and the scheme type can be changed, unless the fields are hidden (mode 5). */
    public k taxVisible = showFields;
    public l<String> title = schemeLabel;
    public k totalEnabled = showFields;
    /** The scheme type field shows the type picked (totalItem on phones). */
    public l<TransactionRecord> totalItem = schemeType;
    public l<TransactionRecord> totalTransaction = schemeType;
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public k triggerVisible = triggerOptionShown;
    public l<String> verifyText = new l<>();
}
