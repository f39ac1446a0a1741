/*
 * Carries one bank record from a JSON response, with each upper-case key mapped onto a field by
 * Gson. It is read only through its getters. Every field is a String, so a key missing from the
 * JSON leaves its field null.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class BankDetails {

    @SerializedName(value = "BANK_CODE")
    private String bankCode;
    @SerializedName(value = "BANK_NAME")
    private String bankName;
    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "OTM_FLAG")
    private String otmFlag;
    /**
     * Kept as text like the rest, so a caller that needs an amount must parse it and handle null
     * or non-numeric input.
     */
    @SerializedName(value = "AMT_LIMIT")
    private String amountLimit;
    @SerializedName(value = "LIQUID_ALLOWED")
    private String liquidAllowed;
    @SerializedName(value = "BANK_AC_NO")
    private String bankAccountNo;
    @SerializedName(value = "OM_UMRN")
    private String umrn;
    @SerializedName(value = "Bank_Type")
    private String bankType;

    public String getBankType() {
        return bankType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getStatus() {
        return status;
    }

    public String getOtmFlag() {
        return otmFlag;
    }

    public String getAmountLimit() {
        return amountLimit;
    }

    public String getLiquidAllowed() {
        return liquidAllowed;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getUmrn() {
        return umrn;
    }
}
