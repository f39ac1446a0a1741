/*
 * Builds a request body that Gson serialises with the upper-case keys given in @SerializedName.
 * The constructor sets the date range, PAN and a fixed application value. Three helpers then fill
 * disjoint fields, so their order does not matter. Role "I" fills name, contactNo and emailId from
 * the arguments and leaves arnCode unset. Any other role, null included, fills the distributor
 * name, contact and email and arnCode through PreferenceManager, passing values taken from
 * DistributorSession.
 */
package com.briteTo.h.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.utils.PreferenceManager;

public class DistributorRequest {
    @Expose(serialize = true)
    @SerializedName("DISTRIBUTORNAME")
    public String distributorName;

    @Expose(serialize = true)
    @SerializedName("DISTRIBUTORCONTACTNO")
    public String distributorContactNo;

    @Expose(serialize = true)
    @SerializedName("DISTRIBUTOREMAILID")
    public String distributorEmailId;

    @Expose(serialize = true)
    @SerializedName("NAME")
    public String name;

    @Expose(serialize = true)
    @SerializedName("CONTACTNO")
    public String contactNo;

    @Expose(serialize = true)
    @SerializedName("EMAILID")
    public String emailId;

    @Expose(serialize = true)
    @SerializedName("RECIPIENT_TYPE")
    public String recipientType;

    @Expose(serialize = true)
    @SerializedName("ARN_CODE")
    public String arnCode;

    @Expose(serialize = true)
    @SerializedName("DATETYPE")
    public String dateType;

    @Expose(serialize = true)
    @SerializedName("FROMDT")
    public String fromDate;

    @Expose(serialize = true)
    @SerializedName("TODT")
    public String toDate;

    @Expose(serialize = true)
    @SerializedName("PAN_NO")
    public String panNo;

    @Expose(serialize = true)
    @SerializedName("APPLICATION")
    public String application;

    public DistributorRequest(boolean isDistributor, String dateType, String name, String contactNo, String emailId, String fromDate, String toDate, String panNo, String role) {
        this.dateType = dateType;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.panNo = panNo;
        // Every request carries the same constant application value, whatever the arguments.
        this.application = "IPROTOUCH";
        setRecipientType(isDistributor, role);
        loadNameContactEmail(role, name, contactNo, emailId);
        loadArnCode(role);
    }

    private void loadArnCode(String role) {
        // TextUtils.equals treats null as unequal to "I", so a null role takes this branch.
        if (!TextUtils.equals(role, "I")) {
            // This names the same DistributorSession class that is imported, written out in full.
            String folioNo = com.briteTo.distributortransaction.model.DistributorSession.getInstance().getFolioNumber();
            // Looks up key "ARN_CODE", passing the session's folio number as the second argument.
            this.arnCode = PreferenceManager.getInstance().getString("ARN_CODE", folioNo);
        }
    }

    private void loadNameContactEmail(String role, String name, String contactNo, String emailId) {
        // Only role "I" copies the caller's name, contact and email. Otherwise those arguments are
        // ignored and the distributor fields come from PreferenceManager.
        if (TextUtils.equals(role, "I")) {
            this.name = name;
            this.contactNo = contactNo;
            this.emailId = emailId;
        } else {

            this.distributorName = PreferenceManager.getInstance().getString("Name", DistributorSession.getInstance().getToken());
            this.distributorContactNo = PreferenceManager.getInstance().getString("Mobile_Number", DistributorSession.getInstance().getAmount());
            this.distributorEmailId = PreferenceManager.getInstance().getString("Email_Id", DistributorSession.getInstance().getSchemeCode());
        }
    }

    private void setRecipientType(boolean isDistributor, String role) {
        // When isDistributor is false the type is "I" whatever the role. When it is true the role
        // is copied as given, null included.
        if (!isDistributor) {
            this.recipientType = "I";
        } else {
            this.recipientType = role;
        }
    }
}
