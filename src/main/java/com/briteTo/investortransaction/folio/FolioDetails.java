/*
 * Holds one folio's investor record as Gson reads it from upper-case JSON keys. The code only
 * reads it back through getters. Every field is a String, even the yes/no style flags and the
 * date, so callers compare text and must allow for null when a key is absent. FolioDetailsResponse
 * keeps a list of these, and its getContactDetail takes the mobile from the first entry.
 */
package com.briteTo.investortransaction.folio;

import com.google.gson.annotations.SerializedName;

public class FolioDetails {

    /**
     * The IS_ keys are plain strings rather than booleans, so a test on them is a string
     * comparison, and a missing key gives null rather than false.
     */
    @SerializedName(value = "IS_MINOR_FOLIO")
    private String minorFolio;
    @SerializedName(value = "IS_PAN_AVL")
    private String panAvailable;
    @SerializedName(value = "PAN_LINK")
    private String panLink;
    @SerializedName(value = "IS_FIRCDECL")
    private String fircDeclared;
    @SerializedName(value = "IS_NRI")
    private String nri;
    @SerializedName(value = "CHK_DIGIT")
    private String chkDigit;
    @SerializedName(value = "EMAIL")
    private String email;
    /**
     * FOLIO_NO and FOLIO are separate keys filled independently, and getFolioNo and getFolio each
     * return only their own value.
     */
    @SerializedName(value = "FOLIO_NO")
    private String folioNo;
    @SerializedName(value = "FOLIO")
    private String folio;
    @SerializedName(value = "INV_NAME")
    private String investorName;
    @SerializedName(value = "MOBILE")
    private String mobile;
    /**
     * Kept as the raw server string with no date parsing, like DOB below.
     */
    @SerializedName(value = "RETRYDATETIME")
    private String retryDateTime;
    @SerializedName(value = "KYC_STATUS")
    private String kycStatus;
    @SerializedName(value = "PAN_NO")
    private String panNo;
    /**
     * Four numbered flags, each from its own key. Their getters are declared in reverse order but
     * still map one to one by number.
     */
    @SerializedName(value = "FATCA_FLAG_1")
    private String fatcaFlag1;
    @SerializedName(value = "FATCA_FLAG_2")
    private String fatcaFlag2;
    @SerializedName(value = "FATCA_FLAG_3")
    private String fatcaFlag3;
    @SerializedName(value = "FATCA_FLAG_4")
    private String fatcaFlag4;
    /**
     * PAN_NO1 and PAN_NO2 are distinct from PAN_NO and are returned by separate getters.
     */
    @SerializedName(value = "PAN_NO1")
    private String panNo1;
    @SerializedName(value = "PAN_NO2")
    private String panNo2;
    /**
     * The serialized name must match the server's spelling exactly; the field name is spelled
     * differently and plays no part in the JSON mapping.
     */
    @SerializedName(value = "GAURDIAN_PANNO")
    private String guardianPanNo;
    @SerializedName(value = "TAX_STATUS")
    private String taxStatus;
    @SerializedName(value = "TPA_TAG")
    private String tpaTag;
    @SerializedName(value = "AADHAARPOPUP")
    private String aadhaarPopup;
    /**
     * Four numbered keys filled independently; there is no check that any of them match the PAN
     * fields above.
     */
    @SerializedName(value = "AADHAARPAN1")
    private String aadhaarPan1;
    @SerializedName(value = "AADHAARPAN2")
    private String aadhaarPan2;
    @SerializedName(value = "AADHAARPAN3")
    private String aadhaarPan3;
    @SerializedName(value = "AADHAARPAN4")
    private String aadhaarPan4;
    @SerializedName(value = "DOB")
    private String dob;
    @SerializedName(value = "DISP_MSG")
    private String dispMsg;
    @SerializedName(value = "KYC")
    private String kyc;

    public String getMinorFolio() {
        return minorFolio;
    }

    public String getNri() {
        return nri;
    }

    public String getFircDeclared() {
        return fircDeclared;
    }

    public String getPanAvailable() {
        return panAvailable;
    }

    public String getPanLink() {
        return panLink;
    }

    public String getChkDigit() {
        return chkDigit;
    }

    public String getMobile() {
        return mobile;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getEmail() {
        return email;
    }

    public String getRetryDateTime() {
        return retryDateTime;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public String getFolio() {
        return folio;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getTaxStatus() {
        return taxStatus;
    }

    public String getGuardianPanNo() {
        return guardianPanNo;
    }

    public String getPanNo2() {
        return panNo2;
    }

    public String getPanNo1() {
        return panNo1;
    }

    public String getFatcaFlag4() {
        return fatcaFlag4;
    }

    public String getFatcaFlag3() {
        return fatcaFlag3;
    }

    public String getFatcaFlag2() {
        return fatcaFlag2;
    }

    public String getFatcaFlag1() {
        return fatcaFlag1;
    }

    public String getTpaTag() {
        return tpaTag;
    }

    public String getAadhaarPopup() {
        return aadhaarPopup;
    }

    public String getAadhaarPan1() {
        return aadhaarPan1;
    }

    public String getAadhaarPan2() {
        return aadhaarPan2;
    }

    public String getAadhaarPan3() {
        return aadhaarPan3;
    }

    public String getAadhaarPan4() {
        return aadhaarPan4;
    }

    public String getDob() {
        return dob;
    }

    public String getDispMsg() {
        return dispMsg;
    }

    public String getKyc() {
        return kyc;
    }
}
