/*
 * Holds the in-progress state of a transaction form in plain mutable fields, with no parcelling:
 * chosen records, text labels, dates, loaded responses such as funds, cut-off data and top-up
 * items, bank accounts and confirmation flags. A second set of SWP-named accessors reads and
 * writes through the generic ones, so getSchemeType and getRecordOne, for example, return one
 * value. reset, and its aliases clear and clearAll, return most fields to empty strings, null or
 * false so the same object can serve a new form.
 */
package com.briteTo.transaction.model;

import com.briteTo.transaction.bank.account.BankAccount;
import com.briteTo.transaction.cutoff.CutOffEnvelope;
import com.briteTo.transaction.cutoff.CutOffResponse;
import com.briteTo.transaction.fund.holding.FundHolding;
import com.briteTo.transaction.fund.holding.FundResponse;
import com.briteTo.transaction.frequency.FrequencyItem;
import com.briteTo.transaction.topup.TopupItem;
import com.briteTo.transaction.sip.registration.SipRegistration;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.stp.model.StpScheme;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TransactionState {

    private List<FrequencyItem> frequencies;
    private StpScheme stpScheme;
    /**
     * Dates use the ThreeTen backport LocalDate; they are null until set and null again after
     * reset.
     */
    private org.threeten.bp.LocalDate startDate;
    private org.threeten.bp.LocalDate endDate;
    private String notes;
    private String remarks;
    private String labelOne;
    private String labelTwo;
    private String labelThree;
    private String labelFour;
    private String labelFive;
    private FundResponse fundResponse;
    private FundResponse fundResponseAlt;
    private BrokerInfo brokerInfo;
    /**
     * bankAccounts is reached through getPendingList, setPendingList and the getBankAccounts and
     * setBankAccounts aliases.
     */
    private List<BankAccount> bankAccounts;
    private List<TransactionRecord> records;
    private CutOffResponse cutOffResponse;
    private boolean pendingFlag;
    private String orderId;
    private boolean enabledFlag;
    private String clientCode;
    private TransactionRecord recordThree;
    private TransactionRecord recordOne;
    private TransactionRecord recordTwo;
    private List<TopupItem> topupItems;
    private CutOffEnvelope cutOffEnvelope;


    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public TransactionRecord getRecordThree() {
        return recordThree;
    }

    public void setRecordThree(TransactionRecord recordThree) {
        this.recordThree = recordThree;
    }

    public FundResponse getFundResponseAlt() {
        return fundResponseAlt;
    }

    public void setFundResponseAlt(FundResponse fundResponseAlt) {
        this.fundResponseAlt = fundResponseAlt;
    }

    public CutOffResponse getCutOffResponse() {
        return cutOffResponse;
    }

    public void setCutOffResponse(CutOffResponse cutOffResponse) {
        this.cutOffResponse = cutOffResponse;
    }

    private List<String> names;

    public List<TopupItem> getTopupItems() {
        return topupItems;
    }

    public void setTopupItems(List<TopupItem> topupItems) {
        this.topupItems = topupItems;
    }

    public TransactionRecord getRecordOne() {
        return recordOne;
    }

    public void setRecordOne(TransactionRecord recordOne) {
        this.recordOne = recordOne;
    }

    public TransactionRecord getRecordTwo() {
        return recordTwo;
    }

    public void setRecordTwo(TransactionRecord recordTwo) {
        this.recordTwo = recordTwo;
    }

    public String getLabelFive() {
        return labelFive;
    }

    public void setLabelFive(String labelFive) {
        this.labelFive = labelFive;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * checked starts false and is the same flag that isConfirmed and setConfirmed use.
     */
    private boolean checked = false;


    public org.threeten.bp.LocalDate getStartDate() {
        return startDate;
    }

    public void setStartDate(org.threeten.bp.LocalDate startDate) {
        this.startDate = startDate;
    }

    public org.threeten.bp.LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(org.threeten.bp.LocalDate endDate) {
        this.endDate = endDate;
    }


    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLabelOne() {
        return labelOne;
    }

    public void setLabelOne(String labelOne) {
        this.labelOne = labelOne;
    }

    public String getLabelTwo() {
        return labelTwo;
    }

    public void setLabelTwo(String labelTwo) {
        this.labelTwo = labelTwo;
    }

    public String getLabelThree() {
        return labelThree;
    }

    public void setLabelThree(String labelThree) {
        this.labelThree = labelThree;
    }

    public String getLabelFour() {
        return labelFour;
    }

    public void setLabelFour(String labelFour) {
        this.labelFour = labelFour;
    }


    public List<FrequencyItem> getFrequencies() {
        return frequencies;
    }

    public void setFrequencies(List<FrequencyItem> frequencies) {
        this.frequencies = frequencies;
    }

    public Map<String, String> getLabelMap() {
        return labelMap;
    }

    public void setLabelMap(Map<String, String> labelMap) {
        this.labelMap = labelMap;
    }


    public FundResponse getFundResponse() {
        return fundResponse;
    }

    public Map<String, List<FundHolding>> getGroupedItems() {
        return groupedItems;
    }

    public void setGroupedItems(Map<String, List<FundHolding>> groupedItems) {
        this.groupedItems = groupedItems;
    }

    public void setFundResponse(FundResponse fundResponse) {
        this.fundResponse = fundResponse;
    }

    public BrokerInfo getBrokerInfo() {
        return brokerInfo;
    }

    public void setBrokerInfo(BrokerInfo brokerInfo) {
        this.brokerInfo = brokerInfo;
    }

    /**
     * Both maps start as empty TreeMaps, so their keys iterate in sorted order. reset sets both to
     * null, so after a reset getGroupedItems and getLabelMap return null until a map is set again.
     */
    Map<String, List<FundHolding>> groupedItems = new TreeMap<>();
    Map<String, String> labelMap = new TreeMap<>();

    /**
     * A new SipRegistration is made at construction, and reset replaces it with another new one
     * rather than setting it to null.
     */
    private SipRegistration session = new SipRegistration();

    public StpScheme getStpScheme() {
        return stpScheme;
    }

    public void setStpScheme(StpScheme stpScheme) {
        this.stpScheme = stpScheme;
    }

    /**
     * Text fields go back to empty strings, while objects, lists and maps go to null, so callers
     * reading labels after a reset get "" and callers reading lists or maps must handle null.
     * fundResponseAlt, pendingFlag, enabledFlag, orderId, clientCode and saved keep their values.
     */
    public void reset() {
        session = new SipRegistration();
        brokerInfo = null;
        stpScheme = null;
        checked = false;
        names = null;
        records = null;
        recordTwo = null;
        recordOne = null;
        labelFive = "";
        checked = false;
        startDate = null;
        endDate = null;
        notes = "";
        remarks = "";
        labelOne = "";
        labelThree = "";
        labelTwo = "";
        recordThree = null;
        labelFour = "";
        bankAccounts = null;
        fundResponse = null;
        names = null;
        frequencies = null;
        groupedItems = null;
        topupItems = null;
        labelMap = null;
        cutOffEnvelope = null;
        cutOffResponse = null;
        amount = "";
        charge = "";
        topUp = "";
        freedomSelected = false;
    }

    public List<BankAccount> getPendingList() {
        return bankAccounts;
    }

    public void setPendingList(List<BankAccount> pendingList) {
        this.bankAccounts = pendingList;
    }

    // The SWP form as it was left. Several values are kept in the fields above: the scheme type,
    // name and bank in recordOne to recordThree, frequency in labelOne, start month and year in
    // labelTwo and labelThree, end month and year in labelFour and labelFive, the scheme types in
    // labelMap, the schemes by type in groupedItems, the bank accounts in pendingList and the
    // confirmation in checked.
    private String amount;
    private String charge;
    private String topUp;
    private boolean freedomSelected;
    private boolean saved;

    /**
     * The SWP accessors below are aliases: each reads or writes through the generic getter or
     * setter called in its body, so both names always see the same value.
     */
    public TransactionRecord getSchemeType() {
        return getRecordOne();
    }

    public void setSchemeType(TransactionRecord schemeType) {
        setRecordOne(schemeType);
    }

    public TransactionRecord getSchemeName() {
        return getRecordTwo();
    }

    public void setSchemeName(TransactionRecord schemeName) {
        setRecordTwo(schemeName);
    }

    public TransactionRecord getBank() {
        return getRecordThree();
    }

    public void setBank(TransactionRecord bank) {
        setRecordThree(bank);
    }

    public String getFrequency() {
        return getLabelOne();
    }

    public void setFrequency(String frequency) {
        setLabelOne(frequency);
    }

    public String getStartMonth() {
        return getLabelTwo();
    }

    public void setStartMonth(String startMonth) {
        setLabelTwo(startMonth);
    }

    public String getStartYear() {
        return getLabelThree();
    }

    public void setStartYear(String startYear) {
        setLabelThree(startYear);
    }

    public String getEndMonth() {
        return getLabelFour();
    }

    public void setEndMonth(String endMonth) {
        setLabelFour(endMonth);
    }

    public String getEndYear() {
        return getLabelFive();
    }

    public void setEndYear(String endYear) {
        setLabelFive(endYear);
    }

    public Map<String, String> getSchemeTypeMap() {
        return getLabelMap();
    }

    /**
     * Accepts only a TreeMap, so a map stored through this method keeps its keys sorted, though
     * getSchemeTypeMap returns it typed as a plain Map.
     */
    public void setSchemeTypeMap(TreeMap<String, String> schemeTypeMap) {
        setLabelMap(schemeTypeMap);
    }

    public Map<String, List<FundHolding>> getSchemesByType() {
        return getGroupedItems();
    }

    public void setSchemesByType(TreeMap<String, List<FundHolding>> schemesByType) {
        setGroupedItems(schemesByType);
    }

    public FundResponse getSchemeResponse() {
        return getFundResponse();
    }

    public void setSchemeResponse(FundResponse schemeResponse) {
        setFundResponse(schemeResponse);
    }

    /**
     * setFunds and setSchemeResponse both write fundResponse, the value that hasSchemes checks.
     */
    public void setFunds(FundResponse funds) {
        setFundResponse(funds);
    }

    /**
     * Reads fundResponseAlt, a second response kept apart from fundResponse and written only
     * through setFundResponseAlt.
     */
    public FundResponse getFreedomSchemeResponse() {
        return getFundResponseAlt();
    }

    /** True once a scheme list with at least one scheme has been loaded. */
    public boolean hasSchemes() {
        // Example: a null response, a null scheme list or an empty list each give false, and a
        // list with one scheme gives true. The order of the checks stops getSchemes or isEmpty
        // from being called on null.
        return getFundResponse() != null && getFundResponse().getSchemes() != null
                && !getFundResponse().getSchemes().isEmpty();
    }

    public List<BankAccount> getBankAccounts() {
        return getPendingList();
    }

    public void setBankAccounts(List<BankAccount> bankAccounts) {
        setPendingList(bankAccounts);
    }

    public List<TopupItem> getTopUpItems() {
        return getTopupItems();
    }

    public void setTopUpItems(List<TopupItem> topUpItems) {
        setTopupItems(topUpItems);
    }

    public boolean isConfirmed() {
        return isChecked();
    }

    public void setConfirmed(boolean confirmed) {
        setChecked(confirmed);
    }

    /**
     * amount, charge and topUp are null on a new object and become "" only after the first reset.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getTopUp() {
        return topUp;
    }

    public void setTopUp(String topUp) {
        this.topUp = topUp;
    }

    public boolean isFreedomSelected() {
        return freedomSelected;
    }

    public void setFreedomSelected(boolean freedomSelected) {
        this.freedomSelected = freedomSelected;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /** Same as reset. */
    public void clear() {
        reset();
    }

    /** Same as reset. */
    public void clearAll() {
        reset();
    }

    /** Keeps the scheme picked for the STP. */
    public void addScheme(StpScheme scheme) {
        this.stpScheme = scheme;
    }
}
