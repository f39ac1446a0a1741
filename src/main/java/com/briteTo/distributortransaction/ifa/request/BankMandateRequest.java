/*
 * Mandate request body of public strings that Gson serializes under the annotated keys. The bank,
 * account and investor details start null until assigned, while the constructor supplies a fixed
 * mode, a fixed source code and empty values for several tracking fields.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class BankMandateRequest {
    @SerializedName("PanNo")
    public String panNo;

    @SerializedName("ARN_Code")
    public String arnCode;

    @SerializedName("MANDATE_FROM")
    public String mandateFrom;

    @SerializedName("MANDATE_TO")
    public String mandateTo;

    @SerializedName("AMOUNT_LIMIT")
    public String amountLimit;

    @SerializedName("BANK_CODE")
    public String bankCode;

    @SerializedName("BANK_ADDR")
    public String bankAddress;

    @SerializedName("BANK_NAME")
    public String bankName;

    @SerializedName("ACC_NO")
    public String accountNo;

    @SerializedName("ACC_TYPE")
    public String accountType;

    @SerializedName("IFSC_CODE")
    public String ifscCode;

    @SerializedName("MICR")
    public String micr;

    @SerializedName("PAY_MECH")
    public String payMech;

    @SerializedName("TOKEN")
    public String token;

    @SerializedName("MODE")
    public String mode;

    @SerializedName("INV_NAME_BANK")
    public String investorNameBank;

    @SerializedName("INV_NAME")
    public String investorName;

    @SerializedName("FOLIO_NO")
    public String folioNo;

    @SerializedName("OTM_ID")
    public String otmId;

    @SerializedName("STATUS")
    public String status;

    @SerializedName("OMUMRN_NO")
    public String omumrnNo;

    @SerializedName("UPDATE_TOKEN")
    public String updateToken;

    @SerializedName("Version")
    public String version;

    @SerializedName("AadharNo")
    public String aadharNo;

    @SerializedName("TranId")
    public String tranId;

    @SerializedName("Source")
    public String source;

    /**
     * Only mode and source get non-empty codes; the OTM, status, OMUMRN, update-token, Aadhar and
     * transaction-id fields start as empty strings, so a fresh object sends them empty rather than
     * null, while PAN, ARN code, dates, amount, bank and account fields stay null.
     */
    public BankMandateRequest() {
        mode = "IN";
        otmId = "";
        status = "";
        omumrnNo = "";
        updateToken = "";
        aadharNo = "";
        tranId = "";
        source = "D";
    }
}
