package com.briteTo.transaction.stp.model;

import com.briteTo.transaction.stp.schemes.StpFrequency;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpSchemeType;
import com.briteTo.transaction.stp.schemes.StpToScheme;

import java.util.List;
import java.util.Map;

/**
 * Holds the STP selection data for one order. Every field starts null until its setter runs.
 * Setters store the caller's list or map reference, so later changes to it show up here.
 */
public class StpSummary {

    private List<StpFromSchemeDetail> transactions;
    /**
     * Set separately from transactions; nothing here keeps the grouped map and the flat list in
     * step.
     */
    private Map<String, List<StpFromSchemeDetail>> groupedTransactions;
    private List<StpFrequency> brokers;
    private List<StpSchemeType> schemes;
    private List<StpToScheme> orders;

    public List<StpFromSchemeDetail> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<StpFromSchemeDetail> transactions) {
        this.transactions = transactions;
    }

    public Map<String, List<StpFromSchemeDetail>> getGroupedTransactions() {
        return groupedTransactions;
    }

    public void setGroupedTransactions(Map<String, List<StpFromSchemeDetail>> groupedTransactions) {
        this.groupedTransactions = groupedTransactions;
    }

    public List<StpFrequency> getBrokers() {
        return brokers;
    }

    public void setBrokers(List<StpFrequency> brokers) {
        this.brokers = brokers;
    }

    public void setSchemes(List<StpSchemeType> stpSchemes) {
        this.schemes = stpSchemes;
    }

    public List<StpToScheme> getOrders() {
        return orders;
    }

    public void setOrders(List<StpToScheme> orders) {
        this.orders = orders;
    }

}
