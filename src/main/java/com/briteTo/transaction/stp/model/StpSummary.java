/*
 * Keeps the lists the STP loader fetched from the server: source scheme details, the same details
 * grouped in a map keyed by a String, frequencies, scheme types and target schemes. The second set
 * of accessors reads and writes the same five fields under other names, so for example
 * setFrequencies and setBrokers replace one list. Nothing is copied or defaulted; every field is
 * null until set, and getters return the stored reference.
 */
package com.briteTo.transaction.stp.model;

import com.briteTo.transaction.stp.schemes.StpFrequency;
import com.briteTo.transaction.stp.schemes.StpFromSchemeDetail;
import com.briteTo.transaction.stp.schemes.StpSchemeType;
import com.briteTo.transaction.stp.schemes.StpToScheme;

import java.util.List;
import java.util.Map;

public class StpSummary {

    private List<StpFromSchemeDetail> transactions;
    /**
     * The map is stored as given; nothing here keeps it in step with transactions, so the caller
     * sets each one separately.
     */
    private Map<String, List<StpFromSchemeDetail>> groupedTransactions;
    /**
     * Holds StpFrequency items despite its name; getFrequencies and getBrokers return the same
     * list.
     */
    private List<StpFrequency> brokers;
    private List<StpSchemeType> schemes;
    /**
     * Target schemes; getOrders and getToSchemes both return this list.
     */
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

    // The STP loader's names for the same lists: the source funds are transactions, grouped by
    // folio in groupedTransactions; the frequencies are brokers, the scheme types schemes and the
    // target schemes orders.

    public List<StpFromSchemeDetail> getFunds() {
        return transactions;
    }

    public void setFunds(List<StpFromSchemeDetail> funds) {
        this.transactions = funds;
    }

    public Map<String, List<StpFromSchemeDetail>> getSchemeMap() {
        return groupedTransactions;
    }

    public void setSchemeMap(Map<String, List<StpFromSchemeDetail>> schemeMap) {
        this.groupedTransactions = schemeMap;
    }

    public void setFrequencies(List<StpFrequency> frequencies) {
        this.brokers = frequencies;
    }

    public void setSchemeTypes(List<StpSchemeType> schemeTypes) {
        this.schemes = schemeTypes;
    }

    public void setToSchemes(List<StpToScheme> toSchemes) {
        this.orders = toSchemes;
    }

    public List<StpFromSchemeDetail> getFromSchemes() {
        return transactions;
    }

    public List<StpToScheme> getToSchemes() {
        return orders;
    }

    public List<StpFrequency> getFrequencies() {
        return brokers;
    }
}
