package com.briteTo.transaction.purchase.investorpurchase.presenter;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseState;

public class PurchaseViewModel extends InvestorPurchaseState{
    public ObservableField<String> fundName = new ObservableField<>("");
    public ObservableField<String> schemeLabel = new ObservableField<>("");
    public ObservableField<TransactionRecord> selectedTransaction = new ObservableField<>(null);
    public ObservableBoolean multiMode = new ObservableBoolean(false);
    public ObservableBoolean activeSelection = new ObservableBoolean(false);
    public ObservableField<String> totalAmount = new ObservableField<>("");
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    public ObservableField<String> statusText = new ObservableField<>("");
    public ObservableField<String> errorText = new ObservableField<>("");
    /**
     * Submit and amount start enabled, matching the state that reset restores.
     */
    public ObservableBoolean canSubmit = new ObservableBoolean(true);
    public ObservableBoolean amountVisible = new ObservableBoolean(true);
    public ObservableBoolean busy = new ObservableBoolean(false);
    public ObservableBoolean isDistributorMode = new ObservableBoolean(false);

    public ObservableBoolean triggerOptionShown = new ObservableBoolean(false);
    public ObservableBoolean triggerEnabled = new ObservableBoolean(false);
    /**
     * Starts true. It is overwritten from saved state or the account on selection.
     */
    public ObservableBoolean triggerSelected = new ObservableBoolean(true);
    public ObservableBoolean otmEnabled = new ObservableBoolean(false);

    public ObservableField<String> accountText = new ObservableField<>();
    public ObservableBoolean addAmount = new ObservableBoolean();
    public ObservableBoolean addAmountMode = new ObservableBoolean();
    /** The trigger on maturity box: whether the trigger chosen goes with the order (triggerSelected). */
    public ObservableBoolean agreeChecked = triggerSelected;
    /** The amount to be invested that the label shows (amountHint on tablets): the amount field's. */
    public ObservableField<String> amount = amountText;
    public ObservableField<String> amountHint = amountText;
    /** The broker field shows the broker picked for the order (amountItem on phones). */
    public ObservableField<TransactionRecord> amountItem = selectedTransaction;
    public ObservableField<TransactionRecord> amountTransaction = selectedTransaction;
    public ObservableField<String> currentState = new ObservableField<>();
    public ObservableBoolean depositVisible = new ObservableBoolean();
    public ObservableBoolean detailVisible = new ObservableBoolean();
    /** The scheme field shows the scheme picked (feeItem on phones). */
    public ObservableField<TransactionRecord> feeItem = selectedScheme;
    public ObservableField<TransactionRecord> feeTransaction = selectedScheme;
    public ObservableBoolean folioVisible = new ObservableBoolean();
    public ObservableBoolean footerVisible = new ObservableBoolean();
    /** The trigger on maturity box shows once a trigger is chosen (triggerEnabled). */
    public ObservableBoolean headerVisible = triggerEnabled;
    public ObservableBoolean listVisible = new ObservableBoolean();
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public ObservableBoolean maturityVisible = triggerOptionShown;
    public ObservableBoolean noteVisible = new ObservableBoolean();
    /** The rupee total of the schemes added. */
    public ObservableField<String> rupeeAmount = totalAmount;
    /** The header: the folio (schemeLabel) and the fund (fundName). */
    public ObservableField<String> subtitle = fundName;
    /** The option field shows the option picked (taxItem on phones). */
    public ObservableField<TransactionRecord> taxItem = selectedOption;
    public ObservableField<TransactionRecord> taxTransaction = selectedOption;
    /** The option field shows, and the scheme type can be changed, unless the fields are hidden (mode 5). */
    public ObservableBoolean taxVisible = showFields;
    public ObservableField<String> title = schemeLabel;
    public ObservableBoolean totalEnabled = showFields;
    /** The scheme type field shows the type picked (totalItem on phones). */
    public ObservableField<TransactionRecord> totalItem = schemeType;
    public ObservableField<TransactionRecord> totalTransaction = schemeType;
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public ObservableBoolean triggerVisible = triggerOptionShown;
    public ObservableField<String> verifyText = new ObservableField<>();
}
