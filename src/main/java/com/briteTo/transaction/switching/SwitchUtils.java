/*
 * Static helpers that turn switch form state into server data. buildTransaction first resets
 * stored switch values and the session's switch details, then maps an investment record onto a new
 * TransactionOrder. buildSwitchSubmit combines that order's switching details with the view
 * model's selections into a SwitchOrderRequest. sendSwitchMessage then wraps the request in a
 * SwitchLogSender and sends its initiated log. The other helpers look up schemes by code, test
 * option lists and trim number strings, and the last group exposes some of them under the names
 * the presenter uses.
 */
package com.briteTo.transaction.switching;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.switching.model.SwitchDetails;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwitchUtils {

    /**
     * Exactly "Direct" (case-sensitive) gives type D; any other broker code, null included, gives
     * R. The broker code itself is kept as the record's first value.
     */
    public static TransactionRecord createOptionFromStp(BrokerInfo item) {
        return "Direct".equals(item.getBrokerCode()) ? TransactionRecord.of(item.getBrokerCode(), "D") : TransactionRecord.of(item.getBrokerCode(), "R");
    }

    public static TransactionRecord createOptionFromType(String type) {
        return "Direct".equals(type) ? TransactionRecord.of(type, "D") : TransactionRecord.of(type, "R");
    }

    /**
     * A linear search that compares each scheme's code with the record's transaction ref. It
     * returns the first match, or null when the list is null or contains no match.
     */
    static SchemeDetails2 findSchemeByCode(TransactionRecord schemeType, ArrayList<SchemeDetails2> schemes) {
        if (schemes != null) {
            for (SchemeDetails2 detail : schemes) {
                if (detail.getSchemeCode().equals(schemeType.getTransactionRef())) {
                    return detail;
                }
            }
        }
        return null;
    }

    static PurchaseRules findSchemeOptionByCode(TransactionRecord schemeType, ArrayList<PurchaseRules> schemes) {
        if (schemes != null) {
            for (PurchaseRules detail : schemes) {
                if (detail.getSchemeCode().equals(schemeType.getTransactionRef())) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * Splits a comma list and tests for an exact element. For example, ("D,G", "G") is true and
     * ("D,G", "D,G") is false. Nothing is trimmed, so "D, G" does not contain "G".
     */
    static boolean containsValue(String optionType, String option) {
        return new ArrayList<>(Arrays.asList(optionType.split(","))).contains(option);
    }

    /**
     * Checks every entry without stopping early. Returns true if any entry matches ignoring case,
     * and false for a null or empty list.
     */
    static boolean containsIgnoreCase(List<String> options, String schemeOption) {
        boolean value = false;
        if (options != null) {
            for (String option : options) {
                value = option.equalsIgnoreCase(schemeOption) || value;
            }
        }
        return value;
    }

    /**
     * Clears the stored amount, units and option, and the selected session order's switch details,
     * before building the new order, so the selection no longer carries a previous switch.
     */
    static TransactionOrder buildTransaction(InvestmentRecord investmentRecord) {
        clearSwitchCache();

        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setFundName(investmentRecord.getInvestorName());
        transactionOrder.setTertiaryCode(investmentRecord.getFolioNo());
        transactionOrder.setPrimaryCode(investmentRecord.getCheckDigit());
        transactionOrder.setReference(investmentRecord.getFolioNo() + "/" + investmentRecord.getCheckDigit());
        transactionOrder.setClientName(investmentRecord.getPanNo());
        transactionOrder.setAccountNo(investmentRecord.getMobile());
        transactionOrder.setInstructionRef(investmentRecord.getRecordId());
        transactionOrder.setPlanName(investmentRecord.getRegnNo());


        // OTM status "Y" sets the contact phone to "1" and the contact email to "active". Any
        // other value gives "0" and leaves the email unset. getOtmStatus must be non-null.
        transactionOrder.setContactPhone(investmentRecord.getOtmStatus().equals("Y") ? "1" : "0");
        transactionOrder.setMinor(true);
        // Requires DistributorSession to have a selected transaction; its unit type is copied onto
        // the new order.
        transactionOrder.setUnitType(DistributorSession.getInstance().getSelectedTransaction().getUnitType());
        transactionOrder.setSecondaryCode(investmentRecord.getEmail());
        if (investmentRecord.getOtmStatus().equals("Y")) {
            transactionOrder.setContactEmail("active");
        }

        return transactionOrder;
    }

    /**
     * Returns the transaction data already held in the order's switching details, and marks its
     * signature active when OTM status is "Y".
     */
    static SwitchTransactionData buildSwitchDetails(TransactionOrder transactionOrder, InvestmentRecord investmentRecord) {
        SwitchTransactionData transactionData = transactionOrder.getSwitchingDetails().getSwitchTransactionData();
        if (investmentRecord.getOtmStatus().equals("Y")) {
            transactionData.setSignature("active");
        }
        return transactionData;
    }

    /**
     * Strips a trailing ".00" or ".0", for example "150.00" becomes "150" and "2.0" becomes "2".
     * Values such as "10.05" and empty or null strings come back unchanged.
     */
    static String stripTrailingZeros(String editable) {
        if (!TextUtils.isEmpty(editable) && editable.endsWith(".00")) {
            editable = editable.replace(".00", "");
        } else if (!TextUtils.isEmpty(editable) && editable.endsWith(".0")) {
            editable = editable.replace(".0", "");
        }
        return editable;
    }

    /**
     * fromSchemeOption, toScheme and toSchemeCode must all be set, because their getTransactionRef
     * values are read unconditionally below.
     */
    static SwitchOrderRequest buildSwitchSubmit(TransactionOrder transactionOrder, SwitchViewModel viewModel) {
        TransactionRecord fromScheme = viewModel.fromSchemeOption.get();
        TransactionRecord toScheme = viewModel.toScheme.get();
        TransactionRecord toOption = viewModel.toSchemeCode.get();
        boolean isByAmount = viewModel.isByAmount.get();
        boolean isByUnits = viewModel.isByUnits.get();
        boolean switchAll = viewModel.isSwitchAll != null && viewModel.isSwitchAll.get();

        String amount = viewModel.getAmount();
        String units = viewModel.getUnits();

        // The by-units branch keeps units and sends amount "0"; for example units "12.5" gives
        // units "12.5" and amount "0". With neither flag set, the amount from getAmount() is kept
        // and units becomes "0". The by-amount branch takes units from switchUnits and sets amount
        // to "0".
        if (isByAmount) {
            units = viewModel.switchUnits.get();
            amount = "0";
        } else if (isByUnits) {
            amount = "0";
        } else {
            units = "0";
        }

        CapitalGainsInfo capitalGainsInfo = transactionOrder.getSwitchingDetails().getSchemeData().getCapitalGainsInfo();
        String exitLoadTick = "";
        String approxLoadAmount = "";

        // Without capital gains info, both the exit-load flag and the approximate load stay empty
        // strings. With it, the flag is "Y" whenever a pop-up flag is present and "N" otherwise.
        if (capitalGainsInfo != null) {
            exitLoadTick = TextUtils.isEmpty(capitalGainsInfo.getPopUpFlag()) ? "N" : "Y";
            approxLoadAmount = TextUtils.isEmpty(capitalGainsInfo.getApproxLoadAmount()) ? "" : capitalGainsInfo.getApproxLoadAmount();
        }

        BrokerInfo brokerInfo = transactionOrder.getSwitchingDetails().getBrokerInfo();
        String subBrokerCode = CommonUtils.nullToEmpty(brokerInfo.getSubBrokerCode());
        String subBrokCode = CommonUtils.nullToEmpty(brokerInfo.getSubBrokerArnCode());
        String euin = CommonUtils.nullToEmpty(brokerInfo.getEuin());
        String brokerCode = CommonUtils.nullToEmpty(brokerInfo.getBrokerCode());
        String euinChecked = CommonUtils.nullToEmpty(brokerInfo.getEuinCheckStatus());


        // Finds the purchase rules for the target scheme. A match must exist, because limitSub is
        // read from the result directly.
        PurchaseRules rules = findSchemeOptionByCode(toScheme, transactionOrder.getSwitchingDetails().getSchemeData().getPurchaseRules());
        String limitSub = TextUtils.isEmpty(rules.getLimitSub()) ? "" : rules.getLimitSub();

        // redemOption mirrors isByAmount and isOtm carries the switch-all flag, each as "Y" or
        // "N".
        String redeemOption = isByAmount ? "Y" : "N";
        String switchAllFlag = switchAll ?  "Y" : "N";
        String arnCode = TextUtils.isEmpty(viewModel.arnCode.get()) ? "" : viewModel.arnCode.get();

        SwitchOrderRequest orderRequest = new SwitchOrderRequest();
        orderRequest.setApproxLoadAmt(approxLoadAmount);
        orderRequest.setBrokCode(brokerCode);
        orderRequest.setChkDigit(transactionOrder.getPrimaryCode());
        orderRequest.setEuin(EmployeeIdUtils.normalizeId(euin));
        orderRequest.setEuinChecked(euinChecked);
        orderRequest.setExitLoadTick(exitLoadTick);
        orderRequest.setFolioNo(CommonUtils.decryptValue(transactionOrder.getTertiaryCode()));
        orderRequest.setSchemeCode1(fromScheme.getTransactionRef());
        orderRequest.setLimitSub(limitSub);
        orderRequest.setRedemOption(redeemOption);
        orderRequest.setUserIpAddress("");
        orderRequest.setSchemeCode2(toScheme.getTransactionRef());
        orderRequest.setSubBrokerCode(subBrokerCode);
        orderRequest.setSubBrokCode(subBrokCode);
        orderRequest.setSchemeOption(toOption.getTransactionRef());
        orderRequest.setMobile(transactionOrder.getAccountNo());
        orderRequest.setEmail(CommonUtils.decryptValue(transactionOrder.getSecondaryCode()));
        orderRequest.setIsOtm(switchAllFlag);
        orderRequest.setAmount(amount);
        orderRequest.setUnits(units);

        // Only minor orders get the distributor fields. buildTransaction always sets minor, and
        // distAf falls back to "Y" when the unit type is empty.
        if (transactionOrder.isMinor()) {
            orderRequest.setDistAf(TextUtils.isEmpty(transactionOrder.getUnitType()) ? "Y" : transactionOrder.getUnitType());
            orderRequest.setDistMsg(arnCode);
            orderRequest.setRecId(transactionOrder.getInstructionRef());
        }

        return orderRequest;
    }

    /**
     * The fund, scheme and option names come from each selected record's account-number field. The
     * returned sender has already sent its initiated log and can send the success log later.
     */
    static SwitchLogSender sendSwitchMessage(Context context, boolean isDistributor, TransactionOrder transaction,
                                             SwitchOrderRequest request, SwitchViewModel viewModel) {
        String fundName = viewModel.fromSchemeOption.get().getAccountNo();
        String schemeName = viewModel.toScheme.get().getAccountNo();
        String optionName = viewModel.toSchemeCode.get().getAccountNo();
        SwitchLogSender logSender = new SwitchLogSender(context, isDistributor, transaction, request,
                fundName, schemeName, optionName);
        logSender.sendInitiatedLog();
        return logSender;
    }

    /**
     * Also drops the broker info, switch details and transaction data from the session's selected
     * order, but only when that order and its switching details exist.
     */
    private static void clearSwitchCache() {
        PreferenceManager pref = PreferenceManager.getInstance();
        pref.putString("transaction_amount", "");
        pref.putString("transaction_units", "");
        pref.putByte("transaction_option", (byte) 1);

        // Clear the switch details from selected investment plan, if present
        TransactionOrder transactionOrder = DistributorSession.getInstance().getSelectedTransaction();
        if (transactionOrder != null && transactionOrder.getSwitchingDetails() != null) {
            transactionOrder.getSwitchingDetails().setBrokerInfo((BrokerInfo) null);
            transactionOrder.getSwitchingDetails().setSwitchDetails((SwitchDetails) null);
            transactionOrder.getSwitchingDetails().setSwitchTransactionData((SwitchTransactionData) null);
        }
    }



    /**
     * Like createOptionFromStp, but it matches "Direct" ignoring case and uses a non-empty
     * reference code as the first value when one exists. For example, broker "direct" with
     * reference "X1" gives (X1, D), and an empty reference gives (direct, D).
     */
    public static TransactionRecord createOptionFromStpName(BrokerInfo item) {
        return "Direct".equalsIgnoreCase(item.getBrokerCode()) ?
                item.getReferenceCode() != null && !TextUtils.isEmpty(item.getReferenceCode())
                        ? TransactionRecord.of(item.getReferenceCode(), "D") : TransactionRecord.of(item.getBrokerCode(), "D")
                : TransactionRecord.of(item.getBrokerCode(), "R");
    }

    // The switch presenter calls the helpers above by what they give it.

    static PurchaseRules findPurchaseRules(TransactionRecord scheme, ArrayList<PurchaseRules> rules) {
        return findSchemeOptionByCode(scheme, rules);
    }

    static String formatValue(String value) {
        return stripTrailingZeros(value);
    }

    /** A dividend plan needs the target category checked when the category is one of its options. */
    static boolean isStatusCheckRequired(String dividendPlan, String category) {
        return !TextUtils.isEmpty(category) && containsValue(dividendPlan, category);
    }

    static SwitchOrderRequest createSwitchRequest(TransactionOrder transactionOrder, SwitchViewModel viewModel) {
        return buildSwitchSubmit(transactionOrder, viewModel);
    }

    static SwitchLogSender createLogSender(Context context, boolean isDistributor, TransactionOrder transaction,
                                           SwitchOrderRequest request, SwitchViewModel viewModel) {
        return sendSwitchMessage(context, isDistributor, transaction, request, viewModel);
    }
}
