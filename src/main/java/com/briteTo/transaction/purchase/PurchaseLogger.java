/*
 * Writes support log entries for a purchase order, one entry per purchase item, and sends each one
 * as a support request when the device is online. Each of the four public methods covers a role,
 * investor or distributor, and a stage, initiated or success. It reads the bank account and
 * payment details from the order once, then formats a line for each item with a string resource.
 * Any trigger-on-maturity scheme and option codes are appended to that line before it is sent. The
 * labels are resolved once, in the constructor.
 */
package com.briteTo.transaction.purchase;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.upi.InstalledAppChecker;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseRadioMapper.PaymentMode;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseLogger {

    /**
     * Display names for five payment modes; any mode missing from this map is logged by its enum
     * name, as getPaymentModeName shows.
     */
    private static final Map<PaymentMode, String> paymentModeNames;

    static {
        final Map<PaymentMode, String> temp = new HashMap<>();
        temp.put(PaymentMode.NET_BANKING, "Net Banking");
        temp.put(PaymentMode.DEBIT_CARD, "Debit Card");
        temp.put(PaymentMode.UPI, "UPI");
        temp.put(PaymentMode.QUICK_CHECKOUT, "Quick Checkout");
        temp.put(PaymentMode.OTM, "OTM");
        paymentModeNames = temp;
    }

    /**
     * Resolved once from resources; each line pairs the purchase label with either the initiated
     * label or the success label.
     */
    private final String purchaseLabel;
    private final String successLabel;
    private final String initiatedLabel;

    private Context context;
    private boolean isDistributor;
    private TransactionOrder transaction;
    /**
     * One log line is sent per item, in list order; an empty list sends nothing.
     */
    private List<PurchaseItem> schemes;

    public PurchaseLogger(Context context, boolean isDistributor, TransactionOrder transaction,
                          List<PurchaseItem> schemes) {
        this.context = context;
        this.isDistributor = isDistributor;
        this.transaction = transaction;
        this.schemes = schemes;

        purchaseLabel = context.getString(R.string.transaction_type_purchase);
        successLabel = context.getString(R.string.success);
        initiatedLabel = context.getString(R.string.initiated);
    }

    /**
     * The request type is 23 for distributors and 17 otherwise. When offline, the message is
     * dropped and nothing here retries it.
     */
    private void writeLog(String message) {
        final int type = isDistributor ? 23 : 17;
        if (NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(context.getApplicationContext(), type, message));
        }
    }

    /**
     * Values that are the same for every line are computed once before the loop. Missing
     * distributor code and account become empty strings rather than null.
     */
    public void logInvestorPurchase(TriggerFormData formData) {
        String paymentMode = getPaymentModeName(transaction.getPurchaseDetails().getPaymentMode());
        String accountNo = transaction.getPurchaseDetails().getBankAccount().getAccountNo();
        String branchCode = transaction.getPurchaseDetails().getBankAccount().getBranchCode();
        String ifsc = transaction.getPurchaseDetails().getBankAccount().getIfscCode();
        String accountType = transaction.getPurchaseDetails().getBankAccount().getAccountType();
        String accountHolder = transaction.getPurchaseDetails().getBankAccount().getAccountHolder();
        String distributor = CommonUtils.nullToEmpty(transaction.getSecondaryCode());
        String distributorAccount = CommonUtils.nullToEmpty(transaction.getAccountNo());
        String channelType = getChannelType(transaction.getPurchaseDetails().getPaymentMode());
        String upiHandle = getUpiHandle(transaction.getPurchaseDetails().getPaymentMode());

        for (PurchaseItem scheme : schemes) {
            // ETF and STP orders log an empty payment account; other orders log the account number
            // from each item's tertiary mode.
            String paymentAccountNumber = transaction.getPurchaseDetails().isEtfPurchase() ||
                    transaction.getPurchaseDetails().isStp() ? "" :
                    scheme.getTertiaryMode().getAccountNo();
            // The amount is the string form of the item's net amount, and the EMI tenure slot is
            // always an empty string.
            appendInvestorLog(scheme.getSchemeCode(), paymentMode, paymentAccountNumber, "" + scheme.getNetAmount(),
                    accountNo, branchCode, ifsc, "", accountType, accountHolder, distributor, distributorAccount,
                    channelType, upiHandle, formData);
        }
    }

    /**
     * Identical to logInvestorPurchase except that appendInvestorSuccessLog uses the success
     * label.
     */
    public void logInvestorSuccess(TriggerFormData formData) {
        String paymentMode = getPaymentModeName(transaction.getPurchaseDetails().getPaymentMode());
        String accountNo = transaction.getPurchaseDetails().getBankAccount().getAccountNo();
        String branchCode = transaction.getPurchaseDetails().getBankAccount().getBranchCode();
        String ifsc = transaction.getPurchaseDetails().getBankAccount().getIfscCode();
        String accountType = transaction.getPurchaseDetails().getBankAccount().getAccountType();
        String accountHolder = transaction.getPurchaseDetails().getBankAccount().getAccountHolder();
        String distributor = CommonUtils.nullToEmpty(transaction.getSecondaryCode());
        String distributorAccount = CommonUtils.nullToEmpty(transaction.getAccountNo());
        String channelType = getChannelType(transaction.getPurchaseDetails().getPaymentMode());
        String upiHandle = getUpiHandle(transaction.getPurchaseDetails().getPaymentMode());

        for (PurchaseItem scheme : schemes) {
            String paymentAccountNumber = transaction.getPurchaseDetails().isEtfPurchase() ||
                    transaction.getPurchaseDetails().isStp() ? "" :
                    scheme.getTertiaryMode().getAccountNo();
            appendInvestorSuccessLog(scheme.getSchemeCode(), paymentMode, paymentAccountNumber, "" + scheme.getNetAmount(),
                    accountNo, branchCode, ifsc, "", accountType, accountHolder, distributor, distributorAccount,
                    channelType, upiHandle, formData);
        }

    }

    /**
     * Distributor lines leave out the payment mode, channel and UPI handle and include the payment
     * status name instead.
     */
    public void logDistributorSuccess(TriggerFormData formData) {
        String accountNo = transaction.getPurchaseDetails().getBankAccount().getAccountNo();
        String branchCode = transaction.getPurchaseDetails().getBankAccount().getBranchCode();
        String ifsc = transaction.getPurchaseDetails().getBankAccount().getIfscCode();
        String accountType = transaction.getPurchaseDetails().getBankAccount().getAccountType();
        String accountHolder = transaction.getPurchaseDetails().getBankAccount().getAccountHolder();
        String paymentStatus = getPaymentStatus();

        for (PurchaseItem scheme : schemes) {
            String paymentAccountNumber = transaction.getPurchaseDetails().isEtfPurchase() ||
                    transaction.getPurchaseDetails().isStp() ? "" :
                    scheme.getTertiaryMode().getAccountNo();
            appendDistributorSuccessLog(scheme.getSchemeCode(), paymentAccountNumber, "" + scheme.getNetAmount(),
                    accountNo, branchCode, ifsc, "", accountType, accountHolder, paymentStatus, formData);
        }
    }

    /**
     * Identical to logDistributorSuccess except that appendDistributorLog uses the initiated
     * label.
     */
    public void logDistributorPurchase(TriggerFormData formData) {
        String accountNo = transaction.getPurchaseDetails().getBankAccount().getAccountNo();
        String branchCode = transaction.getPurchaseDetails().getBankAccount().getBranchCode();
        String ifsc = transaction.getPurchaseDetails().getBankAccount().getIfscCode();
        String accountType = transaction.getPurchaseDetails().getBankAccount().getAccountType();
        String accountHolder = transaction.getPurchaseDetails().getBankAccount().getAccountHolder();
        String paymentStatus = getPaymentStatus();

        for (PurchaseItem scheme : schemes) {
            String paymentAccountNumber = transaction.getPurchaseDetails().isEtfPurchase() ||
                    transaction.getPurchaseDetails().isStp() ? "" :
                    scheme.getTertiaryMode().getAccountNo();
            appendDistributorLog(scheme.getSchemeCode(), paymentAccountNumber, "" + scheme.getNetAmount(),
                    accountNo, branchCode, ifsc, "", accountType, accountHolder, paymentStatus, formData);
        }

    }

    /**
     * The order is written as tertiary code, slash, primary code, for example "T1/P9". An empty
     * string sits between channelType and upiHandle in the format arguments.
     */
    private void appendInvestorLog(String schemeCode, String paymentMode, String paymentAccountNo, String amount,
                                   String accountNo, String branchCode, String ifsc, String emiTenure,
                                   String accountType, String accountHolder, String distributor,
                                   String distributorAccount, String channelType,
                                   String upiHandle, TriggerFormData formData) {
        final StringBuilder sb = new StringBuilder(context.getString(R.string.investor_purchase_transaction_log, purchaseLabel,
                initiatedLabel, transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(), schemeCode,
                paymentMode, paymentAccountNo, amount, accountNo, branchCode, ifsc, emiTenure,
                accountType, accountHolder, distributor, distributorAccount, channelType, "", upiHandle));

        // Each trigger part is appended only when its object exists and its code is non-empty; a
        // scheme code "ABC" with no option adds "TriggerOnMaturitySchemeCode : ABC;".
        if (formData != null) {
            if (formData.getScheme() != null && !TextUtils.isEmpty(formData.getScheme().getCode())) {
                sb.append("TriggerOnMaturitySchemeCode : ").append(formData.getScheme().getCode()).append(";");
            }
            if (formData.getOption() != null && !TextUtils.isEmpty(formData.getOption().getCode())) {
                sb.append("TriggerOnMaturitySchemeOption : ").append(formData.getOption().getCode()).append(";");
            }
        }
        writeLog(sb.toString());
    }

    /**
     * Same format and trigger suffix as appendInvestorLog, with the success label in place of the
     * initiated one.
     */
    private void appendInvestorSuccessLog(String schemeCode, String paymentMode, String paymentAccountNo, String amount,
                                          String accountNo, String branchCode, String ifsc, String emiTenure,
                                          String accountType, String accountHolder, String distributor,
                                          String distributorAccount, String channelType,
                                          String upiHandle, TriggerFormData formData) {
        final StringBuilder sb = new StringBuilder(context.getString(R.string.investor_purchase_transaction_log, purchaseLabel, successLabel,
                transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(), schemeCode, paymentMode,
                paymentAccountNo, amount, accountNo, branchCode, ifsc, emiTenure, accountType,
                accountHolder, distributor, distributorAccount, channelType, "", upiHandle));

        if (formData != null) {
            if (formData.getScheme() != null && !TextUtils.isEmpty(formData.getScheme().getCode())) {
                sb.append("TriggerOnMaturitySchemeCode : ").append(formData.getScheme().getCode()).append(";");
            }
            if (formData.getOption() != null && !TextUtils.isEmpty(formData.getOption().getCode())) {
                sb.append("TriggerOnMaturitySchemeOption : ").append(formData.getOption().getCode()).append(";");
            }
        }
        writeLog(sb.toString());
    }

    /**
     * This template serves both distributor stages, and its argument order differs from the
     * investor one: the account number comes before the scheme code, and branch and IFSC follow
     * the holder.
     */
    private void appendDistributorLog(String schemeCode, String paymentAccountNo, String amount,
                                      String accountNo, String branchCode, String ifsc, String emiTenure,
                                      String accountType, String accountHolder, String paymentStatus,
                                      TriggerFormData formData) {
        final StringBuilder sb = new StringBuilder(context.getString(R.string.distributor_purchase_transaction_success_log,
                purchaseLabel, initiatedLabel, transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(),
                accountNo, schemeCode, paymentAccountNo, amount, accountType, accountHolder, branchCode, ifsc,
                emiTenure, paymentStatus, ""));

        if (formData != null) {
            if (formData.getScheme() != null && !TextUtils.isEmpty(formData.getScheme().getCode())) {
                sb.append("TriggerOnMaturitySchemeCode : ").append(formData.getScheme().getCode()).append(";");
            }
            if (formData.getOption() != null && !TextUtils.isEmpty(formData.getOption().getCode())) {
                sb.append("TriggerOnMaturitySchemeOption : ").append(formData.getOption().getCode()).append(";");
            }
        }
        writeLog(sb.toString());
    }

    /**
     * Same template and argument order as appendDistributorLog; only the status label differs.
     */
    private void appendDistributorSuccessLog(String schemeCode, String paymentAccountNo, String amount,
                                             String accountNo, String branchCode, String ifsc, String emiTenure,
                                             String accountType, String accountHolder, String paymentStatus,
                                             TriggerFormData formData) {
        final StringBuilder sb = new StringBuilder(context.getString(R.string.distributor_purchase_transaction_success_log,
                purchaseLabel, successLabel, transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(),
                accountNo, schemeCode, paymentAccountNo, amount, accountType, accountHolder, branchCode, ifsc,
                emiTenure, paymentStatus, ""));

        if (formData != null) {
            if (formData.getScheme() != null && !TextUtils.isEmpty(formData.getScheme().getCode())) {
                sb.append("TriggerOnMaturitySchemeCode : ").append(formData.getScheme().getCode()).append(";");
            }
            if (formData.getOption() != null && !TextUtils.isEmpty(formData.getOption().getCode())) {
                sb.append("TriggerOnMaturitySchemeOption : ").append(formData.getOption().getCode()).append(";");
            }
        }
        writeLog(sb.toString());
    }

    /**
     * For example, UPI maps to "UPI", while any mode without a map entry falls back to name().
     */
    private String getPaymentModeName(PaymentMode paymentMode) {
        String name = paymentModeNames.get(paymentMode);
        return TextUtils.isEmpty(name) ? paymentMode.name() : name;
    }

    /**
     * UPI is always "SDK". Quick checkout is "SDK" when a UPI app is installed and "WEB"
     * otherwise. Every other mode gives an empty string.
     */
    private String getChannelType(PaymentMode paymentMode) {
        final String channelType;
        if (paymentMode == PaymentMode.UPI) {
            channelType = "SDK";
        } else if (paymentMode == PaymentMode.QUICK_CHECKOUT) {
            channelType = InstalledAppChecker.hasInstalledUpiApp(context) ? "SDK" : "WEB";
        } else {
            channelType = "";
        }
        return channelType;
    }

    /**
     * The handle is logged only for UPI payments that have a non-null handle; all other cases log
     * an empty string.
     */
    private String getUpiHandle(PaymentMode paymentMode) {
        final String upiHandle;
        if (paymentMode == PaymentMode.UPI &&
                transaction.getPurchaseDetails().getUpiDetails().getHandle() != null) {
            upiHandle = transaction.getPurchaseDetails().getUpiDetails().getHandle();
        } else {
            upiHandle = "";
        }
        return upiHandle;
    }

    /**
     * Logs the status enum's constant name.
     */
    private String getPaymentStatus() {
        return transaction.getPurchaseDetails().getStatus().name();
    }
}
