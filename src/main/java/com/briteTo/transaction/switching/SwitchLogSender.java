/*
 * Builds and sends support log messages for one switch order: one when the order is initiated and
 * one on success. The constructor captures the labels, the order and the names. Both sends format
 * the same distributor or investor template with a different status label, and they post it only
 * while the network is connected.
 */
package com.briteTo.transaction.switching;

import android.content.Context;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.utils.NetworkUtils;

public class SwitchLogSender {
    private final String switchLabel;
    private final String initiatedLabel;
    private final String successLabel;
    /**
     * 23 for a distributor and 17 for an investor; this becomes the log type of every support
     * request this sender posts.
     */
    private final int logType;

    private Context context;
    private TransactionOrder transaction;
    private SwitchOrderRequest request;
    private String fundName;
    private String schemeName;
    private String optionName;
    private boolean isDistributor;

    public SwitchLogSender(Context context, boolean isDistributor, TransactionOrder transaction,
                           SwitchOrderRequest request, String fundName, String schemeName, String optionName) {
        this.context = context;
        this.transaction = transaction;
        this.switchLabel = context.getString(R.string.switch_btn);
        this.initiatedLabel = context.getString(R.string.initiated);
        this.successLabel = context.getString(R.string.success);
        this.logType = isDistributor ? 23 : 17;
        this.request = request;
        this.fundName = fundName;
        this.schemeName = schemeName;
        this.optionName = optionName;
        this.isDistributor = isDistributor;
    }

    public void sendInitiatedLog() {
        sendLog(buildLogMessage(initiatedLabel), logType);
    }

    public void sendSuccessLog() {
        sendLog(buildLogMessage(successLabel), logType);
    }

    private void sendLog(String logMsg, int logType) {
        // With no connection the message is dropped, not queued for later.
        if (NetworkUtils.isNetworkConnected(context)) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(context, logType, logMsg));
        }
    }

    /**
     * The distributor template takes fifteen arguments and the investor template sixteen, so their
     * order must match the placeholders in the string resources. Both include the folio as
     * tertiary/primary code, for example "123/4". The investor message adds the secondary code and
     * account number.
     */
    private String buildLogMessage(String status) {
        return isDistributor ? context.getString(R.string.distributor_switch_transaction_success_log,
                switchLabel, status, transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(),
                request.getBrokCode(), fundName, schemeName, optionName, request.getRedemOption(),
                request.getAmount(), request.getUnits(), request.getEuin(), request.getEuinChecked(),
                request.getSubBrokCode(), request.getSubBrokerCode(), request.getIsOtm()) :
                context.getString(R.string.investor_switch_transaction_log,
                        switchLabel, status,
                        transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode(),
                        fundName, schemeName, optionName, request.getRedemOption(),
                        request.getAmount(), request.getUnits(), request.getEuin(), request.getEuinChecked(),
                        request.getBrokCode(), request.getSubBrokCode(), request.getSubBrokerCode(), transaction.getSecondaryCode(),
                        transaction.getAccountNo());
    }
}
