/*
 * Request body for a purchase. It carries folio, scheme and option, amount or units, bank and
 * instrument details, mandate and contact data, broker and distributor codes, the nriFlag and
 * nreFlag values, a date range and an optional SchemeSummary list. The constructor presets six
 * fields and every other field starts null. Each setter stores its value with no validation or
 * formatting, and Gson writes each field under its SerializedName key.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;
import com.briteTo.model.SchemeSummary;

import java.util.List;

public class PurchaseRequest {

    /**
     * Amount is a string, so its number format is the caller's choice; the constructor's "0" is
     * sent if setAmount is never called.
     */
    @SerializedName("Amount")
    private String amount;

    @SerializedName("Bank_code")
    private String bankCode;

    @SerializedName("BankActNo")
    private String bankAccountNo;

    @SerializedName("BankAccType")
    private String bankAccountType;

    /**
     * Sent as Brokcode, a key separate from the two sub-broker keys.
     */
    @SerializedName("Brokcode")
    private String brokerCode;

    /**
     * Filled by setChkDigit and sent under the key chkDigit.
     */
    @SerializedName("chkDigit")
    private String checkDigit;

    @SerializedName("EmailId")
    private String email;

    @SerializedName("Euin")
    private String euin;

    /**
     * The key is Euin_Checked with an underscore; the value is free text.
     */
    @SerializedName("Euin_Checked")
    private String euinChecked;

    @SerializedName("FIRCFlag")
    private String fircFlag;

    @SerializedName("FIRC_Status")
    private String fircStatus;

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("Instr_type")
    private String instrumentType;

    @SerializedName("IMP_Type")
    private String impType;

    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Mode")
    private String mode;

    @SerializedName("MAF")
    private String maf;

    @SerializedName("OM_UMRN")
    private String umrn;

    @SerializedName("Scheme_Code")
    private String schemeCode;

    @SerializedName("Scheme_Option")
    private String schemeOption;

    /**
     * SubBrok_Code and Sub_BrokCode are separate keys with separate setters, so setting one leaves
     * the other null.
     */
    @SerializedName("SubBrok_Code")
    private String subBrokerCode;

    @SerializedName("Sub_BrokCode")
    private String subBrokerCodeAlt;

    @SerializedName("Source")
    private String source;

    @SerializedName("VPA")
    private String vpa;

    @SerializedName("Token")
    private String token;

    /**
     * Preset to an empty string and given no setter, so every request sends UserIpAddress as "".
     */
    @SerializedName("UserIpAddress")
    private String userIpAddress;

    /**
     * Serialized as a JSON array of SchemeSummary objects. An empty list gives [], while a list
     * that was never set stays null and is omitted under Gson defaults.
     */
    @SerializedName("SchInfo")
    private List<SchemeSummary> schemes;

    @SerializedName("DistCode")
    private String distributorCode;
    @SerializedName("PAN")
    private String pan;
    @SerializedName("NRIFlag")
    private String nriFlag;
    @SerializedName("Units")
    private String units;
    /**
     * Both dates are free strings; nothing here checks their format or that the start comes before
     * the end.
     */
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("IFSC")
    private String ifscCode;
    @SerializedName("AutoRenew")
    private String autoRenew;
    @SerializedName("NREFlag")
    private String nreFlag;
    @SerializedName("NREAccNo")
    private String nreAccountNumber;
    @SerializedName("Version")
    private String version;

    /**
     * The empty schemeCode and schemeOption still appear in the JSON as "", while fields left null
     * are omitted under Gson defaults. Mode starts as "MT" and has no setter, so it is always sent
     * as "MT".
     */
    public PurchaseRequest() {
        schemeCode = "";
        schemeOption = "";
        amount = "0";
        userIpAddress = "";
        mode = "MT";
        source = "SI";
    }

    public void setFircFlag(String fircFlag) {
        this.fircFlag = fircFlag;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setChkDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUmrn(String umrn) {
        this.umrn = umrn;
    }

    public void setSubBrokerCodeAlt(String subBrokerCodeAlt) {
        this.subBrokerCodeAlt = subBrokerCodeAlt;
    }

    public void setSchemes(List<SchemeSummary> schemes) {
        this.schemes = schemes;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEuinChecked(String euinChecked) {
        this.euinChecked = euinChecked;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }


    public void setSchemeOption(String schemeOption) {
        this.schemeOption = schemeOption;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setImpType(String impType) {
        this.impType = impType;
    }

    public void setMaf(String maf) {
        this.maf = maf;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setFircStatus(String fircStatus) {
        this.fircStatus = fircStatus;
    }

    /**
     * Replaces the "SI" that the constructor set, for callers that need a different Source.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setDistributorCode(String distributorCode) {
        this.distributorCode = distributorCode;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setNriFlag(String nriFlag) {
        this.nriFlag = nriFlag;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setAutoRenew(String autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setNreFlag(String nreFlag) {
        this.nreFlag = nreFlag;
    }

    public void setNreAccountNumber(String nreAccountNumber) {
        this.nreAccountNumber = nreAccountNumber;
    }
}
