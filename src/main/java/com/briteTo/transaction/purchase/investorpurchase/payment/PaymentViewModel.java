/*
 * Holds the observable state for the payment step's layout, on top of the shared investor purchase
 * state it extends. Every field is a public data-binding observable, so a bound view updates as
 * soon as a value is set. The class has no methods that keep fields consistent with one another.
 * The fragment hands an instance to its binding as the terms handler.
 */
package com.briteTo.transaction.purchase.investorpurchase.payment;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseState;

public class PaymentViewModel extends InvestorPurchaseState {
    /**
     * Not assigned anywhere here: selectedMode still starts null, so a caller that wants this mode
     * must set it.
     */
    public static final PurchaseRadioMapper.PaymentMode DEFAULT_MODE = PurchaseRadioMapper.PaymentMode.OTM;

    public ObservableBoolean isBusy = new ObservableBoolean(false);
    /**
     * Starts as the text 0:0:0, and nothing in this class advances it.
     */
    public ObservableField<String> countdownTimer = new ObservableField<String>("0:0:0");
    public ObservableBoolean isFormEnabled = new ObservableBoolean(true);
    /**
     * Both record fields start null until a record is set.
     */
    public ObservableField<TransactionRecord> selectedPolicy = new ObservableField<>(null);
    public ObservableField<TransactionRecord> selectedFund = new ObservableField<>(null);
    public ObservableField<String> amountText3 = new ObservableField<>("");
    /**
     * Starts true while amountText3 starts empty; nothing here recomputes validity from the text,
     * so it changes only when a caller sets it.
     */
    public ObservableBoolean isAmountValid = new ObservableBoolean(true);
    public ObservableBoolean canProceed = new ObservableBoolean(true);

    public ObservableBoolean isSchemeSelected = new ObservableBoolean(false);
    public ObservableBoolean isDateSelected = new ObservableBoolean(false);
    public ObservableBoolean isStartEnabled = new ObservableBoolean(true);
    public ObservableBoolean isCancelVisible = new ObservableBoolean(false);
    public ObservableBoolean isPaymentEnabled = new ObservableBoolean(true);
    public ObservableBoolean isTopUpEnabled = new ObservableBoolean(true);
    public ObservableBoolean isConfirmEnabled = new ObservableBoolean(true);
    public ObservableBoolean isSaveEnabled = new ObservableBoolean(true);

    public ObservableField<PurchaseRadioMapper.PaymentMode> selectedMode = new ObservableField<>(null);
    public ObservableBoolean isSipSelected = new ObservableBoolean(false);
    /**
     * Bank details start as empty strings rather than null.
     */
    public ObservableField<String> bankName = new ObservableField<>("");
    public ObservableField<String> accountNumber = new ObservableField<>("");
    public ObservableBoolean isPayable = new ObservableBoolean(true);

    public ObservableBoolean isRecurringVisible = new ObservableBoolean(true);
    public ObservableBoolean isOtpRequired = new ObservableBoolean(false);
    public ObservableBoolean isErrorShown = new ObservableBoolean(false);
    public ObservableBoolean isProgressVisible = new ObservableBoolean(false);
    public ObservableBoolean isDialogShown = new ObservableBoolean(false);
    /**
     * In this group only isNextEnabled and isCheckEnabled start true.
     */
    public ObservableBoolean isReadOnly=new ObservableBoolean(false);
    public ObservableBoolean isLoadingFund=new ObservableBoolean(false);
    public ObservableBoolean isNextEnabled=new ObservableBoolean(true);
    public ObservableBoolean isDeleteVisible=new ObservableBoolean(false);
    public ObservableBoolean isRefreshing=new ObservableBoolean(false);
    public ObservableBoolean isMinorWarning=new ObservableBoolean(false);
    public ObservableBoolean isSubmitting=new ObservableBoolean(false);
    public ObservableBoolean isDirty=new ObservableBoolean(false);
    public ObservableBoolean isCheckEnabled=new ObservableBoolean(true);
    public ObservableField<String> startDate=new ObservableField<>("");
    public ObservableField<String> endDate=new ObservableField<>("");
    /**
     * Start and end times have fixed starting text while the dates start empty; none of the four
     * is checked against another here.
     */
    public ObservableField<String> startTime=new ObservableField<>("12:30 PM");
    public ObservableField<String> endTime=new ObservableField<>("1:00 PM");
    public ObservableBoolean isTimeEnabled = new ObservableBoolean(true);
    public ObservableBoolean isCutoffWarning = new ObservableBoolean(false);
    public ObservableBoolean isPolicyVisible = new ObservableBoolean(true);
    public ObservableBoolean isFundVisible = new ObservableBoolean(true);
    public ObservableBoolean isHelpShown = new ObservableBoolean(false);
    public ObservableBoolean isSuccess = new ObservableBoolean(false);
    public ObservableBoolean isRetryVisible = new ObservableBoolean(false);
    public ObservableBoolean isSummaryVisible = new ObservableBoolean(true);

    /**
     * Unlike the string fields above, these three take no initial value and so start null.
     */
    public ObservableField<String> labelText = new ObservableField<>();
    public ObservableField<String> labelValue = new ObservableField<>();
    public ObservableField<String> maturityDate = new ObservableField<>();
}
