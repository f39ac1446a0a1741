/*
 * Qualification outcome for one broker code, parsed by Gson from JSON keys that include spaces and
 * parentheses. It is passed between Android components as a Parcelable of two strings around three
 * doubles.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QualificationResult implements Parcelable {
    @SerializedName("BROKER_CODE")
    private String brokerCode;

    @SerializedName("Category I Schemes")
    private double categoryISchemes;

    @SerializedName("LongTermEquityFund(Tax Saving)")
    private double longTermEquityFundTaxSaving;

    @SerializedName("TOTAL_POINTS")
    private double totalPoints;

    @SerializedName("Qualified For")
    private String qualifiedFor;

    public QualificationResult() {
    }

    /**
     * A null parcel leaves strings null and doubles 0.0. Otherwise it reads brokerCode, the three
     * doubles and qualifiedFor, in the order writeToParcel uses.
     */
    public QualificationResult(Parcel in) {
        if (in != null) {
            brokerCode = in.readString();
            categoryISchemes = in.readDouble();
            longTermEquityFundTaxSaving = in.readDouble();
            totalPoints = in.readDouble();
            qualifiedFor = in.readString();
        }
    }

    /**
     * This is the only getter; the other four fields are set by Gson and carried through the
     * parcel but not read by code in this class.
     */
    public String getQualifiedFor() {
        return qualifiedFor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(brokerCode);
        parcel.writeDouble(categoryISchemes);
        parcel.writeDouble(longTermEquityFundTaxSaving);
        parcel.writeDouble(totalPoints);
        parcel.writeString(qualifiedFor);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public QualificationResult createFromParcel(Parcel parcel) {
            return new QualificationResult(parcel);
        }

        @Override
        public QualificationResult[] newArray(int i) {
            return new QualificationResult[i];
        }
    };
}
