/*
 * Holds the fields of one transaction payload for Gson, each Java field bound to a fixed JSON key
 * by @SerializedName, with SchemeDetails objects nested under the SchInfo key. Callers fill it
 * field by field through setters; the class declares no constructor and no getter, and toString is
 * its only read-out. The first block of fields starts as "" or "0", so those keys carry a value
 * even when never set, while the fields from OM_UMRN onward start as null. The nominee setters
 * route input through CommonUtils.nullToEmpty, and setSubBrokerArn writes the same field as
 * setSubBrokCode.
 */
package com.briteTo.transaction.request;

import com.google.gson.annotations.SerializedName;
import com.briteTo.utils.CommonUtils;

import java.util.List;

public class TransactionRequest {

    /**
     * Fields from here through FIRCFlag start as "" (or "0" for the two amounts), so with Gson's
     * default settings each key is written even when no setter has run.
     */
    @SerializedName("SchemeCode")
    private String schemeCode = "";
    @SerializedName("SchemeOption")
    private String schemeOption = "";
    @SerializedName("SIPDate")
    private String sipDate = "";
    @SerializedName("SIPDateFrom")
    private String sipDateFrom = "";
    @SerializedName("SIPDateTo")
    private String sipDateTo = "";
    /**
     * Amount starts as the string "0" rather than "", so an untouched request sends "Amount":"0";
     * no method of this class assigns it, so it keeps that value unless Gson fills it when reading
     * JSON.
     */
    @SerializedName("Amount")
    private String amount = "0";
    @SerializedName("TopUpReq")
    private String topUpReq = "";
    /**
     * Starts as "0" like Amount; E_TOPUP_AMOUNT further down is a separate field that starts as ""
     * and is set only through setETopUpAmount.
     */
    @SerializedName("TopUpAmount")
    private String topUpAmount = "0";
    @SerializedName("TopUpFrequency")
    private String topUpFrequency = "";
    @SerializedName("UserIpAddress")
    private String userIpAddress = "";
    @SerializedName("TopupCapAmount")
    private String topupCapAmount = "";
    @SerializedName("TopupCapDate")
    private String topupCapDate = "";
    @SerializedName("Frequency")
    private String frequency = "";
    @SerializedName("TopUpPerc")
    private String topUpPerc = "";
    /**
     * These nominee fields start as "", and all their setters except setNomineeForInsurance pass
     * the input through CommonUtils.nullToEmpty rather than storing it directly.
     */
    @SerializedName("Nom_For_Insurance")
    private String nomineeForInsurance = "";
    @SerializedName("Nom_Name")
    private String nomineeName = "";
    @SerializedName("Relationship")
    private String relationship = "";
    @SerializedName("DOB_OF_Nominee")
    private String nomineeDob = "";
    @SerializedName("Guard_Name")
    private String guardianName = "";
    @SerializedName("Nom_Address")
    private String nomineeAddress = "";
    @SerializedName("Package_Name")
    private String packageName = "";
    /**
     * The cams_ fields are set by setCamsTrxnNo, setCamsCseInitBy, setCamsRequestRefNo and
     * setCamsSchemeCode, each storing its argument unchanged, so passing null replaces the ""
     * start value.
     */
    @SerializedName("cams_Trxn_no")
    private String camsTrxnNo = "";
    @SerializedName("cams_CSE_INITBY")
    private String camsCseInitBy = "";
    /**
     * The E_ keys sit alongside several unprefixed ones (frequency, amount, SIP dates, top-up
     * settings, broker codes) but are distinct fields with distinct keys, so setting one member of
     * a pair leaves the other at its start value.
     */
    @SerializedName("E_SCH_OPTION_CODE")
    private String eSchOptionCode = "";
    @SerializedName("E_BROK_CODE")
    private String eBrokCode = "";
    @SerializedName("E_SUB_BROK_ARN")
    private String eSubBrokArn = "";
    @SerializedName("E_SUB_BROK_CODE")
    private String eSubBrokCode = "";
    @SerializedName("E_BROK_EUIN")
    private String eBrokEuin = "";
    @SerializedName("E_IS_EUIN_CHECKED")
    private String eIsEuinChecked = "";
    @SerializedName("E_FREQENCY")
    private String eFrequency = "";
    @SerializedName("E_AMOUNT")
    private String eAmount = "";
    @SerializedName("E_SIPDate")
    private String eSipDate = "";
    @SerializedName("E_SIPDateFrom")
    private String eSipDateFrom = "";
    @SerializedName("E_SIPDateTo")
    private String eSipDateTo = "";
    @SerializedName("E_TRXN_TYPE")
    private String eTrxnType = "";
    @SerializedName("E_TOPUP_AMOUNT")
    private String eTopUpAmount = "";
    @SerializedName("E_TOPUP_FREQ")
    private String eTopUpFreq = "";
    @SerializedName("E_TOPUP_CAP_AMOUNT")
    private String eTopUpCapAmount = "";
    @SerializedName("E_TOPUP_CAP_DATE")
    private String eTopUpCapDate = "";
    @SerializedName("E_TOP_UP_REQ")
    private String eTopUpReq = "";
    @SerializedName("cams_Request_Ref_No")
    private String camsRequestRefNo = "";
    @SerializedName("cams_SchemeCode")
    private String camsSchemeCode = "";
    @SerializedName("E_SIP_PLUS")
    private String eSipPlus = "";
    @SerializedName("FIRCFlag")
    private String fircFlag = "";
    /**
     * From here on no initial value is given, so each field stays null until its setter runs; with
     * Gson's default settings such a field is left out of the JSON rather than written as null or
     * "".
     */
    @SerializedName("OM_UMRN")
    private String umrn;
    @SerializedName("Token")
    private String token;
    @SerializedName("Version")
    private String version;
    @SerializedName("MASKED_ID")
    private String maskedId;
    @SerializedName("chkDigit")
    private String checkDigit;

