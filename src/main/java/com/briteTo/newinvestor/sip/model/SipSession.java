/*
 * Keeps per-flow SIP state in memory: loaded transaction data, STP broker details and the plan
 * being built.
 */
package com.briteTo.newinvestor.sip.model;

import com.briteTo.transaction.stp.model.BrokerInfo;

public class SipSession {

    private SipTransactionData transactionData;
    private BrokerInfo stpDetails;
    private SipPlan plan;

    public SipSession() {

        // Always true here, so every session starts with an empty SipTransactionData that no
        // setter replaces.
        if (transactionData == null) {
            transactionData = new SipTransactionData();
        }
    }

    public SipTransactionData getTransactionData() {
        return transactionData;
    }

    public BrokerInfo getStpDetails() {
        return stpDetails;
    }

    public void setStpDetails(BrokerInfo stpDetails) {
        this.stpDetails = stpDetails;
    }

    public SipPlan getPlan() {
        // With no plan set, returns a new empty SipPlan that is not stored, so changes to it are
        // lost unless passed to setPlan.
        return plan != null ? plan : new SipPlan();
    }

    public void setPlan(SipPlan plan) {
        this.plan = plan;
    }
}
