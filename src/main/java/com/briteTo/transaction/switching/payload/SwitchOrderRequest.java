/*
 * Holds a switch order's values, amounts and units included, as Strings, and Gson sends each under
 * the key its @SerializedName gives. Two sets of setters write the same fields: the plain ones by
 * field name, and those after the maturity-switch note under other names. For example,
 * setFromScheme and setSchemeCode1 both fill Scheme_Code1, so whichever runs last wins. Some
 * getters also read one field under two names, such as getBrokCode and getBrokerCode.
 */
package com.briteTo.transaction.switching.payload;

import com.google.gson.annotations.SerializedName;

public class SwitchOrderRequest {
    @SerializedName("Version")
    private String version;
    @SerializedName("Token")
    private String token;
    /**
     * Amount and Units are separate keys, and nothing here derives one from the other; the caller
     * fills whichever the order uses.
     */
    @SerializedName("Amount")
    private String amount;
    @SerializedName("FolioNo")
    private String folioNo;
    @SerializedName("chkDigit")
    private String chkDigit;
    @SerializedName("Scheme_Code1")
    private String schemeCode1;
    @SerializedName("Scheme_Code2")
    private String schemeCode2;
    @SerializedName("Scheme_Option")
    private String schemeOption;
    /**
     * Brokcode, SubBrok_Code and Sub_BrokerCode are three distinct keys backed by three fields.
     * The two sub-broker fields have separate setters, so setting one leaves the other unchanged.
     */
    @SerializedName("Brokcode")
    private String brokCode;
    @SerializedName("SubBrok_Code")
    private String subBrokCode;
    @SerializedName("Sub_BrokerCode")
    private String subBrokerCode;
    /**
     * setAllUnits also writes this field, so it and setRedemOption overwrite each other.
     */
    @SerializedName("RedemOption")
    private String redemOption;
    @SerializedName("Euin")
    private String euin;
    /**
     * setEuinFlag also writes this field.
     */
    @SerializedName("Euin_Checked")
    private String euinChecked;
    @SerializedName("UserIpAddress")
    private String userIpAddress;
    @SerializedName("IsOTM")
    private String isOtm;
    @SerializedName("ExitLoadTick")
    private String exitLoadTick;
    @SerializedName("ApproxLoadAmt")
    private String approxLoadAmt;
    @SerializedName("LimitSub")
    private String limitSub;
    @SerializedName("Mobile")
    private String mobile;
    @SerializedName("Email")
    private String email;
    @SerializedName("Units")
    private String units;
    @SerializedName("DistMsg")
    private String distMsg;
    @SerializedName("DistAF")
    private String distAf;
    @SerializedName("RecId")
    private String recId;
    /**
     * setTriggerType also writes this field.
     */
    @SerializedName("strTrigType")
    private String trigType;
    @SerializedName("App_Referral")
    private String appReferral;

    public SwitchOrderRequest() {
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setApproxLoadAmt(String s) {
        approxLoadAmt = s;
    }

    public void setChkDigit(String s) {
        chkDigit = s;
    }

    public void setSchemeCode1(String s) {
        schemeCode1 = s;
    }

    public void setSchemeCode2(String s) {
        schemeCode2 = s;
    }

    public void setSchemeOption(String s) {
        schemeOption = s;
    }

    public String getBrokCode() {
        return brokCode;
    }

    public void setBrokCode(String s) {
        brokCode = s;
    }

    public String getSubBrokCode() {
        return subBrokCode;
    }

    public void setSubBrokCode(String s) {
        subBrokCode = s;
    }

    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public void setSubBrokerCode(String s) {
        subBrokerCode = s;
    }

    public String getRedemOption() {
        return redemOption;
    }

    public void setRedemOption(String s) {
        redemOption = s;
    }

    public String getEuin() {
        return euin;
    }

    public void setEuin(String s) {
        euin = s;
    }

    public String getEuinChecked() {
        return euinChecked;
    }

    public void setEuinChecked(String s) {
        euinChecked = s;
    }

    public void setUserIpAddress(String s) {
        userIpAddress = s;
    }

    public void setToken(String s) {
        token = s;
    }

    public String getIsOtm() {
        return isOtm;
    }

    public void setIsOtm(String s) {
        isOtm = s;
    }

    public void setExitLoadTick(String s) {
        exitLoadTick = s;
    }

    public void setLimitSub(String s) {
        limitSub = s;
    }

    public void setMobile(String s) {
        mobile = s;
    }

    public void setEmail(String s) {
        email = s;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String s) {
        amount = s;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setFolioNo(String s) {
        folioNo = s;
    }

    public void setRecId(String s) {
        recId = s;
    }

    public void setDistAf(String s) {
        distAf = s;
    }

    public void setDistMsg(String s) {
        distMsg = s;
    }

    public void setAppReferral(String appReferral) {
        this.appReferral = appReferral;
    }

    public void setTrigType(String trigType) {
        this.trigType = trigType;
    }

    // The maturity switch's request (SwitchingRequestFactory) sets the fields above under these
    // names: its ARN is the Brokcode, its schemes Scheme_Code1 and 2, its option Scheme_Option,
    // its all-units flag RedemOption, its EUIN and flag Euin and Euin_Checked, its sub-broker ARN
    // SubBrok_Code and its trigger type strTrigType.
    private String agentCode;
    private String bankName;
    private String branchCode;
    private String dematFlag;
    private String maturityDate;
    private String maturityPlan;
    private String planName;
    private String referenceNo;
    private String remarks;
    private String transactionSource;

    /** The sub-broker's ARN, as sent in SubBrok_Code. */
    public String getArnCode() {
        // Reads subBrokCode, the value last stored by setSubArnCode or setSubBrokCode, not the
        // field setArnCode writes.
        return subBrokCode;
    }

    public void setArnCode(String arnCode) {
        // Writes brokCode, which is sent as Brokcode, so getBrokerCode and getBrokCode return it
        // afterwards.
        brokCode = arnCode;
    }

    /**
     * Returns the same field as getBrokCode.
     */
    public String getBrokerCode() {
        return brokCode;
    }

    /**
     * Returns the same field as getEuin; setEuinCode and setEuin both write it.
     */
    public String getEuinCode() {
        return euin;
    }

    public void setEuinCode(String euinCode) {
        euin = euinCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    /**
     * Stores the all-units flag in redemOption, which is sent as RedemOption.
     */
    public void setAllUnits(String allUnits) {
        redemOption = allUnits;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setDematFlag(String dematFlag) {
        this.dematFlag = dematFlag;
    }

    public void setEuinFlag(String euinFlag) {
        euinChecked = euinFlag;
    }

    /**
     * Shares schemeCode1 with setSchemeCode1, just as setToScheme shares schemeCode2 with
     * setSchemeCode2.
     */
    public void setFromScheme(String fromScheme) {
        schemeCode1 = fromScheme;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setMaturityPlan(String maturityPlan) {
        this.maturityPlan = maturityPlan;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSubArnCode(String subArnCode) {
        subBrokCode = subArnCode;
    }

    /**
     * Shares schemeOption with setSchemeOption.
     */
    public void setSwitchOption(String switchOption) {
        schemeOption = switchOption;
    }

    public void setToScheme(String toScheme) {
        schemeCode2 = toScheme;
    }

    public void setTransactionSource(String transactionSource) {
        this.transactionSource = transactionSource;
    }

    public void setTriggerType(String triggerType) {
        trigType = triggerType;
    }

    /**
     * PAN has its own key and is set only through setPan.
     */
    @SerializedName("PAN")
    private String pan;

    public void setPan(String pan) {
        this.pan = pan;
    }
}
