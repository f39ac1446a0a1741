package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Capital gains figures kept as strings as received; parsing and formatting are left to the
 * reader.
 */
public class CapitalGainsInfo implements Parcelable {
    @SerializedName("STCG")
    private String stcg;

    @SerializedName("LTCG_With_Indexation")
    private String ltcgWithIndexation;

    @SerializedName("LTCG_Without_Indexation")
    private String ltcgWithoutIndexation;

    @SerializedName("ApproxLoadAmt")
    private String approxLoadAmount;

    @SerializedName("PopUpFlag")
    private String popUpFlag;

    public String getStcg() {
        return stcg;
    }

    public String getLtcgWithIndexation() {
        return ltcgWithIndexation;
    }

    public String getLtcgWithoutIndexation() {
        return ltcgWithoutIndexation;
    }

    public String getApproxLoadAmount() {
        return approxLoadAmount;
    }

    public String getPopUpFlag() {
        return popUpFlag;
    }

    /**
     * Reads in the same order writeToParcel writes: load amount, pop-up flag, STCG, both LTCG
     * values, then transaction status. Changing one side alone shifts values into the wrong fields.
     */
    public CapitalGainsInfo(Parcel parcel){
        approxLoadAmount = parcel.readString();
        popUpFlag = parcel.readString();
        stcg = parcel.readString();
        ltcgWithIndexation = parcel.readString();
        ltcgWithoutIndexation = parcel.readString();
        transactionStatus = parcel.readString();
    }

    public CapitalGainsInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(approxLoadAmount);
        parcel.writeString(popUpFlag);
        parcel.writeString(stcg);
        parcel.writeString(ltcgWithIndexation);
        parcel.writeString(ltcgWithoutIndexation);
        parcel.writeString(transactionStatus);
    }

    /**
     * Raw Creator, so callers get no generic type check, though each element it creates is a
     * CapitalGainsInfo.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CapitalGainsInfo createFromParcel(Parcel parcel) {
            return new CapitalGainsInfo(parcel);
        }

        @Override
        public CapitalGainsInfo[] newArray(int i) {
            return new CapitalGainsInfo[i];
        }
    };

    @SerializedName("TransactionStatus")
    private String transactionStatus;

    /** Same as getPopUpFlag: "Y" asks for the exit load popup. */
    public String getShowInfoPopup() {
        return popUpFlag;
    }

    /** The status the exit load check returns, sent back with the switch request. */
    public String getTransactionStatus() {
        return transactionStatus;
    }
}
