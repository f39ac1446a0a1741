package com.briteTo.transaction.sip.registration;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.model.BrokerInfo;

public class SipSession {

    private BrokerInfo stpRecord;
    private TransactionRecord transactionDetails;

    private SipRegistration registration;
    private SipOptions options;

    /**
     * A session always starts with an empty registration. No setter is shown, so that instance
     * lives as long as the session.
     */
    public SipSession() {

        if(registration == null) {
            registration = new SipRegistration();
        }
    }

    public SipRegistration getRegistration() {
        return registration;
    }

    public BrokerInfo getStpRecord() {
        return stpRecord;
    }

    public void setStpRecord(BrokerInfo stpRecord) {
        this.stpRecord = stpRecord;
    }

    public TransactionRecord getTransactionDetails() {
        return transactionDetails;
    }

    public void setTransactionDetails(TransactionRecord transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    /**
     * Options are created on demand, so callers never see null, including right after clear().
     */
    public SipOptions getOptions() {
        if(options == null) {
            options = new SipOptions();
        }
        return options;
    }

    public void setOptions(SipOptions options) {
        this.options = options;
    }


    /**
     * Resets per-transaction state. The registration object is kept as it is.
     */
    public void clear() {

        stpRecord = null;
        transactionDetails = null;
        options = null;

    }

    private com.briteTo.transaction.sip.SipTransactionItem scheme;

    /** The SIP's date limits and scheme lists, held by its registration. */
    public SipRegistration getSipConfig() {
        return registration;
    }

    public void setRegistration(BrokerInfo registration) {
        this.stpRecord = registration;
    }

    /** The selected bank: the same record as the transaction details. */
    public void setBankRecord(TransactionRecord bankRecord) {
        this.transactionDetails = bankRecord;
    }

    /** The saved options, which hold the nominee; null while none were saved. */
    public SipOptions getNominee() {
        return options;
    }

    public com.briteTo.transaction.sip.SipTransactionItem getScheme() {
        return scheme;
    }

    /** Same as clear. */
    public void reset() {
        clear();
    }

    /** Same as setRegistration: the broker details. */
    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.stpRecord = brokerInfo;
    }

    /** Same as setOptions. */
    public void setSipOptions(SipOptions options) {
        this.options = options;
    }

    /** The broker set by setBrokerInfo; the ETF launch reads its plan (isCtf) from it. */
    public BrokerInfo getSipScheme() {
        return stpRecord;
    }
}
