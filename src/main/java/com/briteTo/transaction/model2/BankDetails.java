/*
 * Gson model for one bank record, read from uppercase JSON keys into string fields that have
 * getters but no setters, so values arrive only through parsing. Equality and hashing cover eight
 * fields: code, name, amount limit, account number, account type, branch, OM_UMRN and city.
 * getHashText turns that hash into text, so two equal records always give the same text.
 */
package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

public class BankDetails {

    @SerializedName("BANK_CODE")
    private String bankCode;

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("AMT_LIMIT")
    private String amountLimit;

    @SerializedName("BANK_AC_NO")
    private String bankAccountNo;

    @SerializedName("ACTYPE")
    private String accountType;

    @SerializedName("BANK_BRANCH")
    private String bankBranch;

    @SerializedName("OM_UMRN")
    private String omUmrn;

    /**
     * This field is left out of equals and hashCode, as are the registrar branch, URL,
     * ISIP_ALLOWED and masked id, so records that differ only in these count as equal.
     */
    @SerializedName("OM_EXPIRY_DATE")
    private String omExpiryDate;

    @SerializedName("BANK_CITY")
    private String bankCity;

    @SerializedName("REGISTRAR_BANK_BRANCH")
    private String registrarBankBranch;

    @SerializedName("BANK_URL")
    private String bankUrl;

    @SerializedName("ISIP_ALLOWED")
    private String isipAllowed;

    @SerializedName("MASKED_ID")
    private String maskedId;

    public BankDetails() {
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAmountLimit() {
        return amountLimit;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getOmUmrn() {
        return omUmrn;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getRegistrarBankBranch() {
        return registrarBankBranch;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public String getIsipAllowed() {
        return isipAllowed;
    }

    public String getMaskedId() {
        return maskedId;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a plain
     * BankDetails. Each check treats two nulls as equal and a null against a value as unequal. The
     * first mismatch returns false, and the city comparison gives the final answer.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BankDetails that = (BankDetails) o;

        if (bankCode != null ? !bankCode.equals(that.bankCode) : that.bankCode != null) return false;
        if (bankName != null ? !bankName.equals(that.bankName) : that.bankName != null)
            return false;
        if (amountLimit != null ? !amountLimit.equals(that.amountLimit) : that.amountLimit != null)
            return false;
        if (bankAccountNo != null ? !bankAccountNo.equals(that.bankAccountNo) : that.bankAccountNo != null)
            return false;
        if (accountType != null ? !accountType.equals(that.accountType) : that.accountType != null)
            return false;
        if (bankBranch != null ? !bankBranch.equals(that.bankBranch) : that.bankBranch != null)
            return false;
        if (omUmrn != null ? !omUmrn.equals(that.omUmrn) : that.omUmrn != null) return false;
        return bankCity != null ? bankCity.equals(that.bankCity) : that.bankCity == null;

    }

    /**
     * Folds the same eight fields as equals, in the same order, with multiplier 31 and 0 for a
     * null field, so equal records always hash alike; int overflow simply wraps. For example, with
     * only bankName set to "A" (hash 65), the result is 65 multiplied by 31 six more times.
     */
    @Override
    public int hashCode() {
        int result = bankCode != null ? bankCode.hashCode() : 0;
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        result = 31 * result + (amountLimit != null ? amountLimit.hashCode() : 0);
        result = 31 * result + (bankAccountNo != null ? bankAccountNo.hashCode() : 0);
        result = 31 * result + (accountType != null ? accountType.hashCode() : 0);
        result = 31 * result + (bankBranch != null ? bankBranch.hashCode() : 0);
        result = 31 * result + (omUmrn != null ? omUmrn.hashCode() : 0);
        result = 31 * result + (bankCity != null ? bankCity.hashCode() : 0);
        return result;
    }

    /**
     * Decimal text of hashCode, with a leading minus sign when the hash is negative; unequal
     * records can still share a text when their different values happen to hash alike.
     */
    public String getHashText(){
        return String.valueOf(hashCode());
    }

    public String getOmExpiryDate() {
        return omExpiryDate;
    }
}
