package com.briteTo.distributortransaction.ifa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.distributortransaction.ifa.request.DistributorProfile;

/**
 * The client picked from an opportunities card, as TransactionMapper builds it and the folio
 * list reads it. What investorId and secondaryId hold depends on the card type; details is the
 * card's folio summary.
 */
public class FolioSelection implements Parcelable {

    public String investorName;

    public String investorId;

    public String secondaryId;

    public DistributorProfile details;

    public FolioSelection() {
    }

    protected FolioSelection(Parcel in) {
        investorName = in.readString();
        investorId = in.readString();
        secondaryId = in.readString();
        details = in.readParcelable(DistributorProfile.class.getClassLoader());
    }

    public static final Creator<FolioSelection> CREATOR = new Creator<FolioSelection>() {
        @Override
        public FolioSelection createFromParcel(Parcel in) {
            return new FolioSelection(in);
        }

        @Override
        public FolioSelection[] newArray(int size) {
            return new FolioSelection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(investorName);
        dest.writeString(investorId);
        dest.writeString(secondaryId);
        dest.writeParcelable(details, flags);
    }
}
