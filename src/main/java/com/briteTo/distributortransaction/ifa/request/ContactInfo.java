package com.briteTo.distributortransaction.ifa.request;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/**
 * A client's contact details as the contact update screens show and edit them, and the body of
 * the contact update request. The new-value fields hold only what the distributor changed; "N.A"
 * in an original field marks one that had no value before.
 */
public class ContactInfo implements Parcelable {

    @SerializedName("Token")
    public String token;

    @SerializedName("ARN_CODE")
    public String arnCode;

    @SerializedName("CUST_ID")
    public String customerId;

    @SerializedName("CLIENT_CODE")
    public String clientCode;

    @SerializedName("FOLIO_NO")
    public String folioNumber;

    @SerializedName("INV_NAME")
    public String investorName;

    @SerializedName("PAN_NO")
    public String investorPan;

    @SerializedName("MOBILE")
    public String mobile;

    @SerializedName("EMAIL")
    public String email;

    @SerializedName("RES_PHONE")
    public String residencePhone;

    @SerializedName("OFF_PHONE")
    public String officePhone;

    @SerializedName("NEW_MOBILE")
    public String formattedMobile;

    @SerializedName("NEW_EMAIL")
    public String newEmail;

    @SerializedName("NEW_RES_PHONE")
    public String newResidencePhone;

    @SerializedName("NEW_OFF_PHONE")
    public String newOfficePhone;

    public ContactInfo() {
    }

    protected ContactInfo(Parcel in) {
        token = in.readString();
        arnCode = in.readString();
        customerId = in.readString();
        clientCode = in.readString();
        folioNumber = in.readString();
        investorName = in.readString();
        investorPan = in.readString();
        mobile = in.readString();
        email = in.readString();
        residencePhone = in.readString();
        officePhone = in.readString();
        formattedMobile = in.readString();
        newEmail = in.readString();
        newResidencePhone = in.readString();
        newOfficePhone = in.readString();
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(arnCode);
        dest.writeString(customerId);
        dest.writeString(clientCode);
        dest.writeString(folioNumber);
        dest.writeString(investorName);
        dest.writeString(investorPan);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(residencePhone);
        dest.writeString(officePhone);
        dest.writeString(formattedMobile);
        dest.writeString(newEmail);
        dest.writeString(newResidencePhone);
        dest.writeString(newOfficePhone);
    }
}
