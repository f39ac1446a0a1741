/*
 * Groups the parts of one switch order: the portfolio, the broker data, the switch details and the
 * transaction data. Several accessors are second names for the same field, so a value set through
 * one name is read back through the other.
 */
package com.briteTo.transaction.switching.model;

import com.briteTo.transaction.stp.model.BrokerInfo;

public class SwitchOrder {

    private SwitchPortfolio portfolio;

    /**
     * Also read and written as getBrokerInfo and setBrokerInfo; null until set.
     */
    private BrokerInfo stpData;

    /**
     * Null until setSwitchDetails is called; no accessor creates it.
     */
    private SwitchDetails switchDetails;

    /**
     * Shared by three setters, setTransactionData, setSwitchTransactionData and setSwitchData, so
     * the last call of any of them wins.
     */
    private SwitchTransactionData transactionData;

    /**
     * Creates the portfolio here; with no setter for it, this one instance is what getPortfolio,
     * getDetails and getSchemeData return for the life of the order, and callers fill it in place.
     */
    public SwitchOrder() {
        if(portfolio==null){
            portfolio = new SwitchPortfolio();
        }
    }

    public SwitchPortfolio getPortfolio() {
        return portfolio;
    }

    public BrokerInfo getStpData() {
        return stpData;
    }

    public void setStpData(BrokerInfo stpData) {
        this.stpData = stpData;
    }

    public SwitchDetails getSwitchDetails() {
        return switchDetails;
    }

    public void setSwitchDetails(SwitchDetails switchDetails) {
        this.switchDetails = switchDetails;
    }

    public SwitchTransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(SwitchTransactionData transactionData) {
        this.transactionData = transactionData;
    }

    // Names the switch screens use for the same parts of the order.

    /** The portfolio: its schemes, purchase rules and capital gains. */
    public SwitchPortfolio getDetails() {
        return portfolio;
    }

    /** Same as getDetails. */
    public SwitchPortfolio getSchemeData() {
        return portfolio;
    }

    public BrokerInfo getBrokerInfo() {
        return stpData;
    }

    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.stpData = brokerInfo;
    }

    public SwitchTransactionData getSwitchTransactionData() {
        return transactionData;
    }

    public void setSwitchTransactionData(SwitchTransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public void setSwitchData(SwitchTransactionData transactionData) {
        this.transactionData = transactionData;
    }
}
