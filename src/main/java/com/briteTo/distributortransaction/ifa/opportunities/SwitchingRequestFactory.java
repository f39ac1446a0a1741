/*
 * Builds the order request for a scheme switch and creates the log sender for it.
 * buildSwitchRequest copies folio, ARN, bank, agent, branch and plan details from the
 * TransactionOrder and decrypts PAN and mobile. It takes the from and to scheme codes, switch
 * option and maturity plan from the TriggerViewModel. createSwitchingTransaction takes such a
 * request with the same order and view model, builds a SwitchLogSender and sends its initiated log
 * before returning it. Both methods read fromScheme and toScheme straight from the view model, so
 * both must be set before either call.
 */
package com.briteTo.distributortransaction.ifa.opportunities;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.switching.SwitchLogSender;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.triggeronmaturity.TriggerViewModel;
import com.briteTo.utils.CommonUtils;

public class SwitchingRequestFactory {
    /**
     * isApiSuccess is only passed through to the sender, and the initiated log is sent here, so
     * callers receive a sender that has already logged the start.
     */
    public static SwitchLogSender createSwitchingTransaction(Context context, final boolean isApiSuccess, TransactionOrder transaction, SwitchOrderRequest data, TriggerViewModel triggerViewModel) {
        String planType = triggerViewModel.planType.get();
        String fromAccNo = triggerViewModel.fromScheme.get().getAccountNo();
        String toAccNo = triggerViewModel.toScheme.get().getAccountNo();

        SwitchLogSender sender = new SwitchLogSender(context, isApiSuccess, transaction, data, planType, fromAccNo, toAccNo);
        sender.sendInitiatedLog();

        return sender;
    }

    public static SwitchOrderRequest buildSwitchRequest(TransactionOrder transaction, TriggerViewModel triggerViewModel) {
        TransactionRecord fromSchemeOption = triggerViewModel.fromScheme.get();
        TransactionRecord toSchemeOption = triggerViewModel.toScheme.get();
        // Null or empty optional fields become empty strings, so bank, agent, branch and plan name
        // are never sent as null.
        String selectedBankName = TextUtils.isEmpty(transaction.getBankName()) ? "" : transaction.getBankName();
        String selectedAgent = TextUtils.isEmpty(transaction.getAgentCode()) ? "" : transaction.getAgentCode();
        String selectedBranch = TextUtils.isEmpty(transaction.getBranchCode()) ? "" : transaction.getBranchCode();
        String planName = TextUtils.isEmpty(transaction.getPlanName()) ? "" : transaction.getPlanName();
        // The EUIN flag is Y when the order has a declared EUIN and N otherwise, while the EUIN
        // code itself is always sent blank below.
        String euin = transaction.isEuinDeclared() ? "Y" : "N";
        String maturityPlan = triggerViewModel.maturityPlan.get();
        maturityPlan = TextUtils.isEmpty(maturityPlan) ? "" : maturityPlan;

        SwitchOrderRequest request = new SwitchOrderRequest();
        request.setPlanName(planName);
        request.setFolioNo(transaction.getFolioNo());
        request.setBranchCode(selectedBranch);
        request.setEuinFlag(euin);
        // PAN and mobile are held encrypted on the order and are decrypted only for the request.
        request.setPan(CommonUtils.decryptValue(transaction.getEncryptedPan()));
        request.setFromScheme(fromSchemeOption.getSchemeCode());
        request.setBankName(selectedBankName);
        request.setAgentCode(selectedAgent);
        request.setToScheme(toSchemeOption.getSchemeCode());
        request.setArnCode(transaction.getArnCode());
        request.setMobile(CommonUtils.decryptValue(transaction.getEncryptedMobile()));
        request.setSwitchOption(triggerViewModel.switchOption.get());
        // Amount and units are zero with all-units set to Y, so the request asks for all units
        // instead of a set amount or unit count.
        request.setAmount("0");
        request.setUnits("0");
        request.setAllUnits("Y");
        // Fixed values follow: transaction source TM, demat flag N, and blank remarks, sub-broker,
        // sub-ARN and reference number.
        request.setTransactionSource("TM");
        request.setRemarks("");
        request.setSubBrokerCode("");
        request.setEuinCode("");
        request.setSubArnCode("");
        request.setReferenceNo("");
        request.setDematFlag("N");

        // Extra details when the switch is triggered on maturity
        if(transaction.isMaturitySwitch()){
            // Trigger type M goes with the maturity plan, already turned from null to empty, and
            // the order's maturity date; for other switches these fields are left unset.
            request.setTriggerType("M");
            request.setMaturityPlan(maturityPlan);
            request.setMaturityDate(transaction.getMaturityDate());
        }

        return request;
    }
}
