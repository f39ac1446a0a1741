/*
 * Mutable request body filled through setters and serialized by Gson under the keys in its
 * annotations. There is no constructor logic, default or validation, so every field starts null.
 * Many setters come in pairs that write the same field under two names, and some of these names
 * differ from their field, such as setTransactionType filling Source.
 */
package com.briteTo.transaction.request2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwpRequest {
    @Expose
    @SerializedName("Folio_No")
    private String folioNo;

    @Expose
    @SerializedName("Scheme")
    private String scheme;

    /**
     * Amounts, percentages, dates and codes are all strings, so their format is whatever the
     * caller passes; nothing here parses or checks them.
     */
    @Expose
    @SerializedName("Amount")
    private String amount;

    @Expose
    @SerializedName("Frequency")
    private String frequency;

    @Expose
    @SerializedName("SWP_Day")
    private String swpDay;

    @Expose
    @SerializedName("From_Date")
    private String fromDate;

    @Expose
    @SerializedName("To_Date")
    private String toDate;

    /**
     * Boxed Integer, so an unset source stays null and, under Gson's default settings, is left out
     * of the JSON rather than written as 0.
     */
    @Expose
    @SerializedName("Source")
    private Integer source;

    /**
     * Declared as Object, so Gson serializes whatever runtime type setRefNo stores, a number or
     * nested object as well as a string, while setReference accepts only a String.
     */
    @Expose
    @SerializedName("Ref_No")
    private Object refNo;

    @Expose
    @SerializedName("SWPMode")
    private String swpMode;

    @Expose
    @SerializedName("AccNo")
    private String accNo;

    @Expose
    @SerializedName("AccType")
    private String accType;

    @Expose
    @SerializedName("BankCity")
    private String bankCity;

    @Expose
    @SerializedName("BankCode")
    private String bankCode;

    @Expose
    @SerializedName("BankPaymentMode")
    private String bankPaymentMode;

    @Expose
    @SerializedName("Bank_Name")
    private String bankName;

    @Expose
    @SerializedName("BranchName")
    private String branchName;

    @Expose
    @SerializedName("IFSCcode")
    private String ifscCode;

    @Expose
    @SerializedName("SourceAmount")
    private String sourceAmount;

    @Expose
    @SerializedName("TopupPercent")
    private String topupPercent;

    @Expose
    @SerializedName("IsDistributorInitiated")
    private String isDistributorInitiated;

    @Expose
    @SerializedName("BrokerCode")
    private String brokerCode;

    public void setTopupPercent(String topupPercent) {
        this.topupPercent = topupPercent;
    }

    public void setSourceAmount(String sourceAmount) {
        this.sourceAmount = sourceAmount;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankPaymentMode(String bankPaymentMode) {
        this.bankPaymentMode = bankPaymentMode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setIsDistributorInitiated(String isDistributorInitiated) {
        this.isDistributorInitiated = isDistributorInitiated;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setSwpDay(String swpDay) {
        this.swpDay = swpDay;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setRefNo(Object refNo) {
        this.refNo = refNo;
    }

    public void setSwpMode(String swpMode) {
        this.swpMode = swpMode;
    }

    // The SWP form's names for the same request fields.

    public void setDistributorFlag(String distributorFlag) {
        // Each setter from here through setAccountType writes a field that a setter above also
        // writes, so when both are called the later call decides the value; for example,
        // setStartDate("a") followed by setFromDate("b") leaves From_Date as "b".
        this.isDistributorInitiated = distributorFlag;
    }

    public void setStartDate(String startDate) {
        this.fromDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.toDate = endDate;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNo = folioNumber;
    }

    public void setFreedomAmount(String freedomAmount) {
        // Stores into sourceAmount, which is written under "SourceAmount".
        this.sourceAmount = freedomAmount;
    }

    public void setReference(String reference) {
        // Narrower than setRefNo: only a String reaches refNo through this setter.
        this.refNo = reference;
    }

    public void setSchemeCode(String schemeCode) {
        this.scheme = schemeCode;
    }

    public void setTopUpCode(String topUpCode) {
        // Stores into topupPercent, so a value passed here is written under "TopupPercent" just
        // like one passed to setTopupPercent.
        this.topupPercent = topUpCode;
    }

    public void setTransactionType(Integer transactionType) {
        // Despite its name, this fills source, the field written under the "Source" key, exactly
        // as setSource does.
        this.source = transactionType;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequency = frequencyCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accNo = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accType = accountType;
    }

    /**
     * These four keys have only their own setters, with no second name like the fields above.
     */
    @Expose
    @SerializedName("Units")
    private String units;

    @Expose
    @SerializedName("FundCode")
    private String fundCode;

    @Expose
    @SerializedName("BankId")
    private String bankId;

    @Expose
    @SerializedName("MICRCode")
    private String micrCode;

    public void setUnits(String units) {
        this.units = units;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setMicrCode(String micrCode) {
        this.micrCode = micrCode;
    }
}
