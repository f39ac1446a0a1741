/*
 * Gson model for switch request data, mapping upper-case JSON keys such as USERID, BROK_CODE,
 * FOLIO_NO and SCH_CODE to fields. All thirteen fields have getters, but only user id, broker
 * code, folio number and scheme code have setters. The other nine hold only what Gson read from
 * JSON and stay null on an object built in code.
 */
package com.briteTo.investortransaction.isave.response;

import com.google.gson.annotations.SerializedName;

public class SwitchRequest {

    @SerializedName("USERID")
    private String userId;
    @SerializedName("BROK_CODE")
    private String brokCode;

    @SerializedName("SUB_BROK")
    private String subBrok;
    @SerializedName("BROK_EUIN")
    private String brokEuin;
    @SerializedName("IS_EUIN_CHECKED")
    private String isEuinChecked;
    @SerializedName("SUB_BROK_CODE")
    private String subBrokCode;
    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("SCH_CODE")
    private String schCode;
    @SerializedName("REINV_FLAG")
    private String reinvFlag;
    @SerializedName("SCH_NAME")
    private String schName;
    @SerializedName("SCH_OPT_NAME")
    private String schOptName;

    @SerializedName("BROK_DET")
    private String brokDet;
    @SerializedName("INST_RED")
    private String instRed;

    public String getBrokCode() {
        return brokCode;
    }

    public String getBrokEuin() {
        return brokEuin;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getIsEuinChecked() {
        return isEuinChecked;
    }

    public String getReinvFlag() {
        return reinvFlag;
    }

    public String getSchCode() {
        return schCode;
    }

    public String getSubBrok() {
        return subBrok;
    }

    public String getSubBrokCode() {
        return subBrokCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getSchName() {
        return schName;
    }

    public String getSchOptName() {
        return schOptName;
    }

    public String getBrokDet() {
        return brokDet;
    }

    public String getInstRed() {
        return instRed;
    }

    /**
     * A default Gson instance omits null fields when serializing, so an object filled only through
     * these setters produces JSON with just the keys that were set.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBrokCode(String brokCode) {
        this.brokCode = brokCode;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setSchCode(String schCode) {
        this.schCode = schCode;
    }
}
