/*
 * Holds one bank account record read from JSON by Gson. Each @SerializedName ties a field to the
 * server's key, such as "ACNo" or "IFSCCode", and @Expose keeps the field when Gson is built to
 * require that mark. The core fields have matching getters and setters. paymech, bankImagePath,
 * isImpsAllow and bankMicr can only be set here. The alias getters at the end return the same
 * fields under other names, so a change to a field shows through both names.
 */
package com.briteTo.transaction.bank.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccount {


    @SerializedName("BankName")
    @Expose
    private String bankName;
    @SerializedName("ACNo")
    @Expose
    private String acNo;
    @SerializedName("IFSCCode")
    @Expose
    private String ifscCode;
    @SerializedName("BankCode")
    @Expose
    private Integer bankCode;
    @SerializedName("ACType")
    @Expose
    private String acType;
    @SerializedName("BranchName")
    @Expose
    private String branchName;
    @SerializedName("BankCity")
    @Expose
    private String bankCity;
    @SerializedName("PAYMECH")
    @Expose
    private String paymech;
    @SerializedName("BankImagePath")
    @Expose
    private String bankImagePath;
    @SerializedName("IsIMPSAllow")
    @Expose
    private String isImpsAllow;

    @SerializedName("NEFTIFSCCode")
    @Expose
    private String neftIfscCode;
    /**
     * Typed Object so any JSON value fits. Gson reads a number as Double, a string as String, and
     * JSON null or a missing key as null.
     */
    @SerializedName("BANK_MICR")
    @Expose
    private Object bankMicr;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public Integer getBankCode() {
        return bankCode;
    }

    public void setBankCode(Integer bankCode) {
        this.bankCode = bankCode;
    }

    public String getAcType() {
        return acType;
    }

    public void setAcType(String acType) {
        this.acType = acType;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public void setPaymech(String paymech){
        this.paymech = paymech;
    }

    public void setBankImagePath(String imagePath){
        this.bankImagePath = imagePath;
    }


    public void setIsImpsAllow(String imps){
        this.isImpsAllow = imps;
    }
    public void setBankMicr(Object micr){
        this.bankMicr = micr;
    }

    // The SWP screens read the account under these names.

    /** The account number. */
    public String getAccountNo() {
        return acNo;
    }

    /** Same as getAccountNo. */
    public String getAccountNumber() {
        return acNo;
    }

    /**
     * Returns acType, the value read from "ACType".
     */
    public String getAccountType() {
        return acType;
    }

    /** The bank's id: its bank code. */
    public Integer getBankId() {
        return bankCode;
    }

    /** The MICR code as text; null when absent. */
    public String getMicrCode() {
        // A number goes through longValue so that a Double such as 4.00002003E8 yields "400002003"
        // rather than "4.00002003E8". Any fraction is dropped.
        if (bankMicr instanceof Number) {
            return String.valueOf(((Number) bankMicr).longValue());
        }
        // Any other non-null value goes through toString, so a JSON string comes back unchanged.
        return bankMicr == null ? null : String.valueOf(bankMicr);
    }
}
