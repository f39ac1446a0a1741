/*
 * Holds one investor row that Gson fills from the upper-case JSON keys named in each
 * SerializedName annotation; the kyc-pending screens read its name, folio, PAN, contact fields,
 * document link and category code through the getters.
 */
package com.briteTo.distributortransaction.kycPending;

import com.google.gson.annotations.SerializedName;

public class Investor {
    @SerializedName("CUST_TYPE")
    private String custType;
    @SerializedName("MOBILE")
    private String mobile;
    @SerializedName("EMAIL")
    private String email;
    @SerializedName("DOCUMENT_LINK")
    private String documentLink;
    @SerializedName("SEND_LINK")
    private String sendLink;
    @SerializedName("FOLIO")
    private String folio;
    @SerializedName("PAN_NO")
    private String panNo;
    @SerializedName("INV_NAME")
    private String investorName;
    @SerializedName("CATEGORY")
    private String category;
    /**
     * Compared case-insensitively with "1" for the pending-KYC section and with "2" for the
     * pending-PAN section when the fragment splits the list.
     */
    @SerializedName("CATEGORY_CODE")
    private String categoryCode;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPanNo() {return panNo;}

    public String getFolio() {return folio;}

    public String getDocumentLink() {return documentLink;}

    public String getCategoryCode() {return categoryCode;}

    public String getInvestorName() {
        return investorName;
    }
}
