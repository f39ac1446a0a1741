package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Tax status entry of the KYC master list: its code and label. The server also puts its current
 * date on the entries.
 */
public class KycTaxStatusItem implements Parcelable {

    @SerializedName("TAX_STATUS_CODE")
    private String code;

    @SerializedName("TAX_STATUS_DESC")
    private String label;

    @SerializedName("CURRENT_DATE")
    private String currentDate;

    public KycTaxStatusItem() {
    }

    protected KycTaxStatusItem(Parcel in) {
        code = in.readString();
        label = in.readString();
        currentDate = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(label);
        dest.writeString(currentDate);
    }

    public static final Creator<KycTaxStatusItem> CREATOR = new Creator<KycTaxStatusItem>() {
        @Override
        public KycTaxStatusItem createFromParcel(Parcel in) {
            return new KycTaxStatusItem(in);
        }

        @Override
        public KycTaxStatusItem[] newArray(int size) {
            return new KycTaxStatusItem[size];
        }
    };
}
