/*
 * Gson-mapped row for one nominee-update transaction. It extends NomineeReturnStatus, so a single
 * deserialisation fills the return message and code as well as these fields. Up to three nominees
 * are flattened into NOM1_, NOM2_ and NOM3_ field groups. Only the folio number, transaction id
 * and date have getters.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.g;

import com.google.gson.annotations.SerializedName;

/**
 * Gson also reads fields declared in the superclass, so Return_Msg and Return_Code in the same
 * JSON object land in the inherited fields.
 */
public class  NomineeTransaction extends NomineeReturnStatus {

    @SerializedName(value = "FOLIO_NO")
    private String folioNo;
    @SerializedName(value = "TRAN_ID")
    private String tranId;
    @SerializedName(value = "INSTR_TYPE")
    private String instrType;
    @SerializedName(value = "NOM1_NAME")
    private String nom1Name;
    @SerializedName(value = "NOM1_RELATION")
    private String nom1Relation;
    /**
     * The explicit null only restates the field default; a key absent from the JSON also leaves
     * the field null.
     */
    @SerializedName(value = "NOM1_DOB")
    private String nom1Dob = null;
    @SerializedName(value = "NOM1_GUARDIAN_NAME")
    private String nom1GuardianName = null;
    @SerializedName(value = "NOM1_ADDRESS")
    private String nom1Address;
    @SerializedName(value = "NOM1_PERCENTAGE")
    private String nom1Percentage;
    /**
     * The second and third nominee groups stay null whenever the server omits their keys, so
     * readers must allow for fewer than three nominees.
     */
    @SerializedName(value = "NOM2_NAME")
    private String nom2Name = null;
    @SerializedName(value = "NOM2_RELATION")
    private String nom2Relation = null;
    @SerializedName(value = "NOM2_DOB")
    private String nom2Dob = null;
    @SerializedName(value = "NOM2_GUARDIAN_NAME")
    private String nom2GuardianName = null;
    @SerializedName(value = "NOM2_ADDRESS")
    private String nom2Address = null;
    @SerializedName(value = "NOM2_PERCENTAGE")
    private String nom2Percentage = null;
    @SerializedName(value = "NOM3_NAME")
    private String nom3Name = null;
    @SerializedName(value = "NOM3_RELATION")
    private String nom3Relation = null;
    @SerializedName(value = "NOM3_DOB")
    private String nom3Dob = null;
    @SerializedName(value = "NOM3_GUARDIAN_NAME")
    private String nom3GuardianName = null;
    @SerializedName(value = "NOM3_ADDRESS")
    private String nom3Address = null;
    @SerializedName(value = "NOM3_PERCENTAGE")
    private String nom3Percentage = null;
    /**
     * Date and time arrive as separate raw strings and are never combined or parsed here.
     */
    @SerializedName(value = "TRAN_DATE")
    private String tranDate;
    @SerializedName(value = "TRAN_TIME")
    private String tranTime;
    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "CREATED_BY")
    private String createdBy;
    @SerializedName(value = "CREATED_ON")
    private String createdOn;

    public String getFolioNo() {
        return folioNo;
    }

    public String getTranId() {
        return tranId;
    }

    public String getTranDate() {
        return tranDate;
    }

}