    @SerializedName("Email")
    private String email;
    @SerializedName("MobileNo")
    private String mobileNumber;

    @SerializedName("BankName")
    private String bankName;
    @SerializedName("AccountType")
    private String accountType;
    @SerializedName("AccountNumber")
    private String accountNumber;
    @SerializedName("BranchName")
    private String branchName;
    /**
     * Brokcode, SubBrok_Code and Sub_BrokerCode are three separate keys: setSubBrokCode and
     * setSubBrokerArn both write SubBrok_Code, while setSubBrokerCode writes Sub_BrokerCode.
     */
    @SerializedName("Brokcode")
    private String brokerCode;
    @SerializedName("SubBrok_Code")
    private String subBrokCode;
    @SerializedName("BankCode")
    private String bankCode;
    @SerializedName("Euin")
    private String euin;
    @SerializedName("IsEuinChecked")
    private String isEuinChecked;
    @SerializedName("AppType")
    private String appType;
    @SerializedName("BankCity")
    private String bankCity;

    @SerializedName("Mode")
    private String mode;
    @SerializedName("MAF")
    private String maf;
    @SerializedName("InstrType")
    private String instrumentType;
    @SerializedName("Sub_BrokerCode")
    private String subBrokerCode;
    @SerializedName("Source")
    private String source;
    @SerializedName("SIPType")
    private String sipType;
    @SerializedName("DistAF")
    private String distAf;
    @SerializedName("RecId")
    private String recordId;
    @SerializedName("DistMsg")
    private String distMsg;
    /**
     * Serialized as a JSON array under SchInfo, with each element using SchemeDetails' own keys
     * such as SchCode and SchAmt.
     */
    @SerializedName("SchInfo")
    private List<SchemeDetails> schemeInfoList;
    @SerializedName("FolioNo")
    private String folioNumber;
    @SerializedName("InvName")
    private String investorName;

    /**
     * Like the other plain setters, these store the argument unchanged: passing null replaces the
     * "" start value, so under Gson defaults the key drops out instead of being sent empty.
     */
    public void setFircFlag(String fircFlag) {
        this.fircFlag = fircFlag;
    }

    public void setESipPlus(String eSipPlus) {
        this.eSipPlus = eSipPlus;
    }

    public void setESchOptionCode(String eSchOptionCode) {
        this.eSchOptionCode = eSchOptionCode;
    }

    public void setEBrokCode(String eBrokCode) {
        this.eBrokCode = eBrokCode;
    }

    public void setESubBrokArn(String eSubBrokArn) {
        this.eSubBrokArn = eSubBrokArn;
    }

    public void setESubBrokCode(String eSubBrokCode) {
        this.eSubBrokCode = eSubBrokCode;
    }

    public void setEBrokEuin(String eBrokEuin) {
        this.eBrokEuin = eBrokEuin;
    }

    public void setEIsEuinChecked(String eIsEuinChecked) {
        this.eIsEuinChecked = eIsEuinChecked;
    }

    public void setEFrequency(String eFrequency) {
        this.eFrequency = eFrequency;
    }

    public void setEAmount(String eAmount) {
        this.eAmount = eAmount;
    }

    public void setESipDate(String eSipDate) {
        this.eSipDate = eSipDate;
    }

    public void setESipDateFrom(String eSipDateFrom) {
        this.eSipDateFrom = eSipDateFrom;
    }

    public void setESipDateTo(String eSipDateTo) {
        this.eSipDateTo = eSipDateTo;
    }

