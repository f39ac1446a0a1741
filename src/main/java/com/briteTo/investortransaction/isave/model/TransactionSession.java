/*
 * Keeps the in-memory state of one transaction flow: a TransactionHolder, three TransactionRecord
 * lists, a TransactionDetails summary, a BankAccount list and a selected record. Callers fill it
 * through setters and read it back, and reset() drops the loaded data before the next flow starts.
 */
package com.briteTo.investortransaction.isave.model;

import com.briteTo.transaction.common.bank.BankAccount;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

public class TransactionSession {

    /**
     * Created eagerly and recreated by reset(), so getHolder() never returns null.
     */
    private TransactionHolder holder = new TransactionHolder();

    private List<TransactionRecord> redemptions;

    private List<TransactionRecord> switches;

    private List<TransactionRecord> purchases;

    private TransactionDetails summary;

    private List<BankAccount> notes;

    private TransactionRecord selected;

    public TransactionHolder getHolder() {
        return holder;
    }

    public List<TransactionRecord> getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(List<TransactionRecord> redemptions) {
        this.redemptions = redemptions;
    }

    public List<TransactionRecord> getSwitches() {
        return switches;
    }

    public void setSwitches(List<TransactionRecord> switches) {
        this.switches = switches;
    }

    public TransactionDetails getSummary() {
        return summary;
    }

    /** The iSave details of the folio: the same object as getSummary(). */
    public TransactionDetails getDetails() {
        return summary;
    }

    /** Keeps freshly loaded iSave details; the same as setSummary(details). */
    public void applyDetails(TransactionDetails details) {
        setSummary(details);
    }

    public void setSummary(TransactionDetails summary) {
        this.summary = summary;
    }

    /**
     * Clears only the holder, the three record lists and summary. notes and selected keep their
     * values across a reset, so a caller that needs them cleared must set them to null itself.
     */
    public void reset() {
        holder = new TransactionHolder();
        redemptions = null;
        switches = null;
        purchases = null;
        summary = null;
    }

    public List<BankAccount> getNotes() {
        return notes;
    }

    public void setNotes(List<BankAccount> notes) {
        this.notes = notes;
    }

    public TransactionRecord getSelected() {
        return selected;
    }

    public void setSelected(TransactionRecord selected) {
        this.selected = selected;
    }
}
