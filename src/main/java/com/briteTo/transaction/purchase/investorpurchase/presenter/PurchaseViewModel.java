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
}