    public void setETrxnType(String eTrxnType) {
        this.eTrxnType = eTrxnType;
    }

    public void setETopUpAmount(String eTopUpAmount) {
        this.eTopUpAmount = eTopUpAmount;
    }

    public void setETopUpFreq(String eTopUpFreq) {
        this.eTopUpFreq = eTopUpFreq;
    }

    public void setETopUpCapAmount(String eTopUpCapAmount) {
        this.eTopUpCapAmount = eTopUpCapAmount;
    }

    public void setETopUpCapDate(String eTopUpCapDate) {
        this.eTopUpCapDate = eTopUpCapDate;
    }

    public void setETopUpReq(String eTopUpReq) {
        this.eTopUpReq = eTopUpReq;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMaskedId(String maskedId) {
        this.maskedId = maskedId;
    }

    public void setCamsTrxnNo(String camsTrxnNo) {
        this.camsTrxnNo = camsTrxnNo;
    }

    public void setCamsCseInitBy(String camsCseInitBy) {
        this.camsCseInitBy = camsCseInitBy;
    }

    public void setCamsRequestRefNo(String camsRequestRefNo) {
        this.camsRequestRefNo = camsRequestRefNo;
    }

    public void setCamsSchemeCode(String camsSchemeCode) {
        this.camsSchemeCode = camsSchemeCode;
    }


    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setCheckDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setFolioNumber(String folioNumber) {
        this.folioNumber = folioNumber;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public void setIsEuinChecked(String isEuinChecked) {
        this.isEuinChecked = isEuinChecked;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setUmrn(String umrn) {
        this.umrn = umrn;
    }

    public void setSubBrokCode(String subBrokCode) {
        this.subBrokCode = subBrokCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the caller's list itself, not a copy, so elements added to that list after this call
     * still appear under SchInfo when the request is serialized.
     */
    public void setSchemeInfoList(List<SchemeDetails> schemeInfoList) {
        this.schemeInfoList = schemeInfoList;
    }

    public void setMaf(String maf) {
        this.maf = maf;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSipType(String sipType) {
        this.sipType = sipType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public void setDistAf(String distAf) {
        this.distAf = distAf;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setDistMsg(String distMsg) {
        this.distMsg = distMsg;
    }

    public void setNomineeForInsurance(String nomineeForInsurance) {
        this.nomineeForInsurance = nomineeForInsurance;
    }

    public void setNomineeName(String nomineeName) {
        // The stored value is whatever CommonUtils.nullToEmpty returns for the argument, which
        // sets this group apart from the plain setters such as setNomineeForInsurance.
        this.nomineeName = CommonUtils.nullToEmpty(nomineeName);
    }

    public void setRelationship(String relationship) {
        this.relationship = CommonUtils.nullToEmpty(relationship);
    }

    public void setNomineeDob(String nomineeDob) {
        this.nomineeDob = CommonUtils.nullToEmpty(nomineeDob);
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = CommonUtils.nullToEmpty(guardianName);
    }

    public void setNomineeAddress(String nomineeAddress) {
        this.nomineeAddress = CommonUtils.nullToEmpty(nomineeAddress);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // Joins a subset of fields one per line, most labels running straight into the value with
        // no separator, e.g. the untouched amount gives the line " Amount0"; null fields print as
        // "null", and the list part relies on List.toString, which shows each SchemeDetails
        // through Object.toString because that class does not override it.
        return "\n Account Number " + accountNumber + "\n account type" + accountType + "\n Amount" + amount + "\n App type" + appType + "\n Bank city"
                + bankCity + "\n Bank Code" + bankCode + "\n Bank Name" + bankName + "\n Branch name" + branchName + "\n broker code" + brokerCode
                + "\n Check digit " + checkDigit + "\n DistAF " + distAf + "\n dISTMSG " + distMsg + "\n dobofnominee" + nomineeDob
                + "\n email" + email + "\n EUIN" + euin + "\n mFolio" + folioNumber + "\n frequency" + frequency + "\n guard name" + guardianName
                + "\n Instr type" + instrumentType + "\n Inv name" + investorName + "\n Euin checked" + isEuinChecked + "\n EUIN" + euin
                + "\n Sub broker code" + subBrokerCode + "\n SubBrok code" + subBrokCode + "\n List" + schemeInfoList;
    }

    /** The sub-broker ARN: sent in the same field as setSubBrokCode. */
    public void setSubBrokerArn(String subBrokerArn) {
        // Delegates instead of assigning, so both setters write through one path, and whichever of
        // the two is called last decides the SubBrok_Code value.
        setSubBrokCode(subBrokerArn);
    }
}
