/*
 * Holds the lists and maps loaded for the SIP screens: three lists of broker-code, display-option
 * and scheme-type records, the full scheme list, and two maps grouping SchemeDetails under String
 * keys. Every field stays null until its setter runs. Each setter stores the caller's own list or
 * map without copying, so later changes made through either reference show in both.
 */
package com.briteTo.newinvestor.sip.model;

import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeType;

import java.util.List;
import java.util.Map;

public class SipTransactionData {

    private List<BrokerCodeMapping> investorTransactions;
    private List<DisplayOption> fundTransactions;
    /**
     * Element types, not field names, tell what each of these three lists holds.
     */
    private List<SchemeType> bankTransactions;
    private Map<String, List<SchemeDetails>> schemesByCategory;
    private Map<String, List<SchemeDetails>> schemesByType;
    private List<SchemeDetails> schemes;

    private String pageSize = "5";

    public List<SchemeDetails> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<SchemeDetails> schemes) {
        this.schemes = schemes;
    }

    public List<BrokerCodeMapping> getInvestorTransactions() {
        return investorTransactions;
    }

    public void setInvestorTransactions(List<BrokerCodeMapping> investorTransactions) {
        this.investorTransactions = investorTransactions;
    }

    public List<DisplayOption> getFundTransactions() {
        return fundTransactions;
    }

    public void setFundTransactions(List<DisplayOption> fundTransactions) {
        this.fundTransactions = fundTransactions;
    }

    public List<SchemeType> getBankTransactions() {
        return bankTransactions;
    }

    public void setBankTransactions(List<SchemeType> bankTransactions) {
        this.bankTransactions = bankTransactions;
    }

    /**
     * The key strings come from whoever builds the map; nothing here ties them to
     * SchemeDetails.schemeCategory.
     */
    public Map<String, List<SchemeDetails>> getSchemesByCategory() {
        return schemesByCategory;
    }

    public void setSchemesByCategory(Map<String, List<SchemeDetails>> schemesByCategory) {
        this.schemesByCategory = schemesByCategory;
    }

    public Map<String, List<SchemeDetails>> getSchemesByType() {
        return schemesByType;
    }

    public void setSchemesByType(Map<String, List<SchemeDetails>> schemesByType) {
        this.schemesByType = schemesByType;
    }
}
