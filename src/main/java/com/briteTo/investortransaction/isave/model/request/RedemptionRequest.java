/*
 * Request body for a redemption with full payout details: amount or units, bank name, account,
 * branch, city, code and IFSC, an IMPS_IFSC value, exit-load fields, redemption option and mode,
 * contact details, remarks and reference. The constructor presets three fields, all others start
 * null, and each setter stores its value unchanged. getAmount is the only read access.
 */
package com.briteTo.investortransaction.isave.model.request;

import com.google.gson.annotations.SerializedName;

public class RedemptionRequest {
    /**
     * IMPS_IFSC is a separate key from Bank_IfscCode, so setting one does not fill the other.
     */
    @SerializedName("IMPS_IFSC")
    private String impsIfsc;
    @SerializedName("Remarks")
    private String remarks;
    @SerializedName("Reference")
    private String reference;

    @SerializedName("Amount")
    private String amount;

    @SerializedName("Bank_Name")
    private String bankName;

    @SerializedName("Bank_AcNo")
    private String bankAccountNo;

    @SerializedName("Bank_AcType")
    private String bankAccountType;

    @SerializedName("Bank_Branch")
    private String bankBranch;

    @SerializedName("Bank_City")
    private String bankCity;

    @SerializedName("Bank_code")
    private String bankCode;

    @SerializedName("Bank_IfscCode")
    private String ifscCode;

    /**
     * Sent as a string next to ExitLoadTick; nothing here links the two or computes a load amount.
     */
    @SerializedName("ApproxLoadAmt")
    private String approxLoadAmount;

    @SerializedName("chkDigit")
    private String checkDigit;

    @SerializedName("CommandType")
    private String commandType;

    @SerializedName("Email")
    private String email;

    @SerializedName("ExitLoadTick")
    private String exitLoadTick;

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("Mobile")
    private String mobile;

    /**
     * RedemOption and Redeem_Mode are separate keys with different spellings, each with its own
     * setter.
     */
    @SerializedName("RedemOption")
    private String redemOption;

    @SerializedName("Redeem_Mode")
    private String redeemMode;

    @SerializedName("Scheme_Code")
    private String schemeCode;

    @SerializedName("Source")
    private String source;

    @SerializedName("Token")
    private String token;

    /**
     * Units and Amount are both carried, and the class does not check which of them is set.
     */
    @SerializedName("Units")
    private String units;

    @SerializedName("UserIpAddress")
    private String userIpAddress;

    @SerializedName("FIRCFlag")
    private String fircFlag;

    @SerializedName("Version")
    private String version;

    /**
     * userIpAddress has no setter, so it is always sent as "". fircFlag starts as "", so its key
     * is present even when setFircFlag is never called. Source stays "SI".
     */
    public RedemptionRequest() {
        userIpAddress = "";
        source = "SI";
        fircFlag = "";
    }

    public void setFircFlag(String fircFlag) {
        this.fircFlag = fircFlag;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setApproxLoadAmount(String approxLoadAmount) {
        this.approxLoadAmount = approxLoadAmount;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Stores the value in checkDigit, which is sent under the key chkDigit.
     */
    public void setChkDigit(String checkDigit) {
        this.checkDigit = checkDigit;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExitLoadTick(String exitLoadTick) {
        this.exitLoadTick = exitLoadTick;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRedeemMode(String redeemMode) {
        this.redeemMode = redeemMode;
    }

    public void setRedemOption(String redemOption) {
        this.redemOption = redemOption;
    }

    public void setSchemeCode(String schemeCode) {
        this.schemeCode = schemeCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setImpsIfsc(String impsIfsc) {
        this.impsIfsc = impsIfsc;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
