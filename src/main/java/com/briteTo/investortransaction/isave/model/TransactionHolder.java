/*
 * Bundles one PortfolioSummary, one SwitchRequest and five lists in a single object with no logic
 * of its own. Each setter stores the reference it is given and each getter returns that reference,
 * so a list that a caller changes after setting it is seen by later readers. Any field that has
 * not been set reads as null.
 */
package com.briteTo.investortransaction.isave.model;

import com.briteTo.investortransaction.folio.BankDetails;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.isave.response.SwitchRequest;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.RedemptionDetails;
import com.briteTo.transaction.model2.SchemeDetails;

import java.util.List;

public class TransactionHolder {

    private PortfolioSummary header;
    private List<SchemeDetails> transactions;
    private SwitchRequest session;
    private List<BrokerInfo> requests;
    private List<BankDetails> payments;
    /**
     * This BankAccount is com.briteTo.transaction.model2.BankAccount, not the
     * transaction.common.bank type that TransactionSession uses.
     */
    private List<BankAccount> schemes;
    private List<RedemptionDetails> histories;

    public void setHeader(PortfolioSummary header) {
        this.header = header;
    }

    public List<SchemeDetails> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<SchemeDetails> transactions) {
        this.transactions = transactions;
    }

    public void setSession(SwitchRequest session) {
        this.session = session;
    }

    public void setRequests(List<BrokerInfo> requests) {
        this.requests = requests;
    }

    public List<BankDetails> getPayments() {
        return payments;
    }

    public void setPayments(List<BankDetails> payments) {
        this.payments = payments;
    }

    public List<BankAccount> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<BankAccount> schemes) {
        this.schemes = schemes;
    }

    public List<RedemptionDetails> getHistories() {
        return histories;
    }

    public void setHistories(List<RedemptionDetails> histories) {
        this.histories = histories;
    }
}
