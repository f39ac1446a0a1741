package com.briteTo.distributortransaction.ifa.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * The client an OTM registration is for: PAN, name, first email ID and mobile number, and the
 * client's folio numbers, which may be null.
 */
public class PanData implements Parcelable {

    private String investorPan;

    private String investorName;

    private String emailAddress;

    private String mobileNumber;

    private ArrayList<String> folioNumbers;

    public PanData() {
    }

    protected PanData(Parcel in) {
        investorPan = in.readString();
        investorName = in.readString();
        emailAddress = in.readString();
        mobileNumber = in.readString();
        folioNumbers = in.createStringArrayList();
    }

    public static final Creator<PanData> CREATOR = new Creator<PanData>() {
        @Override
        public PanData createFromParcel(Parcel in) {
            return new PanData(in);
        }

        @Override
        public PanData[] newArray(int size) {
            return new PanData[size];
        }
    };

    public String getInvestorPan() {
        return investorPan;
    }

    public void setInvestorPan(String investorPan) {
        this.investorPan = investorPan;
    }

    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public ArrayList<String> getFolioNumbers() {
        return folioNumbers;
    }

    public void setFolioNumbers(ArrayList<String> folioNumbers) {
        this.folioNumbers = folioNumbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(investorPan);
        dest.writeString(investorName);
        dest.writeString(emailAddress);
        dest.writeString(mobileNumber);
        dest.writeStringList(folioNumbers);
    }
}
