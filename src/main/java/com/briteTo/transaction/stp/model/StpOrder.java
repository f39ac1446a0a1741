/*
 * Holds the working state of one STP order across its screens: the server summary, the loaded
 * record and string lists, the broker and the chosen scheme. The screen-named accessors read and
 * write the same backing fields as the plain ones, so a value set through one name is what the
 * other returns, and setting either replaces it. Only summary has a starting value; every other
 * field is null until set, and reset returns the order to that state.
 */
package com.briteTo.transaction.stp.model;

import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

public class StpOrder {

    /**
     * Never null: it starts as an empty StpSummary, and reset swaps in a fresh one rather than
     * clearing it, so callers may read it without a check.
     */
    private StpSummary summary = new StpSummary();
    private List<TransactionRecord> folios;
    private List<String> folioNumbers;
    private BrokerInfo broker;

    private StpScheme scheme;

    private List<TransactionRecord> sourceFolios;
    private List<TransactionRecord> targetFolios;
    private List<TransactionRecord> pendingFolios;

    public List<TransactionRecord> getSourceFolios() {
        return sourceFolios;
    }

    public void setSourceFolios(List<TransactionRecord> sourceFolios) {
        this.sourceFolios = sourceFolios;
    }

    public List<String> getFolioNumbers() {
        return folioNumbers;
    }

    public void setFolioNumbers(List<String> folioNumbers) {
        this.folioNumbers = folioNumbers;
    }

    public List<TransactionRecord> getFolios() {
        return folios;
    }

    public void setFolios(List<TransactionRecord> folios) {
        this.folios = folios;
    }

    public StpSummary getSummary() {
        return summary;
    }

    public void setTargetFolios(List<TransactionRecord> targetFolios) {
        this.targetFolios = targetFolios;
    }

    public List<TransactionRecord> getTargetFolios() {
        return targetFolios;
    }

    public void setPendingFolios(List<TransactionRecord> pendingFolios) {
        this.pendingFolios = pendingFolios;
    }

    public List<TransactionRecord> getPendingFolios() {
        return pendingFolios;
    }

    public BrokerInfo getBroker() {
        return broker;
    }

    public void setBroker(BrokerInfo broker) {
        this.broker = broker;
    }

    public StpScheme getScheme() {
        return scheme;
    }

    public void setScheme(StpScheme scheme) {
        this.scheme = scheme;
    }

    /**
     * Drops the old summary object instead of emptying it, so a caller still holding the previous
     * StpSummary keeps its data while this order starts over.
     */
    public void reset() {
        summary = new StpSummary();
        broker = null;
        scheme = null;
        folioNumbers = null;
        folios = null;
        sourceFolios = null;
        targetFolios = null;
        pendingFolios = null;
    }

    // The STP screens' names for the same parts of the order: the loaded lists (funds, scheme
    // types, target schemes, scheme codes and frequency codes), the broker, the chosen scheme and
    // the raw server data in the summary.

    public StpSummary getStore() {
        return summary;
    }

    public List<TransactionRecord> getRecords() {
        return folios;
    }

    public void setRecords(List<TransactionRecord> records) {
        this.folios = records;
    }

    /**
     * The scheme-type list lives in sourceFolios, so setTypes and setSourceFolios overwrite each
     * other.
     */
    public List<TransactionRecord> getTypes() {
        return sourceFolios;
    }

    public void setTypes(List<TransactionRecord> types) {
        this.sourceFolios = types;
    }

    public List<TransactionRecord> getToSchemes() {
        return targetFolios;
    }

    public void setToSchemes(List<TransactionRecord> toSchemes) {
        this.targetFolios = toSchemes;
    }

    /**
     * Scheme codes share pendingFolios with setSchemes and setPendingFolios; whichever runs last
     * wins.
     */
    public List<TransactionRecord> getSchemeCodes() {
        return pendingFolios;
    }

    public void setSchemeCodes(List<TransactionRecord> schemeCodes) {
        this.pendingFolios = schemeCodes;
    }

    /** Same as setSchemeCodes: dropped when the scheme type changes. */
    public void setSchemes(List<TransactionRecord> schemes) {
        this.pendingFolios = schemes;
    }

    /**
     * Frequencies are kept in folioNumbers, the only String list in the order.
     */
    public List<String> getFrequencies() {
        return folioNumbers;
    }

    public void setFrequencies(List<String> frequencies) {
        this.folioNumbers = frequencies;
    }

    public BrokerInfo getBrokerInfo() {
        return broker;
    }

    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.broker = brokerInfo;
    }

    public void setSelectedScheme(StpScheme scheme) {
        this.scheme = scheme;
    }

    /** Same as setScheme. */
    public void addScheme(StpScheme scheme) {
        this.scheme = scheme;
    }

    /** Same as reset. */
    public void clear() {
        reset();
    }
}
