/*
 * Serves as the Gson body for a purchase submission, mapping each private field to the JSON key
 * the service expects. Callers fill it through setters, and the repository then sets token and
 * version 1.0 just before sending, overwriting any earlier values. Scheme code, scheme option,
 * amount, user IP address and mode have no setter here, so they are sent with their initial
 * values. Scheme details travel as a list under SchInfo.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;
import com.briteTo.model.SchemeSummary;

import java.util.List;

public class PurchaseSubmitRequest {
    /**
     * Broker code goes under Brokcode. Three separate sub-broker fields follow, each with its own
     * JSON key: Sub_BrokCode, SubBrok_Code and Sub_BrokerCode.
     */
    @SerializedName("Brokcode")
    private String brokerCode;
    @SerializedName("chkDigit")
    private String chkDigit;
    @SerializedName("Euin")
    private String euin;
    @SerializedName("FIRCFlag")
    private String fircFlag;
    @SerializedName("ComboStatus")
    private String comboStatus;
    @SerializedName("Version")
    private String version;
    @SerializedName("Package_Name")
    private String packageName;
    @SerializedName("Euin_Checked")
    private String euinChecked;
    @SerializedName("FolioNo")
    private String folioNo;
    @SerializedName("OM_UMRN")
    private String omUmrn;
    @SerializedName("Token")
    private String token;
    @SerializedName("Scheme_Code")
    private String schemeCode = "";
    @SerializedName("Scheme_Option")
    private String schemeOption = "";
    /**
     * Sent as text, not as a number, and stays "0" because no setter changes it.
     */
    @SerializedName("Amount")
    private String amount = "0";
    @SerializedName("BankActNo")
    private String bankAccNo;
    @SerializedName("Bank_code")
    private String bankCode;
    /**
     * Starts empty and has no setter here.
     */
    @SerializedName("UserIpAddress")
    private String userIpAddress = "";
    /**
     * Defaults to MT with no setter, so submissions built from this class carry that mode.
     */
    @SerializedName("Mode")
    private String mode = "MT";
    @SerializedName("PayType")
    private String payType;
    @SerializedName("IMP_Type")
    private String impType;
    @SerializedName("EmailId")
    private String emailId;
    @SerializedName("Mobile")
    private String mobile;
    /**
     * The trigger type and its scheme and option codes start as empty strings, and are sent that
     * way unless their setters are called.
     */
    @SerializedName("TrigType")
    private String trigType = "";
    @SerializedName("TrigSchCode")
    private String trigSchCode = "";
    @SerializedName("TrigSchOptCode")
    private String trigSchOptCode = "";
    @SerializedName("DistAF")
    private String distAf;
    @SerializedName("RecId")
    private String recId;
    @SerializedName("DistMsg")
    private String distMsg;
    @SerializedName("MAF")
    private String maf;
    @SerializedName("App_Referral")
    private String appReferral;
    @SerializedName("DPID")
    private String dpid;
    @SerializedName("Instr_type")
    private String instrType;
    @SerializedName("Sub_BrokCode")
    private String subBrokCode;
    @SerializedName("SubBrok_Code")
    private String subBrokerCode;
    @SerializedName("Sub_BrokerCode")
    private String subBrokerCode2;
    @SerializedName("BankAccType")
    private String bankAccType;
    @SerializedName("FIRC_Status")
    private String fircStatus;
    /**
     * Serialized under VPA; it stays null until setVpa is called.
     */
    @SerializedName("VPA")
    private String vpa;

    public void setFircFlag(String fircFlag) {
        this.fircFlag = fircFlag;
    }

    public void setComboStatus(String comboStatus) {
        this.comboStatus = comboStatus;
    }

    /**
     * The repository sets this to 1.0 right before sending, replacing any value given here.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBankAccNo(String bankAccNo) {
        this.bankAccNo = bankAccNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setChkDigit(String chkDigit) {
        this.chkDigit = chkDigit;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    public void setEuinChecked(String euinChecked) {
        this.euinChecked = euinChecked;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setOmUmrn(String omUmrn) {
        this.omUmrn = omUmrn;
    }

    public void setSubBrokerCode2(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    /**
     * Overwritten by the repository with the stored transaction token on submit.
     */
    public void setToken(String token){this.token=token;}

    /**
     * Scheme summaries sent as a JSON array under SchInfo; left null unless setSchInfo is called.
     */
    @SerializedName("SchInfo")
    private List<SchemeSummary> schInfo;

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setImpType(String impType) {
        this.impType = impType;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMaf(String maf) {
        this.maf = maf;
    }

    public void setTrigType(String trigType) {
        this.trigType = trigType;
    }

    public void setTrigSchCode(String trigSchCode) {
        this.trigSchCode = trigSchCode;
    }

    public void setTrigSchOptCode(String trigSchOptCode) {
        this.trigSchOptCode = trigSchOptCode;
    }

    public void setDistAf(String distAf) {
        this.distAf = distAf;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setDistMsg(String distMsg) {
        this.distMsg = distMsg;
    }

    public void setDpid(String dpid) {
        this.dpid = dpid;
    }

    public void setInstrType(String instrType) {
        this.instrType = instrType;
    }

    public void setSubBrokCode(String subBrokCode) {
        this.subBrokCode = subBrokCode;
    }

    public void setSubBrokerCode(String subBrokerCode2) {
        this.subBrokerCode2 = subBrokerCode2;
    }

    public void setBankAccType(String bankAccType) {
        this.bankAccType = bankAccType;
    }

    public void setFircStatus(String fircStatus) {
        this.fircStatus = fircStatus;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in the body.
     */
    public void setSchInfo(List<SchemeSummary> schInfo) {
        this.schInfo = schInfo;
    }
}
