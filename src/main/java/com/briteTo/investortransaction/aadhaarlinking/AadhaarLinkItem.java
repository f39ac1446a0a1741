package com.briteTo.investortransaction.aadhaarlinking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One PAN of a folio in the Aadhaar linking list: the folio key ("folio/check digit"), the PAN, its
 * link status and the action offered for that status.
 */
public class AadhaarLinkItem implements Parcelable {

    String key;
    String panNo;
    String actionText;
    String status;

    public AadhaarLinkItem() {
    }

    protected AadhaarLinkItem(Parcel in) {
        key = in.readString();
        panNo = in.readString();
        actionText = in.readString();
        status = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getActionText() {
        return actionText;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(panNo);
        dest.writeString(actionText);
        dest.writeString(status);
    }

    public static final Creator<AadhaarLinkItem> CREATOR = new Creator<AadhaarLinkItem>() {
        @Override
        public AadhaarLinkItem createFromParcel(Parcel in) {
            return new AadhaarLinkItem(in);
        }

        @Override
        public AadhaarLinkItem[] newArray(int size) {
            return new AadhaarLinkItem[size];
        }
    };
}
