/*
 * Holds a registration result that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The fields are private and read only through getters. The Parcel
 * constructor and writeToParcel must handle the fields in the same order: folio, check digit,
 * email, mobile, flag, name, result set, then the id as a double. A field added to one of them
 * must go in at the same position in the other.
 */
package com.briteTo.investortransaction.registration.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RegistrationData implements Parcelable {
    @SerializedName("REG_FLAG")
    private String regFlag;

    @SerializedName("INV_NAME")
    private String invName;

    @SerializedName("RESULTSET")
    private String resultSet;

    /**
     * Held as a double, so a JSON number such as 42 reads back as 42.0. It is parcelled with
     * writeDouble and readDouble to match.
     */
    @SerializedName("REG_ID")
    private double regId;

    @SerializedName("CHK_DIGIT")
    private String chkDigit;

    @SerializedName("FOLIO_NO")
    private String folioNo;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("MOBILE")
    private String mobile;

    /**
     * Creator helper that re-creates the object.
     */
    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        // The system calls this to rebuild an object; it goes through readFromParcel to the
        // protected constructor.
        public RegistrationData createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        // Only allocates the array. Its slots stay null until the system fills them.
        public RegistrationData[] newArray(int size) {
            return newArrayOf(size);
        }

        public RegistrationData readFromParcel(Parcel in) {
            return new RegistrationData(in);
        }

        public RegistrationData[] newArrayOf(int size) {
            return new RegistrationData[size];
        }
    };

    /**
     * The reads follow the exact order of the writes in writeToParcel. A swapped pair of string
     * reads would quietly put values in the wrong fields.
     */
    protected RegistrationData(Parcel in) {
        folioNo = in.readString();
        chkDigit = in.readString();
        email = in.readString();
        mobile = in.readString();
        regFlag = in.readString();
        invName = in.readString();
        resultSet = in.readString();
        regId = in.readDouble();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folioNo);
        dest.writeString(chkDigit);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(regFlag);
        dest.writeString(invName);
        dest.writeString(resultSet);
        dest.writeDouble(regId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No flags are set, because only strings and a double are written.
        return 0;
    }

    public String getChkDigit() {
        return chkDigit;
    }

    public String getEmail() {
        return email;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getInvName() {
        return invName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRegFlag() {
        return regFlag;
    }

    public double getRegId() {
        return regId;
    }

    public String getResultSet() {
        return resultSet;
    }
}
