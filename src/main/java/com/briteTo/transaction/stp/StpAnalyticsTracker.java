/*
 * Builds a text summary of one STP order and sends it as a support request, once when the order is
 * initiated and once when it succeeds. The constructor resolves the three localized labels, picks
 * the request type from the distributor flag, and stores the transaction, order, scheme names and
 * broker code that buildMessage reads on every call. trackInitiated and trackSuccess differ only
 * in the status label they hand to buildMessage. Both go through sendAnalytics, which checks
 * connectivity at send time and drops the event without retrying when the device is offline.
 */
package com.briteTo.transaction.stp;

import android.content.Context;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.stp.model.request.StpSubmitRequest;
import com.briteTo.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class StpAnalyticsTracker {
    private static final String TAG = StpAnalyticsTracker.class.getSimpleName();
    /**
     * Maps the order's frequency code to a readable label for the message. Any code not put into
     * the map in the static block gives null from get, and that null is passed on as a format
     * argument unchanged.
     */
    private static final Map<String, String> frequencyLabels = new HashMap<>();

    static {
        frequencyLabels.put("4", "Daily");
        frequencyLabels.put("1", "Weekly");
        frequencyLabels.put("2", "Monthly");
        frequencyLabels.put("3", "Quarterly");
    }

    private TransactionOrder transactionData;
    private final String stpLabel;
    private final String initiatedLabel;
    private final String successLabel;
    private Context context;
    private final int notificationId;
    private StpSubmitRequest stpOrder;
    private String fromSchemeName;
    private String toSchemeName;
    private String brokerCode;
    private boolean isDistributor;

    public StpAnalyticsTracker(Context context, boolean isDistributor, TransactionOrder transactionData,
        StpSubmitRequest stpOrder, String fromSchemeName, String toSchemeName, String brokerCode) {
        this.context = context;
        this.transactionData = transactionData;
        stpLabel = context.getString(R.string.strc_stp);
        initiatedLabel = context.getString(R.string.initiated);
        successLabel = context.getString(R.string.success);
        // Request type handed to buildSupportRequest: 23 when the tracker is built for a
        // distributor, 17 otherwise. It is fixed for the life of the tracker, so both the
        // initiated and the success events use the same type.
        notificationId = isDistributor ? 23 : 17;
        this.stpOrder = stpOrder;
        this.fromSchemeName = fromSchemeName;
        this.toSchemeName = toSchemeName;
        this.brokerCode = brokerCode;
        this.isDistributor = isDistributor;
    }

    void trackInitiated() {
        sendAnalytics(buildMessage(initiatedLabel), notificationId);
    }

    void trackSuccess() {
        sendAnalytics(buildMessage(successLabel), notificationId);
    }

    private void sendAnalytics(String message, int type) {
        // Connectivity is checked on each send rather than once in the constructor. An event fired
        // while offline is simply lost; nothing queues it for later.
        if (NetworkUtils.isNetworkConnected(context)) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(context, type, message));
        }
    }

    private String buildMessage(String stpStatus) {
        // The distributor and investor format strings receive the same fifteen leading arguments.
        // The investor string also gets the transaction's secondary code and account number,
        // making seventeen, so each resource's placeholders must match this order. The third
        // argument joins two codes with a slash, so tertiary "T" and primary "P" become "T/P". The
        // broker code passed to the constructor and the order's own getBrokerCode are sent as
        // separate arguments.
        return isDistributor ? context.getString(R.string.distributor_stp_analytics_message, stpLabel, stpStatus,
            (transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode()), fromSchemeName,
            toSchemeName, brokerCode, stpOrder.getAmount(), frequencyLabels.get(stpOrder.getFrequency()),
            stpOrder.getMonthStpDate(), stpOrder.getInstallments(), stpOrder.getEuin(), stpOrder.getEuinChecked(),
            stpOrder.getBrokerCode(), stpOrder.getSubBrokerAgentCode(), stpOrder.getSubBrokerCode())
            : context.getString(R.string.investor_stp_analytics_message, stpLabel, stpStatus,
            (transactionData.getTertiaryCode() + "/" + transactionData.getPrimaryCode()), fromSchemeName,
            toSchemeName, brokerCode, stpOrder.getAmount(), frequencyLabels.get(stpOrder.getFrequency()),
            stpOrder.getMonthStpDate(), stpOrder.getInstallments(), stpOrder.getEuin(), stpOrder.getEuinChecked(),
            stpOrder.getBrokerCode(), stpOrder.getSubBrokerAgentCode(), stpOrder.getSubBrokerCode(),
            transactionData.getSecondaryCode(), transactionData.getAccountNo());
    }
}
